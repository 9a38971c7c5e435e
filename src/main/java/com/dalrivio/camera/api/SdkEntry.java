package com.dalrivio.camera.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrivio.api.BaseSdkEntry;

/**
 * The phone-camera recorder's entry.
 */
public class SdkEntry extends BaseSdkEntry {
    /**
     * The recorder's screen (com.dalrivio.camera.activity.RecorderActivity).
     */
    private static final String RECORDER = "com.dalrivio.camera.activity.RecorderActivity";

    /**
     * Opens the recorder; its result (the recorded file) comes back with the request code.
     */
    public static void record(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent().setClassName(context, RECORDER), requestCode);
    }
}
