/*
 * Stands in for the iCatch camera SDK (closed, native) class IchNoSuchPathException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchNoSuchPathException extends RuntimeException {

    public IchNoSuchPathException() {
    }

    public IchNoSuchPathException(String message) {
        super(message);
    }
}
