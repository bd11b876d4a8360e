/*
 * Shows a message passed by the caller in a dialog that cannot be dismissed with the back key. Its
 * only confirm button logs the player out and then closes the dialog.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.ResourceUtil;

public class IndulgeHintDialog {

    /**
     * Captured from AwSDKManage.mActivity when the object is constructed and used for every later
     * show.
     */
    private final Activity activity;
    private BaseDialog indulgeHintDialog;

    public IndulgeHintDialog() {
        this.activity = AwSDKManage.mActivity;
    }

    public void show(String msg) {
        // Closes the previous dialog from this instance so repeated show calls do not stack them.
        dismiss();
        indulgeHintDialog = new BaseDialog.Builder(activity, "aw_dialog_indulge_hint", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout runs before the dialog closes; there is no path that closes the
                        // dialog without logging out.
                        LoginPresent.handleLogout();
                        dismiss();
                    }
                })
                .build();
        indulgeHintDialog.show();
        indulgeHintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallowing the back key forces the player through the confirm button.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The message view is looked up only after show, once the layout has been inflated.
        TextView tvMsg = indulgeHintDialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        tvMsg.setText(msg);

    }

    private void dismiss() {
        if (indulgeHintDialog != null) {
            indulgeHintDialog.dismiss();
        }
    }

}
