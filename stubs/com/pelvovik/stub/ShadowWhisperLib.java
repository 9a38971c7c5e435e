package com.pelvovik.stub;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native members of com.pelvovik.whisper.WhisperLib (whisper.cpp, the on-device
 * speech recogniser, not rebuilt; its model can't be had). A context opens when the model file or
 * asset it names exists. No words are recognised: transcribing the 16 kHz samples it is given
 * finds the stretches of sound between silences (below 0.02 for half a second or more) and gives
 * one segment per stretch, "start|end|[speech]" in 10 ms ticks, as the engine writes them. A
 * stopped or freed context answers no segments. Tests switch it on with
 * {@code @Config(instrumentedPackages = "com.pelvovik", shadows = ShadowWhisperLib.class)}.
 */
@Implements(className = "com.pelvovik.whisper.WhisperLib", isInAndroidSdk = false)
public class ShadowWhisperLib {
    private static final int RATE = 16000;
    private static final int TICK = RATE / 100;
    private static final float SILENCE = 0.02f;
    private static final Map<Long, List<String>> contexts = new HashMap<>();
    private static long next = 1;

    private static synchronized long open() {
        contexts.put(next, new ArrayList<>());
        return next++;
    }

    @Implementation
    protected static long initContext(String modelPath) {
        return modelPath != null && new File(modelPath).isFile() ? open() : 0;
    }

    @Implementation
    protected static long initContextFromAsset(AssetManager assetManager, String assetPath) {
        try (InputStream in = assetManager.open(assetPath)) {
            return open();
        } catch (IOException e) {
            return 0;
        }
    }

    @Implementation
    protected static synchronized void freeContext(long contextPtr) {
        contexts.remove(contextPtr);
    }

    @Implementation
    protected static synchronized void stopContext(long contextPtr) {
        contexts.remove(contextPtr);
    }

    @Implementation
    protected static synchronized int fullTranscribe(long contextPtr, float[] audioData) {
        List<String> segments = contexts.get(contextPtr);
        if (segments == null) {
            return -1;
        }
        segments.clear();
        int start = -1;
        int quiet = 0;
        for (int i = 0; i <= audioData.length; i++) {
            boolean loud = i < audioData.length && Math.abs(audioData[i]) >= SILENCE;
            if (loud) {
                if (start < 0) {
                    start = i;
                }
                quiet = 0;
            } else if (start >= 0 && (++quiet >= RATE / 2 || i == audioData.length)) {
                int end = i - quiet + 1;
                segments.add(start / TICK + "|" + (end + TICK - 1) / TICK + "|[speech]");
                start = -1;
                quiet = 0;
            }
        }
        return 0;
    }

    @Implementation
    protected static synchronized int getTextSegmentCount(long contextPtr) {
        List<String> segments = contexts.get(contextPtr);
        return segments == null ? 0 : segments.size();
    }

    @Implementation
    protected static synchronized String getTextSegment(long contextPtr, int index) {
        List<String> segments = contexts.get(contextPtr);
        return segments == null || index >= segments.size() ? null : segments.get(index);
    }

    @Implementation
    protected static String benchMemcpy(int nthread) {
        return "no benchmark: whisper stand-in";
    }

    @Implementation
    protected static String benchGgmlMulMat(int nthread) {
        return "no benchmark: whisper stand-in";
    }
}
