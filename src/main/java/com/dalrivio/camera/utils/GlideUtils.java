/*
 * Loads images and gifs into ImageViews through a caller-supplied Glide RequestManager, setting
 * placeholder and error drawables and, where the overload calls for them, rounded corners and a
 * 200-pixel size. Calls without a radius or size reuse the static options, while the other
 * overloads build new options on each call. The three-argument url setCover chains through the
 * seven-argument overload into the eight-argument one, which centre-crops, rounds and sizes the
 * image. Each method ends by starting the load into the view, so the options are finished before
 * that call.
 */
package com.dalrivio.camera.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.dalrivio.camera.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {
    /**
     * Width and height in pixels passed to override.
     */
    private static final int SIZE = 200;
    /**
     * Shared by setCoverGif(url), setGlideCover and setCover(uri): the default cover on error, the
     * loading drawable as placeholder, 200x200 size.
     */
    private static final RequestOptions options = new RequestOptions().error(R.drawable.vecamera_default_cover)
            .override(SIZE, SIZE)
            .placeholder(R.drawable.vecamera_loading);

    /**
     * Uses radius 1, loading on and 200x200; the loadingId filled in downstream makes a failed
     * load show the loading drawable rather than the default cover.
     */
    public static void setCover(RequestManager with, ImageView imageView, String url) {
        setCover(with, imageView, url, true, SIZE, SIZE, 1);
    }

    public static void setCoverGif(RequestManager with, ImageView imageView, String url) {
        with.asGif().load(url).apply(options).into(imageView);
    }

    public static void setGlideCover(RequestManager with, ImageView imageView, String url) {
        with.load(url).apply(options).into(imageView);
    }


    public static void setCover(RequestManager with, ImageView imageView, String url, boolean loading, int width, int height, int radius) {
        // Passes the loading drawable as loadingId, which takes the branch that sets it as both
        // placeholder and error.
        setCover(with, imageView, url, loading, width, height, radius, R.drawable.vecamera_loading);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image; for
     * example width 300, height 150 and radius 0 give a 300x150 image with 1-pixel corners.
     */
    public static void setCover(RequestManager with, ImageView imageView, String url, boolean loading, int width, int height, int radius, int loadingId) {
        // A radius of 0 or less is raised to 1, so RoundedCorners is always applied here.
        BaseRequestOptions<?> options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Math.max(1, radius))))
                .override(width, height);
        // With loading false neither placeholder nor error is set. A non-zero loadingId goes to both; 0 falls
        // back to the default pair.
        if (loading) {
            if (loadingId != 0) {
                options.placeholder(loadingId).error(loadingId);
            } else
                options.placeholder(R.drawable.vecamera_loading)
                        .error(R.drawable.vecamera_default_cover);
        }
        // The local options shadows the static field, so the shared defaults play no part here.
        with.load(url).apply(options).into(imageView);
    }

    /**
     * No placeholder or error drawable is set, unlike the resource-id gif variant.
     */
    public static void setCoverGif(RequestManager with, ImageView imageView, String url, int radius) {
        BaseRequestOptions<?> option;
        // A radius of 0 or less skips RoundedCorners entirely, unlike the clamped overload.
        if (radius > 0) {
            option = RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(SIZE, SIZE);
        } else {
            option = new RequestOptions().override(SIZE, SIZE);
        }
        with.asGif().load(url).apply(option).into(imageView);
    }

    public static void setCover(RequestManager with, ImageView imageView, int resId) {
        // Radius 1 means RoundedCorners is applied, and no override size is set.
        setCover(with, imageView, resId, 1);
    }

    /**
     * Same sizing and rounding as the url gif variant, but shows the loading drawable as both
     * placeholder and error.
     */
    public static void setCoverGif(RequestManager with, ImageView imageView, int resId, int radius) {
        BaseRequestOptions<?> option;
        if (radius > 0) {
            option = RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(SIZE, SIZE);
        } else {
            option = new RequestOptions().override(SIZE, SIZE);
        }
        option.placeholder(R.drawable.vecamera_loading).error(R.drawable.vecamera_loading);
        with.asGif().load(resId).apply(option).into(imageView);
    }

    public static void setCover(RequestManager with, ImageView imageView, int resId, int radius) {
        BaseRequestOptions<?> option;
        // Unlike the gif variants, no override size is applied here.
        if (radius > 0) {
            option = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        } else {
            option = new RequestOptions();
        }
        option.placeholder(R.drawable.vecamera_loading).error(R.drawable.vecamera_loading);
        with.load(resId).apply(option).into(imageView);
    }

    /**
     * Like the eight-argument overload but without CenterCrop or an override size, and a radius of
     * 0 or less skips rounding instead of being raised to 1.
     */
    public static void setCover(RequestManager with, ImageView imageView, String url, int radius) {
        BaseRequestOptions<?> option;
        if (radius > 0) {
            option = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        } else {
            option = new RequestOptions();
        }
        option.placeholder(R.drawable.vecamera_loading).error(R.drawable.vecamera_loading);
        with.load(url).apply(option).into(imageView);
    }


    /**
     * Uses the shared static options, so it loads at 200x200 with the default cover on error.
     */
    public static void setCover(RequestManager with, ImageView imageView, Uri uri) {
        with.load(uri).apply(options).into(imageView);
    }

}
