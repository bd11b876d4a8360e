/*
 * Registers a global layout listener on the activity's decor view and never removes it, so the
 * listener lives as long as that view; each layout pass compares the new visible height with the
 * previous one.
 */
package com.beldano.sdk.receiver;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听：比较 decorView 可见区域高度的变化，高度增大超过 200px 视为键盘收起。
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height 键盘收起后多出的可见高度
         */
        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Visible height at the previous layout; 0 until the first layout.
             */
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // Only growth is reported. For example, 1000px visible followed by 1800px gives
                // 800 > 200, so keyBoardHide(800) is called. Shrinking, as when the keyboard
                // opens, is recorded but not reported, and the visibleHeight != 0 check skips the
                // first layout.
                if (visibleHeight != 0 && height - visibleHeight > 200) {
                    listener.keyBoardHide(height - visibleHeight);
                }
                // Updated on every layout, so each comparison is against the previous frame.
                visibleHeight = height;
            }
        });
    }
}
