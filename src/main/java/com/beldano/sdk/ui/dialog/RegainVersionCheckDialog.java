/*
 * Shows a dialog that the back key cannot close and that offers two ways forward from the version
 * check. One button reruns HttpClient.checkVersion; the other skips it and goes straight to
 * LoginPresent.startLogin. Both buttons dismiss the dialog right after starting their call,
 * without waiting for any result, so whatever UI comes next depends on the called code.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.ResourceUtil;

public class RegainVersionCheckDialog {

    private final Activity activity = AwSDKManage.mActivity;
    private BaseDialog regainVersionCheckDialog;

    public void show() {
        dismiss();

        regainVersionCheckDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_version_check", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog closes right away; whatever appears next is up to
                        // checkVersion.
                        HttpClient.checkVersion();
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Login starts even though the version check was not repeated.
                        LoginPresent.startLogin();
                        dismiss();
                    }
                })
                .build();
        regainVersionCheckDialog.show();

        regainVersionCheckDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed so the user has to pick one of the two buttons.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void dismiss() {
        if (regainVersionCheckDialog != null) {
            regainVersionCheckDialog.dismiss();
        }
    }
}
