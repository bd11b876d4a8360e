/*
 * Checks the ordered AppLog calls for the toutiao channel with app id tt123. They run from init
 * through visitor login and register, resume and the purchase.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;

import org.junit.Test;

import java.util.Arrays;

public class ChannelToutiaoTest extends EventsTestBase {

    @Test
    public void toutiaoGetsInitLoginRegisterPayAndResumeButNoActivationPost() {
        channelMeta("toutiao", "tt123");
        registerPayResume();
        waitFor("pay report", () -> AppLog.calls.toString().contains("onEventPurchase"));
        assertEquals(Arrays.asList("init:tt123,ch7", "onEventLogin:LOGIN_VISITOR,true",
                "onEventRegister:LOGIN_VISITOR,true", "onResume",
                "onEventPurchase:coin,60 宝石,gem60,1,alipay,¥,true,6"), AppLog.calls);
        // With a real app id no activation is posted to the server, unlike ChannelActivationTest,
        // where the app id is "0".
        assertTrue(server.activations.isEmpty());
    }
}
