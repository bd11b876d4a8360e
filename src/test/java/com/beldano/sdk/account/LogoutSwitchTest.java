/*
 * Starts with a visitor session stored as if by an earlier launch, so startLogin reports type 2
 * for it. SDKLogout then tells the game type 1 with a null user, revokes the token through
 * User/logout, empties it, and offers the stored account again. After logging back in, the H5
 * bridge's changeLogin brings up SwitchAccountDialog, and confirming it logs out a second time.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.SwitchAccountDialog;
import com.beldano.sdk.ui.present.H5JsPresent;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

/** SDKLogout and the user centre's switch-account dialog tell the game type 1 and show login again. */
public class LogoutSwitchTest extends AccountTestBase {

    @Test
    public void logoutAndSwitchAccountNotifyGameAndShowLogin() throws Exception {
        startSdk();
        storedVisitor();
        AwSDKManage.getInstance().startLogin();
        LoginResultBean.DataBean user = waitUser(2);

        AwSDKManage.getInstance().SDKLogout();
        assertNull(waitUser(1));
        waitDialog(AccountFastLoginDialog.class);
        waitFor("token revoked", () -> count("User/logout") == 1);
        assertEquals("", MMKVUtils.getToken());

        tap(dialog(AccountFastLoginDialog.class), "tv_login");
        assertEquals(user.account, waitUser(2).account);
        assertNull(dialog(AccountFastLoginDialog.class));
        // The H5 user centre calls awsdk.changeLogin() on the WebView's bridge thread.
        Thread bridge = new Thread(() -> new H5JsPresent(activity).changeLogin());
        bridge.start();
        bridge.join();
        tap(waitDialog(SwitchAccountDialog.class), "tv_confirm");
        assertNull(waitUser(1));
        waitDialog(AccountFastLoginDialog.class);
        assertNull(dialog(SwitchAccountDialog.class));
        // One User/logout each, for SDKLogout and for the switch.
        assertEquals(2, count("User/logout"));
    }
}
