/*
 * Stands in for the iCatch camera SDK (closed, native) class IchInvalidSessionException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchInvalidSessionException extends RuntimeException {

    public IchInvalidSessionException() {
    }

    public IchInvalidSessionException(String message) {
        super(message);
    }
}
