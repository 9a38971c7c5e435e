/*
 * Stores the settings of one video effect and turns them into a VisualM.EffectParams parameter map
 * through build(). The base class resolves the effect id, adds an optional time range and
 * duration, and for most ids sends the shared colour-adjustment values it inherits, several of
 * them rescaled by FloatScaler first. Most nested subclasses fix their own id in a constructor,
 * call super.build() and then add their own keys; AntiShake is the exception and builds its map
 * from scratch. The config types are Parcelable: the base writes a tagged, versioned block
 * followed by legacy fields, and most subclasses append their own fields after that block, so
 * every reader must consume fields in exactly the order its writer produced them. Several copy()
 * methods reuse this format by writing to a temporary Parcel and reading it back.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.models.internal.FloatScaler;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.filter.CurveConfig;
import com.alvaza.utils.internal.filter.FilterAssetLoader;
import com.alvaza.utils.internal.filter.HueRangeConfig;
import com.alvaza.utils.internal.filter.LightShadowConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Concrete filter config whose id selects the effect. The nested subclasses extend build(),
 * readFromParcel, writeToParcel and copy() together, so a field added to one of these methods has
 * to be added to the matching ones at the same position in the stream.
 */
@Keep
public class VisualFilterConfig extends BaseVisualFilterConfig implements Parcelable {

    /**
     * Effect ids that build() passes through FilterAssetLoader.resolveFilterId. LOOKUP and
     * 3D_LUT_CUBE also decide which key, if any, the filter file path is sent under.
     */
    public static final int FILTER_ID_LOOKUP = 0x00010001;
    public static final int FILTER_ID_3D_LUT_CUBE = 0x00010002;
    public static final int FILTER_ID_BEAUTIFY = 0x0001000D;
    public static final int FILTER_ID_GAUSSIAN_BLUR = 0x0001000C;
    public static final int FILTER_ID_DARK = 0x0001000B;
    public static final int FILTER_ID_VIGNETTE = 0x00010011;
    public static final int FILTER_ID_PIXELATE = 0x00010012;
    public static final int FILTER_ID_ECHO = 0x00010015;

    private static final String TAG = "VisualFilterConfig";

    /**
     * Current parcel layout version, written right after VER_TAG. readFromParcel gates the
     * keyframe list on ver >= VER rather than on a fixed 6. If VER were raised to 7 without other
     * changes, a parcel written as version 6 would skip its keyframe list, and every field read
     * after that point would be misaligned.
     */
    private static final int VER = 6;

    /**
     * Marker string that writeToParcel writes first. readFromParcel treats the data as versioned
     * only when the first string read equals this marker; any other value makes it fall back to
     * the legacy layout.
     */
    private static final String VER_TAG = "200108VisualFilter";

    @Deprecated
    public static final int FILTER_ID_ACV_START = 5;

    /**
     * WARM, COLD and NORMAL all share the value 0, so an id of 0 cannot tell these three apart.
     */
    @Deprecated
    public static final int FILTER_ID_WARM = 0;

    @Deprecated
    public static final int FILTER_ID_COLD = 0;

    public static final int FILTER_ID_GRAY = 1;

    public static final int FILTER_ID_SEPIA = 2;
    public static final int FILTER_ID_NORMAL = 0;


    /**
     * Private id used only by the Panorama constructor.
     */
    private static final int FILTER_ID_PANORAMA = 0x00000007;

    /**
     * Rebuilds a plain VisualFilterConfig from the base layout alone. A parcel written by a
     * subclass has to be read through that subclass's own CREATOR, because the subclass fields
     * follow the base block and this creator does not read them.
     */
    public static final Parcelable.Creator<VisualFilterConfig> CREATOR = new Parcelable.Creator<VisualFilterConfig>() {
        @Override
        public VisualFilterConfig createFromParcel(Parcel source) {
            return new VisualFilterConfig(source);
        }

        @Override
        public VisualFilterConfig[] newArray(int size) {
            return new VisualFilterConfig[size];
        }
    };

    /**
     * Optional keyframes, kept by reference. The list stays null until it is set or read from a
     * parcel of version VER or later, and resetParams sets it back to null. writeTypedList and
     * createTypedArrayList keep a null list distinct from an empty one.
     */
    private List<VisualFilterConfigKeyFrame> mKeyFrames;

    /**
     * Start and end times in seconds, with NaN meaning unset. Any comparison with NaN is false, so
     * build() sends a range only after both values have been set to usable numbers.
     */
    private float mStartTime = Float.NaN;
    private float mEndTime = Float.NaN;
    /**
     * Duration in seconds. While it is NaN, build() sends no duration.
     */
    private float mDuration = Float.NaN;

    /**
     * Set from the runtime class, so a subclass instance holds its nested class name, such as
     * com.alvaza.models.VisualFilterConfig$RGB. This field is not written to the parcel.
     */
    public String type = getClass().getName();

    /**
     * Starts a new EffectParams holding the resolved id and adds any timing. Then, for every id
     * except the three that write their own values, it sends the shared adjustment values;
     * brightness, contrast, saturation, temperature, tint, shadows, highlights and graininess are
     * rescaled through FloatScaler first. Subclasses call this method first and add their own keys
     * to the returned item afterwards.
     */
    public VisualM.EffectParams build() {
        VisualM.EffectParams item = new VisualM.EffectParams();
        item.id = FilterAssetLoader.resolveFilterId(getId());

        // Example: start 1.5 and end 4 pass both tests and are converted with MiscUtils.s2ms.
        // Start 2 with end 1, or start -1, sends no range. The duration check below does not
        // depend on this one.
        if (mEndTime > mStartTime && mStartTime >= 0f) {
            item.setTimeRange(MiscUtils.s2ms(mStartTime), MiscUtils.s2ms(mEndTime));
        }
        if (!Float.isNaN(mDuration)) {
            item.setDuration(MiscUtils.s2ms(mDuration));
        }
        // Hsl, RGB and HighLightShadow put their own parameters
        if (66070 != getId() && 66071 != getId() && 66072 != getId()) {
            item.put("default", mDefaultValue);
            item.put("brightness", FloatScaler.scaleBy0_3(mBrightness));
            item.put("contrast", FloatScaler.curveAdjust(mContrast));
            item.put("exposure", mExposure);
            item.put("saturation", FloatScaler.increment(mSaturation));
            item.put("vibrance", mVibrance);
            item.put("temperature", FloatScaler.scaleBy0_5(mTemperature));
            item.put("tint", FloatScaler.scaleBy0_5(mTintValue));
            item.put("shadows", FloatScaler.scaleBy0_3(mShadowsValue));
            item.put("highlights", FloatScaler.scaleBy3(mHighlightsValue));
            item.put("graininess", FloatScaler.scaleBy0_7(mGraininess));
            item.put("lightsensation", mLightSensation);
            item.put("fadeColor", mFade);
            item.put("feather", mFeatherX);
            item.put("sharpen", mSharpenValue);

            // The file path is sent only for the lookup and 3D LUT ids, each under its own key,
            // and for both the default value is also passed through putValue. For any other id a
            // stored path is ignored here.
            if (!TextUtils.isEmpty(mFilterFilePath)) {
                if (getId() == FILTER_ID_LOOKUP) {
                    item.put("lookupfilterpath", mFilterFilePath);
                    item.putValue(mDefaultValue);
                } else if (getId() == FILTER_ID_3D_LUT_CUBE) {
                    item.put("path_resource", mFilterFilePath);
                    item.putValue(mDefaultValue);
                }
            }
        }
        return item;
    }

