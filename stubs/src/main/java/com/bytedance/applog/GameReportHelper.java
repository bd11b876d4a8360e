// Stand-in for ByteDance AppLog's GameReportHelper (Toutiao game events, not available here):
// records each event in AppLog.calls.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.calls.add("onEventLogin:" + method + "," + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.calls.add("onEventRegister:" + method + "," + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.calls.add("onEventPurchase:" + type + "," + name + "," + id + "," + num + "," + channel
                + "," + currency + "," + isSuccess + "," + amount);
    }
}
