// Stand-in for Kuaishou's TurboAgent (Kuaishou ad reporting, not available here): takes the calls
// and records each one in calls, so a test can see what reached it.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    /** 收到的调用，如 "onPay:6.0" */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TurboConfig config) {
        calls.add("init:" + config.appId + "," + config.appName + "," + config.appChannel);
    }

    public static void onAppActive() {
        calls.add("onAppActive");
    }

    public static void onRegister() {
        calls.add("onRegister");
    }

    public static void onPay(double amount) {
        calls.add("onPay:" + amount);
    }

    public static void onPageResume() {
        calls.add("onPageResume");
    }

    public static void onPagePause() {
        calls.add("onPagePause");
    }
}
