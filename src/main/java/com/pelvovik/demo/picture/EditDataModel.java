/*
 * Holds every setting of one picture edit in a single mutable object. copy and setData move all of
 * it except the doodle, subtitle and sticker lists, so one model can hold another's settings
 * without its overlays. Tone curves are per-channel lookup tables: curve applies a channel's table
 * and then the shared one. recycler frees sticker bitmaps and empties the overlay lists.
 */
package com.pelvovik.demo.picture;

import android.graphics.Color;
import android.graphics.RectF;

import com.pelvovik.demo.picture.model.DoodleInfo;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;

import java.util.ArrayList;

/**
 * 图片编辑的数据：原图尺寸、裁剪(比例 0~1)、旋转、缩放、中心、镜像、背景色，以及涂鸦、字幕、贴纸；
 * 调节：亮度、对比度、饱和度（1 为原样）、滤镜与其强度、光感、光晕、颗粒、锐化、阴影与高光（颜色、强度）、移轴方式
 */
public class EditDataModel {
    /**
     * Set only through setOriginalInfo; setData leaves these alone, so copy sets them itself.
     */
    private int mOriginalW, mOriginalH;
    /**
     * Crop as fractions of width and height, where 0,0,1,1 is the whole image. This same RectF
     * object is kept for the life of the model.
     */
    private final RectF mCrop = new RectF(0, 0, 1, 1);
    private float mAngle = 0;
    private float mScale = 1;
    /**
     * Center as fractions of the image, starting in the middle.
     */
    private float mCenterX = 0.5f, mCenterY = 0.5f;
    private boolean mMirrorH, mMirrorV;
    private int mBgColor = Color.BLACK;
    private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();
    private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();
    private ArrayList<StickerInfo> mStickerInfos = new ArrayList<>();
    private float mBright = 1, mContrast = 1, mSaturation = 1;
    private String mFilterPath;
    /**
     * Filter strength, full by default.
     */
    private float mDefaultValue = 1;
    private float mLightEnhancement, mHalo, mGranules, mSharp;
    private int mShadowColor, mHighlightColor;
    private float mShadowValue, mHighlightValue;
    private int mTilt;
    /**
     * Four curve slots: 0 applies to every channel, and 1 to 3 to red, green and blue. A null slot
     * leaves values unchanged.
     */
    private final int[][] mCurves = new int[4][];

    public void setOriginalInfo(int width, int height) {
        mOriginalW = width;
        mOriginalH = height;
    }

    public int getOriginalW() {
        return mOriginalW;
    }

    public int getOriginalH() {
        return mOriginalH;
    }

    /**
     * Returns the held RectF itself, so changing it changes this model's crop.
     */
    public RectF getCrop() {
        return mCrop;
    }

