/*
 * Serialises socket events onto one thread. dispatchAction wraps each event in a Runnable on an
 * unbounded LinkedBlockingQueue, and the thread started by startDispatchThread runs them in
 * arrival order, calling each listener in turn. Listeners are kept in a CopyOnWriteArrayList, so
 * subscribing from inside a callback affects only later events. stopDispatchThread ends the loop
 * by queuing a flag change, not by interrupting the thread.
 */
package com.beldano.sdk.socket.connection.action;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionDispatch;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionListener;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 在一个分发线程里按顺序把 socket 事件交给订阅者。
 * 连接失败和断开的数据是 isNeedReconnect（Boolean），读到数据的是 SocketReadData。
 */
public class SocketActionDispatcher implements ISocketActionDispatch {
    public static final String ACTION_CONN_SUCCESS = "action_conn_success";
    public static final String ACTION_CONN_FAIL = "action_conn_fail";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_COMPLETE = "action_read_complete";

    private final SocketAddress socketAddress;
    private final List<ISocketActionListener> listeners = new CopyOnWriteArrayList<>();
    private final LinkedBlockingQueue<Runnable> actions = new LinkedBlockingQueue<>();
    /**
     * Set to true by startDispatchThread and to false only by the queued stop runnable, which runs
     * on the dispatch thread itself.
     */
    private volatile boolean isDispatching;

    public SocketActionDispatcher(SocketAddress socketAddress) {
        this.socketAddress = socketAddress;
    }

    @Override
    public void startDispatchThread() {
        isDispatching = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // take blocks while the queue is empty, so an idle dispatcher waits rather
                    // than spins; a RuntimeException thrown by a listener is not caught and ends
                    // this thread.
                    while (isDispatching) {
                        actions.take().run();
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }, "aw_socket_dispatch").start();
    }

    @Override
    public void stopDispatchThread() {
        // 排在已有事件之后，之前的事件仍会分发完
        actions.offer(new Runnable() {
            @Override
            public void run() {
                isDispatching = false;
            }
        });
    }

    @Override
    public void subscribe(ISocketActionListener socketActionListener) {
        // Uses equals, so subscribing the same listener twice still gives one call per event.
        if (!listeners.contains(socketActionListener)) listeners.add(socketActionListener);
    }

    @Override
    public void unsubscribe(ISocketActionListener socketActionListener) {
        listeners.remove(socketActionListener);
    }

    @Override
    public void dispatchAction(String action) {
        dispatchAction(action, null);
    }

    @Override
    public void dispatchAction(final String action, final Serializable data) {
        // offer never blocks on this unbounded queue; events queued after the stop runnable are
        // never run.
        actions.offer(new Runnable() {
            @Override
            public void run() {
                for (ISocketActionListener listener : listeners) {
                    // dispatchAction(action) passes null data, which suits only
                    // ACTION_CONN_SUCCESS; null unboxed for the fail and disconnect handlers'
                    // boolean parameter would throw. An action string that matches no case calls
                    // nothing.
                    switch (action) {
                        case ACTION_CONN_SUCCESS:
                            listener.onSocketConnSuccess(socketAddress);
                            break;
                        case ACTION_CONN_FAIL:
                            listener.onSocketConnFail(socketAddress, (Boolean) data);
                            break;
                        case ACTION_DISCONNECTION:
                            listener.onSocketDisconnect(socketAddress, (Boolean) data);
                            break;
                        case ACTION_READ_COMPLETE:
                            listener.onSocketResponse(socketAddress, (SocketReadData) data);
                            break;
                    }
                }
            }
        });
    }
}
