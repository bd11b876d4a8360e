/*
 * Public facade the game calls: one AwSDKManage instance logs each call and forwards it to one
 * AwSDKImpl. Its public static fields hold the Application, Activity, root view and every game
 * callback that the rest of the SDK reads. init, startLogin, SDKPay, onWindowFocusChanged and the
 * floating-ball methods are posted to the main looper and return at once; the rest run on the
 * caller's thread. Because init is posted, a direct call made right after it, such as onResume,
 * can run before the init body has stored the Activity. initApplication must come before init.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.DeviceCodeCallback;
import com.beldano.sdk.callback.GameConfigDataCallback;
import com.beldano.sdk.callback.GameUserDataCallback;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.callback.PayIndentCallback;
import com.beldano.sdk.callback.ReportFinishListener;
import com.beldano.sdk.callback.UserAuthListener;
import com.beldano.sdk.callback.UserInfoListener;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Keep
public class AwSDKManage {

    /**
     * Set by AwSDKImpl.initApplication; null until then.
     */
    public static Application mApplication;
    /**
     * Set by AwSDKImpl.init on the main thread and not cleared by onDestroy, so it may point to a
     * finished Activity; AwSDKImpl checks it with ContextUtil.isDestroy before use.
     */
    public static Activity mActivity;
    /**
     * Decor view of mActivity, taken in the same init call.
     */
    public static ViewGroup parentLayout;
    /**
     * Created when the class loads; every facade method delegates to this single implementation.
     */
    private final static AwSDKImpl awSdkImpl = new AwSDKImpl();
    /**
     * The callback fields below are volatile because the game may set them from any thread while
     * posted tasks read them on the main thread; each holds only the last value set.
     */
    private static final AwSDKManage mAwSDKManage = new AwSDKManage();

    /**
     * 支付回调
     */
    public static volatile PayCallback mPayCallback;
    /**
     * 登录回调
     */
    public static volatile UserInfoListener mUserInfoListener;
    /**
     * 获取 imei/oaid 的回调
     */
    public static volatile DeviceCodeCallback deviceCodeCallback;
    /**
     * 获取用户游戏数据回调
     */
    public static volatile GameUserDataCallback gameUserDataCallback;
    /**
     * 获取游戏配置数据回调
     */
    public static volatile GameConfigDataCallback gameConfigDataCallback;
    /**
     * 数据上报完成回调
     */
    public static volatile ReportFinishListener reportFinishListener;
    /**
     * 查询支付订单回调
     */
    public static volatile PayIndentCallback payIndentCallback;
    /**
     * 回调用户实名信息
     */
    public static volatile UserAuthListener userAuthListener;

    /**
     * AwSDKManage
     */
    public static AwSDKManage getInstance() {
        return mAwSDKManage;
    }

    private AwSDKManage() {

    }

    /**
     * 初始化Application
     */
    public void initApplication(@NotNull Application application) {
        LogTool.e("aw_method");
        // Runs directly on the calling thread, unlike init, so setup is complete when this
        // returns.
        awSdkImpl.initApplication(application);
    }

    /**
     * 初始化SDK
     */
    public void init(@NotNull Activity activity, String appId, String appKey, boolean isLandscape, @NotNull UserInfoListener userInfoListener) {
        LogTool.e("aw_method");
        // Posted to the main looper, so init returns before the SDK is set up; code running in the
        // same main-thread message still sees the old state.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                awSdkImpl.init(activity, appId, appKey, isLandscape, userInfoListener);
            }
        });
    }

    /**
     * 拉起登录界面
     */
    public void startLogin() {
        LogTool.e("aw_method");
        // Queued after any init posted earlier, since the main looper runs posts in order.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                awSdkImpl.startLogin();
            }
        });
    }

    /**
     * 拉起充值界面
     */
    public void SDKPay(@NotNull PayData payData, @NotNull PayCallback callback) {
        LogTool.e("aw_method");
        // Posting also places the pay request after a pending init.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                awSdkImpl.SDKPay(payData, callback);
            }
        });
    }

    /**
     * 登出
     */
    public void SDKLogout() {
        LogTool.e("aw_method");
        // Runs on the calling thread, not posted.
        awSdkImpl.SDKLogout();
    }

    /**
     * onResume
     */
    public void onResume() {
        LogTool.e("aw_method");
        // Not posted, so it can run before a just-posted init has set mActivity.
        awSdkImpl.onResume();
    }

    /**
     * 添加onWindowFocusChanged方法
     *
     * @param hasFocus：hasFocus代表是否当前界面处于最顶端（即处于正在使用）
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        LogTool.e("aw_dialog", "hasFocus:" + hasFocus);
        // Posted, so the dialog restore happens after any init or pay call posted earlier.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                awSdkImpl.onWindowFocusChanged(hasFocus);
            }
        });
    }

    /**
     * onPause
     */
    public void onPause() {
        LogTool.e("aw_method");
        // Runs directly, so dialogs are hidden before this returns.
        awSdkImpl.onPause();
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        LogTool.e("aw_method");
        // Runs directly on the caller's thread; a floating-ball call posted earlier may still run
        // after it.
        awSdkImpl.onDestroy();
    }


    /**
     * 用于Activity响应onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTool.e("aw_method");
        awSdkImpl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否为模拟器
     *
     * @return true or false
     */
    public boolean isEmulator(@NotNull Activity activity) {
        LogTool.e("aw_method");
        return awSdkImpl.isEmulator(activity);
    }

    /**
     * 获取所属渠道id
     */
    public String getChannelId(String appID) {
        LogTool.e("aw_method");
        return awSdkImpl.getChannelId(appID);
    }

    /**
     * 设置获取 imei 和 oaid 的回调
     */
    public void setDeviceCodeCallback(DeviceCodeCallback callback) {
        // Not logged or delegated; AwSDKNotifyManage reads this callback when IMEI or OAID results
        // are announced.
        deviceCodeCallback = callback;
    }

    /**
     * 广告数据上报接口
     */
    public void adReport(@NotNull AdReportData data) {
        LogTool.e("aw_method");
        awSdkImpl.adReport(data);
    }

    /**
     * 游戏数据上报接口
     */
    public void gameReport(@NotNull GameReportData data) {
        LogTool.e("aw_method");
        awSdkImpl.gameReport(data);
    }

    /**
     * userGameData 数据保存接口
     *
     * @param json string类型
     */
    public void saveUserGameData(String json) {
        LogTool.e("aw_method");
        awSdkImpl.saveUserGameData(json);
    }

    /**
     * userGameData 数据获取接口
     */
    public void getUserGameData(@NotNull GameUserDataCallback callback) {
        LogTool.e("aw_method");
        awSdkImpl.getUserGameData(callback);
    }

    /**
     * GameConfigData 数据存储接口
     *
     * @param key  string类型
     * @param json string类型
     */
    public void saveGameConfigData(String key, String json) {
        LogTool.e("aw_method");
        awSdkImpl.saveGameConfigData(key, json);
    }

    /**
     * GameConfigData 数据获取接口
     *
     * @param key string类型
     */
    public void getGameConfigData(String key, @NotNull GameConfigDataCallback callBack) {
        LogTool.e("aw_method");
        awSdkImpl.getGameConfigData(key, callBack);
    }

    /**
     * 自定义事件的游戏数据上报接口
     *
     * @param event     String类型
     * @param eventData Map 类型
     */
    public void gameCustomReport(String event, @NotNull Map<String, Object> eventData) {
        LogTool.e("aw_method");
        // Runs on the caller's thread and only stores the event locally.
        awSdkImpl.gameCustomReport(event, eventData);
    }

    /**
     * 设置数据上报完成后的监听
     */
    public void setReportFinishCallBack(@NotNull ReportFinishListener callBack) {
        LogTool.e("aw_method");
        awSdkImpl.setReportFinishCallBack(callBack);
    }

    /**
     * 设置查询支付订单的回调
     */
    public void setPayIndentCallBack(@NotNull PayIndentCallback callBack) {
        LogTool.e("aw_method");
        awSdkImpl.setPayIndentCallBack(callBack);
    }

    /**
     * 显示悬浮球
     */
    public void showFloatBall() {
        LogTool.e("aw_method");
        // Even when posted after init, this can run before FloatBallHelper.get().init(), because
        // init posts that call again from its own task.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                awSdkImpl.showFloatBall();
            }
        });
    }

    /**
     * 隐藏悬浮球
     */
    public void hintFloatBall() {
        LogTool.e("aw_method");
        // Same ordering as showFloatBall: the flag may be set before init's posted floating-ball
        // setup runs.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                awSdkImpl.hintFloatBall();
            }
        });
    }

    public void setUserAuthListener(@NotNull UserAuthListener listener) {
        LogTool.e("aw_method");
        // Stored without going through AwSDKImpl; replaces any earlier listener.
        userAuthListener = listener;
    }
}
