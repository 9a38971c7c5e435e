/*
 * Stands in for the iCatch camera SDK (closed, native) class IchDevicePropException: an error the SDK reports.
 */
package com.evsalor.control.customer.exception;

public class IchDevicePropException extends RuntimeException {

    public IchDevicePropException() {
    }

    public IchDevicePropException(String message) {
        super(message);
    }
}
