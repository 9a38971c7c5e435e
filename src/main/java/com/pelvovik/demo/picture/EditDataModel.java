package com.pelvovik.demo.picture;

import android.graphics.Color;
import android.graphics.RectF;

import com.pelvovik.demo.picture.model.DoodleInfo;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;

import java.util.ArrayList;

/**
 * 图片编辑的数据：原图尺寸、裁剪(比例 0~1)、旋转、缩放、中心、镜像、背景色，以及涂鸦、字幕、贴纸
 */
public class EditDataModel {
    private int mOriginalW, mOriginalH;
    private final RectF mCrop = new RectF(0, 0, 1, 1);
    private float mAngle = 0;
    private float mScale = 1;
    private float mCenterX = 0.5f, mCenterY = 0.5f;
    private boolean mMirrorH, mMirrorV;
    private int mBgColor = Color.BLACK;
    private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();
    private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();
    private ArrayList<StickerInfo> mStickerInfos = new ArrayList<>();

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
}
