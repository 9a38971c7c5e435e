package com.alvaza.utils.internal;

import android.content.Context;

/**
 * The application context the SDK was initialised with.
 */
public class ContextUtils {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
