package com.beldano.sdk.callback;

/**
 * 设备码回调 (OAID and the two IMEIs).
 */
public interface DeviceCodeCallback {
  void onResultOAId(String OAId);

  void onResultIMEI(String imei1, String imei2);
}
