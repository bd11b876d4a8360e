/*
 * Builds signed request parameters, sends account login, WeChat phone binding and registration
 * requests, and finishes a successful result through one shared success handler. Each public
 * request method first drops fast repeated clicks, builds its map through getParamsMap, shows the
 * progress dialog on AwSDKManage.mActivity and subscribes a BaseHttpListener to the API call. Each
 * success path checks for a null bean and then calls handleSuccess with toasts on. handleSuccess
 * updates login state, reports to the channel, closes the login dialog and chooses between the
 * fast-login password dialog and the float ball greeting.
 */
package com.beldano.sdk.ui.present;

import android.os.Build;
import android.text.TextUtils;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.BindPhoneDialog;
import com.beldano.sdk.ui.dialog.FastLoginSuccessDialog;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.HttpUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 登录注册界面Present
 */
public class LoginRegisterPresent {
    /**
     * Sends an account, phone or WeChat login; loginType decides whether the password goes under
     * password and whether the captcha goes under session_id, as getParamsMap shows.
     */
    public static void login(String userName, String pwd, String phone, String captcha, String loginType) {
        // A fast repeated click returns before any dialog or request, so nothing is sent and no
        // callback runs.
        if (ClickUtils.isFastClick()) {
            LogTool.e("登录防爆点击");
            return;
        }
        HashMap<String, String> params = getParamsMap(userName, phone, pwd, captcha, loginType);

        ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity);
        Api.getApiService()
                .getLoginResult(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean loginResultBean) {
                        super.onNext(loginResultBean);

                        // A null body only raises a toast; handleSuccess is skipped, so the login
                        // dialog stays open.
                        if (loginResultBean == null) {
                            ToastUtil.toast("登录返回的用户信息为空");
                            return;
                        }

                        handleSuccess(loginResultBean.data, true);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // For a WeChat login, failure type 406 opens the phone binding dialog with
                        // the wx value carried by the error; any other failure, and a 406 on any
                        // other login type, goes to the default handler.
                        if (error.getType() == 406 && loginType.equals("LOGIN_WEIXIN")) {
                            new BindPhoneDialog().show(true, error.getWX());
                        } else {
                            super.onFail(error);
                        }
                    }
                });
    }

    /**
     * 手机号登录
     *
     * @param phone     手机号
     * @param code      验证码
     * @param wx        微信重定向标识
     * @param listener  请求回调
     */
    public static void bindPhoneLogin(String phone, String code, String wx, BaseHttpListener<LoginResultBean> listener) {
        if (ClickUtils.isFastClick()) {
            LogTool.e("登录防爆点击");
            return;
        }
        // The wx value goes in the pwd slot with an empty loginType, so getParamsMap stores it
        // under wx rather than password, and the code goes under captcha; no account or login_type
        // key is sent.
        HashMap<String, String> params = getParamsMap("", phone, wx, code, "");

        ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity);
        Api.getApiService()
                .WXLoginBindPhone(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean loginResultBean) {
                        super.onNext(loginResultBean);

                        if (loginResultBean == null) {
                            ToastUtil.toast("登录返回的用户信息为空");
                            return;
                        }

                        // The caller's listener is told before handleSuccess runs, so it gets the
                        // result while the login dialog is still open.
                        if (listener != null) {
                            listener.onNext(loginResultBean);
                        }
                        handleSuccess(loginResultBean.data, true);
                    }
                });
    }

    /**
     * Registers with the same parameter rules as login, but every failure goes to the default
     * handler, with no WeChat branch.
     */
    public static void register(String userName, String pwd, String phone, String captcha, String loginType) {
        if (ClickUtils.isFastClick()) {
            LogTool.e("快速登录防爆点击");
            return;
        }
        HashMap<String, String> params = getParamsMap(userName, phone, pwd, captcha, loginType);
        ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity);

        Api.getApiService()
                .getRegisterResult(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean loginResultBean) {
                        super.onNext(loginResultBean);

                        if (loginResultBean == null) {
                            ToastUtil.toast("登录返回的用户信息为空");
                            return;
                        }

                        handleSuccess(loginResultBean.data, true);
                    }
                });
    }

    /**
     * 创建登录注册参数
     *
     * @param userName  用户名
     * @param phone     手机号
     * @param pwd       密码 （loginType为空时使用该字段作为wx传输）
     * @param captcha   验证码 （微信登录时使用session_id传输）
     * @param loginType 登录类型
     * @return 参数
     */
    private static HashMap<String, String> getParamsMap(String userName, String phone,
                                                        String pwd, String captcha, String loginType) {
        // Optional fields are added only when non-empty, so absent values are left out of both the
        // request and the signature.
        HashMap<String, String> params = new HashMap<>();
        if (!Kits.Empty.check(userName)) {
            params.put("account", userName);
        }
        if (!Kits.Empty.check(phone)) {
            params.put("phone", phone);
        }
        if (!Kits.Empty.check(pwd)) {
            if (TextUtils.isEmpty(loginType)) {
                //若loginType为空表示是微信重定向绑定手机号，所以pwd本质为wx标识码
                params.put("wx", pwd);
            } else {
                params.put("password", pwd);
            }
        }
        if (!Kits.Empty.check(loginType)) {
            params.put("login_type", loginType);
        }
        if (!Kits.Empty.check(captcha)) {
            // On a WeChat login the captcha argument carries the session id; any other login type
            // sends it as captcha.
            if (loginType.equals("LOGIN_WEIXIN")) {
                params.put("session_id", captcha);
            } else {
                params.put("captcha", captcha);
            }
        }
        params.put("app_id", Constants.APP_ID);
        params.put("imei", Constants.IMEI);
        params.put("imei2", Constants.IMEI2);

        DeviceCodePresent.createRandomOAId();
        params.put("oaid", Constants.OAID);
        params.put("mac", DeviceUtil.getMac());
        params.put("isp", DeviceUtil.getProvidersName());
        params.put("machine_name", Build.MODEL);
        params.put("network", DeviceUtil.GetNetworkType());
        params.put("os", "android");
        params.put("package_name", DeviceUtil.getPackageName());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // A missing channel id is sent as 0.
        params.put("channel_id", Kits.Empty.check(ChannelManage.channelId) ? "0" : ChannelManage.channelId);

        // The signature is the MD5 of the key-sorted parameters joined by HttpUtil.getParamStr
        // with APP_KEY appended; for example account sorts before app_id, which sorts before
        // channel_id. sign is added afterwards, so it is not part of its own input, and any key
        // put after this point would be unsigned.
        Map<String, String> sortMap = Kits.sortMapByKey(params);
        String paramsValue = HttpUtil.getParamStr(sortMap);
        StringBuilder builder = new StringBuilder(paramsValue);
        builder.append(Constants.APP_KEY);
        String sign = MD5Util.md5Encode(builder.toString());

        params.put("sign", sign);
        return params;
    }

    /**
     * 登录注册成功后处理
     */
    public static void handleSuccess(@NotNull LoginResultBean.DataBean data, boolean isShowToast) {
        // isShowToast only controls the success toast; every other step here runs either way.
        LoginPresent.commonLoginHandle(data);
        FloatBallHelper.get().webViewReLoad();

        ChannelManage.loginChannelReport(data.type);
        // new_user equal to 1 marks a registration: for 1 the toast reads 注册成功 and the register
        // channel report is also sent, while any other value, such as 0, gives 登录成功 and only the
        // login report.
        boolean isLogin = data.new_user != 1; //是否是已登录，老用户必定是已登录
        if (isShowToast) {
            ToastUtil.toast((isLogin ? "登录" : "注册") + "成功");
        }

        if (!isLogin) {
            ChannelManage.registerChannelReport(data.type);
        }

        DialogManage.closeLoginDialog();
        // A non-empty new_user_pwd sets IS_FAST_LOGIN_SUCCESS_TIME and shows that password in
        // FastLoginSuccessDialog; only when it is empty does the float ball show its login success
        // view.
        if (!Kits.Empty.check(data.new_user_pwd)) {
            Constants.IS_FAST_LOGIN_SUCCESS_TIME = true;
            new FastLoginSuccessDialog().show(data.new_user_pwd);
        } else {
            FloatBallHelper.get().loginSuccessShow(data);
        }
    }
}
