/*
 * Builds request parameter maps, signed or carrying the stored session token, and sends them to
 * the SDK backend, either through the Observable-based Api services or through blocking HttpUtil
 * posts on the networkIO executor. Many methods read the token from MMKVUtils, and several add a
 * sign that is the MD5 of the key-sorted parameter string followed by Constants.APP_KEY, computed
 * before the sign key itself is put into the map. Timers started from reportEvent and
 * loginSuccessRequest run on the shared scheduled executor and push results into static state on
 * FloatBallHelper, RollMsgHelper and RollMsgView. reportEvent and startReport share
 * isReportActivate and reportTime, so the first successful upload after the first timer tick also
 * fires AwSDKManage.reportFinishListener. queryPayIndent depends on the pay order number that
 * getPayResult stores on the PayData.
 */
package com.beldano.sdk.net;

import android.app.Activity;
import android.os.Build;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.ChannelActiveData;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.RollMsgBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.ShowEffectsBean;
import com.beldano.sdk.bean.WXConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.RollMsgHelper;
import com.beldano.sdk.floatball.floatballview.RollMsgView;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;
import com.beldano.sdk.ui.dialog.QueryPayIndentDialog;
import com.beldano.sdk.ui.dialog.RegainVersionCheckDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.SingleGamePresent;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.Base64Util;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.HttpUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.beldano.sdk.util.xxeta.XXTeaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import sdk.alipay.AliPayRecharge;
import sdk.weichat.extension.WeChatExtension;
import sdk.weichat.pay.WeChatRecharge;

/**
 * http请求类
 */
public class HttpClient {
    /**
     * Set true only by the first reportEvent tick, and cleared on the main thread just before
     * reportFinishListener fires, so that listener runs at most once each time the flag is armed.
     * It is volatile because it is written on the scheduled thread and read inside a main-looper
     * runnable.
     */
    public static volatile boolean isReportActivate;
    /**
     * Serves both as the initial delay of the reportEvent timer and as the online_time value. It
     * starts at 2 and becomes 15 after the first tick, matching the 15-second period. Example: the
     * tick at 2s records no online event and sets the value to 15, the tick at 17s records
     * online_time 15, and the tick at 32s records 15 again.
     */
    public static volatile int reportTime = 2;

    //处理工作----开启悬浮球循环请求/问题提示上报 ----只会执行一次
    public static boolean isLoginSuccessRequest;
    /**
     * The isLoginSuccessRequest guard keeps repeated calls from stacking duplicate tasks, because
     * each clock method schedules a new fixed-delay task every time it runs. Each clock method
     * checks its own enable flag only at this moment, so a feature switched on later is not
     * started from here.
     */
    public static void loginSuccessRequest() {
        if (isLoginSuccessRequest) return;
        // The flag is set before any timer starts, so later calls skip everything even when some
        // clock method returned early because its feature was off.
        isLoginSuccessRequest = true;
        //开启悬浮球状态展示请求延时时间
        clockQueryShowEffects();
        //游戏防沉迷状态 定时上报
        clockIndulgeReport();
        //开启滚屏消息定时请求
        clockGetRollMsg();
        //开启单机模式处理
        SingleGamePresent.handleNoNetwork();
    }

