package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

/**
 * 下单结果: the server order number, the Alipay order string (response) and the WeChat PayReq
 * fields.
 */
public class PayResultBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        // 服务器订单号
        public String ORDER_NO;
        // 支付宝订单信息
        public String response;
        // 微信支付参数
        public String appid;
        public String partnerid;
        public String prepayid;
        public String package_str;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
