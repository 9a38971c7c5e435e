package com.alvaza.recorder.api;

import java.nio.ByteBuffer;

/**
 * Receives the encoder's output while a peek recording runs: as native handles when flag() has
 * bit 1 set, else as buffers.
 */
public interface IRecorderEncodeDataCallBack {
    int flag();

    void onGetVideoEncodeData(long handle, int width, int height, int stride, int size, Long ptsUs);

    void onGetVideoEncodeData(ByteBuffer buffer, int width, int height, int stride, int size, Long ptsUs);

    void onGetAudioEncodeData(long handle, int size, int sampleRate, int channels, long ptsUs);

    void onGetAudioEncodeData(ByteBuffer buffer, int size, int sampleRate, int channels, long ptsUs);
}
