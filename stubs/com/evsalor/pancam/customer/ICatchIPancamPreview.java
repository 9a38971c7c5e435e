/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIPancamPreview: the camera's live stream.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

public interface ICatchIPancamPreview {

    boolean start(ICatchStreamParam param, boolean enableAudio);

    boolean stop();

    boolean isStreamingOn();

    ICatchIStreamProvider disableRender();
}
