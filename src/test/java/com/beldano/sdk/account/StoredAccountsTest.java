/*
 * Follows one device with two stored visitor accounts through a whole round. startLogin resumes
 * the second account, b, by itself with a new token, and the already-logged-in hint closes on its
 * own. After SDKLogout the fast-login dialog offers b, switches to a from its account list,
 * deletes b from that list and logs in as a.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

/** A stored token logs in by itself; the stored-account dialog picks and deletes accounts. */
public class StoredAccountsTest extends AccountTestBase {

    @Test
    public void storedTokenLogsInThenPickAndDeleteStoredAccounts() throws Exception {
        startSdk();
        LoginResultBean.DataBean a = storedVisitor();
        LoginResultBean.DataBean b = storedVisitor();
        AwSDKManage.getInstance().startLogin();
        BaseDialog hint = waitDialog(AlreadyLoginHintDialog.class);
        LoginResultBean.DataBean user = waitUser(2);
        assertEquals(b.account, user.account);
        // A different token shows the session was renewed by the server rather than reused as
        // stored.
        assertNotEquals(b.token, user.token);
        assertEquals(b.show_account, text(hint, "tv_account"));
        // The hint has closed by itself within 1.5 s, with no tap.
        idleFor(1500);
        assertNull(dialog(AlreadyLoginHintDialog.class));

        AwSDKManage.getInstance().SDKLogout();
        waitUser(1);
        BaseDialog fast = waitDialog(AccountFastLoginDialog.class);
        assertEquals(b.show_account, text(fast, "tv_account"));
        // The account list is opened again before each row tap, because picking a row changes the
        // shown account.
        tap(fast, "iv_next");
        tapRow(fast, a.show_account, null);
        assertEquals(a.show_account, text(fast, "tv_account"));
        tap(fast, "iv_next");
        // The delete button inside b's row removes b from storage, so only a is left below.
        tapRow(fast, b.show_account, "iv_delete");
        assertEquals(1, MMKVUtils.getUserInfoList().size());
        assertEquals(a.account, MMKVUtils.getUserInfoList().get(0).account);
        tap(fast, "tv_login");
        assertEquals(a.account, waitUser(2).account);
    }

    private static String text(BaseDialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }
}
