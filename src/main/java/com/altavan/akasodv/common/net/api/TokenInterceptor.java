/*
 * Adds a token header to each outgoing request when a token is known, caching the value in a
 * static field shared by every instance and reading storage only while that cache is empty.
 */
package com.altavan.akasodv.common.net.api;

import android.text.TextUtils;

import com.quararex.datastore.DataStoreUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    public static String token;

    public static String getToken() {
        // A null or empty cache triggers the lookup, so an empty stored value is read again on
        // every call.
        if (TextUtils.isEmpty(token)) {
            token = DataStoreUtil.INSTANCE.getData("token", "");
        }
        return token;
    }

    public static void clearToken() {
        // The next getToken call reloads from storage.
        token = null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(TokenInterceptor.getToken())) {
            builder.addHeader("token", TokenInterceptor.getToken());
        }
        return chain.proceed(builder.build());
    }
}
