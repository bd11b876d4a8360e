/*
 * Callback contract that hands one SuperCallBack object to its implementer.
 */
package com.beldano.sdk.socket.interfaces.callback;

import com.beldano.sdk.socket.callback.SuperCallBack;

public interface ICallBack {
    void onCallBack(SuperCallBack callBack);
}
