/*
 * Holds one clip's filter choice and colour adjustment values, and writes them to and reads them
 * from a Parcel field by field in a fixed order. Callers change values through plain setters.
 * reset() zeroes the adjustments and keeps the filter fields. copy() builds a second instance and
 * runs the HSL, highlight/shadow and RGB configs through their own copy() rather than sharing the
 * references.
 */
package com.pelvovik.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.VisualFilterConfig;

/**
 * 一段媒体的滤镜与调色参数：滤镜（分类、序号、资源、lookup）与各项调节值（0 为不调），
 * 加上 HSL、高光阴影、RGB 曲线
 */
public class IMediaParamImp implements Parcelable {

    /**
     * These are the filter identity fields: mTypeId, mFilterIndex, mResourceId and mLookupConfig.
     * mFilterIndex starts at -1 rather than 0, and reset() leaves all four untouched.
     */
    private String mTypeId;
    private int mFilterIndex = -1;
    private String mResourceId;
    private VisualFilterConfig mLookupConfig;
    /**
     * These are the adjustment values. Each defaults to 0, and reset() sets each back to 0,
     * together with mVignetteId.
     */
    private int mVignetteId;
    private float mBrightness;
    private float mContrast;
    private float mSaturation;
    private float mSharpen;
    private float mTemperature;
    private float mTintValue;
    private float mHighlightsValue;
    private float mShadowsValue;
    private float mGraininess;
    private float mLightSensation;
    private float mFade;
    private float mExposure;
    private float mVignette;
    /**
     * A null nested config means that panel has no setting, and reset() nulls all three again.
     */
    private VisualFilterConfig.Hsl mHsl;
    private VisualFilterConfig.HighLightShadow mHsv;
    private VisualFilterConfig.RGB mRgb;
    /**
     * 美颜（拍摄的调色面板不设，为 null）
     */
    private VisualFilterConfig.SkinBeauty mBeauty;

    public IMediaParamImp() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. If one float were written
     * after mBrightness but not read here, mContrast would get that float and every later field
     * would get its neighbour's value.
     */
    protected IMediaParamImp(Parcel in) {
        mTypeId = in.readString();
        mFilterIndex = in.readInt();
        mResourceId = in.readString();
        // Each nested config is read with its own class loader, and a null written by
        // writeParcelable comes back as null.
        mLookupConfig = in.readParcelable(VisualFilterConfig.class.getClassLoader());
        mVignetteId = in.readInt();
        mBrightness = in.readFloat();
        mContrast = in.readFloat();
        mSaturation = in.readFloat();
        mSharpen = in.readFloat();
        mTemperature = in.readFloat();
        mTintValue = in.readFloat();
        mHighlightsValue = in.readFloat();
        mShadowsValue = in.readFloat();
        mGraininess = in.readFloat();
        mLightSensation = in.readFloat();
        mFade = in.readFloat();
        mExposure = in.readFloat();
        mVignette = in.readFloat();
        mHsl = in.readParcelable(VisualFilterConfig.Hsl.class.getClassLoader());
        mHsv = in.readParcelable(VisualFilterConfig.HighLightShadow.class.getClassLoader());
        mRgb = in.readParcelable(VisualFilterConfig.RGB.class.getClassLoader());
    }

    /**
     * The write order here is the format the Parcel constructor reads, so any new field has to be
     * added at the same position in both methods. The flags are passed on to the nested
     * parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTypeId);
        dest.writeInt(mFilterIndex);
        dest.writeString(mResourceId);
        dest.writeParcelable(mLookupConfig, flags);
        dest.writeInt(mVignetteId);
        dest.writeFloat(mBrightness);
        dest.writeFloat(mContrast);
        dest.writeFloat(mSaturation);
        dest.writeFloat(mSharpen);
        dest.writeFloat(mTemperature);
        dest.writeFloat(mTintValue);
        dest.writeFloat(mHighlightsValue);
        dest.writeFloat(mShadowsValue);
        dest.writeFloat(mGraininess);
        dest.writeFloat(mLightSensation);
        dest.writeFloat(mFade);
        dest.writeFloat(mExposure);
        dest.writeFloat(mVignette);
        dest.writeParcelable(mHsl, flags);
        dest.writeParcelable(mHsv, flags);
        dest.writeParcelable(mRgb, flags);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this creator to rebuild instances from a Parcel and to allocate arrays of
     * them.
     */
    public static final Creator<IMediaParamImp> CREATOR = new Creator<IMediaParamImp>() {
        @Override
        public IMediaParamImp createFromParcel(Parcel in) {
            return new IMediaParamImp(in);
        }

        @Override
        public IMediaParamImp[] newArray(int size) {
            return new IMediaParamImp[size];
        }
    };

