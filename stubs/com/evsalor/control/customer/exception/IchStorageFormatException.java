/*
 * Stands in for the iCatch camera SDK (closed, native) class IchStorageFormatException: an error the SDK reports.
 */
package com.evsalor.control.customer.exception;

public class IchStorageFormatException extends RuntimeException {

    public IchStorageFormatException() {
    }

    public IchStorageFormatException(String message) {
        super(message);
    }
}
