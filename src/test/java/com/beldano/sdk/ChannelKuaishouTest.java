/*
 * Checks the kuaishou channel's TurboAgent calls, in their exact order, across init, activation,
 * register, resume and a 6.0 payment.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;

import com.kwai.monitor.log.TurboAgent;

import org.junit.Test;

import java.util.Arrays;

public class ChannelKuaishouTest extends EventsTestBase {

    @Test
    public void kuaishouGetsInitActivationRegisterPayAndResume() {
        channelMeta("kuaishou", "ks123");
        registerPayResume();
        // onPay is the last expected call, so waiting for it first makes the full-list comparison
        // stable.
        waitFor("pay report", () -> TurboAgent.calls.toString().contains("onPay"));
        assertEquals(Arrays.asList("init:ks123,set9,ch7", "onAppActive", "onRegister", "onPageResume", "onPay:6.0"),
                TurboAgent.calls);
    }
}
