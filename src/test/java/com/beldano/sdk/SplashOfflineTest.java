/*
 * Runs a launch whose config carries an adv block and single-game mode with no_network_time set to
 * 2. The splash counts down, opens the ad's jump_url in a browser when its image is tapped, and
 * holds startLogin back so that game_version is not requested until the splash is skipped; front()
 * and loginNewAccount() follow. Losing the network then brings up NetworkHintDialog, whose retry
 * only toasts while offline, and the dialog closes once the saved network info is restored.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.NetworkHintDialog;
import com.beldano.sdk.ui.dialog.SplashDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The config's splash ad ahead of the version check, then in single-game mode the offline notice. */
public class SplashOfflineTest extends FloatTestBase {

    @Test
    public void splashAdHoldsLoginBackThenSingleGameShowsOfflineNotice() {
        server.config.put("adv", JSONObject.parseObject("{is_show:true,img_full:'',img_normal:'',"
                + "jump_url:'https://example.com/ad',package_name:'com.example.adgame'}"));
        server.config.getJSONObject("arder").fluentPut("is_arder", 1).put("no_network_time", 2);
        startSdk();
        BaseDialog splash = waitDialog(SplashDialog.class);
        idleFor(1000);
        assertEquals("counting down from 5", "跳过广告 3", ((TextView) view(splash, "tv_skip")).getText().toString());
        // A browser is installed just before the tap so jump_url has an app that can open it;
        // com.example.adgame is not installed, so the page opens instead.
        installBrowser();
        click(splash, "iv_splash");
        assertEquals("the ad's app is not installed: its page", "https://example.com/ad",
                shadowOf(activity).getNextStartedActivity().getDataString());
        AwSDKManage.getInstance().startLogin();
        idle();
        // startLogin called during the splash has sent no game_version request yet.
        assertFalse(server.paths.contains("game_version"));
        click(splash, "tv_skip");
        front();
        loginNewAccount();

        // Offline while logged in and in front: after no_network_time seconds the notice, which stays while offline.
        ShadowConnectivityManager net = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // The online network info is kept so that restoring it can end the outage.
        NetworkInfo online = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        BaseDialog offline = waitDialog(NetworkHintDialog.class);
        idleFor(1000);
        click(offline, "tv_regain");
        // The retry is refused while offline and the notice stays up.
        assertEquals("网络错误", lastToast());
        assertTrue(offline.isShowing());
        net.setActiveNetworkInfo(online);
        waitFor("notice closed when back online", () -> !offline.isShowing());
    }
}
