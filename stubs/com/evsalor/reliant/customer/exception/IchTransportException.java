/*
 * Stands in for the iCatch camera SDK (closed, native) class IchTransportException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchTransportException extends RuntimeException {

    public IchTransportException() {
    }

    public IchTransportException(String message) {
        super(message);
    }
}
