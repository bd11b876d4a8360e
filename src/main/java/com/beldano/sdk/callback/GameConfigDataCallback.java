package com.beldano.sdk.callback;

/**
 * 获取游戏配置数据回调, json as stored by saveGameConfigData.
 */
public interface GameConfigDataCallback {
  void onSuccessResult(String json);
}
