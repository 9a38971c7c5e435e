/*
 * Stands in for the iCatch camera SDK (closed, native) class IchSeekFailedException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchSeekFailedException extends RuntimeException {
    public IchSeekFailedException() {
    }

    public IchSeekFailedException(String message) {
        super(message);
    }
}
