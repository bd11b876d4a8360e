/*
 * Server reply about the account: in data, is_cert and is_bind_mobile each equal 1 when that
 * condition holds.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

/**
 * 用户账号信息
 */
public class QueryUserInfoBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        // 是否实名 1=是
        public int is_cert;
        // 是否绑定手机 1=是
        public int is_bind_mobile;
    }
}
