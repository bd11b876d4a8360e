/*
 * After an unpaid Alipay order, each onResume queries the stored order once and raises its
 * queryNum, until the fourth query removes it; an order the server marks paid is cleared after a
 * single query.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;

import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class PayRequeryOnResumeTest extends PayTestBase {

    @Test
    public void storedOrderIsQueriedAfterEachResumeUntilItsQueryNumRunsOutOrItIsPaid() {
        startAndLogin();
        order(payDialog(), "bt_alipay");
        for (int n = 1; n <= 4; n++) {
            AwSDKManage.getInstance().onResume();
            idleFor(3500);
            int queries = n;
            // Each round waits until the server's query count and the stored queryNum both equal
            // n; state() gives 4 once the order is gone, so the fourth round holds after removal.
            waitFor("query " + n, () -> queries() == queries && state() == queries);
        }
        assertEquals(null, MMKVUtils.getPayIndent());

        server.markPaid(order(payDialog(), "bt_alipay"));
        AwSDKManage.getInstance().onResume();
        idleFor(3500);
        waitFor("paid order cleared", () -> queries() == 5 && MMKVUtils.getPayIndent() == null);
    }

    private long queries() {
        return server.paths.stream().filter("order/query"::equals).count();
    }

    /** The stored order's queryNum, or 4 once it is gone. */
    private static int state() {
        PayData stored = MMKVUtils.getPayIndent();
        return stored == null ? 4 : stored.getQueryNum();
    }
}
