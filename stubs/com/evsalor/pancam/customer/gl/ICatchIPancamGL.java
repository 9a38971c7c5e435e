/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIPancamGL: the SDK's GL renderer (not rebuilt).
 */
package com.evsalor.pancam.customer.gl;

public interface ICatchIPancamGL {
}
