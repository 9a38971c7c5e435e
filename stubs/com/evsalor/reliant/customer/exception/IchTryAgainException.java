/*
 * Stands in for the iCatch camera SDK (closed, native) class IchTryAgainException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchTryAgainException extends RuntimeException {

    public IchTryAgainException() {
    }

    public IchTryAgainException(String message) {
        super(message);
    }
}
