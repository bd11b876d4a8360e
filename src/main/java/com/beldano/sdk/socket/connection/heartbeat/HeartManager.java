/*
 * Sends the stored heartbeat bytes through the connection on a fixed-delay schedule while
 * connected, and counts ticks that pass without a server reply. startHeartbeat stores the data and
 * listener but only schedules when already connected; otherwise onSocketConnSuccess schedules once
 * data exists, and onSocketDisconnect cancels the task. onSocketResponse asks the listener whether
 * a read frame is a server reply and, if so, resets the missed-reply counter. Connection state and
 * the task are guarded by the instance lock, while the counter, data and listener are read without
 * the lock from the scheduled task and onSocketResponse.
 */
package com.beldano.sdk.socket.connection.heartbeat;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.IHeartManager;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionListener;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 心跳：连接成功后每 heartbeatFreq 毫秒发送一次心跳包，断开后停止。
 * 连续 MAX_LOST_TIMES 次没有收到服务器心跳回复，就断开并重连。
 */
public class HeartManager implements IHeartManager, ISocketActionListener {
    /**
     * The tick that finds the counter already at 3 disconnects instead of sending. If no reply
     * ever comes, ticks 1 to 3 send (counter 0, 1, 2 before the increment) and tick 4 disconnects,
     * about 4 × heartbeatFreq after scheduling.
     */
    private static final int MAX_LOST_TIMES = 3;

    private final IConnectionManager connectionManager;
    private final long heartbeatFreq;
    /**
     * Incremented once per tick; reset by scheduleHeartbeat and by every recognised server reply.
     */
    private final AtomicInteger lostTimes = new AtomicInteger();
    private volatile byte[] heartbeatData;
    private volatile HeartbeatListener heartbeatListener;
    /**
     * Decides whether startHeartbeat schedules at once or leaves it to onSocketConnSuccess.
     */
    private boolean isConnected;
    /**
     * Non-null only while a schedule is active; stopHeartbeat cancels it and clears it.
     */
    private ScheduledFuture<?> heartbeatTask;

    public HeartManager(IConnectionManager connectionManager, long heartbeatFreq) {
        this.connectionManager = connectionManager;
        this.heartbeatFreq = heartbeatFreq;
    }

    @Override
    public void startHeartbeat(String data, HeartbeatListener listener) {
        // The String is encoded as UTF-8 before it is stored.
        startHeartbeat(data.getBytes(StandardCharsets.UTF_8), listener);
    }

    @Override
    public void startHeartbeat(Object data, HeartbeatListener listener) {
        // The object is serialised to JSON, then goes through the String overload as UTF-8 bytes.
        startHeartbeat(FastJsonUtils.toJson(data), listener);
    }

    /**
     * 未连接时先保存，连接成功后开始发送
     */
    @Override
    public synchronized void startHeartbeat(byte[] data, HeartbeatListener listener) {
        heartbeatData = data;
        heartbeatListener = listener;
        // When not connected, the data is only kept, and onSocketConnSuccess starts sending it
        // later.
        if (isConnected) scheduleHeartbeat();
    }

    @Override
    public synchronized void stopHeartbeat() {
        // cancel(false) does not interrupt a tick that is already running, so one last send or
        // disconnect can still happen after this call.
        if (heartbeatTask != null) heartbeatTask.cancel(false);
        heartbeatTask = null;
    }

    @Override
    public void onReceiveHeartBeat() {
        lostTimes.set(0);
    }

    private synchronized void scheduleHeartbeat() {
        // Cancels any earlier schedule, so repeated starts or reconnects never leave two tasks
        // sending.
        stopHeartbeat();
        // A new connection starts with no missed replies; otherwise a count left over from the
        // last connection could disconnect this one early.
        lostTimes.set(0);
        heartbeatTask = AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // getAndIncrement compares the value from before this tick, so the counter is the
                // number of heartbeats sent and not yet answered.
                if (lostTimes.getAndIncrement() >= MAX_LOST_TIMES) {
                    LogTool.e("aw_socket", "心跳无回复，断开重连");
                    connectionManager.disconnect(true);
                } else {
                    // Reads the volatile field on every tick, so it always sends the data most
                    // recently stored.
                    connectionManager.upBytes(heartbeatData);
                }
            }
        }, heartbeatFreq, heartbeatFreq, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void onSocketConnSuccess(SocketAddress socketAddress) {
        isConnected = true;
        // With no data stored there is nothing to send, so scheduling waits for startHeartbeat.
        if (heartbeatData != null) scheduleHeartbeat();
    }

    @Override
    public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) {
        // 没有连上，心跳本就没有开始
    }

    @Override
    public synchronized void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
        isConnected = false;
        // Stops the ticks, so time spent disconnected is not counted as missed replies.
        stopHeartbeat();
    }

    @Override
    public void onSocketResponse(SocketAddress socketAddress, SocketReadData data) {
        // A local copy makes the null check and the call use the same listener even if
        // startHeartbeat replaces it at the same time.
        HeartbeatListener listener = heartbeatListener;
        if (listener != null && listener.isServerHeartbeat(data)) onReceiveHeartBeat();
    }

    /**
     * Passed to startHeartbeat; it decides which read frames count as server heartbeat replies.
     */
    public interface HeartbeatListener {
        // 是否是服务器的心跳回复
        boolean isServerHeartbeat(SocketReadData originReadData);
    }
}
