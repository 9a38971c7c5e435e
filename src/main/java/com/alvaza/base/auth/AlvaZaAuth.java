package com.alvaza.base.auth;

import android.content.Context;
import android.text.TextUtils;

/**
 * The SDK's licence check. A feature is granted only by a licence issued for the app key; no
 * licence can be had here, so once initialised every feature reports "not available" (-1), and
 * before that "not initialised" (-2).
 */
public class AlvaZaAuth {
    /**
     * Feature states: 0 usable, 1 expired, -1 not available, -2 not initialised.
     */
    public static final int OK = 0, EXPIRED = 1, UNAVAILABLE = -1, NOT_INITIALIZED = -2;

    private static boolean mainInited;
    private static boolean exportChecked;

    /**
     * Starts the check for an app key. The licence text can't be verified here (no issuer can be
     * reached), so it grants nothing.
     */
    public static void init(Context context, String appKey, String appSecret, String licence) {
        mainInited = !TextUtils.isEmpty(appKey);
    }

    /**
     * A licence for a further feature set, under the key given to init: as with init's, it can't
     * be verified and grants nothing.
     */
    public static void initOther(String licence) {
    }

    public static boolean isMainIsInited() {
        return mainInited;
    }

    private static int state() {
        if (!mainInited) {
            return NOT_INITIALIZED;
        }
        // No licence issuer can be reached: whatever licence text was given, none is valid.
        return UNAVAILABLE;
    }

    public static int enableEditorBase() {
        return state();
    }

    public static int enablePEAdv() {
        return state();
    }

    public static int enablePEBase() {
        return state();
    }

    public static int enableScreenBase() {
        return state();
    }

    /**
     * Called as an export starts: export stays enabled only while the editor feature is usable.
     */
    public static void checkExport() {
        exportChecked = true;
    }

    public static boolean exportEnable() {
        return exportChecked && (enableEditorBase() == OK || enablePEAdv() == OK);
    }

    public static String exportFailedMsg() {
        int state = enableEditorBase();
        if (state == EXPIRED) {
            return "This feature has expired, please contact us!";
        }
        if (state == NOT_INITIALIZED) {
            return "This feature not initialized";
        }
        return "This feature is not yet available!";
    }
}
