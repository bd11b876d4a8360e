/*
 * Heartbeat control: start with a String, Object or byte-array payload plus a listener, stop it,
 * and signal each received heartbeat reply.
 */
package com.beldano.sdk.socket.interfaces.conn;

import com.beldano.sdk.socket.connection.heartbeat.HeartManager;

public interface IHeartManager {
    void startHeartbeat(String data, HeartManager.HeartbeatListener listener);

    void startHeartbeat(Object data, HeartManager.HeartbeatListener listener);

    void startHeartbeat(byte[] data, HeartManager.HeartbeatListener listener);

    void stopHeartbeat();

    void onReceiveHeartBeat(); // 收到心跳回复
}
