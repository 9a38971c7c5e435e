/*
 * Loads covers into an ImageView through a Glide RequestManager from a path, resource id or Uri.
 * GIF or plain bitmap loads use either a shared 200x200 option set with default drawables or
 * options built per call. A per-call set may add center crop and rounded corners whose radius is
 * the blur argument. The short setCover overloads delegate to the full path version with fixed
 * defaults.
 */
package com.dalrivio.publik.utils.glide;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.dalrivio.publik.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {
    /**
     * Pixel size used by every override in this class; overloads without override apply none.
     */
    private static final int SIZE = 200;
    /**
     * Shared options, built once with override(SIZE, SIZE) and reused by setCoverGif(path),
     * setGlideCover and setCover(uri).
     */
    private static final RequestOptions options = new RequestOptions()
            .error(R.drawable.vepub_default_cover)
            .override(SIZE, SIZE)
            .placeholder(R.drawable.vepub_loading);

    public static void setCover(RequestManager requestManager, ImageView ivCover, String path) {
        // Traces as blur 1 and loadingId vepub_loading, so a 200x200 center crop with 1-pixel
        // corners shows vepub_loading as both placeholder and error, not the default cover.
        setCover(requestManager, ivCover, path, true, SIZE, SIZE, 1);
    }

    public static void setCoverGif(RequestManager requestManager, ImageView ivCover, String path) {
        // Uses the shared options, so the GIF gets the default placeholder and error but no
        // rounding.
        requestManager.asGif().load(path).apply(options).into(ivCover);
    }

    public static void setGlideCover(RequestManager requestManager, ImageView ivCover, String path) {
        requestManager.load(path).apply(options).into(ivCover);
    }

    /**
     * Delegates with vepub_loading as loadingId, so the non-zero branch below puts that drawable
     * in both the placeholder and error slots.
     */
    public static void setCover(RequestManager requestManager, ImageView ivCover, String path,
                                boolean isCache, int width, int height, int blur) {
        setCover(requestManager, ivCover, path, isCache, width, height, blur, R.drawable.vepub_loading);
    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, String path,
                                boolean isCache, int width, int height, int blur, int loadingId) {
        // The local options shadows the shared field, which this method never touches. A blur of 0
        // or below is raised to 1, so a RoundedCorners is always built here. The overloads below skip it for
        // blur <= 0.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Math.max(1, blur)))).override(width, height);
        // With isCache false, neither placeholder nor error is set.
        if (isCache) {
            // A non-zero loadingId is passed to both placeholder and error. A value of 0 falls back to the two
            // default drawables.
            if (loadingId != 0) {
                options.placeholder(loadingId).error(loadingId);
            } else {
                options.placeholder(R.drawable.vepub_loading).error(R.drawable.vepub_default_cover);
            }
        }
        requestManager.load(path).apply(options).into(ivCover);
    }

    /**
     * A positive blur rounds corners with that radius; otherwise only the 200x200 override is set,
     * with no placeholder or error drawable, unlike the shared-options GIF overload.
     */
    public static void setCoverGif(RequestManager requestManager, ImageView ivCover, String path, int blur) {

        RequestOptions options = blur > 0 ?
                RequestOptions.bitmapTransform(new RoundedCorners(blur)).override(SIZE, SIZE) :
                new RequestOptions().override(SIZE, SIZE);
        requestManager.asGif()
                .load(path)
                .apply(options)
                .into(ivCover);
    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, int resId) {
        // A blur of 1 gives 1-pixel rounded corners with no size override and no placeholder.
        setCover(requestManager, ivCover, resId, 1);
    }

    public static void setCoverGif(RequestManager requestManager, ImageView ivCover, int resId, int blur) {
        // Same choice as the path GIF overload, loading a resource id instead.
        RequestOptions options = blur > 0 ?
                RequestOptions.bitmapTransform(new RoundedCorners(blur)).override(SIZE, SIZE) :
                new RequestOptions().override(SIZE, SIZE);
        requestManager.asGif()
                .load(resId)
                .apply(options)
                .into(ivCover);

    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, int resId, int blur) {
        // No override here, unlike the GIF overloads, so no fixed 200x200 size is requested.
        RequestOptions options = blur > 0 ?
                RequestOptions.bitmapTransform(new RoundedCorners(blur)) :
                new RequestOptions();
        requestManager.load(resId).apply(options).into(ivCover);

    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, String path, int blur) {
        // Same rules as the resource-id version; a blur of 0 loads the path with empty options.
        RequestOptions options = blur > 0 ?
                RequestOptions.bitmapTransform(new RoundedCorners(blur)) :
                new RequestOptions();
        requestManager.load(path).apply(options).into(ivCover);

    }

    public static void setCover(RequestManager requestManager, ImageView ivCover, Uri uri) {

        // Shares the options field with setGlideCover, so Uri loads get the same 200x200 size and
        // default drawables.
        requestManager.load(uri).apply(options).into(ivCover);

    }
}
