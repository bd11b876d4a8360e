/*
 * Converts between dp, px and sp. The dp helpers use the system-wide Resources display metrics
 * rather than the app's own, while sp2px uses the scaled density of the given context.
 */
package com.beldano.sdk.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {


    private static final float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * dp转px
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static float px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * dp转px
     */
    public static int dip2px(float dpValue) {
        // Uses the density cached when the class loads instead of reading the metrics again.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * px转dp
     */
    public static float px2dip(float pxValue) {
        return pxValue / density;
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
