/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIPancamVideoPlayback: the playing of a file from the camera.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.reliant.customer.type.ICatchFile;

public interface ICatchIPancamVideoPlayback {

    boolean stop();

    boolean isStreamingOn();

    ICatchIStreamStablization getStreamStablization();

    boolean play(ICatchFile file, boolean disableAudio, boolean remote);

    boolean pause();

    boolean resume();

    boolean seek(double seconds);

    /** The file's length in seconds. */
    double getLength();

    ICatchIStreamProvider disableRender();
}
