package com.alvaza.models;

import android.graphics.Color;

/**
 * A video blended over the timeline (an MV effect): as a mask, by chroma key, or in screen mode,
 * from one time to another (seconds).
 */
public class BlendEffectObject {

    public enum EffectObjectType {
        MASK,
        CHROMA,
        SCREEN
    }

    /**
     * How a mask video holds its picture and its mask: side by side, or top and bottom.
     */
    public enum EffectMaskClipType {
        MASK_CLIP_LR,
        MASK_CLIP_TB
    }

    private final String mMediaPath;
    private final EffectObjectType mType;
    private final EffectMaskClipType mMaskClipType;
    private int mChromaColor = Color.GREEN;
    private float mTimelineFrom, mTimelineTo;
    private float mTrimStart, mTrimEnd;
    private boolean mForceSWDecoder;
    private boolean mRepeat;
    private boolean mVisibility = true;
    private String mFilterType;
    private String mMaskMediaPath;

    public BlendEffectObject(String mediaPath, EffectObjectType type) {
        this(mediaPath, type, EffectMaskClipType.MASK_CLIP_LR);
    }

    public BlendEffectObject(String mediaPath, EffectObjectType type, EffectMaskClipType maskClipType) {
        mMediaPath = mediaPath;
        mType = type;
        mMaskClipType = maskClipType;
    }

    public String getMediaPath() {
        return mMediaPath;
    }

    public EffectObjectType getEffectObjectType() {
        return mType;
    }

    public EffectMaskClipType getMaskClipType() {
        return mMaskClipType;
    }

    /**
     * The colour keyed out in CHROMA mode.
     */
    public void setChromaColor(int color) {
        mChromaColor = color;
    }

    public int getChromaColor() {
        return mChromaColor;
    }

    public void setTimelineRange(float timelineFrom, float timelineTo) {
        mTimelineFrom = Math.max(0, timelineFrom);
        mTimelineTo = Math.max(mTimelineFrom, timelineTo);
    }

    public float getTimelineFrom() {
        return mTimelineFrom;
    }

    public float getTimelineTo() {
        return mTimelineTo;
    }

    /**
     * Seconds the effect lasts on the timeline.
     */
    public float getDuration() {
        return mTimelineTo - mTimelineFrom;
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    public void setForceSWDecoder(boolean force) {
        mForceSWDecoder = force;
    }

    public boolean isForceSWDecoder() {
        return mForceSWDecoder;
    }

    public boolean isRepeat() {
        return mRepeat;
    }

    public void setVisibility(boolean visibility) {
        mVisibility = visibility;
    }

    public boolean isVisibility() {
        return mVisibility;
    }

    public String getFilterType() {
        return mFilterType;
    }

    public String getMaskMediaPath() {
        return mMaskMediaPath;
    }
}
