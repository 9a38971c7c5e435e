/*
 * Stands in for the iCatch camera SDK (closed, native) class IchListenerExistsException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchListenerExistsException extends RuntimeException {
    public IchListenerExistsException() {
    }

    public IchListenerExistsException(String message) {
        super(message);
    }
}
