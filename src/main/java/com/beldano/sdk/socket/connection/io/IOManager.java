/*
 * Wraps one connected socket's streams in a reader and a writer, gives both the same options, and
 * starts and stops them together. sendBytes only queues data for the writer thread, and closeIO
 * stops both threads while leaving the socket open.
 */
package com.beldano.sdk.socket.connection.io;

import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionDispatch;
import com.beldano.sdk.socket.interfaces.io.IIOManager;

import java.io.IOException;
import java.net.Socket;

/**
 * 一个已连接 socket 的读写，每次连接新建一个
 */
public class IOManager implements IIOManager {
    private final SocketReader reader;
    private final SocketWriter writer;

    /**
     * getInputStream and getOutputStream throw IOException for a closed or unconnected socket, and
     * the constructor passes that on to its caller.
     */
    public IOManager(Socket socket, SocketOptions options, ISocketActionDispatch actionDispatch, IConnectionManager connectionManager) throws IOException {
        reader = new SocketReader(socket.getInputStream(), actionDispatch, connectionManager);
        writer = new SocketWriter(socket.getOutputStream(), connectionManager);
        // The options must be set before startIO, because both threads read the protocol from them
        // on every frame.
        reader.setOption(options);
        writer.setOption(options);
    }

    @Override
    public void startIO() {
        writer.openWriter();
        reader.openReader();
    }

    @Override
    public void sendBytes(byte[] data) {
        writer.offer(data);
    }

    /**
     * 停止读写线程；socket 由连接管理关闭
     */
    @Override
    public void closeIO() {
        writer.closeWriter();
        reader.closeReader();
    }
}
