/*
 * A Parcelable model of one animation, either a list resource or one applied to content. It holds
 * resource fields, the engine id, durations, paint settings and a list of keyframe rects. mCode is
 * a hash of name and download file set by the four-argument constructor; copy and the Parcel
 * constructor carry it over instead of recomputing it. writeToParcel and the Parcel constructor
 * must read and write the same fields in the same order. copy duplicates nested custom paint
 * recursively but shares the IRect keyframes.
 */
package com.pelvovik.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 一个动画（入场 1、出场 2、组合 3；0：资源列表里的项）：资源（名称、封面、下载地址、本地目录、分类与资源 id）、
 * 注册到引擎后的 id、时长与循环时长、笔刷（书写动画）与关键帧矩形
 */
public class AnimInfo implements Parcelable {

    private String mName;
    private String mCover;
    private String mInternetFile;
    private String mLocalFilePath;
    private String mCategory;
    private String mResourceId;
    /**
     * update() renames without touching mCode, so a renamed item keeps its code.
     */
    private int mCode;
    /**
     * 1 means in, 2 means out, 3 means combined, and 0 means a resource list item.
     */
    private int mAnimType;
    /**
     * This is 0 until setAnimId stores the engine's id.
     */
    private int mAnimId;
    private float mAnimDuration;
    private float mCycleDuration;
    /**
     * This field is public, yet it is also written through setAnimId.
     */
    public boolean mIsKok;
    private boolean mDownloaded;
    private boolean mPaintMode;
    private int mWriteMode;
    /**
     * isTheme treats only values above 0 as a theme.
     */
    private int mThemeId;
    private AnimInfo mCustomPaint;
    private List<IRect> mList = new ArrayList<>();

    /**
     * @param animType 1 入场 2 出场 3 组合
     * @param duration 时长（秒）
     */
    public AnimInfo(int animType, float duration) {
        // This constructor does not hash, so mCode stays 0 and all name and file fields stay null.
        mAnimType = animType;
        mAnimDuration = duration;
    }

    /**
     * 不带文件的一项（如“无”）：名称与封面
     */
    public AnimInfo(String name, String cover) {
        // internetFile is null here, so mCode is Objects.hash(name, null).
        this(name, null, cover);
    }

    public AnimInfo(String name, String internetFile, String cover) {
        // The argument order differs from the four-argument constructor, which takes (name, cover,
        // animType, internetFile); the type here is 0.
        this(name, cover, 0, internetFile);
    }

    public AnimInfo(String name, String cover, int animType, String internetFile) {
        mName = name;
        mCover = cover;
        mAnimType = animType;
        mInternetFile = internetFile;
        // Cover and type are left out, so two entries with the same name and download file get the
        // same code.
        mCode = Objects.hash(name, internetFile);
    }

