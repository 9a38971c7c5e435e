/*
 * Stands in for the iCatch camera SDK (closed, native) class IchNotSupportedException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchNotSupportedException extends RuntimeException {

    public IchNotSupportedException() {
    }

    public IchNotSupportedException(String message) {
        super(message);
    }
}
