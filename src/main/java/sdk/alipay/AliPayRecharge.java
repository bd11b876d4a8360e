/*
 * Starts an Alipay payment off the caller's thread and turns its result into a pay callback.
 * recharge saves the order in the shared mPayData, runs PayTask.payV2 on the network executor, and
 * posts the result map to mHandler as an SDK_PAY_FLAG message. The handler then reports success,
 * or a failure with an error code, through AwSDKManage.mPayCallback.
 */
package sdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AliPayRecharge {
    public static final String ALI_PAY = "alipay";
    /**
     * Set by each recharge call and read by the handler only when the status is a success.
     */
    private static PayData mPayData;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private static final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    PayCallback payCallback = AwSDKManage.mPayCallback;
                    // Only the exact status "9000" counts as success. It tags the order with the
                    // alipay pay type and reports it to the channel before the callback gets code
                    // 200.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        mPayData.setPayType(ALI_PAY);
                        ChannelManage.payChannelReport(mPayData);
                        if (payCallback != null) {
                            payCallback.onPayResult(200, "支付成功", "PAY_ALIPAY");
                        }
                    } else {
                        // 支付失败
                        if (payCallback != null) {
                            //错误码：resultStatus为纯数字时直接回传，否则默认为0
                            int errorCode;
                            // A purely numeric status is passed on as the error code, so "6001"
                            // becomes 6001, while any other text, such as "abc", gives 0.
                            if (Kits.Empty.isDigitsOnly(resultStatus)) {
                                errorCode = Integer.parseInt(resultStatus);
                            } else {
                                errorCode = 0;
                            }
                            payCallback.onPayResult(errorCode, "支付失败", "PAY_ALIPAY");
                        }
                    }
                    break;
                }
            }
            // Returning true marks every message as handled, including ones with other what
            // values, which fall through the switch and are ignored.
            return true;
        }
    });

    public static void recharge(@NotNull Activity activity, String payInfo, @NotNull PayData payData) {
        mPayData = payData;
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(activity);
                LogTool.d("拉支付宝response：" + payInfo);
                // payV2 returns only when the payment flow ends, which is why it runs on the
                // network executor instead of the caller's thread.
                Map<String, String> result = aliPay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through mHandler so that the callback runs on the handler's
                // thread, not on the executor thread.
                mHandler.sendMessage(msg);
                return;
            }
        });
    }
}
