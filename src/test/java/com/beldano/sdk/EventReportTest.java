/*
 * Follows a custom event end to end: it is saved locally first, then posted in one group behind
 * the startup event. Once the post succeeds, local storage is empty and the finish callback has
 * run exactly once.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

public class EventReportTest extends EventsTestBase {

    @Test
    public void customEventIsStoredThenPostedWithDcTokenClearedAndGameToldOnce() {
        AtomicInteger finished = new AtomicInteger();
        AwSDKManage.getInstance().setReportFinishCallBack(finished::incrementAndGet);
        startSdk();
        AwSDKManage.getInstance().gameCustomReport("level_up", Collections.singletonMap("level", 3));
        // The event is already in local storage right after the call, before any post.
        assertTrue(JSON.toJSONString(MMKVUtils.getLocalEventList(false)).contains("\"level_up\""));

        // The collector answers 200 only to the token made from the config's dc alias and key.
        waitLong("events posted", () -> server.events.size() == 1);
        JSONObject group = server.events.get(0);
        assertEquals(APP_ID, group.getString("app_id"));
        // device_id carries the Constants.OAID value.
        assertEquals(Constants.OAID, group.getString("device_id"));
        // sys.startup comes first and the custom event second, so the group keeps the order in
        // which events were saved.
        assertEquals("sys.startup", group.getJSONArray("events").getJSONObject(0).getString("event"));
        JSONObject custom = group.getJSONArray("events").getJSONObject(1);
        assertEquals("level_up", custom.getString("event"));
        assertEquals(3, custom.getJSONObject("properties").getIntValue("level"));
        waitFor("finish listener", () -> finished.get() == 1);
        // After the successful post, the posted events are gone from storage.
        assertTrue(MMKVUtils.getLocalEventList(false).isEmpty());
    }
}
