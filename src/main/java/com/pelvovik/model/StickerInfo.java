/*
 * Holds everything about one sticker on the editing timeline and keeps it in step with the engine
 * objects it was exported to. Before export mList is null, so keyframes collect in mAnimationList.
 * Once setList supplies the exported caption images, offset, updateTimeLine, setAlpha,
 * animInfoAll, addFrameRect and clearAllKeyFrame push changes into each image, while
 * getAnimationList and getPip read from the first one. Methods that take a VirtualVideo add,
 * remove or refresh those images in the engine, and they do nothing when either side is null. copy
 * builds a new sticker from every field, and the Parcel constructor and writeToParcel move the
 * full state in matching order.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸：样式（下载的贴纸）、时间线上的一段（毫秒）、在预览里的位置（像素矩形、中心 0~1、缩放、角度）、
 * 透明度、翻转、入场/出场/组合动画、关键帧、音量；导出后（StickerExportHandler）是引擎里的一组字幕图片
 */
public class StickerInfo implements IPip, ZOrderOnTop, ITracker, Parcelable, Comparable<StickerInfo> {
    private int mId;
    /**
     * Timeline start and end in milliseconds; getDuration is their difference, and compareTo
     * orders stickers by the start.
     */
    private int mStart;
    private int mEnd;
    private int mLevel;
    private int mThemeId;
    private int mStyleId;
    private String mCategory;
    private String mIcon;
    private String mResourceId;
    private String mShelterId;
    private String mFaceKey;
    private String mFaceBitmapPath;
    /**
     * 0：普通贴纸，1：遮挡贴纸（人脸）
     */
    private int mStickerType;
    /**
     * 在预览（父容器）里的矩形，像素
     */
    private RectF mRectOriginal;
    /**
     * 缩放为 1 时的矩形，像素
     */
    private RectF mOriginalRectF;
    /**
     * Center relative to the parent, defaulting to the middle (0.5, 0.5); copy clones the array,
     * while setCenterxy keeps the caller's array as given.
     */
    private float[] mCenterxy = new float[]{0.5f, 0.5f};
    /**
     * Scale factor, 1 by default.
     */
    private float mDisf = 1f;
    /**
     * Rotation angle; frame stores it negated and truncated to an int.
     */
    private float mRotateAngle;
    /**
     * Opacity, 1 by default; setAlpha also pushes it to the exported caption images.
     */
    private float mAlpha = 1f;
    private int mShadowColor;
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;
    /**
     * 还没有导出时的关键帧（导出时交给字幕图片）
     */
    private List<AnimationObject> mAnimationList;
    /**
     * Wall-clock time in milliseconds, stamped by applyZOrderOnTop or set through
     * setLatestZOrderOnTopTime.
     */
    private long mZOrderOnTopTime;
    private boolean mTemplate;
    /**
     * Volume as a mix factor, 100 by default and returned by getVolume.
     */
    private int mMixFactor = 100;
    private List<Music.MixFactorPoint> mPoints;
    private float mParentWidth;
    private float mParentHeight;
    private float mPreviewAsp;
    /**
     * Tracking flag and rectangle, read and written through the ITracker accessors further down.
     */
    private boolean mEnableTracking;
    private RectF mTrackRectF;
    /**
     * 导出的字幕图片（未导出为 null）
     */
    private ArrayList<CaptionLiteObject> mList;

    public StickerInfo() {
    }

