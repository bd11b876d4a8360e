/*
 * Shows a draggable round icon over an activity's root view that snaps to the nearer side edge
 * and, after three idle seconds, tucks halfway off that edge with a half-width image. Builder
 * gathers the activity, root view and click listener into Params, and the constructor loads the
 * drawables, measures the screen and adds the ImageView. onTouch drives the state shared in
 * isMove, isClick and isSleep: a press wakes the ball, a tap within the touch slop calls the
 * listener, and a drag moves the margins and then animates to an edge on release. changeBallIcon
 * and postDelaySleep keep the shown image and the pending hide timer in step with that state.
 */
package com.beldano.sdk.floatball.floatballview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.beldano.sdk.Constants;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

/**
 * Registered as the touch listener of its own ImageView, so every gesture on the ball passes
 * through onTouch.
 */
public class FloatBall implements View.OnTouchListener {
    /**
     * Offset from the finger to the ball's left and top margins at ACTION_DOWN, so during a drag
     * the ball keeps the same grip point under the finger.
     */
    private int xDelta;
    private int yDelta;

    private ImageView ball;

    /**
     * 初始化创建的时候底部偏移多少距离
     */
    public static volatile int floatOffset = 75;

    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * maxWidth is the largest leftMargin that keeps the whole ball on screen and is the right-edge
     * snap target; maxHeight is the full screen height.
     */
    private int maxWidth;
    private int maxHeight;
    private int mDownX;
    private int mDownY;
    /**
     * 过一段时间隐藏悬浮球的一半
     */
    public static boolean hideHalfLater = true;
    /**
     * True while the ball is, or is about to be, tucked half off an edge; the timer or a drag past
     * an edge sets it, and a press or wakeUp clears it.
     */
    private boolean isSleep;
    /**
     * Passed to setElevation as raw pixels, not dp.
     */
    private final static int MAX_ELEVATION = 64;

    private ViewGroup.MarginLayoutParams layoutParams;

    private int mTouchSlop;
    /**
     * isMove stays true from the press until the release settles, which blocks the hide timer;
     * isClick stays true until the finger moves beyond the touch slop.
     */
    private boolean isMove;
    private boolean isClick;
    private final Activity activity;
    private final Params params;
    private Drawable drawableIcon;
    private Drawable leftHalfIcon;
    private Drawable rightHalfIcon;
    private int drawableEffects;
    private int leftHalfEffects;
    private int rightHalfEffects;

