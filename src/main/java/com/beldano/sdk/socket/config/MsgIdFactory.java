/*
 * Extracts the reply key that ConnectionManagerImpl compares with each waiting callback's id.
 */
package com.beldano.sdk.socket.config;

import com.beldano.sdk.bean.SocketReadData;

/**
 * 从收到的数据中取出 msgId，用来找到等待回复的 callback
 */
public abstract class MsgIdFactory {
    public abstract String getMsgId(SocketReadData response);
}
