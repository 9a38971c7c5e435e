/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIStreamProvider: the frames of a stream the app decodes itself (not rebuilt: live view is not part of the stand-in).
 */
package com.evsalor.pancam.customer.stream;

public interface ICatchIStreamProvider {
}
