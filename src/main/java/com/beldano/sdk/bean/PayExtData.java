package com.beldano.sdk.bean;

/**
 * 支付透传参数, serialised into PayData.ext.
 */
public class PayExtData {

    // 区服id
    public String server_id;
    // 角色id
    public String role_id;
}
