/*
 * Tracks whether an Activity is in the resumed state, using the Activity lifecycle callbacks; it
 * has an effect only once it is registered with the Application. isFront is volatile, so threads
 * other than the main thread see its latest value.
 */
package com.beldano.sdk.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台：isFront 在任一 Activity onResume 到 onPause 之间为 true。
 */
public class AWActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static volatile boolean isFront = false;

    @Override
    public void onActivityResumed(Activity activity) {
        isFront = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // When one Activity opens another, Android pauses the old one before resuming the new one,
        // so isFront is briefly false during the switch.
        isFront = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
