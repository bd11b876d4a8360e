/*
 * Socket report body; token is read from MMKV once, when the object is constructed, so it reflects
 * the login state at that moment, not at send time.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.util.MMKVUtils;

import java.io.Serializable;

/**
 * Socket 上报的包体：当前用户的 token 加上报内容（JSON 字符串）。
 * token 在创建时从本地登录信息读取，未登录为 ""。
 */
public class SocketReportData implements Serializable {
    public String token = MMKVUtils.getToken();
    public String data;

    public SocketReportData() {
    }

    public SocketReportData(String json) {
        this.data = json;
    }
}
