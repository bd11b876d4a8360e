/*
 * Contract for adding and removing socket action listeners.
 */
package com.beldano.sdk.socket.interfaces.conn;

public interface ISubscribeSocketAction {
    void subscribeSocketAction(ISocketActionListener socketActionListener);
    void unSubscribeSocketAction(ISocketActionListener socketActionListener);
}
