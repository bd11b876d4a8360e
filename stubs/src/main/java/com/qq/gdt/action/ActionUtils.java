// Stand-in for Tencent GDT's ActionUtils (Tencent ad events, not available here): records each
// event in GDTAction.calls.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.calls.add("onLogin:" + method + "," + isSuccess);
    }

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.calls.add("onRegister:" + method + "," + isSuccess);
    }

    public static void onAddPaymentChannel(String channel, boolean isSuccess) {
        GDTAction.calls.add("onAddPaymentChannel:" + channel + "," + isSuccess);
    }
}
