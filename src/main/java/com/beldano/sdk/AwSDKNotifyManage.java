/*
 * Delivers results from the SDK's network and socket code to the game callbacks stored in
 * AwSDKManage. Each method posts a task to the main looper and reads the callback only when that
 * task runs, so a callback set after the notify call but before the task still receives it. A
 * missing login listener is logged; the other results are dropped silently when their callback is
 * null.
 */
package com.beldano.sdk;

import android.util.Log;

import androidx.annotation.Keep;

import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;

/*
回调监听与回调管理
 */
@Keep
public class AwSDKNotifyManage {

    /**
     * 后台返回的用户数据处理
     *
     * @param resultBean 服务器回调的用户数据
     * @param notifyType 通知类型
     */
    public static void notifyUserInfo(LoginResultBean.DataBean resultBean, int notifyType) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // resultBean and notifyType pass through unchanged; their meaning is set by the
                // caller.
                if (AwSDKManage.mUserInfoListener != null) {
                    AwSDKManage.mUserInfoListener.onUserInfoResult(resultBean, notifyType);
                } else {
                    LogTool.e("LoginCallback is null !!!");
                }
            }
        });
    }

    /**
     * 获取 IMEI
     */
    public static void notifyIMEI() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (AwSDKManage.deviceCodeCallback != null) {
                    // Values are read from Constants when the task runs, not when notifyIMEI is
                    // called, so updates made before the post runs are included.
                    String imei = Constants.IMEI;
                    String imei2 = Constants.IMEI2;
                    AwSDKManage.deviceCodeCallback.onResultIMEI(imei, imei2);
                    Log.d(LogTool.TAG_PUBLIC, "notifyIMEI：" + imei + "，imei2：" + imei2);
                }
            }
        });
    }

    /**
     * 获取 OAId
     */
    public static void notifyOAId() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (AwSDKManage.deviceCodeCallback != null) {
                    String OAId = Constants.OAID;
                    AwSDKManage.deviceCodeCallback.onResultOAId(OAId);
                    Log.d(LogTool.TAG_PUBLIC, "notifyOAId：" + OAId);
                }
            }
        });

    }

    /**
     * 获取 游戏用户数据
     */
    public static void notifyGameUserInfo(String json) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (AwSDKManage.gameUserDataCallback != null) {
                    // Reply to getUserGameData; the callback stays stored, so a later notify
                    // reaches it again.
                    AwSDKManage.gameUserDataCallback.onSuccessResult(json);
                    Log.d(LogTool.TAG_PUBLIC, "notifyGameUseInfo：" + json);
                }
            }
        });
    }

    /**
     * Reply to getGameConfigData; the key is not passed back, so a game with several requests
     * pending cannot tell the replies apart from this call alone.
     */
    public static void notifyGameConfigInfo(String json) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (AwSDKManage.gameConfigDataCallback != null) {
                    AwSDKManage.gameConfigDataCallback.onSuccessResult(json);
                    Log.d(LogTool.TAG_PUBLIC, "notifyGameConfigInfo：" + json);
                }
            }
        });
    }
}