    /**
     * Rects, animation infos and keyframes are copied rather than shared. Each exported image is
     * rebuilt with new CaptionLiteObject(object) and given its own copied frames. mPoints gets a
     * new list that still holds the same point objects, and strings and the flip enum are shared.
     */
    private StickerInfo(StickerInfo info) {
        mId = info.mId;
        mStart = info.mStart;
        mEnd = info.mEnd;
        mLevel = info.mLevel;
        mThemeId = info.mThemeId;
        mStyleId = info.mStyleId;
        mCategory = info.mCategory;
        mIcon = info.mIcon;
        mResourceId = info.mResourceId;
        mShelterId = info.mShelterId;
        mFaceKey = info.mFaceKey;
        mFaceBitmapPath = info.mFaceBitmapPath;
        mStickerType = info.mStickerType;
        mRectOriginal = info.mRectOriginal == null ? null : new RectF(info.mRectOriginal);
        mOriginalRectF = info.mOriginalRectF == null ? null : new RectF(info.mOriginalRectF);
        mCenterxy = info.mCenterxy.clone();
        mDisf = info.mDisf;
        mRotateAngle = info.mRotateAngle;
        mAlpha = info.mAlpha;
        mShadowColor = info.mShadowColor;
        mFlipType = info.mFlipType;
        mInAnimInfo = info.mInAnimInfo == null ? null : info.mInAnimInfo.copy();
        mOutAnimInfo = info.mOutAnimInfo == null ? null : info.mOutAnimInfo.copy();
        mGroupAnimInfo = info.mGroupAnimInfo == null ? null : info.mGroupAnimInfo.copy();
        mAnimationList = copyFrames(info.mAnimationList);
        mZOrderOnTopTime = info.mZOrderOnTopTime;
        mTemplate = info.mTemplate;
        mMixFactor = info.mMixFactor;
        mPoints = info.mPoints == null ? null : new ArrayList<>(info.mPoints);
        mParentWidth = info.mParentWidth;
        mParentHeight = info.mParentHeight;
        mPreviewAsp = info.mPreviewAsp;
        mEnableTracking = info.mEnableTracking;
        mTrackRectF = info.mTrackRectF == null ? null : new RectF(info.mTrackRectF);
        if (info.mList != null) {
            mList = new ArrayList<>();
            for (CaptionLiteObject object : info.mList) {
                CaptionLiteObject copy = new CaptionLiteObject(object);
                // Gives each copied image a new list of copied frames instead of the source
                // image's list.
                copy.setAnimationList(copyFrames(object.getAnimationList()));
                mList.add(copy);
            }
        }
    }

    /**
     * Returns null for null, otherwise a new list holding object.copy() of each frame; an empty
     * list stays an empty list, not null.
     */
    private static List<AnimationObject> copyFrames(List<AnimationObject> list) {
        if (list == null) {
            return null;
        }
        List<AnimationObject> frames = new ArrayList<>();
        for (AnimationObject object : list) {
            frames.add(object.copy());
        }
        return frames;
    }

