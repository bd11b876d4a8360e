/*
 * Keeps SDK state in the default MMKV store, under keys that share one prefix. The state covers
 * one-shot flags, a random OAID, float-ball click and effect flags, the SDK config, a pending pay
 * order, channel activation data, a saved-user list, queued analytics events and queued socket
 * messages. Objects are stored as JSON strings through FastJsonUtils and parsed back on each read.
 * Every list change is a read-modify-write: load the whole list, edit it in memory, then write the
 * whole string back. The user list keeps the current or most recent user at index 0, and the user
 * getters depend on that order. Only the socket-queue methods are synchronized on the class.
 */
package com.beldano.sdk.util;

import com.beldano.sdk.AwSDKNotifyManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.ChannelActiveData;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.floatballview.FloatBall;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MMKVUtils {

    /**
     * One shared handle to the default MMKV instance, opened when the class loads. The MMKV
     * library therefore has to be initialized before any method here is first called.
     */
    private static final MMKV kv;
    static {
        kv = MMKV.defaultMMKV();
    }

    /**
     * Every key starts with this prefix. Renaming any key below leaves values stored under the old
     * name unread.
     */
    private static final String KEY_PREFIX = "aw_sdk_sp_";
    private static final String SDK_CONFIG = KEY_PREFIX + "sdk_config_v3";//SDK配置
    private static final String QUERY_INDENT = KEY_PREFIX + "query_indent";//请求的支付订单
    private static final String CHANNEL_ACTIVE = KEY_PREFIX + "channel_active";//渠道相关参数
    /**
     * Read and cleared together by needChannelActiveReport, so it acts as a once-per-install flag.
     */
    private static final String CHANNEL_ACTIVE_REPORT = KEY_PREFIX + "channel_active_report";//渠道激活是否上报had变量
    /**
     * Unlike the channel flag, reading this one does not clear it. It is cleared only through
     * setNoNeedSocketActiveReport.
     */
    private static final String SOCKET_ACTIVE_REPORT = KEY_PREFIX + "socket_active_report";//socket激活是否上报had变量
    private static final String IS_SHOW_BANNER_DIALOG = KEY_PREFIX + "is_show_banner_dialog";//是否需要弹出Banner广告

    private static final String USER_INFO_LIST = KEY_PREFIX + "user_info_list";//登录用户数据
    private static final String USER_EVENT = KEY_PREFIX + "user_event";//上报事件数据列表
    private static final String SOCKET_DATA_LIST = KEY_PREFIX + "socket_data_list";//未上报的Socket缓存数据列表

    private static final String RANDOM_OA_ID = KEY_PREFIX + "random_oa_id";//随机OAId

    private static final String IS_CLICK_FLOAT = KEY_PREFIX + "is_click_float";//是否点击过悬浮球，点击之后就不再晃动

    private static final String SHOW_FLOAT_EFFECTS = KEY_PREFIX + "show_float_effects";//显示悬浮球特效

    /**
     * 检查渠道激活是否需要上报
     * @return 是否需要上报
     */
    public static boolean needChannelActiveReport(){
        // Read-and-clear: on a fresh store the default true is returned and false is written at
        // once. Only that first call returns true. The flag is already false before the caller
        // starts any reporting.
        boolean needReport = kv.getBoolean(CHANNEL_ACTIVE_REPORT,true);
        if(needReport){
            kv.putBoolean(CHANNEL_ACTIVE_REPORT,false);
        }
        return needReport;
    }

    /**
     * 检查Socket激活是否需要上报
     * @return 是否需要上报
     */
    public static boolean needSocketActiveReport(){
        // Stays true until setNoNeedSocketActiveReport is called, so repeated checks keep
        // returning true until then.
        return kv.getBoolean(SOCKET_ACTIVE_REPORT,true);
    }

    /**
     * 设置激活数据已被上报
     */
    public static void setNoNeedSocketActiveReport(){
        kv.putBoolean(SOCKET_ACTIVE_REPORT,false);
    }


    /**
     * 获取是否需要弹出Banner广告
     * @return 是否需要弹出Banner广告
     */
    public static boolean isShowBannerDialog(){
        // Same one-shot pattern as needChannelActiveReport: true on the first call only, false on
        // every later call until the store is wiped.
        boolean needShow = kv.getBoolean(IS_SHOW_BANNER_DIALOG,true);
        if(needShow){
            kv.putBoolean(IS_SHOW_BANNER_DIALOG,false);
        }
        return needShow;
    }


    /**
     * 获取当前OAId的值
     * @return 当前OAId的值
     */
    public static String getRandomOaId() {
        // Returns an empty string, not null, when no OAID has been saved yet.
        return kv.getString(RANDOM_OA_ID,"");
    }

    /**
     * 保存当前OAId的值
     * @param randomOaId OAId的值
     */
    public static void setRandomOaId(String randomOaId) {
        kv.putString(RANDOM_OA_ID,randomOaId);
    }


    /**
     * 设置已点击过悬浮球
     */
    public static void setClickFloat(){
        // The click flag is written first. After that, effects are switched off and the live ball
        // is woken through setShowFloatEffects.
        kv.putBoolean(IS_CLICK_FLOAT,true);
        setShowFloatEffects(false);//点击之后就不显示特效了
    }

    /**
     * 获取是否点击过悬浮球
     * @return 是否点击过
     */
    private static boolean isClickFloat(){
        return kv.getBoolean(IS_CLICK_FLOAT,false);
    }


    /**
     * 获取是否显示悬浮球特效
     * @return 是否显示
     */
    public static boolean isShowFloatEffects(){
        // Before any click, effects are always on, whatever is stored. After a click, the stored
        // flag decides, and it defaults to false. Example: never clicked gives true; clicked gives
        // false; clicked and then setShowFloatEffects(true) gives true.
        if(!isClickFloat()){
            return true;
        }
        return kv.getBoolean(SHOW_FLOAT_EFFECTS,false);
    }

    /**
     * 设置是否显示悬浮球特效
     * @param show 是否显示
     */
    public static void setShowFloatEffects(boolean show){
        kv.putBoolean(SHOW_FLOAT_EFFECTS,show);
        // The helper's ball may not exist yet. wakeUp is called only on a live instance, so saving
        // the flag works with or without one.
        FloatBall floatBall = FloatBallHelper.get().floatBall;
        if(floatBall != null){
            floatBall.wakeUp();
        }
    }




    /**
     * 获取SDK配置
     * @return SDK配置
     */
    public static SdkConfigBean.DataBean getSdkConfig() {
        String json = kv.getString(SDK_CONFIG,"");
        // A missing key and the empty string that saveSdkConfig writes for an empty config both
        // come back as null.
        return Kits.Empty.check(json) ? null : FastJsonUtils.toObj(json, SdkConfigBean.DataBean.class);
    }



    /**
     * 获取请求支付状态的支付订单
     * @return 请求支付状态的支付订单
     */
    public static PayData getPayIndent() {
        // With no channel type set, reading yields null and savePayIndent does nothing, so no pay
        // order is kept.
        if(Kits.Empty.check(ChannelManage.awSdkChannelType)){
            return null;
        }
        String json = kv.getString(QUERY_INDENT,"");
        return Kits.Empty.check(json) ? null : FastJsonUtils.toObj(json, PayData.class);
    }

    /**
     * 保存支付订单到本地
     * @param data 参数
     */
    public static void savePayIndent(PayData data) {
        if(Kits.Empty.check(ChannelManage.awSdkChannelType)){
            return;
        }
        // Passing null deletes the stored order instead of writing anything.
        if(data == null){
            kv.remove(QUERY_INDENT);
            return;
        }
        kv.putString(QUERY_INDENT,FastJsonUtils.toJson(data));
    }




    /**
     * 获取渠道激活相关参数
     * @return 参数
     */
    public static ChannelActiveData getChannelActiveData() {
        if(Kits.Empty.check(ChannelManage.awSdkChannelType)){
            return null;
        }
        // Only one specific channel type gets stored data back. Every other type gets null even
        // when data exists under the key.
        if(!ChannelManage.awSdkChannelType.equals("toutiao")){
            return null;
        }
        String json = kv.getString(CHANNEL_ACTIVE,"");
        return Kits.Empty.check(json) ? null : FastJsonUtils.toObj(json,ChannelActiveData.class);
    }

    /**
     * 保存渠道激活相关参数
     * @param data 参数
     */
    public static void saveChannelActiveData(ChannelActiveData data) {
        // When HttpClient.checkChannelActiveReport() returns true, the method returns before
        // anything is stored or removed, so a null argument does not clear the key either.
        if(HttpClient.checkChannelActiveReport()){
            return;
        }
        if(data == null){
            kv.remove(CHANNEL_ACTIVE);
            return;
        }
        kv.putString(CHANNEL_ACTIVE,FastJsonUtils.toJson(data));
    }








    /**
     * 保存SDK配置
     * @param config 系统配置
     */
    public static void saveSdkConfig(SdkConfigBean.DataBean config) {
        // An empty config is written as an empty string, which getSdkConfig reads back as null.
        kv.remove(SDK_CONFIG);
        if(Kits.Empty.check(config)){
            kv.putString(SDK_CONFIG,"");
        } else {
            kv.putString(SDK_CONFIG,FastJsonUtils.toJson(config));
        }
    }




    /**
     * 获取Token
     * @return token
     */
    public static String getToken(){
        LoginResultBean.DataBean dataBean = getUserInfo();
        // Gives an empty string when no user is logged in or the user has no token.
        return dataBean != null && dataBean.token != null ? dataBean.token:"";
    }

    /**
     * 退出登录
     */
    public static void logOut(){
        // The first entry is kept in place but marked logged out, and the remove/add pair leaves
        // the order unchanged. Afterwards getUserInfo returns null, while getFirstUserInfo still
        // returns that user. An empty list makes this a no-op.
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if(Kits.Empty.check(list)){
            return;
        }
        LoginResultBean.DataBean dataBean = list.get(0);
        dataBean.isBeLogin = false;
        list.remove(0);
        //保存一个用户，其他不变，改成无token状态，移到第一位
        list.add(0,dataBean);

        refreshUserInfoList(list);
    }

    /**
     * 获取当前保存的用户信息
     * @return 用户信息
     */
    public static LoginResultBean.DataBean getUserInfo() {
        List<LoginResultBean.DataBean> list = getUserInfoList();
        if(Kits.Empty.check(list)){
            return null;
        }
        LoginResultBean.DataBean bean = list.get(0);
        // Only index 0 is looked at, so a login flag on any later entry is ignored.
        if(bean != null && bean.isBeLogin){
            return bean;
        }
        return null;
    }

    /**
     * 保存用户信息，存在相同的用户会擦有旧数据，新登录会移到第一位，若有token会退出其他被token
     * @param bean 被保存的用户信息
     */
    public static void saveUserInfo(LoginResultBean.DataBean bean) {
        // Delegates with NO_NOTIFY, so the user is stored without notifying AwSDKNotifyManage.
        saveUserInfo(bean,Constants.NotifyUserInfoType.NO_NOTIFY);
    }
    public static void saveUserInfo(LoginResultBean.DataBean bean, int callTypeId) {
        LogTool.d("保存类型："+callTypeId+";保存用户信息："+(bean == null ? "null" : "account=" + bean.account + ",type=" + bean.type));
        if(bean == null){
            return;
        }
        // Null fields are replaced with defaults before storing. This keeps the later account and
        // show_account comparisons from hitting null on this entry.
        if(bean.account == null){
            bean.account = "";
        }
        if(bean.show_account == null){
            bean.show_account = "";
        }
        if(bean.pwd == null){
            bean.pwd = "";
        }
        if(bean.new_user_pwd == null){
            bean.new_user_pwd = "";
        }
        if(bean.is_cert == null){
            bean.is_cert = "0";
        }
        if(bean.type == null){
            bean.type = "LOGIN_USER";
        }
        bean.isBeLogin = true;
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if(Kits.Empty.check(list)){
            list = new ArrayList<>();
        }
        // A single pass finds the entry with the same account and clears the login flag on every
        // other entry. If the account appears more than once, index ends on the last match.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            LoginResultBean.DataBean item = list.get(i);
            if(item.account.equals(bean.account)){
                index = i;
            } else {//将所有登录标识都置为无登录
                item.isBeLogin = false;
            }
        }
        // The list is capped at five. A known account is removed and re-added at the front, so the
        // size stays the same. A new account on a list of five or more first drops the entry at
        // index 4. Example: [A,B,C,D,E] plus new F removes E, giving [F,A,B,C,D].
        if(index >= 0){
            list.remove(index);
        } else if(list.size() >= 5){//超过五个，删除最后一个
            list.remove(4);
        }
        //添加到第一位
        list.add(0,bean);
        //刷新数据
        refreshUserInfoList(list);
        // Listeners are notified only after the list has been written, so a lookup during
        // notification already sees this user first.
        if(callTypeId != Constants.NotifyUserInfoType.NO_NOTIFY){
            AwSDKNotifyManage.notifyUserInfo(bean,callTypeId);
        }
    }

    /**
     * 获取指定用户信息
     * @param account 指定用户的显示账号
     * @return 该用户信息
     */
    public static LoginResultBean.DataBean getUserInfo(String account) {
        List<LoginResultBean.DataBean> list = getUserInfoList();
        if(Kits.Empty.check(list) || Kits.Empty.check(account)){
            return null;
        }
        for (LoginResultBean.DataBean bean:list) {
            // Matches on show_account, not account, and returns the first match.
            if(bean.show_account.equals(account)){
                return bean;
            }
        }
        return null;
    }

    /**
     * 获取最近一次登录的用户信息
     * @return 最近一次登录的用户信息
     */
    public static LoginResultBean.DataBean getFirstUserInfo() {
        List<LoginResultBean.DataBean> list = getUserInfoList();
        if(Kits.Empty.check(list)){
            return null;
        }
        // Returns index 0 whether or not it is logged in, unlike getUserInfo.
        return list.get(0);
    }

    /**
     * 删除用户信息
     * @param account 指定用户的AccountId
     */
    public static void deleteUserInfo(String account) {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if(Kits.Empty.check(list)){
            return;
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            LoginResultBean.DataBean item = list.get(i);
            // Finds the last entry with this account. Only that one entry is removed, and the
            // store is left untouched when nothing matches.
            if(item.account.equals(account)){
                index = i;
            }
        }
        if(index >= 0){
            list.remove(index);
            refreshUserInfoList(list);
        }
    }


    /**
     * 刷新用户列表数据
     * @param infoList 新数据列表
     */
    public static void refreshUserInfoList(ArrayList<LoginResultBean.DataBean> infoList) {
        // An empty list is stored as an empty string, so getUserInfoList then returns null rather
        // than an empty list.
        kv.remove(USER_INFO_LIST);
        if(Kits.Empty.check(infoList)){
            kv.putString(USER_INFO_LIST,"");
        } else {
            kv.putString(USER_INFO_LIST,FastJsonUtils.toJson(infoList));
        }
    }
    /**
     * Parsed from the stored JSON on each call. Edits to the returned list reach storage only
     * through refreshUserInfoList, and null means nothing is stored.
     */
    public static ArrayList<LoginResultBean.DataBean> getUserInfoList() {
        String json = kv.getString(USER_INFO_LIST,"");
        return Kits.Empty.check(json) ? null : (ArrayList<LoginResultBean.DataBean>) FastJsonUtils.toList(json,LoginResultBean.DataBean.class);
    }






    /**
     * 获取已被保存的需要上报到的事件数据列表
     * @param isReport 是否用于上报，true:用于上报；false：用于存储数据，读取后再次存储
     * @return 当前数据列表
     */
    public static List<EventData> getLocalEventList(boolean isReport) {
        // Returns null when the key is missing or empty.
        String json = kv.getString(USER_EVENT,"");
        if(Kits.Empty.check(json)){
            return null;
        }
        List<EventData> eventData = FastJsonUtils.toList(json,EventData.class);
        // In storage mode the parsed list is returned as is, without touching device_id, so that
        // it can be edited and written back.
        if(!isReport){//不用于上报，直接返回需要被存储的
            return eventData;
        }
        if(!Kits.Empty.check(eventData)){//用于上报，检查并赋值device_id
            for (EventData itemData:eventData) {
                // An event with no device_id first triggers createRandomOAId. After that, every
                // event's device_id is overwritten with IMEI when it is non-empty, or OAID
                // otherwise. Values saved earlier are therefore replaced at report time.
                if(Kits.Empty.check(itemData.device_id)){
                    //创建oaId
                    DeviceCodePresent.createRandomOAId();
                }
                itemData.device_id = Kits.Empty.check(Constants.IMEI) ? Constants.OAID : Constants.IMEI;
            }
        }

        return eventData;
    }

    /**
     * 添加事件数据到保存列表中
     * @param event Key
     */
    public static void saveEventData(String event) {
        // An empty event name is logged and dropped.
        if(Kits.Empty.check(event)){
            LogTool.e("保存要上报的数据Key为空");
            return;
        }
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        saveEventData(eventsBean);
    }

    /**
     * 添加事件数据到保存列表中
     * @param eventsBean 数据EventsBean
     */
    public static void saveEventData(EventData.EventsBean eventsBean) {
        //当前登录数据
        LoginResultBean.DataBean userInfo = getUserInfo();
        //本地数据获取
        List<EventData> localEventList = getLocalEventList(false);
        List<EventData.EventsBean> events;
        // Events are grouped per user, one EventData per unique_id. This branch needs stored data
        // and a logged-in user. If there are more than 50 groups, the first five are dropped
        // first: 51 groups become 46.
        if(!Kits.Empty.check(localEventList) && userInfo != null){
            //是否已添加到已存在数据集合中
            boolean isAdd = false;
            //检查是否是历史数据
            if(localEventList.size() > 50){
                //大于五十个数据，头五数据删除
                localEventList.subList(0,5).clear();
            }
            // Looks for the group whose unique_id equals the logged-in account and appends to it.
            for (int i = 0; i < localEventList.size(); i++) {
                EventData localEventData = localEventList.get(i);
                if(!Kits.Empty.check(localEventData.unique_id) && localEventData.unique_id.equals(userInfo.account)){
                    isAdd = true;
                    //已存在用户，直接添加到指定用户的events集合中
                    events = localEventData.events;
                    //检查一下ChannelId等数据
                    String channelId = ChannelManage.channelId;
                    // On every append, this group's channel_id, device_id and app_ver are set
                    // again from the current values. The channel id falls back to "0".
                    localEventData.channel_id = Kits.Empty.check(channelId) ? "0" : channelId;
                    String imei = Constants.IMEI;
                    String oaid = Constants.OAID;
                    //检查是IMEI还是OAID，赋真实值，下面解决了为空默认读OAID的问题，但这里还是检查一下，可能更新框架的时候要用
                    localEventData.device_id = Kits.Empty.check(imei) ? oaid : imei;
                    //记录版本，一个是应用的版本信息，一个是SDK版本信息
                    localEventData.app_ver = Kits.Package.getVersionName()+"&" + Constants.SDKVersionName.VERSION_NAME;
                    // Each user's events are capped. Above 100, the first five are removed before
                    // appending, so 101 events become 96, then 97 with the new one.
                    if(Kits.Empty.check(events)){
                        events = new ArrayList<>();
                    } else if(events.size() > 100){
                        //大于一百条，移除前五条
                        events.subList(0,5).clear();
                    }
                    events.add(eventsBean);
                    localEventData.events = events;
                    //添加完成，退出循环
                    break;
                }
            }
            // No group exists for this user yet, so a new one is appended.
            if(!isAdd){
                addNewUserEvent(userInfo,localEventList,eventsBean);
            }
        } else {
            // With no user logged in, the event goes into the first group that has an empty
            // unique_id, is saved, and the method returns. If no such group exists, control falls
            // through and a new anonymous group is created. The 50-group cap is not applied on
            // this path.
            if(!Kits.Empty.check(localEventList) && userInfo == null){
                //查找无用户信息存在的数据
                for (EventData localEventData:localEventList) {
                    if(Kits.Empty.check(localEventData.unique_id)){
                        localEventData.events.add(eventsBean);
                        refreshLocalEvent(localEventList);
                        return;
                    }
                }
            } else {
                // With no stored data, with or without a user, a new list is started.
                localEventList = new ArrayList<>();
            }
            //新建数据
            addNewUserEvent(userInfo,localEventList,eventsBean);
        }
        //刷新数据
        refreshLocalEvent(localEventList);
    }

    /**
     * 刷新当前事件保存列表
     * @param localEventList 列表
     */
    public static void refreshLocalEvent(List<EventData> localEventList) {
        // Overwrites the whole stored list with the given one. No size cap is applied here.
        String saveResult = FastJsonUtils.toJson(localEventList);
        kv.putString(USER_EVENT,saveResult);
        LogTool.v("aw_event","保存要上报的数据："+saveResult);
    }

    /**
     * 添加新事件数据（一个用户只有一个集合)
     * @param userInfo 用户信息（未登录为null）
     * @param localEventList 当前保存事件数据列表
     * @param eventsBean 需要添加的数据
     */
    private static void addNewUserEvent(LoginResultBean.DataBean userInfo,List<EventData> localEventList,EventData.EventsBean eventsBean){
        // Only a logged-in user with a non-empty account gets a unique_id. Without one, the group
        // is anonymous. device_id and app_ver are left unset here and filled in by
        // getLocalEventList(true) at report time.
        EventData bean = new EventData();
        //用户ID，未登录不写此字段
        if(userInfo != null && !Kits.Empty.check(userInfo.account)){
            bean.unique_id = userInfo.account;
        }
        String channelId = ChannelManage.channelId;
        //渠道编号
        bean.channel_id = Kits.Empty.check(channelId) ? "0" : channelId;
        //上报事件集合
        bean.events = new ArrayList<>();
        bean.events.add(eventsBean);
        localEventList.add(bean);
    }




    /**
     * 清除事件数据缓存
     * @param deleteList 已上报需要删除的数据
     */
    public static void clearEventData(List<EventData> deleteList) {
        // A null or empty delete list leaves the store untouched.
        if(Kits.Empty.check(deleteList)){
            return;
        }
        //获取当前的缓存数据
        List<EventData> localEventList = getLocalEventList(false);
        if(Kits.Empty.check(localEventList)){
            return;
        }
        //遍历将已经上报的删除掉
        for (Iterator<EventData> localIterator = localEventList.iterator(); localIterator.hasNext();) {
            EventData localEventData = localIterator.next();
            if(localEventData == null){
                continue;
            }
            String localUniqueId = localEventData.unique_id;
            // Anonymous groups are removed on every clear, whether or not they were part of
            // deleteList.
            if(Kits.Empty.check(localUniqueId)){
                //要删除本地为空的用户数据
                localIterator.remove();
                continue;
            }
            List<EventData.EventsBean> localEvents = localEventData.events;
            // A group with no events left is removed whole.
            if(!Kits.Empty.check(localEvents)){
                //遍历要删除的
                for(int i = 0;i < deleteList.size();i++){
                    EventData deleteEventData = deleteList.get(i);
                    String deleteUniqueId = deleteEventData.unique_id;
                    // Groups are paired by unique_id. A local event is removed only when both its
                    // timestamp and event name equal some event in the matching deleted group.
                    // Events added after the report snapshot survive. Example: local
                    // [(login,100),(pay,200)] with delete [(login,100)] leaves [(pay,200)].
                    if(deleteUniqueId != null && localUniqueId.equals(deleteUniqueId)){//是同一用户才其他操作
                        List<EventData.EventsBean> deleteEvents = deleteEventData.events;
                        if(!Kits.Empty.check(deleteEvents)){
                            //遍历当前该用户的缓存数据events
                            for (Iterator<EventData.EventsBean> iterator = localEvents.iterator(); iterator.hasNext();) {
                                EventData.EventsBean localEventsBean = iterator.next();
                                boolean isHas = false;
                                //删除要上报的events,每个元素比对，event和time相同才删除
                                for (EventData.EventsBean deleteEventBean : deleteEvents) {
                                    //判断时间和event值,对应才可删除
                                    if (deleteEventBean.timestamp == localEventsBean.timestamp && deleteEventBean.event.equals(localEventsBean.event)) {
                                        isHas = true;
                                        break;
                                    }
                                }
                                if(isHas){
                                    // A group emptied here stays stored with an empty events list.
                                    // The next clear removes it through the else branch.
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            } else {
                //要删除此人所有event
                localIterator.remove();
            }
        }
        //删除后的localEventList存储回去
        kv.putString(USER_EVENT,FastJsonUtils.toJson(localEventList));
    }









    /**
     * 获取socket处理的事件数据列表(未上报的或者上报失败的)
     * @return 当前数据列表
     */
    public static synchronized ArrayList<SocketMessageProtocol> getSocketDataList() {
        // Synchronized on the class together with the writers. Their nested calls re-enter the
        // same lock, so a read and its write-back are not interleaved with another socket-queue
        // call.
        String json = kv.getString(SOCKET_DATA_LIST,"");
        return Kits.Empty.check(json) ? null : (ArrayList<SocketMessageProtocol>) FastJsonUtils.toList(json,SocketMessageProtocol.class);
    }


    /**
     * 写Socket上报缓存数据
     * @param mp 数据
     */
    public synchronized static void saveSocketData(SocketMessageProtocol mp){
        // A null message is ignored and nothing is written.
        if(mp == null){
            return;
        }
        //本地数据获取
        List<SocketMessageProtocol> socketDataList = getSocketDataList();
        // The queue is capped. Above 50 entries, the oldest five are removed before appending, so
        // 51 entries become 46, then 47.
        if(Kits.Empty.check(socketDataList)){
            socketDataList = new ArrayList<>();
        } else if(socketDataList.size() > 50){
            //大于五十个数据，头五数据删除
            socketDataList.subList(0,5).clear();
        }
        //添加新数据
        socketDataList.add(mp);
        //存储到本地列表
        kv.putString(SOCKET_DATA_LIST,FastJsonUtils.toJson(socketDataList));
    }


    /**
     * 移除MsgId的对应的socket上报缓存
     * @param msgId MsgId
     */
    public synchronized static void clearSocketData(int msgId) {
        //本地数据获取
        List<SocketMessageProtocol> socketDataList = getSocketDataList();
        // A negative msgId or an empty queue returns early without writing.
        if(Kits.Empty.check(socketDataList) || msgId < 0){
            return;
        }
        for (SocketMessageProtocol protocol:socketDataList) {
            // Only the first message with this id is removed. The break right after the removal
            // stops the for-each loop before its iterator would throw
            // ConcurrentModificationException.
            if(protocol.getMsgId() == msgId){
                LogTool.v("aw_socket","清除Socket上报缓存，msgId:"+msgId);
                socketDataList.remove(protocol);
                break;
            }
        }
        //重新存储
        // The list is written back even when no message matched.
        kv.putString(SOCKET_DATA_LIST,FastJsonUtils.toJson(socketDataList));
    }
}
