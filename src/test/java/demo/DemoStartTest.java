/*
 * Starts the demo as Android would: MainActivity starts VideoActivity, and skipping the video
 * finishes it, logs onVideoClose once and brings up the SDK login dialog. A second VideoActivity
 * then has its surface destroyed and recreated, which must end the first player and start a new
 * one. Back before the video ends, then teardown, ends that player and logs the close exactly once
 * more. startServer is overridden so the test server signs with the demo's own app id and key, and
 * every API URL points at it.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalnovex.xjljjzl.R;

import com.beldano.sdk.SdkTestBase;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.ui.dialog.MainLoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import demo.xkl.VideoActivity;
import stubserver.GameServer;

/** The demo as Android starts it: MainActivity, its VideoActivity, skip, then the SDK's login. */
public class DemoStartTest extends SdkTestBase {
    protected MainActivity main;

    /** The demo signs with its own app key. */
    @Override
    public void startServer() throws Exception {
        server = new GameServer(MainActivity.APP_ID, MainActivity.APP_KEY);
        server.start();
        // The chained assignment points the PHP, Go and payment base URLs all at the one test
        // server.
        Api.API_BASE_URL_PHP = Api.API_BASE_URL_GO = Api.PAY_URL = server.url();
        Api.EVENT_URL = server.url() + "api/v1/event";
        Api.CHANNEL_ACTIVE_URL = server.url() + "app_active";
    }

    @Test
    public void videoCloseReachesOnVideoCloseAndLoginDialogFollows() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_NUMBERS",
                "android.permission.MANAGE_EXTERNAL_STORAGE");
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Replays the very Intent MainActivity fired, so VideoActivity gets the same extras it
        // would on a device.
        Intent video = shadowOf(main).getNextStartedActivity();
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        v.findViewById(R.id.video_skip1).performClick();
        assertTrue(v.isFinishing());
        assertEquals(1, closes());
        waitDialog(MainLoginDialog.class);

        // Shown again: its surface goes and comes back, then the player leaves with back before the timer.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every source reports 12 seconds, so playback is still running when back is pressed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12_000, 0));
        // Players are collected in creation order: index 0 is the one for the first surface, index
        // 1 the one after the surface came back.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<VideoActivity> again = Robolectric.buildActivity(VideoActivity.class, video).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) again.get().findViewById(R.id.video_view1)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceDestroyed(holder);
            c.surfaceCreated(holder);
        }
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        again.get().onBackPressed();
        // After back, the full pause, stop and destroy must not report a second close, which the
        // count below checks.
        again.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertEquals("reported at once, and once", 2, closes());
    }

    /**
     * ShadowLog keeps every log line of the test, so the count is cumulative: 1 after the skip, 2
     * after the second video.
     */
    private static long closes() {
        return ShadowLog.getLogsForTag("DemoMainActivity").stream().filter(l -> l.msg.equals("onVideoClose:video")).count();
    }
}
