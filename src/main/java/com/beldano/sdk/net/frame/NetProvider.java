/*
 * Hooks for building the OkHttp client: interceptors, HTTPS setup, cookies, timeouts in
 * milliseconds, logging and progress switches, a request handler, and an error handler that
 * returns whether it consumed the error.
 */
package com.beldano.sdk.net.frame;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {

    Interceptor[] configInterceptors();

    void configHttps(OkHttpClient.Builder builder);

    CookieJar configCookie();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    boolean dispatchProgressEnable();

    RequestHandler configHandler();

    boolean handleError(NetError error);

    boolean configLogEnable();
}
