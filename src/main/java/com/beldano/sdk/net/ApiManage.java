/*
 * Supplies the settings XApi reads each time it builds an OkHttpClient: ten-second connect and
 * read timeouts, no cookie jar, no extra interceptors, no request handler and no HTTPS changes.
 * registerProvider must run before XApi.getRetrofit, because getClient calls the provider without
 * a null check. HTTP logging follows LogTool.isDebug.
 */
package com.beldano.sdk.net;

import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.NetProvider;
import com.beldano.sdk.net.frame.RequestHandler;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.util.LogTool;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络配置: registers the NetProvider with XApi. Errors are not consumed here, so each caller's
 * onFail runs.
 */
public class ApiManage {

    /**
     * 10 * 1000L = 10000, which XApi passes to OkHttp as milliseconds.
     */
    private static final long CONNECT_TIMEOUT_MILLS = 10 * 1000L;
    private static final long READ_TIMEOUT_MILLS = 10 * 1000L;

    public static void registerProvider() {
        XApi.registerProvider(new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                // Null makes XApi.getClient skip the loop that adds extra interceptors.
                return null;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
            }

            @Override
            public CookieJar configCookie() {
                // Null skips builder.cookieJar, so OkHttp keeps its default cookie handling.
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                return CONNECT_TIMEOUT_MILLS;
            }

            @Override
            public long configReadTimeoutMills() {
                return READ_TIMEOUT_MILLS;
            }

            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }

            @Override
            public RequestHandler configHandler() {
                // Null means XApi adds no before/after request hook interceptor.
                return null;
            }

            @Override
            public boolean handleError(NetError error) {
                return false;
            }

            @Override
            public boolean configLogEnable() {
                // Read each time a client is built, so a change to isDebug affects only clients
                // built afterwards.
                return LogTool.isDebug;
            }
        });
    }
}
