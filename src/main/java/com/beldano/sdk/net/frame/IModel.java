/*
 * Flags and messages every JSON response bean exposes for shared success and restriction checks.
 */
package com.beldano.sdk.net.frame;

/**
 * 返回json转的bean 必须实现的接口
 */
public interface IModel {
    /**
     * 请求接口是否成功
     */
    boolean isSuccess();
    boolean isLoginFail();
     String getWX();
    boolean isIndulge();
    String getErrorMsg();
    boolean isNeedBindPhone();
    boolean isBanEmulator();
}
