package com.alvaza.internal.recorder;

import android.media.AudioFormat;

/**
 * The PCM sample formats PcmRecorder captures in: the AudioFormat encoding and the bytes per frame.
 */
enum AudioEncoding {
    PCM_16BIT(AudioFormat.ENCODING_PCM_16BIT, 2);

    private final int encodingFormat;
    private final int frameSize;

    AudioEncoding(int encodingFormat, int frameSize) {
        this.encodingFormat = encodingFormat;
        this.frameSize = frameSize;
    }

    public int getEncodingFormat() {
        return encodingFormat;
    }

    public int getFrameSize() {
        return frameSize;
    }
}