    @Override
    public StickerInfo copy() {
        return new StickerInfo(this);
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getStart() {
        return mStart;
    }

    @Override
    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    /**
     * Length in milliseconds: start 1000 and end 3500 give 2500. It is negative if end lies before
     * start.
     */
    public int getDuration() {
        return mEnd - mStart;
    }

    /**
     * Narrows both longs with a plain int cast, so values past Integer.MAX_VALUE wrap around.
     * Unlike offset, it does not call updateTimeLine, so exported images keep their old range
     * until that runs.
     */
    public void setTimelineRange(long start, long end) {
        mStart = (int) start;
        mEnd = (int) end;
    }

    @Override
    public int getTimeLineFrom() {
        return mStart;
    }

    @Override
    public int getTimeLineTo() {
        return mEnd;
    }

    /**
     * 整体平移（毫秒），导出的字幕图片随之
     */
    public void offset(int offset) {
        // Example: 1000..3000 shifted by 500 becomes 1500..3500. A negative offset moves the
        // sticker earlier, and the start is not clamped at 0.
        mStart += offset;
        mEnd += offset;
        updateTimeLine();
    }

    /**
     * Alias of offset.
     */
    public void offTimeLine(int offset) {
        offset(offset);
    }

    /**
     * 把现在的时间范围交给导出的字幕图片（及其声音）
     */
    public void updateTimeLine() {
        if (mList == null) {
            return;
        }
        for (CaptionLiteObject object : mList) {
            // Each exported image gets the sticker's range converted with Utils.ms2s.
            object.setTimelineRange(Utils.ms2s(mStart), Utils.ms2s(mEnd));
            List<Music> audioList = object.getAudioList();
            if (audioList != null) {
                for (Music music : audioList) {
                    // The audio reads the range back from the caption after it was set, so the
                    // music follows whatever the caption stored.
                    music.setTimelineRange(object.getTimelineStart(), object.getTimelineEnd());
                }
            }
        }
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public boolean isTheme() {
        // A theme sticker is one with a positive theme id; 0, the default, means none.
        return mThemeId > 0;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getIcon() {
        return mIcon;
    }

    /**
     * @param category 分类 id
     * @param icon     图标
     */
    public void setCategory(String category, String icon) {
        mCategory = category;
        mIcon = icon;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public String getShelterId() {
        return mShelterId;
    }

    public void setShelterId(String shelterId) {
        mShelterId = shelterId;
    }

    public String getFaceKey() {
        return mFaceKey;
    }

    public void setFaceKey(String faceKey) {
        mFaceKey = faceKey;
    }

    public String getFaceBitmapPath() {
        return mFaceBitmapPath;
    }

    public void setFaceBitmapPath(String faceBitmapPath) {
        mFaceBitmapPath = faceBitmapPath;
    }

    public int getStickerType() {
        return mStickerType;
    }

    public void setStickerType(int stickerType) {
        mStickerType = stickerType;
    }

    public RectF getRectOriginal() {
        return mRectOriginal;
    }

    public void setRectOriginal(RectF rectOriginal) {
        mRectOriginal = rectOriginal == null ? null : new RectF(rectOriginal);
    }

    public RectF getOriginalRectF() {
        return mOriginalRectF;
    }

    public void setOriginalRectF(RectF originalRectF) {
        mOriginalRectF = originalRectF == null ? null : new RectF(originalRectF);
    }

    public float[] getCenterxy() {
        return mCenterxy;
    }

    /**
     * @param centerxy 中心（0~1，相对父容器）
     */
    public void setCenterxy(float[] centerxy) {
        mCenterxy = centerxy;
    }

    public float getDisf() {
        return mDisf;
    }

    public void setDisf(float disf) {
        mDisf = disf;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
        // Keyframes already stored are not touched here; only the exported images receive the new
        // value.
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                object.setAlpha(alpha);
            }
        }
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    public void setFlipType(FlipType flipType) {
        mFlipType = flipType;
    }

    public AnimInfo getInAnimInfo() {
        return mInAnimInfo;
    }

    public void setInAnimInfo(AnimInfo inAnimInfo) {
        mInAnimInfo = inAnimInfo;
    }

    public AnimInfo getOutAnimInfo() {
        return mOutAnimInfo;
    }

    public void setOutAnimInfo(AnimInfo outAnimInfo) {
        mOutAnimInfo = outAnimInfo;
    }

    public AnimInfo getGroupAnimInfo() {
        return mGroupAnimInfo;
    }

    public void setGroupAnimInfo(AnimInfo groupAnimInfo) {
        mGroupAnimInfo = groupAnimInfo;
    }

    /**
     * 把入场（1）、出场（2）、组合（3）动画交给导出的字幕图片；组合动画排除入场与出场
     */
    public void animInfoAll() {
        if (mList == null) {
            return;
        }
        for (CaptionLiteObject object : mList) {
            // The group animation takes priority: when it is set, in and out animations are
            // cleared on every image even if mInAnimInfo or mOutAnimInfo exist.
            if (mGroupAnimInfo != null) {
                object.setAnimation(1, 0, 0, 0);
                object.setAnimation(2, 0, 0, 0);
                object.setAnimation(3, mGroupAnimInfo.getAnimId(), mGroupAnimInfo.getAnimDuration(), mGroupAnimInfo.getCycleDuration());
            } else {
                // Without a group animation, type 3 is cleared, and a missing in or out animation
                // is sent as id 0 with duration 0; the cycle argument is 0 for both.
                object.setAnimation(3, 0, 0, 0);
                object.setAnimation(1, mInAnimInfo == null ? 0 : mInAnimInfo.getAnimId(), mInAnimInfo == null ? 0 : mInAnimInfo.getAnimDuration(), 0);
                object.setAnimation(2, mOutAnimInfo == null ? 0 : mOutAnimInfo.getAnimId(), mOutAnimInfo == null ? 0 : mOutAnimInfo.getAnimDuration(), 0);
            }
        }
    }

    /**
     * 关键帧：导出的第一张字幕图片的，未导出时为给定的
     */
    public List<AnimationObject> getAnimationList() {
        // After export the first image's own list is returned (not a copy), and mAnimationList is
        // ignored even if still set; an empty mList falls back to mAnimationList.
        if (mList != null && mList.size() > 0) {
            return mList.get(0).getAnimationList();
        }
        return mAnimationList;
    }

    public void setAnimationList(List<AnimationObject> animationList) {
        mAnimationList = animationList;
    }

    @Override
    public long getZOrderOnTopTime() {
        return mZOrderOnTopTime;
    }

    @Override
    public void setLatestZOrderOnTopTime(long time) {
        mZOrderOnTopTime = time;
    }

    @Override
    public void applyZOrderOnTop(VirtualVideo virtualVideo) {
        if (mList == null || virtualVideo == null) {
            return;
        }
        // The time is stamped before the loop, and each image is deleted and then added again in
        // list order.
        mZOrderOnTopTime = System.currentTimeMillis();
        for (CaptionLiteObject object : mList) {
            virtualVideo.deleteSubtitleObject(object);
            virtualVideo.addSubtitle(object);
        }
    }

    public boolean isTemplate() {
        return mTemplate;
    }

    public void setTemplate(boolean template) {
        mTemplate = template;
    }

    public int getVolume() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }

    public List<Music.MixFactorPoint> getPoints() {
        return mPoints;
    }

    public void setPoints(List<Music.MixFactorPoint> points) {
        mPoints = points;
    }

    public float getParentWidth() {
        return mParentWidth;
    }

    public float getParentHeight() {
        return mParentHeight;
    }

    public void setParent(float width, float height) {
        mParentWidth = width;
        mParentHeight = height;
    }

    public float getPreviewAsp() {
        return mPreviewAsp;
    }

    public void setPreviewAsp(float previewAsp) {
        mPreviewAsp = previewAsp;
    }

    public ArrayList<CaptionLiteObject> getList() {
        return mList;
    }

    public void setList(ArrayList<CaptionLiteObject> list) {
        // Keeps the given list itself; from here on getPip, getAnimationList and the methods that
        // push changes work on it.
        mList = list;
    }

    /**
     * 把导出的字幕图片从视频里移除（数据留着，再导出时用它的关键帧）
     */
    public void removeListLiteObject(VirtualVideo virtualVideo) {
        if (mList == null || virtualVideo == null) {
            return;
        }
        for (CaptionLiteObject object : mList) {
            virtualVideo.deleteSubtitleObject(object);
        }
    }

    @Override
    public Pip getPip() {
        // The first exported image stands for the whole sticker; the result is null before export
        // or when the list is empty.
        return mList == null || mList.isEmpty() ? null : mList.get(0);
    }

    @Override
    public boolean isEnableTracking() {
        return mEnableTracking;
    }

    @Override
    public void setEnableTracking(boolean enableTracking) {
        mEnableTracking = enableTracking;
    }

    @Override
    public RectF getTrackRectF() {
        return mTrackRectF;
    }

    @Override
    public void setTrackRectF(RectF trackRectF) {
        mTrackRectF = trackRectF;
    }

    @Override
    public void clearAllKeyFrame() {
        // Clears both places keyframes can live, so none remain either before or after export.
        mAnimationList = null;
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                object.setAnimationList(null);
            }
        }
    }

