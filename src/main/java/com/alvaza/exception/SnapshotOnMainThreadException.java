/*
 * An unchecked exception built from a message, a cause or both; throwing it needs no throws clause
 * in the method.
 */
package com.alvaza.exception;

public class SnapshotOnMainThreadException extends RuntimeException {
    public SnapshotOnMainThreadException(String message) {
        super(message);
    }

    public SnapshotOnMainThreadException(String message, Throwable cause) {
        super(message, cause);
    }

    public SnapshotOnMainThreadException(Throwable cause) {
        super(cause);
    }
}
