/*
 * d and i log only after enableDebug(true), while w and e always log; the one-argument forms use
 * the shared tag, which is AlvaZa unless setTag changed it.
 */
package com.alvaza.base.lib.utils;

import android.util.Log;

public class LogUtil {
    private static boolean debug = false;
    private static String tag = "AlvaZa";

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String tag) {
        LogUtil.tag = tag;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
