/*
 * Drives a WeChat payment from the pay dialog through to the game's PayCallback, with a channel
 * set, Alipay and storage present and a visitor logged in by PayTestBase. The first tap on bt_wx
 * runs with no com.tencent.mm package, so the SDK only toasts and Pay/unifiedOrder is never
 * requested. Once a package of that name exists, the order goes through and is stored as a wechat
 * pay indent. The result then arrives through WXPayEntryActivity.onResp, which reports success to
 * the game and clears the stored indent.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.dalnovex.xjljjzl.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PayWeChatTest extends PayTestBase {

    @Test
    public void wechatOrderGoesToTheSdkAndItsResultReachesTheGame() {
        startAndLogin();
        BaseDialog payDialog = payDialog();
        // A plain click rather than order(), because no order number is expected while WeChat is
        // missing.
        click(payDialog, "bt_wx");
        assertEquals("您没有安装 微信，请先安装", lastToast());
        assertFalse(server.paths.contains("Pay/unifiedOrder"));

        // Listed as com.tencent.mm but not signed as WeChat: the real WeChat SDK refuses the PayReq.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        order(payDialog, "bt_wx");
        assertEquals("wechat", MMKVUtils.getPayIndent().getPayType());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The activity is built only to reach onResp; an ERR_OK response is what a completed
        // WeChat payment hands back.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        assertArrayEquals(new Object[]{200, "支付成功", "PAY_WEIXIN"}, waitPayResult());
        assertNull(MMKVUtils.getPayIndent());
    }
}
