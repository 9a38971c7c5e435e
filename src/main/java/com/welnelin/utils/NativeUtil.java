package com.welnelin.utils;

import android.util.Log;

import com.welnelin.api.CaptureInfo;

public class NativeUtil {
    private static boolean loaded;

    /**
     * Loads the capture encoder once; a device without it leaves loaded false and logs why.
     */
    public static synchronized boolean loadNativeLibraries() {
        if (!loaded) {
            try {
                System.loadLibrary("screencapture");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                Log.e("NativeUtil", "loadNativeLibraries: " + e.getMessage());
            }
        }
        return loaded;
    }

    /**
     * The encoder's video settings from the capture settings. The size is rounded down to even
     * numbers, as the encoder needs.
     */
    public static VideoConfiguration createVideoConfiguration(CaptureInfo info) {
        return new VideoConfiguration(info.getWidth() & ~1, info.getHeight() & ~1, info.getFrameRate(),
                info.getVideoEncodingBitRate());
    }
}
