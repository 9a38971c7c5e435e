/*
 * Stands in for the iCatch camera SDK (closed, native) class IchStreamNotRunningException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchStreamNotRunningException extends RuntimeException {

    public IchStreamNotRunningException() {
    }

    public IchStreamNotRunningException(String message) {
        super(message);
    }
}
