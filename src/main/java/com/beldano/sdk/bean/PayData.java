package com.beldano.sdk.bean;

import java.io.Serializable;

/**
 * 游戏下单数据. payType, payOrderNum and queryNum are filled by the SDK and kept with the order in
 * MMKV (fastjson, through the getters and setters).
 */
public class PayData implements Serializable {

    // 支付金额
    public String amount;
    public String goodsName;
    public String goodsId;
    public String goodsType;
    public int goodsNum;
    // 透传参数 (json)
    public String ext;
    // 货币单位, e.g. CNY
    public String amount_unit;
    public String notify_url;
    // 游戏订单号
    public String orderNum;
    // 登录返回的账号
    public String site_uid;

    // wechat / alipay
    private String payType;
    // 服务器订单号
    private String payOrderNum;
    // 订单查询次数
    private int queryNum;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayOrderNum() {
        return payOrderNum;
    }

    public void setPayOrderNum(String payOrderNum) {
        this.payOrderNum = payOrderNum;
    }

    public int getQueryNum() {
        return queryNum;
    }

    public void setQueryNum(int queryNum) {
        this.queryNum = queryNum;
    }
}
