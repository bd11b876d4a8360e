package com.beldano.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.ui.dialog.PayDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** A game that may name an ad channel in its manifest; a visitor logs in, pays by Alipay later, resumes. */
public abstract class EventsTestBase extends SdkTestBase {
    protected String account;

    /** The game's manifest meta-data, set before ChannelManage reads it at class load. */
    protected static void channelMeta(String type, String appId) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("AW_SDK_CHANNEL_TYPE", type);
        meta.putString("AW_CHANNEL_APP_ID", appId);
        meta.putString("AW_CHANNEL_ID", "ch7");
        meta.putString("AW_USER_ACTION_SET_ID", "set9");
    }

    /** Starts the SDK, lets the delayed channel activation run, and a new visitor logs in (is_fast_login). */
    protected void startAndLogin() {
        server.config.getJSONObject("switch_data").put("is_fast_login", 1);
        // A device has external storage (FastLoginSuccessDialog asks whether it may save there).
        ShadowEnvironment.addExternalDir("sdcard");
        startSdk();
        idleFor(1000);
        AwSDKManage.getInstance().startLogin();
        account = waitUser(2).account;
    }

    /** startAndLogin, then 6 paid in Alipay whose answer never came back, so onResume asks again. */
    protected void registerPayResume() {
        startAndLogin();
        installAlipay();
        String[] orderNo = new String[1];
        AwSDKManage.getInstance().setPayIndentCallBack(no -> orderNo[0] = no);
        PayData pay = PayTestBase.payData();
        pay.goodsType = "coin";
        idleFor(1000); // SDKPay drops a call within 1 s of the last click check
        AwSDKManage.getInstance().SDKPay(pay, (code, msg, type) -> { });
        click(waitDialog(PayDialog.class), "bt_alipay");
        waitFor("order", () -> orderNo[0] != null);
        server.markPaid(orderNo[0]);
        AwSDKManage.getInstance().onResume();
        idleFor(3500);
    }

    /** Like waitFor, with a longer bound: the event report runs 2 s after start, then every 15 s. */
    protected void waitLong(String what, BooleanSupplier condition) {
        for (int i = 0; i < 2; i++) {
            long end = System.currentTimeMillis() + 9_500;
            waitFor(what, () -> condition.getAsBoolean() || System.currentTimeMillis() > end);
        }
        waitFor(what, condition);
    }
}
