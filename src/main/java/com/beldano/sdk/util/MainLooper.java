/*
 * A single Handler bound to the main looper; post and postDelayed queue runnables that then run on
 * the main thread, whichever thread calls them.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度：把任务投递到主线程的 Looper 上执行。
 */
public class MainLooper {
    private static final MainLooper INSTANCE = new MainLooper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainLooper() {
    }

    public static MainLooper getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // The delay is counted from the moment of the call, on the uptime clock.
        handler.postDelayed(runnable, delayMillis);
    }
}
