/*
 * Stores one keyframe of a visual filter: adjustment values plus the time point `atTime` they
 * apply at. `build()` pairs this keyframe with an end keyframe and turns both into one
 * `VisualM.EffectParams`. In that object each adjustment carries a start value and an end value,
 * and NaN marks an adjustment as unset. The class is also a `Parcelable` with a versioned layout:
 * a tag and a version number come first, then version-gated fields from newest to oldest, then a
 * legacy block. `readFromParcel` must consume fields in exactly the order `writeToParcel` emits
 * them.
 */
package com.alvaza.models;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.FloatScaler;
import com.alvaza.utils.internal.filter.FilterAssetLoader;
import com.alvaza.utils.internal.filter.HueRangeConfig;
import com.alvaza.utils.internal.filter.LightShadowConfig;

@Keep
public class VisualFilterConfigKeyFrame extends BaseVisualFilterConfig implements Parcelable {


    private float atTime;//这个表示关键帧的时间点
    private static final String TAG = "VisualFilterConfigKeyFr";
    /**
     * Version number written after `VER_TAG`. Raise it whenever a field block is added, and guard
     * that block in `readFromParcel` with a matching `version >=` check.
     */
    private static final int VER = 9;
    /**
     * Marker string that tells a versioned parcel apart from one holding only the legacy block.
     */
    private static final String VER_TAG = "220831VisualFilterKeyFrame";
    /**
     * Set during construction to the runtime class name, so a subclass instance records the
     * subclass name, not this class.
     */
    public String type = this.getClass().getName();
    /*
     * HSL 控制红色、橙色、黄色、绿色、蓝色、紫色、洋红
     */
    private RectF mHslRed = new RectF(), mHslOrange = new RectF(), mHslYellow = new RectF(),
            mHslGreen = new RectF(), mHslBlue = new RectF(), mHslPurple = new RectF(), mHslMagenta = new RectF();

    //光照相关
    private int lightMode;
    /**
     * `lightMode`, `lightValue`, `shadowMode` and `shadowValue` are used by `build` only when the
     * id is 66072. The seven HSL rectangles are used only when the id is 66070.
     */
    private float lightValue;
    private int shadowMode;
    private float shadowValue;

    /**
     * Used only by `copy`, which then assigns every field itself.
     */
    private VisualFilterConfigKeyFrame() {
    }

    public VisualFilterConfigKeyFrame(int id) {
        super(id);

    }

    public VisualFilterConfigKeyFrame(int id, float defaultValue) {
        super(id, defaultValue);
    }

    public VisualFilterConfigKeyFrame(String filePath) {
        super(filePath);
    }

    public VisualFilterConfigKeyFrame(int id, int resourceId) {
        super(id, resourceId);

    }

    /**
     * The base no-argument constructor and the field initializers run first, so the HSL rectangles
     * exist before parsing. `readFromParcel` replaces them when the parcel version is 8 or higher.
     */
    public VisualFilterConfigKeyFrame(Parcel in) {
        readFromParcel(in);
    }

    public VisualFilterConfigKeyFrame(int id, float[] hslValues) {
        super(id, hslValues);
    }

    /**
     * @param id
     * @param defaultValue
     * @param lightMode    光照类型
     * @param lightValue   光照强度
     * @param shadowMode   阴影类型
     * @param shadowValue  阴影强度
     */
    public VisualFilterConfigKeyFrame(int id, float defaultValue, float lightMode, float lightValue,
                                      float shadowMode, float shadowValue) {
        super(id, defaultValue, lightMode, lightValue, shadowMode, shadowValue);
    }

    public float getAtTime() {
        return atTime;
    }

    public void setAtTime(float atTime) {
        this.atTime = atTime;
    }

