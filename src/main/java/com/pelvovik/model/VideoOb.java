/*
 * Carries the edit state of one clip: three trim ranges, a picture flag, crop mode, face tweaks,
 * animations, curve, media params, the pack and the source media. Instances come from the field
 * constructor, from a MediaObject's trim, from another VideoOb or from a Parcel, and either
 * resetTrim overload later resets all three ranges at once. writeToParcel and the Parcel
 * constructor must list fields in the same order, because Parcel data is positional. The object is
 * mutable, has no synchronization, and the copy constructor shares every referenced object with
 * its source.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.MediaObject;
import com.pelvovik.utils.IMediaParamImp;

/**
 * 媒体的编辑信息（MediaObject 的 tag）：截取（n: 当前、r: 原媒体、T: 模板）、图片文字等标记、裁剪方式、
 * 抠像、动画、变速曲线、调色、原音音量、倒放与补帧前的原媒体
 */
public class VideoOb implements Parcelable {
    public float nStart, nEnd, rStart, rEnd, TStart, TEnd;
    /**
     * 1：文字图片（不能替换、滤镜、调节、美颜）
     */
    public int isExtPic;
    /**
     * Crop mode defaults to 1, the same value that createVideoOb and the MediaObject constructor
     * pass in; the field constructor always overwrites it.
     */
    private int mCropMode = 1;
    private int mSegment = 0;
    /**
     * Mix factor starts at 100 and theme id at 0, and isTheme reads 0 as no theme; the Parcel
     * constructor reads both values back instead.
     */
    private int mMixFactor = 100;
    private int mThemeId = 0;
    /**
     * Alpha starts at 1, and both face values start at 0, which isFaceAdjust reads as no
     * adjustment.
     */
    private float mAlpha = 1f;
    private float mBigEyes = 0;
    private float mFaceLift = 0;
    private boolean mImportMorph = false;
    /**
     * Starts as visible; there is no setter here, so only the Parcel or copy constructor can
     * change it.
     */
    private boolean mVisible = true;
    private boolean mAudioSeparate = false;
    private boolean mGyroscope = false;
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;
    private AnimInfo mAnimInfo;
    private MediaAnimParam mAnimParam;
    private CurveInfo mCurveInfo;
    private IMediaParamImp mMediaParamImp;
    private VideoObjectPack mVideoObjectPack;
    private SrcMedia mSrcMedia;
    private String mSegmentReversePath;
    /**
     * 五官微调
     */
    private BeautyFaceInfo mBeautyFaceInfo;

    /**
     * Stores the trims, picture flag, pack and crop mode as given; every other field keeps its
     * declared default, so the source media, animations, curve and params start as null.
     */
    public VideoOb(float nStart, float nEnd, float rStart, float rEnd, float TStart, float TEnd,
                   int isExtPic, VideoObjectPack pack, int cropMode) {
        this.nStart = nStart;
        this.nEnd = nEnd;
        this.rStart = rStart;
        this.rEnd = rEnd;
        this.TStart = TStart;
        this.TEnd = TEnd;
        this.isExtPic = isExtPic;
        mVideoObjectPack = pack;
        mCropMode = cropMode;
    }

    /**
     * 另一个媒体信息的副本（动画等对象共用）
     */
    public VideoOb(VideoOb ob) {
        // Chains to the field constructor for the trims, pack and crop mode, then copies the rest
        // one by one; a field added to the class must also be added here, or copies lose it.
        this(ob.nStart, ob.nEnd, ob.rStart, ob.rEnd, ob.TStart, ob.TEnd, ob.isExtPic, ob.mVideoObjectPack, ob.mCropMode);
        mSegment = ob.mSegment;
        mMixFactor = ob.mMixFactor;
        mThemeId = ob.mThemeId;
        mAlpha = ob.mAlpha;
        mBigEyes = ob.mBigEyes;
        mFaceLift = ob.mFaceLift;
        mImportMorph = ob.mImportMorph;
        mVisible = ob.mVisible;
        mAudioSeparate = ob.mAudioSeparate;
        mGyroscope = ob.mGyroscope;
        mInAnimInfo = ob.mInAnimInfo;
        mOutAnimInfo = ob.mOutAnimInfo;
        mGroupAnimInfo = ob.mGroupAnimInfo;
        mAnimInfo = ob.mAnimInfo;
        mAnimParam = ob.mAnimParam;
        mCurveInfo = ob.mCurveInfo;
        mMediaParamImp = ob.mMediaParamImp;
        mSrcMedia = ob.mSrcMedia;
        mSegmentReversePath = ob.mSegmentReversePath;
        mBeautyFaceInfo = ob.mBeautyFaceInfo;
    }

