// Stand-in for ByteDance AppLog (Toutiao ad reporting, not available here): takes the calls and
// records each one in calls (also those of GameReportHelper), so a test can see what reached it.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    /** 收到的调用，如 "init:appId,channel" */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig config) {
        calls.add("init:" + config.appId + "," + config.channel);
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }
}
