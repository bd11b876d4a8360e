package com.beldano.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.GameServer;

/**
 * A game that embeds the SDK: the stand-in server, Api pointed at it, an activity, and
 * AwSDKManage's initApplication and init as a game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String APP_ID = "10001";
    protected static final String APP_KEY = "test_app_key";

    protected GameServer server;
    protected Activity activity;
    /** What the game's UserInfoListener received: {dataBean, notifyType}. */
    protected final List<Object[]> userResults = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new GameServer(APP_ID, APP_KEY);
        server.start();
        Api.API_BASE_URL_PHP = server.url();
        Api.API_BASE_URL_GO = server.url();
        Api.PAY_URL = server.url();
        Api.EVENT_URL = server.url() + "api/v1/event";
        Api.CHANNEL_ACTIVE_URL = server.url() + "app_active";
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Starts the game's activity and the SDK as the host would, with permissions granted. */
    protected void startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_NUMBERS",
                "android.permission.MANAGE_EXTERNAL_STORAGE");
        // Android hands a new connectivity receiver the sticky CONNECTIVITY_ACTION broadcast.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AwSDKManage.getInstance().initApplication(app);
        AwSDKManage.getInstance().init(activity, APP_ID, APP_KEY, false,
                (dataBean, notifyType) -> userResults.add(new Object[]{dataBean, notifyType}));
        idle();
    }

    /** The phone has Alipay, which opens alipays:// links. */
    protected static void installAlipay() {
        install(new ComponentName("com.eg.android.AlipayGphone", "AlipayEntry"), "alipays");
    }

    /** The phone has a browser, which opens http(s) links. */
    protected static void installBrowser() {
        install(new ComponentName("com.example.browser", "Browser"), "http", "https");
    }

    /** The phone has an app that views links of these schemes. */
    private static void install(ComponentName app, String... schemes) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, filter);
    }

    /** Runs posted main-looper work until the condition holds, for at most 10 s. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The SDK dialog of that class that is open, or null. */
    protected static BaseDialog dialog(Class<?> type) {
        for (BaseDialog d : DialogManage.getAllDialog()) {
            if (d.className.equals(type.getName()) && d.isShowing()) return d;
        }
        return null;
    }

    protected BaseDialog waitDialog(Class<?> type) {
        waitFor(type.getSimpleName(), () -> dialog(type) != null);
        return dialog(type);
    }

    protected static <T extends View> T view(BaseDialog d, String id) {
        return d.findViewById(ResourceUtil.getId(d.getContext(), id));
    }

    protected static void type(BaseDialog d, String id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    protected static void click(BaseDialog d, String id) {
        view(d, id).performClick();
        idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last user the game was told of with that type, waiting for it. */
    protected LoginResultBean.DataBean waitUser(int notifyType) {
        waitFor("UserInfoListener type " + notifyType, () -> lastType() == notifyType);
        return (LoginResultBean.DataBean) userResults.get(userResults.size() - 1)[0];
    }

    protected int lastType() {
        return userResults.isEmpty() ? -1 : (int) userResults.get(userResults.size() - 1)[1];
    }
}