    /**
     * Copies fields one by one into a new base-type instance made with the private constructor.
     * The keyframe list is a new list holding the same keyframe objects: editing a keyframe
     * affects both configs, but adding or removing one affects only the list it was done on.
     * Subclasses override this method so their own fields are copied as well.
     */
    public VisualFilterConfig copy() {
        final VisualFilterConfig copy = new VisualFilterConfig();
        copy.mId = mId;
        copy.mDefaultValue = mDefaultValue;
        copy.mBrightness = mBrightness;
        copy.mExposure = mExposure;
        copy.mContrast = mContrast;
        copy.mSaturation = mSaturation;
        copy.mTemperature = mTemperature;
        copy.mSharpenValue = mSharpenValue;
        copy.mFilterFilePath = mFilterFilePath;
        copy.mFeatherX = mFeatherX;
        copy.mDefaultIntegerValue = mDefaultIntegerValue;

        copy.mStartTime = mStartTime;
        copy.mEndTime = mEndTime;
        copy.mDuration = mDuration;

        copy.mTintValue = mTintValue;
        copy.mHighlightsValue = mHighlightsValue;
        copy.mShadowsValue = mShadowsValue;

        copy.mGraininess = mGraininess;
        copy.mLightSensation = mLightSensation;
        copy.mFade = mFade;
        if (mKeyFrames != null) {
            copy.mKeyFrames = new ArrayList<>(mKeyFrames);
        }
        return copy;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public float getDuration() {
        return mDuration;
    }

    public float getEndTime() {
        return mEndTime;
    }

    /**
     * Returns the live list or null; changes made to the returned list also change this config.
     */
    public List<VisualFilterConfigKeyFrame> getKeyFrames() {
        return mKeyFrames;
    }

    public float getStartTime() {
        return mStartTime;
    }

    /**
     * Reads in the same order writeToParcel writes. It reads the optional tag and version, then
     * the newer blocks from newest to oldest, then the legacy fields. Each block is read only when
     * the stored version is high enough, and fields from skipped blocks keep their current values.
     * Example: a version 3 parcel yields start and end time, the default integer and sharpen, and
     * then continues straight to the legacy id.
     */
    public void readFromParcel(Parcel source) {
        // The position is saved because readString has already consumed data by the time the
        // marker comparison fails, and the stream has to be rewound in that case.
        int position = source.dataPosition();
        if (VER_TAG.equals(source.readString())) {
            int ver = source.readInt();
            if (ver >= VER) {
                mKeyFrames = source.createTypedArrayList(VisualFilterConfigKeyFrame.CREATOR);
            }
            if (ver >= 5) {
                mGraininess = source.readFloat();
                mLightSensation = source.readFloat();
                mFade = source.readFloat();
            }
            if (ver >= 4) {
                mTintValue = source.readFloat();
                mShadowsValue = source.readFloat();
                mHighlightsValue = source.readFloat();
            }
            if (ver >= 3) {
                mStartTime = source.readFloat();
                mEndTime = source.readFloat();
            }
            if (ver >= 2) {
                mDefaultIntegerValue = source.readInt();
            }
            if (ver >= 1) {
                mSharpenValue = source.readFloat();
            }
        } else {
            // Legacy parcels begin directly with the id, so reading resumes from the saved
            // position.
            source.setDataPosition(position);
        }
        mId = source.readInt();
        mBrightness = source.readFloat();
        mExposure = source.readFloat();
        mContrast = source.readFloat();
        mSaturation = source.readFloat();
        mTemperature = source.readFloat();
        mDefaultValue = source.readFloat();
        mFilterFilePath = source.readString();
        mFeatherX = source.readFloat();
    }

    /**
     * Runs the parent reset first, then drops the keyframe list.
     */
    @Override
    public void resetParams() {
        super.resetParams();
        mKeyFrames = null;
    }

    /**
     * 设置 Filter 应用的持续时间
     *
     * @param duration 持续时间（S）
     */
    public VisualFilterConfig setDuration(final float duration) {
        mDuration = duration;
        return this;
    }

    /**
     * 设置不同时间应用特效
     *
     * @param keyFrames 关键帧
     */
    public void setKeyFrames(List<VisualFilterConfigKeyFrame> keyFrames) {
        mKeyFrames = keyFrames;
    }

    /**
     * 设置 Filter 应用的时间区间
     *
     * @param startTime 开始时间（S）
     * @param endTime   结束时间（S）
     */
    public VisualFilterConfig setTimelineRange(final float startTime, final float endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
        return this;
    }

    @Override
    public String toString() {
        return "VisualFilterConfig{" +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    /**
     * Writes the tag, the version and the keyframe list, then the fields added in versions 5 down
     * to 1, then the legacy fields. Because the newer blocks come first, each older layout forms
     * the tail of the newer one. This is what lets readFromParcel skip missing blocks by checking
     * the version number alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        dest.writeTypedList(mKeyFrames);
        // ver 5
        dest.writeFloat(mGraininess);
        dest.writeFloat(mLightSensation);
        dest.writeFloat(mFade);

        // ver 4
        dest.writeFloat(mTintValue);
        dest.writeFloat(mShadowsValue);
        dest.writeFloat(mHighlightsValue);

        // ver 3
        dest.writeFloat(mStartTime);
        dest.writeFloat(mEndTime);

        // ver 2
        dest.writeInt(mDefaultIntegerValue);

        // ver 1
        dest.writeFloat(mSharpenValue);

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
     * Leaves every field at its default value. It is used by copy() and by subclass constructors
     * that fill every field from a Parcel right afterwards.
     */
    private VisualFilterConfig() {
    }

    /**
     * The public constructors pass their arguments straight to BaseVisualFilterConfig. The int and
     * float default-value overloads differ only in which base overload they reach.
     */
    public VisualFilterConfig(int id, int defaultValue) {
        super(id, defaultValue);
    }

    public VisualFilterConfig(int id, float defaultValue) {
        super(id, defaultValue);
    }

    public VisualFilterConfig(int id, float[] values) {
        super(id, values);
    }

    public VisualFilterConfig(int id, float brightness, float exposure, float contrast, float saturation, float temperature) {
        super(id, brightness, exposure, contrast, saturation, temperature);
    }

    public VisualFilterConfig(int id, String filterFilePath) {
        super(id, filterFilePath);
    }

    public VisualFilterConfig(String filterFilePath) {
        super(filterFilePath);
    }

    public VisualFilterConfig(int id) {
        super(id);
    }

    /**
     * Fills every field from the parcel through readFromParcel, using the base layout.
     */
    public VisualFilterConfig(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * This override and the setters after it only narrow the return type to VisualFilterConfig so
     * calls can be chained. The stored value is handled by the parent setter.
     */
    @Override
    public VisualFilterConfig setBrightness(float brightnessValue) {
        super.setBrightness(brightnessValue);
        return this;
    }

    @Override
    public VisualFilterConfig setContrast(float contrastValue) {
        super.setContrast(contrastValue);
        return this;
    }

    @Override
    public VisualFilterConfig setExposure(float exposureValue) {
        super.setExposure(exposureValue);
        return this;
    }

    @Override
    public VisualFilterConfig setFade(float fadeValue) {
        super.setFade(fadeValue);
        return this;
    }

    @Override
    public VisualFilterConfig setFeatherX(float featherXValue) {
        super.setFeatherX(featherXValue);
        return this;
    }

    @Override
    public VisualFilterConfig setFilterFilePath(String filterFilePath) {
        super.setFilterFilePath(filterFilePath);
        return this;
    }

    @Override
    public VisualFilterConfig setGraininess(float graininess) {
        super.setGraininess(graininess);
        return this;
    }

    @Override
    public VisualFilterConfig setHighlights(float highlightsValue) {
        super.setHighlights(highlightsValue);
        return this;
    }

    @Override
    public VisualFilterConfig setId(int id) {
        super.setId(id);
        return this;
    }

    @Override
    public VisualFilterConfig setLightSensation(float lightSensation) {
        super.setLightSensation(lightSensation);
        return this;
    }

    @Override
    public VisualFilterConfig setSaturation(float saturationValue) {
        super.setSaturation(saturationValue);
        return this;
    }

    @Override
    public VisualFilterConfig setShadows(float shadowsValue) {
        super.setShadows(shadowsValue);
        return this;
    }

    @Override
    public VisualFilterConfig setSharpen(float sharpenValue) {
        super.setSharpen(sharpenValue);
        return this;
    }

    @Override
    public VisualFilterConfig setTemperature(float temperatureValue) {
        super.setTemperature(temperatureValue);
        return this;
    }

    @Override
    public VisualFilterConfig setTint(float tintValue) {
        super.setTint(tintValue);
        return this;
    }

    @Override
    @Deprecated
    public VisualFilterConfig setWhiteBalance(float whiteBalanceValue) {
        super.setWhiteBalance(whiteBalanceValue);
        return this;
    }

    @Override
    public VisualFilterConfig setDefaultValue(float defaultValue) {
        super.setDefaultValue(defaultValue);
        return this;
    }

    @Override
    public VisualFilterConfig setDefaultValue(int defaultValue) {
        super.setDefaultValue(defaultValue);
        return this;
    }

    /**
     * Curve adjustment with id 66071. It holds four lists of control points (red, green, blue and
     * bright), which CurveConfig.applyCurves adds to the item after the base build.
     */
    public static class RGB extends VisualFilterConfig {
        /**
         * These lists start empty and the setters never set them to null; readFromParcel replaces
         * them with new lists.
         */
        private List<PointF> redPoints = new ArrayList<>();
        private List<PointF> greenPoints = new ArrayList<>();
        private List<PointF> bluePoints = new ArrayList<>();
        private List<PointF> brightPoints = new ArrayList<>();

        public RGB() {
            super(66071);
        }

        /**
         * With the id still 66071, the base build skips the shared adjustment values, so the item
         * holds the id, any timing and the curves.
         */
        @Override
        public VisualM.EffectParams build() {
            final VisualM.EffectParams item = super.build();
            CurveConfig.applyCurves(item, redPoints, greenPoints, bluePoints, brightPoints);
            return item;
        }

        public List<PointF> getBluePoints() {
            return bluePoints;
        }

        public List<PointF> getBrightPoints() {
            return brightPoints;
        }

        public List<PointF> getGreenPoints() {
            return greenPoints;
        }

        public List<PointF> getRedPoints() {
            return redPoints;
        }

        public boolean isDefault() {
            return redPoints.size() != 0 || greenPoints.size() != 0 || bluePoints.size() != 0 || brightPoints.size() != 0;
        }

        /**
         * Requires the id to still be 66071, since setId is not blocked here, and at least one
         * non-empty list. For example, two bright points alone give true, while four empty lists
         * give false.
         */
        @Override
        public boolean isValid() {
            return mId == 66071 && (redPoints.size() > 0 ||
                    greenPoints.size() > 0 ||
                    bluePoints.size() > 0 ||
                    brightPoints.size() > 0);
        }

        /**
         * Reads the base block first, then the four lists in the order writeToParcel wrote them. A
         * new list is created before each read so no earlier points are kept.
         */
        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            this.redPoints = new ArrayList<>();
            source.readTypedList(redPoints, PointF.CREATOR);

            this.greenPoints = new ArrayList<>();
            source.readTypedList(greenPoints, PointF.CREATOR);

            this.bluePoints = new ArrayList<>();
            source.readTypedList(bluePoints, PointF.CREATOR);

            this.brightPoints = new ArrayList<>();
            source.readTypedList(brightPoints, PointF.CREATOR);
        }

        /**
         * Replaces the blue points with the array's elements; null or an empty array leaves the
         * list empty. The PointF objects are added by reference, so later changes to them show up
         * in this config. The other three setters follow the same rule.
         */
        public void setBluePoints(final PointF[] bluePointFs) {
            this.bluePoints.clear();
            if (null != bluePointFs && bluePointFs.length > 0) {
                this.bluePoints.addAll(Arrays.asList(bluePointFs));
            }
        }

        public void setBrightPoints(final PointF[] brightPointFs) {
            this.brightPoints.clear();
            if (null != brightPointFs && brightPointFs.length > 0) {
                this.brightPoints.addAll(Arrays.asList(brightPointFs));
            }
        }

        public void setGreenPoints(final PointF[] greenPointFs) {

            this.greenPoints.clear();
            if (null != greenPointFs && greenPointFs.length > 0) {
                this.greenPoints.addAll(Arrays.asList(greenPointFs));
            }
        }

        public void setRedPoints(final PointF[] redPointFs) {
            this.redPoints.clear();
            if (null != redPointFs && redPointFs.length > 0) {
                this.redPoints.addAll(Arrays.asList(redPointFs));
            }
        }

        @Override
        public String toString() {
            return "RGB{" +
                    "rPoints=" + redPoints +
                    ", gPoints=" + greenPoints +
                    ", bPoints=" + bluePoints +
                    ", yPoints=" + brightPoints +
                    ", super=" + super.toString() +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedList(redPoints);
            dest.writeTypedList(greenPoints);
            dest.writeTypedList(bluePoints);
            dest.writeTypedList(brightPoints);
        }

        /**
         * Each subclass has its own CREATOR because the base one would stop after the base block
         * and leave the subclass fields unread.
         */
        public static final Parcelable.Creator<RGB> CREATOR = new Parcelable.Creator<RGB>() {
            public RGB createFromParcel(Parcel source) {
                return new RGB(source);
            }

            public RGB[] newArray(int size) {
                return new RGB[size];
            }
        };

        /**
         * Deep copy by round trip. It writes this config to a pooled Parcel, rewinds to 0 so
         * reading starts at the tag, builds a new RGB from the data and recycles the parcel. Every
         * PointF is rebuilt, so the copy shares no point objects with this instance.
         */
        @Override
        public RGB copy() {
            Parcel p = Parcel.obtain();
            writeToParcel(p, 0);
            p.setDataPosition(0);
            RGB ret = new RGB(p);
            p.recycle();
            return ret;
        }

        /**
         * this() runs first so the id and lists exist; the id stored in the parcel then replaces
         * the constructor's id.
         */
        public RGB(Parcel parcel) {
            this();
            readFromParcel(parcel);
        }
    }

    /**
     * HSL adjustment with id 66070 for seven colour ranges. Each RectF is used as a triple of
     * values: the setters put hue in left, saturation in top, luminance in right, and 0 in bottom.
     * HueRangeConfig.applyHueRanges turns the seven triples into parameters.
     */
    public static class Hsl extends VisualFilterConfig {
        RectF mRed = new RectF();
        RectF mOrange = new RectF();
        RectF mYellow = new RectF();
        RectF mGreen = new RectF();
        RectF mBlue = new RectF();
        RectF mPurple = new RectF();
        RectF mMagenta = new RectF();

        public Hsl() {
            super(66070);
        }

        /**
         * Checks hue, luminance and saturation, the three slots the setters fill; bottom is not
         * examined.
         */
        private boolean isZero(RectF rect) {
            return rect.left == 0f && rect.right == 0f && rect.top == 0f;
        }

        @Override
        public VisualM.EffectParams build() {
            final VisualM.EffectParams item = super.build();
            HueRangeConfig.applyHueRanges(item, mRed, mOrange, mYellow, mGreen, mBlue, mPurple, mMagenta);
            return item;
        }

        public RectF getBlue() {
            return mBlue;
        }

        public RectF getGreen() {
            return mGreen;
        }

        public RectF getMagenta() {
            return mMagenta;
        }

        public RectF getOrange() {
            return mOrange;
        }

        public RectF getPurple() {
            return mPurple;
        }

        public RectF getRed() {
            return mRed;
        }

        public RectF getYellow() {
            return mYellow;
        }

        public boolean isDefault() {
            return mRed.width() != 0 || mRed.height() != 0 ||
                    mOrange.width() != 0 || mOrange.height() != 0 ||
                    mYellow.width() != 0 || mYellow.height() != 0 ||
                    mGreen.width() != 0 || mGreen.height() != 0 ||
                    mBlue.width() != 0 || mBlue.height() != 0 ||
                    mPurple.width() != 0 || mPurple.height() != 0 ||
                    mMagenta.width() != 0 || mMagenta.height() != 0;
        }

        /**
         * True only while the id is 66070 and at least one colour has a non-zero hue, saturation
         * or luminance; for example, setGreen(0, 0.2f, 0) alone is enough.
         */
        @Override
        public boolean isValid() {
            return mId == 66070 && (!isZero(mRed)
                    || !isZero(mOrange) || !isZero(mRed) || !isZero(mYellow) || !isZero(mGreen)
                    || !isZero(mBlue) || !isZero(mPurple) || !isZero(mMagenta));

        }

        /**
         * readParcelable returns new RectF objects that replace the fields, read in the same
         * red-to-magenta order that writeToParcel uses.
         */
        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            mRed = source.readParcelable(RectF.class.getClassLoader());
            mOrange = source.readParcelable(RectF.class.getClassLoader());
            mYellow = source.readParcelable(RectF.class.getClassLoader());
            mGreen = source.readParcelable(RectF.class.getClassLoader());
            mBlue = source.readParcelable(RectF.class.getClassLoader());
            mPurple = source.readParcelable(RectF.class.getClassLoader());
            mMagenta = source.readParcelable(RectF.class.getClassLoader());
        }

        /**
         * Writes into the existing RectF instead of replacing it, so a rectangle obtained earlier
         * through getBlue() shows the new values. The other colour setters follow the same rule.
         */
        public Hsl setBlue(float hue, float saturation, float luminance) {
            this.mBlue.set(hue, saturation, luminance, 0f);
            return this;
        }

        public Hsl setGreen(float hue, float saturation, float luminance) {
            this.mGreen.set(hue, saturation, luminance, 0f);
            return this;
        }

        public Hsl setMagenta(float hue, float saturation, float luminance) {
            this.mMagenta.set(hue, saturation, luminance, 0f);
            return this;
        }

        public Hsl setOrange(float hue, float saturation, float luminance) {
            this.mOrange.set(hue, saturation, luminance, 0f);
            return this;
        }

        public Hsl setPurple(float hue, float saturation, float luminance) {
            this.mPurple.set(hue, saturation, luminance, 0f);
            return this;
        }

        public Hsl setRed(float hue, float saturation, float luminance) {
            this.mRed.set(hue, saturation, luminance, 0f);
            return this;
        }

        public Hsl setYellow(float hue, float saturation, float luminance) {
            this.mYellow.set(hue, saturation, luminance, 0f);
            return this;
        }


        @Override
        public String toString() {
            return "Hsl{" +
                    "mRed=" + mRed +
                    ", mOrange=" + mOrange +
                    ", mYellow=" + mYellow +
                    ", mGreen=" + mGreen +
                    ", mBlue=" + mBlue +
                    ", mPurple=" + mPurple +
                    ", mMagenta=" + mMagenta +
                    ", super=" + super.toString() +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mRed, flags);
            dest.writeParcelable(mOrange, flags);
            dest.writeParcelable(mYellow, flags);
            dest.writeParcelable(mGreen, flags);
            dest.writeParcelable(mBlue, flags);
            dest.writeParcelable(mPurple, flags);
            dest.writeParcelable(mMagenta, flags);
        }

        public static final Parcelable.Creator<Hsl> CREATOR = new Parcelable.Creator<Hsl>() {
            public Hsl createFromParcel(Parcel source) {
                return new Hsl(source);
            }

            public Hsl[] newArray(int size) {
                return new Hsl[size];
            }
        };

        /**
         * Same parcel round-trip copy as RGB; reading recreates every RectF, so the copy shares
         * none with this instance.
         */
        @Override
        public Hsl copy() {
            Parcel p = Parcel.obtain();
            writeToParcel(p, 0);
            p.setDataPosition(0);
            Hsl ret = new Hsl(p);
            p.recycle();
            return ret;
        }

        public Hsl(Parcel parcel) {
            this();
            readFromParcel(parcel);
        }
    }

