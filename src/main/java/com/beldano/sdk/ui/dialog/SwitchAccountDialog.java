/*
 * Shows a confirm dialog for switching accounts: confirm calls HttpClient.logout() and closes the
 * dialog, while cancel only closes it. Each call to show() first dismisses a dialog left by an
 * earlier call on the same object.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.ResourceUtil;

public class SwitchAccountDialog {

    private final Activity activity = AwSDKManage.mActivity;

    private BaseDialog switchAccountDialog;

    public void show() {
        dismiss();

        switchAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_switch_account", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout is requested first, then the dialog closes; what happens after
                        // logout is left to HttpClient.
                        HttpClient.logout();

                        dismiss();
                    }
                })
                .build();
        switchAccountDialog.show();
    }

    /**
     * The field keeps its reference after dismissal, so a later dismiss() reaches a dialog that is
     * already dismissed.
     */
    private void dismiss() {
        if (switchAccountDialog != null) {
            switchAccountDialog.dismiss();
        }
    }
}
