package com.beldano.sdk.callback;

/**
 * 首次事件上报完成回调 (used for channel activation).
 */
public interface ReportFinishListener {
  void onReportFinish();
}