    /**
     * Skin smoothing effect. The main strength is kept in the base default value through setBeauty
     * and getBeauty. Whitening, ruddy and detail are extra values that stay NaN until set, and
     * build() leaves out any that are still NaN.
     */
    public static class SkinBeauty extends VisualFilterConfig {

        private float mWhitening = Float.NaN;
        private float mRuddy = Float.NaN;
        private float mDetail = Float.NaN;

        /**
         * Starts with strength 0.6 and whitening 0.3; ruddy and detail stay NaN and are therefore
         * not sent.
         */
        public SkinBeauty() {
            this(0.6f);
            setWhitening(0.3f);
        }

        public SkinBeauty(final float value) {
            super(FILTER_ID_BEAUTIFY);
            this.setBeauty(value);
        }

        /**
         * Accepts only FILTER_ID_BEAUTIFY or the id right after it. For example,
         * setId(FILTER_ID_GAUSSIAN_BLUR) leaves the id unchanged and still returns this. The cast
         * holds because the parent setter returns this.
         */
        @Override
        public SkinBeauty setId(int id) {
            if (id == FILTER_ID_BEAUTIFY || id == FILTER_ID_BEAUTIFY + 1) {
                return (SkinBeauty) super.setId(id);
            }
            return this;
        }

        @Override
        public VisualM.EffectParams build() {
            final VisualM.EffectParams item = super.build();

            if (!Float.isNaN(mWhitening)) {
                item.put("whitening", mWhitening);
            }

            if (!Float.isNaN(mRuddy)) {
                item.put("ruddy", mRuddy);
            }

            if (!Float.isNaN(mDetail)) {
                item.put("detail", mDetail);
            }

            return item;
        }

        /**
         * Copies through the setters, so the id filter in setId applies here too. NaN extras are
         * copied as NaN, so they stay unsent in the target as well.
         */
        public SkinBeauty copyValue(SkinBeauty beauty) {
            this.setId(beauty.getId());
            this.setBeauty(beauty.getBeauty());
            this.setRuddy(beauty.getRuddy());
            this.setWhitening(beauty.getWhitening());
            this.setBeautyDetail(beauty.getBeautyDetail());
            return this;
        }

        public float getBeauty() {
            return getDefaultValue();
        }

        public float getBeautyDetail() {
            return mDetail;
        }

        public float getRuddy() {
            return mRuddy;
        }

        public float getWhitening() {
            return mWhitening;
        }

        /**
         * Only the three extras count toward validity. new SkinBeauty(0.8f) has all three set to
         * NaN and gives false, while the no-argument constructor sets whitening to 0.3 and gives
         * true.
         */
        @Override
        public boolean isValid() {
            return (!Float.isNaN(mWhitening) && mWhitening != 0)
                    || (!Float.isNaN(mRuddy) && mRuddy != 0)
                    || (!Float.isNaN(mDetail) && mDetail != 0);
        }

        /**
         * The three extras follow the base block in the same order writeToParcel writes them.
         */
        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            mWhitening = source.readFloat();
            mRuddy = source.readFloat();
            mDetail = source.readFloat();
        }

        public SkinBeauty setBeauty(final float value) {
            setDefaultValue(value);
            return this;
        }

        /**
         * 磨皮细节参数
         */
        public SkinBeauty setBeautyDetail(float beautyDetail) {
            mDetail = beautyDetail;
            return this;
        }

        public SkinBeauty setRuddy(final float value) {
            mRuddy = value;
            return this;
        }

        public SkinBeauty setWhitening(final float value) {
            mWhitening = value;
            return this;
        }

        @Override
        public String toString() {
            return "SkinBeauty{" +
                    "mWhitening=" + mWhitening +
                    ", mRuddy=" + mRuddy +
                    ", mDetail=" + mDetail +
                    ", super=" + super.toString() +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(mWhitening);
            dest.writeFloat(mRuddy);
            dest.writeFloat(mDetail);
        }

        public static final Parcelable.Creator<SkinBeauty> CREATOR = new Parcelable.Creator<SkinBeauty>() {
            public SkinBeauty createFromParcel(Parcel source) {
                return new SkinBeauty(source);
            }

            public SkinBeauty[] newArray(int size) {
                return new SkinBeauty[size];
            }
        };

        /**
         * Builds the copy through SkinBeauty(float), which sets FILTER_ID_BEAUTIFY and the
         * strength, then assigns the three extras directly without going through the setters.
         */
        @Override
        public SkinBeauty copy() {
            SkinBeauty ret = new SkinBeauty(getBeauty());
            ret.mWhitening = mWhitening;
            ret.mRuddy = mRuddy;
            ret.mDetail = mDetail;
            return ret;
        }