    public VideoOb(MediaObject media) {
        // All three ranges start equal to the media's trim. For example, a trim of 2.0 to 5.0
        // gives nStart, rStart and TStart of 2.0 and all ends of 5.0; there is no picture flag and
        // no pack, and crop mode is 1.
        this(media.getTrimStart(), media.getTrimEnd(), media.getTrimStart(), media.getTrimEnd(),
                media.getTrimStart(), media.getTrimEnd(), 0, null, 1);
    }

    /**
     * 只知道路径时（截取范围尚未确定）
     */
    public static VideoOb createVideoOb(String path) {
        // Every range is zero until a caller sets trims or calls resetTrim; crop mode 1 matches
        // the other defaults.
        return new VideoOb(0, 0, 0, 0, 0, 0, 0, null, 1);
    }

    protected VideoOb(Parcel in) {
        // Reads fields in the exact order that writeToParcel writes them; a change on one side
        // needs the same change on the other, or every later field shifts.
        nStart = in.readFloat();
        nEnd = in.readFloat();
        rStart = in.readFloat();
        rEnd = in.readFloat();
        TStart = in.readFloat();
        TEnd = in.readFloat();
        isExtPic = in.readInt();
        mCropMode = in.readInt();
        mSegment = in.readInt();
        mMixFactor = in.readInt();
        mThemeId = in.readInt();
        mAlpha = in.readFloat();
        mBigEyes = in.readFloat();
        mFaceLift = in.readFloat();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        mImportMorph = in.readByte() != 0;
        mVisible = in.readByte() != 0;
        mAudioSeparate = in.readByte() != 0;
        mGyroscope = in.readByte() != 0;
        // Each readParcelable returns null where null was written, so absent animations, curve,
        // params, pack and source stay absent.
        mInAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mOutAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mGroupAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mAnimInfo = in.readParcelable(AnimInfo.class.getClassLoader());
        mAnimParam = in.readParcelable(MediaAnimParam.class.getClassLoader());
        mCurveInfo = in.readParcelable(CurveInfo.class.getClassLoader());
        mMediaParamImp = in.readParcelable(IMediaParamImp.class.getClassLoader());
        mVideoObjectPack = in.readParcelable(VideoObjectPack.class.getClassLoader());
        mSrcMedia = in.readParcelable(SrcMedia.class.getClassLoader());
        mSegmentReversePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the Parcel constructor field for field, and booleans go out as 1
        // or 0.
        dest.writeFloat(nStart);
        dest.writeFloat(nEnd);
        dest.writeFloat(rStart);
        dest.writeFloat(rEnd);
        dest.writeFloat(TStart);
        dest.writeFloat(TEnd);
        dest.writeInt(isExtPic);
        dest.writeInt(mCropMode);
        dest.writeInt(mSegment);
        dest.writeInt(mMixFactor);
        dest.writeInt(mThemeId);
        dest.writeFloat(mAlpha);
        dest.writeFloat(mBigEyes);
        dest.writeFloat(mFaceLift);
        dest.writeByte((byte) (mImportMorph ? 1 : 0));
        dest.writeByte((byte) (mVisible ? 1 : 0));
        dest.writeByte((byte) (mAudioSeparate ? 1 : 0));
        dest.writeByte((byte) (mGyroscope ? 1 : 0));
        dest.writeParcelable(mInAnimInfo, flags);
        dest.writeParcelable(mOutAnimInfo, flags);
        dest.writeParcelable(mGroupAnimInfo, flags);
        dest.writeParcelable(mAnimInfo, flags);
        dest.writeParcelable(mAnimParam, flags);
        dest.writeParcelable(mCurveInfo, flags);
        dest.writeParcelable(mMediaParamImp, flags);
        dest.writeParcelable(mVideoObjectPack, flags);
        dest.writeParcelable(mSrcMedia, flags);
        // The reverse path goes last as a string; a null path comes back as null.
        dest.writeString(mSegmentReversePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; readParcelable for this class rebuilds through the
     * protected Parcel constructor.
     */
    public static final Creator<VideoOb> CREATOR = new Creator<VideoOb>() {
        @Override
        public VideoOb createFromParcel(Parcel in) {
            return new VideoOb(in);
        }

        @Override
        public VideoOb[] newArray(int size) {
            return new VideoOb[size];
        }
    };

    /**
     * 截取回到这段媒体的范围
     */
    public void resetTrim(MediaObject media) {
        // Chained assignment sets all three starts, then all three ends, to the media's current
        // trim.
        nStart = rStart = TStart = media.getTrimStart();
        nEnd = rEnd = TEnd = media.getTrimEnd();
    }

    /**
     * 截取回到原媒体记下的范围
     */
    public void resetTrim(SrcMedia srcMedia) {
        // A stored trim array is read by position: entries 0 and 1 go to nStart and nEnd, 2 and 3
        // to rStart and rEnd, and 4 and 5 to TStart and TEnd, so it needs at least six entries.
        float[] info = srcMedia.getTrimInfo();
        if (info != null) {
            nStart = info[0];
            nEnd = info[1];
            rStart = info[2];
            rEnd = info[3];
            TStart = info[4];
            TEnd = info[5];
        } else {
            // Without stored info, the three ranges all take the source's single trim, as in the
            // MediaObject overload.
            nStart = rStart = TStart = srcMedia.getTrimStart();
            nEnd = rEnd = TEnd = srcMedia.getTrimEnd();
        }
    }

    public int getExtpic() {
        return isExtPic;
    }

    public String getSegmentReversePath() {
        return mSegmentReversePath;
    }

    public void setSegmentReversePath(String segmentReversePath) {
        mSegmentReversePath = segmentReversePath;
    }

    /**
     * Only a positive theme id counts; 0, the default, means none.
     */
    public boolean isTheme() {
        return mThemeId > 0;
    }

    /**
     * 瘦脸大眼
     */
    public void setFaceAdjust(float bigEyes, float faceLift) {
        // Both values are set together, and isFaceAdjust then reports true if either one is
        // nonzero.
        mBigEyes = bigEyes;
        mFaceLift = faceLift;
    }

    public boolean isFaceAdjust() {
        // The float comparison is exact: only a value of exactly 0 counts as off, so 0.0001
        // already counts as adjusted.
        return mBigEyes != 0 || mFaceLift != 0;
    }

    public int getCropMode() {
        return mCropMode;
    }

    public void setCropMode(int cropMode) {
        mCropMode = cropMode;
    }

    public int getSegment() {
        return mSegment;
    }

    public void setSegment(int segment) {
        mSegment = segment;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public float getBigEyes() {
        return mBigEyes;
    }

    public BeautyFaceInfo getBeautyFaceInfo() {
        return mBeautyFaceInfo;
    }

    public void setBeautyFaceInfo(BeautyFaceInfo beautyFaceInfo) {
        mBeautyFaceInfo = beautyFaceInfo;
    }

    public float getFaceLift() {
        return mFaceLift;
    }

    public boolean isImportMorph() {
        return mImportMorph;
    }

    public void setImportMorph(boolean importMorph) {
        mImportMorph = importMorph;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isAudioSeparate() {
        return mAudioSeparate;
    }

    public void setAudioSeparate(boolean audioSeparate) {
        mAudioSeparate = audioSeparate;
    }

    public boolean isGyroscope() {
        return mGyroscope;
    }

    public void setGyroscope(boolean gyroscope) {
        mGyroscope = gyroscope;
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

    public AnimInfo getAnimInfo() {
        return mAnimInfo;
    }

    public void setAnimInfo(AnimInfo animInfo) {
        mAnimInfo = animInfo;
    }

    public MediaAnimParam getAnimParam() {
        return mAnimParam;
    }

    public void setAnimParam(MediaAnimParam animParam) {
        mAnimParam = animParam;
    }

    public CurveInfo getCurveInfo() {
        return mCurveInfo;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        mCurveInfo = curveInfo;
    }

    public IMediaParamImp getMediaParamImp() {
        return mMediaParamImp;
    }

    public void setMediaParamImp(IMediaParamImp mediaParamImp) {
        mMediaParamImp = mediaParamImp;
    }

    public VideoObjectPack getVideoObjectPack() {
        return mVideoObjectPack;
    }

    public void setVideoObjectPack(VideoObjectPack videoObjectPack) {
        mVideoObjectPack = videoObjectPack;
    }

    public SrcMedia getSrcMedia() {
        return mSrcMedia;
    }

    public void setSrcMedia(SrcMedia srcMedia) {
        mSrcMedia = srcMedia;
    }
}
