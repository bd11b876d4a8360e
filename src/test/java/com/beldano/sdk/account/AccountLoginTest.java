/*
 * Walks a player through account registration and login, using AccountTestBase's spaced taps. An
 * empty account is refused locally. Registering a name that contains a space, a plus sign and an
 * ampersand gives a new user reported as type 2. After logout, a 5-character password is refused
 * before any request is made. A wrong password reaches the server and ends in a type 1 notice, and
 * the right password logs the same account back in.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AccountLoginDialog;
import com.beldano.sdk.ui.dialog.AccountRegisterDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;

import org.junit.Test;

/** Register an account, then account login (empty account, short and wrong password). */
public class AccountLoginTest extends AccountTestBase {
    /**
     * The space, plus and ampersand would break a query string if they were sent unencoded, and
     * the same name has to come back as user.account.
     */
    private static final String NAME = "玩家 a+b&c";

    @Test
    public void registerThenLogInRefusingEmptyShortAndWrong() {
        startSdk();
        AwSDKManage.getInstance().startLogin();
        tapRow(waitDialog(MainLoginDialog.class), "账号登录", "rl_item");
        BaseDialog login = waitDialog(AccountLoginDialog.class);
        tap(login, "tv_login");
        assertEquals("请输入账号", lastToast());
        tap(login, "tv_register");
        BaseDialog register = waitDialog(AccountRegisterDialog.class);
        type(register, "et_account", NAME);
        type(register, "et_pw", "secret12");
        tap(register, "tv_register");
        LoginResultBean.DataBean user = waitUser(2);
        assertEquals(NAME, user.account);
        assertEquals(1, user.new_user);
        assertEquals("注册成功", lastToast());
        assertNull(dialog(AccountRegisterDialog.class));

        AwSDKManage.getInstance().SDKLogout();
        waitUser(1);
        login = accountLogin();
        type(login, "et_account", NAME);
        type(login, "et_pw", "12345");
        tap(login, "tv_login");
        assertEquals("请输入6-18位的密码", lastToast());
        type(login, "et_pw", "secret13");
        tap(login, "tv_login");
        // The wrong password brings a third UserInfoListener call, after register (2) and logout
        // (1), and that call is of type 1.
        waitFor("401 logout", () -> userResults.size() == 3);
        assertEquals(1, lastType());
        assertEquals("密码错误", lastToast());
        // Only the registration and the wrong-password login reached the server; the empty account
        // and the 5-character password were refused before any request was sent.
        assertEquals(2, count("Login/v3/unified") + count("Reg/v3/unified"));

        login = accountLogin();
        type(login, "et_account", NAME);
        type(login, "et_pw", "secret12");
        tap(login, "tv_login");
        user = waitUser(2);
        assertEquals(NAME, user.account);
        assertEquals("登录成功", lastToast());
    }

    /** From the stored-account dialog that a logout leaves, through "other ways" to account login. */
    private BaseDialog accountLogin() {
        tap(waitDialog(AccountFastLoginDialog.class), "tv_other_login");
        tapRow(waitDialog(MainLoginDialog.class), "账号登录", "rl_item");
        return waitDialog(AccountLoginDialog.class);
    }
}
