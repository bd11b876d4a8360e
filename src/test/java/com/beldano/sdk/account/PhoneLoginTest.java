/*
 * Logs in by phone twice. The first time, the code is sent, the button shows a 59-second resend
 * countdown, and the captcha the server recorded for the number creates a new LOGIN_PHONE user.
 * The server is then given an MD5 password for that number. After logout, the password mode logs
 * into the same account as LOGIN_PHONE_PWD with new_user 0.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.PhoneLoginDialog;
import com.beldano.sdk.util.MD5Util;

import org.junit.Test;

/** Phone login: send the code, log in by the code, then by password. */
public class PhoneLoginTest extends AccountTestBase {
    private static final String PHONE = "13800138000";

    @Test
    public void sendCodeLogInByCodeThenByPassword() {
        startSdk();
        AwSDKManage.getInstance().startLogin();
        tapRow(waitDialog(MainLoginDialog.class), "手机号登录", "rl_item");
        BaseDialog phone = waitDialog(PhoneLoginDialog.class);
        type(phone, "et_phone", PHONE);
        tap(phone, "tv_send");
        waitFor("code sent", () -> "验证码已发送".equals(lastToast()));
        assertEquals("重新发送(59)", ((TextView) view(phone, "tv_send")).getText().toString());
        // The code typed in is the one the server recorded for this number.
        type(phone, "et_verify", server.lastCaptcha(PHONE));
        tap(phone, "tv_login");
        LoginResultBean.DataBean user = waitUser(2);
        assertEquals(PHONE, user.mobile);
        assertEquals("LOGIN_PHONE", user.type);
        assertEquals(1, user.new_user);

        server.addPhoneAccount(PHONE, MD5Util.md5Encode("phonepw1"));
        AwSDKManage.getInstance().SDKLogout();
        waitUser(1);
        tap(waitDialog(AccountFastLoginDialog.class), "tv_other_login");
        tapRow(waitDialog(MainLoginDialog.class), "手机号登录", "rl_item");
        phone = waitDialog(PhoneLoginDialog.class);
        // bt_pd_login switches the dialog to password entry, which is where et_pw is typed below.
        tap(phone, "bt_pd_login");
        type(phone, "et_phone", PHONE);
        type(phone, "et_pw", "phonepw1");
        tap(phone, "tv_login");
        LoginResultBean.DataBean again = waitUser(2);
        assertEquals(user.account, again.account);
        assertEquals("LOGIN_PHONE_PWD", again.type);
        assertEquals(0, again.new_user);
    }
}
