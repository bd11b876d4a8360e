/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.beldano.sdk.socket.exception;

public class ReadRecoverableException extends Exception {

    public ReadRecoverableException(String msg) {
        super(msg);
    }
}
