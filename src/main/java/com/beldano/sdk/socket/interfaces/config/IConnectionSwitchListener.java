/*
 * Listener given the connection manager and both the old and new socket addresses on a connection
 * switch.
 */
package com.beldano.sdk.socket.interfaces.config;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;

public interface IConnectionSwitchListener {
    void onSwitchConnectionInfo(IConnectionManager manager, SocketAddress oldAddress, SocketAddress newAddress);
}
