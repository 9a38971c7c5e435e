/*
 * Stands in for the iCatch camera SDK (closed, native) class IchResumeFailedException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchResumeFailedException extends RuntimeException {
    public IchResumeFailedException() {
    }

    public IchResumeFailedException(String message) {
        super(message);
    }
}
