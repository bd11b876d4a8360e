// Stand-in for Tencent GDT's GDTAction (Tencent ad reporting, not available here): takes the calls
// and records each one in calls (also those of ActionUtils), so a test can see what reached it.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    /** 收到的调用，如 "logAction:START_APP" */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String userActionSetId, String appId, String channelId) {
        calls.add("init:" + userActionSetId + "," + appId + "," + channelId);
    }

    public static void logAction(String action) {
        calls.add("logAction:" + action);
    }

    public static void setUserUniqueId(String userId) {
        calls.add("setUserUniqueId:" + userId);
    }
}
