/*
 * Gives Robolectric's telephony manager two IMEIs and checks that the device-code callback gets
 * both in one onResultIMEI call and no OAID. It also checks that getChannelId answers per app id
 * and that isEmulator is false.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.beldano.sdk.callback.DeviceCodeCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceImeiTest extends EventsTestBase {
    /**
     * CopyOnWriteArrayList lets waitFor read the list on the test thread while a callback adds to
     * it.
     */
    final List<String> codes = new CopyOnWriteArrayList<>();

    @Test
    public void imeisReachTheCallbackChannelIdAndEmulatorCheck() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Slot 0 comes back as imei1 and slot 1 as imei2.
        shadowOf(tm).setDeviceId(0, "860000000000011");
        shadowOf(tm).setDeviceId(1, "860000000000029");
        AwSDKManage.getInstance().setDeviceCodeCallback(new DeviceCodeCallback() {
            public void onResultOAId(String oaid) {
                codes.add("oaid " + oaid);
            }

            public void onResultIMEI(String imei1, String imei2) {
                codes.add(imei1 + " " + imei2);
            }
        });
        channelMeta("0", "0");
        startSdk();
        idleFor(2000); // with an IMEI, no OAID is made up
        waitFor("IMEI callback", () -> !codes.isEmpty());
        // A single entry holding the IMEI pair shows that onResultOAId was never called.
        assertEquals(Collections.singletonList("860000000000011 860000000000029"), codes);

        // The answer depends on the app id passed: ch7 for YOUR_APP_ID but sdkaw for the
        // configured APP_ID.
        assertEquals("ch7", AwSDKManage.getInstance().getChannelId("YOUR_APP_ID"));
        assertEquals("sdkaw", AwSDKManage.getInstance().getChannelId(APP_ID));
        assertFalse(AwSDKManage.getInstance().isEmulator(activity));
    }
}
