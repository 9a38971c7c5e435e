/*
 * Handles Glide string models ending in ".icach_thumb": the suffix is dropped and the remaining
 * path goes to ThumbDataFetcher, which supplies the bytes.
 */
package com.altavan.akasodv.device.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import app.fetch.ThumbDataFetcher;

import java.nio.ByteBuffer;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.Options;

public class ThumbLoader implements ModelLoader<String, ByteBuffer> {
    @Nullable
    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull String s, int i, int i1, @NonNull Options options) {
        // Cuts at the last dot, so "a.mp4.icach_thumb" becomes "a.mp4"; handles() has already
        // required the suffix, so the index is never -1 here.
        String url = s.substring(0, s.lastIndexOf("."));
        // The key hashes the full model string including the suffix, so it matches what the caller
        // passed to Glide.
        return new LoadData<>(new ObjectKey(s.hashCode()),
                new ThumbDataFetcher(url));
    }

    @Override
    public boolean handles(@NonNull String s) {
        // The comparison is case-sensitive, so ".ICACH_THUMB" is not handled.
        return s.endsWith(".icach_thumb");
    }

    public static class ThumbLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {
        @NonNull
        @Override
        public ModelLoader<String, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ThumbLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
