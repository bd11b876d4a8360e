package com.alipay.sdk.app;

/** Test-only: makes the billing stand-in answer "paid" (9000) from now on. */
public class PayTaskAnswer {
    public static void paid() {
        PayTask.resultStatus = "9000";
    }
}
