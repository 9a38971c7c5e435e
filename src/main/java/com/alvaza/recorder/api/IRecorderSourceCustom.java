package com.alvaza.recorder.api;

import com.alvaza.internal.view.GL2ViewBase;

/**
 * A recording source other than the camera (an editor's preview): it sets up on the view's GL
 * context and is fed the audio to encode.
 */
public interface IRecorderSourceCustom {
    boolean initialize(GL2ViewBase view, int width, int height);

    void recycle();

    boolean audioEncodeAndTransmit(byte[] data);

    boolean audioMixEncodeAndTransmit(int dataType, byte[] data, float volume, int sampleRate, int channels);

    boolean videoEncodeAndTransmitBegin();

    boolean videoEncodeAndTransmitEnd();
}
