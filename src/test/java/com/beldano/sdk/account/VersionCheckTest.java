/*
 * Tests the version check that startLogin runs before any login dialog. With the test server down
 * the check fails and the retry dialog appears. Once the server is back and reports version 2.1.0,
 * retrying shows the update dialog, and cancelling it lets the main login dialog follow.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.RegainVersionCheckDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

/** The version check at startLogin: retry dialog on failure, update dialog, then login. */
public class VersionCheckTest extends AccountTestBase {

    @Test
    public void failedCheckOffersRetryThenUpdateDialogThenLogin() {
        startSdk();
        // The config must already be stored before the server goes down, so that the version check
        // is the request that fails.
        waitFor("config", () -> MMKVUtils.getSdkConfig() != null);
        server.down = true;
        AwSDKManage.getInstance().startLogin();
        BaseDialog regain = waitDialog(RegainVersionCheckDialog.class);

        server.down = false;
        server.setUpdate("2.1.0", server.url() + "app.apk", 1);
        tap(regain, "tv_regain");
        BaseDialog update = waitDialog(VersionUpdateDialog.class);
        assertEquals("发现新版本：v2.1.0", ((TextView) view(update, "tv_title")).getText().toString());
        assertEquals("新版本 2.1.0", ((TextView) view(update, "tv_msg")).getText().toString());
        // The cancel button has to be visible for the tap below to skip the update and reach the
        // login dialog.
        assertEquals(View.VISIBLE, view(update, "tv_cancel").getVisibility());
        tap(update, "tv_cancel");
        waitDialog(MainLoginDialog.class);
    }
}
