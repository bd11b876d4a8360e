/*
 * Shows a phone-number login dialog with two modes, SMS verification code or password, switched by
 * two tab buttons. show() builds the dialog with its click handlers, displays it, then looks up
 * the views into fields that the handlers and selectLoginType read later, and finally selects code
 * mode. The selected state of btVerifyLogin decides the active mode: the login handler reads it to
 * send either the code or the MD5 of the password, each with its own login type string. sendVerify
 * requests a code for the entered phone and starts the countdown helper once the request succeeds.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SendVerifyCodeUtil;
import com.beldano.sdk.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 手机号登录
 */
public class PhoneLoginDialog {

    /**
     * Shared framework singletons. The eye icon swaps etPw between these two, and hideMethod masks
     * the text.
     */
    private final HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
    private final TransformationMethod hideMethod = PasswordTransformationMethod.getInstance();

    /**
     * Rebuilt on every show(); the old instance is dismissed first so repeated calls do not stack
     * dialogs.
     */
    private BaseDialog phoneLoginDialog;
    /**
     * Assigned only after the dialog is shown; the click handlers read these fields at click time,
     * so they rely on those lookups having run.
     */
    private EditText etPhone, etVerify, etPw;
    private Button btVerifyLogin, btPdLogin;
    private RelativeLayout rlVerifyLayout, rlPwLayout;
    private ImageView ivShow;

    /**
     * Wraps tv_send, is recreated on each show(), and is triggered only after the server accepts a
     * send request.
     */
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    /**
     * True while etPw shows plain text; iv_show toggles it and show() resets it to false.
     */
    private boolean isShow;

    public void show(@NotNull Activity activity) {
        // Closes any dialog still held from an earlier call before a new one is built.
        dismiss();
        phoneLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_phone_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agreement"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new AgreementDialog().show(activity, Constants.AGREEMENT_URL);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new AgreementDialog().show(activity, Constants.PRIVACY_URL);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendVerify(activity);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The phone is checked first in both modes; if the check fails, this
                        // handler returns without sending a request.
                        String phone = etPhone.getText().toString();
                        if (!Kits.checkPhone(phone)) {
                            return;
                        }

                        // The selected flag set by selectLoginType picks the mode. Selected means
                        // code login with a null password; otherwise it is password login with a
                        // null code.
                        if (btVerifyLogin.isSelected()) {
                            String verify = etVerify.getText().toString();
                            if (Kits.checkVerifyCode(verify)) {
                                LoginRegisterPresent.login(null, null, phone, verify, "LOGIN_PHONE");
                            }

                        } else {
                            String pw = etPw.getText().toString();
                            if (Kits.checkPW(pw)) {
                                // Only the MD5 hash of the password is passed, together with the
                                // LOGIN_PHONE_PWD type.
                                LoginRegisterPresent.login(null, MD5Util.md5Encode(pw), phone, null, "LOGIN_PHONE_PWD");
                            }
                        }
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "bt_verify_login"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Taps on the tab that is already active are ignored, so its colors and
                        // visibility are not applied again.
                        if (btVerifyLogin.isSelected()) {
                            return;
                        }
                        selectLoginType(activity, true, "aw_theme_color", false, "aw_color_5d5d5d", View.VISIBLE, View.GONE);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "bt_pd_login"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (btPdLogin.isSelected()) {
                            return;
                        }
                        selectLoginType(activity, false, "aw_color_5d5d5d", true, "aw_theme_color", View.GONE, View.VISIBLE);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_show"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isShow = !isShow;
                        etPw.setTransformationMethod(isShow ? showMethod : hideMethod);
                        // After the text is re-rendered, the cursor is placed back at the end of
                        // the password.
                        etPw.setSelection(etPw.getText().length());
                        ivShow.setImageResource(ResourceUtil.getMipmapId(activity, isShow ? "aw_icon_pw_show" : "aw_icon_pw_hint"));
                    }
                })
                .build();
        phoneLoginDialog.show();

        // These lookups run after show(), once the dialog's content is in place.
        TextView tvAnd = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_and"));
        TextView tvPrivacy = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_privacy"));
        // When no privacy URL is configured, the privacy link and the connecting word are hidden,
        // and only the agreement link remains.
        if (Kits.Empty.check(Constants.PRIVACY_URL)) {
            tvAnd.setVisibility(View.GONE);
            tvPrivacy.setVisibility(View.GONE);
        }

        etPhone = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerify = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_verify"));
        TextView tvSend = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        // A fresh countdown helper is bound to this dialog's send button.
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvSend);

        ivShow = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_show"));
        etPw = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        // Starts masked, and isShow is reset to match.
        etPw.setTransformationMethod(hideMethod);
        isShow = false;

        btVerifyLogin = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "bt_verify_login"));
        btPdLogin = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "bt_pd_login"));

        rlVerifyLayout = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_verify_layout"));
        rlPwLayout = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_pw_layout"));

        // Code mode is the default each time the dialog opens.
        selectLoginType(activity, true, "aw_theme_color", false, "aw_color_5d5d5d", View.VISIBLE, View.GONE);
    }

    /**
     * Applies one mode: the selected flag and text color of both buttons, using color resource
     * names, and the visibility of each input row. Callers pass matching pairs; for example, code
     * mode is (true, aw_theme_color, false, aw_color_5d5d5d, VISIBLE, GONE). It uses the view
     * fields set in show().
     */
    public void selectLoginType(@NotNull Activity activity, boolean isSelectVerify, String verifyTextColor, boolean isSelectPw, String pwTextColor, int showVerify, int showPw) {
        btVerifyLogin.setSelected(isSelectVerify);
        btVerifyLogin.setTextColor(ContextCompat.getColor(activity, ResourceUtil.getColorId(activity, verifyTextColor)));

        btPdLogin.setSelected(isSelectPw);
        btPdLogin.setTextColor(ContextCompat.getColor(activity, ResourceUtil.getColorId(activity, pwTextColor)));

        rlVerifyLayout.setVisibility(showVerify);
        rlPwLayout.setVisibility(showPw);
    }

    private void sendVerify(@NotNull Activity activity) {
        // An invalid phone sends nothing. The request uses the scene "login". Only onNext starts
        // the countdown and shows the toast, so on failure this listener does not touch tv_send.
        String phone = etPhone.getText().toString();
        if (Kits.checkPhone(phone)) {
            HttpClient.sendVerifyCodePhoneRegister(activity, phone, "login", new BaseHttpListener<BaseHttpResult>() {

                @Override
                public void onNext(BaseHttpResult baseHttpResult) {
                    super.onNext(baseHttpResult);
                    sendVerifyCodeUtil.send();
                    ToastUtil.toast("验证码已发送");
                }
            });
        }
    }

    private void dismiss() {
        // The null check covers the first show(), when no dialog exists yet.
        if (phoneLoginDialog != null) {
            phoneLoginDialog.dismiss();
        }
    }
}
