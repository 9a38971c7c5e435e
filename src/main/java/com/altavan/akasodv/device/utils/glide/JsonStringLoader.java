/*
 * Plugs a Glide model loader for string models whose text parses as a JSON object, turning each
 * into a load whose bytes come from ImageDataFetcher. handles() gates on isJsonString,
 * buildLoadData wraps the same string in the fetcher, and the nested factory hands Glide a new
 * loader on each build call.
 */
package com.altavan.akasodv.device.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.fetch.ImageDataFetcher;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.Options;

public class JsonStringLoader implements ModelLoader<String, ByteBuffer> {
    public static boolean isJsonString(String json) {
        JsonElement je;
        try {
            // Any parse failure returns false instead of throwing, so plain paths or URLs fall
            // through to the other registered loaders.
            je = JsonParser.parseString(json);
        } catch (Exception e) {
            return false;
        }
        if (je == null) {
            return false;
        }
        // Arrays and primitives such as "[1]" or "42" parse but still return false; only objects
        // match.
        return je.isJsonObject();
    }

    @Nullable
    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull String s, int i, int i1, @NonNull Options options) {
        // Width, height and options are ignored; the cache key is the string's hash code alone.
        return new LoadData<>(new ObjectKey(s.hashCode()),
                new ImageDataFetcher(s));
    }

    @Override
    public boolean handles(@NonNull String s) {
        return isJsonString(s);
    }

    public static class JsonLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {
        @NonNull
        @Override
        public ModelLoader<String, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new JsonStringLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
