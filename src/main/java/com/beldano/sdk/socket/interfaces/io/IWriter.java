/*
 * Writer configured by option type T, opened before writing and closed after.
 */
package com.beldano.sdk.socket.interfaces.io;

import java.io.IOException;

public interface IWriter<T> {
    void setOption(T options);
    void openWriter();
    // 立即发送
    void write(byte[] src) throws IOException;

    // 入队，后续发送
    void offer(byte[] src);

    void closeWriter();
}
