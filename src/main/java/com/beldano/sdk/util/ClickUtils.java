/*
 * Throttles repeated taps with one shared timestamp: a call within the interval of the last
 * accepted call reports a fast click and leaves the timestamp unchanged.
 */
package com.beldano.sdk.util;

import android.os.SystemClock;

public class ClickUtils {

    public static long lastClickTime;

    /**
     * 默认间隔时间500毫秒
     */
    public synchronized static boolean isFastClick() {
        return isFastClick(500);
    }



    public synchronized static boolean isFastClick(int intervalTime) {
        long time = SystemClock.elapsedRealtime();
        if ((time - lastClickTime) < intervalTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
