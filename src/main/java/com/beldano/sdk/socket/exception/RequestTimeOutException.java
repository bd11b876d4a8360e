/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.beldano.sdk.socket.exception;

public class RequestTimeOutException extends Exception {
    public RequestTimeOutException(String msg) {
        super(msg);
    }
}
