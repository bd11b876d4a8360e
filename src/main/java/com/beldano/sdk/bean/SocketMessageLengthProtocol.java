/*
 * Frame-length rules for the socket reader: a fixed 14-byte head whose last four bytes hold the
 * body length, read in the caller's byte order; pack returns frames unchanged.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.socket.interfaces.io.IMessageProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SocketMessageLengthProtocol implements IMessageProtocol {
    @Override
    public int getHeaderLength() {
        return 14;
    }

    @Override
    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
        // A null or short header reports a body length of 0.
        if (header == null || header.length < getHeaderLength()) {
            return 0;
        }
        ByteBuffer bb = ByteBuffer.wrap(header);
        bb.order(byteOrder);
        // 包体长度位于包头最后4个字节
        return bb.getInt(14 - 4);
    }

    @Override
    public byte[] pack(byte[] frame) {
        return frame;
    }
}
