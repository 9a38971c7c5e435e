package com.alvaza.utils;

import com.alvaza.base.lib.utils.LogUtil;

/**
 * The SDK's log: debug and info only when LogUtil's debug is on.
 */
public class Log {
    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
