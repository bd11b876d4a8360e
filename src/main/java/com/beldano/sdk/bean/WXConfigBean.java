/*
 * Server reply carrying the WeChat app id in data.weixin_appid.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

/**
 * 微信配置
 */
public class WXConfigBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        public String weixin_appid;
    }
}
