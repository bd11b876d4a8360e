/*
 * Immutable host and port of the socket server; ConnectionManagerImpl turns it into an
 * InetSocketAddress when it opens a connection.
 */
package com.beldano.sdk.bean;

/**
 * Socket 服务器地址
 */
public class SocketAddress {
    private final String host;
    private final int port;

    public SocketAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
