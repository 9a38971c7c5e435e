/*
 * Stand-in for the upload client of the private cloud recognition service (audio up, a key for its tasks): the
 * service can't be had here, so it hands back no address and no key, and the callers report the failure.
 */
package com.pelvovik.asr.internal;

import android.content.Context;

import org.json.JSONException;

import java.io.IOException;

public class UploadImp {

    public String uploadAudio(Context context, String source) throws JSONException, IOException {
        return null;
    }

    public String getPk() throws JSONException {
        return null;
    }
}
