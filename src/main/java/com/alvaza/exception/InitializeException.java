/*
 * An unchecked exception that only carries a message, a cause or both, so it needs no throws
 * clause.
 */
package com.alvaza.exception;

public class InitializeException extends RuntimeException {
    public InitializeException(String message) {
        super(message);
    }

    public InitializeException(String message, Throwable cause) {
        super(message, cause);
    }

    public InitializeException(Throwable cause) {
        super(cause);
    }
}
