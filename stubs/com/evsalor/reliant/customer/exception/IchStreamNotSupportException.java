/*
 * Stands in for the iCatch camera SDK (closed, native) class IchStreamNotSupportException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchStreamNotSupportException extends RuntimeException {

    public IchStreamNotSupportException(String message) {
        super(message);
    }
}