    /**
     * 调色恢复默认（滤镜保留）
     */
    public void reset() {
        mBrightness = 0;
        mContrast = 0;
        mSaturation = 0;
        mSharpen = 0;
        mTemperature = 0;
        mTintValue = 0;
        mHighlightsValue = 0;
        mShadowsValue = 0;
        mGraininess = 0;
        mLightSensation = 0;
        mFade = 0;
        mExposure = 0;
        mVignette = 0;
        mVignetteId = 0;
        mHsl = null;
        mHsv = null;
        mRgb = null;
    }

    /**
     * Primitive and String fields are assigned directly. Each non-null nested config goes through
     * its own copy(), so the new instance is not handed the same nested references.
     */
    public IMediaParamImp copy() {
        IMediaParamImp imp = new IMediaParamImp();
        imp.mTypeId = mTypeId;
        imp.mFilterIndex = mFilterIndex;
        imp.mResourceId = mResourceId;
        imp.mLookupConfig = mLookupConfig == null ? null : mLookupConfig.copy();
        imp.mVignetteId = mVignetteId;
        imp.mBrightness = mBrightness;
        imp.mContrast = mContrast;
        imp.mSaturation = mSaturation;
        imp.mSharpen = mSharpen;
        imp.mTemperature = mTemperature;
        imp.mTintValue = mTintValue;
        imp.mHighlightsValue = mHighlightsValue;
        imp.mShadowsValue = mShadowsValue;
        imp.mGraininess = mGraininess;
        imp.mLightSensation = mLightSensation;
        imp.mFade = mFade;
        imp.mExposure = mExposure;
        imp.mVignette = mVignette;
        imp.mHsl = mHsl == null ? null : mHsl.copy();
        imp.mHsv = mHsv == null ? null : mHsv.copy();
        imp.mRgb = mRgb == null ? null : mRgb.copy();
        return imp;
    }

    public VisualFilterConfig.SkinBeauty getBeauty() {
        return mBeauty;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public int getFilterIndex() {
        return mFilterIndex;
    }

    /**
     * There is no range check, so any index, including -1, is stored as given.
     */
    public void setFilterIndex(int filterIndex) {
        mFilterIndex = filterIndex;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        mLookupConfig = lookupConfig;
    }

    public int getVignetteId() {
        return mVignetteId;
    }

    public void setVignetteId(int vignetteId) {
        mVignetteId = vignetteId;
    }

    public float getBrightness() {
        return mBrightness;
    }

    /**
     * Adjustment setters store the value with no clamping and leave the range to callers.
     */
    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    public float getContrast() {
        return mContrast;
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    public float getSharpen() {
        return mSharpen;
    }

    public void setSharpen(float sharpen) {
        mSharpen = sharpen;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    public float getTintValue() {
        return mTintValue;
    }

    public void setTintValue(float tintValue) {
        mTintValue = tintValue;
    }

    public float getHighlightsValue() {
        return mHighlightsValue;
    }

    public void setHighlightsValue(float highlightsValue) {
        mHighlightsValue = highlightsValue;
    }

    public float getShadowsValue() {
        return mShadowsValue;
    }

    public void setShadowsValue(float shadowsValue) {
        mShadowsValue = shadowsValue;
    }

    public float getGraininess() {
        return mGraininess;
    }

    public void setGraininess(float graininess) {
        mGraininess = graininess;
    }

    public float getLightSensation() {
        return mLightSensation;
    }

    public void setLightSensation(float lightSensation) {
        mLightSensation = lightSensation;
    }

    public float getFade() {
        return mFade;
    }

    public void setFade(float fade) {
        mFade = fade;
    }

    public float getExposure() {
        return mExposure;
    }

    public void setExposure(float exposure) {
        mExposure = exposure;
    }

    public float getVignette() {
        return mVignette;
    }

    public void setVignette(float vignette) {
        mVignette = vignette;
    }

    public VisualFilterConfig.Hsl getHsl() {
        return mHsl;
    }

    /**
     * Passing null clears the HSL setting, which is the same state that reset() leaves.
     */
    public void setHsl(VisualFilterConfig.Hsl hsl) {
        mHsl = hsl;
    }

    public VisualFilterConfig.HighLightShadow getHsv() {
        return mHsv;
    }

    public void setHsv(VisualFilterConfig.HighLightShadow hsv) {
        mHsv = hsv;
    }

    public VisualFilterConfig.RGB getRgb() {
        return mRgb;
    }

    public void setRgb(VisualFilterConfig.RGB rgb) {
        mRgb = rgb;
    }
}
