/*
 * Stands in for the iCatch camera SDK (closed, native) class IchStreamPublishException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchStreamPublishException extends RuntimeException {

    public IchStreamPublishException(String message) {
        super(message);
    }
}
