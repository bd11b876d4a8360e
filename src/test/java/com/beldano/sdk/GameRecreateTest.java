package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The game's activity is replaced by a new one, which gets its own ball, web panel and rolling bar. */
public class GameRecreateTest extends FloatTestBase {

    @Test
    public void newActivityGetsBallPanelAndRollingBar() {
        server.config.getJSONObject("broadcast").put("is_open", 1);
        server.rollMsgs.add(JSONObject.parseObject("{account:'玩家甲',type:'EXCHANGE',amount:'5.00'}"));
        startSdk();
        loginNewAccount();
        openPanel();
        Object firstPage = FloatBallHelper.get().webView;

        // The game's activity goes (onDestroy forwarded); a new one starts the SDK and shows the ball.
        AwSDKManage.getInstance().onDestroy();
        idle();
        activity.finish();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AwSDKManage.getInstance().init(activity, APP_ID, APP_KEY, false, (dataBean, notifyType) -> { });
        idle();
        AwSDKManage.getInstance().showFloatBall();
        idle();

        assertEquals(View.VISIBLE, ball().getVisibility());
        openPanel();
        assertTrue(FloatBallHelper.get().webDialog.isShowing());
        assertNotSame(firstPage, FloatBallHelper.get().webView);
        assertEquals(server.url() + "h5/menu?token=" + MMKVUtils.getToken() + "&gravity=bottom", web().getLastLoadedUrl());
        waitFor("new bar rolls", () -> barHas("玩家甲兑换了5.00元的红包"));
    }
}
