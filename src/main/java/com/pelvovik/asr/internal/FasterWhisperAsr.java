/*
 * Configures the private-cloud run for faster-whisper, using the medium model and SRT output.
 */
package com.pelvovik.asr.internal;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FasterWhisperAsr extends BasePrivateAsr {
    private final String mLanguage;

    public FasterWhisperAsr(String language) {
        mLanguage = language;
    }

    @Override
    public JSONObject createExtra() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("format", "srt");
        // A null or empty language falls back to en.
        param.put("language", !TextUtils.isEmpty(mLanguage) ? mLanguage : "en");
        param.put("method", "faster-whisper");
        param.put("model", "medium");
        return param;
    }
}
