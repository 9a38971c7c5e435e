/*
 * Holds one picture caption's settings and carries them through copies, Parcels and draft moves.
 * The picture's path and pixel size come from the caller, from the file's header via readSize, or
 * from the first file of an unpacked zip. Placement is a rect or four corner points, and
 * mShowByRectF records which setter ran last. Timing, angle, alpha, fades, flip, nine-patch
 * stretch, key frames, per-type animations and an optional intro/outro CaptionAnimation are stored
 * alongside. The engine objects bound to it are transient and are left out of both copies and
 * parcels.
 */
package com.alvaza.models.caption;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.FlipType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.BaseObject;
import com.alvaza.models.internal.IFrame;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.binding.BindableObject;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A caption drawn from a picture (or a sequence of pictures): where it shows (a rect or four
 * corners, relative to the preview), when (seconds), its angle, alpha, fades and animation.
 */
public class CaptionLiteObject extends BaseObject implements Parcelable, BindableObject<CaptionLiteObject> {
    protected String mPath;
    private int mWidth, mHeight;
    private float mTimelineStart, mTimelineEnd;
    /**
     * Empty (all zero) until a rect is set or the zip constructor centres the picture.
     */
    private RectF mShowRectF = new RectF();
    /**
     * Corner points used when mShowByRectF is false; null until setShowPointFs is called.
     */
    private PointF mLt, mRt, mLb, mRb;
    private boolean mShowByRectF = true;
    private int mAngle;
    private float mAlpha = 1f;
    private float mFadeIn, mFadeOut;
    private boolean mAppliedByMask;
    private CaptionAnimation mCaptionAnimation;
    private List<AnimationObject> mAnimationList;
    /**
     * Holds one SimpleAnimation per type key; setting a type again replaces the previous one.
     */
    private final HashMap<Integer, SimpleAnimation> mAnimations = new HashMap<>();
    private final RectF mNinePatchRectF = new RectF();
    /**
     * Index 0 holds the x inset and index 1 the y inset, both truncated to whole pixels.
     */
    private final int[] mNinePatchSize = new int[2];
    private final List<IFrame> mFrames = new ArrayList<>();
    /**
     * Null unless setTimeList is called; a copy gets a new list holding the same TimeArray
     * elements.
     */
    private List<TimeArray> mTimeList;
    private final List<Music> mAudioList = new ArrayList<>();
    private final List<VisualFilterConfig> mFilterList = new ArrayList<>();
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    private BlendParameters mBlendParameters;
    private byte[] mBytes;
    private transient List<SEO> mBindSeos;
    private transient List<AudioObject> mBindAudios;

    /**
     * @param path   the caption's picture
     * @param width  its width in pixels
     * @param height its height in pixels
     */
    public CaptionLiteObject(String path, int width, int height) {
        mPath = path;
        mWidth = width;
        mHeight = height;
    }

    /**
     * The size is read from the picture.
     */
    public CaptionLiteObject(Context context, String path) {
        mPath = path;
        readSize();
    }

    /**
     * The caption's pictures come in a zip: it is unpacked beside it and its first picture shown.
     *
     * @param deleteCurFile delete the zip once unpacked
     */
    public CaptionLiteObject(String path, int screenWidth, int screenHeight, boolean deleteCurFile, int zipType) throws InvalidArgumentException {
        // Fails early with InvalidArgumentException when the zip is missing, cannot be unpacked,
        // or unpacks to nothing.
        File zip = new File(path);
        if (!zip.exists()) {
            throw new InvalidArgumentException("caption file not found: " + path);
        }
        // Each zipType unpacks into its own sibling folder, named after the zip plus an underscore
        // and the type.
        File dir = new File(zip.getParentFile(), zip.getName() + "_" + zipType);
        try {
            FileUtils.unzip(zip, dir);
        } catch (IOException e) {
            throw new InvalidArgumentException("caption file unreadable: " + path, e);
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            throw new InvalidArgumentException("caption file is empty: " + path);
        }
        // Sorting by path makes the choice of first picture stable, since listFiles returns
        // entries in no set order.
        java.util.Arrays.sort(files);
        mPath = files[0].getAbsolutePath();
        readSize();
        // Centres the picture as a relative rect, never larger than the screen. Example: a 540x960
        // picture on a 1080x1920 screen gives x = (1080-540)/2/1080 = 0.25 and y = 0.25, so the
        // rect is 0.25,0.25,0.75,0.75. A picture wider than the screen gives x = 0 and spans the
        // full width. With an unknown size the rect stays empty.
        if (mWidth > 0 && mHeight > 0 && screenWidth > 0 && screenHeight > 0) {
            float x = (screenWidth - Math.min(mWidth, screenWidth)) / 2f / screenWidth;
            float y = (screenHeight - Math.min(mHeight, screenHeight)) / 2f / screenHeight;
            mShowRectF.set(x, y, 1 - x, 1 - y);
        }
        if (deleteCurFile) {
            zip.delete();
        }
    }

