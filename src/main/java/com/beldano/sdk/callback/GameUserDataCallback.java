package com.beldano.sdk.callback;

/**
 * 获取游戏用户数据回调, json as stored by saveUserGameData.
 */
public interface GameUserDataCallback {
  void onSuccessResult(String json);
}
