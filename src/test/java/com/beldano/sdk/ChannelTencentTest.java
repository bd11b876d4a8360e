/*
 * Checks the exact, ordered GDTAction calls for the tencent channel with id 1108. They run: init,
 * start, visitor login and visitor register (each followed by setUserUniqueId), a second start on
 * resume, then an alipay payment.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;

import com.qq.gdt.action.GDTAction;

import org.junit.Test;

import java.util.Arrays;

public class ChannelTencentTest extends EventsTestBase {

    @Test
    public void tencentGetsInitActivationLoginRegisterPayAndResume() {
        channelMeta("tencent", "1108");
        registerPayResume();
        // onAddPaymentChannel comes last, so once it appears the call list is complete.
        waitFor("pay report", () -> GDTAction.calls.toString().contains("onAddPaymentChannel"));
        assertEquals(Arrays.asList("init:set9,1108,ch7", "logAction:START_APP",
                "onLogin:LOGIN_VISITOR,true", "setUserUniqueId:" + account,
                "onRegister:LOGIN_VISITOR,true", "setUserUniqueId:" + account,
                "logAction:START_APP", "onAddPaymentChannel:alipay,true"), GDTAction.calls);
    }
}
