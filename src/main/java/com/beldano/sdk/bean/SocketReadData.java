/*
 * One frame read from the socket, holding the protocol header bytes and the still-encoded body as
 * separate arrays; MsgIdFactory reads it to match replies, and getOriginDataBytes joins both parts
 * back together.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.util.SocketUtils;

import java.io.Serializable;

/**
 * 读到的一帧数据：14 字节协议头和（仍是编码的）包体
 */
public class SocketReadData implements Serializable {
    private final byte[] headerData;
    private final byte[] bodyBytes;

    public SocketReadData(byte[] headerData, byte[] bodyBytes) {
        this.headerData = headerData;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeaderData() {
        return headerData;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    /**
     * 协议头 + 包体，即收到的原始字节
     */
    public byte[] getOriginDataBytes() {
        return SocketUtils.concatBytes(headerData, bodyBytes);
    }
}
