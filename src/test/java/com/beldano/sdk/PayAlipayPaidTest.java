/*
 * With the Alipay answer set to paid before start, an Alipay order reports code 200 and PAY_ALIPAY
 * to the pay callback and leaves no stored pending order.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.alipay.sdk.app.PayTaskAnswer;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class PayAlipayPaidTest extends PayTestBase {

    @Test
    public void alipayPaidReports200AndClearsTheStoredOrder() {
        PayTaskAnswer.paid();
        startAndLogin();
        order(payDialog(), "bt_alipay");
        assertArrayEquals(new Object[]{200, "支付成功", "PAY_ALIPAY"}, waitPayResult());
        assertNull(MMKVUtils.getPayIndent());
    }
}
