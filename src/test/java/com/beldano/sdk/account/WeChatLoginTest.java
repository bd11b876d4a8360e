/*
 * Runs WeChat login with a fake WeChat package installed. Choosing 微信登录 makes the SDK load the
 * WeChat app id from the server, then the game's WXEntryActivity receives an authorisation code. A
 * new WeChat user gets a phone-binding dialog that cannot be closed. A wrong captcha is refused by
 * toast and the right one binds the phone and logs in. After logout the same code logs the same
 * account in without binding again.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.BindPhoneDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.dalnovex.xjljjzl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdk.weichat.extension.WeChatExtension;

/** WeChat login through the game's WXEntryActivity; a 406 binds a phone first. */
public class WeChatLoginTest extends AccountTestBase {
    private static final String PHONE = "13900139000";

    @Test
    public void weChatCodeNeedsPhoneBindThenLogsIn() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0102")};
        startSdk();
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        AwSDKManage.getInstance().startLogin();
        tapRow(waitDialog(MainLoginDialog.class), "微信登录", "rl_item");
        // The SDK sets up its WeChat API only after the login type is chosen, so the test waits
        // for it before WeChat can answer.
        waitFor("WeChat app id", () -> WeChatExtension.api != null);
        assertEquals(server.wxAppId, Constants.WX_APP_ID);

        weChatAnswers("code-1");
        BaseDialog bind = waitDialog(BindPhoneDialog.class);
        assertEquals("首次微信登录，需要您绑定手机号", ((TextView) view(bind, "tv_hint")).getText().toString());
        // The close button is hidden, so binding cannot be skipped on a first WeChat login.
        assertEquals(View.INVISIBLE, view(bind, "iv_close").getVisibility());
        type(bind, "et_phone", PHONE);
        tap(bind, "tv_send");
        waitFor("code sent", () -> "验证码已发送".equals(lastToast()));
        // The test server keeps the last captcha it sent for each phone, which lets the test type
        // the real one.
        String code = server.lastCaptcha(PHONE);
        // Picks a code that surely differs from the real one: a real 111111 gives 222222, anything
        // else gives 111111.
        type(bind, "et_verify", code.equals("111111") ? "222222" : "111111");
        tap(bind, "tv_bind");
        waitFor("wrong code refused", () -> "验证码错误".equals(lastToast()));
        type(bind, "et_verify", code);
        tap(bind, "tv_bind");
        LoginResultBean.DataBean user = waitUser(2);
        assertEquals("LOGIN_WEIXIN", user.type);
        assertEquals(PHONE, user.mobile);
        assertNull(dialog(BindPhoneDialog.class));
        assertNull(dialog(MainLoginDialog.class));

        AwSDKManage.getInstance().SDKLogout();
        waitUser(1);
        // The same code now maps to an account that already has a phone, so login completes with
        // no binding dialog.
        weChatAnswers("code-1");
        assertEquals(user.account, waitUser(2).account);
        assertNull(dialog(BindPhoneDialog.class));
    }

    /** WeChat opens the game's entry activity and hands it the authorisation code. */
    private void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is WeChat's success code, so the entry activity treats this as an
        // authorisation granted.
        resp.errCode = 0;
        resp.code = code;
        idleFor(600);
        // A fresh entry activity is built for each answer, as WeChat would launch it, and onResp
        // is called on it directly.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // Runs the work the entry activity posted, such as the login request.
        idle();
    }
}
