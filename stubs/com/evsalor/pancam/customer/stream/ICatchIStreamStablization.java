/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIStreamStablization: the stabilisation of a played file (not rebuilt).
 */
package com.evsalor.pancam.customer.stream;

public interface ICatchIStreamStablization {
}
