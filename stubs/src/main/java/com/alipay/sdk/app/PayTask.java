// Stand-in for Alipay's PayTask (billing service, not available here): payV2 always answers
// unpaid, as a user who cancelled (resultStatus "6001"). A test in this package may set
// resultStatus to play another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The answer payV2 gives; package-private so only a test in this package can change it. */
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo 订单信息
     * @return resultStatus、result、memo
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }
}
