package com.pelvovik.stub;

import android.content.res.AssetManager;

import com.pelvovik.whisper.WhisperLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native members of com.pelvovik.whisper.WhisperLib (the whisper speech recognition library, not
 * rebuilt). A model that exists gives a context; transcribing runs but recognises nothing (no text segments).
 * Tests switch it on with {@code @Config(instrumentedPackages = "com.pelvovik.whisper", shadows =
 * ShadowWhisperLib.class)} (instrumenting the package also makes its System.loadLibrary a no-op).
 */
@Implements(WhisperLib.class)
public class ShadowWhisperLib {
    private static final Set<Long> contexts = new HashSet<>();
    private static long next = 1;

    private static synchronized long open() {
        long ptr = next++;
        contexts.add(ptr);
        return ptr;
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
    protected static long initContextFromInputStream(InputStream inputStream) {
        return inputStream != null ? open() : 0;
    }

    @Implementation
    protected static synchronized void freeContext(long contextPtr) {
        contexts.remove(contextPtr);
    }

    @Implementation
    protected static synchronized int fullTranscribe(long contextPtr, float[] audioData) {
        return contexts.contains(contextPtr) ? 0 : -1;
    }

    @Implementation
    protected static int getTextSegmentCount(long contextPtr) {
        return 0;
    }

    @Implementation
    protected static String getTextSegment(long contextPtr, int index) {
        return "";
    }

    @Implementation
    protected static String getSystemInfo() {
        return "";
    }

    @Implementation
    protected static void stopContext(long contextPtr) {
    }

    @Implementation
    protected static String benchMemcpy(int nthread) {
        return "";
    }

    @Implementation
    protected static String benchGgmlMulMat(int nthread) {
        return "";
    }
}
