/*
 * Stands in for the iCatch camera SDK (closed, native) class IchDeprecatedException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchDeprecatedException extends RuntimeException {

    public IchDeprecatedException(String message) {
        super(message);
    }
}
