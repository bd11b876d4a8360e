/*
 * Fetches the game configuration, signs the request like the login parameters, and copies the
 * returned values into static fields read by the login, float ball, broadcast, socket and single
 * game code. getSdkConfig sends the request; on success it caches the data in MMKV, applies it
 * through handleSdkConfigSuccess, sets sdkConfigResult and starts the splash, and on most failures
 * it applies the cached copy instead. The two volatile flags let other threads see whether a
 * request was started and whether a configuration has been applied.
 */
package com.beldano.sdk.ui.present;

import android.util.Log;
import android.widget.Toast;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.RollMsgHelper;
import com.beldano.sdk.floatball.floatballview.FloatBall;
import com.beldano.sdk.floatball.floatballview.RollMsgView;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.socket.SocketApi;
import com.beldano.sdk.ui.dialog.BannerDialog;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.ui.dialog.SplashDialog;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.HttpUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk配置 Present
 */
public class SDKConfigPresent  {
    /**
     * 是否已发起请求
     */
    public static volatile boolean sdkConfigRequest;
    /**
     * 获取结果 是否成功
     */
    public static volatile boolean sdkConfigResult;

    /**
     * 获取游戏配置信息的Present
     *
     * @param isShowProgress 是否显示loading弹窗
     * @param sdkConfigListener 请求回调
     */
    public static void getSdkConfig(final boolean isShowProgress, BaseHttpListener<SdkConfigBean> sdkConfigListener) {
        // Set at the start of every call and never cleared here, so it records that a request was
        // made, not that one is still running.
        sdkConfigRequest = true;
        HashMap<String, String> params = new HashMap<>();
        String time = String.valueOf(System.currentTimeMillis());
        params.put("app_id", Constants.APP_ID);
        params.put("channel_id", ChannelManage.channelId);
        params.put("time", time);
        String os = "android";
        // The emulator check result is sent as the text true or false in is_simulator.
        boolean emulator = EmulatorDetectUtil.isEmulator(AwSDKManage.mActivity);
        params.put("is_simulator", emulator + "");
        params.put("os", os);
        params.put("sdk_version", Constants.SDKVersionName.VERSION_CODE + "");

        Log.d(LogTool.TAG_PUBLIC, emulator ? "是模拟器" : "不是模拟器");
        // Signed like the login parameters, MD5 over the key-sorted parameters with APP_KEY
        // appended and sign added last, but channel_id is signed as it stands, without the 0
        // default used by login.
        Map<String, String> sortMap = Kits.sortMapByKey(params);
        String paramsValue = HttpUtil.getParamStr(sortMap);
        StringBuilder builder = new StringBuilder(paramsValue);
        builder.append(Constants.APP_KEY);
        String sign = MD5Util.md5Encode(builder.toString());
        params.put("sign", sign);

        if (isShowProgress) {
            ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity, "获取游戏配置信息");
        }
        Api.getApiService()
                .getSdkConfig(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SdkConfigBean>() {
                    @Override
                    public void onNext(SdkConfigBean sdkConfigBean) {
                        super.onNext(sdkConfigBean);
                        // Set on any delivered response before the data is checked, so it is true
                        // even when the data turns out to be null.
                        Constants.SDK_CONFIG_SUCCESS = true;
                        final SdkConfigBean.DataBean sdkConfigData = sdkConfigBean.data;
                        // Null data counts as a failed fetch: the regain dialog is shown, nothing
                        // is cached or applied, and the caller's listener is not called.
                        if (sdkConfigData == null) {
                            ToastUtil.toast("游戏配置信息获取为空");

                            new RegainSdkConfigDialog().show();
                            return;
                        }
                        if (isShowProgress) {
                            ToastUtil.toast("游戏配置信息获取成功");
                        }
                        // Fresh data is cached first so a later failed fetch can fall back to it,
                        // then applied; sdkConfigResult is set before the splash starts and the
                        // caller's listener is told last.
                        MMKVUtils.saveSdkConfig(sdkConfigData);
                        handleSdkConfigSuccess(sdkConfigData);
                        sdkConfigResult = true;
                        SplashDialog.startSplash(sdkConfigData);
                        if (sdkConfigListener != null) {
                            sdkConfigListener.onNext(sdkConfigBean);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Failure type 405 shows the server message as a long toast and, 3000 ms
                        // later on the main looper, calls finishAffinity on the SDK activity
                        // unless it is already destroyed; no cached config is applied on this
                        // path.
                        if (error.getType() == 405) {
                            ToastUtil.toast(error.getMessage(), Toast.LENGTH_LONG);
                            MainLooper.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ContextUtil.isDestroy(AwSDKManage.mActivity)) {
                                        return;
                                    }
                                    AwSDKManage.mActivity.finishAffinity();
                                }
                            }, 3000);
                        } else {
                            super.handleFail(error, isShowProgress);
                            // Other failures fall back to the last cached config, which is applied
                            // to the statics. The caller's listener is not called on this path,
                            // and SDK_CONFIG_SUCCESS stays unset.
                            SdkConfigBean.DataBean loadConfig = MMKVUtils.getSdkConfig();
                            // With no cached copy the regain dialog is shown and sdkConfigResult
                            // is left as it was.
                            if (loadConfig == null) {
                                new RegainSdkConfigDialog().show();
                            } else {
                                handleSdkConfigSuccess(loadConfig);
                                sdkConfigResult = true;
                                SplashDialog.startSplash(loadConfig);
                            }
                        }
                    }
                });
    }

    /**
     * 对 sdk配置 请求成功的数据进行基本处理
     */
    public static void handleSdkConfigSuccess(SdkConfigBean.DataBean model) {
        // Null input returns at once, leaving every static field as it was.
        if (model == null) {
            return;
        }
        // These four are replaced outright, with null too when the config leaves them out, while
        // the switch, float ball, broadcast, single game and tcp blocks below change their fields
        // only when the block is present.
        Constants.LOGIN_TYPE_LIST = model.login_type;
        Constants.LINK_DATA_LIST = model.link;
        Constants.PAY_TYPE_LIST = model.pay_type;
        Constants.KEFU_BEAN = model.kefu;

        SdkConfigBean.DataBean.SwitchBean sdkConfigSwitch = model.switch_data;
        if (sdkConfigSwitch != null) {
            // Each numeric switch turns on only for exactly 1; for example is_sleep 1 sets
            // hideHalfLater true, while 0 or 2 set it false.
            Constants.isIndulge = sdkConfigSwitch.is_indulge == 1;
            FloatBall.hideHalfLater = sdkConfigSwitch.is_sleep == 1;
            LoginPresent.isFastLogin = sdkConfigSwitch.is_fast_login == 1;
        }

        SdkConfigBean.DataBean.FloatBallBean sdkConfigFloatBall = model.float_ball;
        if (sdkConfigFloatBall != null) {
            FloatBallHelper.isShowFloat = sdkConfigFloatBall.is_float == 1;
            BannerDialog.isShowBanner = sdkConfigFloatBall.is_show_banner == 1;
            FloatBall.floatOffset = sdkConfigFloatBall.float_offset;
        }

        final String webviewUrl = model.menu;
        if (webviewUrl != null) {
            // The menu URL, the link URLs and the socket host all get the same host text
            // replacement before they are stored.
            FloatBallHelper.floatUrl = webviewUrl.replace("legacy-domain.example", "game-domain.example");
        }

        SdkConfigBean.DataBean.BroadcastBean sdkBroadcast = model.broadcast;
        if (sdkBroadcast != null) {
            RollMsgView.layoutParamsY = sdkBroadcast.height;
            RollMsgView.isShow = sdkBroadcast.is_open == 1;
            RollMsgHelper.get().setY();
        }

        if (model.arder!=null){
            // These feed SingleGamePresent.handleNoNetwork, which counts offline seconds against
            // noNetworkLimitTime.
            SingleGamePresent.isSingleGame = model.arder.is_arder==1;
            SingleGamePresent.noNetworkLimitTime = model.arder.no_network_time;
        }

        // Only links keyed Agreement or Privacy are kept; other keys and empty urls are skipped,
        // and a later entry with the same key overwrites an earlier one.
        if (!Kits.Empty.check(Constants.LINK_DATA_LIST)) {
            for (SdkConfigBean.DataBean.LinkBean linkData : Constants.LINK_DATA_LIST) {
                if (!Kits.Empty.check(linkData.url)) {
                    String url = linkData.url.replace("legacy-domain.example", "game-domain.example");
                    if (linkData.key.equals("Agreement")) {
                        Constants.AGREEMENT_URL = url;
                    } else if (linkData.key.equals("Privacy")) {
                        Constants.PRIVACY_URL = url;
                    }
                }
            }
        }

        if (model.tcp != null) {
            SdkConfigBean.DataBean.TcpBean tcpBean = model.tcp;
            String host = tcpBean.host;
            // An empty host keeps the previous SOCKET_HOST, but the port is assigned whenever a
            // tcp block is present.
            if (!Kits.Empty.check(host)) {
                SocketApi.SOCKET_HOST = host.replace("legacy-domain.example", "game-domain.example");
            }
            SocketApi.SOCKET_PORT = tcpBean.port;
        }
    }
}