    /**
     * Scalar fields are copied by value. The HSL rectangles are copied into the new instance's own
     * `RectF` objects through `set`, so later edits to either keyframe's HSL values do not affect
     * the other.
     */
    public VisualFilterConfigKeyFrame copy() {
        VisualFilterConfigKeyFrame mVisualFilterConfigKeyFrame = new VisualFilterConfigKeyFrame();
        mVisualFilterConfigKeyFrame.mId = this.mId;
        mVisualFilterConfigKeyFrame.mDefaultValue = this.mDefaultValue;
        mVisualFilterConfigKeyFrame.mBrightness = this.mBrightness;
        mVisualFilterConfigKeyFrame.mExposure = this.mExposure;
        mVisualFilterConfigKeyFrame.mContrast = this.mContrast;
        mVisualFilterConfigKeyFrame.mSaturation = this.mSaturation;
        mVisualFilterConfigKeyFrame.mVibrance = this.mVibrance;
        mVisualFilterConfigKeyFrame.mTemperature = this.mTemperature;
        mVisualFilterConfigKeyFrame.mSharpenValue = this.mSharpenValue;
        mVisualFilterConfigKeyFrame.mFilterFilePath = this.mFilterFilePath;
        mVisualFilterConfigKeyFrame.mFeatherX = this.mFeatherX;
        mVisualFilterConfigKeyFrame.mDefaultIntegerValue = this.mDefaultIntegerValue;

        mVisualFilterConfigKeyFrame.mTintValue = this.mTintValue;
        mVisualFilterConfigKeyFrame.mHighlightsValue = this.mHighlightsValue;
        mVisualFilterConfigKeyFrame.mShadowsValue = this.mShadowsValue;

        mVisualFilterConfigKeyFrame.mGraininess = this.mGraininess;
        mVisualFilterConfigKeyFrame.mLightSensation = this.mLightSensation;
        mVisualFilterConfigKeyFrame.mFade = this.mFade;
        mVisualFilterConfigKeyFrame.atTime = this.atTime;

        mVisualFilterConfigKeyFrame.mHslRed.set(this.mHslRed);
        mVisualFilterConfigKeyFrame.mHslOrange.set(this.mHslOrange);
        mVisualFilterConfigKeyFrame.mHslYellow.set(this.mHslYellow);
        mVisualFilterConfigKeyFrame.mHslGreen.set(this.mHslGreen);
        mVisualFilterConfigKeyFrame.mHslBlue.set(this.mHslBlue);
        mVisualFilterConfigKeyFrame.mHslPurple.set(this.mHslPurple);
        mVisualFilterConfigKeyFrame.mHslMagenta.set(this.mHslMagenta);

        mVisualFilterConfigKeyFrame.lightMode = this.lightMode;
        mVisualFilterConfigKeyFrame.lightValue = this.lightValue;
        mVisualFilterConfigKeyFrame.shadowMode = this.shadowMode;
        mVisualFilterConfigKeyFrame.shadowValue = this.shadowValue;
        return mVisualFilterConfigKeyFrame;
    }

    /**
     * copy filter settings from @param config
     */
    public void setParam(VisualFilterConfig config) {
        // Copies only the scalar fields shared with `VisualFilterConfig`. `atTime`, the HSL
        // rectangles and the light/shadow fields keep their current values. Exposure goes through
        // `setExposure` instead of a direct field write.
        mId = config.getId();
        mDefaultValue = config.getDefaultValue();
        mBrightness = config.getBrightness();
        setExposure(config.getExposure());
        mContrast = config.getContrast();
        mSaturation = config.getSaturation();
        mVibrance = config.getVibrance();
        mTemperature = config.getTemperature();
        mSharpenValue = config.getSharpen();
        mFilterFilePath = config.getFilterFilePath();
        mFeatherX = config.getFeatherX();
        mDefaultIntegerValue = config.getDefaultIntegerValue();
        mTintValue = config.getTint();
        mHighlightsValue = config.getHighlights();
        mShadowsValue = config.getShadows();
        mGraininess = config.getGraininess();
        mLightSensation = config.getLightSensation();
        mFade = config.getFade();

    }

