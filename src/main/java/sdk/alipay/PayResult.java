/*
 * Keeps the two fields needed from Alipay's payV2 result map. A key missing from the map leaves
 * its field null.
 */
package sdk.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果：resultStatus 为状态码（"9000" 表示成功），result 为需要验证的同步返回信息。
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    /**
     * rawResult must not be null, or get throws.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
