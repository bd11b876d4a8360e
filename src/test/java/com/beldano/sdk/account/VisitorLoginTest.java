/*
 * With is_fast_login set in the server config, startLogin creates a visitor account and never
 * shows the main login dialog. The success dialog shows the account and the plain password, and
 * the stored pwd is the MD5 of that text. The dialog closes by itself within three seconds, and a
 * reused instance closes again after each later show.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.FastLoginSuccessDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.util.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** With is_fast_login a visitor account is made at startLogin and its password shown. */
public class VisitorLoginTest extends AccountTestBase {

    @Test
    public void fastLoginMakesVisitorAndShowsItsPassword() {
        server.config.getJSONObject("switch_data").put("is_fast_login", 1);
        ShadowEnvironment.addExternalDir("emulated/0");
        startSdk();
        idleFor(1000);
        AwSDKManage.getInstance().startLogin();
        LoginResultBean.DataBean user = waitUser(2);
        assertEquals("LOGIN_VISITOR", user.type);
        assertEquals(1, user.new_user);
        BaseDialog shown = waitDialog(FastLoginSuccessDialog.class);
        assertEquals(user.show_account, ((TextView) view(shown, "tv_account")).getText().toString());
        String pw = ((TextView) view(shown, "tv_pw")).getText().toString();
        // The dialog shows the plain password while the login result holds only its MD5 hash, so
        // hashing the shown text must give user.pwd.
        assertEquals(user.pwd, MD5Util.md5Encode(pw));
        assertNull(dialog(MainLoginDialog.class));

        // Three seconds match the countdown from 3, after which the dialog has closed itself.
        idleFor(3000);
        assertNull(dialog(FastLoginSuccessDialog.class));

        // The same dialog shown again counts down from 3 again and closes.
        FastLoginSuccessDialog again = new FastLoginSuccessDialog();
        // Each show gets four one-second ticks, one more than the countdown. The first show has
        // therefore closed before the second begins, and the final check proves the restarted
        // countdown also reached its end.
        for (int shows = 0; shows < 2; shows++) {
            again.show(user.new_user_pwd);
            for (int s = 0; s < 4; s++) idleFor(1000); // one tick a second
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
