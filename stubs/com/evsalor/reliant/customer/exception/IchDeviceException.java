/*
 * Stands in for the iCatch camera SDK (closed, native) class IchDeviceException: an error the SDK reports.
 */
package com.evsalor.reliant.customer.exception;

public class IchDeviceException extends RuntimeException {

    public IchDeviceException() {
    }

    public IchDeviceException(String message) {
        super(message);
    }
}
