package com.beldano.sdk.socket.callback;

import com.beldano.sdk.bean.SocketReadData;

/**
 * 等待某个 msgId 回复的 callback，callbackId 与 MsgIdFactory 取出的 msgId 比较
 */
public abstract class SuperCallBack {
    private final String callbackId;

    public SuperCallBack(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * 收到对应 msgId 的回复，在 socket 事件分发线程调用
     */
    public abstract void onResponse(SocketReadData response);
}
