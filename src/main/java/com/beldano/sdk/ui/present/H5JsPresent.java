/*
 * Exposes methods that a WebView page calls from JavaScript, bridging it to native account, float
 * ball, event and app-launch actions. WebView runs @JavascriptInterface methods off the UI thread,
 * so every call that touches toasts, dialogs, the float ball or intents is posted to MainLooper.
 * reportEvent, syncPassWord and queryRollMsg do their work directly on the calling thread. Most
 * account actions first call LoginPresent.isNoLogin, which also logs out and reopens login when
 * there is no token. Several actions then query user info from the server and choose between a
 * toast and a dialog from the response.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.floatballview.RollMsgView;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.dialog.AlterPWDialog;
import com.beldano.sdk.ui.dialog.AuthNameDialog;
import com.beldano.sdk.ui.dialog.BindPhoneDialog;
import com.beldano.sdk.ui.dialog.SetAccountAliasDialog;
import com.beldano.sdk.ui.dialog.ShowHintMsgDialog;
import com.beldano.sdk.ui.dialog.SwitchAccountDialog;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import sdk.weichat.extension.WeChatExtension;

public class H5JsPresent {

    /**
     * Host for the progress dialog, browser and app launches; it is set only by the public
     * constructor.
     */
    private Activity activity;

    /**
     * Hidden so that every instance is built with an Activity.
     */
    private H5JsPresent() {
    }

    public H5JsPresent(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void toast(String msg) {
        LogTool.d("aw_h5js");
        // An empty message is dropped before anything is posted.
        if (Kits.Empty.check(msg)) {
            return;
        }
        // Posted because this method is called off the UI thread, and the toast has to be shown
        // from the main looper.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toast(msg);
            }
        });
    }

    //查询滚动消息
    @JavascriptInterface
    public void queryRollMsg() {
        LogTool.d("aw_h5js");
        // Skips the request while RollMsgView.isShow is false.
        if (!RollMsgView.isShow) {
            return;
        }
        HttpClient.queryRollMsg(true);
    }

    //关闭浮球
    @JavascriptInterface
    public void closeFloatBall() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Sets the flag together with the hide; showFloatBall clears it again, and so does
                // LoginPresent.commonLoginHandle at login.
                FloatBallHelper.isClose = true;
                FloatBallHelper.get().hideFloatBall();
            }
        });
    }

    //打开浮球
    @JavascriptInterface
    public void showFloatBall() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                FloatBallHelper.isClose = false;
                FloatBallHelper.get().showFloatBall();
            }
        });
    }

    //显示弹框提示信息
    @JavascriptInterface
    public void showHintMsg() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                new ShowHintMsgDialog().show();
            }
        });
    }


    //上报
    @JavascriptInterface
    public void reportEvent(String json) {
        LogTool.d("aw_h5js：" + json);
        EventData.EventsBean eventsBean = null;
        try {
            // A parse failure is logged and leaves eventsBean null, so malformed JSON is dropped
            // instead of throwing back into the page.
            eventsBean = FastJsonUtils.toObj(json, EventData.EventsBean.class);
        } catch (Exception e) {
            LogTool.e(e);
        }
        if (eventsBean == null) {
            LogTool.e("eventsBean is null!");
            return;
        }
        // Handed to MMKVUtils.saveEventData on the JavaScript thread, without posting.
        MMKVUtils.saveEventData(eventsBean);
    }

    //退出登录
    @JavascriptInterface
    public void loginFailure() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toast("登录失效");
                // handleLogout posts its own work to the main looper again, so the logout runs
                // after this runnable has finished.
                LoginPresent.handleLogout();
            }
        });
    }

    //切换账号
    @JavascriptInterface
    public void changeLogin() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // isNoLogin already shows a toast and starts a logout when there is no token, so
                // returning here is all this method has to do.
                if (LoginPresent.isNoLogin()) {
                    return;
                }
                new SwitchAccountDialog().show();
            }
        });
    }

    //实名认证
    @JavascriptInterface
    public void certification() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (LoginPresent.isNoLogin()) {
                    return;
                }
                // The progress dialog is shown against the bound activity before the request;
                // nothing in this method closes it.
                ProgressDialogUtil.getInstance().show(activity);
                HttpClient.queryUserInfo(new BaseHttpListener<QueryUserInfoBean>() {
                    @Override
                    public void onNext(QueryUserInfoBean bean) {
                        super.onNext(bean);
                        // Only is_cert equal to 1 counts as verified; any other value, a null bean
                        // or null data opens AuthNameDialog.
                        if (bean != null && bean.data != null && bean.data.is_cert == 1) {
                            //已实名
                            ToastUtil.toast("已实名认证");
                            if (AwSDKManage.userAuthListener != null) {
                                AwSDKManage.userAuthListener.isAuth();
                            }
                            return;
                        }
                        new AuthNameDialog().show();
                    }
                });
            }
        });
    }

    //查询是否实名
    @JavascriptInterface
    public void isCertification() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (LoginPresent.isNoLogin()) {
                    return;
                }
                ProgressDialogUtil.getInstance().show(activity);
                HttpClient.queryUserInfo(new BaseHttpListener<QueryUserInfoBean>() {
                    @Override
                    public void onNext(QueryUserInfoBean bean) {
                        super.onNext(bean);
                        // Unlike certification, an unverified user sees nothing here; a verified
                        // result updates the cached user to is_cert "1", stored as a string
                        // although the response holds a number.
                        if (bean != null && bean.data != null && bean.data.is_cert == 1) {
                            //已实名
                            LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                            if (userInfo != null) {
                                userInfo.is_cert = "1";
                                MMKVUtils.saveUserInfo(userInfo);
                            }
                            if (AwSDKManage.userAuthListener != null) {
                                AwSDKManage.userAuthListener.isAuth();
                            }
                        }
                    }
                });
            }
        });
    }

    //绑定手机号
    @JavascriptInterface
    public void bindPhone() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (LoginPresent.isNoLogin()) {
                    return;
                }
                ProgressDialogUtil.getInstance().show(activity);
                HttpClient.queryUserInfo(new BaseHttpListener<QueryUserInfoBean>() {
                    @Override
                    public void onNext(QueryUserInfoBean bean) {
                        super.onNext(bean);
                        // is_bind_mobile equal to 1 gives a toast; any other value, a null bean or
                        // null data opens BindPhoneDialog.
                        if (bean != null && bean.data != null && bean.data.is_bind_mobile == 1) {
                            ToastUtil.toast("已绑定手机号");
                            return;
                        }
                        new BindPhoneDialog().show();
                    }
                });
            }
        });
    }

    //绑定微信
    @JavascriptInterface
    public void bindWX() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (LoginPresent.isNoLogin()) {
                    return;
                }
                // With no app id known, this requests one and returns, so this call does not
                // itself start authorization.
                if (Kits.Empty.check(Constants.WX_APP_ID)) {
                    HttpClient.getWXAppId(activity, false);
                    return;
                }
                WeChatExtension.startWeChatAuthorize();
            }
        });
    }

    //设置账号小号
    @JavascriptInterface
    public void setAccountAlias() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other account actions, no login check runs before this dialog.
                new SetAccountAliasDialog().show();
            }
        });
    }

    //启动修改密码界面
    @JavascriptInterface
    public void changePassword() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (LoginPresent.isNoLogin()) {
                    return;
                }
                new AlterPWDialog().show();
            }
        });
    }

    //修改完密码后同步密码
    @JavascriptInterface
    public void syncPassWord(String md5PW) {
        LogTool.d("aw_h5js");
        // Runs on the JavaScript thread and stores the received value as pwd unchanged; when no
        // user is cached the call does nothing.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null) {
            userInfo.pwd = md5PW;
            MMKVUtils.saveUserInfo(userInfo);
        }
    }

    //打开浏览器
    @JavascriptInterface
    public void openBrowser(String url) {
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Kits.App.openBrowser(activity, url);
            }
        });
    }

    //启动某个应用
    @JavascriptInterface
    public void startApplication(String packageName, String url) {
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Kits.App.startApplication(activity, packageName, url);
            }
        });
    }

    /**
     * 分享
     *
     * @param type weibo qq weixin
     */
    @JavascriptInterface
    public void share(String type) {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (Kits.Empty.check(type)) {
                    return;
                }
                // An unknown type falls through the switch and does nothing; each known type
                // launches a fixed package and activity with a display name.
                switch (type) {
                    case "weibo":
                        Kits.App.startApplication(activity, "com.sina.weibo", "com.sina.weibo.SplashActivity", "新浪微博");
                        break;
                    case "qq":
                        Kits.App.startApplication(activity, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ");
                        break;
                    case "weixin":
                        Kits.App.startApplication(activity, "com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信");
                        break;
                }
            }
        });
    }
}
