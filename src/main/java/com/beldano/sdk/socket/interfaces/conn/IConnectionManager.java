package com.beldano.sdk.socket.interfaces.conn;

import com.beldano.sdk.socket.interfaces.callback.ICallBack;

/**
 * One socket connection: send, wait for replies by msgId, subscribe to its actions.
 * upCallbackMessage(..) keeps the message; it is sent by the onCallBack(..) that follows, once
 * the callback is registered, so the reply cannot arrive first.
 */
public interface IConnectionManager extends ISend, ICallBack, ISubscribeSocketAction {

    // 在后台线程连接，结果通过 ISocketActionListener 通知
    void connect();

    // 断开连接；isNeedReconnect 为 false 时不再重连，连接不再使用
    void disconnect(boolean isNeedReconnect);

    IHeartManager getHeartManager();
}
