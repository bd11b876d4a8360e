package com.beldano.sdk.util;

import android.content.Context;

/**
 * Google 广告 ID。The SDK does not depend on Google Play services: the id is read through the
 * game's own copy of AdvertisingIdClient when the game bundles it, and is "" otherwise.
 */
public class AdvertisingIdUtil {

    /**
     * Blocks while Play services answers, so call it off the main thread. Returns "" when Play
     * services is missing or gives no id.
     */
    public static String getGoogleAdId(Context context) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (Exception e) {
            LogTool.e("getGoogleAdId: " + e);
            return "";
        }
    }
}
