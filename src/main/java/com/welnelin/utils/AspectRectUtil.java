package com.welnelin.utils;

import android.graphics.Rect;

public class AspectRectUtil {
    /**
     * Sets out to the largest rectangle of aspect ratio (height over width) that fits, centred,
     * in width x height.
     */
    public static void fitRect(float ratio, int width, int height, Rect out) {
        int w = width;
        int h = Math.round(width * ratio);
        if (h > height) {
            h = height;
            w = Math.round(height / ratio);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        out.set(left, top, left + w, top + h);
    }
}
