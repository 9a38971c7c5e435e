/*
 * Base for filter settings: an id picks the filter, a float or an integer default value gives its
 * strength, an optional file path names a filter file, and fourteen colour adjustments start as
 * NaN to mark them unset. Setters return this for chaining, and resetParams puts the adjustments
 * back to NaN. isValid tells whether the settings change anything at all, and subclasses supply
 * the Parcelable writing.
 */
package com.alvaza.models;

import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The values a visual filter shares with its key frames: an id, a default (strength) value, a
 * filter file and the colour adjustments. An adjustment holding NaN is unset and is not sent.
 */
public abstract class BaseVisualFilterConfig implements Parcelable {
    protected int mId;
    /**
     * NaN means no float default was given; the int constructor and setDefaultValue(int) leave it
     * at NaN.
     */
    protected float mDefaultValue = Float.NaN;
    /**
     * Kept apart from mDefaultValue, so the float and integer defaults can both be set at once;
     * setDefaultValue(5) picks the int overload and writes here, setDefaultValue(5f) writes the
     * float one.
     */
    protected int mDefaultIntegerValue;
    protected String mFilterFilePath;
    /**
     * Each adjustment starts as NaN, the unset mark; 0 counts as set, though isValid treats it as
     * doing nothing.
     */
    protected float mBrightness = Float.NaN;
    protected float mExposure = Float.NaN;
    protected float mContrast = Float.NaN;
    protected float mSaturation = Float.NaN;
    protected float mVibrance = Float.NaN;
    protected float mTemperature = Float.NaN;
    protected float mSharpenValue = Float.NaN;
    protected float mFeatherX = Float.NaN;
    protected float mTintValue = Float.NaN;
    protected float mHighlightsValue = Float.NaN;
    protected float mShadowsValue = Float.NaN;
    protected float mGraininess = Float.NaN;
    protected float mLightSensation = Float.NaN;
    protected float mFade = Float.NaN;

    protected BaseVisualFilterConfig() {
    }

    protected BaseVisualFilterConfig(int id) {
        mId = id;
    }

    protected BaseVisualFilterConfig(int id, int defaultValue) {
        mId = id;
        mDefaultIntegerValue = defaultValue;
    }

    protected BaseVisualFilterConfig(int id, float defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }

    /**
     * The first value, if any, is the default (strength) value.
     */
    protected BaseVisualFilterConfig(int id, float[] values) {
        mId = id;
        // A null or empty array leaves the default at NaN; values past the first are not used
        // here.
        if (values != null && values.length > 0) {
            mDefaultValue = values[0];
        }
    }

    protected BaseVisualFilterConfig(int id, float brightness, float exposure, float contrast,
                                     float saturation, float temperature) {
        // The five adjustments given are stored as they come, NaN included; the other nine stay
        // unset.
        mId = id;
        mBrightness = brightness;
        mExposure = exposure;
        mContrast = contrast;
        mSaturation = saturation;
        mTemperature = temperature;
    }

    protected BaseVisualFilterConfig(int id, String filterFilePath) {
        mId = id;
        mFilterFilePath = filterFilePath;
    }

    /**
     * A filter file alone is a lookup table.
     */
    protected BaseVisualFilterConfig(String filterFilePath) {
        // A file path with no id is treated as a lookup-table filter.
        this(VisualFilterConfig.FILTER_ID_LOOKUP, filterFilePath);
    }

    public int getId() {
        return mId;
    }

    public float getDefaultValue() {
        return mDefaultValue;
    }

    public int getDefaultIntegerValue() {
        return mDefaultIntegerValue;
    }

    public String getFilterFilePath() {
        return mFilterFilePath;
    }

    public float getBrightness() {
        return mBrightness;
    }

    public float getExposure() {
        return mExposure;
    }

