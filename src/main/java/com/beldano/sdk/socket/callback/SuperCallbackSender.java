package com.beldano.sdk.socket.callback;

/**
 * 需要等待回复的消息：回复按 msgId 对应到 callback。
 * 子类会被 fastjson 存取，这里不加别的 getter。
 */
public abstract class SuperCallbackSender {

    public abstract int getMsgId();

    /**
     * 打包成要发送的一帧数据
     */
    public abstract byte[] pack();
}
