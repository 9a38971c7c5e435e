/*
 * Turns a text response into JSON callbacks: onSuccess(String), run on the handler's looper,
 * passes the text through parseResponse and dispatches by the result's type.
 */
package com.alvaza.base.http;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a response with parseResponse and hands on a JSONObject, a JSONArray or the text.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {
    public JsonHttpResponseHandler() {
    }

    public JsonHttpResponseHandler(Looper looper) {
        super(looper);
    }

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(JSONArray response) {
    }

    /**
     * Returns the text unchanged, which onSuccess treats as an unexpected type; a subclass
     * overrides this to return a JSONObject or JSONArray.
     */
    public Object parseResponse(String str) throws JSONException {
        return str;
    }

    @Override
    public void onSuccess(String content) {
        try {
            Object result = parseResponse(content);
            if (result instanceof JSONObject) {
                onSuccess((JSONObject) result);
            } else if (result instanceof JSONArray) {
                onSuccess((JSONArray) result);
            } else {
                onFailure(new JSONException("Unexpected response type"), content);
            }
        } catch (JSONException e) {
            // A parse error goes to onFailure along with the raw text, so the text can still be
            // inspected.
            onFailure(e, content);
        }
    }
}
