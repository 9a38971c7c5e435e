package com.alvaza.base.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the result of an AsyncHttpClient request on its looper (the caller's, or the main one).
 */
public class AsyncHttpResponseHandler {
    private final Handler handler;

    public AsyncHttpResponseHandler() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public AsyncHttpResponseHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    void sendSuccess(final String content) {
        handler.post(() -> onSuccess(content));
    }

    void sendFailure(final Throwable error, final String content) {
        handler.post(() -> onFailure(error, content));
    }
}