    /**
     * Builds interpolation parameters from this keyframe (start) and `end`. The id picks exactly
     * one of three branches: HSL ranges, light/shadow, or the general set of named adjustments.
     * Only the general branch checks for NaN. `end` must not be null, because its fields are read
     * directly.
     */
    public VisualM.EffectParams build(VisualFilterConfigKeyFrame end) {
        VisualM.EffectParams params = new VisualM.EffectParams();
        params.id = FilterAssetLoader.resolveFilterId(getId());
        // The id is checked twice more below (65537, 65538 and 65560), and those checks matter
        // only inside the general branch.
        if (getId() == 66070) {
            // HSL
            HueRangeConfig.applyHueRanges(params, mHslRed, mHslOrange, mHslYellow, mHslGreen, mHslBlue, mHslPurple,
                    mHslMagenta, end.mHslRed, end.mHslOrange, end.mHslYellow, end.mHslGreen, end.mHslBlue, end.mHslPurple, end.mHslMagenta);
        } else if (getId() == 66072) {
            // 光照、阴影
            LightShadowConfig.applyLightShadow(params, lightMode, lightValue, shadowMode, shadowValue,
                    end.lightMode, end.lightValue, end.shadowMode, end.shadowValue);
        } else {
            //亮度
            if (!Float.isNaN(mBrightness) || !Float.isNaN(end.mBrightness))


                params.addParam("brightness",
                        Float.isNaN(mBrightness) ? 0 : FloatScaler.toThirtyPercent(mBrightness),
                        Float.isNaN(end.mBrightness) ? 0 : FloatScaler.toThirtyPercent(end.mBrightness));

            //对比度
            if (!Float.isNaN(mContrast) || !Float.isNaN(end.mContrast))


                params.addParam("contrast",
                        Float.isNaN(mContrast) ? 1 : FloatScaler.curveAdjust(mContrast),
                        Float.isNaN(end.mContrast) ? 1 : FloatScaler.curveAdjust(end.mContrast));


            //曝光
            if (!Float.isNaN(mExposure) || !Float.isNaN(end.mExposure))


                params.addParam("exposure",
                        Float.isNaN(mExposure) ? 0 : mExposure,
                        Float.isNaN(end.mExposure) ? 0 : end.mExposure);


            //饱和度
            if (!Float.isNaN(mSaturation) || !Float.isNaN(end.mSaturation))
                params.addParam("saturation",
                        Float.isNaN(mSaturation) ? 1 : FloatScaler.increment(mSaturation),
                        Float.isNaN(end.mSaturation) ? 1 : FloatScaler.increment(end.mSaturation));

            // Each adjustment is added only if at least one side is set. An unset side takes a
            // neutral value: 0 for most keys, and 1 for contrast, saturation and default. For
            // example, if `mVibrance` is NaN and `end.mVibrance` is 0.4, "vibrance" gets 0 → 0.4.
            // If both are NaN, the key is not added at all.
            if (!Float.isNaN(mVibrance) || !Float.isNaN(end.mVibrance))
                params.addParam("vibrance",
                        Float.isNaN(mVibrance) ? 0 : mVibrance,
                        Float.isNaN(end.mVibrance) ? 0 : end.mVibrance);

            //色温
            if (!Float.isNaN(mTemperature) || !Float.isNaN(end.mTemperature))
                params.addParam("temperature",
                        Float.isNaN(mTemperature) ? 0 : FloatScaler.halve(mTemperature),
                        Float.isNaN(end.mTemperature) ? 0 : FloatScaler.halve(end.mTemperature));


            // Tint uses the same `FloatScaler.halve` conversion as temperature, applied to each
            // side separately.
            if (!Float.isNaN(mTintValue) || !Float.isNaN(end.mTintValue)) {
                params.addParam("tint",
                        Float.isNaN(mTintValue) ? 0 : FloatScaler.halve(mTintValue),
                        Float.isNaN(end.mTintValue) ? 0 : FloatScaler.halve(end.mTintValue));
            }

            //阴影
            if (!Float.isNaN(mShadowsValue) || !Float.isNaN(end.mShadowsValue)) {
                // Shadows share `toThirtyPercent` with brightness, but this key is the tonal
                // "shadows" value and is unrelated to the `shadowMode` and `shadowValue` fields.
                params.addParam("shadows",
                        Float.isNaN(mShadowsValue) ? 0 : FloatScaler.toThirtyPercent(mShadowsValue),
                        Float.isNaN(end.mShadowsValue) ? 0 : FloatScaler.toThirtyPercent(end.mShadowsValue));
            }
            //高光
            if (!Float.isNaN(mHighlightsValue) || !Float.isNaN(end.mHighlightsValue)) {
                // Highlights go through `FloatScaler.scaleBy3` on each side, and 0 stands in for
                // an unset side.
                params.addParam("highlights",
                        Float.isNaN(mHighlightsValue) ? 0 : FloatScaler.scaleBy3(mHighlightsValue),
                        Float.isNaN(end.mHighlightsValue) ? 0 : FloatScaler.scaleBy3(end.mHighlightsValue));
            }

            //颗粒
            if (!Float.isNaN(mGraininess) || !Float.isNaN(end.mGraininess)) {
                // Graininess is converted with `scaleBy0_7`. Light sensation, fade, feather and
                // sharpen below are passed through unconverted.
                params.addParam("graininess",
                        Float.isNaN(mGraininess) ? 0 : FloatScaler.scaleBy0_7(mGraininess),
                        Float.isNaN(end.mGraininess) ? 0 : FloatScaler.scaleBy0_7(end.mGraininess));
            }
            //光晕
            if (!Float.isNaN(mLightSensation) || !Float.isNaN(end.mLightSensation)) {
                params.addParam("lightsensation",
                        Float.isNaN(mLightSensation) ? 0 : mLightSensation,
                        Float.isNaN(end.mLightSensation) ? 0 : end.mLightSensation);
            }
            //褪色, 这个不需要转换
            if (!Float.isNaN(mFade) || !Float.isNaN(end.mFade)) {
                params.addParam("fadeColor",
                        Float.isNaN(mFade) ? 0 : mFade,
                        Float.isNaN(end.mFade) ? 0 : end.mFade);
            }


            // Feather and sharpen follow the same NaN rule, with 0 standing in for an unset side.
            if (!Float.isNaN(mFeatherX) || !Float.isNaN(end.mFeatherX))
                params.addParam("feather",
                        Float.isNaN(mFeatherX) ? 0 : mFeatherX,
                        Float.isNaN(end.mFeatherX) ? 0 : end.mFeatherX);

            if (!Float.isNaN(mSharpenValue) || !Float.isNaN(end.mSharpenValue))
                params.addParam("sharpen",
                        Float.isNaN(mSharpenValue) ? 0 : mSharpenValue,
                        Float.isNaN(end.mSharpenValue) ? 0 : end.mSharpenValue);

            // The path is added as a single value, not a start/end pair, and only when it is
            // non-empty and the id is 65537 or 65538. The `else if` binds to the inner `if`, so an
            // empty path adds nothing for either id.
            if (!TextUtils.isEmpty(mFilterFilePath))
                if (getId() == 65537) {
                    params.addParam("lookupfilterpath", mFilterFilePath);
                } else if (getId() == 65538) {
                    params.addParam("path_resource", mFilterFilePath);
                }

            // For id 65560 the integer default is added as one value. The float "default" block
            // below still runs for every id in this branch.
            if (getId() == 65560) {
                params.addParam("default", mDefaultIntegerValue);
            }

            // An unset default becomes 1. So a keyframe with NaN start and 0.5 end yields
            // "default" 1 → 0.5.
            if (!Float.isNaN(mDefaultValue) || !Float.isNaN(end.mDefaultValue))
                params.addParam("default",
                        Float.isNaN(mDefaultValue) ? 1 : mDefaultValue,
                        Float.isNaN(end.mDefaultValue) ? 1 : end.mDefaultValue);

        }
        // For ids 66070 and 66072, `params` holds only the id and whatever the helper added.
        return params;

    }

