/*
 * Owns one socket connection and the threads around it. connect starts a thread that opens the
 * socket with a ten-second timeout. Then, under the object lock, it either installs the socket and
 * an IOManager and starts IO, or throws the socket away if disconnect ran in the meantime. Success
 * or failure is queued on the SocketActionDispatcher, whose single thread feeds the HeartManager,
 * the callback matcher and outside subscribers in subscription order. Replies are paired with
 * senders by msgId: call upCallbackMessage, then onCallBack, on the same thread.
 */
package com.beldano.sdk.socket.connection;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.callback.SuperCallBack;
import com.beldano.sdk.socket.callback.SuperCallbackSender;
import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.socket.connection.action.SocketActionDispatcher;
import com.beldano.sdk.socket.connection.heartbeat.HeartManager;
import com.beldano.sdk.socket.connection.io.IOManager;
import com.beldano.sdk.socket.connection.reconnect.ReconnectManager;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.IHeartManager;
import com.beldano.sdk.socket.interfaces.conn.IReconnectListener;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionDispatch;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionListener;
import com.beldano.sdk.socket.interfaces.io.IIOManager;
import com.beldano.sdk.util.LogTool;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一个 Socket 连接：后台线程连接，连上后开始读写；收到的数据经分发线程交给心跳、
 * 等待该 msgId 的 callback 和订阅者。未连接时发送的数据直接丢弃。
 */
public class ConnectionManagerImpl implements IConnectionManager {
    /**
     * Milliseconds passed to Socket.connect; a connect that has not finished within 10 s throws
     * and is reported as a failure.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private final SocketOptions options;
    private final ISocketActionDispatch actionDispatch;
    private final HeartManager heartManager;
    /**
     * Attached in the constructor and detached only by disconnect(false).
     */
    private final IReconnectListener reconnectListener = new ReconnectManager();
    /**
     * Callbacks waiting for replies, in registration order; it has its own monitor because
     * onCallBack and the dispatch thread both touch it. An entry leaves the list only when a
     * matching reply arrives.
     */
    private final List<SuperCallBack> callBacks = new ArrayList<>();
    /**
     * upCallbackMessage 交来的消息，由同一线程随后的 onCallBack 在登记 callback 后发送
     */
    private final ThreadLocal<SuperCallbackSender> callbackSender = new ThreadLocal<>();
    private Socket socket;
    private volatile IIOManager ioManager;
    /**
     * True from connect until openSocket finishes; disconnect clears it so that a connect still in
     * progress throws away its socket.
     */
    private boolean isConnecting;

    /**
     * 把回复交给等待同一 msgId 的 callback（先发先等的先得）
     */
    private final ISocketActionListener callBackListener = new ISocketActionListener() {
        @Override
        public void onSocketConnSuccess(SocketAddress socketAddress) {
        }

        @Override
        public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) {
        }

