/*
 * Static helpers that set up Glide requests to load a path, resource id or Uri into an ImageView
 * through the RequestManager passed in. Most of them build RequestOptions that resize to 200x200,
 * optionally round the corners, and use the same loading drawable as both placeholder and error
 * image. Some GIF variants skip the placeholder and error drawables. The shorter setCover
 * overloads fill in defaults and delegate down to the eight-argument form.
 */
package com.pelvovik.utils.glide;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.pelvovik.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;

public class GlideUtils {

    private static final int ICO_WIDTH = 200;
    private static final int ICO_HEIGHT = 200;

    /**
     * Shared options with a fixed 200x200 size and the loading drawable as both error and
     * placeholder image. They are reused by setGlideCover, setIcon and the Uri overload of
     * setCover.
     */
    private static final RequestOptions OPTIONS = ((RequestOptions) new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT)
            .error(R.drawable.vecamera_loading)).
            placeholder(R.drawable.vecamera_loading);

    public static void setCover(RequestManager manager, ImageView imageview, String imgPath) {
        // Delegates with loading images enabled, a 200x200 size and a 1-pixel corner radius.
        setCover(manager, imageview, imgPath, true, ICO_WIDTH, ICO_HEIGHT, 1);
    }

    /**
     * With a positive radius the image is center-cropped before its corners are rounded, so the
     * rounding falls on the visible edges, and it is sized to 200x200. Otherwise no transform or
     * size override is applied.
     */
    public static void setCoverCenterCrop(RequestManager manager, ImageView imageview, String imgPath, int radius) {
        BaseRequestOptions<?> options;
        if (radius > 0) {
            options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)).override(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new RequestOptions();
        }
        // The return values are discarded, so these calls take effect only by changing options
        // itself.
        options.error(R.drawable.vecamera_loading).placeholder(R.drawable.vecamera_loading);
        manager.load(imgPath).apply(options).into(imageview);
    }

    /**
     * asGif makes Glide decode the path as an animated GIF. A non-positive radius only resizes it.
     */
    public static void setCoverGif(RequestManager manager, ImageView imageview, String imgPath, int radius) {
        BaseRequestOptions<?> options;
        if (radius > 0) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                    .override(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new RequestOptions()
                    .override(ICO_WIDTH, ICO_HEIGHT);
        }
        options.error(R.drawable.vecamera_loading).placeholder(R.drawable.vecamera_loading);
        manager.asGif()
                .load(imgPath)
                .apply(options)
                .into(imageview);
    }

    /**
     * Same steps as setCoverGif with a String path.
     */
    public static void setCoverGif2(RequestManager manager, ImageView imageview, String imgPath, int radius) {
        BaseRequestOptions<?> options;
        if (radius > 0) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                    .override(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new RequestOptions()
                    .override(ICO_WIDTH, ICO_HEIGHT);
        }
        options.error(R.drawable.vecamera_loading).placeholder(R.drawable.vecamera_loading);
        manager.asGif().load(imgPath)
                .apply(options)
                .into(imageview);
    }

    /**
     * CenterInside applies to static images directly and to animated WebP through
     * WebpDrawableTransformation. Because the transforms are optional, resource types without a
     * matching transformation load untransformed instead of failing.
     */
    public static void setCoverWebp(RequestManager manager, ImageView imageview, String imgPath) {
        CenterInside transition = new CenterInside();

        manager.load(imgPath)
                .optionalTransform(transition)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transition))
                .into(imageview);
    }

    public static void setGlideCover(RequestManager manager, ImageView imageview, String path) {
        manager.load(path).apply(OPTIONS).into(imageview);
    }

    public static void setGlideCover(RequestManager manager, ImageView imageview, int id) {
        manager.load(id).apply(OPTIONS).into(imageview);
    }

    /**
     * Unlike the String-path GIF loader, this one sets no placeholder or error drawable.
     */
    public static void setCoverGif(RequestManager manager, ImageView imageview, int id, int radius) {
        BaseRequestOptions<?> options;
        if (radius > 0) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                    .override(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new RequestOptions()
                    .override(ICO_WIDTH, ICO_HEIGHT);
        }

        manager.asGif().load(id).apply(options).into(imageview);
    }

    /**
     * ObjectKey(id) becomes part of the cache key. Changing id reloads the same path, while the
     * same id reuses the cached image.
     */
    public static void setIcon(RequestManager manager, ImageView imageview, String path, String id) {
        manager.load(path).apply(OPTIONS).signature(new ObjectKey(id)).into(imageview);
    }


    public static void setCover(RequestManager manager, ImageView imageview, int id) {
        // A 1-pixel corner radius is the default for resource ids.
        setCover(manager, imageview, id, 1);
    }

    public static void setCover(RequestManager manager, ImageView imageview, int id, int radius) {
        BaseRequestOptions<?> options;
        if (radius > 0) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                    .override(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new RequestOptions()
                    .override(ICO_WIDTH, ICO_HEIGHT);
        }
        options.error(R.drawable.vecamera_loading).placeholder(R.drawable.vecamera_loading);
        manager.load(id)
                .apply(options)
                .into(imageview);
    }

    /**
     * A non-positive radius applies neither a transform nor a size override.
     */
    public static void setCover(RequestManager manager, ImageView imageview, String imgPath, int radius) {
        BaseRequestOptions<?> options;
        if (radius > 0) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                    .override(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new RequestOptions();
        }
        options.error(R.drawable.vecamera_loading).placeholder(R.drawable.vecamera_loading);
        manager.load(imgPath)
                .apply(options)
                .into(imageview);
    }

    public static void setCover(RequestManager manager, ImageView imageview, Uri imgPath) {
        manager.load(imgPath).apply(OPTIONS)
                .into(imageview);
    }

   public static void setCover(RequestManager manager, ImageView imageview, String imgPath, int width, int height) {
        // Loading images are enabled with a 2-pixel corner radius.
        setCover(manager, imageview, imgPath, true, width, height, 2);
    }

    public static void setCover(RequestManager manager, ImageView imageview, String imgPath, boolean isLoading, int width, int height, int radius) {
        setCover(manager, imageview, imgPath, isLoading, width, height, radius, R.drawable.vecamera_loading);
    }

    @SuppressLint("CheckResult")
    public static void setCover(RequestManager manager, ImageView imageview, String imgPath, boolean isLoading, int width, int height, int radius, int errorId) {
        // Built with rounded corners, the caller's size and dontAnimate, so the loaded image
        // appears without a transition.
        RequestOptions options;

        // Here radius goes to RoundedCorners unchecked, including 0 or negative values, unlike the overloads
        // that branch on radius > 0.
        options = RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(width, height).dontAnimate();

        // When isLoading is false, no placeholder or error image is set. An errorId of 0 falls
        // back to the loading drawable.
        if (isLoading) {
            if (errorId != 0) {
                ((RequestOptions) options.placeholder(errorId)).error(errorId);
            } else {
                //默认
                ((RequestOptions) options.placeholder(R.drawable.vecamera_loading)).
                        error(R.drawable.vecamera_loading);
            }
        }
        manager.load(imgPath)
                .apply(options)
                .into(imageview);
    }
}
