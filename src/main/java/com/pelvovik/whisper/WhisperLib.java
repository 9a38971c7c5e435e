/*
 * Declares the JNI entry points of the native whisper library. Contexts travel as long handles:
 * the init methods return one and the other context calls take it back. Calling any of these
 * methods before the native library is loaded throws UnsatisfiedLinkError.
 */
package com.pelvovik.whisper;

import android.content.res.AssetManager;

import java.io.InputStream;

public class WhisperLib {

    public native static long initContext(String modelPath);
    public native static long initContextFromAsset(AssetManager assetManager, String assetPath);

    public native static long initContextFromInputStream(InputStream inputStream);

    public native static void freeContext(long contextPtr);

    public native static int fullTranscribe(long contextPtr, float[] audioData);

    public native static int getTextSegmentCount(long contextPtr);

    public native static String getTextSegment(long contextPtr, int index);

    public native static String getSystemInfo();

    public native static void stopContext(long contextPtr);

    public native static String benchMemcpy(int nthread);

    public native static String benchGgmlMulMat(int nthread);
}
