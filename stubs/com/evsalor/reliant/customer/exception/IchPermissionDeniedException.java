/*
 * Stands in for the iCatch camera SDK (closed, native) class IchPermissionDeniedException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchPermissionDeniedException extends RuntimeException {

    public IchPermissionDeniedException() {
    }

    public IchPermissionDeniedException(String message) {
        super(message);
    }
}
