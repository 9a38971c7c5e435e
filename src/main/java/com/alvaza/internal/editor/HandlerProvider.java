/*
 * Lazily starts one shared background thread and hands out a Handler on its looper. getInstance is
 * synchronized, so concurrent first calls still create only one thread. Nothing here quits that
 * thread.
 */
package com.alvaza.internal.editor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread, started on first use, for the renderer's frame callbacks.
 */
final class HandlerProvider {
    private static HandlerProvider instance;
    private final Handler handler;

    private HandlerProvider() {
        HandlerThread thread = new HandlerThread("AlvaZa-Frames");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized HandlerProvider getInstance() {
        if (instance == null) {
            instance = new HandlerProvider();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
