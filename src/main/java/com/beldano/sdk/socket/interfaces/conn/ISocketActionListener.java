/*
 * Receives socket events for an address: connect success, connect failure and disconnect, with a
 * reconnect flag on the last two, and response data as SocketReadData.
 */
package com.beldano.sdk.socket.interfaces.conn;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketReadData;

public interface ISocketActionListener {
    void onSocketConnSuccess( SocketAddress socketAddress);
    void onSocketConnFail( SocketAddress socketAddress, boolean isNeedReconnect);
    void onSocketDisconnect( SocketAddress socketAddress, boolean isNeedReconnect);
    void onSocketResponse( SocketAddress socketAddress, SocketReadData data);
}
