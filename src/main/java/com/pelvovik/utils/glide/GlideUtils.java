package com.pelvovik.utils.glide;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.pelvovik.R;

import g2.j_2;
import g2.z_2;

import n2.a_2;
import n2.i_2;

import q2.d_2;

import w1.m_2;

public class GlideUtils {

    private static final int ICO_WIDTH = 200;
    private static final int ICO_HEIGHT = 200;

    /**
     * Shared 200x200 options with the loading drawable, built once and reused by the path,
     * resource id, Uri and icon loaders.
     */
    private static final i_2 OPTIONS = ((i_2) new i_2().c0(ICO_WIDTH, ICO_HEIGHT)
            .j(R.drawable.vecamera_loading)).
            d0(R.drawable.vecamera_loading);

    public static void setCover(RequestManager manager, ImageView imageview, String imgPath) {
        // Defaults are the loading placeholder on, 200x200 and radius 1.
        setCover(manager, imageview, imgPath, true, ICO_WIDTH, ICO_HEIGHT, 1);
    }

    public static void setCoverCenterCrop(RequestManager manager, ImageView imageview, String imgPath, int radius) {
        a_2 options;
        // When radius is 0 or less, the image gets no size and no radius transform, only the
        // loading drawables.
        if (radius > 0) {
            options = new i_2().t0(new g2.i_2(), new z_2(radius)).c0(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new i_2();
        }
        options.j(R.drawable.vecamera_loading).d0(R.drawable.vecamera_loading);
        manager.load(imgPath).apply(options).into(imageview);
    }

    /**
     * Unlike setCover, the GIF loaders keep the 200x200 size even when radius is 0 or less.
     */
    public static void setCoverGif(RequestManager manager, ImageView imageview, String imgPath, int radius) {
        a_2 options;
        if (radius > 0) {
            options = i_2.v0(new z_2(radius))
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new i_2()
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        }
        options.j(R.drawable.vecamera_loading).d0(R.drawable.vecamera_loading);
        manager.k()
                .load(imgPath)
                .apply(options)
                .into(imageview);
    }

    public static void setCoverGif2(RequestManager manager, ImageView imageview, String imgPath, int radius) {
        a_2 options;
        if (radius > 0) {
            options = i_2.v0(new z_2(radius))
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new i_2()
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        }
        options.j(R.drawable.vecamera_loading).d0(R.drawable.vecamera_loading);
        manager.k().load(imgPath)
                .apply(options)
                .into(imageview);
    }

    public static void setCoverWebp(RequestManager manager, ImageView imageview, String imgPath) {
        // The same transition instance is passed to both steps of the chain.
        j_2 transition = new j_2();

        manager.load(imgPath)
                .b0(transition)
                .a0(WebpDrawable.class, new m_2(transition))
                .into(imageview);
    }

    public static void setGlideCover(RequestManager manager, ImageView imageview, String path) {
        manager.load(path).apply(OPTIONS).into(imageview);
    }

    public static void setGlideCover(RequestManager manager, ImageView imageview, int id) {
        manager.load(id).apply(OPTIONS).into(imageview);
    }

    /**
     * Unlike the path overload, this one sets no loading drawables.
     */
    public static void setCoverGif(RequestManager manager, ImageView imageview, int id, int radius) {
        a_2 options;
        if (radius > 0) {
            options = i_2.v0(new z_2(radius))
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new i_2()
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        }

        manager.k().load(id).apply(options).into(imageview);
    }

    public static void setIcon(RequestManager manager, ImageView imageview, String path, String id) {
        manager.load(path).apply(OPTIONS).k0(new d_2(id)).into(imageview);
    }


    public static void setCover(RequestManager manager, ImageView imageview, int id) {
        // Uses radius 1 by default.
        setCover(manager, imageview, id, 1);
    }

    public static void setCover(RequestManager manager, ImageView imageview, int id, int radius) {
        a_2 options;
        if (radius > 0) {
            options = i_2.v0(new z_2(radius))
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new i_2()
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        }
        options.j(R.drawable.vecamera_loading).d0(R.drawable.vecamera_loading);
        manager.load(id)
                .apply(options)
                .into(imageview);
    }

    public static void setCover(RequestManager manager, ImageView imageview, String imgPath, int radius) {
        a_2 options;
        if (radius > 0) {
            options = i_2.v0(new z_2(radius))
                    .c0(ICO_WIDTH, ICO_HEIGHT);
        } else {
            options = new i_2();
        }
        options.j(R.drawable.vecamera_loading).d0(R.drawable.vecamera_loading);
        manager.load(imgPath)
                .apply(options)
                .into(imageview);
    }

    public static void setCover(RequestManager manager, ImageView imageview, Uri imgPath) {
        manager.load(imgPath).apply(OPTIONS)
                .into(imageview);
    }

   public static void setCover(RequestManager manager, ImageView imageview, String imgPath, int width, int height) {
        // Uses a fixed radius of 2 with the loading placeholder on.
        setCover(manager, imageview, imgPath, true, width, height, 2);
    }

    public static void setCover(RequestManager manager, ImageView imageview, String imgPath, boolean isLoading, int width, int height, int radius) {
        setCover(manager, imageview, imgPath, isLoading, width, height, radius, R.drawable.vecamera_loading);
    }

    @SuppressLint("CheckResult")
    public static void setCover(RequestManager manager, ImageView imageview, String imgPath, boolean isLoading, int width, int height, int radius, int errorId) {
        i_2 options;

        // Here radius goes to z_2 unchecked, including 0 or negative values, unlike the overloads
        // that branch on radius > 0.
        options = i_2.v0(new z_2(radius)).c0(width, height).c();

        // When isLoading is false, no placeholder or error drawable is set.
        if (isLoading) {
            // An errorId of 0 falls back to vecamera_loading. Any other id is used for both
            // drawables.
            if (errorId != 0) {
                ((i_2) options.d0(errorId)).j(errorId);
            } else {
                //默认
                ((i_2) options.d0(R.drawable.vecamera_loading)).
                        j(R.drawable.vecamera_loading);
            }
        }
        manager.load(imgPath)
                .apply(options)
                .into(imageview);
    }
}
