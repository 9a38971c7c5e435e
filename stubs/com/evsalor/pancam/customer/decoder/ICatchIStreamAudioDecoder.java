/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIStreamAudioDecoder: an app-supplied audio decoder.
 */
package com.evsalor.pancam.customer.decoder;

public interface ICatchIStreamAudioDecoder {
}