    public float getContrast() {
        return mContrast;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public float getVibrance() {
        return mVibrance;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public float getSharpen() {
        return mSharpenValue;
    }

    public float getFeatherX() {
        return mFeatherX;
    }

    public float getTint() {
        return mTintValue;
    }

    public float getHighlights() {
        return mHighlightsValue;
    }

    public float getShadows() {
        return mShadowsValue;
    }

    public float getGraininess() {
        return mGraininess;
    }

    public float getLightSensation() {
        return mLightSensation;
    }

    public float getFade() {
        return mFade;
    }

    public BaseVisualFilterConfig setId(int id) {
        mId = id;
        return this;
    }

    public BaseVisualFilterConfig setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
        return this;
    }

    public BaseVisualFilterConfig setDefaultValue(int defaultValue) {
        mDefaultIntegerValue = defaultValue;
        return this;
    }

    public BaseVisualFilterConfig setFilterFilePath(String filterFilePath) {
        mFilterFilePath = filterFilePath;
        return this;
    }

    public BaseVisualFilterConfig setBrightness(float brightness) {
        mBrightness = brightness;
        return this;
    }

    public BaseVisualFilterConfig setExposure(float exposure) {
        mExposure = exposure;
        return this;
    }

    public BaseVisualFilterConfig setContrast(float contrast) {
        mContrast = contrast;
        return this;
    }

    public BaseVisualFilterConfig setSaturation(float saturation) {
        mSaturation = saturation;
        return this;
    }

    public BaseVisualFilterConfig setVibrance(float vibrance) {
        mVibrance = vibrance;
        return this;
    }

    public BaseVisualFilterConfig setTemperature(float temperature) {
        mTemperature = temperature;
        return this;
    }

    /**
     * The white balance is the colour temperature.
     */
    @Deprecated
    public BaseVisualFilterConfig setWhiteBalance(float whiteBalance) {
        // Kept as an alias: it writes the same field as setTemperature.
        return setTemperature(whiteBalance);
    }

    public BaseVisualFilterConfig setSharpen(float sharpen) {
        mSharpenValue = sharpen;
        return this;
    }

    public BaseVisualFilterConfig setFeatherX(float featherX) {
        mFeatherX = featherX;
        return this;
    }

    public BaseVisualFilterConfig setTint(float tint) {
        mTintValue = tint;
        return this;
    }

    public BaseVisualFilterConfig setHighlights(float highlights) {
        mHighlightsValue = highlights;
        return this;
    }

    public BaseVisualFilterConfig setShadows(float shadows) {
        mShadowsValue = shadows;
        return this;
    }

    public BaseVisualFilterConfig setGraininess(float graininess) {
        mGraininess = graininess;
        return this;
    }

    public BaseVisualFilterConfig setLightSensation(float lightSensation) {
        mLightSensation = lightSensation;
        return this;
    }

    public BaseVisualFilterConfig setFade(float fade) {
        mFade = fade;
        return this;
    }

    /**
     * Unsets every adjustment; the id and the filter file stay.
     */
    public void resetParams() {
        // Chained assignments set each listed field to NaN; the default values, the id and the
        // file path are left as they are.
        mBrightness = mExposure = mContrast = mSaturation = mVibrance = mTemperature = Float.NaN;
        mSharpenValue = mFeatherX = mTintValue = mHighlightsValue = mShadowsValue = Float.NaN;
        mGraininess = mLightSensation = mFade = Float.NaN;
    }

    /**
     * A filter does something when it has an id or a filter file, or an adjustment away from 0.
     */
    public boolean isValid() {
        // A non-normal id or any non-empty file path makes the config valid at once, whatever the
        // adjustments hold.
        if (mId != VisualFilterConfig.FILTER_ID_NORMAL || !TextUtils.isEmpty(mFilterFilePath)) {
            return true;
        }
        // Otherwise an adjustment must be both set and non-zero: brightness 0.3 makes it valid,
        // brightness 0 or NaN does not. The default values are not looked at.
        for (float v : new float[]{mBrightness, mExposure, mContrast, mSaturation, mVibrance,
                mTemperature, mSharpenValue, mFeatherX, mTintValue, mHighlightsValue,
                mShadowsValue, mGraininess, mLightSensation, mFade}) {
            if (!Float.isNaN(v) && v != 0f) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints only some fields; exposure, vibrance and the rest are left out.
        return "id=" + mId + ", default=" + mDefaultValue + ", path=" + mFilterFilePath
                + ", brightness=" + mBrightness + ", contrast=" + mContrast
                + ", saturation=" + mSaturation + ", temperature=" + mTemperature;
    }
}
