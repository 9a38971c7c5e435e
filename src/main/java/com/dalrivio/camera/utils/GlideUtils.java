package com.dalrivio.camera.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.l_2;
import com.dalrivio.camera.R;

import g2.z_2;

import n2.a_2;
import n2.i_2;

public class GlideUtils {
    private static final int SIZE = 200;
    /**
     * Built once and shared by setCoverGif(url), setGlideCover and setCover(uri), all at 200 by
     * 200.
     */
    private static final i_2 options = new i_2().j(R.drawable.vecamera_default_cover)
            .c0(SIZE, SIZE)
            .d0(R.drawable.vecamera_loading);

    public static void setCover(l_2 with, ImageView imageView, String url) {
        // Defaults: loading on, 200 by 200, radius 1, standard loading drawable.
        setCover(with, imageView, url, true, SIZE, SIZE, 1);
    }

    public static void setCoverGif(l_2 with, ImageView imageView, String url) {
        with.k().P0(url).a(options).H0(imageView);
    }

    public static void setGlideCover(l_2 with, ImageView imageView, String url) {
        with.v(url).a(options).H0(imageView);
    }


    public static void setCover(l_2 with, ImageView imageView, String url, boolean loading, int width, int height, int radius) {
        setCover(with, imageView, url, loading, width, height, radius, R.drawable.vecamera_loading);
    }

    public static void setCover(l_2 with, ImageView imageView, String url, boolean loading, int width, int height, int radius, int loadingId) {
        // A radius of 0 or less is raised to 1, so z_2 is always applied here.
        a_2 options = ((a_2) i_2.v0(new z_2(Math.max(1, radius)))
                .c0(width, height)).c();
        // With loading false neither d0 nor j is set. A non-zero loadingId goes to both; 0 falls
        // back to the default pair.
        if (loading) {
            if (loadingId != 0) {
                options.d0(loadingId).j(loadingId);
            } else
                options.d0(R.drawable.vecamera_loading)
                        .j(R.drawable.vecamera_default_cover);
        }
        with.v(url).a(options).H0(imageView);
    }

    public static void setCoverGif(l_2 with, ImageView imageView, String url, int radius) {
        a_2 option;
        // A radius of 0 or less skips z_2 entirely, unlike the clamped overload.
        if (radius > 0) {
            option = i_2.v0(new z_2(radius)).c0(SIZE, SIZE);
        } else {
            option = new i_2().c0(SIZE, SIZE);
        }
        with.k().P0(url).a(option).H0(imageView);
    }

    public static void setCover(l_2 with, ImageView imageView, int resId) {
        // Fixed radius of 1.
        setCover(with, imageView, resId, 1);
    }

    public static void setCoverGif(l_2 with, ImageView imageView, int resId, int radius) {
        a_2 option;
        if (radius > 0) {
            option = i_2.v0(new z_2(radius)).c0(SIZE, SIZE);
        } else {
            option = new i_2().c0(SIZE, SIZE);
        }
        option.d0(R.drawable.vecamera_loading).j(R.drawable.vecamera_loading);
        with.k().N0(resId).a(option).H0(imageView);
    }

    public static void setCover(l_2 with, ImageView imageView, int resId, int radius) {
        a_2 option;
        // Unlike the gif variants, no c0 size is applied here.
        if (radius > 0) {
            option = i_2.v0(new z_2(radius));
        } else {
            option = new i_2();
        }
        option.d0(R.drawable.vecamera_loading).j(R.drawable.vecamera_loading);
        with.u(resId).a(option).H0(imageView);
    }

    public static void setCover(l_2 with, ImageView imageView, String url, int radius) {
        a_2 option;
        if (radius > 0) {
            option = i_2.v0(new z_2(radius));
        } else {
            option = new i_2();
        }
        option.d0(R.drawable.vecamera_loading).j(R.drawable.vecamera_loading);
        with.v(url).a(option).H0(imageView);
    }


    public static void setCover(l_2 with, ImageView imageView, Uri uri) {
        with.s(uri).a(options).H0(imageView);
    }

}