        @Override
        public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
        }

        @Override
        public void onSocketResponse(SocketAddress socketAddress, SocketReadData data) {
            // A null msgId matches nothing, because equals is called on the stored callback id
            // with msgId as the argument.
            String msgId = options.getMsgIdFactory().getMsgId(data);
            SuperCallBack callBack = null;
            synchronized (callBacks) {
                for (Iterator<SuperCallBack> iterator = callBacks.iterator(); iterator.hasNext(); ) {
                    SuperCallBack item = iterator.next();
                    if (item.getCallbackId().equals(msgId)) {
                        iterator.remove();
                        callBack = item;
                        break;
                    }
                }
            }
            // Called outside the lock, so a slow onResponse does not block onCallBack from
            // registering other callbacks.
            if (callBack != null) callBack.onResponse(data);
        }
    };

    public ConnectionManagerImpl(SocketOptions options) {
        this.options = options;
        // The subscription order here fixes the delivery order: heart manager first, then the
        // callback matcher, then whatever subscribeSocketAction adds later.
        actionDispatch = new SocketActionDispatcher(options.getSocketAddress());
        heartManager = new HeartManager(this, options.getHeartbeatFreq());
        actionDispatch.subscribe(heartManager);
        actionDispatch.subscribe(callBackListener);
        reconnectListener.attach(this);
        // The dispatch thread starts at construction and runs until disconnect(false), even if
        // connect is never called.
        actionDispatch.startDispatchThread();
    }

    @Override
    public synchronized void connect() {
        // A second connect while one is pending or already established is ignored.
        if (isConnecting || socket != null) return;
        isConnecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                openSocket();
            }
        }, "aw_socket_connect").start();
    }

    private void openSocket() {
        SocketAddress address = options.getSocketAddress();
        Socket newSocket = new Socket();
        IIOManager newIOManager;
        try {
            // Blocks only this connect thread; the IOManager is built inside the try, so a failure
            // while building it is handled like a connect failure.
            newSocket.connect(new InetSocketAddress(address.getHost(), address.getPort()), CONNECT_TIMEOUT);
            newIOManager = new IOManager(newSocket, options, actionDispatch, this);
        } catch (Exception e) {
            LogTool.e("aw_socket", "连接失败：" + address.getHost() + ":" + address.getPort() + " " + e);
            closeSocket(newSocket);
            boolean isNeedReconnect;
            synchronized (this) {
                // 连接中被 disconnect 时不再重连
                isNeedReconnect = isConnecting;
                isConnecting = false;
            }
            actionDispatch.dispatchAction(SocketActionDispatcher.ACTION_CONN_FAIL, isNeedReconnect);
            return;
        }
        synchronized (this) {
            // disconnect ran while the socket was connecting, so the new socket is dropped without
            // starting IO or reporting success.
            if (!isConnecting) {
                closeSocket(newSocket);
                return;
            }
            isConnecting = false;
            socket = newSocket;
            ioManager = newIOManager;
            // Started under the lock, so a concurrent disconnect sees either no ioManager or one
            // whose IO is already running.
            newIOManager.startIO();
        }
        LogTool.v("aw_socket", "连接成功：" + address.getHost() + ":" + address.getPort());
        actionDispatch.dispatchAction(SocketActionDispatcher.ACTION_CONN_SUCCESS);
    }

    @Override
    public void disconnect(boolean isNeedReconnect) {
        Socket oldSocket;
        IIOManager oldIOManager;
        // The fields are swapped out under the lock; closing happens afterwards, outside it.
        synchronized (this) {
            isConnecting = false;
            oldSocket = socket;
            oldIOManager = ioManager;
            socket = null;
            ioManager = null;
        }
        if (!isNeedReconnect) reconnectListener.detach();
        // A disconnect while still connecting, or when never connected, dispatches no
        // disconnection event.
        if (oldSocket != null) {
            // oldIOManager is non-null whenever oldSocket is, because openSocket sets both
            // together under the same lock.
            oldIOManager.closeIO();
            closeSocket(oldSocket);
            actionDispatch.dispatchAction(SocketActionDispatcher.ACTION_DISCONNECTION, isNeedReconnect);
        }
        // Queued after the disconnection event, so subscribers still receive that event before the
        // thread exits.
        if (!isNeedReconnect) actionDispatch.stopDispatchThread();
    }

    private static void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public IHeartManager getHeartManager() {
        return heartManager;
    }

    @Override
    public IConnectionManager upCallbackMessage(SuperCallbackSender sender) {
        // Stored per thread, so a sender set on one thread is not seen by onCallBack on another.
        callbackSender.set(sender);
        return this;
    }

    @Override
    public void onCallBack(SuperCallBack callBack) {
        SuperCallbackSender sender = callbackSender.get();
        // Cleared before any check, so a stale sender cannot pair with a later callback on this
        // thread.
        callbackSender.remove();
        // 未连接时不发送，也就不等回复
        if (sender == null || ioManager == null) return;
        synchronized (callBacks) {
            // Registered before sending, so a fast reply cannot arrive before its callback is
            // listed.
            callBacks.add(callBack);
        }
        upBytes(sender.pack());
    }

    @Override
    public void upBytes(byte[] value) {
        IIOManager manager = ioManager;
        if (manager == null) {
            LogTool.e("aw_socket", "Socket未连接，数据未发送");
            return;
        }
        manager.sendBytes(value);
    }

    @Override
    public void subscribeSocketAction(ISocketActionListener socketActionListener) {
        // The dispatcher ignores a listener that is already subscribed.
        actionDispatch.subscribe(socketActionListener);
    }

    @Override
    public void unSubscribeSocketAction(ISocketActionListener socketActionListener) {
        actionDispatch.unsubscribe(socketActionListener);
    }
}
