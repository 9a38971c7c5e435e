/*
 * Stands in for the iCatch camera SDK (closed, native) class IchInvalidArgumentException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchInvalidArgumentException extends RuntimeException {

    public IchInvalidArgumentException() {
    }

    public IchInvalidArgumentException(String message) {
        super(message);
    }
}
