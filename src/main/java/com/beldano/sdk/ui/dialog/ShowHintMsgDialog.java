/*
 * Builds a dialog that lists the channel id, device identifiers (IMEI, second IMEI, OAID), the app
 * version name and the SDK version, and copies them to the clipboard on request. show() creates
 * the dialog, looks up its text views and stores them in fields, and appends each value to its
 * view's existing text. The copy handler reads those fields later, so it depends on show() having
 * filled them. The back key is consumed, so only the close button dismisses it.
 */
package com.beldano.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

public class ShowHintMsgDialog {

    /**
     * Taken from the static AwSDKManage.mActivity when this object is built, so the dialog
     * attaches to whichever activity was current at that moment.
     */
    private final Activity activity = AwSDKManage.mActivity;

    private BaseDialog showHintMsgDialog;
    /**
     * Assigned only inside show(), after the dialog is built; the copy click handler reads them
     * when clicked.
     */
    private TextView tvChannelId, tvIMEI, tvIMEI2, tvOAId, tvVersionName, tvSDKVersionName;

    @SuppressLint("SetTextI18n")
    public void show() {
        // Dismisses a dialog from an earlier show() on this same object, so repeated calls don't
        // stack two dialogs. The field is not cleared, so the old reference is simply replaced
        // below.
        dismiss();

        showHintMsgDialog = new BaseDialog.Builder(activity, "aw_dialog_show_hint_msg", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_copy"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilder builder = new StringBuilder();

                        // The copied order is channel, IMEI, OAID, second IMEI, app version, SDK
                        // version, which differs from the on-screen order. Rows hidden with GONE
                        // are still read, so their text is copied too.
                        builder.append(tvChannelId.getText().toString()).append("\n");
                        builder.append(tvIMEI.getText().toString()).append("\n");
                        builder.append(tvOAId.getText().toString()).append("\n");
                        builder.append(tvIMEI2.getText().toString()).append("\n");
                        builder.append(tvVersionName.getText().toString()).append("\n");
                        builder.append(tvSDKVersionName.getText().toString()).append("\n");

                        Kits.App.copyClipboard(activity, builder.toString());

                        ToastUtil.toast("已复制到剪贴板");
                    }
                })
                .build();

        showHintMsgDialog.show();
        // Returning true for KEYCODE_BACK consumes both the press and the release, so Back never
        // dismisses this dialog; every other key returns false and gets default handling.
        showHintMsgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        tvChannelId = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_channel_id"));
        tvIMEI = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_imei"));
        tvIMEI2 = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_imei2"));
        tvOAId = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_oa_id"));
        tvVersionName = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_version_name"));
        tvSDKVersionName = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_sdk_version_name"));

        // The text already in the layout serves as a label, and the value is appended after it,
        // e.g. a label followed by the channel id.
        tvChannelId.setText(tvChannelId.getText() + ChannelManage.channelId);
        tvIMEI.setText(tvIMEI.getText() + Constants.IMEI);
        // The identifier rows are hidden when Kits.Empty.check reports the value empty, and the
        // version rows below have no such check.
        tvIMEI.setVisibility(Kits.Empty.check(Constants.IMEI) ? View.GONE : View.VISIBLE);
        tvIMEI2.setText(tvIMEI2.getText() + Constants.IMEI2);
        tvIMEI2.setVisibility(Kits.Empty.check(Constants.IMEI2) ? View.GONE : View.VISIBLE);
        tvOAId.setText(tvOAId.getText() + Constants.OAID);
        tvOAId.setVisibility(Kits.Empty.check(Constants.OAID) ? View.GONE : View.VISIBLE);
        tvVersionName.setText(tvVersionName.getText() + Kits.Package.getVersionName());
        tvSDKVersionName.setText(tvSDKVersionName.getText() + Constants.SDKVersionName.VERSION_NAME);
    }

    private void dismiss() {
        if (showHintMsgDialog != null) {
            showHintMsgDialog.dismiss();
        }
    }
}
