/*
 * Drives the login flow by making sure SDK config exists, then refreshing a stored token or
 * falling back to visitor registration or a login dialog. startLogin posts to the main looper and
 * fetches config when it is neither cached nor loaded, and then checkToken chooses a refresh, a
 * visitor registration when isFastLogin is set, or a dialog. A successful refresh goes through
 * commonLoginHandle and shows an already-logged-in hint, and the float ball appears when the hint
 * is dismissed; a failed refresh clears the stored login and shows the dialog. isOldLocalToken
 * starts true and is cleared on each path that moves past the stored token. handleLogout and
 * isNoLogin are shared with other presenters to tear down the session.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.AwSDKNotifyManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class LoginPresent {

    /**
     * Milliseconds the already-logged-in hint stays up before it is dismissed and the float ball
     * is shown.
     */
    public static final int DOWNTIME_ALREADY_LOGIN_HINT = 1500;

    //无token时是否直接游客登录
    public static volatile boolean isFastLogin;

    //token是否为本地旧token,默认为true
    public static volatile boolean isOldLocalToken = true;

    public static void startLogin() {
        startLogin(true);
    }

    public static void startLogin(boolean needShowProgress) {
        //先确保有SDK配置，再校验Token
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = AwSDKManage.mActivity;
                // checkToken is reached only from onNext on this path, so if the config request
                // never reaches onNext, the login flow stops here.
                if (MMKVUtils.getSdkConfig() == null && !Constants.SDK_CONFIG_SUCCESS) {
                    SDKConfigPresent.getSdkConfig(needShowProgress, new BaseHttpListener<SdkConfigBean>() {
                        @Override
                        public void onNext(SdkConfigBean sdkConfigBean) {
                            checkToken(activity, needShowProgress);
                        }
                    });
                    return;
                }
                checkToken(activity, needShowProgress);
            }
        });
    }

    private static void checkToken(@NotNull Activity activity, boolean needShowProgress) {
        String token = MMKVUtils.getToken();
        if (!Kits.Empty.check(token)) {//有token
            // Any non-empty stored token is refreshed on the server instead of being trusted as it
            // is.
            refreshToken(activity, needShowProgress);
            return;
        }
        if (isFastLogin) {//游客登录
            // Cleared before registering, because the visitor path does not use a stored token.
            isOldLocalToken = false;
            LoginRegisterPresent.register(null, null, null, null, "LOGIN_VISITOR");
            return;
        }
        // Closes any progress dialog the config fetch may have left open before the login dialog
        // appears.
        ProgressDialogUtil.getInstance().close();
        showLoginDialog(activity);
    }

    /**
     * 刷新Token
     */
    private static void refreshToken(@NotNull Activity activity, boolean needShowProgress) {
        if (needShowProgress) {
            ProgressDialogUtil.getInstance().show(activity);
        }
        HttpClient.refreshToken(new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean loginResultBean) {
                super.onNext(loginResultBean);
                isOldLocalToken = false;
                //登录成功处理
                LoginResultBean.DataBean userInfo = loginResultBean.data;
                commonLoginHandle(userInfo);
                ChannelManage.loginChannelReport("LOGIN_TOKEN");
                //已登录提示
                BaseDialog alreadyLoginHintDialog = new AlreadyLoginHintDialog().show(activity);
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (alreadyLoginHintDialog != null) {
                            alreadyLoginHintDialog.dismiss();
                        }
                        // Shown only after the hint is dismissed, DOWNTIME_ALREADY_LOGIN_HINT
                        // (1500 ms) after a successful refresh.
                        FloatBallHelper.get().loginSuccessShow(userInfo);
                    }
                }, DOWNTIME_ALREADY_LOGIN_HINT);
            }

            @Override
            protected void onFail(NetError error) {
                ProgressDialogUtil.getInstance().close();
                // The stored login is cleared first, so the next startLogin finds no token and
                // does not retry the rejected one.
                MMKVUtils.logOut();
                showLoginDialog(activity);
            }
        });
    }

    public static void showLoginDialog(@NotNull Activity activity) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                isOldLocalToken = false;
                ArrayList<LoginResultBean.DataBean> userInfoList = MMKVUtils.getUserInfoList();
                // Accounts that were logged in before open the quick account dialog; an empty list
                // opens the main login dialog.
                if (!Kits.Empty.check(userInfoList)) {//有曾经登录过的账号
                    new AccountFastLoginDialog().show(activity);
                } else {
                    new MainLoginDialog().show(activity);
                }
            }
        });

    }

    //未登录
    public static boolean isNoLogin() {
        String token = MMKVUtils.getToken();
        // Beyond reporting, a missing token triggers a toast and a full logout that reopens login,
        // so callers only need to return.
        if (Kits.Empty.check(token)) {
            ToastUtil.toast("未登录");
            handleLogout();
            return true;
        }
        return false;
    }

    public static void handleLogout() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MMKVUtils.logOut();
                DialogManage.dismissAllDialog();
                FloatBallHelper.get().closeAllFloat();
                AwSDKNotifyManage.notifyUserInfo(null, Constants.NotifyUserInfoType.NO_LOGIN);//退出登录
                final Activity activity = AwSDKManage.mActivity;
                // The session is already cleared at this point; only showing the dialog is skipped
                // when the activity is destroyed.
                if (ContextUtil.isDestroy(activity)) {
                    return;
                }
                showLoginDialog(activity);
            }
        });
    }

    public static void commonLoginHandle(LoginResultBean.DataBean data) {
        // User info is saved and the float ball flags are reset before the follow-up request and
        // socket report run.
        MMKVUtils.saveUserInfo(data, Constants.NotifyUserInfoType.LOGIN_SUCCESS);
        FloatBallHelper.isClose = false;
        FloatBallHelper.isGameClose = false;
        HttpClient.loginSuccessRequest();
        SocketHelper.loginSuccessReport();
    }

}
