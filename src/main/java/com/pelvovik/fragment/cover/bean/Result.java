/*
 * Holds the mask bitmap and clip rectangle by reference. The fields are final, but the given
 * Bitmap and RectF are not copied, so later changes to them show through.
 */
package com.pelvovik.fragment.cover.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 封面模板与预览宽高比不同时的遮罩：遮罩图片与其中模板的区域（0~1）
 */
public class Result {
    private final Bitmap mBitmap;
    private final RectF mClipRectF;

    public Result(Bitmap bitmap, RectF clipRectF) {
        mBitmap = bitmap;
        mClipRectF = clipRectF;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public RectF getClipRectF() {
        return mClipRectF;
    }
}
