/*
 * Stands in for the iCatch camera SDK (closed, native) class IchSocketException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchSocketException extends RuntimeException {

    public IchSocketException() {
    }

    public IchSocketException(String message) {
        super(message);
    }
}
