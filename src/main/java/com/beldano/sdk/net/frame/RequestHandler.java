/*
 * Callbacks that may replace a request before it is sent, or a response after it returns.
 */
package com.beldano.sdk.net.frame;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求前后的处理回调
 */
public interface RequestHandler {

    Response onAfterRequest(Response response, Interceptor.Chain chain);

    Request onBeforeRequest(Request request, Interceptor.Chain chain);
}
