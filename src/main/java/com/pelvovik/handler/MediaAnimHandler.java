/*
 * Static geometry helpers with no state: one fits a media item inside the edit pad as a normalized
 * rectangle, and the other gives the angle at a vertex of three points.
 */
package com.pelvovik.handler;

import android.graphics.RectF;

import com.alvaza.models.MediaObject;

/**
 * 媒体动画的几何：素材在编辑区里正常显示的矩形，三点所成的角
 */
public class MediaAnimHandler {

    /**
     * 素材（裁剪后，按显示角度）等比放进编辑区时居中显示的矩形，以编辑区的宽高为 1
     */
    public static RectF getShowRectF(MediaObject media, int padWidth, int padHeight) {
        float width = media.getWidth();
        float height = media.getHeight();
        RectF clip = media.getClipRectF();
        // A valid clip rectangle replaces the full size, so only the clipped area is fitted.
        if (clip != null && clip.width() > 0 && clip.height() > 0) {
            width = clip.width();
            height = clip.height();
        }
        // A sideways rotation swaps width and height before fitting.
        if (media.checkIsLandRotate()) {
            float tmp = width;
            width = height;
            height = tmp;
        }
        if (width <= 0 || height <= 0 || padWidth <= 0 || padHeight <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        float mediaRatio = width / height;
        float padRatio = padWidth / (float) padHeight;
        float w, h;
        // Media wider than the pad fills the width: 1920x1080 media in a 1000x1000 pad gives w 1,
        // h 0.5625 and top 0.21875.
        if (mediaRatio > padRatio) {
            w = 1f;
            h = padRatio / mediaRatio;
        } else {
            h = 1f;
            w = mediaRatio / padRatio;
        }
        float left = (1f - w) / 2f;
        float top = (1f - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * 以 (x1, y1) 为顶点，到 (x2, y2) 与到 (x3, y3) 两边的夹角（度，0~180）
     */
    public static float getDegree(int x1, int y1, int x2, int y2, int x3, int y3) {
        double ax = x2 - x1, ay = y2 - y1;
        double bx = x3 - x1, by = y3 - y1;
        double lenA = Math.sqrt(ax * ax + ay * ay);
        double lenB = Math.sqrt(bx * bx + by * by);
        if (lenA == 0 || lenB == 0) {
            return 0;
        }
        double cos = (ax * bx + ay * by) / (lenA * lenB);
        // Clamps rounding error so acos never gets a value outside -1..1, which would return NaN.
        cos = Math.max(-1, Math.min(1, cos));
        return (float) Math.toDegrees(Math.acos(cos));
    }
}
