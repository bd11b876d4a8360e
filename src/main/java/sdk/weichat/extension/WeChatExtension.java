/*
 * Registers the app with WeChat, sends WeChat authorization requests and handles their responses.
 * registerWeChatAppId fills the shared api, which both request methods use, so it must run first.
 * A successful response carries an auth code that either logs in with WeChat or binds WeChat to
 * the account already signed in, depending on the stored token.
 */
package sdk.weichat.extension;

import android.app.Activity;

import com.beldano.sdk.Constants;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatExtension {
    public static IWXAPI api;

    /**
     * 微信appid注册
     *
     * @param activity activity
     */
    public static void registerWeChatAppId(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, true);
        // 将appId注册到微信
        api.registerApp(Constants.WX_APP_ID);
    }

    /**
     * 微信授权登录
     */
    public static void startWeChatAuthorize() {
        // When WeChat is not installed, no request is sent and nothing is reported to the caller.
        if (Kits.Package.isWXInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            /*应用授权作用域，如获取用户个人信息则填写snsapi_userinfo*/
            req.scope = "snsapi_userinfo";
            /*用于保持请求和回调的状态，授权请求后原样带回给客户端*/
            req.state = "wechat_sdk";
            api.sendReq(req);
        }
    }

    /**
     * 微信授权登录
     */
    public static void startLogin() {
        // Builds the same request as startWeChatAuthorize, with the same scope and state.
        if (Kits.Package.isWXInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            api.sendReq(req);
        }
    }

    /**
     * 微信授权结果回调：成功时已登录则绑定微信，否则用微信登录
     */
    public static void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogTool.e("用户拒绝授权");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogTool.e("用户取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                String token = MMKVUtils.getToken();
                // The cast to SendAuth.Resp assumes that an OK response answers an auth request.
                String code = ((SendAuth.Resp) baseResp).code;
                // An empty stored token, or one flagged as an old local token, leads to a WeChat
                // login with the code. Otherwise the code binds WeChat to the current account.
                if (Kits.Empty.check(token) || LoginPresent.isOldLocalToken) {
                    LoginRegisterPresent.login(null, null, null, code, "LOGIN_WEIXIN");
                } else {
                    HttpClient.bindWX(code);
                }
                break;
            default:
                LogTool.e(baseResp.errStr);
                break;
        }
    }



}