    protected AnimInfo(Parcel in) {
        // Adding a field means putting it at the same position here and in writeToParcel, or every
        // later field is read wrong.
        mName = in.readString();
        mCover = in.readString();
        mInternetFile = in.readString();
        mLocalFilePath = in.readString();
        mCategory = in.readString();
        mResourceId = in.readString();
        mCode = in.readInt();
        mAnimType = in.readInt();
        mAnimId = in.readInt();
        mAnimDuration = in.readFloat();
        mCycleDuration = in.readFloat();
        // Each boolean takes one byte, and any nonzero byte reads as true.
        mIsKok = in.readByte() != 0;
        mDownloaded = in.readByte() != 0;
        mPaintMode = in.readByte() != 0;
        mWriteMode = in.readInt();
        mThemeId = in.readInt();
        // The nested custom paint is an AnimInfo itself and may be null.
        mCustomPaint = in.readParcelable(AnimInfo.class.getClassLoader());
        // IRect's CREATOR rebuilds each keyframe in the order they were written.
        mList = in.createTypedArrayList(IRect.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mCover);
        dest.writeString(mInternetFile);
        dest.writeString(mLocalFilePath);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeInt(mCode);
        dest.writeInt(mAnimType);
        dest.writeInt(mAnimId);
        dest.writeFloat(mAnimDuration);
        dest.writeFloat(mCycleDuration);
        dest.writeByte((byte) (mIsKok ? 1 : 0));
        dest.writeByte((byte) (mDownloaded ? 1 : 0));
        dest.writeByte((byte) (mPaintMode ? 1 : 0));
        dest.writeInt(mWriteMode);
        dest.writeInt(mThemeId);
        // Null is allowed here, and readParcelable returns it as null.
        dest.writeParcelable(mCustomPaint, flags);
        dest.writeTypedList(mList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimInfo> CREATOR = new Creator<AnimInfo>() {
        @Override
        public AnimInfo createFromParcel(Parcel in) {
            return new AnimInfo(in);
        }

        @Override
        public AnimInfo[] newArray(int size) {
            return new AnimInfo[size];
        }
    };

    public AnimInfo copy() {
        // The constructor recomputes the hash, so the next line restores the original code. This
        // way a copy of an instance from AnimInfo(int, float) keeps 0.
        AnimInfo info = new AnimInfo(mName, mCover, mAnimType, mInternetFile);
        info.mCode = mCode;
        info.mLocalFilePath = mLocalFilePath;
        info.mCategory = mCategory;
        info.mResourceId = mResourceId;
        info.mAnimId = mAnimId;
        info.mAnimDuration = mAnimDuration;
        info.mCycleDuration = mCycleDuration;
        info.mIsKok = mIsKok;
        info.mDownloaded = mDownloaded;
        info.mPaintMode = mPaintMode;
        info.mWriteMode = mWriteMode;
        info.mThemeId = mThemeId;
        // The custom paint is copied recursively, so editing the copy's paint leaves the original
        // alone.
        info.mCustomPaint = mCustomPaint == null ? null : mCustomPaint.copy();
        // The list is new, so adding or removing keyframes on the copy leaves the original's list
        // alone. The IRect objects and their PointF points are shared.
        info.mList = new ArrayList<>(mList);
        return info;
    }

    public String getName() {
        return mName;
    }

    /**
     * 换显示的名称（如英文界面的编号名）
     */
    public void update(String name) {
        // Only the display name changes; mCode keeps the hash of the old name.
        mName = name;
    }

    public String getCover() {
        return mCover;
    }

    public String getInternetFile() {
        return mInternetFile;
    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        mLocalFilePath = localFilePath;
    }

    /**
     * @param category   资源分类 id
     * @param resourceId 资源 id
     */
    public void setNetworkId(String category, String resourceId) {
        mCategory = category;
        mResourceId = resourceId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public int getCode() {
        return mCode;
    }

    public int getAnimType() {
        return mAnimType;
    }

    public void setAnimType(int animType) {
        mAnimType = animType;
    }

    public int getAnimId() {
        return mAnimId;
    }

    /**
     * 注册到引擎后的 id
     *
     * @param isKok 是否卡拉 OK 动画（文字逐字变色）
     */
    public void setAnimId(int animId, boolean isKok) {
        mAnimId = animId;
        mIsKok = isKok;
    }

    public boolean isKok() {
        return mIsKok;
    }

    public float getAnimDuration() {
        return mAnimDuration;
    }

    public void setAnimDuration(float animDuration) {
        mAnimDuration = animDuration;
    }

    public float getCycleDuration() {
        return mCycleDuration;
    }

    public void setCycleDuration(float cycleDuration) {
        mCycleDuration = cycleDuration;
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        mDownloaded = downloaded;
    }

    public boolean isPaintMode() {
        return mPaintMode;
    }

    public void setPaintMode(boolean paintMode) {
        mPaintMode = paintMode;
    }

    public int getWriteMode() {
        return mWriteMode;
    }

    public void setWriteMode(int writeMode) {
        mWriteMode = writeMode;
    }

    public AnimInfo getCustomPaint() {
        return mCustomPaint;
    }

    public void setCustomPaint(AnimInfo customPaint) {
        mCustomPaint = customPaint;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public boolean isTheme() {
        // Both 0 and negative ids mean not a theme.
        return mThemeId > 0;
    }

    /**
     * 关键帧矩形（按时间）
     */
    public List<IRect> getList() {
        // This returns the live list, so changes made by callers alter this object.
        return mList;
    }

    /**
     * 一个关键帧：时间与矩形的四个顶点（左上、右上、左下、右下，0..1）
     */
    public static class IRect implements Parcelable {
        private final float mTime;
        /**
         * The fields are final, but the PointF objects are kept as passed in and stay mutable by
         * whoever else holds them.
         */
        private final PointF mPlt, mPrt, mPlb, mPrb;

        public IRect(float time, PointF plt, PointF prt, PointF plb, PointF prb) {
            mTime = time;
            mPlt = plt;
            mPrt = prt;
            mPlb = plb;
            mPrb = prb;
        }

        protected IRect(Parcel in) {
            mTime = in.readFloat();
            // Each point is read in the same order writeToParcel wrote it, and a null point comes
            // back as null.
            mPlt = in.readParcelable(PointF.class.getClassLoader());
            mPrt = in.readParcelable(PointF.class.getClassLoader());
            mPlb = in.readParcelable(PointF.class.getClassLoader());
            mPrb = in.readParcelable(PointF.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Time is written first, then the four corners in constructor order, matching
            // IRect(Parcel).
            dest.writeFloat(mTime);
            dest.writeParcelable(mPlt, flags);
            dest.writeParcelable(mPrt, flags);
            dest.writeParcelable(mPlb, flags);
            dest.writeParcelable(mPrb, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IRect> CREATOR = new Creator<IRect>() {
            @Override
            public IRect createFromParcel(Parcel in) {
                return new IRect(in);
            }

            @Override
            public IRect[] newArray(int size) {
                return new IRect[size];
            }
        };

        public float getTime() {
            return mTime;
        }

        public PointF getPlt() {
            return mPlt;
        }

        public PointF getPrt() {
            return mPrt;
        }

        public PointF getPlb() {
            return mPlb;
        }

        public PointF getPrb() {
            return mPrb;
        }
    }
}
