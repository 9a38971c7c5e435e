/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIPancamImage: the pancam session's still image renderer.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;

public interface ICatchIPancamImage {

    ICatchIPancamGL enableGLRender(int type);
}
