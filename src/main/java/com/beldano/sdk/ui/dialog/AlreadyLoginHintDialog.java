/*
 * Shows a hint dialog with the stored user's account name and an icon for its login type, and
 * returns the dialog to the caller. It registers no click handlers and consumes the back key.
 * Closing it is therefore left to whoever holds the returned dialog, or to a later show() call on
 * this instance.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;

import org.jetbrains.annotations.NotNull;

import static com.beldano.sdk.util.ResourceUtil.getId;
import static com.beldano.sdk.util.ResourceUtil.getMipmapId;

/**
 * 已登录提示弹窗
 **/
public class AlreadyLoginHintDialog {

    private BaseDialog alreadyLoginHintDialog;

    public BaseDialog show(@NotNull Activity activity) {
        dismiss();

        alreadyLoginHintDialog = new BaseDialog.Builder(activity, "aw_dialog_already_login_hint", getClass().getName())
                .widthDp(300)
                .build();

        alreadyLoginHintDialog.show();

        alreadyLoginHintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK swallows Back on both press and release; other
                // keys are not handled here.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        ImageView ivHead = alreadyLoginHintDialog.findViewById(getId(activity, "iv_head"));
        TextView tvAccount = alreadyLoginHintDialog.findViewById(getId(activity, "tv_account"));
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        // With no stored user, the account text and head icon keep their layout defaults.
        if (userInfo != null) {
            tvAccount.setText(userInfo.show_account);

            // The empty check guards the string switch. Types that are not listed, such as
            // LOGIN_WEIXIN, leave the layout's default head icon.
            if (!Kits.Empty.check(userInfo.type)) {
                switch (userInfo.type) {
                    case "LOGIN_USER"://账号登录
                        ivHead.setImageResource(getMipmapId(activity, "aw_icon_account_user_selected"));
                        break;
                    case "LOGIN_PHONE"://手机登录

                        ivHead.setImageResource(getMipmapId(activity, "aw_icon_account_phone_selected"));
                        break;
                    case "LOGIN_VISITOR"://游客登录
                        ivHead.setImageResource(getMipmapId(activity, "aw_icon_account_visitor_selected"));
                        break;
                }
            }
        }

        return alreadyLoginHintDialog;

    }


    private void dismiss() {
        if (alreadyLoginHintDialog != null) {
            alreadyLoginHintDialog.dismiss();
        }
    }
}
