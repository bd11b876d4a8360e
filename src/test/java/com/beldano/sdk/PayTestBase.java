package com.beldano.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game that pays: its manifest names a channel (the SDK keeps an order for re-query only then),
 * the device has Alipay and external storage, a visitor logs in, the game's pay callbacks are kept.
 */
public abstract class PayTestBase extends SdkTestBase {

    /** PayCallback results {code, msg, payType}, and the order numbers PayIndentCallback got. */
    protected final List<Object[]> payResults = new CopyOnWriteArrayList<>();
    protected final List<String> orderNos = new CopyOnWriteArrayList<>();
    protected final PayCallback payCallback = (code, msg, type) -> payResults.add(new Object[]{code, msg, type});

    @Before
    public void channelAndAlipay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("AW_SDK_CHANNEL_TYPE", Constants.ChannelType.CHANNEL_TOUTIAO);
        installAlipay();
        ShadowEnvironment.addExternalDir("sdcard");
    }

    protected void startAndLogin() {
        startSdk();
        AwSDKManage.getInstance().setPayIndentCallBack(orderNos::add);
        idleFor(1000);
        LoginRegisterPresent.register(null, null, null, null, "LOGIN_VISITOR");
        waitFor("visitor token", () -> !MMKVUtils.getToken().isEmpty());
    }

    protected static PayData payData() {
        PayData d = new PayData();
        d.amount = "6";
        d.amount_unit = "CNY";
        d.goodsId = "gem60";
        d.goodsName = "60 宝石";
        d.goodsNum = 1;
        d.ext = "{\"role\":\"r1\"}";
        d.notify_url = "http://game.example/notify";
        d.orderNum = "G" + System.nanoTime();
        d.site_uid = MMKVUtils.getUserInfo().account;
        return d;
    }

    /** The game asks to pay, a second after any earlier call; the PayDialog it gets. */
    protected BaseDialog payDialog() {
        idleFor(1000);
        AwSDKManage.getInstance().SDKPay(payData(), payCallback);
        return waitDialog(PayDialog.class);
    }

    /** The user picks a pay button; the order number the game's PayIndentCallback got. */
    protected String order(BaseDialog payDialog, String button) {
        int n = orderNos.size();
        click(payDialog, button);
        waitFor("PayIndentCallback", () -> orderNos.size() > n);
        return orderNos.get(n);
    }

    protected Object[] waitPayResult() {
        waitFor("PayCallback", () -> !payResults.isEmpty());
        return payResults.get(payResults.size() - 1);
    }
}
