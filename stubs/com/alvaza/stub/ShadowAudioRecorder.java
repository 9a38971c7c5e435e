package com.alvaza.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;

/**
 * Stand-in for the native members of com.alvaza.internal.Recorder (the audio SDK's encoder, the
 * "AudioRecorder" library, not to be had here). A recording writes the samples it is given to the
 * output path of its configuration ("type*null*path*0") as 16-bit little-endian PCM, each at the
 * main factor (the volume) with the mixed-in stream added, clipped; paused, it takes nothing.
 * Nothing is encoded and no voice effect is applied. Natives not listed answer 0. Tests switch it
 * on with {@code @Config(instrumentedPackages = "com.alvaza", shadows = ShadowAudioRecorder.class)}.
 */
@Implements(className = "com.alvaza.internal.Recorder", isInAndroidSdk = false)
public class ShadowAudioRecorder {
    /** Native "invalid parameter" (0x000E) as the engine reports it, at line 1. */
    private static final int INVALID_PARAMETER = -((1 << 16) | 0x000E);

    private OutputStream out;
    private boolean paused;
    private double factor = 1;
    private final ArrayDeque<Double> mixed = new ArrayDeque<>();

    @Implementation
    protected synchronized int startStreamTransmission(String configuration, long handler, int audioSource,
                                                       boolean resolveFailed) {
        String[] fields = configuration.split("\\*");
        try {
            out = new FileOutputStream(fields[2]);
        } catch (IOException | ArrayIndexOutOfBoundsException e) {
            return INVALID_PARAMETER;
        }
        paused = false;
        mixed.clear();
        return 0;
    }

    @Implementation
    protected void setMainFactor(double factor) {
        this.factor = factor;
    }

    @Implementation
    protected synchronized int audioMixEncodeAndTransmit(short[] buffer, int size, int bigendian, double gain,
                                                         int samplerate, int channel) {
        if (out == null || paused) {
            return -1;
        }
        for (int i = 0; i < size; i++) {
            mixed.add(buffer[i] * gain);
        }
        return size;
    }

    @Implementation
    protected synchronized int audioEncodeAndTransmit(short[] buffer, int size) {
        if (out == null || paused) {
            return -1;
        }
        byte[] pcm = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            double mix = mixed.isEmpty() ? 0 : mixed.poll();
            int sample = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, buffer[i] * factor + mix));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        try {
            out.write(pcm);
        } catch (IOException e) {
            return -1;
        }
        return size;
    }

    @Implementation
    protected synchronized int pauseStreamTransmission(Object handler) {
        paused = true;
        return 0;
    }

    @Implementation
    protected synchronized int continueStreamTransmission(Object handler) {
        paused = false;
        return 0;
    }

    @Implementation
    protected synchronized int stopStreamTransmission(boolean finishTransmission) {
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
