/*
 * Listener that is attached to one connection manager and later detached from it.
 */
package com.beldano.sdk.socket.interfaces.conn;

public interface IReconnectListener {

    void attach(IConnectionManager manager);

    void detach();
}
