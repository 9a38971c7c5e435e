/*
 * Holds the editable description of one image, motion image or video clip: its source path or
 * bitmap bytes, trim and timeline ranges, speed and speed curves, geometry, filters, audio
 * effects, animations and masks. The path constructor probes the source once through
 * EnhanceVideoEditor to learn the type, size, rotation and duration, then releases the probe. Most
 * setters only record a value. Some also push it at once into the engine objects attached through
 * the bind methods (a single ImageObject or a list of them) and into the ExtMediaObject helper
 * that each instance owns. State is saved and copied through a versioned Parcel layout, so the
 * write order and the read order must mirror each other exactly.
 */
package com.alvaza.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alvaza.CoreHelper;
import com.alvaza.Music;
import com.alvaza.annotation.AnimationType;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InitializeException;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.InsertableMedia;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.MusicFilterType.MusicReverbOption;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.AnimatableMedia;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.binding.BindableObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.UriUtils;
import com.alvaza.utils.internal.ContextUtils;
import com.alvaza.utils.internal.MediaRefreshUtils;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.MusicAudioObjectFactory;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Most setters return this so calls can be chained. The audio, alpha and filter setters take
 * effect on screen only after an engine object has been bound through bindImageObjectInternal or
 * addBindedImageObjectInternal.
 */
@Keep
public class MediaObject implements Parcelable, InsertableMedia, Pip, VisualFilterInterface, BindableObject<MediaObject>, AnimatableMedia {

    /**
     * 默认不透明度
     */
    public static final float DEFAULT_ALPHA = 1.0f;

    /**
     * The mixFactor of a video is 100 by default.
     */
    public static final int DEFAULT_MIX_FACTOR = 100;

    /**
     * Marker that writeToParcel writes first. When readFromParcel does not find it, the data is
     * treated as the untagged legacy layout and is read from the same start position.
     */
    private static final String TAG = "MediaObject";
    /**
     * Written right after the marker.
     */
    private static final String VER_TAG = "181224mediaobj";
    /**
     * Layout version written after the marker. Each field added later is written ahead of the
     * older ones and read under a matching "vv >=" check, so raising this number means changing
     * both parcel methods together.
     */
    private static final int VER = 32;

    /**
     * Default image duration in seconds.
     */
    private static final float IMAGE_DURATION = 3;

    /**
     * Unparcelling goes through the private Parcel constructor, which first creates the
     * ExtMediaObject helper and then runs readFromParcel.
     */
    public static final Parcelable.Creator<MediaObject> CREATOR = new Parcelable.Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    /**
     * A file path or a URI string, as moveToDraft shows. The bitmap constructor never sets it, so
     * it stays null there.
     */
    private String mMediaPath;
    /**
     * Transient, so it never goes through the parcel; the copy constructor clones these bytes by
     * hand after the parcel round trip.
     */
    private transient byte[] mBytes;

    private float mTrimStart; // srcFile seconds
    /**
     * Still images are built with this set to 0, and getDurationNoneSpeed falls back to the
     * intrinsic duration whenever the trim range is not positive.
     */
    private float mTrimEnd;

    /**
     * 输入源是否有音频
     */
    private boolean hasAudio;
    /**
     * 混音比例 0～100，默认100
     */
    private int mMixFactor = DEFAULT_MIX_FACTOR;
    /**
     * 混音比例是否是独立的
     */
    private boolean mIndependentMixFactor;
    /**
     * 速度值，将变更视频播放的速率
     */
    private float mSpeed = 1.0f;
    /**
     * 在改变视频速度的时候，是否保持音频的原音调
     */
    private boolean mSpeedHoldPitch = false;
    /**
     * Null or empty means no curve. A non-empty list makes getDuration return mDurationCurveSpeed
     * instead of dividing by mSpeed.
     */
    private List<SpeedCurvePoint> mSpeedCurvePoints;//变速曲线
    private float mDurationCurveSpeed;// 在设置 mSpeedCurvePoints 后的，经过变速的时长s
    private List<Music.MixFactorPoint> mMixFactorPoints;//自定义混音比例

    /**
     * Never replaced by the setters, only overwritten in place; getShowRectF hands out a copy.
     */
    private RectF mShowRectF = new RectF();
    /**
     * 是否根据矩形显示，如果true，则根据{@link #mShowRectF}显示，否则根据四个顶点显示。
     *
     * @see #setShowRectF(RectF)
     * @see #setShowPointFs(PointF, PointF, PointF, PointF)
     */
    private boolean mShowByRectF = true;
    /**
     * Still read and written by the parcel methods to keep the layout stable. The clip itself
     * lives in mClipRect, which is what both getClipRectF and setClipRectF work on.
     */
    @Deprecated
    private transient RectF mClipRectF = new RectF();
    /**
     * Returned as the live instance by getClipRect, while setClipRect stores a fresh copy of its
     * argument.
     */
    private Rect mClipRect = new Rect();
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    /**
     * User rotation, kept as 0, 90, 180 or 270 by setAngle; getAngleInternal adds it to
     * mOriginalAngle.
     */
    private int mAngle = 0;
    /**
     * Rotation reported by the source probe; getWidth and getHeight swap the stored sides when it
     * is an odd multiple of 90.
     */
    private int mOriginalAngle = 0;
    /**
     * Display angle. setShowAngle stores it unnormalized whenever animation groups exist.
     */
    private int mShowAngle = 0;

    /**
     * 不播放声音
     */
    private boolean mAudioMute = false;
    /**
     * Copied from the probe engine at construction.
     */
    private int mId = 0;
    private float mIntrinsicDuration = 0;// s
    /**
     * Kept in 0..4 by setMusicNsLevel.
     */
    private byte mMusicNsLevel;

    private MediaType mMediaType;
    private int mWidth;
    private int mHeight;

    /**
     * Survives a parcel round trip, and therefore copy(), only when it implements Parcelable;
     * otherwise null is written in its place.
     */
    private Object mTag = null;
    private float mAlpha = DEFAULT_ALPHA;
    private boolean mBlendEnabled = true;
    private BlendFactorType mSrcFactor = BlendFactorType.BLEND_GL_SRC_ALPHA,
            mDstFactor = BlendFactorType.BLEND_GL_ONE_MINUS_SRC_ALPHA;
    private BlendEquationMode mMode = BlendEquationMode.EQUATION_GL_FUNC_ADD;

    /**
     * 声音效果
     */
    private MusicFilterType mMusicFilterType = null;
    /**
     * Passed to the audio filter only when the filter type is MUSIC_FILTER_CUSTOM.
     */
    private MusicReverbOption[] mEchoParam = null, mReverbParam = null;
    private float mPitch = 0.5f;  // 0.0-1.0
    private float mApulsatorDB = 0;
    private int[] mSampleEQ;
    private float[] mGainEQ;

    /**
     * FFmpeg
     */
    private String mFFmpegFilter;

    private ArrayList<EffectInfo> mEffectInfos = null;

    private MaskObject mMaskObject;
    private PointF mLt, mRt, mLb, mRb;

    @Deprecated
    private List<AnimationObject> mAnimationObjects;
    /**
     * Keyed by animation type; the private setAnimation only accepts the types 1 and 2.
     */
    private HashMap<Integer, SimpleAnimation> mSimpleAnimationHashMap = new HashMap<>();//简单动画参数集
    private List<AnimationGroup> mAnimGroupList;
    private boolean clearImageDefaultAnimation = false;
    private List<VisualFilterConfig> filterList;
    private List<VisualFilterConfigKeyFrame> mFilterConfigKeyFrames;
    private boolean isMotionImage = false;
    // region 音频文件的淡入和淡出
    private float mAudioFadeIn = 0;
    private float mAudioFadeOut = 0;
    // endregion

    private boolean mEnableRepeat = true;
    private Doodle mDoodle;
    private String mMime = "image/jpeg";
    private boolean mChildGroupEnabled = true;
    private boolean mHighQualityEnabled = false;
    /**
     * Zero is the default.
     */
    private int mMaxSideLimited = 0;
    /**
     * 是否显示背景
     */
    private boolean mBackgroundVisiable = false;
    /**
     * The default is one of the only two ids that setBackgroundFilterType accepts.
     */
    private int mBackgroundFilterType = 65548;//背景滤镜类型
    private float mBackgroundFilterParam = 0.1f;
    /**
     * GL纹理的宽高比例
     */
    private transient float mOutputAspectRatio = 0;
    private boolean mForceSWDecoder = false;
    /**
     * This list and mBindedImageObject are kept apart: adding to the list clears the single
     * binding, and binding a non-null single object drops the list.
     */
    private transient List<ImageObject> mBindedImageList;
    private transient ImageObject mBindedImageObject;
    /**
     * Created in every constructor. The copy and Parcel constructors create it before
     * readFromParcel runs, because the setters called during reading go through it.
     */
    private final transient ExtMediaObject mInternalObj;

    /**
     * Placement on the main timeline, in seconds; set by setTimelineRange.
     */
    private float mTimelineFrom = 0, mTimelineTo = 0;

    private float mHDR = 1.0f;
    private String mHDRPath;//HDR图片路径
    private float mFog = 1.0f;
    private String mFogPath;//超清图片路径
    private MattingStrokeObject mMattingStrokeObject;
    private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    private BlendParameters mBlendParameters;
    private VisualFilterConfig.ChromaKey mChromaKey;
    private VisualFilterConfig.BlurConfig mBlurConfig;
    private VisualFilterConfig.Panorama mPanoramaConfig;
    private VisualFilterConfig.AntiShake mShakeConfig;
    private float mMotionIntrinsicDuration;

    /**
     * 计算一个仅仅按照宽高对裁剪/显示矩形计算
     *
     * @param width  媒体源宽
     * @param height 媒体源高
     * @param ratio  显示区域的宽高比
     * @param srt    用于得到的源结果
     */
    public static void getClipSrcRect(int width, int height, float ratio, Rect srt) {
        // The computation is left entirely to M.fitRect, and the result is written into srt rather
        // than returned.
        M.fitRect(width, height, ratio, srt);
    }

