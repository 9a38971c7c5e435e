/*
 * Sends form or JSON POST requests on ThreadPoolUtils workers and passes each outcome to an
 * AsyncHttpResponseHandler, which posts it to its own looper. Every AsyncPost form and
 * AsyncPostJson builds an ExtUriRequest and calls send. send takes a snapshot of the headers and
 * runs ExtRequstHttp.doMake synchronously on the worker with the shared OkHttpClient. The calling
 * context becomes the call's tag, which lets cancelRequests find one activity's running calls.
 * shutdown cancels every call and starts a fresh client.
 */
package com.alvaza.base.http;

import android.app.Activity;
import android.content.Context;

import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Runs POST requests on the SDK's thread pool and hands the results to an AsyncHttpResponseHandler.
 */
public class AsyncHttpClient {
    private OkHttpClient client = new OkHttpClient();
    /**
     * Default headers, used only when a call passes null headers; setHeader replaces them all.
     */
    private final ArrayList<NameValuePair> headers = new ArrayList<>();

    public void setHeader(List<NameValuePair> list) {
        headers.clear();
        headers.addAll(list);
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          List<NameValuePair> headers, NameValuePair... params) {
        send(context, headers, new ExtUriRequest(url, params), handler);
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          List<NameValuePair> headers, List<NameValuePair> params) {
        send(context, headers, new ExtUriRequest(url, params), handler);
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          List<NameValuePair> headers, HashMap<String, String> params) {
        // Pairs follow the HashMap's iteration order, so form fields may not keep the order they
        // were put in.
        ArrayList<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        AsyncPost(context, url, handler, headers, list);
    }

    public void AsyncPostJson(Context context, String url, List<NameValuePair> headers,
                              AsyncHttpResponseHandler handler, String json) {
        send(context, headers, new ExtUriRequest(url, json), handler);
    }

    /**
     * Cancels the requests started with this context (their tag).
     */
    public void cancelRequests(Activity activity, boolean mayInterrupt) {
        for (Call call : client.dispatcher().runningCalls()) {
            // Tags are compared by identity against the context object that send passed as the
            // tag; calls made for other contexts are left running.
            if (call.request().tag() == activity) {
                call.cancel();
            }
        }
    }

    public void shutdown() {
        client.dispatcher().cancelAll();
        client = new OkHttpClient();
    }

    private void send(final Context context, List<NameValuePair> extra, final ExtUriRequest request,
                      final AsyncHttpResponseHandler handler) {
        // Per-call headers replace the defaults rather than adding to them, and the list is copied
        // now so a later setHeader does not change a queued request.
        final ArrayList<NameValuePair> all = new ArrayList<>(extra != null ? extra : headers);
        ThreadPoolUtils.execute(() -> {
            try {
                String result = ExtRequstHttp.doMake(context, client, all, request, context);
                // With no handler the result is dropped, and so is any exception.
                if (handler == null) {
                    return;
                }
                // doMake returns null for a non-2xx status or a missing body, which is reported as
                // a failure naming the url.
                if (result != null) {
                    handler.sendSuccess(result);
                } else {
                    handler.sendFailure(new Exception("request failed: " + request.getUrl()), null);
                }
            } catch (Exception e) {
                if (handler != null) {
                    handler.sendFailure(e, null);
                }
            }
        });
    }
}
