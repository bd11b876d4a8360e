/*
 * Server reply holding the scrolling message list; each ListBean entry carries an account, a type
 * (EXCHANGE or otherwise) and a red packet amount.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * 滚屏消息
 */
public class RollMsgBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ListBean> list;

        public static class ListBean implements Serializable {
            public String account;
            // EXCHANGE = 兑换, otherwise 领取
            public String type;
            // 红包金额
            public String amount;
        }
    }
}
