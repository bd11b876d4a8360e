package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

/**
 * 版本检查结果. An empty update_url means no update.
 */
public class CheckVersionBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        // 下载地址
        public String update_url;
        public String version_name;
        public String update_info;
        // 1 可选更新, 2 强制更新
        public int update_type;
    }
}
