/*
 * With no IMEI and no OAID service, the callback gets exactly one OAID. It must have the
 * awsdksdk-prefixed form and equal the value MMKVUtils stored.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.callback.DeviceCodeCallback;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceOaidTest extends EventsTestBase {

    @Test
    public void withoutImeiOrOaidServiceTheCallbackGetsTheStoredRandomOaid() {
        List<String> codes = new CopyOnWriteArrayList<>();
        AwSDKManage.getInstance().setDeviceCodeCallback(new DeviceCodeCallback() {
            public void onResultOAId(String oaid) {
                codes.add(oaid);
            }

            public void onResultIMEI(String imei1, String imei2) {
                codes.add("imei");
            }
        });
        startSdk();
        idleFor(2000);
        waitFor("OAID callback", () -> !codes.isEmpty());
        // Exactly one entry, so onResultIMEI did not fire as well.
        assertEquals(1, codes.size());
        // The OAID is awsdksdk followed by four hyphen-led lowercase hex groups of 4, 4, 4 and 12
        // digits.
        assertTrue(codes.get(0), codes.get(0).matches("awsdksdk-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals(codes.get(0), MMKVUtils.getRandomOaId());
    }
}
