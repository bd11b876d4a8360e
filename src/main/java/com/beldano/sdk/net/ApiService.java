/*
 * Declares the HTTP endpoints as Retrofit GET calls; each sends the entries of its string map as
 * query parameters and returns a Flowable of the parsed response bean. Api creates this same
 * interface against three base URLs, so every relative path here resolves against whichever base
 * the caller's proxy holds. With Retrofit's RxJava adapter the request is sent when the Flowable
 * is subscribed, not when the method is called, and each new subscription sends it again.
 */
package com.beldano.sdk.net;

import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.RollMsgBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.ShowEffectsBean;
import com.beldano.sdk.bean.WXConfigBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ApiService {
    @GET("game_version")
    Flowable<CheckVersionBean> checkVersion(@QueryMap Map<String, String> map);

    @GET("App/v8/config")
    Flowable<SdkConfigBean> getSdkConfig(@QueryMap Map<String, String> map);

    /**
     * Login, registration, WeChat phone binding, token refresh and, further down, password change
     * all parse into LoginResultBean, so they share one response shape.
     */
    @GET("Login/v3/unified")
    Flowable<LoginResultBean> getLoginResult(@QueryMap Map<String, String> map);
    @GET("Reg/v3/unified")
    Flowable<LoginResultBean> getRegisterResult(@QueryMap Map<String, String> map);
    @GET("Wxphone/checkCaptcha")
    Flowable<LoginResultBean> WXLoginBindPhone(@QueryMap Map<String, String> map);
    @GET("User/refresh")
    Flowable<LoginResultBean> refreshToken(@QueryMap Map<String, String> map);
    @GET("Wxphone/captcha")
    Flowable<BaseHttpResult> sendWXLoginVerifyCodeBindPhone(@QueryMap Map<String, String> map);

    /**
     * These calls parse only into BaseHttpResult, so callers get the common result fields and no
     * endpoint-specific payload.
     */
    @GET("Indulge/report")
    Flowable<BaseHttpResult> indulgeReport(@QueryMap Map<String, String> map);
    @GET("User/setAlias")
    Flowable<BaseHttpResult> setAlias(@QueryMap Map<String, String> map);
    @GET("Publics/captcha")
    Flowable<BaseHttpResult> sendVerifyCodePhoneRegister(@QueryMap Map<String, String> map);
    @GET("Name/auth")
    Flowable<BaseHttpResult> certification(@QueryMap Map<String, String> map);
    @GET("User/logout")
    Flowable<BaseHttpResult>logout(@QueryMap Map<String, String> map);
    @GET("User/captcha")
    Flowable<BaseHttpResult>sendVerifyCodeBindPhone(@QueryMap Map<String, String> map);
    @GET("User/bindPhone")
    Flowable<BaseHttpResult>bindPhone(@QueryMap Map<String, String> map);

    @GET("Appid/index")
    Flowable<WXConfigBean> getWXAppId(@QueryMap Map<String, String> map);
    @GET("User/bindWeixin")
    Flowable<BaseHttpResult>bindWX(@QueryMap Map<String, String> map);

    @GET("User/editPwd")
    Flowable<LoginResultBean> alterPW(@QueryMap Map<String, String> map);
    @GET("my/info")
    Flowable<QueryUserInfoBean>queryUserInfo(@QueryMap Map<String, String> map);
    @GET("Broadcast/info")
    Flowable<RollMsgBean>getRollMsg(@QueryMap Map<String, String> map);

    /**
     * Order creation and order status lookup; Api's payService proxy points this interface at the
     * payment base URL.
     */
    @GET("Pay/unifiedOrder")
    Flowable<PayResultBean> getPayResult(@QueryMap Map<String, String> map);
    @GET("order/query")
    Flowable<IndentStatusBean> queryPayIndent(@QueryMap Map<String, String> map);
    @GET("My/task")
    Flowable<ShowEffectsBean> queryShowEffects(@QueryMap Map<String, String> map);

}
