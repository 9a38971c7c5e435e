/*
 * Stands in for the iCatch camera SDK (closed, native) class IchNoSuchFileException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchNoSuchFileException extends RuntimeException {

    public IchNoSuchFileException() {
    }

    public IchNoSuchFileException(String message) {
        super(message);
    }
}
