/*
 * Base RxJava subscriber for network results. onError wraps any Throwable that is not already a
 * NetError into a NetError with a code chosen by exception type. It then offers the error to the
 * common provider from XApi and calls the subclass's onFail only when common handling is off, the
 * provider is null or the provider declines.
 */
package com.beldano.sdk.net.frame;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class ApiSubscriber<T extends IModel> extends ResourceSubscriber<T> {

    protected abstract void onFail(NetError error);

    @Override
    public void onComplete() {}

    @Override
    public void onError(Throwable e) {
        NetError error;
        // A null Throwable is ignored and reaches neither handler.
        if (e != null) {
            if (!(e instanceof NetError)) {
                if (e instanceof UnknownHostException) {
                    error = new NetError(e, 1);
                } else if (e instanceof JSONException) {
                    error = new NetError(e, 0);
                } else {
                    error = new NetError(e, 5);
                }
            } else {
                error = (NetError) e;
            }

            // When handleError returns true the error counts as consumed and onFail is skipped.
            if (useCommonErrorHandler() && XApi.getCommonProvider() != null && XApi.getCommonProvider()
                    .handleError(error)) {
                return;
            }
            onFail(error);
        }
    }

    /*应用公共的错误和数据业务提示处理*/
    protected boolean useCommonErrorHandler() {
        return true;
    }
}
