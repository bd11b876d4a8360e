/*
 * Shows a change-password form with three password fields, each with an eye icon that switches it
 * between masked and plain text. show() rebuilds the dialog and wires the close, toggle and submit
 * taps. It then looks up the views and resets all three fields to masked. On submit, alterPw()
 * checks each entry and that the two new entries match before calling the server. The views and
 * the three visibility flags are instance state shared by the click handlers and these methods.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

/**
 * 修改密码
 */
public class AlterPWDialog {
    /**
     * Taken from AwSDKManage.mActivity when the instance is created, and used for resource
     * lookups, for building the dialog and for the request.
     */
    private final Activity activity;

    private BaseDialog alterPWDialog;

    private ImageView ivOldShow;
    private ImageView ivNewShow;
    private ImageView ivAgainShow;

    private EditText etOldPW;
    private EditText etNewPW;
    private EditText etAgainPW;

    /**
     * Each flag belongs to one field. A click flips it, and show() resets all three to false to
     * match the masked state it sets.
     */
    private boolean isOldShow;
    private boolean isNewShow;
    private boolean isAgainShow;

    /**
     * These two transformation singletons are the only modes setShowMode swaps between.
     */
    private final HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();//显示密码模式
    private final TransformationMethod hideMethod = PasswordTransformationMethod.getInstance();//隐藏密码模式

    {
        activity = AwSDKManage.mActivity;
    }

    public void show() {
        // Closes any dialog this instance already has open, so repeated show() calls never stack
        // two forms.
        dismiss();
        alterPWDialog = new BaseDialog
                .Builder(activity, "aw_dialog_alter_pw", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_old_show"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOldShow = !isOldShow;
                        setShowMode(etOldPW, isOldShow, ivOldShow);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_new_show"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isNewShow = !isNewShow;
                        setShowMode(etNewPW, isNewShow, ivNewShow);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_again_show"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAgainShow = !isAgainShow;
                        setShowMode(etAgainPW, isAgainShow, ivAgainShow);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_alter"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alterPw();
                    }
                })
                .build();
        alterPWDialog.show();

        // These fields are filled only after the dialog is shown, which is why setShowMode
        // null-checks them.
        ivOldShow = alterPWDialog.findViewById(ResourceUtil.getId(activity, "iv_old_show"));
        ivNewShow = alterPWDialog.findViewById(ResourceUtil.getId(activity, "iv_new_show"));
        ivAgainShow = alterPWDialog.findViewById(ResourceUtil.getId(activity, "iv_again_show"));

        etOldPW = alterPWDialog.findViewById(ResourceUtil.getId(activity, "et_old_pw"));
        etNewPW = alterPWDialog.findViewById(ResourceUtil.getId(activity, "et_new_pw"));
        etAgainPW = alterPWDialog.findViewById(ResourceUtil.getId(activity, "et_again_pw"));

        // Every field starts masked. Without this, each field would use whatever its layout
        // declares, and the flags reset below could disagree with the text.
        etOldPW.setTransformationMethod(hideMethod);
        etNewPW.setTransformationMethod(hideMethod);
        etAgainPW.setTransformationMethod(hideMethod);
        isOldShow = isNewShow = isAgainShow = false;
    }

    /**
     * For isShow true the field gets plain text and the show icon; for false it is masked and gets
     * the hint icon. Moving the selection to the text length puts the cursor after the last
     * character once the transformation changes.
     */
    private void setShowMode(EditText etPW, boolean isShow, ImageView ivShow) {
        if (etPW != null) {
            etPW.setTransformationMethod(isShow ? showMethod : hideMethod);
            etPW.setSelection(etPW.getText().length());
        }

        if (ivShow != null)
            ivShow.setImageResource(ResourceUtil.getMipmapId(activity, isShow ? "aw_icon_pw_show" : "aw_icon_pw_hint"));
    }

    /**
     * The entries are checked in order old, new, again. The first that fails Kits.checkPW ends the
     * method with no request sent.
     */
    private void alterPw() {

        String oldPW = etOldPW.getText().toString();
        String newPW = etNewPW.getText().toString();
        String againPW = etAgainPW.getText().toString();

        if (!Kits.checkPW(oldPW)) {
            return;
        }

        if (!Kits.checkPW(newPW)) {
            return;
        }

        if (!Kits.checkPW(againPW)) {
            return;
        }

        // The match test runs only after all three entries pass the check. Two new entries that
        // differ by one character show the mismatch toast and send nothing.
        if (!newPW.equals(againPW)) {
            ToastUtil.toast("两次输入的密码不一致，请重新输入");
            return;
        }

        // The confirmation is sent along with the new password. Only onNext is overridden here, so
        // this listener closes the dialog only on success. On success, the response's data
        // replaces the stored user info.
        HttpClient.alterPW(activity, oldPW, newPW, againPW, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean loginResultBean) {
                super.onNext(loginResultBean);
                MMKVUtils.saveUserInfo(loginResultBean.data);
                ToastUtil.toast("修改密码成功");
                dismiss();
            }
        });
    }

    /**
     * The guard covers dismiss() being called before the first show().
     */
    private void dismiss() {
        if (alterPWDialog != null) {
            alterPWDialog.dismiss();
        }
    }
}
