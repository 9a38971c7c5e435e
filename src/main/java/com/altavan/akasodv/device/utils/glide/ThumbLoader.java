package com.altavan.akasodv.device.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d2.o_2;
import d2.p_2;
import d2.s_2;

import app.fetch.ThumbDataFetcher;

import java.nio.ByteBuffer;

import com.bumptech.glide.signature.ObjectKey;

import x1.i_2;

public class ThumbLoader implements o_2<String, ByteBuffer> {
    @Nullable
    @Override
    public a_2<ByteBuffer> buildLoadData(@NonNull String s, int i, int i1, @NonNull i_2 options) {
        // Drops the last extension, e.g. "clip_01.mp4.icach_thumb" becomes "clip_01.mp4";
        // handles() guarantees the dot exists.
        String url = s.substring(0, s.lastIndexOf("."));
        // The key uses the full string, suffix included, while the fetcher gets the trimmed one.
        return new a_2<>(new ObjectKey(s.hashCode()),
                new ThumbDataFetcher(url));
    }

    @Override
    public boolean handles(@NonNull String s) {
        return s.endsWith(".icach_thumb");
    }

    public static class ThumbLoaderFactory implements p_2<String, ByteBuffer> {
        @NonNull
        @Override
        public o_2<String, ByteBuffer> build(@NonNull s_2 multiFactory) {
            return new ThumbLoader();
        }
    }
}
