/*
 * Immutable snapshot of the socket settings (server address, msgId extractor, read protocol and
 * heartbeat interval), copied from a Builder when build runs. build does not validate, so any
 * field that was not set stays null or 0. ConnectionManagerImpl dereferences the address and the
 * msgId factory, so both must be set. Changing a Builder after build does not affect options
 * already built.
 */
package com.beldano.sdk.socket.config;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.socket.interfaces.io.IMessageProtocol;

import java.nio.ByteOrder;

/**
 * Socket 连接配置，由 Builder 创建
 */
public class SocketOptions {
    private final SocketAddress socketAddress;
    private final MsgIdFactory msgIdFactory;
    private final IMessageProtocol readerProtocol;
    private final long heartbeatFreq;

    private SocketOptions(Builder builder) {
        socketAddress = builder.socketAddress;
        msgIdFactory = builder.msgIdFactory;
        readerProtocol = builder.readerProtocol;
        heartbeatFreq = builder.heartbeatFreq;
    }

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }

    public MsgIdFactory getMsgIdFactory() {
        return msgIdFactory;
    }

    public IMessageProtocol getReaderProtocol() {
        return readerProtocol;
    }

    /**
     * 心跳间隔（毫秒）
     */
    public long getHeartbeatFreq() {
        return heartbeatFreq;
    }

    /**
     * 协议字节序，big-endian
     */
    public ByteOrder getReadByteOrder() {
        // Fixed whatever the Builder holds; there is no setter for byte order.
        return ByteOrder.BIG_ENDIAN;
    }

    public static class Builder {
        private SocketAddress socketAddress;
        private MsgIdFactory msgIdFactory;
        private IMessageProtocol readerProtocol;
        /**
         * Stays 0 when setHeartbeatFreq is never called; ConnectionManagerImpl passes the value to
         * HeartManager unchanged.
         */
        private long heartbeatFreq;

        public Builder setSocketAddress(SocketAddress socketAddress) {
            this.socketAddress = socketAddress;
            return this;
        }

        public Builder setMsgIDFactory(MsgIdFactory msgIdFactory) {
            this.msgIdFactory = msgIdFactory;
            return this;
        }

        public Builder setReaderProtocol(IMessageProtocol readerProtocol) {
            this.readerProtocol = readerProtocol;
            return this;
        }

        public Builder setHeartbeatFreq(long heartbeatFreq) {
            this.heartbeatFreq = heartbeatFreq;
            return this;
        }

        public SocketOptions build() {
            return new SocketOptions(this);
        }
    }
}