    /**
     * 事件上报定时器
     */
    public static void reportEvent() {
        // Each call adds another task. The initial delay is the current reportTime, so a first
        // call waits 2 seconds and any later call waits 15.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Online time is recorded only from the second tick on, because reportTime is 2 on
                // the first. It also needs a stored token and LoginPresent.isOldLocalToken being
                // false. The event is queued locally through MMKVUtils and sent by startReport
                // below.
                if (!(reportTime < 10) && !Kits.Empty.check(MMKVUtils.getToken()) && !LoginPresent.isOldLocalToken) {
                    EventData.EventsBean eventsBean = new EventData.EventsBean();
                    eventsBean.event = "sys.onlinetime";
                    eventsBean.properties.put("online_time", reportTime);
                    MMKVUtils.saveEventData(eventsBean);
                }
                //第一次上报时 可渠道激活处理
                if (reportTime == 2) {
                    isReportActivate = true;
                }
                // Must come after the two checks above, which rely on the old value to tell the
                // first tick apart.
                reportTime = 15;
                // An upload is attempted on every tick, even when no new event was added, since
                // startReport sends whatever the local list still holds.
                startReport();
            }
        }, reportTime, 15, TimeUnit.SECONDS);
    }

    public static void startReport() {
        // Runs on networkIO because HttpUtil.sendPost is called directly and returns only once the
        // response code is known.
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // After a 200, this same list is handed back to clearEventData, so the batch that
                // was sent is the batch passed for clearing.
                final List<EventData> param = MMKVUtils.getLocalEventList(true);
                if (Kits.Empty.check(param)) return;
                // Skips the upload when every stored EventData has an empty events collection. For
                // example, a list of two entries that both have no events sends nothing.
                boolean isHasEvent = false;
                for (EventData eventData : param) {
                    if (!Kits.Empty.check(eventData.events)) {
                        isHasEvent = true;
                        break;
                    }
                }
                if (!isHasEvent) return;
                String json = FastJsonUtils.toJson(param);
                if (Kits.Empty.check(json)) {
                    LogTool.e("json is null!");
                    return;
                }
                final SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
                // Without dc there is no alias or key to sign with. The events stay stored and are
                // tried again on the next tick.
                if (sdkConfig == null || sdkConfig.dc == null) {
                    LogTool.e("sdkConfig || sdkConfig.dc is null!");
                    return;
                }
                LogTool.v("aw_event", "开始上报数据："+ json);
                //sign = md5({alias}_{time}_{json}_{key})
                String aliasTime = sdkConfig.dc.alias + "_" + (System.currentTimeMillis() / 1000) + "_";
                // The stored dc key is decoded with XXTeaUtil using Constants.APP_KEY. It only
                // enters the hashed signStr and is not sent itself.
                String key = XXTeaUtil.decryptBase64StringToString(sdkConfig.dc.key, Constants.APP_KEY);
                String signStr = aliasTime + json + "_" + key;
                String sign = MD5Util.md5Encode(signStr);
                String dcToken = Base64Util.encode(aliasTime + sign);
                String responseCode = HttpUtil.sendPost(Api.EVENT_URL, dcToken, json);
                LogTool.v("aw_event", "上报请求返回code:" + responseCode);
                // Any code other than "200" keeps the events stored for the next tick.
                if (responseCode.equals("200")) {
                    MMKVUtils.clearEventData(param);
                    // The activation callback is delivered on the main looper. The flag is cleared
                    // there before the call, so a later successful upload does not repeat it.
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isReportActivate && AwSDKManage.reportFinishListener != null) {
                                //渠道激活处理
                                isReportActivate = false;
                                AwSDKManage.reportFinishListener.onReportFinish();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 渠道手动激活上报(巨量引擎渠道特殊处理，需要手动调用接口激活)
     */
    public static void channelActiveReport(final ChannelActiveData data) {
        // Null data, or a channel that checkChannelActiveReport rejects, sends nothing.
        if (data == null) return;
        if (checkChannelActiveReport()) return;
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("app_id", data.app_id);
                map.put("channel", data.channel);
                map.put("imei", data.imei);
                map.put("imei2", data.imei2);
                map.put("oaid", data.oaid);
                map.put("os", data.os);
                //MD5(app_id+channel+imei+oaid+os+固定秘钥)
                String signStr = data.app_id +  data.channel + data.imei + data.oaid +
                        data.os + "CHANNEL_ACTIVE_SECRET";
                // The sign concatenates the values with no separator plus the fixed suffix, and
                // leaves imei2 out even though imei2 is sent. Java string concatenation turns any
                // null field into the text "null" inside the signed string.
                String sign = MD5Util.md5Encode(signStr);
                map.put("sign", sign);
                String json = FastJsonUtils.toJson(map);
                //上报
                String responseCode = HttpUtil.sendPost(Api.CHANNEL_ACTIVE_URL, json);
                LogTool.v("aw_event_game", "渠道激活上报请求:" + json);
                LogTool.v("aw_event_game", "渠道激活上报请求返回code:" + responseCode);
                // A 200 overwrites the stored ChannelActiveData with null. Any other code leaves
                // it stored.
                if (responseCode.equals("200")) {
                    MMKVUtils.saveChannelActiveData(null);
                }
            }
        });
    }

    //返回true 不上报渠道激活
    public static boolean checkChannelActiveReport() {
        // Returning true means skip the report. Example: channel type "toutiao" with an empty
        // ChannelManage.appId returns false and the report goes ahead. The same type with a
        // non-empty appId returns true, as does an empty channel type.
        if (Kits.Empty.check(ChannelManage.awSdkChannelType)) return true;
        if (!Kits.Empty.check(ChannelManage.appId)) return true;
        //目前只支持巨量引擎上报
        return !ChannelManage.awSdkChannelType.equals("toutiao");
    }


    /**
     * 检查新版本
     */
    public static void checkVersion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", Constants.APP_ID);
        map.put("channel_id", ChannelManage.channelId);
        // The version code is turned into text by string concatenation so it fits the String map.
        map.put("version_code", "" + Kits.Package.getVersionCode());
        // The signature input is the key-sorted parameter string plus APP_KEY. sign is added to
        // the map only afterwards, so it is not part of its own input. getWXAppId, getPayResult,
        // queryPayIndent and sendVerifyCodePhoneRegister repeat this pattern.
        Map<String, String> sortMap = Kits.sortMapByKey(map);
        String paramStr = HttpUtil.getParamStr(sortMap);
        String signStr = paramStr + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(signStr);
        map.put("sign", sign);
        // The progress dialog is shown on AwSDKManage.mActivity before the request starts.
        ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity);
        Api.getApiServiceGo().checkVersion(map).compose(XApi.<CheckVersionBean>getApiTransformer())
                .compose(XApi.<CheckVersionBean>getScheduler())
                .subscribe(new BaseHttpListener<CheckVersionBean>() {
                    @Override
                    public void onNext(CheckVersionBean result) {
                        // Login starts at once when there is no data, no update_url, or an
                        // update_type other than 1 or 2. Only types 1 and 2 reach
                        // VersionUpdateDialog. For example, update_type 0 with a URL still goes
                        // straight to login.
                        if (result == null || result.data == null) {
                            LoginPresent.startLogin(false);
                        } else {
                            CheckVersionBean.DataBean data = result.data;
                            if (Kits.Empty.check(data.update_url)) {
                                LoginPresent.startLogin(false);
                                return;
                            }
                            //有更新时弹出更新框，否则直接登录
                            if (data.update_type == 1 || data.update_type == 2) {
                                // The inherited onNext is called only on this branch; the login
                                // branches skip it.
                                super.onNext(result);
                                new VersionUpdateDialog().show(data);
                            } else {
                                LoginPresent.startLogin(false);
                            }
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // A failed check shows RegainVersionCheckDialog instead of going on to
                        // login.
                        super.onFail(error);
                        new RegainVersionCheckDialog().show();
                    }
                });
    }

    /**
     * 刷新用户令牌
     */
    public static void refreshToken(@NotNull BaseHttpListener<LoginResultBean> httpListener) {
        // Not signed. It sends the stored token together with the device model, both IMEI values,
        // the OAID and the MAC. Handling of the result is left entirely to the caller's listener.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", MMKVUtils.getToken());
        map.put("machine_name", Build.MODEL);
        map.put("os", "android");
        map.put("imei", Constants.IMEI);
        map.put("imei2", Constants.IMEI2);
        // Called before Constants.OAID is read, so the map gets whatever value this call leaves
        // there.
        DeviceCodePresent.createRandomOAId();
        map.put("oaid", Constants.OAID);
        map.put("mac", DeviceUtil.getMac());
        map.put("app_id", Constants.APP_ID);
        Api.getApiService().refreshToken(map)
                .compose(XApi.<LoginResultBean>getApiTransformer())
                .compose(XApi.<LoginResultBean>getScheduler())
                .subscribe(httpListener);
    }


    /**********************************以下是悬浮球相关处理**********************************/
    /**
     * 悬浮球状态展示请求
     */
    public static void clockQueryShowEffects() {
        // Checked once, at scheduling time. If the float ball is not shown at this moment, no
        // polling task is created at all.
        if (!FloatBallHelper.isShowFloat) {
            return;
        }
        // Polls every 60 seconds after a 2-second start. Ticks without a token do nothing, and
        // failures are ignored, so a failed tick simply waits for the next one.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                String token = MMKVUtils.getToken();
                if (Kits.Empty.check(token)) return;
                HashMap<String, String> map = new HashMap<>();
                map.put("token", token);
                Api.getApiService().queryShowEffects(map)
                        .compose(XApi.<ShowEffectsBean>getApiTransformer())
                        .compose(XApi.<ShowEffectsBean>getScheduler())
                        .subscribe(new BaseHttpListener<ShowEffectsBean>() {
                            @Override
                            public void onNext(ShowEffectsBean result) {
                                // A null data block leaves the current float-ball elements as they
                                // are.
                                ShowEffectsBean.DataBean data = result.data;
                                if (data == null) return;
                                //控制悬浮球各个元素的展示
                                RollMsgHelper.get().handleShowEffects(data);
                            }

                            @Override
                            protected void onFail(NetError error) {
                            }
                        });
            }
        }, 2, 60, TimeUnit.SECONDS);
    }

    public static void clockGetRollMsg() {
        // Same one-time check as the float-ball poll, here against RollMsgView.isShow.
        if (!RollMsgView.isShow) {
            return;
        }
        // Runs immediately, then every 600 seconds, always as a non-H5 request.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                queryRollMsg(false);
            }
        }, 0, 600, TimeUnit.SECONDS);
    }

    //滚屏消息请求
    public static void queryRollMsg(final boolean isH5) {
        // With no token there is no request, and the current roll state is left untouched.
        String token = MMKVUtils.getToken();
        if (Kits.Empty.check(token)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        //表示h5 发起请求
        if (isH5) {
            // Only requests made with isH5 set carry self=1.
            map.put("self", "1");
        }
        Api.getApiService().getRollMsg(map)
                .compose(XApi.<RollMsgBean>getApiTransformer())
                .compose(XApi.<RollMsgBean>getScheduler())
                .subscribe(new BaseHttpListener<RollMsgBean>() {
                    @Override
                    public void onNext(RollMsgBean result) {
                        // Missing data clears the list and hides the view, exactly as a failure
                        // does.
                        if (result.data == null) {
                            resetRollMsgData();
                        } else {
                            RollMsgView.rollMsgList = result.data.list;
                            //请求到数据后重置点击关闭的状态
                            if (isH5) {
                                // Only H5-triggered refreshes clear isClickClose; timer-driven
                                // refreshes leave it as it was.
                                RollMsgView.isClickClose = false;
                            }
                            // Restarts from the first message of the new list before show(true).
                            RollMsgView.rollIndex = 0;
                            RollMsgHelper.get().show(true);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        resetRollMsgData();
                    }

                    public void resetRollMsgData(){
                        RollMsgView.rollMsgList = null;
                        RollMsgHelper.get().hide();
                    }

                });
    }

    /**
     * 定时防沉迷上报
     */
    public static void clockIndulgeReport() {
        // Checked at scheduling time and again on every tick. Turning isIndulge off later stops
        // the requests without cancelling the task.
        if (!Constants.isIndulge) {
            return;
        }
        // Runs every 10 seconds from the start. Ticks with no token, or while
        // AWActivityLifecycleCallbacks.isFront is false, send nothing.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                String token = MMKVUtils.getToken();
                if (Kits.Empty.check(token)) return;
                //在防沉迷注册开启情况下，前台运行状态下每10秒请求防沉迷信息
                if (!Constants.isIndulge || !AWActivityLifecycleCallbacks.isFront) return;
                HashMap<String, String> map = new HashMap<>();
                map.put("token", MMKVUtils.getToken());
                Api.getApiService().indulgeReport(map)
                        .compose(XApi.<BaseHttpResult>getApiTransformer())
                        .compose(XApi.<BaseHttpResult>getScheduler())
                        .subscribe(new BaseHttpListener<BaseHttpResult>() {
                            // Only failures are handled, passing false to the handleFail inherited
                            // from BaseHttpListener; success keeps the inherited behaviour.
                            @Override
                            protected void onFail(NetError error) {
                                handleFail(error, false);
                            }
                        });
            }
        }, 0, 10, TimeUnit.SECONDS);
    }



    /**********************************微信登录相关处理**********************************/

    /**
     * 绑定微信
     */
    public static void bindWX(String session_id) {
        // Combines the caller's session_id with the stored token; the request is not signed.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", MMKVUtils.getToken());
        map.put("session_id", session_id);
        ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity);
        Api.getApiService().bindWX(map).compose(XApi.<BaseHttpResult>getApiTransformer())
                .compose(XApi.<BaseHttpResult>getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        super.onNext(baseHttpResult);
                        ToastUtil.toast("绑定成功");
                        // After a successful bind, a toast is shown and the float-ball web view is
                        // reloaded.
                        FloatBallHelper.get().webViewReLoad();
                    }
                });
    }

    /**
     * 用户账号信息
     * @param listener 回调
     */
    public static void queryUserInfo(@NotNull BaseHttpListener<QueryUserInfoBean> listener) {
        // A thin wrapper: the caller's listener receives the result directly.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", MMKVUtils.getToken());
        Api.getApiService().queryUserInfo(map)
                .compose(XApi.<QueryUserInfoBean>getApiTransformer())
                .compose(XApi.<QueryUserInfoBean>getScheduler())
                .subscribe(listener);
    }

    /**
     * 获取微信AppId
     * @param isLogin true为微信登录;false为微信绑定
     */
    public static void getWXAppId(@NotNull Activity activity, final boolean isLogin) {
        HashMap<String, String> map = new HashMap<>();
        // The time here is in milliseconds, unlike the seconds-based timestamps in startReport and
        // sendVerifyCodeBindPhone.
        String time = String.valueOf(System.currentTimeMillis());
        map.put("app_id", Constants.APP_ID);
        map.put("time", time);
        map.put("channel_id", ChannelManage.channelId);
        Map<String, String> sortMap = Kits.sortMapByKey(map);
        String paramStr = HttpUtil.getParamStr(sortMap);
        String signStr = paramStr + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(signStr);
        map.put("sign", sign);
        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().getWXAppId(map).compose(XApi.<WXConfigBean>getApiTransformer())
                .compose(XApi.<WXConfigBean>getScheduler())
                .subscribe(new BaseHttpListener<WXConfigBean>() {
                    @Override
                    public void onNext(WXConfigBean wxConfigBean) {
                        super.onNext(wxConfigBean);
                        WXConfigBean.DataBean data = wxConfigBean.data;
                        if (data != null) {
                            // WX_APP_ID is assigned before registerWeChatAppId runs, and both
                            // happen before login or authorization is started.
                            Constants.WX_APP_ID = data.weixin_appid;
                            LogTool.d("AppId：" + Constants.WX_APP_ID);
                            //微信登录、绑定需要的核心
                            WeChatExtension.registerWeChatAppId(activity);
                            if (isLogin) {
                                WeChatExtension.startLogin();
                            } else {
                                WeChatExtension.startWeChatAuthorize();
                            }
                        } else {
                            // Null data only shows a toast; neither login nor binding starts.
                            ToastUtil.toast("获取微信AppId为空");
                        }
                    }
                });
    }


    /**********************************以下是支付相关处理**********************************/
    /**
     * 获取订单支付数据
     */
    public static void getPayResult(@NotNull Activity activity, final String payType, @NotNull final PayData payData, @NotNull final BaseHttpListener<PayResultBean> listener) {
        // The progress dialog is shown before the parameters are even built.
        ProgressDialogUtil.getInstance().show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", Constants.APP_ID);
        // Only these two payType values set a channel. Any other value sends no channel key but
        // still signs and sends the request, and onNext then launches neither payment path.
        if (payType.equals("PAY_WEIXIN")) {
            map.put("channel", "431");
        } else if (payType.equals("PAY_ALIPAY")) {
            map.put("channel", "265");
        }
        // Millisecond timestamp, included in the sorted signature like every other key above.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("amount", payData.amount);
        map.put("amount_unit", payData.amount_unit);
        map.put("ext", payData.ext);
        map.put("item_id", payData.goodsId);
        map.put("item_name", payData.goodsName);
        map.put("notify_url", payData.notify_url);
        map.put("out_trade_no", payData.orderNum);
        map.put("site_uid", payData.site_uid);
        //参数按key排序后签名
        Map<String, String> sortMap = Kits.sortMapByKey(map);
        String paramStr = HttpUtil.getParamStr(sortMap);
        String signStr = paramStr + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(signStr);
        // sign is put in last, after the hash of the sorted parameters plus APP_KEY.
        map.put("sign", sign);

        Api.getPayService().getPayResult(map)
                .compose(XApi.<PayResultBean>getApiTransformer())
                .compose(XApi.<PayResultBean>getScheduler())
                .subscribe(new BaseHttpListener<PayResultBean>() {
                    @Override
                    public void onNext(PayResultBean resultBean) {
                        super.onNext(resultBean);
                        // A null data block only shows a toast, and the caller's listener is never
                        // called.
                        PayResultBean.DataBean data = resultBean.data;
                        if (data == null) {
                            ToastUtil.toast("支付接口返回数据为空");
                        } else {
                            // The caller's listener is notified first, before the order is saved
                            // and the payment SDK is launched. Its onFail is never reached from
                            // here, because this inner listener is the subscriber.
                            listener.onNext(resultBean);

                            if (payType.equals("PAY_WEIXIN")) {
                                // The order is stored and the query dialog scheduled before
                                // recharge is called, whatever the payment then reports.
                                savePayIndent(data, "wechat", payData);
                                //调微信支付
                                WeChatRecharge.recharge(data, payData);
                            } else if (payType.equals("PAY_ALIPAY")) {
                                savePayIndent(data, "alipay", payData);
                                //调支付宝支付
                                AliPayRecharge.recharge(activity, data.response, payData);
                            }
                        }
                    }

                    // Writes the pay type and the server ORDER_NO onto the caller's own PayData
                    // and then persists it. queryPayIndent later reads getPayOrderNum from a
                    // PayData filled in this way.
                    public void savePayIndent(PayResultBean.DataBean data, String payType, @NotNull final PayData payData) {
                        payData.setPayType(payType);
                        payData.setPayOrderNum(data.ORDER_NO);
                        //保存订单信息
                        MMKVUtils.savePayIndent(payData);
                        //延时弹出订单状态查询框
                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new QueryPayIndentDialog().show(payData);
                            }
                        }, 3 * 1000);
                    }
                });
    }

    /**
     * 查询订单状态
     */
    public static void queryPayIndent(@NotNull PayData payData, @NotNull BaseHttpListener<IndentStatusBean> listener) {
        // payData is expected to carry the order number set by savePayIndent during getPayResult.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", Constants.APP_ID);
        map.put("order_no", payData.getPayOrderNum());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        //参数按key排序后签名
        Map<String, String> sortMap = Kits.sortMapByKey(map);
        String paramStr = HttpUtil.getParamStr(sortMap);
        String signStr = paramStr + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(signStr);
        map.put("sign", sign);
        // Goes through getPayService, the same service getPayResult uses.
        Api.getPayService().queryPayIndent(map)
                .compose(XApi.<IndentStatusBean>getApiTransformer())
                .compose(XApi.<IndentStatusBean>getScheduler())
                .subscribe(listener);
    }


    /**********************************账号相关处理**********************************/

    /**
     * 发送验证码
     * tpl 短信验证码模板类型
     */
    public static void sendVerifyCodePhoneRegister(@NotNull Activity activity, String phone, String tpl, BaseHttpListener<BaseHttpResult> listener) {
        // tpl is passed through unchanged and signed with the other keys, using a millisecond
        // time.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("app_id", Constants.APP_ID);
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("tpl", tpl);
        //加签名
        Map<String, String> sortMap = Kits.sortMapByKey(map);
        String signStr = HttpUtil.getParamStr(sortMap);
        signStr = signStr + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(signStr);
        map.put("sign", sign);
        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().sendVerifyCodePhoneRegister(map)
                .compose(XApi.<BaseHttpResult>getApiTransformer())
                .compose(XApi.<BaseHttpResult>getScheduler())
                .subscribe(listener);
    }

    /**
     * 发送验证码
     *
     * @param phone       手机号
     * @param isLoginBind 是否是登录绑定手机
     */
    public static void sendVerifyCodeBindPhone(@NotNull Activity activity, boolean isLoginBind, String phone, BaseHttpListener<BaseHttpResult> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The login-bind branch identifies the app with app_id and a seconds-based time; otherwise
        // the stored token identifies the user. The two branches also call different endpoints
        // below.
        if (isLoginBind) {
            map.put("app_id", Constants.APP_ID);
            map.put("time", (System.currentTimeMillis() / 1000) + "");
        } else {
            map.put("token", MMKVUtils.getToken());
        }
        //加签名
        String signStr = HttpUtil.getParamStr(map);
        // The sign covers phone plus whichever of app_id and time, or token, was added above.
        signStr = signStr + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(signStr);
        map.put("sign", sign);
        ProgressDialogUtil.getInstance().show(activity);
        if (isLoginBind) {
            Api.getApiService().sendWXLoginVerifyCodeBindPhone(map)
                    .compose(XApi.<BaseHttpResult>getApiTransformer())
                    .compose(XApi.<BaseHttpResult>getScheduler())
                    .subscribe(listener);
        } else {
            Api.getApiService().sendVerifyCodeBindPhone(map)
                    .compose(XApi.<BaseHttpResult>getApiTransformer())
                    .compose(XApi.<BaseHttpResult>getScheduler())
                    .subscribe(listener);
        }
    }

    /**
     * 绑定手机
     *
     * @param phone    手机号
     * @param captcha  验证码
     */
    public static void bindPhone(@NotNull Activity activity, String phone, String captcha, String token, BaseHttpListener<BaseHttpResult> listener) {
        // Uses the token passed in, not the stored one, and sends no signature.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captcha", captcha);
        map.put("token", token);
        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().bindPhone(map)
                .compose(XApi.<BaseHttpResult>getApiTransformer())
                .compose(XApi.<BaseHttpResult>getScheduler())
                .subscribe(listener);
    }

    /**
     * 实名认证
     *
     * @param realName 用户姓名
     * @param IDCard   身份证号
     */
    public static void certification(@NotNull Activity activity, String realName, String IDCard, BaseHttpListener<BaseHttpResult> listener) {
        // Sends the real name and ID number with the stored token; there is no signature.
        HashMap<String, String> map = new HashMap<>();
        map.put("realname", realName);
        map.put("idcard", IDCard);
        map.put("token", MMKVUtils.getToken());
        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().certification(map)
                .compose(XApi.<BaseHttpResult>getApiTransformer())
                .compose(XApi.<BaseHttpResult>getScheduler())
                .subscribe(listener);
    }


    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public static void alterPW(@NotNull Activity activity, String oldPassword, String newPassword, String againPassword, BaseHttpListener<LoginResultBean> listener) {
        HashMap<String, String> map = new HashMap<>();
        // All three passwords are hashed with MD5Util before being put in the map, so the plain
        // text is not sent. Whether the new and repeated passwords match is not checked here.
        map.put("old_pwd", MD5Util.md5Encode(oldPassword));
        map.put("new_pwd", MD5Util.md5Encode(newPassword));
        map.put("re_pwd", MD5Util.md5Encode(againPassword));
        map.put("token", MMKVUtils.getToken());
        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().alterPW(map)
                .compose(XApi.<LoginResultBean>getApiTransformer())
                .compose(XApi.<LoginResultBean>getScheduler())
                .subscribe(listener);
    }

    /**
     * 设置用户昵称
     *
     * @param alias 昵称
     */
    public static void setAlias(@NotNull Activity activity, String alias, BaseHttpListener<BaseHttpResult> listener) {
        // The alias is sent exactly as given, along with the stored token.
        HashMap<String, String> map = new HashMap<>();
        map.put("alias", alias);
        map.put("token", MMKVUtils.getToken());
        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().setAlias(map)
                .compose(XApi.<BaseHttpResult>getApiTransformer())
                .compose(XApi.<BaseHttpResult>getScheduler())
                .subscribe(listener);
    }



    public static void logout() {
        // The server is called only when a token is stored, and both its success and failure are
        // ignored beyond the inherited onNext.
        String token = MMKVUtils.getToken();
        if (!Kits.Empty.check(token)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            Api.getApiService().logout(map)
                    .compose(XApi.<BaseHttpResult>getApiTransformer())
                    .compose(XApi.<BaseHttpResult>getScheduler())
                    .subscribe(new BaseHttpListener<BaseHttpResult>() {
                        @Override
                        public void onNext(BaseHttpResult baseHttpResult) {
                            super.onNext(baseHttpResult);
                        }

                        @Override
                        protected void onFail(NetError error) {
                        }
                    });
        }
        // Runs on every call, with or without a token, right after the request is sent and without
        // waiting for the server's reply.
        LoginPresent.handleLogout();
    }
}
