/*
 * Asks the user whether a payment finished and then queries the order status on the server. show()
 * opens a dialog that the back key cannot close. Either button dismisses it and runs
 * queryPayIndent; the two buttons differ only in whether a progress dialog and failure toasts
 * appear. The static queryLocalPayIndent silently checks an order saved in MMKV: a paid status is
 * reported to the channel, and otherwise a retry counter on the saved order is raised until the
 * order is dropped.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class QueryPayIndentDialog {

    /**
     * Read from AwSDKManage when the instance is created, not when show() is called.
     */
    private final Activity activity = AwSDKManage.mActivity;
    private BaseDialog queryPayIndentDialog;

    public void show(@NotNull PayData payData) {
        dismiss();

        queryPayIndentDialog = new BaseDialog.Builder(activity, "aw_dialog_query_pay_indent", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        queryPayIndent(payData, false);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        queryPayIndent(payData, true);
                    }
                })
                .build();
        queryPayIndentDialog.show();

        queryPayIndentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the back key, so the dialog stays open until one of its buttons is
                // pressed.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void queryPayIndent(@NotNull PayData payData, boolean isShowError) {
        // Closes the prompt before the query starts, whichever button was pressed.
        dismiss();
        if (isShowError) {
            ProgressDialogUtil.getInstance().show(activity);
        }
        HttpClient.queryPayIndent(payData, new BaseHttpListener<IndentStatusBean>() {

            @Override
            public void onNext(IndentStatusBean indentStatusBean) {
                super.onNext(indentStatusBean);
                // Any non-zero status counts as paid; missing data or status 0 counts as unpaid.
                // The success toast appears in both modes, the failure toast only when isShowError
                // is set.
                if (indentStatusBean.data != null && indentStatusBean.data.status != 0) {
                    ToastUtil.toast("支付成功");
                } else if (isShowError) {
                    ToastUtil.toast("支付失败");
                }
            }

            @Override
            protected void onFail(NetError error) {
                // In silent mode the base onFail is not called either, so this listener shows
                // nothing.
                if (isShowError) {
                    super.onFail(error);
                    ToastUtil.toast(error.getMessage());
                }
            }
        });
    }

    private void dismiss() {
        if (queryPayIndentDialog != null) {
            queryPayIndentDialog.dismiss();
        }
    }

    /**
     * Runs without any UI, and does nothing when no order is stored.
     */
    public static void queryLocalPayIndent() {
        PayData payData = MMKVUtils.getPayIndent();
        if (payData == null) {
            return;
        }

        HttpClient.queryPayIndent(payData, new BaseHttpListener<IndentStatusBean>() {

            @Override
            public void onNext(IndentStatusBean resultBean) {
                IndentStatusBean.DataBean data = resultBean.data;
                if (data != null && data.status != 0) {
                    ChannelManage.payChannelReport(payData);
                } else {
                    handleQueryFail(payData);
                }
            }

            @Override
            protected void onFail(NetError error) {
                handleQueryFail(payData);
            }

            // Counts failed checks on the stored order. If the count starts at 0, failures store
            // 1, 2 and then 3; the next failure sees 3 and clears the record, so the order gets
            // four failed checks before it is dropped.
            public void handleQueryFail(PayData payData) {
                if (payData == null) {
                    return;
                }

                int queryNum = payData.getQueryNum();
                if (queryNum >= 3) {
                    MMKVUtils.savePayIndent(null);
                } else {
                    payData.setQueryNum(++queryNum);
                    MMKVUtils.savePayIndent(payData);
                }
            }
        });
    }
}
