package com.alvaza.base.net;

import android.os.Looper;

import com.alvaza.base.http.AsyncHttpResponseHandler;

/**
 * Text response handler whose callbacks run on the main looper.
 */
public class HttpResHandler extends AsyncHttpResponseHandler {
    public HttpResHandler() {
        super(Looper.getMainLooper());
    }
}