    /**
     * Copies the show rect, caption animation, key-frame list, per-type animations and audio
     * entries into new objects. The corner points, frames, time entries, filter configs, blend
     * parameters and byte array are the same objects as in o, so changing one of those in place
     * shows in both. The bound SEOs and audios are not carried over.
     */
    public CaptionLiteObject(CaptionLiteObject o) {
        mPath = o.mPath;
        mWidth = o.mWidth;
        mHeight = o.mHeight;
        mTimelineStart = o.mTimelineStart;
        mTimelineEnd = o.mTimelineEnd;
        mShowRectF = new RectF(o.mShowRectF);
        mLt = o.mLt;
        mRt = o.mRt;
        mLb = o.mLb;
        mRb = o.mRb;
        mShowByRectF = o.mShowByRectF;
        mAngle = o.mAngle;
        mAlpha = o.mAlpha;
        mFadeIn = o.mFadeIn;
        mFadeOut = o.mFadeOut;
        mAppliedByMask = o.mAppliedByMask;
        mCaptionAnimation = o.mCaptionAnimation == null ? null : o.mCaptionAnimation.copy();
        if (o.mAnimationList != null) {
            mAnimationList = new ArrayList<>();
            for (AnimationObject a : o.mAnimationList) {
                mAnimationList.add(a.copy());
            }
        }
        for (Integer type : o.mAnimations.keySet()) {
            mAnimations.put(type, o.mAnimations.get(type).copy());
        }
        mNinePatchRectF.set(o.mNinePatchRectF);
        mNinePatchSize[0] = o.mNinePatchSize[0];
        mNinePatchSize[1] = o.mNinePatchSize[1];
        mFrames.addAll(o.mFrames);
        mTimeList = o.mTimeList == null ? null : new ArrayList<>(o.mTimeList);
        for (Music music : o.mAudioList) {
            mAudioList.add(music.copy());
        }
        mFilterList.addAll(o.mFilterList);
        mFlipType = o.mFlipType;
        mBlendParameters = o.mBlendParameters;
        mBytes = o.mBytes;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the animation map arrives as a
     * count followed by key/value pairs.
     */
    protected CaptionLiteObject(Parcel in) {
        mPath = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mTimelineStart = in.readFloat();
        mTimelineEnd = in.readFloat();
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mLt = in.readParcelable(PointF.class.getClassLoader());
        mRt = in.readParcelable(PointF.class.getClassLoader());
        mLb = in.readParcelable(PointF.class.getClassLoader());
        mRb = in.readParcelable(PointF.class.getClassLoader());
        mShowByRectF = in.readByte() != 0;
        mAngle = in.readInt();
        mAlpha = in.readFloat();
        mFadeIn = in.readFloat();
        mFadeOut = in.readFloat();
        mAppliedByMask = in.readByte() != 0;
        mCaptionAnimation = in.readParcelable(CaptionAnimation.class.getClassLoader());
        mAnimationList = in.createTypedArrayList(AnimationObject.CREATOR);
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            mAnimations.put(in.readInt(), in.readParcelable(SimpleAnimation.class.getClassLoader()));
        }
        RectF ninePatch = in.readParcelable(RectF.class.getClassLoader());
        // set copies into the final field rather than replacing it, so the written rect must be
        // non-null, which it is because that field is final and always assigned.
        mNinePatchRectF.set(ninePatch);
        // Fills the existing two-slot array; the parcel holds a length of 2 because writeIntArray
        // wrote the same final array.
        in.readIntArray(mNinePatchSize);
        in.readTypedList(mFrames, IFrame.CREATOR);
        mTimeList = in.createTypedArrayList(TimeArray.CREATOR);
        in.readTypedList(mFilterList, VisualFilterConfig.CREATOR);
        mFlipType = FlipType.values()[in.readInt()];
        mBytes = in.createByteArray();
    }

    /**
     * Reads only the picture's header (inJustDecodeBounds), so no pixels are loaded. BitmapFactory
     * reports -1 for an unreadable file, which the max clamps to 0; an empty path leaves the size
     * as it was.
     */
    private void readSize() {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        mWidth = Math.max(0, options.outWidth);
        mHeight = Math.max(0, options.outHeight);
    }

