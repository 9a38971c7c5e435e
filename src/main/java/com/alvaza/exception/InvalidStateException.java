/*
 * An unchecked exception that carries a message, a cause or both and needs no declaration to be
 * thrown.
 */
package com.alvaza.exception;

public class InvalidStateException extends RuntimeException {
    public InvalidStateException(String message) {
        super(message);
    }

    public InvalidStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidStateException(Throwable cause) {
        super(cause);
    }
}
