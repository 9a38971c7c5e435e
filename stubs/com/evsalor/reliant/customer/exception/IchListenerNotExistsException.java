/*
 * Stands in for the iCatch camera SDK (closed, native) class IchListenerNotExistsException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchListenerNotExistsException extends RuntimeException {

    public IchListenerNotExistsException() {
    }

    public IchListenerNotExistsException(String message) {
        super(message);
    }
}
