/*
 * Starts the SDK and checks that init requests App/v8/config, caches the result and fills the pay
 * type list from it, then that startLogin requests game_version and shows the login dialog, whose
 * service and privacy links open dialogs showing config values.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.AgreementDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.ServiceDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initFetchesAppliesAndCachesConfigThenStartLoginShowsLoginDialog() {
        server.config.getJSONObject("kefu").put("qq", "800012345");
        startSdk();
        waitFor("config cached", () -> MMKVUtils.getSdkConfig() != null);
        assertTrue(server.paths.contains("App/v8/config"));
        // Constants.PAY_TYPE_LIST is filled from the fetched config, so its size matches the
        // config's pay_type array.
        assertEquals(server.config.getJSONArray("pay_type").size(), Constants.PAY_TYPE_LIST.size());

        AwSDKManage.getInstance().startLogin();
        BaseDialog login = waitDialog(MainLoginDialog.class);
        assertTrue(server.paths.contains("game_version"));

        // The login dialog's service and agreement links open their dialogs (no other test opens them).
        idleFor(1000); // ClickUtils counts from a clock that starts near 0
        click(login, "tv_service");
        BaseDialog service = waitDialog(ServiceDialog.class);
        // The QQ number put into the config's kefu object shows in the service dialog, while the
        // WeChat row stays hidden.
        assertEquals("800012345", ((TextView) view(service, "tv_qq_number")).getText().toString());
        assertEquals(View.GONE, view(service, "wx").getVisibility());
        // Another second must pass before the next tap, or the click guard drops it.
        idleFor(1000);
        click(login, "tv_privacy");
        assertEquals("隐私策略", ((TextView) view(waitDialog(AgreementDialog.class), "tv_name")).getText().toString());
    }
}
