package com.beldano.sdk.bean;

/**
 * 广告上报数据, serialised as the socket ad report body. The token is set by the SDK.
 */
public class AdReportData {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
