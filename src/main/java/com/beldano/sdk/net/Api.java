/*
 * Lazily builds and caches three Retrofit proxies of ApiService, one each for the user, second
 * user and payment base URLs. Each getter checks for null, then checks again inside a lock on
 * Api.class before creating, so later calls return the cached proxy without taking the lock.
 */
package com.beldano.sdk.net;

import com.beldano.sdk.net.frame.XApi;

public class Api {

    /**
     * Not final, so it can be reassigned, but only before getApiService first runs; after that the
     * cached proxy keeps whatever base it was built with.
     */
    public static String API_BASE_URL_PHP = "https://user-api.example";
    public static String PAY_URL = "https://pay-api.example";//支付接口

    public static String API_BASE_URL_GO = "https://user2-api.example";

    public static final String EVENT_URL_CPL = "https://cpl-api.example/game";//CPL上报接口
    public static final String EVENT_URL_CPL_KEY = "YOUR_CPL_KEY";

    public static String EVENT_URL = "https://collect-api.example";// 数据采集上报接口
    public static String CHANNEL_ACTIVE_URL = "https://ad-active.report-vendor.example/app_active";//渠道激活上报接口

    public static ApiService apiService;
    public static ApiService apiServiceGo;
    public static ApiService payService;


    public static ApiService getApiService() {

        if (apiService == null) {
            synchronized (Api.class) {
                // Rechecked under the lock because another thread may have created the proxy
                // between the outer check and getting the lock, which would otherwise build a
                // second one.
                if (apiService == null) {
                    apiService = XApi.getInstance().getRetrofit(API_BASE_URL_PHP, true).create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    public static ApiService getApiServiceGo() {

        if (apiServiceGo == null) {
            synchronized (Api.class) {
                if (apiServiceGo == null) {
                    apiServiceGo = XApi.getInstance().getRetrofit(API_BASE_URL_GO, true).create(ApiService.class);
                }
            }
        }
        return apiServiceGo;
    }


    public static ApiService getPayService() {

        if (payService == null) {
            synchronized (Api.class) {
                if (payService == null) {
                    payService = XApi.getInstance().getRetrofit(PAY_URL, true).create(ApiService.class);
                }
            }
        }
        return payService;
    }
}
