/*
 * Queues outgoing byte arrays and sends them on one thread in queue order, packing each with the
 * options' protocol before writing. offer never blocks, and the thread blocks on take until data
 * arrives. closeWriter clears the flag and interrupts a blocked take; a write failure while still
 * writing disconnects with reconnect requested.
 */
package com.beldano.sdk.socket.connection.io;

import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.io.IWriter;
import com.beldano.sdk.util.LogTool;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 写线程：按入队顺序发送。写出错时断开并重连，未发的数据随连接丢弃。
 */
public class SocketWriter implements IWriter<SocketOptions> {
    private final OutputStream outputStream;
    private final IConnectionManager connectionManager;
    /**
     * Unbounded, so offer always succeeds; anything still queued when the writer closes is never
     * sent.
     */
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private SocketOptions options;
    private volatile boolean isWriting;
    /**
     * openWriter must run before closeWriter, which interrupts this thread.
     */
    private Thread writerThread;

    public SocketWriter(OutputStream outputStream, IConnectionManager connectionManager) {
        this.outputStream = outputStream;
        this.connectionManager = connectionManager;
    }

    @Override
    public void setOption(SocketOptions options) {
        this.options = options;
    }

    @Override
    public void openWriter() {
        isWriting = true;
        writerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isWriting) {
                        // An interrupt from closeWriter makes take throw InterruptedException,
                        // which ends the loop through the catch.
                        write(queue.take());
                    }
                } catch (Exception e) {
                    // closeWriter 之后的中断或异常不用处理
                    if (!isWriting) return;
                    LogTool.e("aw_socket", "写数据出错：" + e);
                    connectionManager.disconnect(true);
                }
            }
        }, "aw_socket_writer");
        writerThread.start();
    }

    @Override
    public void write(byte[] src) throws IOException {
        // The same protocol object from getReaderProtocol also packs outgoing data, so both
        // directions use one protocol.
        outputStream.write(options.getReaderProtocol().pack(src));
        outputStream.flush();
    }

    @Override
    public void offer(byte[] src) {
        queue.offer(src);
    }

    @Override
    public void closeWriter() {
        isWriting = false;
        // The interrupt is needed because the flag alone cannot wake a thread blocked in take.
        writerThread.interrupt();
    }
}
