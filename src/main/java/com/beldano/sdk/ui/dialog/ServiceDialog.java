/*
 * Shows customer-service contacts from Constants.KEFU_BEAN: QQ, WeChat and phone rows, each hidden
 * when its value is empty. Tapping the QQ number opens the contact_kefu URL in a browser, and
 * tapping the phone number opens the dialer with that number filled in. Each show() logs an
 * app_contact_service event first, even when no service data exists and only a toast appears.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class ServiceDialog {

    private BaseDialog serviceDialog;

    public void show(@NotNull Activity activity) {
        // The event is recorded before the null check, so it is counted even when the dialog does
        // not open.
        MMKVUtils.saveEventData("app_contact_service");
        dismiss();
        // This local copy fills the rows, but the click handlers read Constants.KEFU_BEAN again at
        // click time.
        SdkConfigBean.DataBean.KefuBean kefuBean = Constants.KEFU_BEAN;
        if (kefuBean == null) {
            ToastUtil.toast("暂无客服信息");
            return;
        }
        serviceDialog = new BaseDialog.Builder(activity, "aw_dialog_service", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_qq_number"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens contact_kefu, not the qq value shown in this row; an empty value
                        // makes the tap do nothing.
                        String kefuUrl = Constants.KEFU_BEAN.contact_kefu;
                        if (Kits.Empty.check(kefuUrl)) {
                            return;
                        }
                        Kits.App.openBrowser(activity, kefuUrl);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_phone_number"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String phone = Constants.KEFU_BEAN.phone;
                        if (Kits.Empty.check(phone)) {
                            return;
                        }
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .build();
        serviceDialog.show();

        RelativeLayout qq = serviceDialog.findViewById(ResourceUtil.getId(activity, "qq"));
        RelativeLayout wx = serviceDialog.findViewById(ResourceUtil.getId(activity, "wx"));
        RelativeLayout phone = serviceDialog.findViewById(ResourceUtil.getId(activity, "phone"));

        TextView tvQQ = serviceDialog.findViewById(ResourceUtil.getId(activity, "tv_qq_number"));
        TextView tvWX = serviceDialog.findViewById(ResourceUtil.getId(activity, "tv_wx_number"));
        TextView tvPhone = serviceDialog.findViewById(ResourceUtil.getId(activity, "tv_phone_number"));
        // Texts are set first; any row whose value is empty is then hidden as a whole.
        tvQQ.setText(kefuBean.qq);
        tvWX.setText(kefuBean.weixin);
        tvPhone.setText(kefuBean.phone);
        if (Kits.Empty.check(kefuBean.qq)) {
            qq.setVisibility(View.GONE);
        }
        if (Kits.Empty.check(kefuBean.weixin)) {
            wx.setVisibility(View.GONE);
        }
        if (Kits.Empty.check(kefuBean.phone)) {
            phone.setVisibility(View.GONE);
        }
    }

    private void dismiss() {
        if (serviceDialog != null) {
            serviceDialog.dismiss();
        }
    }
}
