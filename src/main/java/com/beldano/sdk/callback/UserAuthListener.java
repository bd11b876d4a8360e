/*
 * Declares the callback the game receives once real-name authentication passes.
 */
package com.beldano.sdk.callback;

public interface UserAuthListener {
  /**
   * 通知游戏方实名认证通过
   */
  void isAuth();
}
