/*
 * Message framing: pack a body, report the header length, and read the body length from a header.
 */
package com.beldano.sdk.socket.interfaces.io;

import java.nio.ByteOrder;

public interface IMessageProtocol {

    byte[] pack(byte[] body);

    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder order);
}
