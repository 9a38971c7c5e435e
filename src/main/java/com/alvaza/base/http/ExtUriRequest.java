/*
 * Builds the url and request body for a POST once, at construction, for ExtRequstHttp.doMake to
 * send: either a url-encoded form or a JSON body typed application/json; charset=utf-8.
 */
package com.alvaza.base.http;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST to a url: a form of name/value pairs, or a JSON text.
 */
public class ExtUriRequest {
    private final String url;
    private final RequestBody body;

    public ExtUriRequest(String url, NameValuePair... params) {
        this.url = url;
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Null pairs and pairs without a key are skipped, and a null value is sent as an
                // empty string; a null array gives an empty form.
                if (pair != null && pair.getKey() != null) {
                    form.add(pair.getKey(), pair.getValue() == null ? "" : pair.getValue());
                }
            }
        }
        body = form.build();
    }

    public ExtUriRequest(String url, List<NameValuePair> params) {
        this(url, params.toArray(new NameValuePair[0]));
    }

    public ExtUriRequest(String url, String json) {
        this.url = url;
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json == null ? "" : json);
    }

    public String getUrl() {
        return url;
    }

    public RequestBody getBody() {
        return body;
    }
}
