/*
 * Holds what one grid shows: the media, its decoded thumbnail and path, the cell it sits in, and
 * its clip data. updateMedia replaces the media and thumbnail together and takes a snapshot of the
 * media's mix factor. Size and clip are set separately afterwards. recycle frees only the
 * thumbnail bitmap and leaves the media and clip values in place.
 */
package com.pelvovik.demo.splice;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.models.MediaObject;

/**
 * 一格里的媒体：媒体、缩略图、所在的格、裁剪（媒体像素与缩略图像素各一份）
 */
public class SpliceGridMediaInfo {
    private MediaObject mMediaObject;
    private Bitmap mThumbBmp;
    private String mThumbPath;
    private GridInfo mGridInfo;
    /**
     * left、top：媒体的宽高；right、bottom：缩略图的宽高
     */
    private Rect mSize = new Rect();
    private RectF mClipRectF, mThumbClipRectF;
    private float[] mClipValue;
    private int mMixFactor;

    public void updateMedia(MediaObject mediaObject, Bitmap thumbBmp, String thumbPath) {
        mMediaObject = mediaObject;
        mThumbBmp = thumbBmp;
        mThumbPath = thumbPath;
        // A null media throws here; the factor is read once, so later changes on the media show
        // only after another updateMedia.
        mMixFactor = mediaObject.getMixFactor();
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public Bitmap getThumbBmp() {
        return mThumbBmp;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public GridInfo getGridInfo() {
        return mGridInfo;
    }

    public void setGridInfo(GridInfo gridInfo) {
        mGridInfo = gridInfo;
    }

    public Rect getSize() {
        return mSize;
    }

    public void setSize(Rect size) {
        mSize = size;
    }

    /**
     * @param clipRectF  媒体上的裁剪（像素）
     * @param thumbClipRectF 缩略图上的裁剪（像素）
     */
    public void setClipRectF(RectF clipRectF, RectF thumbClipRectF) {
        mClipRectF = clipRectF;
        mThumbClipRectF = thumbClipRectF;
    }

    /**
     * 媒体上的裁剪（像素），没有时为 null
     */
    public RectF getClipRectF() {
        return mClipRectF;
    }

    /**
     * 格内图片的拖动、缩放（Matrix 的值）
     */
    public void setClipValue(float[] clipValue) {
        mClipValue = clipValue;
    }

    /**
     * 原音的音量（跟随格里的媒体）
     */
    public int getMixFactor() {
        return mMixFactor;
    }

    public void recycle() {
        // Guarded against recycling twice; the field is then nulled, so getThumbBmp returns null
        // afterwards.
        if (mThumbBmp != null && !mThumbBmp.isRecycled()) {
            mThumbBmp.recycle();
        }
        mThumbBmp = null;
    }
}
