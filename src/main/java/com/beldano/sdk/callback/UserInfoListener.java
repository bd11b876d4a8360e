/*
 * Lets the game receive the user's login data together with the notification type.
 */
package com.beldano.sdk.callback;

import com.beldano.sdk.bean.LoginResultBean;

/**
 * 通知游戏方用户信息. notifyType 2 = login, 1 = logout.
 */
public interface UserInfoListener {
  void onUserInfoResult(LoginResultBean.DataBean dataBean, int notifyType);
}
