package com.altavan.akasodv.common.utils;

import android.util.Log;

/**
 * Short log calls for the app's screens and utils: one message under the app's tag, or e with a
 * tag of its own.
 */
public final class Logger2 {
    private static final String TAG = "ActionCam";

    private Logger2() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
