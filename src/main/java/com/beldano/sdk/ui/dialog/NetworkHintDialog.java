/*
 * Shows a "no network" dialog through one static instance, so repeated show calls while it is
 * visible build nothing new. Its retry button closes the dialog only when the device reports a
 * connection, and the back key is swallowed.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

/**
 * One shared instance, built when the class initializes. Each show builds the dialog on the
 * AwSDKManage.mActivity of that moment.
 */
public class NetworkHintDialog {
    /**
     * Static and volatile, so show and close act on the same dialog no matter which call built it.
     */
    private static volatile BaseDialog dialog;
    private static final NetworkHintDialog networkHintDialog = new NetworkHintDialog();
    private Activity activity;

    public NetworkHintDialog() {
        this.activity = AwSDKManage.mActivity;
    }

    public static void show() {
        networkHintDialog.checkShow();
    }

    public static void close() {
        networkHintDialog.dismiss();
    }

    private void checkShow() {
        // An already visible dialog is left as it is, so many network errors produce one dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Refreshed on each show so that the dialog and the connectivity check use the current
        // activity.
        activity = AwSDKManage.mActivity;
        dialog = new BaseDialog.Builder(activity, "aw_dialog_network_hint", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新获取
                        if (ClickUtils.isFastClick()) return;
                        //点击重新获取，如果网络没连接直接报网络错误
                        if (!Kits.isNetConnected(activity)) {
                            ToastUtil.toast("网络错误");
                        } else {
                            dismiss();
                        }
                    }
                })
                .build();
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is swallowed, so the dialog closes only through retry or a call to
                // close.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void dismiss() {
        // Also reached through close when nothing was ever shown, so dialog can be null here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