    /**
     * Resets the list instead of appending to it. Because every changeFilter overload calls this
     * first, each call replaces all earlier filters with the new ones.
     */
    private void initFilterList() {
        if (filterList == null) {
            filterList = new ArrayList<>();
        } else {
            filterList.clear();
        }
    }

    /**
     * 读取Parcel数据
     *
     * @param in
     */
    public void readFromParcel(Parcel in) {
        // The start position is saved so a parcel without the marker can be rewound and read as
        // the legacy layout.
        int p = in.dataPosition();
        int vv = 0;
        if (VER_TAG.equals(in.readString())) {
            vv = in.readInt();
            // The blocks run from the newest field to the oldest, mirroring writeToParcel, which
            // writes the newest fields first. A version-20 parcel, for example, skips every block
            // above "vv >= 20" and starts at mApulsatorDB.
            if (vv >= 32) {
                mFog = in.readFloat();
                mFogPath = in.readString();
            }
            if (vv >= 31) {
                mMattingStrokeObject = in.readParcelable(MattingStrokeObject.class.getClassLoader());
            }
            if (vv >= 30) {
                mHighQualityEnabled = in.readByte() == 1;
                mMaxSideLimited = in.readInt();
            }
            if (vv >= 29) {
                mChildGroupEnabled = in.readByte() == 1;
            }
            if (vv >= 28) {
                mPanoramaConfig = in.readParcelable(VisualFilterConfig.Panorama.class.getClassLoader());
            }
            if (vv >= 27) {
                mMotionIntrinsicDuration = in.readFloat();
            }
            if (vv >= 26) {
                mDoodle = in.readParcelable(Doodle.class.getClassLoader());
            }
            if (vv >= 25) {
                mHDRPath = in.readString();
                mHDR = in.readFloat();
            }
            if (vv >= 24) {
                mFilterConfigKeyFrames = in.createTypedArrayList(VisualFilterConfigKeyFrame.CREATOR);
            }
            if (vv >= 23) {
                mShakeConfig = in.readParcelable(VisualFilterConfig.AntiShake.class.getClassLoader());
            }
            if (vv >= 22) {
                mBlurConfig = in.readParcelable(VisualFilterConfig.BlurConfig.class.getClassLoader());
            }
            if (vv >= 21) {
                mSampleEQ = in.createIntArray();
                mGainEQ = in.createFloatArray();
            }
            if (vv >= 20) {
                mApulsatorDB = in.readFloat();
            }
            if (vv >= 19) {
                mMixFactorPoints = new ArrayList<>();
                in.readTypedList(mMixFactorPoints, Music.MixFactorPoint.CREATOR);
            }
            if (vv >= 18) {
                mMime = in.readString();
            }
            if (vv >= 17) {
                mChromaKey = in.readParcelable(VisualFilterConfig.ChromaKey.class.getClassLoader());
            }
            if (vv >= 16) {
                mClipRect = in.readParcelable(Rect.class.getClassLoader());
            }
            if (vv >= 15) {
                mSpeedHoldPitch = in.readInt() == 1;
                mSpeedCurvePoints = new ArrayList<>();
                in.readTypedList(mSpeedCurvePoints, SpeedCurvePoint.CREATOR);
                mDurationCurveSpeed = in.readFloat();
            }
            if (vv >= 14) {
                mMusicNsLevel = in.readByte();
            }
            if (vv >= 13) {
                // Values are unparcelled with this class's loader, so SimpleAnimation must be
                // reachable from it.
                in.readMap(mSimpleAnimationHashMap, getClass().getClassLoader());
            }
            // The three ints after the blend flag are read and thrown away. writeToParcel still
            // writes 1, 1 and 0 in their place so the positions of the following fields stay
            // fixed.
            if (vv >= 11) {
                mBlendEnabled = in.readInt() == 1;
                in.readInt();
                in.readInt();
                in.readInt();
            }
            if (vv >= 10) {
                byte[] params = in.createByteArray();
                if (params != null) {
                    // A null array means no BlendParameters were written; the field then keeps its
                    // current value.
                    mBlendParameters = BlendParameters.unmarshall(params, 0, params.length);
                }
            }
            if (vv >= 9) {
                mShowAngle = in.readInt();
            }
            if (vv >= 8) {
                mAudioFadeIn = in.readFloat();
                mAudioFadeOut = in.readFloat();
            }
            if (vv >= 7) {
                isMotionImage = in.readByte() == 1;
            }
            if (vv >= 6) {
                Parcelable[] pt = in.readParcelableArray(MusicReverbOption.class.getClassLoader());
                // readParcelableArray yields a Parcelable[], so it is copied into a typed
                // MusicReverbOption[]; a plain cast would fail at runtime.
                if (pt != null) mEchoParam = Arrays.copyOf(pt, pt.length, MusicReverbOption[].class);
                pt = in.readParcelableArray(MusicReverbOption.class.getClassLoader());
                if (pt != null) mReverbParam = Arrays.copyOf(pt, pt.length, MusicReverbOption[].class);
            }
            if (vv >= 5) {
                mPitch = in.readFloat();
            }
            if (vv >= 4) {
                mEnableRepeat = in.readByte() == 1;
            }
            if (vv >= 3) {
                clearImageDefaultAnimation = in.readByte() == 1;
            }
            if (vv >= 2) {
                int tmp = in.readInt();
                // Enums travel as ordinals, with -1 meaning null. Reordering or removing constants
                // in MusicFilterType, AspectRatioFitMode, FlipType or MediaType would corrupt
                // parcels that were already saved.
                mMusicFilterType = tmp == -1 ? null : MusicFilterType.values()[tmp];
            }
            // This list is present in every tagged parcel whatever its version. It is handed to
            // setEffectInfos and then emptied, so only what setEffectInfos kept in mEffectInfos
            // remains.
            ArrayList<EffectInfo> effectInfos = in.createTypedArrayList(EffectInfo.CREATOR);
            if (effectInfos != null) {
                setEffectInfos(effectInfos);
                effectInfos.clear();
            }
        } else {
            // In the legacy branch vv stays 0, so filterList below is read with the typed-list
            // reader.
            mEffectInfos = null;
            in.setDataPosition(p);
        }
        // The base fields follow in the same order for every version, tagged or legacy.
        mMediaPath = in.readString();
        mTrimStart = in.readFloat();
        mTrimEnd = in.readFloat();
        hasAudio = in.readByte() != 0;
        mMixFactor = in.readInt();
        mSpeed = in.readFloat();
        int tempInt = in.readInt();
        setAspectRatioFitMode(tempInt == -1 ? null : AspectRatioFitMode.values()[tempInt]);
        mAngle = in.readInt();
        mOriginalAngle = in.readInt();
        tempInt = in.readInt();
        mFlipType = tempInt == -1 ? null : FlipType.values()[tempInt];
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mClipRectF = in.readParcelable(RectF.class.getClassLoader());
        mWidth = in.readInt();
        mHeight = in.readInt();
        tempInt = in.readInt();
        mMediaType = tempInt != -1 ? MediaType.values()[tempInt] : null;
        mAudioMute = in.readByte() != 0;
        mId = in.readInt();
        mIntrinsicDuration = in.readFloat();
        mTimelineFrom = in.readFloat();
        mTimelineTo = in.readFloat();
        mAlpha = in.readFloat();
        // Version 12 and later write filterList with writeList, which needs readList. Older
        // parcels hold a typed list.
        if (vv >= 12) {
            filterList = new ArrayList<>();
            in.readList(filterList, VisualFilterConfig.class.getClassLoader());
        } else {
            filterList = in.createTypedArrayList(VisualFilterConfig.CREATOR);
        }
        mAnimationObjects = in.createTypedArrayList(AnimationObject.CREATOR);
        mTag = in.readParcelable(getClass().getClassLoader());

        mMaskObject = in.readParcelable(MaskObject.class.getClassLoader());
        mLt = in.readParcelable(PointF.class.getClassLoader());
        mRt = in.readParcelable(PointF.class.getClassLoader());
        mLb = in.readParcelable(PointF.class.getClassLoader());
        mRb = in.readParcelable(PointF.class.getClassLoader());
        mShowByRectF = in.readByte() != 0;
        mBackgroundVisiable = in.readByte() != 0;
        mBackgroundFilterType = in.readInt();
        mBackgroundFilterParam = in.readFloat();

        // Read last because writeToParcel writes it last.
        mAnimGroupList = in.createTypedArrayList(AnimationGroup.CREATOR);
    }

    public boolean isEnableRepeat() {
        return mEnableRepeat;
    }

