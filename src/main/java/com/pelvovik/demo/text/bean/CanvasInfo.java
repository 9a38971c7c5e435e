/*
 * Holds a text-animation background as a color plus an optional image path. getMedia turns the
 * path into a MediaObject set to fill the frame, and returns null when there is no path or it
 * cannot be opened, so the color is used instead.
 */
package com.pelvovik.demo.text.bean;

import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;

/**
 * 文字动画的画布：纯色，或一张铺满画面的背景图
 */
public class CanvasInfo {

    private int mColor;
    private String mPath;

    public CanvasInfo(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    /**
     * 背景图（没有图或图不能用时为 null，用纯色）
     *
     * @param asp 画面宽高比
     */
    public MediaObject getMedia(float asp) {
        if (TextUtils.isEmpty(mPath)) {
            return null;
        }
        // An InvalidArgumentException from the MediaObject constructor yields null instead of
        // propagating.
        try {
            MediaObject object = new MediaObject(mPath);
            object.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            return object;
        } catch (InvalidArgumentException e) {
            return null;
        }
    }
}
