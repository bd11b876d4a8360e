/*
 * An Alipay order with no paid answer is stored as the pending order with its number and type, the
 * callback gets 6001, the pay dialog closes, and about three seconds later the order query dialog
 * appears.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.dialog.QueryPayIndentDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class PayAlipayUnpaidTest extends PayTestBase {

    @Test
    public void alipayOrderIsStoredAndReportedUnpaidThenTheQueryDialogFollows() {
        startAndLogin();
        String orderNo = order(payDialog(), "bt_alipay");
        PayData stored = MMKVUtils.getPayIndent();
        assertEquals(orderNo, stored.getPayOrderNum());
        assertEquals("alipay", stored.getPayType());
        assertArrayEquals(new Object[]{6001, "支付失败", "PAY_ALIPAY"}, waitPayResult());
        assertNull(dialog(PayDialog.class));
        idleFor(3000);
        waitDialog(QueryPayIndentDialog.class);
    }
}
