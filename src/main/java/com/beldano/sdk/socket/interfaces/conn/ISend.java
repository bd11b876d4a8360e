/*
 * Sends either a callback sender, which returns the connection manager, or raw bytes.
 */
package com.beldano.sdk.socket.interfaces.conn;

import com.beldano.sdk.socket.callback.SuperCallbackSender;

public interface ISend {

    IConnectionManager upCallbackMessage(SuperCallbackSender sender);

    void upBytes(byte[] value);
}
