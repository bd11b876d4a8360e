// Stand-in for the U8 host framework's U8SDK (the host program that loads the AiWan plug-in; not
// available here): holds what the host gives the plug-in (application, params) and keeps and
// prints what the plug-in reports back (login result JSON, result codes, activity callback).
package com.u8.sdk;

import android.app.Application;

public class U8SDK {
    private static U8SDK instance;

    private Application application;
    private SDKParams sdkParams;
    /** 插件设置的 Activity 生命周期回调 */
    public volatile ActivityCallbackAdapter activityCallback;
    /** 最近一次登录结果 JSON */
    public volatile String lastLoginResult;
    /** 最近一次结果码与信息 */
    public volatile int lastResultCode;
    public volatile String lastResultMsg;

    public static synchronized U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /** 宿主在创建插件前调用 */
    public void init(Application application, SDKParams sdkParams) {
        this.application = application;
        this.sdkParams = sdkParams;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public void onResult(int code, String msg) {
        lastResultCode = code;
        lastResultMsg = msg;
        System.out.println("U8SDK onResult: " + code + " " + msg);
    }

    public void onLoginResult(String result) {
        lastLoginResult = result;
        System.out.println("U8SDK onLoginResult: " + result);
    }
}
