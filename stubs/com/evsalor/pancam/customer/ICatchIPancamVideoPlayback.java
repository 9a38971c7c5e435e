/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIPancamVideoPlayback: the playing of a file from the camera.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;

public interface ICatchIPancamVideoPlayback {

    boolean stop();

    boolean isStreamingOn();

    ICatchIStreamStablization getStreamStablization();
}
