/*
 * Server reply for an order status query; data.status is zero while the order is unpaid and
 * nonzero once it is paid.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

/**
 * 订单状态
 */
public class IndentStatusBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        // 0 未支付, 非0 已支付
        public int status;
    }
}
