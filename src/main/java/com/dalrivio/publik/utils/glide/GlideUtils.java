package com.dalrivio.publik.utils.glide;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.R;

import g2.z_2;

import n2.RequestOptions;

public class GlideUtils {
    private static final int SIZE = 200;
    /**
     * Shared options, built once with c0(SIZE, SIZE) and reused by setCoverGif(path),
     * setGlideCover and setCover(uri).
     */
    private static final RequestOptions options = new RequestOptions()
            .j(R.drawable.vepub_default_cover)
            .c0(SIZE, SIZE)
            .d0(R.drawable.vepub_loading);

    public static void setCover(RequestManager requestManager, ImageView ivCover, String path) {
        // Defaults: isCache true, SIZE by SIZE, blur 1.
        setCover(requestManager, ivCover, path, true, SIZE, SIZE, 1);
    }

    public static void setCoverGif(RequestManager requestManager, ImageView ivCover, String path) {
        requestManager.k().P0(path).a(options).H0(ivCover);
    }

    public static void setGlideCover(RequestManager requestManager, ImageView ivCover, String path) {
        requestManager.v(path).a(options).H0(ivCover);
    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, String path,
                                boolean isCache, int width, int height, int blur) {
        setCover(requestManager, ivCover, path, isCache, width, height, blur, R.drawable.vepub_loading);
    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, String path,
                                boolean isCache, int width, int height, int blur, int loadingId) {
        // The local options shadows the shared field, which this method never touches. A blur of 0
        // or below is raised to 1, so a z_2 is always built here. The overloads below skip z_2 for
        // blur <= 0.
        RequestOptions options = RequestOptions.v0(new z_2(Math.max(1, blur))).c0(width, height).c();
        // With isCache false, neither d0 nor j is set.
        if (isCache) {
            // A non-zero loadingId is passed to both d0 and j. A value of 0 falls back to the two
            // default drawables.
            if (loadingId != 0) {
                options.d0(loadingId).j(loadingId);
            } else {
                options.d0(R.drawable.vepub_loading).j(R.drawable.vepub_default_cover);
            }
        }
        requestManager.v(path).a(options).H0(ivCover);
    }

    public static void setCoverGif(RequestManager requestManager, ImageView ivCover, String path, int blur) {

        // 200 equals SIZE but is written out here.
        RequestOptions options = blur > 0 ?
                RequestOptions.v0(new z_2(blur)).c0(200, 200) :
                new RequestOptions().c0(200, 200);
        requestManager.k()
                .P0(path)
                .a(options)
                .H0(ivCover);
    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, int resId) {
        setCover(requestManager, ivCover, resId, 1);
    }

    public static void setCoverGif(RequestManager requestManager, ImageView ivCover, int resId, int blur) {
        RequestOptions options = blur > 0 ?
                RequestOptions.v0(new z_2(blur)).c0(200, 200) :
                new RequestOptions().c0(200, 200);
        requestManager.k()
                .N0(resId)
                .a(options)
                .H0(ivCover);

    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, int resId, int blur) {
        RequestOptions options = blur > 0 ?
                RequestOptions.v0(new z_2(blur)) :
                new RequestOptions();
        requestManager.u(resId).a(options).H0(ivCover);

    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, String path, int blur) {
        RequestOptions options = blur > 0 ?
                RequestOptions.v0(new z_2(blur)) :
                new RequestOptions();
        requestManager.v(path).a(options).H0(ivCover);

    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, Uri uri) {

        requestManager.s(uri).a(options).H0(ivCover);

    }
}
