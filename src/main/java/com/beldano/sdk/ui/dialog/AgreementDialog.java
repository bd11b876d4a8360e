/*
 * Opens a dialog that loads the given agreement or privacy URL into a configured WebView. The
 * title is chosen by comparing the URL with AGREEMENT_URL, and tapping tv_agree closes the dialog.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.WebViewConfigUtil;
import com.tencent.smtt.sdk.WebView;

import org.jetbrains.annotations.NotNull;

import static com.beldano.sdk.Constants.AGREEMENT_URL;
import static com.beldano.sdk.util.ResourceUtil.getId;

/**
 * 协议和隐私策略弹窗界面
 **/
public class AgreementDialog {

    private BaseDialog agreementDialog;

    public void show(@NotNull Activity activity, String url) {
        dismiss();

        // The previous dialog is dismissed before this check, so an empty URL still closes any
        // open agreement dialog from this instance and shows only a toast.
        if (Kits.Empty.check(url)) {
            ToastUtil.toast("链接地址为空");
            return;
        }

        agreementDialog = new BaseDialog.Builder(activity, "aw_dialog_agreement", getClass().getName())
                .widthDp(Constants.IS_LANDSCAPE ? 400 : 320)
                .addViewOnclick(getId(activity, "tv_agree"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .build();

        agreementDialog.show();

        TextView tvName = agreementDialog.findViewById(getId(activity, "tv_name"));
        // Any URL other than AGREEMENT_URL gets the privacy title, not only PRIVACY_URL.
        tvName.setText(url.equals(AGREEMENT_URL) ? "服务协议" : "隐私策略");

        WebView webView = agreementDialog.findViewById(getId(activity, "webView"));
        // The configuration is applied before loadUrl, so the page loads with those settings.
        WebViewConfigUtil.setWebViewConfig(webView);

        webView.loadUrl(url);
    }


    private void dismiss() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }
}
