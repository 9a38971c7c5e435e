/*
 * Stands in for the iCatch camera SDK (closed, native) interface ICatchIPancamListener: receives the
 * stream session's events.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.type.ICatchGLEvent;

public interface ICatchIPancamListener {
    void eventNotify(ICatchGLEvent event);
}
