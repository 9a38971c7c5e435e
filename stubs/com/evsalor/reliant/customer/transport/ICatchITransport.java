/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchITransport: how the SDK reaches the camera.
 */
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.customer.exception.IchTransportException;

public interface ICatchITransport {

    boolean prepareTransport() throws IchTransportException;

    boolean destroyTransport() throws IchTransportException;
}
