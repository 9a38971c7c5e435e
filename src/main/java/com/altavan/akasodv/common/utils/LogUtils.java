/*
 * Static wrappers over android.util.Log: each method turns its message into text with
 * String.valueOf and writes it once, under the fixed TAG unless a tag is passed.
 */
package com.altavan.akasodv.common.utils;

import android.util.Log;

/**
 * The app's log: each name writes one line to Logcat under the app's tag or the given one, at the
 * level its name says (log, print, write, info and the like at info level).
 */
public class LogUtils {
    private static final String TAG = "ActionCam";

    /**
     * String.valueOf writes "null" for a null message instead of throwing, so any object or null
     * can be logged.
     */
    private static String text(Object message) {
        return String.valueOf(message);
    }

    public static void log(Object message) {
        Log.i(TAG, text(message));
    }

    /**
     * With a tag, log, logTag and logWithTag all write at info level under that tag.
     */
    public static void log(String tag, Object message) {
        Log.i(tag, text(message));
    }

    public static void logTag(String tag, Object message) {
        Log.i(tag, text(message));
    }

    public static void logWithTag(String tag, Object message) {
        Log.i(tag, text(message));
    }

    public static void logMessage(Object message) {
        Log.i(TAG, text(message));
    }

    /**
     * Despite its log prefix, logError writes at error level, like e and error.
     */
    public static void logError(Object message) {
        Log.e(TAG, text(message));
    }

    public static void print(Object message) {
        Log.i(TAG, text(message));
    }

    public static void write(Object message) {
        Log.i(TAG, text(message));
    }

    public static void info(Object message) {
        Log.i(TAG, text(message));
    }

    public static void info(String tag, Object message) {
        // Forwards to i, so info and i with a tag behave alike.
        i(tag, message);
    }

    public static void i(Object message) {
        Log.i(TAG, text(message));
    }

    public static void i(String tag, Object message) {
        Log.i(tag, text(message));
    }

    /**
     * verbose and warn are the only names at verbose and warn level, and neither takes a tag.
     */
    public static void verbose(Object message) {
        Log.v(TAG, text(message));
    }

    public static void d(Object message) {
        Log.d(TAG, text(message));
    }

    public static void d(String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void debug(String tag, Object message) {
        // Forwards to d, so debug with a tag writes at debug level under the given tag.
        d(tag, message);
    }

    public static void debug(Object message) {
        Log.d(TAG, text(message));
    }

    public static void warn(Object message) {
        Log.w(TAG, text(message));
    }

    public static void e(Object message) {
        Log.e(TAG, text(message));
    }

    public static void e(String tag, Object message) {
        Log.e(tag, text(message));
    }

    public static void error(Object message) {
        Log.e(TAG, text(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, text(message));
    }
}
