/*
 * Checks a toutiao channel whose app id is "0". One activation is posted carrying the app id,
 * channel ch7 and an OAID starting with awsdksdk, and the stored activation is then cleared. A
 * later resume posts nothing more, and AppLog is never called.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.AppLog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class ChannelActivationTest extends EventsTestBase {

    @Test
    public void toutiaoWithoutAppIdPostsActivationOnceAndStopsAfter200() {
        channelMeta("toutiao", "0");
        startSdk();
        idleFor(2000);
        waitFor("activation", () -> server.activations.size() == 1);
        JSONObject a = server.activations.get(0);
        assertEquals(APP_ID, a.getString("app_id"));
        assertEquals("ch7", a.getString("channel"));
        assertTrue(a.toJSONString(), a.getString("oaid").startsWith("awsdksdk"));
        waitFor("stored activation cleared", () -> MMKVUtils.getChannelActiveData() == null);

        // After the 200 answer, a resume must not post the activation again.
        AwSDKManage.getInstance().onResume();
        idleFor(3500);
        assertEquals(1, server.activations.size());
        assertTrue(AppLog.calls.isEmpty());
    }
}
