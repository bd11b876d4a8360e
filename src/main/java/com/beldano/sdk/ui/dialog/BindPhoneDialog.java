/*
 * Shows a form that binds a phone number through an SMS verification code, in one of two modes. In
 * the plain mode, the signed-in user's token goes with the request. Success then marks the stored
 * user as bound and reloads the float ball web view. In the login mode, used at a first WeChat
 * login, the close icon is hidden, back is swallowed, and binding goes through
 * LoginRegisterPresent.bindPhoneLogin with the wx value. SendVerifyCodeUtil.send() is called on
 * the send button only after the server accepts the code request.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SendVerifyCodeUtil;
import com.beldano.sdk.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 绑定手机
 */
public class BindPhoneDialog {
    private final Activity activity;

    private BaseDialog bindPhoneDialog;
    /**
     * Rebuilt on each show() around the current dialog's send button, and used by sendVerify().
     */
    private SendVerifyCodeUtil sendVerifyCodeUtil;
    private EditText etPhone;
    private EditText etVerifyCode;

    {
        activity = AwSDKManage.mActivity;
    }

    public void show() {
        // The plain mode: no login binding and no wx value.
        show(false, null);
    }

    /**
     * isLogin and wx are captured by the click handlers. wx is only used when isLogin is true.
     */
    public void show(boolean isLogin, String wx) {
        dismiss();
        bindPhoneDialog = new BaseDialog
                .Builder(activity, "aw_dialog_bind_phone", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendVerify(isLogin);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_bind"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindPhone(activity, isLogin, wx);
                    }
                })
                .build();
        bindPhoneDialog.show();
        etPhone = bindPhoneDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerifyCode = bindPhoneDialog.findViewById(ResourceUtil.getId(activity, "et_verify"));

        TextView tvSend = bindPhoneDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvSend);

        //登录时绑定
        if (isLogin) {
            // The hint text is replaced only in login mode; the plain mode keeps the layout's
            // text.
            TextView tvHint = bindPhoneDialog.findViewById(ResourceUtil.getId(activity, "tv_hint"));
            tvHint.setText("首次微信登录，需要您绑定手机号");

            ImageView ivClose = bindPhoneDialog.findViewById(ResourceUtil.getId(activity, "iv_close"));
            // INVISIBLE keeps the icon's space, so the layout does not shift. With back also
            // swallowed, the login-mode form closes only on a successful bind or on a 401 from the
            // code request.
            ivClose.setVisibility(View.INVISIBLE);

            bindPhoneDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * An invalid phone stops before any request. isLogin is passed through to the code request.
     */
    private void sendVerify(boolean isLogin) {
        String phone = etPhone.getText().toString();
        if (!Kits.checkPhone(phone)) return;

        HttpClient.sendVerifyCodeBindPhone(activity, isLogin, phone, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                super.onNext(baseHttpResult);
                // send() runs only after the server accepts the request, so a failed request
                // leaves the send button as it was.
                sendVerifyCodeUtil.send();

                ToastUtil.toast("验证码已发送");
            }

            @Override
            protected void onFail(NetError error) {
                super.onFail(error);
                //登陆过期
                if (error.getType() == 401) {
                    dismiss();
                }

            }
        });

    }

    /**
     * The activity parameter shadows the field; show() passes the field itself.
     */
    private void bindPhone(@NotNull Activity activity, boolean isLogin, String wx) {

        String phone = etPhone.getText().toString();
        String captcha = etVerifyCode.getText().toString();
        // The phone is checked again here because it may have been edited after the code was sent.
        if (!Kits.checkPhone(phone)) return;
        if (!Kits.checkVerifyCode(captcha)) return;

        // Login mode hands off to LoginRegisterPresent and returns, leaving the stored user info
        // untouched here and closing only on success.
        if (isLogin) {
            LoginRegisterPresent.bindPhoneLogin(phone, captcha, wx, new BaseHttpListener<LoginResultBean>() {
                @Override
                public void onNext(LoginResultBean loginResultBean) {
                    super.onNext(loginResultBean);
                    dismiss();
                }
            });
            return;
        }

        HttpClient.bindPhone(activity, phone, captcha, MMKVUtils.getToken(), new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                super.onNext(baseHttpResult);


                // Only the stored copy's is_bind_mobile is set to 1 and saved; no fresh user info
                // is fetched.
                LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                if (userInfo != null) {
                    userInfo.is_bind_mobile = 1;
                    MMKVUtils.saveUserInfo(userInfo);
                }

                ToastUtil.toast("绑定成功");
                dismiss();

                // Runs after the stored user info has been updated and the dialog closed.
                FloatBallHelper.get().webViewReLoad();
            }

            @Override
            protected void onFail(NetError error) {
                super.onFail(error);

                //登陆过期
                if (error.getType() == 401) {
                    dismiss();
                }

            }
        });
    }

    /**
     * The guard covers dismiss() being called before the first show().
     */
    private void dismiss() {
        if (bindPhoneDialog != null) {
            bindPhoneDialog.dismiss();
        }
    }
}
