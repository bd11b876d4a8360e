/*
 * Drives the float ball end to end in one test: the game hides and shows it, the broadcast bar
 * rolls the server's messages, a tap opens the web panel, and each bridge method that opens no
 * dialog is called from another thread through bridge, which then idles the main looper so posted
 * work has run before each assert. Visibility set by the bridge outranks the game's own calls, and
 * loginFailure ends with the account logged out and the fast login dialog back.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.present.H5JsPresent;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The ball from the game's API, the web panel, and the bridge methods that open no dialog. */
@Config(qualifiers = "w360dp-h640dp")
public class FloatBallTest extends FloatTestBase {

    @Test
    public void gameShowsAndHidesBallItsTapOpensWebPanelAndBridgeActs() throws Exception {
        // With the broadcast switch on in the config, the SDK asks for roll messages at login, and
        // the two queued items are the answer it gets.
        server.config.getJSONObject("broadcast").put("is_open", 1);
        server.rollMsgs.add(JSONObject.parseObject("{account:'玩家甲',type:'EXCHANGE',amount:'5.00'}"));
        server.rollMsgs.add(JSONObject.parseObject("{account:'玩家乙',type:'RED',amount:'1.88'}"));
        startSdk();
        loginNewAccount();
        View ball = ball();
        assertEquals(View.VISIBLE, ball.getVisibility());
        AwSDKManage.getInstance().hintFloatBall();
        idle();
        assertEquals(View.GONE, ball.getVisibility());
        AwSDKManage.getInstance().showFloatBall();
        idle();
        assertEquals(View.VISIBLE, ball.getVisibility());

        // Broadcast/info, asked at login, rolls its items across the bar every 2 s.
        View bar = (View) bar().getParent();
        // The bar's text is built from the item's account, type and amount fields, so this wait
        // also checks how an EXCHANGE item is worded.
        waitFor("first item", () -> "玩家甲兑换了5.00元的红包".equals(((TextView) bar().getCurrentView()).getText().toString()));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The second item may sit in either child of the switcher, so the check looks at both
        // rather than at the current view.
        waitFor("second item", () -> barHas("玩家乙领取了1.88元的红包"));

        H5JsPresent js = openPanel();
        FloatBallHelper fb = FloatBallHelper.get();
        assertTrue(fb.webDialog.isShowing());
        assertEquals(View.GONE, ball.getVisibility());
        // The panel's URL carries the current login token and the bottom gravity; while the panel
        // shows, the ball stays hidden.
        assertEquals(server.url() + "h5/menu?token=" + MMKVUtils.getToken() + "&gravity=bottom", web().getLastLoadedUrl());
        assertNotNull(js);

        bridge(() -> js.toast("来自H5"));
        assertEquals("来自H5", lastToast());
        bridge(() -> js.reportEvent("{\"event\":\"h5_open_gift\"}"));
        // A reported event may still be in the local queue or already uploaded, so the check joins
        // the stored list with the events the server received.
        assertTrue((FastJsonUtils.toJson(MMKVUtils.getLocalEventList(false)) + server.events).contains("h5_open_gift"));
        bridge(() -> js.syncPassWord("0123abcd"));
        assertEquals("0123abcd", MMKVUtils.getUserInfo().pwd);
        installBrowser();
        bridge(() -> js.openBrowser("https://example.com/gift"));
        assertEquals("https://example.com/gift", shadowOf(activity).getNextStartedActivity().getDataString());
        // The package is not installed, so startApplication falls back to an ACTION_VIEW intent on
        // the given URL.
        bridge(() -> js.startApplication("com.example.notinstalled", "https://example.com/app"));
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/app", browse.getAction() + " " + browse.getDataString());
        bridge(() -> js.share("weixin"));
        // WeChat is not installed here, so share only shows the not-installed toast.
        assertEquals("您没有安装微信，请先安装", lastToast());

        // Tapping above the panel closes it and brings the ball back. Once frames have laid the views
        // out, touching them from the bridge's thread throws, as on a device.
        fb.webDialog.findViewById(ResourceUtil.getId(activity, "float_layout")).performClick();
        idleFor(100);
        assertEquals(View.VISIBLE, ball.getVisibility());
        bridge(js::closeFloatBall);
        assertEquals(View.GONE, ball.getVisibility());
        AwSDKManage.getInstance().showFloatBall();
        idle();
        // After the bridge hides the ball, the game's showFloatBall leaves it hidden; only the
        // bridge's own showFloatBall brings it back.
        assertEquals("H5 closed it; the game cannot show it", View.GONE, ball.getVisibility());
        bridge(js::showFloatBall);
        assertEquals(View.VISIBLE, ball.getVisibility());

        // The player closes the roll bar; H5 asks again (self=1) and the bar is back.
        bar.findViewById(ResourceUtil.getId(activity, "iv_close")).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // queryRollMsg asks the server again, and the bar becomes visible only once the answer
        // arrives, hence the wait.
        bridge(js::queryRollMsg);
        waitFor("roll bar again", () -> bar.getVisibility() == View.VISIBLE);

        bridge(js::loginFailure);
        assertEquals("登录失效", lastToast());
        // After loginFailure no user is reported within the wait, the fast login dialog opens and
        // the ball stays hidden.
        assertNull(waitUser(1));
        assertNotNull(waitDialog(AccountFastLoginDialog.class));
        assertEquals(View.GONE, ball.getVisibility());
    }
}
