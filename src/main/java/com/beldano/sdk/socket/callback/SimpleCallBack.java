package com.beldano.sdk.socket.callback;

/**
 * 按 int 类型的 msgId 等待回复
 */
public abstract class SimpleCallBack extends SuperCallBack {

    public SimpleCallBack(int msgId) {
        super(String.valueOf(msgId));
    }
}
