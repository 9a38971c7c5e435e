/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraListener: a receiver of camera events.
 */
package com.evsalor.control.customer;

import com.evsalor.control.customer.type.ICatchCamEvent;

public interface ICatchCameraListener {

    void eventNotify(ICatchCamEvent event);
}
