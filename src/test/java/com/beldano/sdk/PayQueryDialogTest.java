/*
 * Confirming the query dialog closes it and queries the stored order: one the server has not
 * marked paid ends in the failure toast, one marked through server.markPaid in the success toast.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertNull;

import com.beldano.sdk.ui.dialog.QueryPayIndentDialog;

import org.junit.Test;

public class PayQueryDialogTest extends PayTestBase {

    @Test
    public void confirmQueriesTheOrderAndShowsUnpaidThenPaid() {
        startAndLogin();
        order(payDialog(), "bt_alipay");
        idleFor(3000);
        click(waitDialog(QueryPayIndentDialog.class), "tv_confirm");
        assertNull(dialog(QueryPayIndentDialog.class));
        waitFor("unpaid shown", () -> "支付失败".equals(lastToast()));

        server.markPaid(order(payDialog(), "bt_alipay"));
        idleFor(3000);
        click(waitDialog(QueryPayIndentDialog.class), "tv_confirm");
        waitFor("paid shown", () -> "支付成功".equals(lastToast()));
    }
}
