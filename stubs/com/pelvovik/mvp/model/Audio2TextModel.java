/*
 * Stand-in for the cloud speech recognition client (Tencent Cloud ASR): the service can't be had here, so every
 * request ends in a failure with its message.
 */
package com.pelvovik.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.pelvovik.model.bean.FindText;

public class Audio2TextModel {
    private final String mSecretId;
    private final String mSecretKey;
    private String mLanguage;
    private boolean mCanceled;

    public interface Callback {
        void onResult(FindText result, String msg);
    }

    public Audio2TextModel(String secretId, String secretKey) {
        mSecretId = secretId;
        mSecretKey = secretKey;
    }

    public void setLanguageType(String language) {
        mLanguage = language;
    }

    public void startParseAudio(String source, Callback callback) {
        String msg = (mSecretId == null || mSecretKey == null) ? "no key" : "service unavailable";
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mCanceled) {
                callback.onResult(null, msg);
            }
        });
    }

    public void cancel() {
        mCanceled = true;
    }
}