    @Override
    public void trackerRefresh(VirtualVideo virtualVideo) {
        if (mList == null || virtualVideo == null) {
            return;
        }
        for (CaptionLiteObject object : mList) {
            virtualVideo.updatePip(object);
        }
    }

    /**
     * 跟踪得到的一帧：基础矩形平移 (dx, dy) 后作为该时刻（秒，相对贴纸开始）的关键帧
     */
    @Override
    public void addFrameRect(float atTime, RectF baseRectF, RectF trackRectF, float dx, float dy) {
        // Worked example: base (100,100,200,200) with dx 10 and dy -5 gives (110,95,210,195).
        RectF rectF = new RectF(baseRectF);
        rectF.offset(dx, dy);
        List<CaptionLiteObject> targets = mList;
        // Before export, the frame is appended to mAnimationList, which is created on first use.
        if (targets == null) {
            if (mAnimationList == null) {
                mAnimationList = new ArrayList<>();
            }
            mAnimationList.add(frame(atTime, rectF));
            return;
        }
        for (CaptionLiteObject object : targets) {
            List<AnimationObject> list = object.getAnimationList();
            // Each image gets a fresh list with the new frame appended and receives it through
            // setAnimationList, so its previous list object is never changed in place.
            list = list == null ? new ArrayList<>() : new ArrayList<>(list);
            // frame is called once per image, so every image receives its own AnimationObject.
            list.add(frame(atTime, rectF));
            object.setAnimationList(list);
        }
    }

