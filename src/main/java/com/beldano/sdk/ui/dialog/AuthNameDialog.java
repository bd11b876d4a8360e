/*
 * Drives real-name verification. A static entry point decides at login whether to show the name
 * and ID form, and each instance shows the form and submits it. checkShow() shows the form for an
 * uncertified user when the config enables it, or defers it through isWaitShow while a banner is
 * up. A positive silent_time in the config also schedules a repeating query that reopens the form
 * whenever the server does not report the user as certified. A successful submission marks the
 * stored user certified, reloads the float ball web view and notifies the auth listener.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

import java.util.concurrent.TimeUnit;

/**
 * 实名认证
 */
public class AuthNameDialog {
    /**
     * Set by checkShow() while BannerDialog is showing and cleared at the start of show().
     * BannerDialog.dismiss() reads it to open the deferred form.
     */
    public static boolean isWaitShow;//是否等待弹窗展示
    /**
     * Holds silent_time in seconds, used both as the initial delay and as the delay between
     * checks.
     */
    public static volatile int timingS;
    /**
     * Set once the timer is scheduled and not cleared in this file. Any later checkShow() call
     * returns before doing anything, including the first-time prompt.
     */
    private static boolean isAlreadyStart;//是否已经开启定时器
    private final Activity activity;

    private EditText etName;
    private EditText etIdCard;

    private BaseDialog authNameDialog;

    {
        activity = AwSDKManage.mActivity;
    }

    /**
     * @param userInfo 用户信息
     */
    public static void checkShow(LoginResultBean.DataBean userInfo) {
        // A null user gets neither the prompt nor the timer.
        if (userInfo == null) {
            return;
        }

        if (isAlreadyStart) return;

        // A missing config, or a config without a name_auth block, also skips both the prompt and
        // the timer.
        SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
        if (sdkConfig == null || sdkConfig.name_auth == null) {
            return;
        }

        SdkConfigBean.DataBean.AuthNameBean name_auth = sdkConfig.name_auth;

        //首次实名
        if (!userInfo.is_cert.equals("1") && name_auth.is_open == 1) {
            // While a banner shows, the form waits for it; the timer below starts either way.
            if (BannerDialog.isShowing) {
                isWaitShow = true;
            } else {
                new AuthNameDialog().show();
            }
        }

        //后期实名
        timingS = name_auth.silent_time;
        // A silent_time of zero or less means no periodic check. With 300, the first query runs
        // 300 s after scheduling. Each later one runs 300 s after the previous runnable returns,
        // and the runnable returns as soon as the async request is issued.
        if (timingS > 0) {
            isAlreadyStart = true;
            //每隔silent_time秒检查一次用户实名状态
            AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {

                //token为空时跳过本次查询
                if (Kits.Empty.check(MMKVUtils.getToken())) {
                    return;
                }

                // The empty onFail override replaces the base handling, so a failed poll shows
                // nothing and the next run simply tries again.
                HttpClient.queryUserInfo(new BaseHttpListener<QueryUserInfoBean>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(QueryUserInfoBean bean) {
                        // Only a response with is_cert equal to the number 1 skips the form. A
                        // null bean or null data also reopens it. The stored user info instead
                        // keeps is_cert as the string "1".
                        if (bean != null
                                && bean.data != null
                                && bean.data.is_cert == 1) {
                            return;
                        }
                        new AuthNameDialog().show();
                    }
                });
            }, timingS, timingS, TimeUnit.SECONDS);
        }
    }

    /**
     * 实名认证弹窗
     */
    public void show() {
        // The wait flag is cleared first, so a later banner dismiss does not open a second form,
        // even when this call returns early below.
        isWaitShow = false;
        dismiss();
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        // Stored info marked certified gets a toast and a listener call instead of the form.
        // Missing user info still shows the form.
        if (userInfo != null && userInfo.is_cert.equals("1")) {
            ToastUtil.toast("已实名");
            if (AwSDKManage.userAuthListener != null) AwSDKManage.userAuthListener.isAuth();
            return;
        }

        authNameDialog = new BaseDialog
                .Builder(activity, "aw_dialog_auth_name", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_certification"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCertification();
                    }
                })
                .build();
        authNameDialog.show();
        etName = authNameDialog.findViewById(ResourceUtil.getId(activity, "et_name"));
        etIdCard = authNameDialog.findViewById(ResourceUtil.getId(activity, "et_idcard"));
    }

    private void startCertification() {
        String name = etName.getText().toString();
        String idCard = etIdCard.getText().toString();

        // An empty name or an ID that fails Kits.checkIdCard stops here with no request.
        if (Kits.Empty.check(name)) return;
        if (!Kits.checkIdCard(idCard)) return;

        HttpClient.certification(activity, name, idCard, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                super.onNext(baseHttpResult);
                // The local copy is updated rather than fetched again. It is set to the string "1"
                // that show() and checkShow() test.
                LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                if (userInfo != null) {
                    userInfo.is_cert = "1";
                    MMKVUtils.saveUserInfo(userInfo);
                }
                FloatBallHelper.get().webViewReLoad();

                ToastUtil.toast("实名认证成功");
                if (AwSDKManage.userAuthListener != null) AwSDKManage.userAuthListener.isAuth();
                dismiss();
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

    private void dismiss() {
        if (authNameDialog != null) authNameDialog.dismiss();
    }
}
