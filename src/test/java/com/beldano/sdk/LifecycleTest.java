/*
 * Follows the game's lifecycle calls through the SDK after a visitor login. A local TCP listener
 * is named in the server config as the socket address, so the SDK's connection lands there. Pause
 * hides each shown dialog and a focus gain shows it again, onActivityResult reaches the web
 * panel's file chooser, and onDestroy dismisses every dialog, hides the ball, closes the socket
 * and unregisters the network receiver.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;
import com.beldano.sdk.receiver.NetworkReceiver;
import com.beldano.sdk.ui.DialogManage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class LifecycleTest extends EventsTestBase {

    @Test
    public void pauseHidesFocusShowsResultReachesWebViewDestroyReleasesAll() throws Exception {
        // Port 0 takes a free port, and the 10 s timeouts make accept and read fail instead of
        // hanging if the SDK never connects or never closes.
        ServerSocket tcp = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        tcp.setSoTimeout(10_000);
        server.setSocket("127.0.0.1", tcp.getLocalPort());
        startAndLogin();
        Socket socket = tcp.accept();
        socket.setSoTimeout(10_000);
        AwSDKManage.getInstance().showFloatBall();
        idle();
        ViewGroup root = AwSDKManage.parentLayout;
        View ball = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            // The ball is taken as the last ImageView child of the SDK's parent layout.
            ball = root.getChildAt(i) instanceof ImageView ? root.getChildAt(i) : ball;
        }
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // An ACTION_DOWN and an ACTION_UP at the same point make a tap, which opens the web
            // panel.
            ball.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
        }
        idle();
        // The dialogs are copied now because onDestroy empties DialogManage's list, and the later
        // checks need the same dialog objects.
        List<BaseDialog> shown = new ArrayList<>(DialogManage.getAllDialog());
        assertTrue(shown.contains(FloatBallHelper.get().webDialog));

        AwSDKManage.getInstance().onWindowFocusChanged(true);
        idle();
        AwSDKManage.getInstance().onPause();
        idle();
        // onPause hides each dialog, and the focus gain that follows shows each again.
        shown.forEach(d -> assertFalse(d.className, d.isShowing()));
        AwSDKManage.getInstance().onWindowFocusChanged(true);
        idle();
        shown.forEach(d -> assertTrue(d.className, d.isShowing()));

        // The H5 page asks for a file; the game hands its activity result to the SDK.
        WebView page = (WebView) FloatBallHelper.get().webView.getView();
        Uri[][] picked = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, null);
        // The chooser is started for a result with request code 10086, and passing that code to
        // onActivityResult routes the picked Uri back to the page's callback.
        assertEquals(10086, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri file = Uri.parse("content://media/external/images/1");
        AwSDKManage.getInstance().onActivityResult(10086, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);

        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // With a second activity set up and resumed, the lifecycle callbacks report the app in
        // front.
        assertTrue(AWActivityLifecycleCallbacks.isFront);
        assertTrue(receivers() > 0);
        AwSDKManage.getInstance().onDestroy();
        idle();
        assertTrue(DialogManage.getAllDialog().isEmpty());
        shown.forEach(d -> assertFalse(d.className, d.isShowing()));
        assertEquals(View.GONE, ball.getVisibility());
        InputStream in = socket.getInputStream();
        // Reading until -1 shows the SDK closed its end of the socket on destroy; any bytes before
        // the end are skipped.
        while (in.read() != -1) {
            // heartbeats and reports sent before the close
        }
        assertEquals(0, receivers());
        other.pause();
        assertTrue(AWActivityLifecycleCallbacks.isFront);
    }

    /**
     * Counts only NetworkReceiver registrations on the application, so other receivers do not
     * change the comparison before and after onDestroy.
     */
    private static long receivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof NetworkReceiver).count();
    }
}
