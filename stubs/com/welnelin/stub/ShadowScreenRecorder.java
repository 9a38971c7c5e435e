package com.welnelin.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the native members of com.welnelin.screen.Recorder (the capture encoder, a
 * native library not to be had here). A recording writes the audio it is given to its output file
 * as 16-bit little-endian PCM (silence while muted), counts the video frames, and keeps the push
 * clock that the audio thread paces itself by; pause and continue stop and restart that clock.
 * Natives not listed answer 0.
 */
@Implements(className = "com.welnelin.screen.Recorder")
public class ShadowScreenRecorder {
    private OutputStream out;
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;
    private boolean muted;
    private int frames;

    @Implementation
    protected int startStreamTransmission(String fileName, int colorSpace, long adjustDimension, long videoDimension,
                                          int videoDimensionAdjustType, Object extra, long videoBitRate, int degree,
                                          boolean isUri, boolean isRecordAudio, boolean isRecordVideo) {
        // "index*extra*path*bitrate"
        String path = fileName.split("\\*")[2];
        try {
            out = new FileOutputStream(path);
        } catch (IOException e) {
            return -1;
        }
        startedAt = System.currentTimeMillis();
        pausedAt = 0;
        pausedTotal = 0;
        frames = 0;
        return 0;
    }

    @Implementation
    protected synchronized int audioEncodeAndTransmit(short[] samples, int dataSize) {
        if (out == null || pausedAt != 0) {
            return -1;
        }
        byte[] pcm = new byte[dataSize * 2];
        for (int i = 0; i < dataSize && !muted; i++) {
            pcm[2 * i] = (byte) samples[i];
            pcm[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        try {
            out.write(pcm);
        } catch (IOException e) {
            return -1;
        }
        return dataSize;
    }

    @Implementation
    protected int videoTextureEncodeAndTransmit(int tid, long timestamp, float[] matrix) {
        return ++frames;
    }

    @Implementation
    protected int setAudioMute(boolean muteAudio) {
        muted = muteAudio;
        return 0;
    }

    @Implementation
    protected synchronized int pauseStreamTransmission(Object extra) {
        pausedAt = System.currentTimeMillis();
        return 0;
    }

    @Implementation
    protected synchronized int continueStreamTransmission(Object extra) {
        pausedTotal += System.currentTimeMillis() - pausedAt;
        pausedAt = 0;
        return 0;
    }

    @Implementation
    protected synchronized int getRecordPushTime() {
        if (startedAt == 0) {
            return 0;
        }
        long now = pausedAt != 0 ? pausedAt : System.currentTimeMillis();
        return (int) (now - startedAt - pausedTotal);
    }

    @Implementation
    protected synchronized int stopStreamTransmission(Object extra, boolean isRight) {
        if (out == null) {
            return -1;
        }
        try {
            out.close();
        } catch (IOException e) {
            return -1;
        } finally {
            out = null;
        }
        return 0;
    }
}
