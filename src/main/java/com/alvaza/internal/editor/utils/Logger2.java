/*
 * Thin wrappers over android.util.Log. error and warn always log. info and debug log only when
 * EditorUtils reports debug enabled, and otherwise return 0 without writing anything. Each return
 * value is whatever Log returns, or 0 for a suppressed message.
 */
package com.alvaza.internal.editor.utils;

import android.util.Log;

public final class Logger2 {

    public static int error(final String tag, final String msg) {
        return Log.e(tag, msg);
    }

    public static int warn(final String tag, final String msg) {
        return Log.w(tag, msg);
    }

    public static int info(final String tag, final String msg) {
        int ret = 0;
        // The flag is read on every call, so a new value set through EditorUtils.init takes effect
        // at once.
        if (EditorUtils.isDebugEnabled()) {
            ret = Log.i(tag, msg);
        }
        return ret;
    }

    public static int debug(final String tag, final String msg) {
        int ret = 0;
        if (EditorUtils.isDebugEnabled()) {
            ret = Log.d(tag, msg);
        }
        return ret;
    }

    public static int error(final String tag, final String msg, final Throwable t) {
        return Log.e(tag, msg, t);
    }

    public static int warn(final String tag, final String msg, final Throwable t) {
        return Log.w(tag, msg, t);
    }

    public static int info(final String tag, final String msg, final Throwable t) {
        int ret = 0;
        if (EditorUtils.isDebugEnabled()) {
            ret = Log.i(tag, msg, t);
        }
        return ret;
    }

    public static int debug(final String tag, final String msg, final Throwable t) {
        int ret = 0;
        if (EditorUtils.isDebugEnabled()) {
            ret = Log.d(tag, msg, t);
        }
        return ret;
    }
}
