/*
 * I/O lifecycle contract: start I/O, send a byte array, then close I/O.
 */
package com.beldano.sdk.socket.interfaces.io;

public interface IIOManager {
    void startIO();
    void sendBytes(byte[] data);
    void closeIO();
}