    public CaptionLiteObject copy() {
        return new CaptionLiteObject(this);
    }

    public String getPath() {
        return mPath;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * @param start seconds
     * @param end   seconds
     */
    public CaptionLiteObject setTimelineRange(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
        return this;
    }

    public float getTimelineStart() {
        return mTimelineStart;
    }

    public float getTimelineEnd() {
        return mTimelineEnd;
    }

    /**
     * Shows the caption in a rect relative to the preview (0..1).
     */
    public void setShowRectF(RectF rectF) {
        // Stores the caller's rect itself, so later changes to that rect move the caption; only
        // the copy constructor duplicates it.
        mShowRectF = rectF;
        mShowByRectF = true;
    }

    public CaptionLiteObject setShowRectangle(RectF rectangle) {
        setShowRectF(rectangle);
        return this;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    /**
     * Shows the caption between four corners relative to the preview (0..1).
     */
    public CaptionLiteObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        mLt = lt;
        mRt = rt;
        mLb = lb;
        mRb = rb;
        // Switches placement to the corners until setShowRectF is called again; the old rect is
        // kept as it was.
        mShowByRectF = false;
        return this;
    }

    public boolean isShowByRectF() {
        return mShowByRectF;
    }

    public PointF getLt() {
        return mLt;
    }

    public PointF getRt() {
        return mRt;
    }

    public PointF getLb() {
        return mLb;
    }

    public PointF getRb() {
        return mRb;
    }

    public void setAngle(int angle) {
        mAngle = angle;
    }

    public int getAngle() {
        return mAngle;
    }

    /**
     * @param alpha 0~1
     */
    public void setAlpha(float alpha) {
        // Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        mAlpha = Math.max(0f, Math.min(1f, alpha));
    }

    public float getAlpha() {
        return mAlpha;
    }

    public CaptionLiteObject setFadeInOut(float fadeIn, float fadeOut) {
        // Negative times are raised to 0; no upper bound is checked against the timeline length.
        mFadeIn = Math.max(0, fadeIn);
        mFadeOut = Math.max(0, fadeOut);
        return this;
    }

    public float getFadeInTime() {
        return mFadeIn;
    }

    public float getFadeOutTime() {
        return mFadeOut;
    }

    public CaptionLiteObject setAppliedByMask(boolean appliedByMask) {
        mAppliedByMask = appliedByMask;
        return this;
    }

    public boolean isAppliedByMask() {
        return mAppliedByMask;
    }

    /**
     * An intro/outro animation; null leaves the key-frame list in charge.
     */
    public void setCaptionAnimation(CaptionAnimation animation) {
        mCaptionAnimation = animation;
    }

    public CaptionAnimation getCaptionAnimation() {
        return mCaptionAnimation;
    }

    public void setAnimationList(List<AnimationObject> list) {
        mAnimationList = list;
    }

    public List<AnimationObject> getAnimationList() {
        return mAnimationList;
    }

    /**
     * Whether the caption moves by its key-frame list (no intro/outro animation set).
     */
    public boolean isAnimTypeByAnimationList() {
        // True exactly when no CaptionAnimation is set, so setting it to null switches back to the
        // key-frame list.
        return mCaptionAnimation == null;
    }

    /**
     * @param duration      seconds the animation lasts
     * @param cycleDuration seconds of one cycle, 0 for none
     */
    public void setAnimation(Integer type, int animId, float duration, float cycleDuration) {
        // Replaces any animation already stored under the same type.
        mAnimations.put(type, new SimpleAnimation(animId, 0, duration, false, cycleDuration));
    }

    @Override
    public boolean existsAnimation() {
        return !mAnimations.isEmpty();
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        return mAnimations.get(type);
    }

    /**
     * The stretchable part of the picture (relative, 0..1) and the insets (pixels) it keeps.
     */
    public void setNinePatch(RectF rectF, float insetX, float insetY) {
        // A null rect resets to an empty one. Insets are cast to int, so 12.8 becomes 12 and -0.5
        // becomes 0.
        mNinePatchRectF.set(rectF == null ? new RectF() : rectF);
        mNinePatchSize[0] = (int) insetX;
        mNinePatchSize[1] = (int) insetY;
    }

    public RectF getNinePatchRectF() {
        return mNinePatchRectF;
    }

    public int[] getNinePatchSize() {
        return mNinePatchSize;
    }

    /**
     * Adds a picture shown from a time (seconds) on.
     */
    public void addMediaFilePath(float atTime, String path) {
        // Frames are appended in call order without sorting by time; the time passes through
        // MiscUtils.s2ms before it is stored.
        mFrames.add(new IFrame(MiscUtils.s2ms(atTime), path));
    }

    public List<IFrame> getFrameList() {
        return mFrames;
    }

    public void setTimeList(ArrayList<TimeArray> timeList) {
        mTimeList = timeList;
    }

    public List<TimeArray> getTimeList() {
        return mTimeList;
    }

    public List<Music> getAudioList() {
        return mAudioList;
    }

    public List<VisualFilterConfig> getFilterList() {
        return mFilterList;
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    public void setFlipType(FlipType flipType) {
        // Null is stored as FLIP_TYPE_NONE, which keeps mFlipType non-null for the ordinal written
        // to the parcel.
        mFlipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
    }

    public BlendParameters getBlendParameters() {
        return mBlendParameters;
    }

    public void bindInternalObject(List<SEO> seos) {
        mBindSeos = seos;
    }

    public List<SEO> getBindInternalObject() {
        return mBindSeos;
    }

    public void setBindInternalAudioList(List<AudioObject> audios) {
        mBindAudios = audios;
    }

    public List<AudioObject> getBindInternalAudioList() {
        return mBindAudios;
    }

    @Override
    public Object getBindObject() {
        return mBindSeos;
    }

    @Override
    public VisualM getInsertAtImp() {
        // Returns the last bound SEO, or null when none are bound.
        return mBindSeos == null || mBindSeos.isEmpty() ? null : mBindSeos.get(mBindSeos.size() - 1);
    }

    /**
     * Moves the picture into the draft folder and returns a copy pointing at it; null when the
     * folder doesn't exist.
     */
    public CaptionLiteObject moveToDraft(String path) {
        if (!FileUtils.isExist(path)) {
            return null;
        }
        CaptionLiteObject object = new CaptionLiteObject(this);
        // The move is skipped when there is no path, or when the path already contains the
        // folder's path as a substring, so a picture already in the draft is not moved again.
        // renameTo can fail, for example across file systems, and then the copy keeps the old
        // path. After a successful move this object still holds the old path; only the returned
        // copy points at the new file.
        if (!TextUtils.isEmpty(mPath) && !mPath.contains(path)) {
            File origin = new File(mPath);
            File file = new File(path, origin.getName());
            if (origin.renameTo(file)) {
                object.mPath = file.getAbsolutePath();
            }
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeFloat(mTimelineStart);
        dest.writeFloat(mTimelineEnd);
        dest.writeParcelable(mShowRectF, flags);
        dest.writeParcelable(mLt, flags);
        dest.writeParcelable(mRt, flags);
        dest.writeParcelable(mLb, flags);
        dest.writeParcelable(mRb, flags);
        dest.writeByte((byte) (mShowByRectF ? 1 : 0));
        dest.writeInt(mAngle);
        dest.writeFloat(mAlpha);
        dest.writeFloat(mFadeIn);
        dest.writeFloat(mFadeOut);
        dest.writeByte((byte) (mAppliedByMask ? 1 : 0));
        dest.writeParcelable(mCaptionAnimation, flags);
        // A null key-frame list or time list is written as -1 and read back as null by
        // createTypedArrayList.
        dest.writeTypedList(mAnimationList);
        // The count goes first so the Parcel constructor knows how many key/value pairs follow.
        dest.writeInt(mAnimations.size());
        for (Integer type : mAnimations.keySet()) {
            dest.writeInt(type);
            dest.writeParcelable(mAnimations.get(type), flags);
        }
        dest.writeParcelable(mNinePatchRectF, flags);
        dest.writeIntArray(mNinePatchSize);
        dest.writeTypedList(mFrames);
        dest.writeTypedList(mTimeList);
        dest.writeTypedList(mFilterList);
        // FlipType is written as its ordinal and read back through values(), so reordering the
        // enum changes how previously written parcels decode.
        dest.writeInt(mFlipType.ordinal());
        dest.writeByteArray(mBytes);
    }

    public static final Creator<CaptionLiteObject> CREATOR = new Creator<CaptionLiteObject>() {
        @Override
        public CaptionLiteObject createFromParcel(Parcel in) {
            return new CaptionLiteObject(in);
        }

        @Override
        public CaptionLiteObject[] newArray(int size) {
            return new CaptionLiteObject[size];
        }
    };
}
