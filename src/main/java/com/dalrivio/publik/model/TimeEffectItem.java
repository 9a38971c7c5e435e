package com.dalrivio.publik.model;

import android.content.Context;

import com.alvaza.models.EffectType;

/**
 * The video's one time effect (slow, repeat or reverse) and its span (s); NONE when there is none.
 */
public class TimeEffectItem {
    private EffectType mType = EffectType.NONE;
    private float mStartTime, mEndTime;

    public TimeEffectItem(Context context) {
    }

    public EffectType getType() {
        return mType;
    }

    public void setType(EffectType type) {
        mType = type;
    }

    public float getStartTime() {
        return mStartTime;
    }

    public void setStartTime(float startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(float endTime) {
        mEndTime = endTime;
    }

    public float getDuration() {
        return mEndTime - mStartTime;
    }

    float getEndTime() {
        return mEndTime;
    }
}
