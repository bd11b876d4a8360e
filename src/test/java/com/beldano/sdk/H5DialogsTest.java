/*
 * Opens the web panel for a freshly registered account and, for each bridge method that leads to a
 * dialog, fills the dialog's fields, clicks its action and checks the toast, the stored user info
 * or the game callback. All steps share one login and one bridge object, so later checks rest on
 * earlier ones: the phone bound first makes the second bindPhone only report it, and
 * changePassword must be given the PWD used at registration.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.AlterPWDialog;
import com.beldano.sdk.ui.dialog.AuthNameDialog;
import com.beldano.sdk.ui.dialog.BindPhoneDialog;
import com.beldano.sdk.ui.dialog.SetAccountAliasDialog;
import com.beldano.sdk.ui.dialog.ShowHintMsgDialog;
import com.beldano.sdk.ui.present.H5JsPresent;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** Each bridge method of the web panel that opens a dialog, grouped by that dialog, carried through. */
public class H5DialogsTest extends FloatTestBase {

    @Test
    public void bridgeMethodsOpenTheirDialogsAndTheDialogsDoTheirWork() throws Exception {
        startSdk();
        loginNewAccount();
        AtomicInteger auths = new AtomicInteger();
        // Counts each time the SDK tells the game the user is authenticated; certification should
        // bring it to 1 and isCertification to 2.
        AwSDKManage.getInstance().setUserAuthListener(auths::incrementAndGet);
        H5JsPresent js = openPanel();

        // certification → my/info says uncertified → AuthNameDialog → Name/auth; isCertification tells the game.
        bridge(js::certification);
        BaseDialog d = waitDialog(AuthNameDialog.class);
        type(d, "et_name", "张三");
        type(d, "et_idcard", "11010519491231002X");
        click(d, "tv_certification");
        waitFor("isAuth", () -> auths.get() == 1);
        assertEquals("实名认证成功", lastToast());
        bridge(js::isCertification);
        waitFor("isAuth again", () -> auths.get() == 2);

        // bindPhone → BindPhoneDialog → code and User/bindPhone; asked again it only says so.
        bridge(js::bindPhone);
        d = waitDialog(BindPhoneDialog.class);
        type(d, "et_phone", "13800001111");
        click(d, "tv_send");
        // The test server records the captcha it issued for this number, and the test types that
        // value back.
        waitFor("code sent", () -> server.lastCaptcha("13800001111") != null);
        type(d, "et_verify", server.lastCaptcha("13800001111"));
        click(d, "tv_bind");
        waitFor("bound", () -> "绑定成功".equals(lastToast()));
        bridge(js::bindPhone);
        // The second bindPhone opens no dialog and only toasts that a phone is already bound.
        waitFor("already bound", () -> "已绑定手机号".equals(lastToast()));

        // bindWX without a WeChat app id fetches it first (WeChat itself is not installed here).
        bridge(js::bindWX);
        // No WeChat app id is known yet, so bindWX fetches one first; the wait ends when the SDK's
        // constant equals the value the server hands out.
        waitFor("wx app id", () -> server.wxAppId.equals(Constants.WX_APP_ID));

        bridge(js::setAccountAlias);
        d = waitDialog(SetAccountAliasDialog.class);
        type(d, "et_account_alias", "剑客小明");
        click(d, "tv_alter");
        waitFor("alias", () -> "账号名称修改成功".equals(lastToast()));
        assertEquals("剑客小明", MMKVUtils.getUserInfo().show_account);

        bridge(js::changePassword);
        d = waitDialog(AlterPWDialog.class);
        type(d, "et_old_pw", PWD);
        type(d, "et_new_pw", "newpass1");
        type(d, "et_again_pw", "newpass1");
        click(d, "tv_alter");
        waitFor("password", () -> "修改密码成功".equals(lastToast()));
        // The stored password is the MD5 of the new one, the same form registration stored PWD in.
        assertEquals(MD5Util.md5Encode("newpass1"), MMKVUtils.getUserInfo().pwd);

        bridge(js::showHintMsg);
        TextView sdkVersion = view(waitDialog(ShowHintMsgDialog.class), "tv_sdk_version_name");
        assertTrue(sdkVersion.getText().toString().endsWith("2.0.4"));
    }
}
