/*
 * Lets the player pick WeChat or Alipay for a payment, showing a button only for pay types listed
 * in Constants.PAY_TYPE_LIST. A tap requests the payment from the server, passes the returned
 * order number to AwSDKManage.payIndentCallback and closes the dialog. The back key is swallowed,
 * so the close icon or a successful request is the way out.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PayDialog {

    private BaseDialog payDialog;

    public void show(@NotNull PayData payData) {
        Activity activity = AwSDKManage.mActivity;
        // Read once per show; changes to the list while the dialog is open do not affect its
        // buttons.
        List<String> payTypeList = Constants.PAY_TYPE_LIST;
        dismiss();
        payDialog = new BaseDialog.Builder(activity, "aw_dialog_pay", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "bt_wx"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whether WeChat is installed is checked at tap time and passed on to
                        // startPayIndent.
                        startPayIndent(payData, activity, Kits.Package.isWXInstalled(), "PAY_WEIXIN");
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "bt_alipay"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Alipay gets the same install check at tap time.
                        startPayIndent(payData, activity, Kits.Package.isAliPayInstalled(), "PAY_ALIPAY");
                    }
                })
                .build();
        payDialog.show();
        payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is swallowed so that a payment in progress is not abandoned by accident;
                // the close icon still works.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        Button btWX = payDialog.findViewById(ResourceUtil.getId(activity, "bt_wx"));
        Button btAliPay = payDialog.findViewById(ResourceUtil.getId(activity, "bt_alipay"));

        // Buttons are only made visible here; entries other than the two known pay types are
        // ignored.
        for (String payType : payTypeList) {
            if (payType.equals("PAY_ALIPAY")) {
                btAliPay.setVisibility(View.VISIBLE);
            } else if (payType.equals("PAY_WEIXIN")) {
                btWX.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * isPayAppInstalled says whether the chosen pay app is installed. When it is false, no request is
     * sent and the dialog stays open.
     */
    public void startPayIndent(@NotNull PayData data, Activity activity, boolean isPayAppInstalled, String payType) {
        if (isPayAppInstalled) {
            //开启支付
            HttpClient.getPayResult(activity, payType, data, new BaseHttpListener<PayResultBean>() {
                @Override
                public void onNext(PayResultBean payResultBean) {
                    // The order number goes to the callback only when the callback, the result and
                    // its data are all present.
                    if(AwSDKManage.payIndentCallback!=null && payResultBean!=null&&payResultBean.data!=null){
                        AwSDKManage.payIndentCallback.onPayResult(payResultBean.data.ORDER_NO);
                    }
                    // The dialog closes after any onNext, including one without data, where no
                    // callback fires.
                    dismiss();
                }
            });

        }
    }

    private void dismiss() {
        // Null-safe because show calls dismiss before the first dialog is built.
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

}
