/*
 * Socket message model that pack serializes as a 14-byte head (2-byte cmd, 4-byte header, 4-byte
 * msgId, 4-byte body length) followed by the body encoded with bytes 2 and 3 of
 * SocketUtils.intToByteArray(header). ByteBuffer's default big-endian order applies to every
 * field.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.socket.callback.SuperCallbackSender;
import com.beldano.sdk.util.SocketUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class SocketMessageProtocol extends SuperCallbackSender implements Serializable {

    public short cmd;
    public int header;
    public byte[] body;
    public int bodyLength;
    public int msgId;

    public SocketMessageProtocol() {
        super();
    }

    public SocketMessageProtocol(short cmd, int header, byte[] body) {
        this.cmd = cmd;
        this.header = header;
        this.body = body;
    }

    public SocketMessageProtocol(short cmd, int header, int msgId, byte[] body) {
        this.cmd = cmd;
        this.header = header;
        this.msgId = msgId;
        this.body = body;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getHeader() {
        return header;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public int getMsgId() {
        return msgId;
    }

    @Override
    public byte[] pack() {
        // 用header的后两个字节对包体编码
        byte[] headerBytes = SocketUtils.intToByteArray(header);
        // pack overwrites body with the encoded bytes, so a second pack call on the same message
        // encodes the already encoded body again.
        body = SocketUtils.encodeBody(body, headerBytes[2], headerBytes[3]);
        // For example, if encodeBody returns 20 bytes the buffer is 14 + 20 = 34 bytes.
        int sendByteLength = 14 + (body == null ? 0 : body.length);
        ByteBuffer byteBuffer = ByteBuffer.allocate(sendByteLength);
        byteBuffer.clear();
        byteBuffer.putShort(cmd);
        byteBuffer.putInt(header);
        byteBuffer.putInt(msgId);
        // A null body leaves bodyLength at its earlier value, 0 unless setBodyLength was called,
        // and writes no body bytes.
        if (body != null) {
            bodyLength = body.length;
        }
        byteBuffer.putInt(bodyLength);
        if (body != null) {
            byteBuffer.put(body);
        }
        return byteBuffer.array();
    }
}
