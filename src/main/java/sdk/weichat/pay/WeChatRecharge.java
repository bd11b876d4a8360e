/*
 * Sends a WeChat Pay request built from a server-issued order and reports its outcome. init fills
 * iWxApi, which recharge needs. recharge also saves the order in mPayData, which PayResult reads
 * on success to tag it with the wechat pay type and report it to the channel.
 */
package sdk.weichat.pay;

import android.app.Activity;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.callback.PayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;

public class WeChatRecharge {
    public static final String WX_PAY = "wechat";
    public static IWXAPI iWxApi = null;
    private static PayData mPayData;

    /**
     * @param activity
     * 注册微信支付
     */
    public static void init(Activity activity) {
        iWxApi = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, true);
    }

    /**
     * @param pay
     * @param payData
     * 微信支付
     */
    public static void recharge(@NotNull PayResultBean.DataBean pay, @NotNull PayData payData) {
        mPayData = payData;
        PayReq request = new PayReq();
        // Every field is copied unchanged from the order data, and the app id registered below is
        // the one in that order rather than Constants.WX_APP_ID.
        request.appId = pay.appid;
        request.partnerId = pay.partnerid;
        request.prepayId = pay.prepayid;
        request.packageValue = pay.package_str;
        request.nonceStr = pay.noncestr;
        request.timeStamp = pay.timestamp;
        request.sign = pay.sign;
        iWxApi.registerApp(request.appId);
        iWxApi.sendReq(request);

    }

    /**
     * @param isPay
     * 判断微信是否支付成功
     */
    public static void PayResult(Boolean isPay) {
        PayCallback payCallback = AwSDKManage.mPayCallback;
        // Success reports code 200 and failure always reports -1, each only when a pay callback is
        // set.
        if (isPay) {
            mPayData.setPayType(WX_PAY);
            ChannelManage.payChannelReport(mPayData);
            if (payCallback != null) payCallback.onPayResult(200, "支付成功", "PAY_WEIXIN");
        } else {
            if (payCallback != null) payCallback.onPayResult(-1, "支付失败", "PAY_WEIXIN");
        }
    }
}
