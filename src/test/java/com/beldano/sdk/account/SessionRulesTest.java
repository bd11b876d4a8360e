/*
 * Checks that a stored token the server no longer accepts ends the session without fuss.
 * startLogin still offers the stored account in the fast-login dialog and clears the saved token.
 * The game gets no login result, and no already-logged-in hint appears.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

/** The 401 rule a login session rests on. */
public class SessionRulesTest extends AccountTestBase {

    @Test
    public void staleTokenAsksLoginQuietly() throws Exception {
        startSdk();
        LoginResultBean.DataBean user = storedVisitor();
        get("User/logout?token=" + user.token);
        AwSDKManage.getInstance().startLogin();
        // 401 on User/refresh: the stored account stays offered, without a token, and the game is not told.
        BaseDialog fast = waitDialog(AccountFastLoginDialog.class);
        assertEquals(user.show_account, ((TextView) view(fast, "tv_account")).getText().toString());
        // The token is emptied, not left in place, so the next startLogin does not try the dead
        // token again.
        assertEquals("", MMKVUtils.getToken());
        assertTrue(userResults.isEmpty());
        assertNull(dialog(AlreadyLoginHintDialog.class));
    }
}
