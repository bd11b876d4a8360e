/*
 * Holds process-wide SDK state in public volatile static fields and groups fixed string and int
 * codes in nested interfaces. The fields start empty, false or null and are overwritten at
 * runtime. The codes are matched by value; for example, ChannelManage compares the ChannelType
 * strings against the manifest channel type with equals.
 */
package com.beldano.sdk;

import androidx.annotation.Keep;

import com.beldano.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Constants {
    /**
     * These start empty and are replaced at runtime. Because they are volatile, a new value
     * written on one thread is seen by reads on others.
     */
    public volatile static String APP_ID = "";
    public volatile static String APP_KEY = "";
    public volatile static String IMEI = "";
    public volatile static String IMEI2 = "";
    public volatile static String OAID = "";
    public volatile static String ADID = "";
    /**
     * Defaults to landscape (true) until something assigns the game's orientation.
     */
    public volatile static boolean IS_LANDSCAPE = true;
    public volatile static boolean isIndulge;//是否防沉迷
    /**
     * For the list fields, volatile covers only the reference. Adding to or removing from the
     * ArrayList it points to gets no visibility guarantee from it.
     */
    public volatile static List<String> LOGIN_TYPE_LIST = new ArrayList<>();//登录渠道
    public volatile static List<String> PAY_TYPE_LIST = new ArrayList<>();//支付渠道
    public volatile static List<SdkConfigBean.DataBean.LinkBean> LINK_DATA_LIST = new ArrayList<>();//链接数据列表
    public volatile static String AGREEMENT_URL = "";//用户协议
    public volatile static String PRIVACY_URL = "";//隐私政策
    public volatile static String WX_APP_ID = ""; //微信appId
    public volatile static boolean DEVICE_CODE_IS_RANDOM_CREATE = false; //设备码是否随机生成
    public volatile static boolean IS_WINDOW_FOCUS_CHANGED = false; //窗口焦点是否变化过
    /**
     * These flags start false, so any code that reads them before the matching work finishes sees
     * the not-done state.
     */
    public volatile static boolean SDK_CONFIG_SUCCESS = false; //sdk配置是否请求成功
    public volatile static boolean IS_FAST_LOGIN_SUCCESS_TIME = false; //初始化是否请求了一键登录得到了成功返回
    /**
     * Stays null until it is assigned, so readers must check for null before use.
     */
    public volatile static SdkConfigBean.DataBean.KefuBean KEFU_BEAN = null; //客服数据

    //通知类型
    public interface NoticeMsgType {
        String RANK = "rank";
        String LEVEL = "level";
        String COMPLEX = "complex";
        String CHARGE = "charge";//充值消息
        String AD = "ad";//广告消息
    }

    //登录方式
    public interface LoginType {
        String LOGIN_VISITOR = "LOGIN_VISITOR";//游客登录
        String LOGIN_WEIXIN = "LOGIN_WEIXIN";//微信登录
        String LOGIN_TOKEN = "LOGIN_TOKEN";//一键登录
        String LOGIN_PHONE = "LOGIN_PHONE";//手机号登录
        String LOGIN_PHONE_PWD = "LOGIN_PHONE_PWD";//手机号密码登录
        String LOGIN_USER = "LOGIN_USER";//普通账号密码登录
    }

    //支付方式
    public interface PayType {
        String PAY_WEIXIN = "PAY_WEIXIN";//微信支付
        String PAY_ALIPAY = "PAY_ALIPAY";//支付宝支付
    }

    //分享方式
    public interface ShareType {
        String WEIXIN = "weixin";//微信
        String QQ = "qq";//QQ
        String WEIBO = "weibo";//新浪微博
    }

    //复制内容的类型
    public interface CopyClipboardType {
        /**
         * Ends with a colon, so the copied text is this prefix followed directly by the OAID
         * value.
         */
        String OAID = "AWSDK_OAID:";//复制OAID时的前缀
    }

    //渠道类型
    public interface ChannelType {
        /**
         * The manifest channel type must equal one of these exactly. ChannelManage uses equals, so
         * a value that differs even in case, such as "TouTiao", matches no channel.
         */
        String CHANNEL_TOUTIAO = "toutiao";//头条渠道
        String CHANNEL_TENCENT = "tencent";//腾讯广点通渠道
        String CHANNEL_KUAISHOU = "kuaishou";//快手渠道
    }

    //修改用户信息成功后回调类型
    @Keep
    public interface NotifyUserInfoType{
        /**
         * The three distinct codes 0, 1 and 2 are compared as ints, so changing a value changes
         * how callers read the stored code.
         */
        int NO_NOTIFY = 0;//不回调
        int NO_LOGIN = 1;//需要重新登录后回调
        int LOGIN_SUCCESS = 2;//登录成功并回调
    }


    //SDK版本
    public interface SDKVersionName {
        /**
         * The name and the code move together: "2.0.4" gives 204 when the dots are dropped.
         */
        String VERSION_NAME = "2.0.4";
        int VERSION_CODE = 204;
    }

    /**
     * 标签类型
     */
    public interface LogTag {
        String TAG_SDK_SOCKET = "aw_socket";//websocket请求
        String TAG_SDK_METHOD = "aw_method";//SDK方法调用
        String TAG_SDK_DIALOG = "aw_dialog";//SDK弹窗
        String TAG_SDK_EVENT = "aw_event";//SDK事件上报
        String TAG_H5_JS = "aw_h5js";//H5调用SDK的JS方法
        String TAG_SDK_EVENT_GAME = "aw_event_game";//游戏事件上报
        String TAG_OK_HTTP = "aw_okHttp";
    }

    /**
     * 命令类型
     */
    public interface CmdType{
        /**
         * Command codes use 100 for the heartbeat and 201 to 208 for requests, a range apart from
         * the 10086 to 10088 used by MsgId.
         */
        int HEART_BEAT = 100; //心跳
        int VERIFY_TOKEN = 201; //验证token
        int GAME_REPORT = 202; //游戏上报接口
        int AD_REPORT = 203; //广告上报接口
        int SAVE_USER_INFO = 204; //保存用户游戏数据
        int GET_USER_INFO = 205; //获取指定的用户游戏数据
        int SAVE_GAME_CONFIG = 206; //保存用户游戏配置数据
        int GET_GAME_CONFIG = 207; //获取用户游戏配置数据
        int ACTIVE_REPORT = 208; //主动上报
    }

    /**
     * 消息id
     */
    public interface MsgId{
        int GET_USER_GAME_DATA = 10086; //获取当前登录用户本地保存的用户游戏数据
        int GET_GAME_CONFIG_DATA = 10087; //获取当前登录用户本地保存的游戏配置数据
        int ACTIVE_REPORT = 10088; //主动上报
    }

    //一些事件key
    public interface EventKey{
        /**
         * Per their comments, keys starting with "sys." are system events and keys starting with
         * "app_" are user actions in the SDK UI.
         */
        String SYS_STARTUP = "sys.startup"; //启动
        String SYS_ACTIVATE = "sys.activate"; //激活
        String SYS_EXCEPTION = "sys.exception"; //设备异常
        String SYS_GAME = "sys.game"; //游戏启动事件
        String SYS_ONLINETIME = "sys.onlinetime"; //在线时长


        String APP_REGISTER_ACCOUNT = "app_register_account";  //注册账号 账号密码注册
        String APP_LOGIN_ACCOUNT = "app_login_account";  //登陆账号  账号密码登陆
        String APP_LOGIN_PHONE = "app_login_phone";  //登陆账号 手机号登陆
        String APP_LOGIN_FAST = "app_login_fast";  //快速登陆
        String APP_OPEN_ADV = "app_open_adv";  //首开广告
        String APP_CLOSE_ROLL_MSG = "app_close_roll_msg"; //关闭滚动消息
        String APP_CLICK_ROLL_MSG = "app_click_roll_msg"; //点击滚动消息
        String APP_CLICK_FLOAT_BALL = "app_click_float_ball"; //点击悬浮球
        String APP_SHOW_BANNER = "app_show_banner";  //显示banner广告
        String APP_CLICK_BANNER_RED = "app_click_banner_red";  //点击banner红色区域
        String APP_CLICK_BANNER_CLOSE = "app_click_banner_close";  //点击banner关闭按钮
        String APP_CONTACT_SERVICE = "app_contact_service"; //点击联系客服
    }
}
