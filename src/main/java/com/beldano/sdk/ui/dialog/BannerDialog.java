/*
 * Shows a full-screen promotional banner and tracks it with event records and a static isShowing
 * flag that AuthNameDialog reads. Tapping the banner closes it and opens the float ball's web
 * dialog. Tapping close shrinks the image toward the float ball's position over 1200 ms and then
 * closes. The back key is consumed, so the banner is left through one of these taps. Every close
 * path goes through dismiss(), which clears isShowing and opens a real-name form deferred while
 * the banner was up.
 */
package com.beldano.sdk.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.floatballview.FloatBall;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

public class BannerDialog {
    public static volatile boolean isShowBanner;
    public static volatile boolean isShowing;
    private final Activity activity;
    private BaseDialog awBannerDialog;
    private ImageView ivBanner, ivClose;

    {
        activity = AwSDKManage.mActivity;
    }

    public void show() {
        // This also runs dismiss()'s side effects: it clears isShowing and opens any pending
        // real-name form before the banner is marked as showing again.
        dismiss();

        MMKVUtils.saveEventData("app_show_banner");

        // Set before building, so a checkShow() that runs while the banner is up defers its form
        // instead of showing it on top.
        isShowing = true;
        awBannerDialog = new BaseDialog
                .Builder(activity, "aw_dialog_banner", this.getClass().getName())
                .width(ViewGroup.LayoutParams.MATCH_PARENT).height(ViewGroup.LayoutParams.MATCH_PARENT)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_banner"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MMKVUtils.saveEventData("app_click_banner_red");
                        dismiss();
                        FloatBallHelper.get().showWebDialog();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MMKVUtils.saveEventData("app_click_banner_close");
                        ViewGroup.MarginLayoutParams layoutParams = FloatBallHelper.get().getLayoutParams();
                        FloatBall floatBall = FloatBallHelper.get().floatBall;
                        // If the layout params, the banner view or the ball is missing, the target
                        // cannot be computed, so the banner closes without animating.
                        if (layoutParams == null || ivBanner == null || floatBall == null) {
                            dismiss();
                            return;
                        }

                        // A GONE view takes no taps, so the close button cannot fire again during
                        // the animation.
                        ivClose.setVisibility(View.GONE);

                        // left and top are where a box the float ball's size would sit if centred
                        // on screen. With a 1080 px wide screen and a 100 px ball, left is 490; a
                        // ball at leftMargin 0 gives translationX -490, moving a centred banner's
                        // middle from 540 to 50, the ball's middle.
                        final int left = floatBall.mScreenWidth / 2 - layoutParams.width / 2;
                        final int top = floatBall.mScreenHeight / 2 - layoutParams.height / 2;

                        // Posted to the banner view's message queue, so the animator is built
                        // after the current click handling returns.
                        ivBanner.post(new Runnable() {
                            @Override
                            public void run() {
                                PropertyValuesHolder moveX = PropertyValuesHolder.ofFloat("translationX", 0, layoutParams.leftMargin - left);
                                PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat("translationY", 0, layoutParams.topMargin - top);
                                PropertyValuesHolder shrinkX = PropertyValuesHolder.ofFloat("scaleX", 1, 0f);
                                PropertyValuesHolder shrinkY = PropertyValuesHolder.ofFloat("scaleY", 1, 0f);
                                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ivBanner, moveX, moveY, shrinkX, shrinkY);
                                // Scale goes from 1 to 0 along with the move, speeding up toward
                                // the end.
                                animator.setDuration(1200);
                                animator.setInterpolator(new AccelerateInterpolator());
                                animator.start();
                                // Both the end and the cancel of the animation close the dialog,
                                // so a cancelled animation does not leave an invisible banner on
                                // screen.
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        dismiss();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        super.onAnimationCancel(animation);
                                        dismiss();
                                    }
                                });
                            }
                        });
                    }
                })
                .build();
        awBannerDialog.show();

        // Returning true consumes the back key. Other keys return false and keep their default
        // handling.
        awBannerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // These views are looked up only after show(); the close handler checks ivBanner for null
        // before using it.
        ivBanner = awBannerDialog.findViewById(ResourceUtil.getId(activity, "iv_banner"));
        ivClose = awBannerDialog.findViewById(ResourceUtil.getId(activity, "iv_close"));
    }

    private void dismiss() {
        if (awBannerDialog != null) {
            awBannerDialog.dismiss();
        }

        // Cleared even when no dialog exists, so the flag cannot stay set after any dismiss()
        // call.
        isShowing = false;

        // AuthNameDialog.show() clears isWaitShow first. If dismiss() runs again, for example from
        // show(), it does not open a second form.
        if (AuthNameDialog.isWaitShow) {
            new AuthNameDialog().show();
        }
    }
}
