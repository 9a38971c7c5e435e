/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIStreamProvider: the frames of a stream the app decodes itself (not rebuilt: live view is not part of the stand-in).
 */
package com.evsalor.pancam.customer.stream;

import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

public interface ICatchIStreamProvider {

    /** The stream's video format, or null before the stream runs. */
    default ICatchVideoFormat getVideoFormat() {
        return null;
    }

    default boolean containsAudioStream() {
        return false;
    }

    /** The next video frame, or null when none is ready. */
    default ICatchFrameBuffer getNextVideoFrame() {
        return null;
    }
}
