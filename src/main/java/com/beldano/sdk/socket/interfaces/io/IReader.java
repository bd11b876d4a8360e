/*
 * Reader configured by option type T, opened, read (read may throw), then closed.
 */
package com.beldano.sdk.socket.interfaces.io;

public interface IReader<T> {
    void setOption(T option);
    void openReader();
    void read() throws Exception;
    void closeReader();
}
