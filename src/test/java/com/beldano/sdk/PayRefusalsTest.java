/*
 * Walks SDKPay through its refusals in order: an empty pay type list brings the regain-config
 * dialog, which fetches the config again; no login only toasts; a visitor login with no cached
 * config fetches the config once and then opens the pay dialog; and a repeat within a second is
 * dropped. Each call waits one second first so the click guard lets it through.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.util.Collections;

public class PayRefusalsTest extends PayTestBase {

    @Test
    public void noPayTypesThenNoLoginThenConfigFetchedFirstThenRepeatWithinASecondDropped() {
        server.config.put("pay_type", Collections.emptyList());
        startSdk();
        waitFor("config cached", () -> MMKVUtils.getSdkConfig() != null);
        idleFor(1000);
        AwSDKManage.getInstance().SDKPay(new PayData(), payCallback);
        // With no pay types the pay dialog stays closed, and the config is changed before the
        // regain click so the refetch brings Alipay.
        BaseDialog regain = waitDialog(RegainSdkConfigDialog.class);
        assertNull(dialog(PayDialog.class));
        server.config.put("pay_type", Collections.singletonList("PAY_ALIPAY"));
        click(regain, "tv_regain");
        waitFor("pay types fetched", () -> !Constants.PAY_TYPE_LIST.isEmpty());

        idleFor(1000);
        AwSDKManage.getInstance().SDKPay(new PayData(), payCallback);
        idle();
        assertEquals("未登录", lastToast());
        assertNull(dialog(PayDialog.class));

        idleFor(1000);
        LoginRegisterPresent.register(null, null, null, null, "LOGIN_VISITOR");
        waitFor("visitor token", () -> !MMKVUtils.getToken().isEmpty());
        // With the cached config cleared, SDKPay must fetch it, which configFetches sees as
        // exactly one more request.
        MMKVUtils.saveSdkConfig(null);
        server.config.remove("menu"); // a config without the float-ball menu still opens the pay dialog
        long configs = configFetches();
        idleFor(1000);
        AwSDKManage.getInstance().SDKPay(new PayData(), payCallback);
        BaseDialog pay = waitDialog(PayDialog.class);
        assertEquals(configs + 1, configFetches());
        assertEquals(View.VISIBLE, view(pay, "bt_alipay").getVisibility());
        // The config lists only PAY_ALIPAY, so only the Alipay button shows.
        assertEquals(View.GONE, view(pay, "bt_wx").getVisibility());

        // This call comes right after the previous one, inside the one-second window, so it is
        // dropped and the first callback stays stored.
        AwSDKManage.getInstance().SDKPay(new PayData(), (code, msg, type) -> { });
        idle();
        assertSame(payCallback, AwSDKManage.mPayCallback);
    }

    private long configFetches() {
        return server.paths.stream().filter("App/v8/config"::equals).count();
    }
}
