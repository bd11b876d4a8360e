package com.beldano.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.present.H5JsPresent;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.ResourceUtil;

import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;

/** A new account logged in through the server's register, the float ball, its web panel's bridge. */
public abstract class FloatTestBase extends SdkTestBase {
    protected static final String PWD = "secret01";

    /** After startSdk: startLogin, then an account registered as the register dialog sends it; the ball greets at once. */
    protected LoginResultBean.DataBean loginNewAccount() {
        AwSDKManage.getInstance().startLogin();
        waitDialog(MainLoginDialog.class);
        idleFor(1000); // past ClickUtils' guard on a clock that starts near 0
        LoginRegisterPresent.register("player01", MD5Util.md5Encode(PWD), null, null, "LOGIN_USER");
        return waitUser(2);
    }

    /** The game's activity resumes again (its first resume came before initApplication registered the lifecycle callbacks). */
    protected void front() {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** The roll bar's text switcher, with the two TextViews it swaps between. */
    protected TextSwitcher bar() {
        return activity.getWindow().getDecorView().findViewById(ResourceUtil.getId(activity, "tv_msg"));
    }

    /**
     * Whether either of the bar's TextViews holds the text. (Robolectric's ViewAnimator keeps its own
     * displayed index, so TextSwitcher.setText always fills the same one of the two here.)
     */
    protected boolean barHas(String text) {
        for (int i = 0; i < bar().getChildCount(); i++) {
            if (text.equals(((TextView) bar().getChildAt(i)).getText().toString())) return true;
        }
        return false;
    }

    /** The ball's view: the child of the game's decor view that FloatBall placed by its layout params. */
    protected static View ball() {
        for (int i = 0; i < AwSDKManage.parentLayout.getChildCount(); i++) {
            View c = AwSDKManage.parentLayout.getChildAt(i);
            if (c.getLayoutParams() == FloatBallHelper.get().getLayoutParams()) return c;
        }
        return null;
    }

    /** Taps the ball and returns the object the panel's WebView offers to JS as "awsdk". */
    protected static H5JsPresent openPanel() {
        ball().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        return (H5JsPresent) web().getJavascriptInterface("awsdk");
    }

    /** The X5 WebView falls back to the system one here. */
    protected static org.robolectric.shadows.ShadowWebView web() {
        return shadowOf((android.webkit.WebView) FloatBallHelper.get().webView.getView());
    }

    /** Calls a bridge method on another thread, as the WebView does, then runs what it posted. */
    protected static void bridge(Runnable call) throws Exception {
        CompletableFuture.runAsync(call).get();
        idle();
    }
}
