/*
 * Stores a scene's canvas background, source media, theme role, rotation and display rectangle,
 * and moves them through Parcel or copy. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so both must change together. copy gives an instance whose rectangle
 * is a separate RectF. isTheme, isHead and isFoot derive the theme state from the id and the type.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 场景的编辑信息（Scene 的 tag）：画布背景（颜色、图片、模糊度），原媒体，主题（id，1 片头、2 片尾），
 * 媒体的旋转角度与显示区域
 */
public class ExtSceneParam implements Parcelable {
    private int mColor;
    private String mBgPath;
    private float mBgBlur;
    private String mSrc;
    private int mThemeId;
    private int mThemeType;
    private int mAngle;
    private RectF mMediaShowRectF;

    /**
     * All fields start at 0 or null: no theme, neither head nor foot, and no display rectangle.
     */
    public ExtSceneParam() {
    }

    protected ExtSceneParam(Parcel in) {
        mColor = in.readInt();
        mBgPath = in.readString();
        mBgBlur = in.readFloat();
        mSrc = in.readString();
        mThemeId = in.readInt();
        mThemeType = in.readInt();
        mAngle = in.readInt();
        // A null rectangle written by writeParcelable comes back as null here.
        mMediaShowRectF = in.readParcelable(RectF.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mColor);
        dest.writeString(mBgPath);
        dest.writeFloat(mBgBlur);
        dest.writeString(mSrc);
        dest.writeInt(mThemeId);
        dest.writeInt(mThemeType);
        dest.writeInt(mAngle);
        // Written last, matching its read position in the Parcel constructor.
        dest.writeParcelable(mMediaShowRectF, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtSceneParam> CREATOR = new Creator<ExtSceneParam>() {
        @Override
        public ExtSceneParam createFromParcel(Parcel in) {
            return new ExtSceneParam(in);
        }

        @Override
        public ExtSceneParam[] newArray(int size) {
            return new ExtSceneParam[size];
        }
    };

    public ExtSceneParam copy() {
        ExtSceneParam param = new ExtSceneParam();
        param.mColor = mColor;
        param.mBgPath = mBgPath;
        param.mBgBlur = mBgBlur;
        param.mSrc = mSrc;
        param.mThemeId = mThemeId;
        param.mThemeType = mThemeType;
        param.mAngle = mAngle;
        // A new RectF, so moving the copy's display area does not move the original's. Strings
        // need no copy because they are immutable.
        param.mMediaShowRectF = mMediaShowRectF == null ? null : new RectF(mMediaShowRectF);
        return param;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public String getBgPath() {
        return mBgPath;
    }

    public void setBgPath(String bgPath) {
        mBgPath = bgPath;
    }

    public float getBgBlur() {
        return mBgBlur;
    }

    public void setBgBlur(float bgBlur) {
        mBgBlur = bgBlur;
    }

    public String getSrc() {
        return mSrc;
    }

    public void setSrc(String src) {
        mSrc = src;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public void setThemeType(int themeType) {
        mThemeType = themeType;
    }

    public boolean isTheme() {
        // An id of 0 or below means no theme.
        return mThemeId > 0;
    }

    /**
     * 主题片头
     */
    public boolean isHead() {
        // Type 0, the default, and any value other than 1 or 2 is neither head nor foot.
        return mThemeType == 1;
    }

    /**
     * 主题片尾
     */
    public boolean isFoot() {
        return mThemeType == 2;
    }

    public int getAngle() {
        return mAngle;
    }

    public void setAngle(int angle) {
        mAngle = angle;
    }

    public RectF getMediaShowRectF() {
        // Returns the stored RectF itself, so changing it changes this param.
        return mMediaShowRectF;
    }

    public void setMediaShowRectF(RectF mediaShowRectF) {
        mMediaShowRectF = mediaShowRectF;
    }
}
