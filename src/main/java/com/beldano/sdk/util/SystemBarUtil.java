/*
 * Hides the navigation bar, and in one variant the status bar too, on an Activity's or a Dialog's
 * window. It does this by OR-ing immersive system UI flags into the decor view's current
 * visibility.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 沉浸式：隐藏虚拟按键（及状态栏）。
 */
public class SystemBarUtil {

    /**
     * The layout flags lay content out as if the navigation bar were hidden, so content does not
     * shift when the bar appears. Sticky immersive lets a swipe bring the bar back only for a
     * while.
     */
    private static final int HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * 隐藏 Activity 的虚拟按键
     */
    public static void hideBottomUIMenu(Activity activity) {
        hide(activity.getWindow(), HIDE_NAVIGATION);
    }

    /**
     * 隐藏 Dialog 窗口的虚拟按键
     */
    public static void hideBottomUIMenu(Dialog dialog) {
        hide(dialog.getWindow(), HIDE_NAVIGATION);
    }

    /**
     * 隐藏虚拟按键和状态栏
     */
    public static void hideAllBottomUIMenu(Activity activity) {
        hide(activity.getWindow(), HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private static void hide(Window window, int flags) {
        View decorView = window.getDecorView();
        // ORing keeps flags that were already set. Nothing here clears a flag, so these calls can
        // only hide bars, never show them again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }
}
