/*
 * Stands in for the iCatch camera SDK (closed, native) class IchPauseFailedException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchPauseFailedException extends RuntimeException {
    public IchPauseFailedException() {
    }

    public IchPauseFailedException(String message) {
        super(message);
    }
}
