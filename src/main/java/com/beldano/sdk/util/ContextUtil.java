package com.beldano.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtil {

    /**
     * 判断 context 是否已不可用：null，或是（被包装的）已 finishing / destroyed 的 Activity。
     * A Dialog's context is a wrapper around its Activity, so wrappers are unwrapped first; an
     * Application or any other non-Activity context counts as alive.
     */
    public static boolean isDestroy(Context context) {
        if (context == null) {
            return true;
        }
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
