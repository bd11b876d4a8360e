/*
 * Builds Retrofit instances whose OkHttpClient is assembled from the NetProvider registered in a
 * static field, and offers two Rx transformers for API calls. getApiTransformer turns an
 * unsuccessful IModel into a NetError whose type tells the kind of failure. getScheduler moves the
 * request onto the io scheduler and delivers results on the Android main thread. registerProvider
 * must be called before getRetrofit, since getClient uses the provider without a null check. Each
 * getRetrofit call builds a new client; nothing is cached.
 */
package com.beldano.sdk.net.frame;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.beldano.sdk.util.LogTool;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 构建与 Rx 变换. The OkHttpClient is built from the registered NetProvider.
 */
public class XApi {

    private static final XApi instance = new XApi();
    /**
     * Shared by every getRetrofit call; registerProvider replaces it outright, so the last
     * registration wins.
     */
    private static NetProvider sProvider;

    public static XApi getInstance() {
        return instance;
    }

    public static void registerProvider(NetProvider provider) {
        sProvider = provider;
    }

    public static NetProvider getCommonProvider() {
        return sProvider;
    }

    /**
     * Bodies are converted with fastjson's Retrofit converter; the RxJava2 call adapter is added
     * only when useRx is true, and Retrofit needs that adapter for service methods that return
     * Flowable.
     */
    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient(sProvider))
                .addConverterFactory(Retrofit2ConverterFactory.create());
        if (useRx) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        return builder.build();
    }

    /**
     * Interceptors run in the order they are added: the RequestHandler hook first, then the
     * provider's interceptors, then the logging one. The logging interceptor therefore sees the
     * request after earlier interceptors have changed it.
     */
    private OkHttpClient getClient(NetProvider provider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        provider.configHttps(builder);
        final RequestHandler handler = provider.configHandler();
        if (handler != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The handler may replace the request before it proceeds and may replace the
                    // response after it returns.
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    return handler.onAfterRequest(chain.proceed(request), chain);
                }
            });
        }
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            // The array order is kept as the interceptor order.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (provider.configLogEnable()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    // Only the status code and URL are logged, not headers or bodies.
                    LogTool.d("aw_http", response.code() + " " + chain.request().url());
                    return response;
                }
            });
        }
        return builder.build();
    }

    /**
     * 接口返回失败时转成 NetError: 401 登录失败, 402 防沉迷, 405 模拟器禁止, 406 需绑定手机(带wx),
     * 其他失败为 5 并带服务器msg.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.flatMap(new Function<T, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(T model) {
                        // A successful model passes through unchanged; any other model ends the
                        // stream with an error instead of emitting a value.
                        if (model.isSuccess()) {
                            return Flowable.just(model);
                        }
                        String msg = model.getErrorMsg();
                        // The checks run in this order, so a model that matches several flags gets
                        // the first one. For example, a model that is both a login failure and
                        // needs a phone bind becomes type 401, and getWX is not carried.
                        if (model.isLoginFail()) {
                            return Flowable.error(new NetError(msg, 401));
                        } else if (model.isIndulge()) {
                            return Flowable.error(new NetError(msg, 402));
                        } else if (model.isBanEmulator()) {
                            return Flowable.error(new NetError(msg, 405));
                        } else if (model.isNeedBindPhone()) {
                            return Flowable.error(new NetError(msg, 406, model.getWX()));
                        }
                        return Flowable.error(new NetError(msg, 5));
                    }
                });
            }
        };
    }

    /**
     * io线程请求, 主线程回调
     */
    public static <T extends IModel> FlowableTransformer<T, T> getScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn puts the upstream subscription, and with it the Retrofit call, on an
                // io thread; observeOn hands each emission and error to the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
