/*
 * Stands in for the iCatch camera SDK (closed, native) class IchCameraModeException: an error the SDK reports.
 */
package com.evsalor.control.customer.exception;

public class IchCameraModeException extends RuntimeException {

    public IchCameraModeException() {
    }

    public IchCameraModeException(String message) {
        super(message);
    }
}
