/*
 * Shows a login dialog that takes a username and password, hashes the password with MD5Util and
 * hands both to LoginRegisterPresent.login. It also has a toggle that reveals or masks the
 * password and a link that opens the registration dialog. show() dismisses any earlier dialog from
 * this instance and builds a new one. Only after it is displayed does it look up the input views
 * and reset the password to masked.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

import static com.beldano.sdk.util.ResourceUtil.getId;
import static com.beldano.sdk.util.ResourceUtil.getMipmapId;

/**
 * 账号登录界面
 **/
public class AccountLoginDialog {

    private BaseDialog accountLoginDialog;
    private EditText etAccount;
    private EditText etPW;
    private ImageView ivShow;

    private final HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();//显示密码
    private final TransformationMethod hideMethod = PasswordTransformationMethod.getInstance();//隐藏密码
    /**
     * Tracks the password toggle. It lives on the instance, so show() resets it to false to match
     * the masked field of each new dialog.
     */
    private boolean isShow;

    public void show(@NotNull Activity activity) {
        dismiss();

        accountLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_account_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(getId(activity, "iv_back"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();

                    }
                })
                .addViewOnclick(getId(activity, "tv_register"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AccountRegisterDialog().show(activity);
                    }
                })
                .addViewOnclick(getId(activity, "iv_show"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShow = !isShow;
                        // Changing the transformation method moves the cursor, so the selection is
                        // put back at the end of the text after each toggle.
                        etPW.setTransformationMethod(isShow ? showMethod : hideMethod);
                        etPW.setSelection(etPW.getText().length());
                        ivShow.setImageResource(getMipmapId(activity, isShow ? "aw_icon_pw_show" : "aw_icon_pw_hint"));
                    }
                })
                .addViewOnclick(getId(activity, "tv_login"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String account = etAccount.getText().toString();
                        String password = etPW.getText().toString();
                        // An empty account stops here with a toast. The password is checked by
                        // Kits.checkPW, and login runs only when that returns true.
                        if (Kits.Empty.check(account)) {
                            ToastUtil.toast("请输入账号");
                            return;
                        }

                        if (Kits.checkPW(password)) {
                            // Only the MD5 hash of the typed password is sent, with the LOGIN_USER
                            // type.
                            LoginRegisterPresent.login(account, MD5Util.md5Encode(password), null, null, "LOGIN_USER");
                        }
                    }
                })
                .build();

        accountLoginDialog.show();
        etAccount = accountLoginDialog.findViewById(getId(activity, "et_account"));
        etPW = accountLoginDialog.findViewById(getId(activity, "et_pw"));
        ivShow = accountLoginDialog.findViewById(getId(activity, "iv_show"));

        etPW.setTransformationMethod(hideMethod);
        isShow = false;
    }


    private void dismiss() {
        if (accountLoginDialog != null) {
            accountLoginDialog.dismiss();
        }
    }

}
