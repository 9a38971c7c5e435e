package com.altavan.akasodv.device.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.fetch.ImageDataFetcher;

import d2.o_2;
import d2.p_2;
import d2.s_2;

import java.nio.ByteBuffer;

import com.bumptech.glide.signature.ObjectKey;

import x1.i_2;

/**
 * Claims only strings that parse as a JSON object and passes the whole string to ImageDataFetcher.
 */
public class JsonStringLoader implements o_2<String, ByteBuffer> {
    public static boolean isJsonString(String json) {
        JsonElement je;
        try {
            je = JsonParser.parseString(json);
        } catch (Exception e) {
            return false;
        }
        if (je == null) {
            return false;
        }
        // Arrays, primitives and JSON null are rejected; only an object qualifies.
        return je.isJsonObject();
    }

    @Nullable
    @Override
    public a_2<ByteBuffer> buildLoadData(@NonNull String s, int i, int i1, @NonNull i_2 options) {
        // The key comes from the string's hashCode, so equal strings always give equal keys.
        return new a_2<>(new ObjectKey(s.hashCode()),
                new ImageDataFetcher(s));
    }

    @Override
    public boolean handles(@NonNull String s) {
        return isJsonString(s);
    }

    public static class JsonLoaderFactory implements p_2<String, ByteBuffer> {
        @NonNull
        @Override
        public o_2<String, ByteBuffer> build(@NonNull s_2 multiFactory) {
            return new JsonStringLoader();
        }
    }
}
