package com.beldano.sdk.callback;

/**
 * 支付结果回调. code 200 = paid; payType is PAY_WEIXIN or PAY_ALIPAY.
 */
public interface PayCallback {
  void onPayResult(int code, String msg, String payType);
}
