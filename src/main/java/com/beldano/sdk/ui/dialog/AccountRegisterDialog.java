/*
 * Shows an account registration dialog. It validates the typed account, checks the password with
 * Kits.checkPW, hashes it with MD5Util and passes it to LoginRegisterPresent.register as a
 * LOGIN_USER account. Each show() first records the app_register_account event and then replaces
 * any dialog this instance already showed. After display it looks up the input views, hides the
 * privacy link when the privacy URL check is true, and starts the password masked.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

import static com.beldano.sdk.Constants.AGREEMENT_URL;
import static com.beldano.sdk.Constants.PRIVACY_URL;
import static com.beldano.sdk.util.ResourceUtil.getId;
import static com.beldano.sdk.util.ResourceUtil.getMipmapId;

/**
 * 账号注册界面
 **/
public class AccountRegisterDialog {

    private BaseDialog accountRegisterDialog;
    private EditText etAccount;
    private EditText etPW;
    private ImageView ivShow;

    private final HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();//显示密码
    private final TransformationMethod hideMethod = PasswordTransformationMethod.getInstance();//隐藏密码
    private boolean isShow;

    /**
     * The event is saved before the old dialog is dismissed, so it is recorded on every show()
     * call, including repeated calls on the same instance.
     */
    public void show(@NotNull Activity activity) {
        //埋点
        MMKVUtils.saveEventData("app_register_account");

        dismiss();

        accountRegisterDialog = new BaseDialog.Builder(activity, "aw_dialog_account_register", getClass().getName())
                .widthDp(320)
                .addViewOnclick(getId(activity, "iv_back"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(getId(activity, "tv_agreement"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AgreementDialog().show(activity, AGREEMENT_URL);
                    }
                })
                .addViewOnclick(getId(activity, "tv_privacy"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AgreementDialog().show(activity, PRIVACY_URL);
                    }
                })
                .addViewOnclick(getId(activity, "iv_show"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShow = !isShow;
                        // Setting the selection to the text length keeps the cursor at the end,
                        // because swapping the transformation method moves it.
                        etPW.setTransformationMethod(isShow ? showMethod : hideMethod);
                        etPW.setSelection(etPW.getText().length());
                        ivShow.setImageResource(getMipmapId(activity, isShow ? "aw_icon_pw_show" : "aw_icon_pw_hint"));
                    }
                })
                .addViewOnclick(getId(activity, "tv_register"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String account = etAccount.getText().toString();
                        String password = etPW.getText().toString();
                        if (Kits.Empty.check(account)) {
                            ToastUtil.toast("请输入账号");
                            return;
                        }
                        // Accounts shorter than four characters are rejected: "abc" (length 3)
                        // gets a toast, while "abcd" goes on to the password check.
                        if (account.length() < 4) {
                            ToastUtil.toast("账号长度至少4位");
                            return;
                        }
                        // Registration has no agreement checkbox gate; only the account checks and
                        // Kits.checkPW come before the request.
                        if (Kits.checkPW(password)) {
                            LoginRegisterPresent.register(account, MD5Util.md5Encode(password), null, null, "LOGIN_USER");
                        }
                    }
                })
                .build();

        accountRegisterDialog.show();

        TextView tvAnd = accountRegisterDialog.findViewById(getId(activity, "tv_and"));
        TextView tvPrivacy = accountRegisterDialog.findViewById(getId(activity, "tv_privacy"));
        // When the privacy URL check is true, the "and" text and the privacy link are hidden, so
        // only the service agreement link remains.
        if (Kits.Empty.check(PRIVACY_URL)) {
            tvAnd.setVisibility(View.GONE);
            tvPrivacy.setVisibility(View.GONE);
        }

        etAccount = accountRegisterDialog.findViewById(getId(activity, "et_account"));
        etPW = accountRegisterDialog.findViewById(getId(activity, "et_pw"));
        ivShow = accountRegisterDialog.findViewById(getId(activity, "iv_show"));

        etPW.setTransformationMethod(hideMethod);
        // isShow persists on the instance, so it is reset here to match the masked field.
        isShow = false;
    }


    private void dismiss() {
        if (accountRegisterDialog != null) {
            accountRegisterDialog.dismiss();
        }
    }
}
