/*
 * Subscribes to a connection's socket actions when attached. After a failed connect or a
 * disconnect that asks for reconnection, it schedules connect on the shared scheduled executor
 * after a fixed delay. detach clears the manager before it unsubscribes, and the scheduled task
 * re-reads the field, so a reconnect still pending at detach time does nothing.
 */
package com.beldano.sdk.socket.connection.reconnect;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.IReconnectListener;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionListener;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.LogTool;

import java.util.concurrent.TimeUnit;

/**
 * 连接失败或断开且 isNeedReconnect 时，RECONNECT_DELAY 毫秒后重新连接；detach 后不再重连
 */
public class ReconnectManager implements IReconnectListener, ISocketActionListener {
    /**
     * 5000 ms between the failure and the next connect attempt.
     */
    private static final long RECONNECT_DELAY = 5 * 1000L;

    /**
     * Volatile because detach and the scheduled task run on different threads.
     */
    private volatile IConnectionManager connectionManager;

    @Override
    public void attach(IConnectionManager manager) {
        connectionManager = manager;
        manager.subscribeSocketAction(this);
    }

    @Override
    public void detach() {
        IConnectionManager manager = connectionManager;
        // Cleared before unsubscribing, so any callback or pending task after this point sees
        // null.
        connectionManager = null;
        if (manager != null) manager.unSubscribeSocketAction(this);
    }

    private void reconnect(boolean isNeedReconnect) {
        // A false isNeedReconnect comes from a disconnect that must not reconnect, so no attempt
        // is scheduled.
        if (!isNeedReconnect || connectionManager == null) return;
        LogTool.v("aw_socket", RECONNECT_DELAY + "ms后重连");
        AppExecutors.getInstance().scheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                // A local copy makes the null check and connect use the same manager.
                IConnectionManager manager = connectionManager;
                if (manager != null) manager.connect();
            }
        }, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onSocketConnSuccess(SocketAddress socketAddress) {
    }

    @Override
    public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) {
        reconnect(isNeedReconnect);
    }

    @Override
    public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
        reconnect(isNeedReconnect);
    }

    @Override
    public void onSocketResponse(SocketAddress socketAddress, SocketReadData data) {
    }
}