    private AnimationObject frame(float atTime, RectF rectF) {
        AnimationObject object = new AnimationObject(atTime);
        object.setRectPosition(rectF);
        // Rotation is negated and cast, which truncates toward zero: an angle of 30.7 becomes -30.
        object.setRotate(-(int) mRotateAngle);
        // Alpha is the sticker's value at the moment the frame is made.
        object.setAlpha(mAlpha);
        return object;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other.
     */
    protected StickerInfo(Parcel in) {
        mId = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mLevel = in.readInt();
        mThemeId = in.readInt();
        mStyleId = in.readInt();
        mCategory = in.readString();
        mIcon = in.readString();
        mResourceId = in.readString();
        mShelterId = in.readString();
        mFaceKey = in.readString();
        mFaceBitmapPath = in.readString();
        mStickerType = in.readInt();
        mRectOriginal = in.readParcelable(RectF.class.getClassLoader());
        mOriginalRectF = in.readParcelable(RectF.class.getClassLoader());
        mCenterxy = in.createFloatArray();
        mDisf = in.readFloat();
        mRotateAngle = in.readFloat();
        mAlpha = in.readFloat();
        mShadowColor = in.readInt();
        // The flip type travels as its ordinal, so reordering the FlipType constants changes what
        // stored Parcels decode to.
        mFlipType = FlipType.values()[in.readInt()];
        mInAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mOutAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mGroupAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mAnimationList = in.createTypedArrayList(AnimationObject.CREATOR);
        mZOrderOnTopTime = in.readLong();
        mTemplate = in.readByte() != 0;
        mMixFactor = in.readInt();
        mPoints = in.createTypedArrayList(Music.MixFactorPoint.CREATOR);
        mParentWidth = in.readFloat();
        mParentHeight = in.readFloat();
        mPreviewAsp = in.readFloat();
        mEnableTracking = in.readByte() != 0;
        mTrackRectF = in.readParcelable(RectF.class.getClassLoader());
        mList = in.createTypedArrayList(CaptionLiteObject.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mLevel);
        dest.writeInt(mThemeId);
        dest.writeInt(mStyleId);
        dest.writeString(mCategory);
        dest.writeString(mIcon);
        dest.writeString(mResourceId);
        dest.writeString(mShelterId);
        dest.writeString(mFaceKey);
        dest.writeString(mFaceBitmapPath);
        dest.writeInt(mStickerType);
        dest.writeParcelable(mRectOriginal, flags);
        dest.writeParcelable(mOriginalRectF, flags);
        dest.writeFloatArray(mCenterxy);
        dest.writeFloat(mDisf);
        dest.writeFloat(mRotateAngle);
        dest.writeFloat(mAlpha);
        dest.writeInt(mShadowColor);
        // ordinal() is called on mFlipType, so it must not be null here; it starts as
        // FLIP_TYPE_NONE.
        dest.writeInt(mFlipType.ordinal());
        dest.writeParcelable(mInAnimInfo, flags);
        dest.writeParcelable(mOutAnimInfo, flags);
        dest.writeParcelable(mGroupAnimInfo, flags);
        dest.writeTypedList(mAnimationList);
        dest.writeLong(mZOrderOnTopTime);
        dest.writeByte((byte) (mTemplate ? 1 : 0));
        dest.writeInt(mMixFactor);
        dest.writeTypedList(mPoints);
        dest.writeFloat(mParentWidth);
        dest.writeFloat(mParentHeight);
        dest.writeFloat(mPreviewAsp);
        dest.writeByte((byte) (mEnableTracking ? 1 : 0));
        dest.writeParcelable(mTrackRectF, flags);
        dest.writeTypedList(mList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerInfo> CREATOR = new Creator<StickerInfo>() {
        @Override
        public StickerInfo createFromParcel(Parcel in) {
            return new StickerInfo(in);
        }

        @Override
        public StickerInfo[] newArray(int size) {
            return new StickerInfo[size];
        }
    };

    /**
     * 按开始时间排
     */
    @Override
    public int compareTo(StickerInfo o) {
        // Stickers with equal starts compare as 0, and ends and ids are not considered; a stable
        // sort such as Collections.sort keeps their existing order.
        return Integer.compare(getStart(), o.getStart());
    }
}