    /**
     * Timer body posted by postDelaySleep; it re-checks the flags because they can change during
     * the wait, so a press made in that time cancels the hide.
     */
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            if (hideHalfLater && !isSleep && !isMove) {
                isSleep = true;
                changeBallIcon();
            }
        }
    };


    /**
     * Returns the live object the ball uses; edits show only after they are passed to the ball's
     * setLayoutParams.
     */
    public ViewGroup.MarginLayoutParams getLayoutParams() {
        return layoutParams;
    }


    /**
     * Order matters: init needs the drawables from initRes and the sizes from computeScreenSize to
     * build and place the ball.
     */
    public FloatBall(Params params) {
        this.params = params;
        activity = params.activity;
        initRes();
        computeScreenSize();
        init();
    }

    private void initRes() {
        drawableIcon = activity.getDrawable(ResourceUtil.getDrawableId(activity, "aw_float_icon"));
        leftHalfIcon = activity.getDrawable(ResourceUtil.getDrawableId(activity, "aw_half_float_left"));
        rightHalfIcon = activity.getDrawable(ResourceUtil.getDrawableId(activity, "aw_half_float_right"));

        // The animated variants are kept as resource ids because Glide loads them as GIFs; the
        // static icons are kept as Drawables.
        drawableEffects = ResourceUtil.getDrawableId(activity, "aw_float_icon_effects");
        leftHalfEffects = ResourceUtil.getDrawableId(activity, "aw_half_float_left_effects");
        rightHalfEffects = ResourceUtil.getDrawableId(activity, "aw_half_float_right_effects");

        // When Constants.APP_ID equals the id compared here, all six images are replaced by the
        // _ddz set.
        if (Constants.APP_ID.equals("YOUR_DDZ_APP_ID")) {
            drawableIcon = activity.getDrawable(ResourceUtil.getDrawableId(activity, "aw_float_icon_ddz"));
            leftHalfIcon = activity.getDrawable(ResourceUtil.getDrawableId(activity, "aw_half_float_left_ddz"));
            rightHalfIcon = activity.getDrawable(ResourceUtil.getDrawableId(activity, "aw_half_float_right_ddz"));

            drawableEffects = ResourceUtil.getDrawableId(activity, "aw_float_icon_effects_ddz");
            leftHalfEffects = ResourceUtil.getDrawableId(activity, "aw_half_float_left_effects_ddz");
            rightHalfEffects = ResourceUtil.getDrawableId(activity, "aw_half_float_right_effects_ddz");
        }

        // Movement threshold in pixels that separates a tap from a drag in onTouch.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /*
     * 获取屏幕高度参数
     */
    public void computeScreenSize() {
        WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        mWindowManager.getDefaultDisplay().getSize(point);
        // If the activity is destroyed, the sizes keep their previous values, which are 0 on the
        // first call.
        if (ContextUtil.isDestroy(activity)) return;

        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
        // The navigation bar height is added to the long side, width in landscape and height in
        // portrait, so the size covers the whole display.
        if (Constants.IS_LANDSCAPE) {
            point.x += navigationBarHeight;
        } else {
            point.y += navigationBarHeight;
        }
        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    public void setVisibility(int visibility) {
        if (ball != null) {
            ball.setVisibility(visibility);
        }
    }

    public int getVisibility() {
        // Reports GONE when no ball view exists.
        return ball != null ? ball.getVisibility() : View.GONE;
    }

    public static class Builder {
        private final Params params;

        public Builder(Activity activity, ViewGroup rootView) {
            params = new Params(activity);
            params.rootView = rootView;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            params.onClickListener = onClickListener;
            return this;
        }

        public FloatBall build() {
            return new FloatBall(params);
        }
    }

    private static class Params {

        private final Activity activity;
        private ViewGroup rootView;
        /**
         * Length of the snap-to-edge animation in milliseconds.
         */
        private final int duration = 150;
        private View.OnClickListener onClickListener;
        /**
         * The ball is a 50 dp square; the move clamp uses the width for both axes, which works
         * because both sides are equal.
         */
        private final int width = DensityUtil.dip2px(50);
        private final int height = DensityUtil.dip2px(50);

        public Params(Activity activity) {
            this.activity = activity;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        ball = new ImageView(activity);
        params.rootView.addView(ball);
        // changeBallIcon runs before layoutParams is created; this only works because isSleep is
        // still false, so the branch that reads layoutParams is skipped.
        changeBallIcon();

        ball.setOnTouchListener(this);
        ViewCompat.setElevation(ball, MAX_ELEVATION);

        if (params.rootView instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        } else if (params.rootView instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(params.width, params.height);
        }
        // Example: on a 1080 px wide screen with a 150 px ball, maxWidth is 930.
        maxWidth = mScreenWidth - params.width;

        layoutParams.width = params.width;
        layoutParams.height = params.height;

        layoutParams.leftMargin = 0;
        maxHeight = mScreenHeight;
        // The ball is centred vertically, then pushed down by floatOffset dp; with a 2340 px
        // height, a 150 px ball and 75 dp giving 225 px, topMargin is 1170 - 75 + 225 = 1320.
        layoutParams.topMargin = mScreenHeight / 2 - layoutParams.height / 2 + DensityUtil.dip2px(FloatBall.floatOffset);
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;

        ball.setLayoutParams(layoutParams);
        // This second call does no harm: postDelaySleep removes any pending action before posting
        // it again.
        postDelaySleep();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used, so the margins are measured as if the parent began at
        // the screen's corner.
        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownX = touchX;
                mDownY = touchY;

                xDelta = touchX - layoutParams.leftMargin;
                yDelta = touchY - layoutParams.topMargin;

                // isMove is set before changeBallIcon so that postDelaySleep does not schedule a
                // hide in the middle of a gesture.
                isMove = true;
                isClick = true;
                isSleep = false;
                changeBallIcon();
                break;
            // During the snap animation isMove stays true, so the hide timer cannot fire while the
            // ball slides.
            case MotionEvent.ACTION_UP:
                if (isClick) {
                    isMove = false;
                    postDelaySleep();
                    if (params.onClickListener != null) {
                        params.onClickListener.onClick(ball);
                    }
                } else {
                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            int curLeftMargin = layoutParams.leftMargin;
                            // The side is chosen by where the finger was released, not by where
                            // the ball is; on a 1080 px screen a release at x = 600 snaps right.
                            if (touchX < mScreenWidth / 2) {
                                // Each frame moves the given fraction of the distance still left,
                                // re-reading leftMargin, and at interpolatedTime 1 it lands
                                // exactly on the target; from 400 at t = 0.5 it goes to 200.
                                layoutParams.leftMargin = (int) (curLeftMargin - curLeftMargin * interpolatedTime);
                            } else {
                                layoutParams.leftMargin = (int) (curLeftMargin + (maxWidth - curLeftMargin) * interpolatedTime);
                            }
                            ball.setLayoutParams(layoutParams);
                        }
                    };
                    animation.setDuration(params.duration);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // isMove must be cleared first. Otherwise changeBallIcon would not
                            // start a new sleep timer.
                            isMove = false;
                            changeBallIcon();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ball.startAnimation(animation);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = touchX - mDownX;
                int deltaY = touchY - mDownY;
                // Once the slop is exceeded, isClick stays false for the rest of the gesture, so
                // the release snaps instead of clicking.
                if (Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop) {
                    isClick = false;
                }

                // Dragging more than half the ball past either side edge marks it asleep, so
                // changeBallIcon tucks it right after the snap.
                if (touchX - xDelta < -(layoutParams.width / 2) || (touchX - xDelta) > (mScreenWidth - layoutParams.width / 2)) {
                    isSleep = true;
                }

                // leftMargin is clamped to [-w/2, mScreenWidth - w/2]; for 1080 px and 150 px that
                // is -75 to 1005. topMargin is clamped to [0, maxHeight - width].
                layoutParams.leftMargin = touchX - xDelta <= -layoutParams.width / 2 ? -layoutParams.width / 2 : Math.min(touchX - xDelta, maxWidth + layoutParams.width / 2);
                layoutParams.topMargin = touchY - yDelta <= 0 ? 0 : Math.min(touchY - yDelta, maxHeight - layoutParams.width);
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;

                ball.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends like a drag that was let go, without the snap.
                isMove = false;
                changeBallIcon();
                break;
        }

        ball.getRootView().invalidate();
        // Returning true consumes ACTION_DOWN, which is what makes the MOVE and UP events of the
        // gesture arrive here.
        return true;
    }

    public void changeBallIcon() {
        if (isSleep && hideHalfLater) {
            // On a 1080 px screen a margin of 540 tucks to the left and 541 to the right.
            if (layoutParams.leftMargin <= mScreenWidth / 2) {
                layoutParams.leftMargin = 0;
                loadLeftRightIcon(leftHalfEffects, leftHalfIcon, ImageView.ScaleType.FIT_START);
            } else {
                layoutParams.leftMargin = maxWidth;
                loadLeftRightIcon(rightHalfEffects, rightHalfIcon, ImageView.ScaleType.FIT_END);
            }
            ball.setLayoutParams(layoutParams);
        } else {
            loadBigIcon();
            postDelaySleep();
        }
    }

    private void loadLeftRightIcon(int halfIconEffects, Drawable halfIcon, ImageView.ScaleType scaleType) {
        if (ContextUtil.isDestroy(activity)) return;
        // The effects flag is read on every load, so a change to it shows at the next icon change.
        boolean showFloatEffects = MMKVUtils.isShowFloatEffects();
        if (showFloatEffects) {//有图标特效
            Glide.with(activity).asGif().load(halfIconEffects).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ball);
        } else {
            Glide.with(activity).asDrawable().load(halfIcon).into(ball);
        }
        // FIT_START and FIT_END pin the half image to the edge the ball is tucked against.
        ball.setScaleType(scaleType);
    }

    private void loadBigIcon() {
        if (ContextUtil.isDestroy(activity)) return;
        boolean showFloatEffects = MMKVUtils.isShowFloatEffects();
        if (showFloatEffects) {//有图标特效
            Glide.with(activity).asGif().load(drawableEffects).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ball);

        } else {
            Glide.with(activity).asDrawable().load(drawableIcon).into(ball);
        }
    }

    public void postDelaySleep() {
        if (hideHalfLater && !isSleep && !isMove) {
            if (ball != null) {
                ball.removeCallbacks(action);
                // At most one hide is pending, because the old post is removed before the new one
                // is posted three seconds out.
                ball.postDelayed(action, 3 * 1000);
            }
        }
    }

    /**
     * Shows the full icon again and restarts the three-second hide timer.
     */
    public void wakeUp() {
        isSleep = false;
        changeBallIcon();
    }
}