    /**
     * 仅对视频和动图有效
     */
    public void enableRepeat(boolean enableRepeat) {
        // Ignored for still images and audio-less sources; only videos and motion images can
        // change this flag.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE || isMotionImage()) {
            mEnableRepeat = enableRepeat;
        }
    }

    public boolean isMotionImage() {
        return isMotionImage;
    }

    public boolean isClearImageDefaultAnimation() {
        return clearImageDefaultAnimation;
    }

    public void setClearImageDefaultAnimation(boolean clearImageDefaultAnimation) {
        this.clearImageDefaultAnimation = clearImageDefaultAnimation;
    }

    public boolean isAudioMute() {
        return mAudioMute;
    }

    /**
     * 应用所有的滤镜和特效到内部对象上
     */
    private void applyFilterChangedForInternalObject() {
        // The output aspect ratio is applied first, then the doodle is regrouped and redrawn with
        // filterChanged set. Every filter, blur, chroma key, panorama, anti-shake and matting
        // setter funnels through here.
        final ExtMediaObject d = getInternalObj();
        d.applyOutputAspectRatio();
        refreshMosaic(true, true);
    }

    /**
     * 清除绑定的媒体信息
     */
    private void clearBindList() {
        if (mBindedImageList != null) {
            mBindedImageList.clear();
            mBindedImageList = null;
        }
    }

    /**
     * 将音频参数应用到绑定的视频对象
     */
    private void applyAudioParam() {
        // Only a bound VideoObject receives audio settings. With no binding, the values stay
        // stored and are not applied by this method.
        if (mBindedImageObject instanceof VideoObject) {
            int filterType;
            // A null filter type is sent as the ordinal of MUSIC_FILTER_NORMAL.
            if (mMusicFilterType == null)
                filterType = MusicFilterType.MUSIC_FILTER_NORMAL.ordinal();
            else
                filterType = mMusicFilterType.ordinal();
            AudioObject.CurveSettings settings;
            boolean userFilter = mMusicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM;

            // The EQ overloads are used only when both the band and the gain arrays are set. The
            // custom filter adds pitch, echo and reverb; the other filters carry only the pulsator
            // level and the FFmpeg filter string.
            if (mSampleEQ != null && mGainEQ != null) {
                settings = userFilter
                        ? MusicAudioObjectFactory.buildFilter(mPitch, mEchoParam, mReverbParam, mApulsatorDB,
                        mSampleEQ, mGainEQ, mFFmpegFilter)
                        : MusicAudioObjectFactory.buildFilter(mApulsatorDB, getFFmpegFilter(), mSampleEQ, mGainEQ);
            } else {
                settings = userFilter
                        ? MusicAudioObjectFactory.buildFilter(mPitch, mEchoParam, mReverbParam, mApulsatorDB)
                        : MusicAudioObjectFactory.buildFilter(mApulsatorDB, mFFmpegFilter);
            }
            ((VideoObject) mBindedImageObject).setCurve(filterType, settings);
        }
    }

    /**
     * 刷新涂鸦（马赛克）的时间线、分组和显示内容
     */
    private void refreshMosaic(boolean updateContent, boolean filterChanged) {
        // A missing doodle makes this a no-op. Otherwise it is moved to this media's timeline, its
        // image is re-parented to the current child group, and it is refreshed with the given
        // flags.
        if (mDoodle != null) {
            mDoodle.setTimeline(getTimelineFrom(), getTimelineTo());
            if (mDoodle.getImage() != null) {
                mDoodle.getImage().setGroup(getInternalObj().getChildGroup());
            }
            mDoodle.setBrushMaskSource(this);
            mDoodle.refresh(updateContent, filterChanged);
        }
    }

    /**
     * 更新曲线速度信息.
     */
    private void updateSpeedCurveData() {
        if (mSpeedCurvePoints != null && mSpeedCurvePoints.size() > 0) {
            // The curve tool works in milliseconds. For example, an 8 s unsped range becomes 8000
            // ms, and its result is divided by 1000 to get seconds again.
            long d = (long) (getDurationNoneSpeed() * 1000);
            mDurationCurveSpeed = EditorUtils.getSpeedTime(mSpeedCurvePoints, d) / 1000f;
        } else {
            mDurationCurveSpeed = 0;
        }
    }

    /**
     * 添加动画和滤镜的集合组
     *
     * @param animationGroup 某一时段的动画集
     * @return MediaObject
     */
    public MediaObject addAnimationGroup(AnimationGroup animationGroup) {
        if (mAnimGroupList == null) {
            mAnimGroupList = new ArrayList<>();
        }
        // A null or invalid group is dropped silently, but the list is still created, so the
        // getter returns an empty list rather than null afterwards.
        if (animationGroup != null && animationGroup.isValid()) {
            mAnimGroupList.add(animationGroup);
        }

        return this;
    }

    public List<AnimationGroup> getAnimGroupList() {
        return mAnimGroupList;
    }

    /**
     * 清除所有动画
     *
     * @return MediaObject
     */
    public MediaObject clearAnimationGroup() {
        if (mAnimGroupList == null) {
            mAnimGroupList = new ArrayList<>();
        } else {
            mAnimGroupList.clear();
        }

        return this;
    }

    /**
     * Each call appends another engine object and clears the single binding. The aspect ratio is
     * overwritten on every call, so the last call's value is the one kept.
     */
    public void addBindedImageObjectInternal(ImageObject imageObject, float aspectRatio) {
        if (imageObject != null) {
            if (mBindedImageList == null) {
                mBindedImageList = new ArrayList<>();
            }
            mBindedImageList.add(imageObject);
            mOutputAspectRatio = MediaUtils.roundFloat(aspectRatio, 2);
            mBindedImageObject = null;
        }
    }

    /**
     * Overwrites the probe-derived fields without any checks; unlike the path constructor, it does
     * not touch the trim range.
     */
    public final void applyMediaObjectParams(MediaType mediaType, float intrinsicDuration, int width, int height,
                                             int originalAngle) {
        mMediaType = mediaType;
        mWidth = width;
        mHeight = height;
        mOriginalAngle = originalAngle;
        mIntrinsicDuration = intrinsicDuration;
    }

    /**
     * Binding a non-null object discards any list binding. The filters are then reapplied and the
     * internal helper is told to update its receiver, so the new object immediately reflects the
     * stored settings.
     */
    public void bindImageObjectInternal(ImageObject imageObject, float aspectRatio) {
        mBindedImageObject = imageObject;
        mOutputAspectRatio = MediaUtils.roundFloat(aspectRatio, 2);
        if (mBindedImageObject != null) {
            clearBindList();
        }
        applyFilterChangedForInternalObject();
        mInternalObj.updateReceiver();
    }

    public void cleanBindImageObjectInternal() {
        // The helper is reset before the binding fields are cleared; afterwards the output aspect
        // ratio reads 0 again.
        mInternalObj.reset();
        clearBindList();
        mBindedImageObject = null;
        mOutputAspectRatio = 0;
    }

    public ImageObject getBindedImageObject() {
        return mBindedImageObject;
    }

    public List<ImageObject> getBindedImageObjectList() {
        return mBindedImageList;
    }

    public float getOutputAspectRatio() {
        return mOutputAspectRatio;
    }

    public MediaObject() {
        mInternalObj = new ExtMediaObject(this);
    }

    /**
     * 拷贝一个完全相同的MediaObject.
     *
     * @see #MediaObject(MediaObject)
     */
    public MediaObject copy() {
        return new MediaObject(this);
    }

    /**
     * 根据已有的MediaObject的对象构建一个新的MediaObject对象
     *
     * @param mediaObject 已配置好的MediaObject的对象
     */
    public MediaObject(MediaObject mediaObject) {
        // The scene is set directly because it is not part of the parcel. Everything else is
        // copied by writing the source into a Parcel and reading it back, so transient bindings
        // are not carried over and a non-Parcelable tag is lost.
        mInternalObj = new ExtMediaObject(this);
        mInternalObj.setScene(mediaObject.mInternalObj.getScene());
        Parcel p = Parcel.obtain();
        mediaObject.writeToParcel(p, 0);
        p.setDataPosition(0);
        readFromParcel(p);
        p.recycle();

        // mBytes is transient and is skipped by the parcel round trip, so the bitmap bytes are
        // cloned separately.
        if (mediaObject.mBytes != null) {
            int length = mediaObject.mBytes.length;
            mBytes = new byte[length];
            System.arraycopy(mediaObject.mBytes, 0, mBytes, 0, mBytes.length);
        }
    }

    /**
     * 通过媒体路径构造一个MediaObject.
     *
     * @param path 路径
     * @throws InvalidArgumentException 不是图片或视频
     */
    public MediaObject(String path) throws InvalidArgumentException {
        this(ContextUtils.getContext(), path);
    }

    /**
     * 通过媒体路径构造一个MediaObject.
     *
     * @param context 上下文
     * @param path    路径
     * @throws InvalidArgumentException 不是图片或视频
     */
    public MediaObject(Context context, String path) throws InvalidArgumentException {
        M engine;
        // When the core has not been initialized, the context is initialized here first. An
        // InitializeException is then reported as an InvalidArgumentException.
        if (CoreHelper.isInitialized()) {
            try {
                engine = EnhanceVideoEditor.createMediaObject(context, path);
            } catch (Exception e) {
                throw new InvalidArgumentException(path + " is not image or video");
            }
        } else { // 尝试在没有初始化的时候创建MediaObject
            try {
                ContextUtils.initialize(context);
                engine = EnhanceVideoEditor.createMediaObject(context, path);
            } catch (InitializeException e) {
                e.printStackTrace();
                throw new InvalidArgumentException("AlvaZa.isInitialized() is false , "
                        + path);
            }
        }


        // A null probe and a probe failure both end as the same "not image or video" error.
        if (engine == null)
            throw new InvalidArgumentException(path + " is not image or video");

        try {
            mId = engine.getId();
            // The probe reports milliseconds; for example, 12500 becomes 12.5 s. The trim range
            // starts out covering the whole source.
            mIntrinsicDuration = engine.getDuration() / 1000f;
            mTrimStart = 0;
            mTrimEnd = mIntrinsicDuration;
            mMime = engine.getMimeType().toLowerCase();

            if (engine instanceof VideoObject) {
                mMediaType = MediaType.MEDIA_VIDEO_TYPE;
                hasAudio = ((VideoObject) engine).isAutoAdjust();
            } else if (engine instanceof ImageObject) {
                mMediaType = MediaType.MEDIA_IMAGE_TYPE;

                // A MIME type containing "motion", or GIF, always counts as moving. WebP counts
                // only when the probe reports a positive duration, so a still WebP stays a plain
                // image.
                isMotionImage = (mMime.contains("motion")
                        || ("image/gif".toLowerCase().equals(mMime)));
                isMotionImage = isMotionImage
                        || ("image/webp".toLowerCase().equals(mMime) && mIntrinsicDuration > 0);
                // Formats that can carry transparency get blending switched on. Motion images and
                // .webp paths also clear the default image animation.
                if (isMotionImage
                        || "image/webp".toLowerCase().equals(mMime)
                        || "image/png".toLowerCase().equals(mMime)
                        || path.toLowerCase().endsWith(".webp")) {
                    setBlendEnabled(true);
                }
                if (isMotionImage || path.toLowerCase().endsWith(".webp")) {
                    setClearImageDefaultAnimation(true);
                }
                // Still images get the 3 s default and a zero trim end. A motion image shorter
                // than 0.1 s is stretched to 1 s with repeat enabled. mMotionIntrinsicDuration
                // keeps the value chosen here.
                if (!isMotionImage) {
                    mIntrinsicDuration = IMAGE_DURATION;
                    mTrimEnd = 0f;
                } else if (mIntrinsicDuration < 0.1f) {
                    mEnableRepeat = true;
                    mIntrinsicDuration = 1f;
                    mTrimEnd = 0f;
                }
                mMotionIntrinsicDuration = mIntrinsicDuration;
            } else {
                throw new InvalidArgumentException(path + " is not image or video");
            }
            // Rotation and size are read through ImageObject for videos too. Because of the throw
            // above, only video and image probes reach this point.
            mOriginalAngle = ((ImageObject) engine).getRotation();
            mWidth = ((ImageObject) engine).getWidth();
            mHeight = ((ImageObject) engine).getHeight();
            // Zero or negative sides reject the source, so the width/height ratios used later
            // never start from a zero size read here.
            if (!(mWidth > 0 && mHeight > 0)) {
                throw new InvalidArgumentException("invalid video or image");
            }
        } finally {
            // The probe is released even when one of the checks above throws, so a rejected source
            // does not keep it.
            if (engine != null) engine.release();
        }
        mMediaPath = path;
        mInternalObj = new ExtMediaObject(this);
    }

    /**
     * 通过位图构造MediaObject.
     *
     * @param bmp 位图
     * @throws InvalidArgumentException 位图宽高无效
     */
    public MediaObject(Bitmap bmp) throws InvalidArgumentException {
        // The bitmap is stored only as bytes. No media path is set, and the object's identity
        // comes from those bytes.
        mBytes = BitmapUtils.bitmap2Bytes(bmp);

        mTrimStart = 0;

        mMime = "image/bmp";
        mMediaType = MediaType.MEDIA_IMAGE_TYPE;
        setBlendEnabled(true);
        isMotionImage = false;
        mIntrinsicDuration = IMAGE_DURATION;
        // Same still-image rules as a probed picture: the 3 s default, no rotation, and a zero
        // trim end.
        mTrimEnd = 0f;
        mOriginalAngle = 0;
        mWidth = bmp.getWidth();
        mHeight = bmp.getHeight();
        if (!(mWidth > 0 && mHeight > 0)) {
            throw new InvalidArgumentException("invalid bmp ");
        }
        mInternalObj = new ExtMediaObject(this);
    }

    private MediaObject(Parcel in) {
        mInternalObj = new ExtMediaObject(this);
        readFromParcel(in);
    }

    /**
     * Sets the display mode.
     *
     * @param fitMode AspectRatioFitMode
     */
    public void setAspectRatioFitMode(AspectRatioFitMode fitMode) {
        this.aspectRatioFitMode = fitMode;
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    @Deprecated
    public boolean setBlendParameters(BlendFactorType srcBlendFactor, BlendFactorType dstBlendFactor) {
        return setBlendParameters(srcBlendFactor, dstBlendFactor, BlendEquationMode.EQUATION_GL_FUNC_ADD);
    }

    @Deprecated
    public boolean setBlendParameters(BlendFactorType srcBlendFactor, BlendFactorType dstBlendFactor,
                                      BlendEquationMode blendEquationMode) {
        // Null arguments leave the current factor or mode unchanged, and the method always reports
        // true.
        if (srcBlendFactor != null) {
            mSrcFactor = srcBlendFactor;
        }
        if (dstBlendFactor != null) {
            mDstFactor = dstBlendFactor;
        }
        if (blendEquationMode != null) {
            mMode = blendEquationMode;
        }
        return true;
    }

    @Deprecated
    public BlendFactorType getBlendSrcFactor() {
        return mSrcFactor;
    }

    @Deprecated
    public BlendFactorType getBlendDstFactor() {
        return mDstFactor;
    }

    @Deprecated
    public BlendEquationMode getBlendMode() {
        return mMode;
    }

    /**
     * Replaces the deprecated factor fields. It is stored as given and written to the parcel in
     * marshalled form.
     */
    public MediaObject setBlendParameters(BlendParameters blendParameters) {
        mBlendParameters = blendParameters;
        return this;
    }

    public BlendParameters getBlendParameters() {
        return mBlendParameters;
    }

    public void setBlendEnabled(boolean blendEnabled) {
        mBlendEnabled = blendEnabled;
    }

    public boolean isBlendEnabled() {
        return mBlendEnabled;
    }

    /**
     * 对字节流进行编码
     *
     * @param out
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match readFromParcel exactly. New fields go directly after the
        // version int, and the reader checks them first.
        out.writeString(VER_TAG);
        out.writeInt(VER);

        out.writeFloat(mFog);
        out.writeString(mFogPath);
        out.writeParcelable(mMattingStrokeObject, flags);
        out.writeByte((byte) (mHighQualityEnabled ? 1 : 0));
        out.writeInt(mMaxSideLimited);
        out.writeByte((byte) (mChildGroupEnabled ? 1 : 0));
        out.writeParcelable(mPanoramaConfig, flags);
        out.writeFloat(mMotionIntrinsicDuration);
        out.writeParcelable(mDoodle, flags);
        out.writeString(mHDRPath);
        out.writeFloat(mHDR);
        out.writeTypedList(mFilterConfigKeyFrames);
        out.writeParcelable(mShakeConfig, flags);
        out.writeParcelable(mBlurConfig, flags);
        out.writeIntArray(mSampleEQ);
        out.writeFloatArray(mGainEQ);
        out.writeFloat(mApulsatorDB);
        out.writeTypedList(mMixFactorPoints);
        out.writeString(mMime);
        out.writeParcelable(mChromaKey, flags);
        out.writeParcelable(mClipRect, flags);
        out.writeInt(mSpeedHoldPitch ? 1 : 0);
        out.writeTypedList(mSpeedCurvePoints);
        out.writeFloat(mDurationCurveSpeed);
        out.writeByte(mMusicNsLevel);
        out.writeMap(mSimpleAnimationHashMap);
        out.writeInt(mBlendEnabled ? 1 : 0);
        // Placeholders that readFromParcel discards for version 11 and later.
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(0);

        // A null array stands for "no BlendParameters", and the reader leaves the field alone in
        // that case.
        byte[] params = mBlendParameters == null ? null : mBlendParameters.marshall();
        out.writeByteArray(params);
        out.writeInt(mShowAngle);
        out.writeFloat(mAudioFadeIn);
        out.writeFloat(mAudioFadeOut);
        out.writeByte((byte) (isMotionImage ? 1 : 0));
        out.writeParcelableArray(mEchoParam, flags);
        out.writeParcelableArray(mReverbParam, flags);
        out.writeFloat(mPitch);
        out.writeByte((byte) (mEnableRepeat ? 1 : 0));
        out.writeByte((byte) (clearImageDefaultAnimation ? 1 : 0));
        out.writeInt(mMusicFilterType == null ? -1 : mMusicFilterType.ordinal());
        out.writeTypedList(mEffectInfos);
        out.writeString(mMediaPath);
        out.writeFloat(mTrimStart);
        out.writeFloat(mTrimEnd);
        out.writeByte((byte) (hasAudio ? 1 : 0));
        out.writeInt(mMixFactor);
        out.writeFloat(mSpeed);
        out.writeInt(aspectRatioFitMode == null ? -1 : aspectRatioFitMode.ordinal());
        out.writeInt(mAngle);
        out.writeInt(mOriginalAngle);
        out.writeInt(mFlipType == null ? -1 : mFlipType.ordinal());
        out.writeParcelable(mShowRectF, flags);
        out.writeParcelable(mClipRectF, flags);
        out.writeInt(mWidth);
        out.writeInt(mHeight);
        out.writeInt(mMediaType != null ? mMediaType.ordinal() : -1);
        out.writeByte((byte) (mAudioMute ? 1 : 0));
        out.writeInt(mId);
        out.writeFloat(mIntrinsicDuration);
        out.writeFloat(mTimelineFrom);
        out.writeFloat(mTimelineTo);
        out.writeFloat(mAlpha);
        // getFilterList is used rather than the field so that a list is always written; it is
        // created empty if needed.
        out.writeList(getFilterList());
        out.writeTypedList(mAnimationObjects);
        // Non-Parcelable tags are written as null so the layout stays readable.
        if (mTag instanceof Parcelable) {
            out.writeParcelable((Parcelable) mTag, flags);
        } else {
            out.writeParcelable(null, flags);
        }
        out.writeParcelable(mMaskObject, flags);
        out.writeParcelable(mLt, flags);
        out.writeParcelable(mRt, flags);
        out.writeParcelable(mLb, flags);
        out.writeParcelable(mRb, flags);
        out.writeByte((byte) (mShowByRectF ? 1 : 0));
        out.writeByte((byte) (mBackgroundVisiable ? 1 : 0));
        out.writeInt(mBackgroundFilterType);
        out.writeFloat(mBackgroundFilterParam);

        out.writeTypedList(mAnimGroupList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isForceSWDecoder() {
        // The global setting takes precedence; the per-object flag matters only while the global
        // one is off.
        if (CoreHelper.isForceSWDecoder()) {
            return true;
        }
        return mForceSWDecoder;
    }

    /**
     * 设置视频不进行硬解码(开启软解码)
     */
    public MediaObject setForceSWDecoder(boolean forceSWDecoder) {
        mForceSWDecoder = forceSWDecoder;
        return this;
    }

    /**
     * Gets the angle.
     *
     * @return the degrees(in[0,360))
     */
    public int getAngle() {
        return mAngle;
    }

    /**
     * Not normalized; for example, a user angle of 270 on a source rotated by 90 gives 360.
     */
    public int getAngleInternal() {
        return mAngle + mOriginalAngle;
    }

    /**
     * Gets the original angle.
     *
     * @return the degrees
     */
    public int getOriginalAngle() {
        return mOriginalAngle;
    }

    /**
     * Gets the show angle.
     *
     * @return the angle
     */
    public int getShowAngle() {
        return mShowAngle;
    }

    /**
     * Sets the angle.
     *
     * @param angle multiple of 90 degrees
     * @return this
     */
    public MediaObject setAngle(int angle) {
        // Anything that is not a multiple of 90 is ignored. Negative and large values are folded
        // into 0..359: -90 becomes 270 and 450 becomes 90.
        if (angle % 90 == 0) {
            mAngle = (angle + 360) % 360;
        }
        return this;
    }

    /**
     * Gets the flip type.
     *
     * @return the flip type
     */
    public FlipType getFlipType() {
        return mFlipType;
    }

    /**
     * Sets the flip type.
     *
     * @param flipType the flip type
     * @return this
     */
    public MediaObject setFlipType(FlipType flipType) {
        mFlipType = flipType;
        return this;
    }

    /**
     * 缩小输出的宽高
     *
     * @param maxLen 最大的宽高，默认值为0
     */
    public void setMaxSideLimited(int maxLen) {
        mMaxSideLimited = maxLen;
    }

    public int getMaxSideLimited() {
        return mMaxSideLimited;
    }

    public void enableChildGroup(boolean childGroupEnabled) {
        mChildGroupEnabled = childGroupEnabled;
    }

    public boolean isChildGroupEnabled() {
        return mChildGroupEnabled;
    }

    public void enableHighQuality(boolean highQualityEnabled) {
        mHighQualityEnabled = highQualityEnabled;
    }

    public boolean isHighQualityEnabled() {
        return mHighQualityEnabled;
    }

    /**
     * Sets the show rect f.
     *
     * @param showRectF the show rect f
     * @return this
     */
    public MediaObject setShowRectF(RectF showRectF) {
        // A null or empty rect stores the zero rect. Either way the object switches back to
        // rectangle mode, and the doodle follows the new rect.
        if (showRectF == null || showRectF.isEmpty()) {
            mShowRectF.set(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            mShowRectF.set(showRectF);
        }
        mShowByRectF = true;
        if (mDoodle != null) {
            mDoodle.setShowRectF(mShowRectF);
        }
        return this;
    }

    /**
     * Gets the show rect f.
     *
     * @return the show rect f
     */
    public RectF getShowRectF() {
        // A copy, so changing the result does not move the media; setShowRectF must be called for
        // that.
        return new RectF(mShowRectF);
    }

    public RectF getCoreShowRect() {
        return mInternalObj.getCoreShowRect();
    }

    public boolean isShowByRectF() {
        return mShowByRectF;
    }

    public MediaObject setClipRect(Rect rect) {
        mClipRect = new Rect(rect);
        return this;
    }

    public Rect getClipRect() {
        return mClipRect;
    }

    /**
     * Sets the clip rect f.
     *
     * @param clipRectF the clip rect f
     * @return this
     */
    public MediaObject setClipRectF(RectF clipRectF) {
        if (clipRectF != null) {
            // The fractional parts are truncated by the int casts; for example, a left of 10.7
            // becomes 10.
            return setClipRect(new Rect((int) clipRectF.left,
                    (int) clipRectF.top,
                    (int) clipRectF.right,
                    (int) clipRectF.bottom));
        } else {
            return setClipRect(new Rect((Rect) null));
        }

    }


    /**
     * Gets the clip rect f.
     *
     * @return the clip rect f
     */
    public RectF getClipRectF() {
        // A fresh RectF built from the integer clip rect, so editing it has no effect on the
        // media.
        return new RectF(mClipRect);
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getId() {
        return mId;
    }

    /**
     * Gets the media type.
     *
     * @return the media type
     */
    public MediaType getMediaType() {
        return mMediaType;
    }

    public String getMime() {
        return mMime;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    /**
     * Gets the intrinsic duration.
     *
     * @return the intrinsic duration
     */
    public float getIntrinsicDuration() {
        return mIntrinsicDuration;
    }

    public float getMotionIntrinsicDuration() {
        // A value of zero or less means it was never set, and the intrinsic duration is used
        // instead.
        return mMotionIntrinsicDuration <= 0 ? mIntrinsicDuration : mMotionIntrinsicDuration;
    }


    /**
     * 设置图片媒体源的时长，仅对图片有效
     *
     * @param IntrinsicDuration 长度  单位s
     * @return
     */
    public MediaObject setIntrinsicDuration(float IntrinsicDuration) {
        // Only images accept this. For still images the trim range is reset to 0..duration; motion
        // images keep their trim, because they play real frames.
        if (mMediaType == MediaType.MEDIA_IMAGE_TYPE) {
            mIntrinsicDuration = IntrinsicDuration;

            if (!isMotionImage) {
                mTrimStart = 0;
                mTrimEnd = IntrinsicDuration;
                mMotionIntrinsicDuration = mIntrinsicDuration;
            }
        }
        return this;
    }

    /**
     * 返回时长指定时间段的开始时长
     *
     * @return 时长指定时间段的开始时长 单位s
     */
    public float getTrimStart() {
        return mTrimStart;
    }

    /**
     * 返回时长指定时间段的结束时长
     *
     * @return 时长指定时间段的结束时长 单位s
     */
    public float getTrimEnd() {
        return mTrimEnd;
    }

    public MediaObject setTimeRange(float trimStart, float trimEnd) {
        // Both ends are capped at the intrinsic duration but not ordered. With 10 s of source,
        // setTimeRange(2, 12) stores 2..10, while setTimeRange(6, 4) is kept as given.
        mTrimStart = Math.min(getIntrinsicDuration(), trimStart);
        mTrimEnd = Math.min(getIntrinsicDuration(), trimEnd);
        updateSpeedCurveData();
        return this;
    }

    /**
     * 设置插入的源段在主线上的时间信息
     *
     * @param timelineFrom 起始时间s
     * @param timelineTo   结束时间s
     * @return MediaObject
     */
    public MediaObject setTimelineRange(float timelineFrom, float timelineTo) {
        mTimelineFrom = timelineFrom;
        mTimelineTo = timelineTo;
        float len = timelineTo - timelineFrom;
        // For an image, a positive span becomes its duration; for example, a range of 5..9 gives a
        // still image 0..4 s. For a video, only the curve-speed duration is recomputed.
        if (mMediaType == MediaType.MEDIA_IMAGE_TYPE) {
            if (len > 0f)
                setIntrinsicDuration(len);
        } else if (mMediaType == MediaType.MEDIA_VIDEO_TYPE) {
            updateSpeedCurveData();
        }
        return this;
    }

    /**
     * Gets the alpha value.
     *
     * @return the alpha val
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Sets the alpha.
     *
     * @param alpha the new alpha
     * @return this
     */
    public MediaObject setAlpha(float alpha) {
        // Clamped to 0..1, so 1.3 becomes 1.0. It is then pushed into the child group, unless flag
        // 8 is set on it, or else into the single bound image or each image in the bound list.
        mAlpha = Math.min(1.0f, Math.max(0.0f, alpha));
        MGroup group = getInternalObj().getChildGroup();
        if (group != null) {
            if (!group.hasFlags(8L)) {
                MediaUtils.applyAlpha(this, group);
                refreshMosaic(true, false);
                group.invalidate();
            }
        } else if (mBindedImageObject != null) {
            MediaUtils.applyAlpha(this, mBindedImageObject);
            mBindedImageObject.setDirty(true);
        } else if (mBindedImageList != null) {
            for (int i = 0, size = mBindedImageList.size(); i < size; i++) {
                ImageObject k = mBindedImageList.get(i);
                MediaUtils.applyAlpha(this, k);
                k.setDirty(true);
            }
        }
        return this;
    }

    /**
     * Add or remove an extra effect info.
     *
     * @param extraEffectInfos the list of effect info
     */
    public void setEffectInfos(ArrayList<EffectInfo> extraEffectInfos) {
        // The stored list is emptied first. The requested list, the stored list and the single
        // bound image are then handed to the internal helper together.
        if (mEffectInfos == null)
            mEffectInfos = new ArrayList<>();
        else
            mEffectInfos.clear();
        getInternalObj().applyEffects(extraEffectInfos, mEffectInfos, mBindedImageObject);
    }

    public ArrayList<EffectInfo> getEffectInfos() {
        // A new list each time, so callers cannot change the stored effects through it.
        ArrayList<EffectInfo> l = new ArrayList<>();
        if (mEffectInfos != null)
            l.addAll(mEffectInfos);
        return l;
    }

    public float getApulsatorDB() {
        return mApulsatorDB;
    }

    public void setApulsatorDB(float apulsatorDB) {
        // Reapplied immediately to a bound video through applyAudioParam.
        mApulsatorDB = apulsatorDB;
        applyAudioParam();
    }

    public float[] getGainEQ() {
        return mGainEQ;
    }

    public int[] getSampleEQ() {
        return mSampleEQ;
    }

    public float getAudioFadeOut() {
        return mAudioFadeOut;
    }

    public void setAudioFadeIn(float audioFadeIn) {
        mAudioFadeIn = audioFadeIn;
        // Both fade values are sent together in milliseconds, so setting one re-sends the other
        // unchanged.
        if (mBindedImageObject instanceof VideoObject) {
            ((VideoObject) mBindedImageObject).setAudioFade(MiscUtils.s2ms(mAudioFadeIn), MiscUtils.s2ms(mAudioFadeOut));
            mBindedImageObject.setDirty(true);
        }
    }

    public void setAudioFadeOut(float audioFadeOut) {
        mAudioFadeOut = audioFadeOut;
        if (mBindedImageObject instanceof VideoObject) {
            ((VideoObject) mBindedImageObject).setAudioFade(MiscUtils.s2ms(mAudioFadeIn), MiscUtils.s2ms(mAudioFadeOut));
            mBindedImageObject.setDirty(true);
        }
    }

    public float getAudioFadeIn() {
        return mAudioFadeIn;
    }

    /**
     * Sets the audio mute.
     *
     * @param audioMute the new audio mute
     * @return this
     */
    public MediaObject setAudioMute(boolean audioMute) {
        mAudioMute = audioMute;
        return this;
    }

    /**
     * Gets the speed.
     *
     * @return the speed
     */
    public float getSpeed() {
        return mSpeed;
    }

    /**
     * Gets the video height in code.
     *
     * @return the code height
     */
    public int getHeightInternal() {
        return mHeight;
    }

    /**
     * Gets the video height with the original angle applied.
     *
     * @return the height
     */
    public int getHeight() {
        // For a source rotated by 90 or 270, the stored sides are swapped. A stored 1920x1080 with
        // mOriginalAngle 90 reports a height of 1920.
        return (mOriginalAngle % 180 == 0) ? mHeight : mWidth;
    }

    /**
     * Gets the video width in code.
     *
     * @return the code width
     */
    public int getWidthInternal() {
        return mWidth;
    }

    /**
     * Gets the video width with the original angle applied.
     *
     * @return the width
     */
    public int getWidth() {
        // Mirrors getHeight: the same 1920x1080 source rotated by 90 reports a width of 1080.
        return (mOriginalAngle % 180 == 0) ? mWidth : mHeight;
    }

    /**
     * Sets the speed.
     *
     * @param speed the new speed
     * @return this
     */
    public MediaObject setSpeed(float speed) {
        return setSpeed(speed, false);
    }

    /**
     * Sets the speed.
     *
     * @param speed          the new speed
     * @param speedHoldPitch keep the pitch or not
     * @return this
     */
    public MediaObject setSpeed(float speed, boolean speedHoldPitch) {

        // A constant speed discards any speed curve. Its cached duration is zeroed so getDuration
        // goes back to dividing by mSpeed.
        getInternalObj().setDirty(true);
        mSpeed = speed;
        mSpeedHoldPitch = speedHoldPitch;
        mSpeedCurvePoints = null;
        mDurationCurveSpeed = 0f;
        return this;
    }

    public boolean getSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    /**
     * 曲线变速，仅对视频和动图有效.
     *
     * @param points {@link SpeedCurvePoint#timeFactor} must be in [0,1]
     * @return this
     */
    public MediaObject setSpeed(List<SpeedCurvePoint> points) {
        // Still images are ignored. A single timeFactor outside [0,1] rejects the whole list and
        // also clears any earlier curve.
        if ((getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                || isMotionImage()) {

            if (points != null && points.size() > 0) {
                for (SpeedCurvePoint p : points) {
                    if (p.timeFactor < 0 || p.timeFactor > 1) {
                        mSpeedCurvePoints = null;
                        return this;
                    }
                }
                // The list is copied, so later changes to the caller's list do not reach this
                // object.
                mSpeedCurvePoints = new ArrayList<>(points);
            } else {
                mSpeedCurvePoints = null;
            }
            updateSpeedCurveData();

        }
        return this;
    }

    /**
     * 曲线变速，不检查媒体类型.
     *
     * @param points {@link SpeedCurvePoint#timeFactor} must be in [0,1]
     */
    public void setCurveSpeed(List<SpeedCurvePoint> points) {
        // Same checks as setSpeed(List), but it is applied whatever the media type is.
        if (points != null && points.size() > 0) {
            for (SpeedCurvePoint p : points) {
                if (p.timeFactor < 0 || p.timeFactor > 1) {
                    mSpeedCurvePoints = null;
                    return;
                }
            }
            mSpeedCurvePoints = new ArrayList<>(points);
        } else {
            mSpeedCurvePoints = null;
        }
        updateSpeedCurveData();
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        // A copy in both cases, and an empty list rather than null when there is no curve.
        if (mSpeedCurvePoints != null) {
            return new ArrayList<>(mSpeedCurvePoints);
        }
        return new ArrayList<>();
    }

    /**
     * Sets the show angle.
     *
     * @param angle the new angle
     * @return this
     */
    public MediaObject setShowAngle(int angle) {
        // With animation groups the raw angle is kept, so values such as 450 survive. Otherwise it
        // is folded into 0..359; for example, -90 becomes 270.
        if (mAnimGroupList != null && mAnimGroupList.size() > 0) {
            mShowAngle = angle;
        } else {
            mShowAngle = (angle + 360) % 360;
        }


        // The doodle is turned by the negated raw angle, not by the folded one.
        if (mDoodle != null)
            mDoodle.setAngle(-angle);

        return this;
    }

    /**
     * Gets the bitmap bytes.
     *
     * @return the bytes
     */
    public byte[] getBytes() {
        return mBytes;
    }

    /**
     * Gets the media path.
     *
     * @return the media path
     */
    public String getMediaPath() {
        return mMediaPath;
    }

    /**
     * Sets the tag, for app. app 用的标志
     *
     * @param tag the new tag
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Gets the tag.
     *
     * @return the tag
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * Gets line duration.
     *
     * @return the line duration
     */
    public float getLineDuration() {
        // Rounded half-up to 3 decimals through BigDecimal, which starts from the float's exact
        // binary value. A span of 2.0004 s gives 2.0.
        float duration = mTimelineTo - mTimelineFrom;
        return new BigDecimal(duration).setScale(3, BigDecimal.ROUND_HALF_UP)
                .floatValue();

    }

    /**
     * Gets start time in main track.
     *
     * @return start time s
     */
    public float getTimelineFrom() {
        return mTimelineFrom;
    }

    public float getTimelineTo() {
        return mTimelineTo;
    }

    /**
     * 遮罩素材
     *
     * @param maskObject
     */
    public MediaObject setMaskObject(MaskObject maskObject) {
        setMaskObject(maskObject, true);
        return this;
    }

    /**
     * The mask caption is moved onto the current child group. When apply is set, alpha is
     * reapplied to the bound image if the helper reports media type 2, and to the child group
     * otherwise.
     */
    public void setMaskObject(MaskObject maskObject, boolean apply) {
        mMaskObject = maskObject;
        if (mMaskObject != null && mMaskObject.getCaption() != null && getInternalObj() != null) {
            mMaskObject.getCaption().setChildGroup(getInternalObj().getChildGroup());
        }
        if (getInternalObj() != null && apply) {
            if (getInternalObj().getMediaType() == 2)
                MediaUtils.applyAlpha(this, getBindedImageObject());
            else
                MediaUtils.applyAlpha(this, getInternalObj().getChildGroup());
        }
    }

    /**
     * 遮罩素材参数
     */
    public MaskObject getMaskObject() {
        return mMaskObject;
    }

    public MediaObject setMattingStrokeObject(MattingStrokeObject mattingStrokeObject) {
        mMattingStrokeObject = mattingStrokeObject;
        applyFilterChangedForInternalObject();
        return this;
    }

    public MattingStrokeObject getMattingStrokeObject() {
        return mMattingStrokeObject;
    }

    /**
     * Sets mixFactor.The mixFactor of a video is 100 by default.
     *
     * @param leftVolume
     */
    public MediaObject setMixFactor(int leftVolume) {
        // The factor goes to the single bound video, to every video in the bound list, and to the
        // helper's volume; bound stills are skipped.
        mMixFactor = leftVolume;
        if (mBindedImageObject instanceof VideoObject) {
            ((VideoObject) mBindedImageObject).setFactor(mMixFactor);
        }
        if (mBindedImageList != null && mBindedImageList.size() > 0) {
            for (ImageObject o : mBindedImageList) {
                if (o instanceof VideoObject) {
                    ((VideoObject) o).setFactor(mMixFactor);
                }
            }
        }
        getInternalObj().setAudioVolume(mMixFactor);
        return this;
    }

    /**
     * @param mixFactorPoints
     */
    public MediaObject setMixFactorPoints(List<Music.MixFactorPoint> mixFactorPoints) {
        // The points are stored as a copy, then converted to bytes for each bound video and passed
        // to the helper as a list. Null clears the curve everywhere.
        if (mixFactorPoints == null)
            this.mMixFactorPoints = null;
        else
            this.mMixFactorPoints = new ArrayList<>(mixFactorPoints);
        if (mBindedImageObject instanceof VideoObject) {
            ((VideoObject) mBindedImageObject).setMixFactorCurve(MusicAudioObjectFactory.toMixFactorBytes(mMixFactorPoints));
        }
        if (mBindedImageList != null && mBindedImageList.size() > 0) {
            for (ImageObject o : mBindedImageList) {
                if (o instanceof VideoObject) {
                    ((VideoObject) o).setMixFactorCurve(MusicAudioObjectFactory.toMixFactorBytes(mMixFactorPoints));
                }
            }
        }
        getInternalObj().setVolumeCurve(mMixFactorPoints);
        return this;
    }

    public List<Music.MixFactorPoint> getMixFactorPoints() {
        return mMixFactorPoints;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    /**
     * 是否独立混音
     *
     * @param independentMixFactor
     * @return this
     */
    public MediaObject setIndependentMixFactor(boolean independentMixFactor) {
        mIndependentMixFactor = independentMixFactor;
        return this;
    }

    public boolean isIndependentMixFactor() {
        return mIndependentMixFactor;
    }

    /**
     * 美声效果，仅对视频有效
     *
     * @param type    美声类别
     * @param mEchoes 自定义回音效果内容值
     */
    public void setMusicFilterType(MusicFilterType type, float pitch, MusicReverbOption[] mEchoes,
                                   MusicReverbOption[] mReverbOptions) {
        // Anything other than a video is ignored. Only MUSIC_FILTER_CUSTOM keeps a caller pitch,
        // clamped to 0..1, together with the echo and reverb arrays; every other type resets the
        // pitch to 0.5 and leaves the arrays as they were.
        if ((getMediaType() == MediaType.MEDIA_VIDEO_TYPE)) {
            mMusicFilterType = type;
            if (type == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                mPitch = Math.min(1.0f, Math.max(0.0f, pitch));
                this.mEchoParam = mEchoes;
                this.mReverbParam = mReverbOptions;
            } else
                this.mPitch = 0.5f;
            applyAudioParam();
        }
    }


    /**
     * 美声效果
     *
     * @param type 美声类别
     */
    public void setMusicFilterType(MusicFilterType type) {
        // This passes a pitch of 0, which only matters for the custom type.
        setMusicFilterType(type, 0);
    }

    /**
     * 美声效果
     *
     * @param type  美声类别
     * @param pitch 自定义音调,仅当type为 {@link MusicFilterType#MUSIC_FILTER_CUSTOM}有效
     */
    public void setMusicFilterType(MusicFilterType type, float pitch) {
        setMusicFilterType(type, pitch, null, null);
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    /**
     * 降噪等级
     *
     * @param level 0～4
     * @return 等级无效时返回false
     */
    public boolean setMusicNsLevel(int level) {
        // Out-of-range levels are refused without changing anything. A valid level is stored for
        // any media type but is sent only to a bound video.
        if (level < 0 || level > 4)
            return false;
        mMusicNsLevel = (byte) level;

        if (getMediaType() != MediaType.MEDIA_VIDEO_TYPE)
            return true;


        if (mBindedImageObject != null) {
            ((VideoObject) mBindedImageObject).setNsLevel(mMusicNsLevel);
        }
        return true;
    }

    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }


    /**
     * Gets the echo params.
     *
     * @return the echoes
     */
    public MusicReverbOption[] getEchoParam() {
        return mEchoParam;
    }

    public MusicReverbOption[] getReverbParam() {
        return mReverbParam;
    }

    public void setFFmpegFilter(String aFilter) {
        mFFmpegFilter = aFilter;
        applyAudioParam();
    }

    public String getFFmpegFilter() {
        return mFFmpegFilter;
    }

    /**
     * Gets the song pitch.
     *
     * @return the song pitch
     */
    public float getPitch() {
        return mPitch;
    }

    public void setMusicFilter(int[] bandArray, float[] gainArray) {
        // The arrays are stored without copying. applyAudioParam uses them only when both are
        // non-null.
        mSampleEQ = bandArray;
        mGainEQ = gainArray;
        applyAudioParam();
    }

    /**
     * Sets the four corner points.
     *
     * @param lt the lt
     * @param rt the rt
     * @param lb the lb
     * @param rb the rb
     * @return this
     */
    public MediaObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // The corner objects are stored as given, not copied, and the object switches from
        // rectangle to corner mode.
        mLt = lt;
        mRt = rt;
        mLb = lb;
        mRb = rb;
        mShowByRectF = false;
        return this;
    }

    /**
     * Gets the four corner points.
     *
     * @param lt the lt
     * @param rt the rt
     * @param lb the lb
     * @param rb the rb
     * @return this
     */
    public MediaObject getShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {

        // Each corner the caller passes is overwritten only when that corner has been set, so
        // unset corners keep the caller's values.
        if (mLt != null) {
            lt.set(mLt);
        }
        if (mRt != null) {
            rt.set(mRt);
        }
        if (mLb != null) {
            lb.set(mLb);
        }
        if (mRb != null) {
            rb.set(mRb);
        }
        return this;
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

    public MediaObject setBackgroundFilterType(int type) {
        return setBackgroundFilterType(type, Float.NaN);
    }

    /**
     * 设置媒体源的背景效果，仅支持高斯模糊或暗化滤镜
     *
     * @param filterId          滤镜类型
     * @param backgroundOpacity 背景参数，0~1f范围
     * @return
     */
    public MediaObject setBackgroundFilterType(int filterId, float backgroundOpacity) {
        // Only the ids 65548 and 65547 are accepted; other ids are logged and change nothing. NaN
        // is stored as NaN, and any other parameter is clamped to 0..1, so 1.4 becomes 1.
        if (filterId == 65548 || filterId == 65547) {
            mBackgroundFilterType = filterId;
            if (Float.isNaN(backgroundOpacity))
                mBackgroundFilterParam = Float.NaN;
            else
                mBackgroundFilterParam = Math.min(1f, Math.max(backgroundOpacity, 0));
        } else {
            Log.e(TAG, "setBackgroundFilterType failed,only support FILTER_ID_GAUSSIAN_BLUR / FILTER_ID_DARK");
        }
        return this;
    }

    public int getBackgroundFilterType() {
        return mBackgroundFilterType;
    }

    public float getBackgroundFilterParam() {
        return mBackgroundFilterParam;
    }

    public MediaObject setBackgroundVisiable(boolean backgroundVisiable) {
        mBackgroundVisiable = backgroundVisiable;
        return this;
    }

    public boolean isBackgroundVisiable() {
        return mBackgroundVisiable;
    }

    public ExtMediaObject getInternalObj() {
        return mInternalObj;
    }

    /**
     * The media's place on the engine's timeline: without a scene its own group; in a scene, what
     * it adds to the scene's group (its child group, else its image).
     */
    @Override
    public VisualM getInsertAtImp() {
        if (mInternalObj.getScene() == null && mInternalObj.getGroup() != null) {
            return mInternalObj.getGroup();
        }
        MGroup childGroup = mInternalObj.getChildGroup();
        return childGroup != null ? childGroup : getBindedImageObject();
    }

    @Override
    public Object getBindObject() {
        return getInsertAtImp();
    }

    public boolean isBindScene() {
        return mInternalObj.getScene() != null;
    }

    public void setBindScene(Scene scene) {
        mInternalObj.setScene(scene);
    }

    public Scene getBindScene() {
        return mInternalObj.getScene();
    }

    public void setChildGroup(MGroup group) {
        if (mInternalObj != null) {
            mInternalObj.setChildGroup(group);
        }
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        mInternalObj.setDrawFrameListener(listener);
    }

    /**
     * set specify VisualFilterConfig.
     *
     * @param effectId the effect type
     * @param params   the params
     */
    @Override
    public void changeFilter(int effectId, float... params)
            throws InvalidArgumentException {
        initFilterList();
        final VisualFilterConfig filterConfig = new VisualFilterConfig(
                effectId, params);
        filterList.add(filterConfig);
        applyFilterChangedForInternalObject();
    }

    /**
     * set special VisualFilterConfig.
     *
     * @param bean the specify VisualFilterConfig
     */
    @Override
    public void changeFilter(final VisualFilterConfig bean)
            throws InvalidArgumentException {
        initFilterList();
        if (bean != null)
            filterList.add(bean);
        applyFilterChangedForInternalObject();
    }

    @Override
    public void changeFilterList(List<VisualFilterConfig> beans)
            throws InvalidArgumentException {
        initFilterList();
        if (beans != null) {
            for (int i = 0, size = beans.size(); i < size; i++) {
                VisualFilterConfig config = beans.get(i);
                if (config != null)
                    filterList.add(config);
            }
        }
        applyFilterChangedForInternalObject();
    }

    @Override
    public List<VisualFilterConfig> getFilterList() {
        // The live list is returned, and it is created empty on first use, so the result is never
        // null.
        if (filterList == null)
            initFilterList();
        return filterList;
    }

    public void setFilterConfigKeyFrames(List<VisualFilterConfigKeyFrame> filterConfigKeyFrames) {
        // Stored as given, with no copy, and reapplied through the filter path.
        mFilterConfigKeyFrames = filterConfigKeyFrames;
        applyFilterChangedForInternalObject();
    }

    public List<VisualFilterConfigKeyFrame> getFilterConfigKeyFrames() {
        return mFilterConfigKeyFrames;
    }

    public void setBlurConfig(VisualFilterConfig.BlurConfig blurConfig) {
        mBlurConfig = blurConfig;
        // Setting a blur or chroma key also switches blending on; clearing it leaves blending as
        // it was.
        if (blurConfig != null) {
            setBlendEnabled(true);
        }
        applyFilterChangedForInternalObject();
    }

    public VisualFilterConfig.BlurConfig getBlurConfig() {
        return mBlurConfig;
    }

    public void setChromaKey(VisualFilterConfig.ChromaKey chromaKey) {
        mChromaKey = chromaKey;
        if (chromaKey != null) {
            setBlendEnabled(true);
        }
        applyFilterChangedForInternalObject();
    }

    public VisualFilterConfig.ChromaKey getChromaKey() {
        return mChromaKey;
    }

    public void setPanoramaConfig(VisualFilterConfig.Panorama panoramaConfig) {
        mPanoramaConfig = panoramaConfig;
        applyFilterChangedForInternalObject();
    }

    public VisualFilterConfig.Panorama getPanoramaConfig() {
        return mPanoramaConfig;
    }

    public void setShakeConfig(VisualFilterConfig.AntiShake shakeConfig) {
        mShakeConfig = shakeConfig;
        applyFilterChangedForInternalObject();
    }

    public VisualFilterConfig.AntiShake getShakeConfig() {
        return mShakeConfig;
    }

    /**
     * 设置HDR图片，仅对图片有效
     */
    public void setHDR(String hdrPath, float hdr) {
        // Only images accept these values; calls on other media are logged and ignored.
        if (getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mHDRPath = hdrPath;
            mHDR = hdr;
        } else {
            Log.e(TAG, "HDR path invalid.");
        }
    }

    public float getHDR() {
        return mHDR;
    }

    public String getHDRPath() {
        return mHDRPath;
    }

    /**
     * 设置超清图片，仅对图片有效
     */
    public void setFog(String fogPath, float fog) {
        if (getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mFogPath = fogPath;
            mFog = fog;
        } else {
            Log.e(TAG, "Fog path invalid.");
        }
    }

    public float getFog() {
        return mFog;
    }

    public String getFogPath() {
        return mFogPath;
    }

    public float getDisAspectRatio(float defaultRatio) {
        float ret;
        // The show rect wins unless it is empty or exactly 1x1. Otherwise the clip rect is used,
        // then the rotated source size, then defaultRatio. For example, a 1920x1080 clip rect
        // gives 1.78.
        if (!mShowRectF.isEmpty() && (mShowRectF.width() != mShowRectF.height() || mShowRectF.width() != 1)) {
            return MediaUtils.roundFloat(mShowRectF.width() / mShowRectF.height(), 2);
        } else if (!mClipRect.isEmpty()) {
            ret = mClipRect.width() / (mClipRect.height() + 0f);
        } else {
            if (getWidth() == 0 || getHeight() == 0) {
                ret = defaultRatio;
            } else {
                // With a user angle of 90 or 270 the ratio is inverted; for example, 1920x1080
                // gives 0.56.
                ret = getAngle() % 180 != 0
                        ? getHeight() / (float) getWidth()
                        : getWidth() / (float) getHeight();
            }
        }
        return MediaUtils.roundFloat(ret, 2);
    }

    /**
     * 显示的宽高比，横屏旋转时取倒数
     *
     * @return 宽/高
     */
    public float getShowAsp() {
        float f = getSrcAsp();
        // Assumes getHeight is non-zero, as it is after a successful construction.
        if (checkIsLandRotate()) {
            f = 1f / f;
        }
        return f;
    }

    /**
     * 检测当前角度是否为横屏旋转
     *
     * @return
     */
    public boolean checkIsLandRotate() {
        // An angle counts as landscape rotation within 45 degrees of 90 or 270. For example, 90
        // and 300 give true and 180 gives false; a raw -90 gives false because Java keeps the sign
        // of the remainder.
        int aa = getShowAngle() % 360;
        if (Math.abs(aa - 90) > 45) {
            aa -= 270;
            if (Math.abs(aa) > 45)
                return false;
        }
        return true;
    }

    public float getSrcAsp() {
        return getWidth() / (float) getHeight();
    }

    /**
     * 返回设置过的涂鸦Doodle
     *
     * @return Doodle
     */
    public Doodle getDoodle() {
        return mDoodle;
    }

    public void setDoodle(Doodle doodle) {
        mDoodle = doodle;
    }

    public float getDuration() {
        // A curve takes precedence over the constant speed. Otherwise, for example, a trim of 2..8
        // s at speed 2 lasts 3 s.
        if (mSpeedCurvePoints != null && mSpeedCurvePoints.size() > 0) {
            return mDurationCurveSpeed;
        }
        return getDurationNoneSpeed() / mSpeed;
    }

    /**
     * 媒体对象未变速时的时长，图片返回固有时长
     *
     * @return s
     */
    public float getDurationNoneSpeed() {
        if (getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            return getIntrinsicDuration();
        }
        // A non-positive or NaN trim span, as for a still image whose trim end is 0, falls back to
        // the intrinsic duration.
        float d = mTrimEnd - mTrimStart;
        if (Float.isNaN(d) || d <= 0) {
            return getIntrinsicDuration();
        }

        return d;
    }

    /**
     * 当前播放位置，非视频或未绑定时返回NaN
     *
     * @return s
     */
    public float getCurrentPosition() {
        // NaN means there is no bound video to ask.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE && mBindedImageObject instanceof VideoObject) {
            return ((VideoObject) mBindedImageObject).getSeconds();
        }
        return Float.NaN;
    }

    /**
     * 当前播放速度，非视频或未绑定时返回NaN
     */
    public float getCurrentReplaySpeed() {
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE && mBindedImageObject instanceof VideoObject) {
            return ((VideoObject) mBindedImageObject).getSpeed();
        }
        return Float.NaN;
    }

    @Override
    public boolean existsAnimation() {
        return mSimpleAnimationHashMap != null && mSimpleAnimationHashMap.size() > 0;
    }

    @Override
    public SimpleAnimation getAnimation(@AnimationType int type) {
        return mSimpleAnimationHashMap.get(type);
    }

    public boolean hasScreenAnimation() {
        if (existsAnimation()) {
            // Only the two supported types are checked; either one with its screen flag set is
            // enough.
            SimpleAnimation animation = getAnimation(1);
            if (animation != null && animation.isScreen()) {
                return true;
            }
            SimpleAnimation otherAnimation = getAnimation(2);
            return otherAnimation != null && otherAnimation.isScreen();
        }
        return false;
    }

    public MediaObject setAnimation(@AnimationType int type, int animationId, float duration) {
        return setAnimation(type, animationId, false, 0, duration);
    }

    public MediaObject setAnimation(@AnimationType int type, int animationId, float start, float end) {
        return setAnimation(type, animationId, false, start, end);
    }

    public MediaObject setAnimation(@AnimationType int type, IAnimation animation, float duration) {
        return setAnimation(type, animation.getId(), animation.isApplyScreen(), 0, duration);
    }

    public MediaObject setAnimation(@AnimationType int type, int animationId, boolean isScreen, float duration) {
        return setAnimation(type, animationId, isScreen, 0, duration);
    }

    /**
     * animationId不大于0时移除该类型的动画
     */
    private MediaObject setAnimation(@AnimationType int type, int animationId, boolean isScreen, float start,
                                     float end) {
        // Types other than 1 and 2 are logged and ignored. An id of 0 or less removes that type,
        // and a non-positive span is logged and rejected. For example, duration 0.5 becomes start
        // 0 and end 0.5.
        if (type != 1 && type != 2) {
            Log.w(TAG, "Set invalid animation, unsupport type:" + type);
            return this;
        }
        if (animationId <= 0) {
            mSimpleAnimationHashMap.remove(Integer.valueOf(type));
        } else if (end - start > 0) {
            mSimpleAnimationHashMap.put(type, new SimpleAnimation(animationId, start, end, isScreen));
        } else {
            Log.w(TAG, "Set invalid animation ");
        }
        return this;
    }

    public MediaObject setAnimationList(List<AnimationObject> list) {
        // Any existing groups are replaced; a non-empty list becomes the one and only group.
        clearAnimationGroup();
        if (list != null && list.size() > 0) {
            mAnimGroupList.add(new AnimationGroup(list));
        }
        return this;
    }

    public void refresh() {
        refresh(true);
    }

    public void refresh(boolean force) {
        // The mask text timing and doodle are updated first, then all bindings are refreshed with
        // the given force flag.
        refreshMask();
        refreshMosaic(true, false);
        MediaRefreshUtils.refresh(this, mBindedImageObject, mBindedImageList, force);
    }

    public void refresh(MediaRefreshType type) {
        // POSITION updates only the bounds and redraws the doodle without new content. FILTER and
        // TIMELINE refresh content plus their own part. Any other value, including null, does a
        // full forced refresh.
        if (type == MediaRefreshType.POSITION) {
            refreshMosaic(false, false);
            MediaRefreshUtils.refreshBounds(this, mBindedImageObject, mBindedImageList);
        } else if (type == MediaRefreshType.FILTER) {
            refreshMosaic(true, false);
            MediaRefreshUtils.refresh(this, mBindedImageObject, mBindedImageList, false);
        } else if (type == MediaRefreshType.TIMELINE) {
            refreshMosaic(true, false);
            MediaRefreshUtils.refreshTiming(this, mBindedImageObject, mBindedImageList);
        } else {
            refresh();
        }
    }

    /**
     * 按绑定对象的时间线刷新遮罩文字的时间
     */
    public void refreshMask() {
        if (mMaskObject != null) {
            M m = mInternalObj.getGroup();
            // Without a group on the helper, the mask text keeps its old times. The group's times
            // are converted from milliseconds to seconds.
            if (m != null) {
                mMaskObject.refreshTextTime(MiscUtils.ms2s(m.getTimelineStart()), MiscUtils.ms2s(m.getTimelineEnd()));
            }
        }
    }

    /**
     * 将媒体文件复制到草稿目录并返回引用新路径的副本；文件已在该目录中时仅返回副本，目录不存在时返回null
     *
     * @param draftDir 草稿目录
     */
    public MediaObject moveToDraft(String draftDir) {
        if (FileUtils.isExist(draftDir)) {
            // A plain substring test decides whether the file is already in the draft folder. A
            // URI is first resolved to a file path, and the copy keeps the source's file name.
            if (mMediaPath != null && !mMediaPath.contains(draftDir)) {
                File src;
                File dst;
                if (UriUtils.isUri(mMediaPath)) {
                    Uri uri = Uri.parse(mMediaPath);
                    String path = MediaUtils.queryFilePath(ContextUtils.getContext(), uri, null, null);
                    src = new File(path);
                    dst = new File(draftDir, src.getName());
                } else {
                    src = new File(mMediaPath);
                    dst = new File(draftDir, src.getName());
                }
                FileUtils.syncCopyFile(src, dst, null);
                // Only the returned copy points at the new file; this object keeps its old path.
                MediaObject object = copy();
                object.mMediaPath = dst.getAbsolutePath();
                return object;
            }
            return copy();
        }
        return null;
    }

    @Override
    public String toString() {
        return "MediaObject{" +
                "hash='" + hashCode() + '\'' +
                ", mMediaPath='" + mMediaPath + '\'' +
                " mFlipType=" + mFlipType +
                ", mShowRectF=" + mShowRectF +
                ", mClipRect=" + mClipRect +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mId=" + mId +
                ", mShowByRectF=" + mShowByRectF +
                ", getWidth()=" + getWidth() +
                ", getHeight()=" + getHeight() +
                ", mEffectInfos=" + mEffectInfos +
                '}';
    }

    /**
     * Kept only for the deprecated blend setters and getters.
     */
    @Deprecated
    public enum BlendEquationMode {
        EQUATION_GL_FUNC_ADD
    }

    @Deprecated
    public enum BlendFactorType {
        BLEND_GL_ZERO, BLEND_GL_ONE, BLEND_GL_SRC_ALPHA, BLEND_GL_ONE_MINUS_SRC_ALPHA
    }

}
