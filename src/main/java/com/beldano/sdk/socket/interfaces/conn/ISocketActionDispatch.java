/*
 * Dispatcher contract: start and stop a dispatch thread, manage listener subscriptions, and
 * dispatch a named action with optional Serializable data.
 */
package com.beldano.sdk.socket.interfaces.conn;

import java.io.Serializable;

public interface ISocketActionDispatch {
    void startDispatchThread();
    void stopDispatchThread();
    void subscribe( ISocketActionListener socketActionListener);
    void unsubscribe( ISocketActionListener socketActionListener);
    void dispatchAction(String action);
    void dispatchAction(String action, Serializable data);
}
