/*
 * Process-wide singleton that holds the socket options and the current connection manager. Call
 * options before createConnection, which builds a ConnectionManagerImpl, subscribes a
 * SocketActionListener and starts the background connect. startHeartBeat needs createConnection
 * first, because it dereferences connectionManager without a null check. upBytes drops data
 * silently when there is no manager, and destroyConnection clears the field before disconnecting,
 * so concurrent callers see null.
 */
package com.beldano.sdk.socket;

import android.content.Context;

import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.socket.connection.ConnectionManagerImpl;
import com.beldano.sdk.socket.connection.heartbeat.HeartManager;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.SocketActionListener;

/**
 * Socket 入口：保存配置，创建、使用和销毁连接
 */
public class SocketApi {
    /**
     * 由 SDK 配置的 tcp 设置，host 为空则不连接
     */
    public static String SOCKET_HOST = "";
    public static int SOCKET_PORT;

    private static final SocketApi instance = new SocketApi();

    private SocketOptions options;
    private volatile IConnectionManager connectionManager;

    public static SocketApi getInstance() {
        return instance;
    }

    public SocketApi options(SocketOptions options) {
        this.options = options;
        return this;
    }

    /**
     * 按当前配置创建连接，并在后台线程连接
     */
    public void createConnection(Context context) {
        // Overwrites the field without disconnecting an earlier manager, whose dispatch thread
        // keeps running.
        connectionManager = new ConnectionManagerImpl(options);
        connectionManager.subscribeSocketAction(new SocketActionListener());
        connectionManager.connect();
    }

    /**
     * 连接成功后开始心跳（已连接则立即开始）
     */
    public void startHeartBeat(byte[] data, HeartManager.HeartbeatListener listener) {
        connectionManager.getHeartManager().startHeartbeat(data, listener);
    }

    /**
     * 没有创建连接或已销毁时为 null
     */
    public IConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void upBytes(byte[] value) {
        IConnectionManager manager = connectionManager;
        if (manager != null) manager.upBytes(value);
    }

    public void destroyConnection() {
        IConnectionManager manager = connectionManager;
        connectionManager = null;
        // false detaches reconnection and stops the dispatch thread once the pending events have
        // been delivered.
        if (manager != null) manager.disconnect(false);
    }
}