    /**
     * The three components go into left, top and right, with bottom fixed at 0. Every HSL setter
     * returns `this` so calls can be chained.
     */
    public VisualFilterConfigKeyFrame setHslRed(float red, float green, float blue) {
        mHslRed.set(red, green, blue, 0);
        return this;
    }

    public VisualFilterConfigKeyFrame setHslOrange(float red, float green, float blue) {
        mHslOrange.set(red, green, blue, 0);
        return this;
    }

    public VisualFilterConfigKeyFrame setHslYellow(float red, float green, float blue) {
        mHslYellow.set(red, green, blue, 0);
        return this;
    }

    public VisualFilterConfigKeyFrame setHslGreen(float red, float green, float blue) {
        mHslGreen.set(red, green, blue, 0);
        return this;
    }

    public VisualFilterConfigKeyFrame setHslBlue(float red, float green, float blue) {
        mHslBlue.set(red, green, blue, 0);
        return this;
    }

    public VisualFilterConfigKeyFrame setHslPurple(float red, float green, float blue) {
        mHslPurple.set(red, green, blue, 0);
        return this;
    }

    public VisualFilterConfigKeyFrame setHslMagenta(float red, float green, float blue) {
        mHslMagenta.set(red, green, blue, 0);
        return this;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    public void setLightValue(float lightValue) {
        this.lightValue = lightValue;
    }

    public void setShadowMode(int shadowMode) {
        this.shadowMode = shadowMode;
    }

    public void setShadowValue(float shadowValue) {
        this.shadowValue = shadowValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //版本标记，readFromParcel 据此判断后续字段
        dest.writeString(VER_TAG);
        // Fields follow newest version first, so a reader of an older format stops at the block it
        // knows and then falls through to the legacy block.
        dest.writeInt(VER);

        // Version 9 block, read first when the parcel version is at least 9.
        dest.writeInt(lightMode);
        dest.writeFloat(lightValue);
        dest.writeInt(shadowMode);
        dest.writeFloat(shadowValue);

        // Version 8 block: the seven HSL rectangles, in the same color order that `readFromParcel`
        // assigns them.
        dest.writeParcelable(mHslRed, flags);
        dest.writeParcelable(mHslOrange, flags);
        dest.writeParcelable(mHslYellow, flags);
        dest.writeParcelable(mHslGreen, flags);
        dest.writeParcelable(mHslBlue, flags);
        dest.writeParcelable(mHslPurple, flags);
        dest.writeParcelable(mHslMagenta, flags);

        // Version 7 (vibrance), version 6 (`atTime`) and version 5 (graininess, light sensation,
        // fade) blocks, in that order.
        dest.writeFloat(mVibrance);
        dest.writeFloat(atTime);
        dest.writeFloat(mGraininess);
        dest.writeFloat(mLightSensation);
        dest.writeFloat(mFade);


        // Version 4 block, then version 2 (integer default) and version 1 (sharpen). No version 3
        // block exists.
        dest.writeFloat(mTintValue);
        dest.writeFloat(mShadowsValue);
        dest.writeFloat(mHighlightsValue);
        dest.writeInt(mDefaultIntegerValue);
        dest.writeFloat(mSharpenValue);


        // Legacy block, which has no version guard. It is always the last data and is always read,
        // whether or not a tag is present.
        dest.writeInt(mId);
        dest.writeFloat(mBrightness);
        dest.writeFloat(mExposure);
        dest.writeFloat(mContrast);
        dest.writeFloat(mSaturation);
        dest.writeFloat(mTemperature);

        dest.writeFloat(mDefaultValue);
        dest.writeString(mFilterFilePath);
        dest.writeFloat(mFeatherX);


    }

    /**
     * Required by Android's `Parcelable` contract. Creation delegates to the `Parcel` constructor,
     * which calls `readFromParcel`.
     */
    public static final Creator<VisualFilterConfigKeyFrame> CREATOR = new Creator<VisualFilterConfigKeyFrame>() {
        @Override
        public VisualFilterConfigKeyFrame createFromParcel(Parcel in) {
            return new VisualFilterConfigKeyFrame(in);
        }

        @Override
        public VisualFilterConfigKeyFrame[] newArray(int size) {
            return new VisualFilterConfigKeyFrame[size];
        }
    };

    public void readFromParcel(Parcel src) {
        // The start position is saved because `readString` consumes data even when no tag is
        // present.
        int pos = src.dataPosition();
        String verify = src.readString();
        if (VER_TAG.equals(verify)) {
            int version = src.readInt();

            // The checks cascade, so a version-N parcel reads every block from N down to 1. For
            // example, a version 6 parcel skips light/shadow, HSL and vibrance, then reads
            // `atTime`, the three version 5 floats, the three version 4 floats, the integer
            // default and sharpen. Fields it skips keep their initialized values.
            if (version >= 9) {
                lightMode = src.readInt();
                lightValue = src.readFloat();
                shadowMode = src.readInt();
                shadowValue = src.readFloat();
            }

            if (version >= 8) {
                mHslRed = src.readParcelable(RectF.class.getClassLoader());
                mHslOrange = src.readParcelable(RectF.class.getClassLoader());
                mHslYellow = src.readParcelable(RectF.class.getClassLoader());
                mHslGreen = src.readParcelable(RectF.class.getClassLoader());
                mHslBlue = src.readParcelable(RectF.class.getClassLoader());
                mHslPurple = src.readParcelable(RectF.class.getClassLoader());
                mHslMagenta = src.readParcelable(RectF.class.getClassLoader());
            }
            if (version >= 7) {
                mVibrance = src.readFloat();
            }
            if (version >= 6) {
                atTime = src.readFloat();
            }
            if (version >= 5) {
                mGraininess = src.readFloat();
                mLightSensation = src.readFloat();
                mFade = src.readFloat();
            }
            if (version >= 4) {
                mTintValue = src.readFloat();
                mShadowsValue = src.readFloat();
                mHighlightsValue = src.readFloat();
            }

            // Version 3 adds no fields, so a version 3 parcel goes straight from the version 4
            // check to the integer default.
            if (version >= 2) {
                mDefaultIntegerValue = src.readInt();
            }
            if (version >= 1) {
                mSharpenValue = src.readFloat();
            }

        } else {
            // Untagged data holds only the legacy block. Rewinding undoes the string read so `mId`
            // is parsed from the start, and all versioned fields keep their defaults.
            src.setDataPosition(pos);
        }


        // This order must match the legacy block in `writeToParcel` exactly; any mismatch shifts
        // every later value.
        this.mId = src.readInt();
        this.mBrightness = src.readFloat();
        this.mExposure = src.readFloat();
        this.mContrast = src.readFloat();
        this.mSaturation = src.readFloat();
        this.mTemperature = src.readFloat();


        this.mDefaultValue = src.readFloat();
        this.mFilterFilePath = src.readString();
        this.mFeatherX = src.readFloat();


    }


}
