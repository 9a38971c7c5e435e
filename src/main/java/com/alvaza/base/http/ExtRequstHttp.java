package com.alvaza.base.http;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ExtRequstHttp {
    /**
     * Sends the request with the headers and returns the body of a 2xx response, or null.
     *
     * @param context unused, kept for the callers' form
     * @param tag     the call's tag (may be null)
     */
    public static String doMake(Context context, OkHttpClient client, List<NameValuePair> headers,
                                ExtUriRequest request, Object tag) throws IOException {
        if (client == null) {
            client = new OkHttpClient();
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl()).post(request.getBody()).tag(tag);
        if (headers != null) {
            for (NameValuePair header : headers) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                return body.string();
            }
            return null;
        }
    }
}
