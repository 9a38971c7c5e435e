/*
 * Stands in for the iCatch camera SDK (closed, native) class IchBufferTooSmallException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchBufferTooSmallException extends RuntimeException {

    public IchBufferTooSmallException() {
    }

    public IchBufferTooSmallException(String message) {
        super(message);
    }
}
