/*
 * Shows toasts with the SDK's application context. Every call is posted to the main looper, so any
 * thread may call these methods. Nothing is shown when that application context is destroyed.
 */
package com.beldano.sdk.util;

import android.app.Application;
import android.widget.Toast;

import com.beldano.sdk.AwSDKManage;

public class ToastUtil {

    public static void toast(String msg) {
        // Short duration by default.
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(final String msg, final int time) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Application mApplication = AwSDKManage.mApplication;
                if (ContextUtil.isDestroy(mApplication)) {
                    return;
                }
                Toast toast = Toast.makeText(mApplication, null, time);
                toast.setText(msg);
                toast.show();
            }
        });
    }
}
