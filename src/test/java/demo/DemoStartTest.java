package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.beldano.sdk.SdkTestBase;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.ui.dialog.MainLoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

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
        Intent video = shadowOf(main).getNextStartedActivity();
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        v.findViewById(androidx.core.R.id.video_skip1).performClick();
        assertTrue(v.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("DemoMainActivity").stream().anyMatch(l -> l.msg.equals("onVideoClose:video")));
        waitDialog(MainLoginDialog.class);
    }
}