    /**
     * null 为整图
     */
    public void setCrop(RectF crop) {
        if (crop == null) {
            mCrop.set(0, 0, 1, 1);
        } else {
            // Values are copied, so the caller's RectF is not kept.
            mCrop.set(crop);
        }
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public boolean isMirrorH() {
        return mMirrorH;
    }

    public void setMirrorH(boolean mirrorH) {
        mMirrorH = mirrorH;
    }

    public boolean isMirrorV() {
        return mMirrorV;
    }

    public void setMirrorV(boolean mirrorV) {
        mMirrorV = mirrorV;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public ArrayList<DoodleInfo> getDoodleInfos() {
        return mDoodleInfos;
    }

    public void setDoodleInfos(ArrayList<DoodleInfo> doodleInfos) {
        // The given list object is stored as is, so later changes by the caller show here; the
        // other two overlay setters work the same way.
        mDoodleInfos = doodleInfos;
    }

    public ArrayList<SubtitleInfo> getSubtitleInfos() {
        return mSubtitleInfos;
    }

    public void setSubtitleInfos(ArrayList<SubtitleInfo> subtitleInfos) {
        mSubtitleInfos = subtitleInfos;
    }

    public ArrayList<StickerInfo> getStickerInfos() {
        return mStickerInfos;
    }

    public void setStickerInfos(ArrayList<StickerInfo> stickerInfos) {
        mStickerInfos = stickerInfos;
    }

    /**
     * Recycles each sticker bitmap not already recycled, then empties all three lists. A list that
     * came in through a setter is emptied for its caller as well, and those sticker bitmaps can no
     * longer be drawn.
     */
    public void recycler() {
        for (StickerInfo info : mStickerInfos) {
            if (info.getStickerBitmap() != null && !info.getStickerBitmap().isRecycled()) {
                info.getStickerBitmap().recycle();
            }
        }
        mStickerInfos.clear();
        mDoodleInfos.clear();
        mSubtitleInfos.clear();
    }

    public float getBright() {
        return mBright;
    }

    public void setBright(float bright) {
        mBright = bright;
    }

    public float getContrast() {
        return mContrast;
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    /**
     * 滤镜（查找表图片；null 无）
     */
    public String getFilterPath() {
        return mFilterPath;
    }

    public void setFilterPath(String filterPath) {
        mFilterPath = filterPath;
    }

    /**
     * 滤镜强度（0~1）
     */
    public float getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }

    public void setLightEnhancement(float lightEnhancement) {
        mLightEnhancement = lightEnhancement;
    }

    public void setHalo(float halo) {
        mHalo = halo;
    }

    public void setGranules(float granules) {
        mGranules = granules;
    }

    public void setSharp(float sharp) {
        mSharp = sharp;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public void setHighlightColor(int highlightColor) {
        mHighlightColor = highlightColor;
    }

    public void setShadowValue(float shadowValue) {
        mShadowValue = shadowValue;
    }

    public void setHighlightValue(float highlightValue) {
        mHighlightValue = highlightValue;
    }

    /**
     * 移轴：0 关，1 大光圈，2 线性
     */
    public void setTilt(int tilt) {
        mTilt = tilt;
    }

    /**
     * 色域曲线：通道（0 全部，1 红，2 绿，3 蓝）的 256 级（null：不变）
     */
    public void setCurve(int type, int[] levels) {
        // type must be 0 to 3, or the array index throws; levels is stored, not copied.
        mCurves[type] = levels;
    }

    public boolean hasCurve() {
        return mCurves[0] != null || mCurves[1] != null || mCurves[2] != null || mCurves[3] != null;
    }

    /**
     * 通道 type（1 红，2 绿，3 蓝）的值 level 经它的曲线、再经全部的曲线
     */
    public int curve(int type, int level) {
        // If the red table maps 100 to 120 and the shared table maps 120 to 130, curve(1, 100)
        // gives 130. Without a red table, 100 goes straight into the shared table. level must be a
        // valid index into the tables.
        int value = mCurves[type] == null ? level : mCurves[type][level];
        return mCurves[0] == null ? value : mCurves[0][value];
    }

    /**
     * 原图尺寸、裁剪、变换与调节的副本（不含涂鸦、字幕、贴纸）
     */
    public EditDataModel copy() {
        EditDataModel copy = new EditDataModel();
        copy.setOriginalInfo(mOriginalW, mOriginalH);
        // The copy keeps its own empty overlay lists; setData fills in the rest.
        copy.setData(this);
        return copy;
    }

    /**
     * 取回 data 的裁剪、变换与调节（涂鸦、字幕、贴纸不变）
     */
    public void setData(EditDataModel data) {
        // mCrop keeps its own object, and only the values are copied.
        mCrop.set(data.mCrop);
        mAngle = data.mAngle;
        mScale = data.mScale;
        mCenterX = data.mCenterX;
        mCenterY = data.mCenterY;
        mMirrorH = data.mMirrorH;
        mMirrorV = data.mMirrorV;
        mBgColor = data.mBgColor;
        // Only the four table references are copied, so both models share the same level arrays
        // until setCurve replaces one. Changing an array's contents shows in both.
        System.arraycopy(data.mCurves, 0, mCurves, 0, mCurves.length);
        mBright = data.mBright;
        mContrast = data.mContrast;
        mSaturation = data.mSaturation;
        mFilterPath = data.mFilterPath;
        mDefaultValue = data.mDefaultValue;
        mLightEnhancement = data.mLightEnhancement;
        mHalo = data.mHalo;
        mGranules = data.mGranules;
        mSharp = data.mSharp;
        mShadowColor = data.mShadowColor;
        mHighlightColor = data.mHighlightColor;
        mShadowValue = data.mShadowValue;
        mHighlightValue = data.mHighlightValue;
        mTilt = data.mTilt;
    }
}
