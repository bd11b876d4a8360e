/*
 * Presents the result of a version check and sends the user to the update link in a browser.
 * Cancel continues to login, Back is consumed, and an update_type of 2 hides the cancel button.
 * When cancel is hidden, the dialog has no exit of its own, because the update button opens the
 * browser without dismissing.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;

import org.jetbrains.annotations.NotNull;

public class VersionUpdateDialog {

    private final Activity activity = AwSDKManage.mActivity;

    private BaseDialog versionUpdateDialog;

    /**
     * dataBean is captured by both click handlers, so its update_url is read when the update
     * button is tapped, not when the dialog is shown.
     */
    public void show(@NotNull final CheckVersionBean.DataBean dataBean) {
        dismiss();

        versionUpdateDialog = new BaseDialog.Builder(activity, "aw_dialog_version_update", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_update"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startUpdate(dataBean.update_url);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login starts before the dialog closes; skipping the update is what lets
                        // the login flow go on.
                        LoginPresent.startLogin();

                        dismiss();
                    }
                })
                .build();
        versionUpdateDialog.show();
        versionUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming Back means that skipping the update is only possible through the
                // cancel button.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        TextView tvTitle = versionUpdateDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        // The message goes into an EditText looked up by the id tv_msg.
        EditText etMsg = versionUpdateDialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        TextView tvCancel = versionUpdateDialog.findViewById(ResourceUtil.getId(activity, "tv_cancel"));

        // For a version_name of 1.2.0, the title ends in v1.2.0.
        tvTitle.setText("发现新版本：v" + dataBean.version_name);
        etMsg.setText(dataBean.update_info);
        // update_type 2 removes the cancel button, and any other value keeps it visible.
        tvCancel.setVisibility(dataBean.update_type == 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the URL through Kits.App.openBrowser and leaves the dialog showing.
     */
    private void startUpdate(String url) {
        Kits.App.openBrowser(activity, url);
    }

    private void dismiss() {
        if (versionUpdateDialog != null) {
            versionUpdateDialog.dismiss();
        }
    }
}
