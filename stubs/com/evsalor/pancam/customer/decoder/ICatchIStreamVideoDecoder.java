/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIStreamVideoDecoder: an app-supplied video decoder.
 */
package com.evsalor.pancam.customer.decoder;

public interface ICatchIStreamVideoDecoder {
}
