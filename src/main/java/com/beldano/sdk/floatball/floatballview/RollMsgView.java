/*
 * Shows a bar near the top of the screen that either cycles short reward notices every two seconds
 * or shows one fixed notice. The constructor measures the screen, inflates the bar and adds it,
 * hidden, to AwSDKManage.parentLayout rather than to this FrameLayout. State that outlives an
 * instance is static: the notice list, the fixed text, the close and fixed-notice flags and the
 * roll index, so once the close button is pressed no instance shows again until isClickClose is
 * set back to false, which this class never does. show picks the mode, and startRoll schedules one
 * background tick that hops to the main thread to update the text.
 */
package com.beldano.sdk.floatball.floatballview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.RollMsgBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.BigDecimalUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class RollMsgView extends FrameLayout {

    private final int heightPx;

    private TextSwitcher tvMsg;

    /**
     * Set once and never cleared, so at most one roll task exists in the process.
     */
    private static boolean isAlreadyStartRoll;
    /** The text switcher of the bar that called startRoll last; the roll task writes to it. */
    private static volatile TextSwitcher rollTvMsg;
    /**
     * Read on every tick, so a replaced list takes effect at the next tick.
     */
    public static volatile List<RollMsgBean.DataBean.ListBean> rollMsgList;
    private View rollMsgView;
    public static volatile boolean isClickClose;
    /**
     * Vertical position in dp on a reference screen of 1280 px height (720 in landscape); setY
     * scales it to the real height.
     */
    public static int layoutParamsY = 30;
    public static volatile boolean isFixationNotify;
    public static volatile String fixedMsg;
    /**
     * Index of the next notice to show; shared by all instances and wrapped to 0 after the last
     * item.
     */
    public static int rollIndex = 0;

    public int mScreenWidth;
    public int mScreenHeight;
    private final int widthPx;


    public RollMsgView(@NotNull Activity activity) {
        super(activity);

        // The bar is 320 dp wide and 35 dp high.
        widthPx = DensityUtil.dip2px(320);
        heightPx = DensityUtil.dip2px(35);
        computeScreenSize(activity);
        initView(activity);
    }


    public void computeScreenSize(@NotNull Activity activity) {
        Application mApplication;
        // The SDK's stored Application is preferred; the activity's own Application is used only
        // when it is null.
        if (AwSDKManage.mApplication != null) {
            mApplication = AwSDKManage.mApplication;
        } else {
            mApplication = activity.getApplication();
        }
        WindowManager mWindowManager = (WindowManager) mApplication.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        mWindowManager.getDefaultDisplay().getSize(point);


        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
        if (Constants.IS_LANDSCAPE) {
            point.x += navigationBarHeight;
        } else {
            point.y += navigationBarHeight;
        }
        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    public void initView(@NotNull Activity activity) {
        rollMsgView = View.inflate(activity, ResourceUtil.getLayoutId(activity, "aw_view_roll_msg"), null);
        // Centres the bar horizontally; with a 1080 px screen and a 960 px bar, left is 60.
        int left = mScreenWidth / 2 - widthPx / 2;
        rollMsgView.setX(left);
        setY();
        Animation inAnimation = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_slide_in_bottom"));
        Animation outAnimation = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_slide_out_top"));
        tvMsg = rollMsgView.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        tvMsg.setInAnimation(inAnimation);
        tvMsg.setOutAnimation(outAnimation);


        tvMsg.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(activity);
                textView.setHeight(heightPx);
                textView.setGravity(Gravity.CENTER);
                textView.setTextAppearance(activity, ResourceUtil.getStyleId(activity, "aw_text_switcher_style"));
                int textPadding = DensityUtil.dp2px(20);
                textView.setPadding(textPadding, 0, textPadding, 0);
                return textView;
            }
        });

        ImageView ivClose = rollMsgView.findViewById(ResourceUtil.getId(activity, "iv_close"));
        rollMsgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MMKVUtils.saveEventData("app_click_roll_msg");
                FloatBallHelper.get().showWebDialog();
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickClose = true;
                isFixationNotify = false;
                MMKVUtils.saveEventData("app_close_roll_msg");
                hide();
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPx, heightPx);

        // AwSDKManage.parentLayout must already be set when the view is built; the bar stays
        // hidden until show is called.
        AwSDKManage.parentLayout.addView(rollMsgView, layoutParams);
        rollMsgView.setVisibility(View.GONE);

    }

    public void setY() {
        if (rollMsgView == null) return;
        // Example: if 30 dp is 90 px and the portrait height is 1920, the ratio is 1.5 and the bar
        // sits at y = 135.
        int yPx = DensityUtil.dip2px(layoutParamsY);
        double ratio = BigDecimalUtil.div(mScreenHeight, Constants.IS_LANDSCAPE ? 720.0 : 1280.0, 2);
        int top = (int) (yPx * ratio);
        rollMsgView.setY(top);
    }

    public static boolean isShow;

    public void show(boolean isRollMsg) {
        if (AwSDKManage.parentLayout == null || rollMsgView == null) return;
        if (isClickClose) {
            return;
        }
        // Roll mode needs a non-empty list and fixed mode a non-empty text; when they are empty,
        // nothing changes and a hidden bar stays hidden.
        if (isRollMsg) {
            if (!Kits.Empty.check(rollMsgList)) {//有主题可以显示
                rollMsgView.setVisibility(View.VISIBLE);
                startRoll();
            }
        } else {
            if (!Kits.Empty.check(fixedMsg)) {
                rollMsgView.setVisibility(View.VISIBLE);
                tvMsg.setText(fixedMsg);
            }

        }
    }

    public void hide() {
        // Only the visibility changes; the roll task keeps running and keeps changing the text.
        if (AwSDKManage.parentLayout == null) return;
        if (rollMsgView == null) return;
        rollMsgView.setVisibility(View.GONE);
    }

    public void startRoll() {
        // Static guard: only one roll task is ever scheduled per process, whatever the number of
        // instances; it rolls the text of the newest bar. Nothing here cancels it; each tick
        // checks the flags instead.
        rollTvMsg = tvMsg;
        if (isAlreadyStartRoll) return;
        isAlreadyStartRoll = true;

        // The first tick runs at once and later ones 2 s after the previous one ends; each tick
        // posts to the main looper because the text switcher must be changed on the UI thread.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Kits.Empty.check(rollMsgList)) return;
                        if (isClickClose) return;

                        // While a fixed notice is up, ticks are skipped and rollIndex is kept, so
                        // rolling resumes at the same item.
                        if (isFixationNotify) {
                            return;
                        }
                        RollMsgBean.DataBean.ListBean itemBean = rollMsgList.get(rollIndex);

                        // Builds "<account> + verb + <amount>元的红包", with the second verb only when
                        // type is "EXCHANGE"; for account "a1" and amount "5" it is "a1领取了5元的红包".
                        String leftString = itemBean.account + "领取了";
                        if (!Kits.Empty.check(itemBean.type)) {
                            leftString = itemBean.account + (itemBean.type.equals("EXCHANGE") ? "兑换了" : "领取了");
                        }
                        String rightString = itemBean.amount + "元的红包";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(leftString + rightString); //字体前景色改变
                        // The red span covers only the amount, which starts right after the
                        // account and verb.
                        ssb.setSpan(new ForegroundColorSpan(Color.RED), leftString.length(), leftString.length() + itemBean.amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        rollTvMsg.setText(ssb);

                        rollIndex++;
                        if (rollIndex >= rollMsgList.size()) {
                            rollIndex = 0;
                        }
                    }
                });
            }

        }, 0, 2, TimeUnit.SECONDS);
    }

}