        /**
         * Uses the private base constructor; the extras keep their NaN initial values until
         * readFromParcel overwrites them.
         */
        public SkinBeauty(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }
    }

    /**
     * Colour-key effect. The key colour lives in the base default integer value, and mode selects
     * one of three parameter sets in build(). The id follows the mode: 65570 for mode 3 and 65560
     * otherwise. mThreshold and mShadow are each reached through two setter names.
     */
    public static class ChromaKey extends VisualFilterConfig {

        public static final int CHROMA_MODE1 = 1;
        public static final int CHROMA_MODE2 = 2;
        public static final int CHROMA_MODE3 = 3;


        /**
         * Both values start as NaN, and build() leaves out any that are still NaN.
         */
        private float mThreshold = Float.NaN;
        private float mShadow = Float.NaN;
        private int mode = CHROMA_MODE1;

        public ChromaKey(final int color) {
            super(65560);
            setColor(color);
        }

        /**
         * Worked example with mThreshold 0.5 and mShadow 1. Mode 1 sends edgeSize 0,
         * thresholdLower 0.5 and thresholdUpper 1. Mode 2 sends thresholdLower 0.5 and edgeSize 1.
         * Mode 3 sends threshold 0.2 and smoothing 0.13; smoothing becomes 0 only when mThreshold
         * is exactly 0.
         */
        @Override
        public VisualM.EffectParams build() {
            VisualM.EffectParams item = super.build();
            if (mode == CHROMA_MODE1) {
                item.put("edgeSize", 0f);
                if (!Float.isNaN(mThreshold)) {
                    item.put("thresholdLower", mThreshold);
                }
                if (!Float.isNaN(mShadow)) {
                    item.put("thresholdUpper", mShadow);
                }
            } else if (mode == CHROMA_MODE2) {
                if (!Float.isNaN(mThreshold)) {
                    item.put("thresholdLower", mThreshold);
                }
                if (!Float.isNaN(mShadow)) {
                    item.put("edgeSize", mShadow);
                }
            } else if (mode == CHROMA_MODE3) {
                if (!Float.isNaN(mThreshold)) {
                    item.put("threshold", 0.4f * mThreshold);
                }
                if (!Float.isNaN(mShadow)) {
                    item.put("smoothing", 0 != mThreshold ? 0.13f * mShadow : 0f);
                }
            }
            // The colour integer is sent only for the two ids that setMode assigns.
            if (getId() == 65560 || getId() == 65570) {
                item.put("default", mDefaultIntegerValue);
            }
            item.putRange(1, 14);
            return item;
        }

        public int getColor() {
            return getDefaultIntegerValue();
        }

        public int getMode() {
            return mode;
        }

        public float getShadow() {
            return mShadow;
        }

        public float getThreshold() {
            return mThreshold;
        }

        /**
         * Inverse of setThresholdLower, which halves its input; for example, a stored 0.3 is
         * reported as 0.6.
         */
        public float getThresholdLower() {
            return mThreshold * 2;
        }

        public float getThresholdUpper() {
            return mShadow;
        }

        /**
         * Follows the same marker pattern as the base class, using a ChromaKey-specific tag. When
         * the tag is absent, the stream is rewound and only the threshold is read. In that case
         * mode keeps its initial CHROMA_MODE1 and mShadow keeps NaN.
         */
        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            int position = source.dataPosition();
            if ("210129VisualFilter.ChromaKey".equals(source.readString())) {
                int ver = source.readInt();
                if (ver >= 1) {
                    mode = source.readInt();
                    mShadow = source.readFloat();
                }
            } else {
                source.setDataPosition(position);
            }
            mThreshold = source.readFloat();
        }

        /**
         * Uses the int overload of setDefaultValue; getColor reads the value back through
         * getDefaultIntegerValue.
         */
        public ChromaKey setColor(int color) {
            this.setDefaultValue(color);
            return this;
        }

        /**
         * Ignores any requested id, so after construction only setMode and reading a parcel change
         * it; setMode reaches the parent through super.setId.
         */
        @Override
        public VisualFilterConfig setId(int id) {
            return this;
        }

        /**
         * Any mode outside 1..3 falls back to mode 1. For example, setMode(5) gives mode 1 with id
         * 65560, and setMode(3) gives id 65570.
         */
        public ChromaKey setMode(int mode) {
            if (mode < CHROMA_MODE1 || mode > CHROMA_MODE3) {
                this.mode = CHROMA_MODE1;
                super.setId(65560);
            } else {
                this.mode = mode;
                if (mode == CHROMA_MODE3) {
                    super.setId(65570);
                } else {
                    super.setId(65560);
                }
            }
            return this;
        }

        /**
         * Stores half the value. setThresholdLower(0.6f) stores 0.3, so mode 1 sends
         * thresholdLower 0.3 and mode 3 sends threshold 0.12.
         */
        public ChromaKey setThresholdLower(float thresholdLow) {
            this.mThreshold = thresholdLow * 0.5f;
            return this;
        }

        public ChromaKey setThresholdUpper(float thresholdUpper) {
            this.mShadow = thresholdUpper;
            return this;
        }

        /**
         * The order of these calls does not affect the result, since setMode changes only mode and
         * id.
         */
        public ChromaKey setMode(int mode, float thresholdLow, float thresholdUpper) {
            setMode(mode);
            setThresholdLower(thresholdLow);
            setThresholdUpper(thresholdUpper);
            return this;
        }

        /**
         * Writes the same field that setThresholdUpper writes.
         */
        public ChromaKey setShadow(float shadow) {
            mShadow = shadow;
            return this;
        }

        /**
         * Stores the value as given, with no halving, in the field that setThresholdLower halves
         * into.
         */
        public ChromaKey setThreshold(float low) {
            mThreshold = low;
            return this;
        }

        /**
         * The threshold is written last, so the untagged layout, which holds only the threshold,
         * remains the tail of the tagged one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString("210129VisualFilter.ChromaKey");
            dest.writeInt(1);
            dest.writeInt(mode);
            dest.writeFloat(mShadow);
            dest.writeFloat(mThreshold);
        }

        public static final Parcelable.Creator<ChromaKey> CREATOR = new Parcelable.Creator<ChromaKey>() {
            public ChromaKey createFromParcel(Parcel source) {
                return new ChromaKey(source);
            }

            public ChromaKey[] newArray(int size) {
                return new ChromaKey[size];
            }
        };

        /**
         * The colour goes through the constructor. setMode runs last so the copy gets the right id
         * as well as the mode.
         */
        @Override
        public ChromaKey copy() {
            ChromaKey ret = new ChromaKey(getColor());
            ret.mThreshold = mThreshold;
            ret.mShadow = mShadow;
            ret.setMode(mode);
            return ret;
        }

        public ChromaKey(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }
    }

    /**
     * Highlight and shadow adjustment with id 66072. Two mode and value pairs are passed to
     * LightShadowConfig.applyLightShadow after the base build, which skips the shared values for
     * this id.
     */
    public static class HighLightShadow extends VisualFilterConfig {

        private int lightMode = 0;
        private float lightValue = 0f;
        private int shadowMode = 0;
        private float shadowValue = 0f;

        public HighLightShadow() {
            super(66072);
        }

        @Override
        public VisualM.EffectParams build() {
            final VisualM.EffectParams item = super.build();
            LightShadowConfig.applyLightShadow(item, lightMode, lightValue, shadowMode, shadowValue);
            return item;
        }

        public int getLightMode() {
            return lightMode;
        }

        public float getLightValue() {
            return lightValue;
        }

        public int getShadowMode() {
            return shadowMode;
        }

        public float getShadowValue() {
            return shadowValue;
        }

        public boolean isDefault() {
            return lightMode != 0 || lightValue != 0f ||
                    shadowMode != 0 || shadowValue != 0f;
        }

        /**
         * Modes are not considered here: lightMode 2 with both values at 0 gives false, and the id
         * must still be 66072.
         */
        @Override
        public boolean isValid() {
            return mId == 66072 && (lightValue != 0f || shadowValue != 0f);
        }

        @Override
        public void readFromParcel(Parcel source) {
            // Reads the two mode and value pairs after the base block, in the same order
            // writeToParcel writes them.
            super.readFromParcel(source);
            lightMode = source.readInt();
            lightValue = source.readFloat();
            shadowMode = source.readInt();
            shadowValue = source.readFloat();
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
        public String toString() {
            return "HighLightShadow{" +
                    ", lightMode=" + lightMode +
                    ", lightValue=" + lightValue +
                    ", shadowMode=" + shadowMode +
                    ", shadowValue=" + shadowValue +
                    ", super=" + super.toString() +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(lightMode);
            dest.writeFloat(lightValue);
            dest.writeInt(shadowMode);
            dest.writeFloat(shadowValue);
        }

        public static final Parcelable.Creator<HighLightShadow> CREATOR = new Parcelable.Creator<HighLightShadow>() {
            public HighLightShadow createFromParcel(Parcel source) {
                return new HighLightShadow(source);
            }

            public HighLightShadow[] newArray(int size) {
                return new HighLightShadow[size];
            }
        };

        public HighLightShadow(Parcel parcel) {
            this();
            readFromParcel(parcel);
        }

        /**
         * Parcel round-trip copy, as in RGB.
         */
        @Override
        public HighLightShadow copy() {
            Parcel p = Parcel.obtain();
            writeToParcel(p, 0);
            p.setDataPosition(0);
            HighLightShadow ret = new HighLightShadow(p);
            p.recycle();
            return ret;
        }
    }

    /**
     * Brush-warp effect with id 65568. Strokes are recorded as Tracks through startTrack and
     * trackTo, and guide polylines are kept in railings. build() packs both, together with the
     * canvas size, into a byte blob sent under resourceData. copy() rebuilds the strokes by
     * replaying them.
     */
    public static class Liquify extends VisualFilterConfig {
        public static final int LIQUIFY_MODE0 = 0;
        public static final int LIQUIFY_MODE1 = 1;
        public static final int LIQUIFY_MODE2 = 2;

        /**
         * Tracks are kept in the order they were started, and each railing is a private copy of
         * the list passed to appendRailing.
         */
        private final List<Track> tracks = new ArrayList<>();
        private final List<List<PointF>> railings = new ArrayList<>();
        private int mode = LIQUIFY_MODE0;
        /**
         * The track that trackTo appends to; it stays null until the first startTrack.
         */
        private Track currentTrack;
        private int width;
        private int height;
        private String maskImagePath;

        public Liquify(int w, int h) {
            super(65568);
            this.width = w;
            this.height = h;
        }

        /**
         * A non-empty list is copied and appended. A null or empty argument instead clears every
         * stored railing.
         */
        public Liquify appendRailing(final List<PointF> railing) {
            if (railing != null && railing.size() > 0) {
                List<PointF> temp = new ArrayList<>(railing);
                railings.add(temp);
            } else {
                railings.clear();
            }

            return this;
        }

        /**
         * After the base keys, sends the mask path and the mode, then writes a binary layout into
         * a pooled ParcelWrapper. The layout is: one int, width, height, track count, each track
         * as written by Track.writeTo, railing count, then each railing as its point count
         * followed by its points. The wrapper is recycled in finally even if writing throws.
         */
        @Override
        public VisualM.EffectParams build() {
            VisualM.EffectParams item = super.build();
            item.put("path_resource", maskImagePath);
            item.put("mode", mode);

            ParcelWrapper wrapper = ParcelWrapper.obtain();
            try {
                int hashCode = hashCode() + tracks.size() + railings.size();
                if (tracks.size() > 0) {
                    for (Track track : tracks) {
                        if (Track.getPoints(track).size() > 0) {
                            hashCode = hashCode | Track.getPoints(track).get(0).hashCode() | Track.getPencil(track).hashCode();
                        }
                    }
                }

                if (railings.size() > 0) {
                    for (List<PointF> railing : railings) {
                        hashCode = hashCode | railing.hashCode();
                    }
                }

                hashCode = (int) (hashCode + getDuration());

                if (hashCode == -1 || hashCode == Integer.MAX_VALUE) {
                    hashCode = UUID.randomUUID().hashCode();
                }

                // A new random value is written first on every call, so two builds of an unchanged
                // config give different bytes.
                int hash = UUID.randomUUID().hashCode();

                wrapper.writeInt(hash);

                wrapper.writeInt(width).writeInt(height);
                wrapper.writeInt(tracks.size());

                for (Track track : tracks) {
                    Track.writeTo(track, wrapper);
                }

                wrapper.writeInt(railings.size());
                for (List<PointF> railing : railings) {
                    wrapper.writeInt(railing.size());
                    for (PointF pointF : railing) {
                        wrapper.writePoint(pointF);
                    }
                }
                item.putBytes("resourceData", wrapper.marshall());
            } finally {
                wrapper.recycle();
            }
            return item;
        }

        public int getHeight() {
            return height;
        }

        public String getMaskImagePath() {
            return maskImagePath;
        }

        /**
         * Scales both sides so the longer one is at most 1000. For example, 4000×3000 gives a
         * ratio of 0.25 and a size of 1000×750, and 800×600 keeps a ratio of 1. A 0×0 size makes
         * the ratio NaN, and the int casts then give 0×0.
         */
        public BaseVirtual.Size getMaskRecommendSize() {
            float ratio = (float) Math.min(1000, Math.max(width, height)) / (float) Math.max(width, height);
            return new BaseVirtual.Size((int) Math.ceil(width * ratio), (int) Math.ceil(height * ratio));
        }

        public int getMode() {
            return mode;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Clears the tracks and railings; mode, size and mask path are kept.
         */
        public Liquify reset() {
            this.tracks.clear();
            this.railings.clear();
            return this;
        }

        public Liquify resetRailing() {
            this.railings.clear();
            return this;
        }

        public Liquify setMaskImagePath(String maskImagePath) {
            this.maskImagePath = maskImagePath;
            return this;
        }

        /**
         * The value is stored without a range check against the LIQUIFY_MODE constants.
         */
        public void setMode(int liquifyMode) {
            this.mode = liquifyMode;
        }

        /**
         * Affects the size written by later builds and the result of getMaskRecommendSize;
         * recorded point coordinates are not changed.
         */
        public void setSize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        /**
         * 起始点进行拖动
         *
         * @param pencil 画笔
         * @param point  点
         */
        public Liquify startTrack(Pencil pencil, PointF point) {
            return startTrack(pencil, point.x, point.y);
        }

        /**
         * 轨迹移动到结束点
         */
        public Liquify trackTo(PointF point) {
            return trackTo(point.x, point.y);
        }

        /**
         * Replays each track with a copied pencil through startTrack and trackTo, so the copy gets
         * new PointF objects. Tracks without points are skipped. Each railing is cloned point by
         * point, and appendRailing then copies that list once more.
         */
        @Override
        public Liquify copy() {
            Liquify copy = new Liquify(this.width, this.height);
            copy.maskImagePath = this.maskImagePath;
            copy.mode = this.mode;
            for (Track track : tracks) {
                List<PointF> points = Track.getPoints(track);
                if (points.size() > 0) {
                    copy.startTrack(Track.getPencil(track).copy(), points.get(0));
                    for (int i = 1; i < points.size(); i++) {
                        copy.trackTo(points.get(i));
                    }
                }
            }

            for (List<PointF> railing : railings) {
                List<PointF> temp = new ArrayList<>();
                for (PointF pointF : railing) {
                    PointF clone = new PointF();
                    clone.set(pointF);
                    temp.add(clone);
                }
                copy.appendRailing(temp);
            }

            return copy;
        }

        /**
         * @param pencil 画笔
         * @param pointX X点
         * @param pointY Y点
         */
        public Liquify startTrack(Pencil pencil, float pointX, float pointY) {
            Pencil realPencil;
            // A null pencil becomes a radius-10 pencil with the default hardness, intensity and
            // step; any other pencil is copied into a new Pencil.
            if (pencil == null) {
                realPencil = new Pencil(10);
            } else {
                realPencil = new Pencil(pencil);
            }
            // A current track with fewer than two points is reused instead of starting a new one:
            // its pencil is replaced and the new point is appended. For example, calling
            // startTrack twice in a row yields one track of two points, drawn with the second
            // pencil.
            if (currentTrack != null && Track.getPoints(currentTrack).size() < 2) {
                Track.setPencil(currentTrack, realPencil);
            } else {
                currentTrack = new Track();
                tracks.add(currentTrack);
                Track.setPencil(currentTrack, realPencil);
            }
            Track.getPoints(currentTrack).add(new PointF(pointX, pointY));

            return this;
        }

        /**
         * Throws if startTrack has never been called; after that, each call appends one point to
         * the most recently started track.
         */
        public Liquify trackTo(float pointX, float pointY) {
            if (currentTrack == null) {
                throw new IllegalStateException("Please call startTrack first.");
            } else {
                Track.getPoints(currentTrack).add(new PointF(pointX, pointY));
                return this;
            }
        }

        /**
         * Immutable brush settings. Track.writeTo writes the four floats in declaration order, so
         * this order is part of the resourceData layout.
         */
        public static class Pencil {
            public final float radius;
            public final float hardness;
            public final float intensity;
            public final float stepRatio;

            public Pencil(Pencil pencil) {
                super();
                this.radius = pencil.radius;
                this.hardness = pencil.hardness;
                this.intensity = pencil.intensity;
                this.stepRatio = pencil.stepRatio;
            }

            /**
             * Uses hardness 0.1, intensity 0.1 and step ratio 0.2.
             */
            public Pencil(float radius) {
                this(radius, 0.1f, 0.1f, 0.2f);
            }

            public Pencil copy() {
                return new Pencil(radius, hardness, intensity, stepRatio);
            }

            /**
             * @param radius    半径
             * @param hardness  硬度
             * @param intensity 强度
             * @param stepRatio 步长比例，限制在[0.01, 1]
             */
            public Pencil(float radius, float hardness, float intensity, float stepRatio) {
                super();
                this.radius = radius;
                this.hardness = hardness;
                this.intensity = intensity;
                // Example: a step ratio of 0.005 becomes 0.01, and 3 becomes 1. The copy
                // constructor does not clamp, but its source has already passed through this one.
                this.stepRatio = Math.min(1f, Math.max(0.01f, stepRatio));
            }
        }

        /**
         * One stroke: a pencil plus the list of points in drawing order. getPoints returns the
         * live list, which startTrack and trackTo append to directly.
         */
        public static class Track {
            private Pencil pencil;
            private final List<PointF> points = new ArrayList<>();

            /**
             * Private, so only code in the enclosing Liquify can create tracks.
             */
            private Track() {
                super();
            }

            public static Pencil getPencil(final Track track) {
                return track.pencil;
            }

            public static List<PointF> getPoints(final Track track) {
                return track.points;
            }

            public static Pencil setPencil(final Track track, final Pencil pencil) {
                track.pencil = pencil;
                return pencil;
            }

            public static void writeTo(final Track track, final ParcelWrapper out) {
                track.writeTo(out);
            }

            private void writePencil(final Pencil pencil, final ParcelWrapper out) {
                out.writeFloat(pencil.radius);
                out.writeFloat(pencil.hardness);
                out.writeFloat(pencil.intensity);
                out.writeFloat(pencil.stepRatio);
            }

            /**
             * A track with no pencil is given a radius-10 pencil before writing, and that pencil
             * is stored on the track. The output is four pencil floats, then the point count, then
             * x and y for each point.
             */
            private void writeTo(final ParcelWrapper out) {
                if (pencil == null) {
                    pencil = new Pencil(10);
                }
                writePencil(pencil, out);
                out.writeInt(points.size());
                for (PointF point : points) {
                    out.writeFloat(point.x);
                    out.writeFloat(point.y);
                }
            }
        }
    }

    /**
     * Pixelate effect. The strip flag is kept as the int 1 or 0, sent under "strip" and parcelled
     * as an int after the base block.
     */
    public static class Pixelate extends VisualFilterConfig {

        private int strip = 0;

        public Pixelate() {
            super(FILTER_ID_PIXELATE);
        }

        /**
         * Equivalent to the no-argument constructor followed by setStrip(enable).
         */
        public Pixelate(boolean enable) {
            super(FILTER_ID_PIXELATE);
            setStrip(enable);
        }

        @Override
        public VisualM.EffectParams build() {
            final VisualM.EffectParams item = super.build();
            item.put("strip", strip);
            return item;
        }

        public boolean isStrip() {
            return strip == 1;
        }

        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            strip = source.readInt();

        }

        public void setStrip(boolean strip) {
            if (strip) {
                this.strip = 1;
            } else {
                this.strip = 0;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(strip);
        }

        public static final Parcelable.Creator<Pixelate> CREATOR = new Parcelable.Creator<Pixelate>() {
            public Pixelate createFromParcel(Parcel source) {
                return new Pixelate(source);
            }

            public Pixelate[] newArray(int size) {
                return new Pixelate[size];
            }
        };

        @Override
        public Pixelate copy() {
            Parcel p = Parcel.obtain();
            writeToParcel(p, 0);
            p.setDataPosition(0);
            Pixelate ret = new Pixelate(p);
            p.recycle();
            return ret;
        }

        public Pixelate(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }
    }

    /**
     * Blur effect in three variants. GAUSSIAN uses its own id and keeps its strength in the base
     * default value. EDGES and RADIAL share id 65563 and send a centre, a strength and an inner
     * radius. The centre is clamped to 0..1 on each axis.
     */
    public static class BlurConfig extends VisualFilterConfig {

        /**
         * Final, so setters and readFromParcel change its coordinates in place rather than
         * replacing the object.
         */
        private final PointF centerPoint = new PointF(0.5f, 0.5f);
        private List<BlurKeyframe> frameList;
        private BlurType blurType = BlurType.RADIAL;
        private float intensity = 0.1f;
        private float innerRadius = 0;

        /**
         * Sets the id through setId, then records the type.
         */
        public BlurConfig(final BlurType type) {
            super();
            setId(type == BlurType.GAUSSIAN ? FILTER_ID_GAUSSIAN_BLUR : 65563);
            blurType = type;
        }

        /**
         * GAUSSIAN returns only the base keys, where its strength travels as the default value.
         * RADIAL always sends innerRadius 0, while EDGES sends the stored value. Both then add
         * center and strength.
         */
        @Override
        public VisualM.EffectParams build() {
            if (blurType == BlurType.GAUSSIAN) {
                return super.build();
            }
            final VisualM.EffectParams item = super.build();
            if (blurType == BlurType.RADIAL) {
                item.put("innerRadius", 0);
            } else {
                item.put("innerRadius", innerRadius);
            }
            item.put("center", centerPoint);
            item.put("strength", intensity);

            return item;
        }

        public BlurType getBlurType() {
            return blurType;
        }

        public PointF getCenterPointF() {
            return centerPoint;
        }

        public List<BlurKeyframe> getFrameList() {
            return frameList;
        }

        public float getInnerRadius() {
            return innerRadius;
        }

        /**
         * Reads from the same place that setIntensity writes to for each type.
         */
        public float getIntensity() {
            if (blurType == BlurType.GAUSSIAN) {
                return getDefaultValue();
            }
            return intensity;
        }

        /**
         * The centre is read as a new PointF and copied into the final field through the clamping
         * setter. The type is decoded from the ordinal written by writeToParcel, and frameList
         * comes back null if it was written as null.
         */
        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            PointF center = source.readParcelable(PointF.class.getClassLoader());
            setCenterPointF(center.x, center.y);
            intensity = source.readFloat();
            innerRadius = source.readFloat();

            // Decoding by ordinal ties stored parcels to the declaration order of BlurType, so
            // inserting or reordering constants changes what existing parcels decode to.
            blurType = BlurType.values()[source.readInt()];
            frameList = source.createTypedArrayList(BlurKeyframe.CREATOR);
        }

        public BlurConfig setCenterPointF(PointF pointF) {
            return setCenterPointF(pointF.x, pointF.y);
        }

        public BlurConfig setFrameList(List<BlurKeyframe> frameList) {
            this.frameList = frameList;
            return this;
        }

        /**
         * Clamped to 0..1; for example, 1.5 becomes 1. Only the EDGES type sends it.
         */
        public BlurConfig setInnerRadius(float inner) {
            this.innerRadius = Math.max(0f, Math.min(1f, inner));
            return this;
        }

        /**
         * GAUSSIAN stores the value unclamped as the default value. The other types clamp it to
         * 0..1, so setIntensity(5) on RADIAL stores 1.
         */
        public BlurConfig setIntensity(float intensity) {
            if (blurType == BlurType.GAUSSIAN) {
                this.setDefaultValue(intensity);
            } else {
                this.intensity = Math.max(0f, Math.min(1f, intensity));
            }
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(centerPoint, flags);
            dest.writeFloat(intensity);
            dest.writeFloat(innerRadius);
            dest.writeInt(blurType.ordinal());
            dest.writeTypedList(frameList);
        }

        /**
         * Each axis is clamped on its own; for example, (1.2, -0.1) becomes (1, 0).
         */
        public BlurConfig setCenterPointF(float px, float py) {
            centerPoint.set(Math.max(0f, Math.min(1f, px)), Math.max(0f, Math.min(1f, py)));
            return this;
        }

        public static final Parcelable.Creator<BlurConfig> CREATOR = new Parcelable.Creator<BlurConfig>() {
            public BlurConfig createFromParcel(Parcel source) {
                return new BlurConfig(source);
            }

            public BlurConfig[] newArray(int size) {
                return new BlurConfig[size];
            }
        };

        @Override
        public BlurConfig copy() {
            Parcel p = Parcel.obtain();
            writeToParcel(p, 0);
            p.setDataPosition(0);
            BlurConfig ret = new BlurConfig(p);
            p.recycle();
            return ret;
        }

        public BlurConfig(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }

        /**
         * Parcels store the ordinal of these constants, so their order is part of the stored
         * format.
         */
        public enum BlurType {
            /**
             * 边缘模糊
             */
            EDGES,

            /**
             * 高斯模糊
             */
            GAUSSIAN,
            /**
             * 径向模糊
             */
            RADIAL
        }
    }

    /**
     * Face shaping effect with id 65566. It holds a face-lift amount, an eye amount and an array
     * of at least eleven landmark points, sent as location0, location1 and so on.
     */
    public static class FaceAdjustment extends VisualFilterConfig {
        private float mFaceLift;
        private float mBigEyes;
        private PointF[] mFacePoints;

        /**
         * Starts with eleven default points, so build() always has entries to send.
         */
        public FaceAdjustment() {
            super(65566);
            setFacePoints(null);
        }

        @Override
        public VisualM.EffectParams build() {
            final VisualM.EffectParams item = super.build();
            item.put("faceLift", mFaceLift);
            item.put("bigeyes", mBigEyes);
            // Sends one key per element, so an array of 15 points produces location0 through
            // location14.
            for (int i = 0; i < mFacePoints.length; i++) {
                item.put("location" + i, mFacePoints[i]);
            }
            return item;
        }

        /**
         * Reuses setFacePoints, so the length rule and the rounding apply to the copied points as
         * well.
         */
        public FaceAdjustment copyValue(FaceAdjustment extra) {
            this.mFaceLift = extra.mFaceLift;
            this.mBigEyes = extra.mBigEyes;
            setFacePoints(extra.mFacePoints);
            return this;
        }

        public float getBigEyes() {
            return mBigEyes;
        }

        public float getFaceLift() {
            return mFaceLift;
        }

        public PointF[] getFacePoints() {
            return mFacePoints;
        }

        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            mFaceLift = source.readFloat();
            mBigEyes = source.readFloat();
            mFacePoints = source.createTypedArray(PointF.CREATOR);
        }

        public FaceAdjustment setBigEyes(float bigEyes) {
            mBigEyes = bigEyes;
            return this;
        }

        public FaceAdjustment setFaceLift(float faceLift) {
            this.mFaceLift = faceLift;
            return this;
        }

        /**
         * An array that is null or has fewer than eleven entries is replaced by eleven slots that
         * all refer to a single (0, 0) PointF. A longer array is copied and rounded to three
         * decimals. The rounding is applied to the PointF objects themselves, which the copied
         * array still shares with the argument.
         */
        public FaceAdjustment setFacePoints(PointF[] points) {
            if (points == null || points.length < 11) {
                this.mFacePoints = new PointF[11];
                Arrays.fill(mFacePoints, new PointF());
            } else {
                mFacePoints = Arrays.copyOf(points, points.length);
                formatArr(mFacePoints);
            }

            return this;
        }

        @Override
        public String toString() {
            return "FaceAdjustment{" +
                    " hash=" + FaceAdjustment.this.hashCode() +
                    ", mFaceLift=" + mFaceLift +
                    ", mBigEyes=" + mBigEyes +
                    ", mFacePoints=" + Arrays.toString(mFacePoints) +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(mFaceLift);
            dest.writeFloat(mBigEyes);
            dest.writeTypedArray(mFacePoints, flags);
        }

        public static final Parcelable.Creator<FaceAdjustment> CREATOR = new Parcelable.Creator<FaceAdjustment>() {
            public FaceAdjustment createFromParcel(Parcel source) {
                return new FaceAdjustment(source);
            }

            public FaceAdjustment[] newArray(int size) {
                return new FaceAdjustment[size];
            }
        };

        /**
         * Goes through setFacePoints, so the copy gets its own array but refers to the same PointF
         * objects as this instance.
         */
        @Override
        public FaceAdjustment copy() {
            FaceAdjustment ret = new FaceAdjustment();
            ret.mFaceLift = mFaceLift;
            ret.mBigEyes = mBigEyes;
            ret.setFacePoints(mFacePoints);
            return ret;
        }

        /**
         * Uses the private base constructor; the face fields stay at their defaults until
         * readFromParcel fills them.
         */
        public FaceAdjustment(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }
    }

    /**
     * Panorama view effect. It stores the rotation in radians, a scale clamped to 0.8..10, and a
     * viewport aspect ratio of at least 0.001.
     */
    public static class Panorama extends VisualFilterConfig {

        private final PointF mRotate = new PointF();

        private float mScale;
        private float viewportAspectRatio;

        /**
         * Starts with scale 1, aspect ratio 1 and zero rotation.
         */
        public Panorama() {
            super(FILTER_ID_PANORAMA);

            setScale(1f, 1f);
        }

        @Override
        public VisualM.EffectParams build() {
            VisualM.EffectParams item = super.build();
            item.put("viewRotate", mRotate);
            item.put("aspectRatio", viewportAspectRatio);
            item.put("scale", mScale);
            return item;
        }

        /**
         * Converts the stored radians back to degrees, so the result lies within the clamped range
         * of setRotate.
         */
        public float getRotateX() {
            return EditorUtils.toDegrees(mRotate.x);
        }

        public float getRotateY() {
            return EditorUtils.toDegrees(mRotate.y);
        }

        /**
         * 取值范围 [0.8, 10]
         */
        public float getScale() {
            return mScale;
        }

        public float getViewportAspectRatio() {
            return viewportAspectRatio;
        }

        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            mScale = source.readFloat();
            viewportAspectRatio = source.readFloat();
            mRotate.x = source.readFloat();
            mRotate.y = source.readFloat();
        }

        /**
         * Angles are clamped to [-180, 180] before conversion, so 270 is stored as 180. The
         * getters convert back through EditorUtils.toDegrees.
         */
        public Panorama setRotate(float x, float y) {
            x = Math.min(180f, Math.max(-180f, x));
            y = Math.min(180f, Math.max(-180f, y));
            mRotate.set(EditorUtils.toRadians(x), EditorUtils.toRadians(y));
            return this;
        }

        /**
         * Example: a scale of 12 becomes 10 and 0.5 becomes 0.8. An aspect ratio of 0 or a
         * negative value becomes 0.001.
         */
        public Panorama setScale(float scale, float viewportAspectRatio) {
            mScale = Math.max(0.8f, Math.min(10f, scale));
            this.viewportAspectRatio = Math.max(1e-3f, viewportAspectRatio);
            return this;
        }

        /**
         * The rotation is written in its stored radian form, so reading it back needs no
         * conversion.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(mScale);
            dest.writeFloat(viewportAspectRatio);
            dest.writeFloat(mRotate.x);
            dest.writeFloat(mRotate.y);
        }

        public static final Parcelable.Creator<Panorama> CREATOR = new Parcelable.Creator<Panorama>() {
            public Panorama createFromParcel(Parcel source) {
                return new Panorama(source);
            }

            public Panorama[] newArray(int size) {
                return new Panorama[size];
            }
        };

        @Override
        public Panorama copy() {
            Parcel p = Parcel.obtain();
            writeToParcel(p, 0);
            p.setDataPosition(0);
            Panorama ret = new Panorama(p);
            p.recycle();
            return ret;
        }

        public Panorama(Parcel parcel) {
            this();
            readFromParcel(parcel);
        }
    }

    /**
     * Video stabilisation that builds an FFmpeg vid.stab filter string. As with those filters, the
     * detect pass writes the transform file at trfPath and the transform pass reads that file
     * back.
     */
    public static class AntiShake extends VisualFilterConfig {
        private boolean detect;
        private int shakiness = 8;
        private int accuracy = 15;
        private int smoothing = 20;
        private String trfPath;
        private int grade;

        /**
         * Uses the private base constructor, so no id is set here.
         */
        public AntiShake(boolean detect, String trfPath) {
            super();
            this.detect = detect;
            this.trfPath = trfPath;
        }

        /**
         * Does not call super.build(), so the item holds only the ffmpegFilter key, with no id or
         * timing. With the defaults and the path t.trf, detect gives
         * vidstabdetect=shakiness=8:accuracy=15:result='t.trf', and transform gives
         * vidstabtransform=smoothing=20:input='t.trf'.
         */
        @Override
        public VisualM.EffectParams build() {
            VisualM.EffectParams item = new VisualM.EffectParams();
            StringBuilder sb = new StringBuilder();
            if (detect) {
                sb.append("vidstabdetect=shakiness=");
                sb.append(shakiness);
                sb.append(":accuracy=");
                sb.append(accuracy);
                sb.append(":result='");
                sb.append(trfPath);
                sb.append("'");
            } else {
                sb.append("vidstabtransform=smoothing=");
                sb.append(smoothing);
                sb.append(":input='");
                sb.append(trfPath);
                sb.append("'");
            }
            item.put("ffmpegFilter", sb.toString());
            return item;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public int getGrade() {
            return grade;
        }

        public int getShakiness() {
            return shakiness;
        }

        public int getSmoothing() {
            return smoothing;
        }

        public String getTrfPath() {
            return trfPath;
        }

        /**
         * The detect flag is read last, as one byte that is true when non-zero, matching
         * writeToParcel.
         */
        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            shakiness = source.readInt();
            accuracy = source.readInt();
            smoothing = source.readInt();
            trfPath = source.readString();
            grade = source.readInt();
            detect = source.readByte() != 0;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setShakiness(int shakiness) {
            this.shakiness = shakiness;
        }

        public void setSmoothing(int smoothing) {
            this.smoothing = smoothing;
        }

        public void setTrfPath(String trfPath) {
            this.trfPath = trfPath;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(shakiness);
            dest.writeInt(accuracy);
            dest.writeInt(smoothing);
            dest.writeString(trfPath);
            dest.writeInt(grade);
            dest.writeByte(detect ? (byte) 1 : 0);
        }

        public static final Parcelable.Creator<AntiShake> CREATOR = new Parcelable.Creator<AntiShake>() {
            public AntiShake createFromParcel(Parcel source) {
                return new AntiShake(source);
            }

            public AntiShake[] newArray(int size) {
                return new AntiShake[size];
            }
        };

        @Override
        public AntiShake copy() {
            Parcel p = Parcel.obtain();
            writeToParcel(p, 0);
            p.setDataPosition(0);
            AntiShake ret = new AntiShake(p);
            p.recycle();
            return ret;
        }

        public AntiShake(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }
    }

    /**
     * Detailed face reshaping effect with id 65567. Landmark points are converted to a
     * height-based coordinate space by aspect ratio and rounded to three decimals. The shaping
     * amounts are plain floats that build() sends unchanged.
     */
    public static class FaceAdjustmentExtra extends VisualFilterConfig {
        private PointF[] mCheekLeftPos;
        private PointF[] mCheekRightPos;
        private PointF mChinLowerPos;
        private PointF[] mNosePos;
        private PointF[] mEyeLeftPos;
        private PointF[] mEyeRightPos;
        private PointF[] mLipOuterPos;
        private PointF mLipUpperLowPos;
        private PointF mLipLowerUppPos;

        private float mForehead;
        private float mFaceWidth;
        private float mChinWidth;
        private float mChinHeight;
        private float mEyeWidth;
        private float mEyeHeight;
        private float mEyeSlant;
        private float mEyeDistance;
        private float mNoseWidth;
        private float mNoseHeight;
        private float mMouthWidth;
        private float mLipUpper;
        private float mLipLower;
        private float mSmile;
        private float mAspectRatio;

        public FaceAdjustmentExtra() {
            super(65567);
        }

        /**
         * Sets mAspectRatio before any point is processed, because normalizePoint reads it. When
         * isCopyPoint is true (setFacePoints), the points are converted and rounded. When it is
         * false (copyValue), they are only rounded, because the source points have already been
         * converted.
         */
        private FaceAdjustmentExtra applyFacePoints(float aspectRatio, PointF[] cheekLeftPos, PointF[] cheekRightPos, PointF chinLowerPos, PointF[] nosePos,
                                                    PointF[] eyeLeftPos, PointF[] eyeRightPos, PointF[] lipOuterPos, PointF lipUpperLowPos, PointF lipLowerUppPos,
                                                    boolean isCopyPoint) {
            mAspectRatio = aspectRatio;

            mCheekLeftPos = normalizePoints(cheekLeftPos, isCopyPoint);
            mCheekRightPos = normalizePoints(cheekRightPos, isCopyPoint);
            // Null single points stay null, and null or empty arrays become null.
            mChinLowerPos = normalizePoint(chinLowerPos, isCopyPoint, true);
            mNosePos = normalizePoints(nosePos, isCopyPoint);
            mEyeLeftPos = normalizePoints(eyeLeftPos, isCopyPoint);
            mEyeRightPos = normalizePoints(eyeRightPos, isCopyPoint);
            mLipOuterPos = normalizePoints(lipOuterPos, isCopyPoint);
            mLipUpperLowPos = normalizePoint(lipUpperLowPos, isCopyPoint, true);
            mLipLowerUppPos = normalizePoint(lipLowerUppPos, isCopyPoint, true);

            return this;
        }

        /**
         * Array fields that are null are passed to put as null.
         */
        @Override
        public VisualM.EffectParams build() {
            final VisualM.EffectParams item = super.build();
            item.put("aspectRatioFAE", mAspectRatio);
            item.put("p_cheekLeft", mCheekLeftPos);
            item.put("p_cheekRight", mCheekRightPos);
            item.put("p_chinLower", mChinLowerPos);
            item.put("p_nose", mNosePos);
            item.put("p_eyeLeft", mEyeLeftPos);
            item.put("p_eyeRight", mEyeRightPos);
            item.put("p_lipOuter", mLipOuterPos);
            item.put("p_lipUpperLow", mLipUpperLowPos);
            item.put("p_lipLowerUpp", mLipLowerUppPos);
            item.put("forehead", mForehead);
            item.put("faceWidth", mFaceWidth);
            item.put("chinWidth", mChinWidth);
            item.put("chinHeight", mChinHeight);
            item.put("eyeWidth", mEyeWidth);
            item.put("eyeHeight", mEyeHeight);
            item.put("eyeSlant", mEyeSlant);
            item.put("eyeDistance", mEyeDistance);
            item.put("noseWidth", mNoseWidth);
            item.put("noseHeight", mNoseHeight);
            item.put("mouthWidth", mMouthWidth);
            item.put("lipUpper", mLipUpper);
            item.put("lipLower", mLipLower);
            item.put("smile", mSmile);
            return item;
        }

        /**
         * Passes false so that points taken from an already converted config are not converted a
         * second time. The arrays are new, but their elements are the same PointF objects as in
         * extra; the single points are copied.
         */
        public FaceAdjustmentExtra copyValue(FaceAdjustmentExtra extra) {
            this.applyFacePoints(extra.mAspectRatio,
                    extra.mCheekLeftPos,
                    extra.mCheekRightPos,
                    extra.mChinLowerPos,
                    extra.mNosePos,
                    extra.mEyeLeftPos,
                    extra.mEyeRightPos,
                    extra.mLipOuterPos,
                    extra.mLipUpperLowPos,
                    extra.mLipLowerUppPos,
                    false);
            mForehead = extra.mForehead;
            mFaceWidth = extra.mFaceWidth;
            mChinWidth = extra.mChinWidth;
            mChinHeight = extra.mChinHeight;
            mEyeWidth = extra.mEyeWidth;
            mEyeHeight = extra.mEyeHeight;
            mEyeSlant = extra.mEyeSlant;
            mEyeDistance = extra.mEyeDistance;
            mNoseWidth = extra.mNoseWidth;
            mNoseHeight = extra.mNoseHeight;
            mMouthWidth = extra.mMouthWidth;
            mLipUpper = extra.mLipUpper;
            mLipLower = extra.mLipLower;
            mSmile = extra.mSmile;

            return this;
        }

        public PointF[] getCheekLeftPos() {
            return mCheekLeftPos;
        }

        public PointF[] getCheekRightPos() {
            return mCheekRightPos;
        }

        public float getChinHeight() {
            return mChinHeight;
        }

        public PointF getChinLowerPos() {
            return mChinLowerPos;
        }

        public float getChinWidth() {
            return mChinWidth;
        }

        public float getEyeDistance() {
            return mEyeDistance;
        }

        public float getEyeHeight() {
            return mEyeHeight;
        }

        public PointF[] getEyeLeftPos() {
            return mEyeLeftPos;
        }

        public PointF[] getEyeRightPos() {
            return mEyeRightPos;
        }

        public float getEyeSlant() {
            return mEyeSlant;
        }

        public float getEyeWidth() {
            return mEyeWidth;
        }

        public float getFaceWidth() {
            return mFaceWidth;
        }

        public float getLipLower() {
            return mLipLower;
        }

        public PointF getLipLowerUppPos() {
            return mLipLowerUppPos;
        }

        public PointF[] getLipOuterPos() {
            return mLipOuterPos;
        }

        public float getLipUpper() {
            return mLipUpper;
        }

        public PointF getLipUpperLowPos() {
            return mLipUpperLowPos;
        }

        public float getMouthWidth() {
            return mMouthWidth;
        }

        public float getNoseHeight() {
            return mNoseHeight;
        }

        public PointF[] getNosePos() {
            return mNosePos;
        }

        public float getNoseWidth() {
            return mNoseWidth;
        }

        public float getSmile() {
            return mSmile;
        }

        /**
         * Reads the points and amounts in write order, with the aspect ratio last. Arrays or
         * points that were written as null come back null.
         */
        @Override
        public void readFromParcel(Parcel source) {
            super.readFromParcel(source);

            mCheekLeftPos = source.createTypedArray(PointF.CREATOR);
            mCheekRightPos = source.createTypedArray(PointF.CREATOR);
            mChinLowerPos = source.readParcelable(PointF.class.getClassLoader());
            mNosePos = source.createTypedArray(PointF.CREATOR);
            mEyeLeftPos = source.createTypedArray(PointF.CREATOR);
            mEyeRightPos = source.createTypedArray(PointF.CREATOR);
            mLipOuterPos = source.createTypedArray(PointF.CREATOR);
            mLipUpperLowPos = source.readParcelable(PointF.class.getClassLoader());
            mLipLowerUppPos = source.readParcelable(PointF.class.getClassLoader());
            mForehead = source.readFloat();
            mFaceWidth = source.readFloat();
            mChinWidth = source.readFloat();
            mChinHeight = source.readFloat();
            mEyeWidth = source.readFloat();
            mEyeHeight = source.readFloat();
            mEyeSlant = source.readFloat();
            mEyeDistance = source.readFloat();
            mNoseWidth = source.readFloat();
            mNoseHeight = source.readFloat();
            mMouthWidth = source.readFloat();
            mLipUpper = source.readFloat();
            mLipLower = source.readFloat();
            mSmile = source.readFloat();
            mAspectRatio = source.readFloat();
        }

        public FaceAdjustmentExtra setChinHeight(float chinHeight) {
            mChinHeight = chinHeight;
            return this;
        }

        public FaceAdjustmentExtra setChinWidth(float chinWidth) {
            mChinWidth = chinWidth;
            return this;
        }

        public FaceAdjustmentExtra setEyeDistance(float eyeDistance) {
            mEyeDistance = eyeDistance;
            return this;
        }

        public FaceAdjustmentExtra setEyeHeight(float eyeHeight) {
            mEyeHeight = eyeHeight;
            return this;
        }

        public FaceAdjustmentExtra setEyeSlant(float eyeSlant) {
            mEyeSlant = eyeSlant;
            return this;
        }

        public FaceAdjustmentExtra setEyeWidth(float eyeWidth) {
            mEyeWidth = eyeWidth;
            return this;
        }

        /**
         * Converts raw landmark coordinates using the given aspect ratio; see normalizePoint for a
         * worked example.
         */
        public FaceAdjustmentExtra setFacePoints(float aspectRatio, PointF[] cheekLeftPos, PointF[] cheekRightPos, PointF chinLowerPos, PointF[] nosePos,
                                                 PointF[] eyeLeftPos, PointF[] eyeRightPos, PointF[] lipOuterPos, PointF lipUpperLowPos, PointF lipLowerUppPos) {
            return applyFacePoints(aspectRatio, cheekLeftPos, cheekRightPos, chinLowerPos, nosePos, eyeLeftPos, eyeRightPos, lipOuterPos, lipUpperLowPos, lipLowerUppPos, true);
        }

        public FaceAdjustmentExtra setForehead(float forehead) {
            mForehead = forehead;
            return this;
        }

        public FaceAdjustmentExtra setFaceWidth(float faceWidth) {
            mFaceWidth = faceWidth;
            return this;
        }

        public FaceAdjustmentExtra setLipLower(float lipLower) {
            mLipLower = lipLower;
            return this;
        }

        public FaceAdjustmentExtra setLipUpper(float lipUpper) {
            mLipUpper = lipUpper;
            return this;
        }

        public FaceAdjustmentExtra setMouthWidth(float mouthWidth) {
            mMouthWidth = mouthWidth;
            return this;
        }

        public FaceAdjustmentExtra setNoseHeight(float noseHeight) {
            mNoseHeight = noseHeight;
            return this;
        }

        public FaceAdjustmentExtra setNoseWidth(float noseWidth) {
            mNoseWidth = noseWidth;
            return this;
        }

        public FaceAdjustmentExtra setSmile(float smile) {
            mSmile = smile;
            return this;
        }

        @Override
        public String toString() {
            return "FaceAdjustmentExtra{" +
                    " hash=" + FaceAdjustmentExtra.this.hashCode() +
                    ", mAspectRatio=" + mAspectRatio +
                    ", mCheekLeftPos=" + Arrays.toString(mCheekLeftPos) +
                    ", mCheekRightPos=" + Arrays.toString(mCheekRightPos) +
                    ", mChinLowerPos=" + mChinLowerPos +
                    ", mNosePos=" + Arrays.toString(mNosePos) +
                    ", mEyeLeftPos=" + Arrays.toString(mEyeLeftPos) +
                    ", mEyeRightPos=" + Arrays.toString(mEyeRightPos) +
                    ", mLipOuterPos=" + Arrays.toString(mLipOuterPos) +
                    ", mLipUpperLowPos=" + mLipUpperLowPos +
                    ", mLipLowerUppPos=" + mLipLowerUppPos +
                    ", mForehead=" + mForehead +
                    ", mFaceWidth=" + mFaceWidth +
                    ", mChinWidth=" + mChinWidth +
                    ", mChinHeight=" + mChinHeight +
                    ", mEyeWidth=" + mEyeWidth +
                    ", mEyeHeight=" + mEyeHeight +
                    ", mEyeSlant=" + mEyeSlant +
                    ", mEyeDistance=" + mEyeDistance +
                    ", mNoseWidth=" + mNoseWidth +
                    ", mNoseHeight=" + mNoseHeight +
                    ", mMouthWidth=" + mMouthWidth +
                    ", mLipUpper=" + mLipUpper +
                    ", mLipLower=" + mLipLower +
                    ", mSmile=" + mSmile +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedArray(mCheekLeftPos, flags);
            dest.writeTypedArray(mCheekRightPos, flags);
            dest.writeParcelable(mChinLowerPos, flags);
            dest.writeTypedArray(mNosePos, flags);
            dest.writeTypedArray(mEyeLeftPos, flags);
            dest.writeTypedArray(mEyeRightPos, flags);
            dest.writeTypedArray(mLipOuterPos, flags);
            dest.writeParcelable(mLipUpperLowPos, flags);
            dest.writeParcelable(mLipLowerUppPos, flags);
            dest.writeFloat(mForehead);
            dest.writeFloat(mFaceWidth);
            dest.writeFloat(mChinWidth);
            dest.writeFloat(mChinHeight);
            dest.writeFloat(mEyeWidth);
            dest.writeFloat(mEyeHeight);
            dest.writeFloat(mEyeSlant);
            dest.writeFloat(mEyeDistance);
            dest.writeFloat(mNoseWidth);
            dest.writeFloat(mNoseHeight);
            dest.writeFloat(mMouthWidth);
            dest.writeFloat(mLipUpper);
            dest.writeFloat(mLipLower);
            dest.writeFloat(mSmile);
            dest.writeFloat(mAspectRatio);
        }

        public static final Parcelable.Creator<FaceAdjustmentExtra> CREATOR = new Parcelable.Creator<FaceAdjustmentExtra>() {
            public FaceAdjustmentExtra createFromParcel(Parcel source) {
                return new FaceAdjustmentExtra(source);
            }

            public FaceAdjustmentExtra[] newArray(int size) {
                return new FaceAdjustmentExtra[size];
            }
        };

        /**
         * Copies every field through copyValue, so the points are not converted again.
         */
        @Override
        public FaceAdjustmentExtra copy() {
            FaceAdjustmentExtra ret = new FaceAdjustmentExtra();
            ret.copyValue(this);
            return ret;
        }

        /**
         * Uses the private base constructor, so every field stays at its default until
         * readFromParcel fills it.
         */
        public FaceAdjustmentExtra(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }


        /**
         * Returns null for a null or empty array. Otherwise it returns a new array that refers to
         * the same PointF objects. When converting, each point is changed in place, because
         * normalizePoint is called here without copying. Every point is then rounded.
         */
        private PointF[] normalizePoints(PointF[] pointFs, boolean isCopyPoint) {
            if (pointFs != null && pointFs.length > 0) {
                PointF[] tempArr = Arrays.copyOf(pointFs, pointFs.length);
                if (isCopyPoint) {
                    for (PointF tempF : tempArr) {
                        normalizePoint(tempF, true, false);
                    }
                }
                formatArr(tempArr);
                return tempArr;
            } else {
                return null;
            }
        }

        /**
         * With aspect ratio 1.5, width is 1080 and height is 720, so (0.5, 0.25) becomes x =
         * 0.5·1080/720 = 0.75 and y = 1 − 0.25 = 0.75. With aspect ratio 0.5, width is 720 and
         * height is 1440, so the same point becomes (0.25, 0.75). In both cases y is flipped and x
         * is rescaled by width/height.
         */
        private PointF normalizePoint(PointF pointF, boolean isNormalize, boolean isCopyPoint) {
            if (pointF == null) {
                return null;
            }
            if (isCopyPoint) {
                pointF = new PointF(pointF.x, pointF.y);
            }

            if (isNormalize) {
                float mWidth, mHeight;
                if (mAspectRatio >= 1) {
                    mWidth = 720f * mAspectRatio;
                    mHeight = 720f;
                } else {
                    mWidth = 720f;
                    mHeight = 720f / mAspectRatio;
                }
                float tempX = pointF.x * mWidth, tempY = pointF.y * mHeight;
                pointF.x = tempX / mHeight;
                pointF.y = 1f - tempY / mHeight;
                formatItem(pointF);
                return pointF;
            } else {
                formatItem(pointF);
                return pointF;
            }
        }
    }

    /**
     * Rounds every point in place; used by FaceAdjustment and FaceAdjustmentExtra.
     */
    private static void formatArr(final PointF[] pointFs) {
        for (PointF tempF : pointFs) {
            formatItem(tempF);
        }
    }

    /**
     * Converts each coordinate exactly to BigDecimal and rounds it half-up to three decimals; for
     * example, (0.4567, 0.1234) becomes (0.457, 0.123). The PointF is updated in place.
     */
    private static void formatItem(final PointF pointF) {
        BigDecimal bigDecimalX = new BigDecimal(pointF.x);
        BigDecimal resultX = bigDecimalX.setScale(3, RoundingMode.HALF_UP);

        BigDecimal bigDecimalT = new BigDecimal(pointF.y);
        BigDecimal resultT = bigDecimalT.setScale(3, RoundingMode.HALF_UP);

        pointF.set(resultX.floatValue(), resultT.floatValue());
    }

    /**
     * Automatic keying effect with id 65561; it adds nothing to the base parameters.
     */
    public static class AutoKeying extends VisualFilterConfig {

        public AutoKeying() {
            super(65561);
        }

    }
}
