/*
 * Shows a dialog that the back key cannot close and that offers one action: retrying the SDK
 * config request. regainRequest asks SDKConfigPresent for the config with its flag set to true. It
 * dismisses the dialog only when onNext arrives, so after a failure the dialog stays open for
 * another try.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.util.ResourceUtil;

public class RegainSdkConfigDialog {

    private final Activity activity = AwSDKManage.mActivity;
    private BaseDialog regainSdkConfigDialog;

    public void show() {
        dismiss();

        regainSdkConfigDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_sdk_config", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        regainRequest();
                    }
                })
                .build();
        regainSdkConfigDialog.show();

        regainSdkConfigDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed so the user must retry rather than close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void regainRequest() {
        SDKConfigPresent.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>() {

            @Override
            public void onNext(SdkConfigBean sdkConfigBean) {
                // Qualified so the call reaches this dialog's dismiss and not any member of the
                // same name on the listener.
                RegainSdkConfigDialog.this.dismiss();
            }
        });
    }

    private void dismiss() {
        if (regainSdkConfigDialog != null) {
            regainSdkConfigDialog.dismiss();
        }
    }
}
