package com.dalrivio.publik.model;

import com.alvaza.models.EffectType;

/**
 * An effect as the effects panel's timeline shows it: the registered filter, its span (s), its colour and the id of
 * its rect on the timeline (nId).
 */
public class FilterEffectItem {
    private final int mFilterId;
    private final String mUrl;
    private float mStartTime, mEndTime;
    private final int mColor;
    private final int mNId;
    private String mName;
    private String mEffectType;
    private EffectType mType = EffectType.NONE;

    public FilterEffectItem(int filterId, String url, float startTime, float endTime, int color, int nId) {
        mFilterId = filterId;
        mUrl = url;
        mStartTime = startTime;
        mEndTime = endTime;
        mColor = color;
        mNId = nId;
    }

    public int getFilterId() {
        return mFilterId;
    }

    public String getUrl() {
        return mUrl;
    }

    public float getStartTime() {
        return mStartTime;
    }

    public void setStartTime(float startTime) {
        mStartTime = startTime;
    }

    public float getEndTime() {
        return mEndTime;
    }

    public void setEndTime(float endTime) {
        mEndTime = endTime;
    }

    public int getColor() {
        return mColor;
    }

    public int getNId() {
        return mNId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The effect's category (the server's type).
     */
    public String getEffectType() {
        return mEffectType;
    }

    public void setEffectType(String effectType) {
        mEffectType = effectType;
    }

    public EffectType getType() {
        return mType;
    }

    public void setType(EffectType type) {
        mType = type;
    }
}
