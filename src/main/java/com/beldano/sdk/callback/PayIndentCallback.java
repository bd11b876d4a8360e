/*
 * Declares the callback that receives a payment result as a string.
 */
package com.beldano.sdk.callback;

public interface PayIndentCallback {
  void onPayResult(String isSucc);
}
