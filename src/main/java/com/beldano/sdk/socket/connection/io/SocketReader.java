/*
 * Runs one background thread that reads frames in a loop. Each frame is a fixed-length header
 * followed by a body whose length the protocol derives from the header, and each is dispatched as
 * ACTION_READ_COMPLETE. Any exception ends the loop and, unless closeReader ran first, disconnects
 * with reconnect requested.
 */
package com.beldano.sdk.socket.connection.io;

import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.socket.connection.action.SocketActionDispatcher;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionDispatch;
import com.beldano.sdk.socket.interfaces.io.IMessageProtocol;
import com.beldano.sdk.socket.interfaces.io.IReader;
import com.beldano.sdk.util.LogTool;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 读线程：每次读一帧（协议头 + 协议头给出长度的包体），分发为 ACTION_READ_COMPLETE。
 * 读出错（含服务器关闭连接）时断开并重连。
 */
public class SocketReader implements IReader<SocketOptions> {
    private final DataInputStream inputStream;
    private final ISocketActionDispatch actionDispatch;
    private final IConnectionManager connectionManager;
    private SocketOptions options;
    /**
     * Volatile because closeReader sets it from a thread other than the read loop's.
     */
    private volatile boolean isReading;

    public SocketReader(InputStream inputStream, ISocketActionDispatch actionDispatch, IConnectionManager connectionManager) {
        this.inputStream = new DataInputStream(inputStream);
        this.actionDispatch = actionDispatch;
        this.connectionManager = connectionManager;
    }

    @Override
    public void setOption(SocketOptions option) {
        this.options = option;
    }

    @Override
    public void openReader() {
        // Set before the thread starts, so the loop's first check sees true.
        isReading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is checked only between frames; a thread blocked in readFully stays
                    // blocked until data arrives or the stream fails, for example when the socket
                    // is closed.
                    while (isReading) {
                        read();
                    }
                } catch (Exception e) {
                    // closeReader 之后的异常是关闭 socket 引起的，不用处理
                    if (!isReading) return;
                    LogTool.e("aw_socket", "读数据出错：" + e);
                    // When the server closes the connection, readFully throws EOFException, which
                    // also ends here.
                    connectionManager.disconnect(true);
                }
            }
        }, "aw_socket_reader").start();
    }

    @Override
    public void read() throws Exception {
        // The protocol is fetched from the options on every frame, so setOption must have run
        // before openReader.
        IMessageProtocol protocol = options.getReaderProtocol();
        byte[] header = new byte[protocol.getHeaderLength()];
        // readFully waits for the whole header; a partial read would misalign every later frame.
        inputStream.readFully(header);
        // The body length is decoded from the header in the configured byte order. A length of 0
        // gives an empty body, and a negative length throws NegativeArraySizeException, which the
        // loop handles like a read error.
        byte[] body = new byte[protocol.getBodyLength(header, options.getReadByteOrder())];
        inputStream.readFully(body);
        actionDispatch.dispatchAction(SocketActionDispatcher.ACTION_READ_COMPLETE, new SocketReadData(header, body));
    }

    @Override
    public void closeReader() {
        // Only clears the flag; it does not wake a read that is blocked.
        isReading = false;
    }
}
