/*
 * Holds one clip's colour adjustments: twelve scalar values, a vignette, and optional RGB curve,
 * HSL and highlight/shadow objects. It moves them between JSON, a VisualFilterConfig and an
 * IMediaParamImp. readJsonToning and toJsonToing form the JSON pair and use private helpers for
 * the three nested objects. The readConfigValue overloads pull values in, and toParam pushes them
 * out to the media parameters. Missing JSON scalars become NaN on read and are written back as 0.
 * The composite objects are written and applied only when they are non-null and pass isValid(),
 * and upgrade rescales saturation, contrast and vignette at most once per instance.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;

import com.pelvovik.utils.IMediaParamImp;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 短视频基本调节信息
 */
class BaseToning {
    /**
     * Keys of the JSON form used by readJsonToning and toJsonToing; temperature travels under
     * "whiteBalance", and the RGB, HSL and highlight/shadow entries are nested objects rather than
     * numbers.
     */
    private static final String KEY_FILTER_SHARPNESS = "sharpness";
    private static final String KEY_FILTER_SATURATION = "saturation";//饱和度
    private static final String KEY_FILTER_CONTRAST = "contrast";
    private static final String KEY_FILTER_BRIGHTNESS = "brightness";
    private static final String KEY_FILTER_TEMPERATURE = "whiteBalance";
    private static final String KEY_FILTER_TINT = "tint";
    private static final String KEY_FILTER_HIGHLIGHT = "highlight";
    private static final String KEY_FILTER_SHADOW = "shadows";
    private static final String KEY_FILTER_GRAININESS = "graininess";
    private static final String KEY_FILTER_LIGHT_SENSATION = "lightSensation";
    private static final String KEY_FILTER_FADE = "fade";
    private static final String KEY_FILTER_EXPOSURE = "exposure";
    private static final String KEY_FILTER_VIGNETTE = "vignette";
    private static final String KEY_FILTER_HSL = "hsl";
    private static final String KEY_FILTER_HS = "highLight_shadow";
    private static final String KEY_FILTER_RGB = "rgb";
    /**
     * Keys inside the nested RGB object; each holds an array of [x, y] pairs, and the yellow key
     * carries the points set through setBrightPoints.
     */
    private static final String KEY_RGB_YELLOW = "rgb_yellow";
    private static final String KEY_RGB_GREEN = "rgb_green";
    private static final String KEY_RGB_RED = "rgb_red";
    private static final String KEY_RGB_BLUE = "rgb_blue";

    /**
     * Public vignette value; neither readConfigValue overload touches it, so it changes only
     * through JSON, upgrade or direct assignment.
     */
    public float vignette;
    /**
     * The zero defaults last only until readJsonToning, which sets every scalar and leaves NaN for
     * each missing key.
     */
    private float sharpness = 0.0f;
    private float saturation = 0.0f;
    private float contrast = 0.0f;
    private float brightness = 0.0f;
    private float temperature = 0.0f;
    private float tint = 0.0f;
    private float highlight = 0.0f;
    private float shadows = 0.0f;
    private float graininess = 0.0f;
    private float lightSensation = 0.0f;
    private float fade = 0.0f;
    private float exposure = 0.0f;

    /**
     * Null means the adjustment is absent; each object is written to JSON and passed to the media
     * parameters only when non-null and isValid() is true.
     */
    private VisualFilterConfig.RGB mRgb; //RGB
    private VisualFilterConfig.HighLightShadow mHighLightShadow; //高光阴影
    private VisualFilterConfig.Hsl mHsl; //HSL

    /**
     * Set by the first upgrade call so later calls return at once and the rescaling is never
     * applied twice to the same instance.
     */
    private boolean bUpgraded = false;


    /**
     * Keys in the nested HSL object; each maps to a three-number array whose items 0, 1 and 2 go
     * to the matching colour setter.
     */
    private final String KEY_HSL_RED = "hsl_red";
    private final String KEY_HSL_ORANGE = "hsl_orange";
    private final String KEY_HSL_YELLOW = "hsl_yellow";
    private final String KEY_HSL_GREEN = "hsl_green";
    private final String KEY_HSL_BLUE = "hsl_blue";
    private final String KEY_HSL_PURPLE = "hsl_purple";
    private final String KEY_HSL_MAGENTA = "hsl_magenta";

    /**
     * Keys in the nested highlight/shadow object: two integer modes and two float values.
     */
    private final String KEY_LIGHT_MODE = "light_mode";
    private final String KEY_LIGHT_VALUE = "light_value";
    private final String KEY_SHADOW_MODE = "shadow_mode";
    private final String KEY_SHADOW_VALUE = "shadow_value";

    /**
     * Overwrites every scalar; org.json's optDouble returns NaN for a missing or non-numeric key,
     * so an absent "contrast" leaves contrast as NaN. Each nested object is replaced only when its
     * key holds a JSON object; otherwise the helper returns false and the previous object stays.
     */
    public void readJsonToning(JSONObject jsonObject) {

        sharpness = (float) jsonObject.optDouble(KEY_FILTER_SHARPNESS);
        vignette = (float) jsonObject.optDouble(KEY_FILTER_VIGNETTE);
        saturation = (float) jsonObject.optDouble(KEY_FILTER_SATURATION);
        contrast = (float) jsonObject.optDouble(KEY_FILTER_CONTRAST);
        brightness = (float) jsonObject.optDouble(KEY_FILTER_BRIGHTNESS);
        temperature = (float) jsonObject.optDouble(KEY_FILTER_TEMPERATURE);
        tint = (float) jsonObject.optDouble(KEY_FILTER_TINT);
        highlight = (float) jsonObject.optDouble(KEY_FILTER_HIGHLIGHT);
        shadows = (float) jsonObject.optDouble(KEY_FILTER_SHADOW);
        graininess = (float) jsonObject.optDouble(KEY_FILTER_GRAININESS);
        lightSensation = (float) jsonObject.optDouble(KEY_FILTER_LIGHT_SENSATION);
        fade = (float) jsonObject.optDouble(KEY_FILTER_FADE);
        exposure = (float) jsonObject.optDouble(KEY_FILTER_EXPOSURE);

        rgbReadJson(jsonObject.optJSONObject(KEY_FILTER_RGB));
        hslReadJson(jsonObject.optJSONObject(KEY_FILTER_HSL));
        lsReadJson(jsonObject.optJSONObject(KEY_FILTER_HS));
    }

    /**
     * Writes into the caller's object. Components that are null or fail isValid() are left out, so
     * reading the output back keeps whatever object the reader already had.
     */
    public void toJsonToing(JSONObject jsonObject) {

        // NaN is written as 0 because JSONObject.put rejects NaN with a JSONException, which would
        // skip every put after it in this try block.
        try {
            jsonObject.put(KEY_FILTER_VIGNETTE, Float.isNaN(vignette) ? 0 : vignette);
            jsonObject.put(KEY_FILTER_SHARPNESS, Float.isNaN(sharpness) ? 0 : sharpness);
            jsonObject.put(KEY_FILTER_SATURATION, Float.isNaN(saturation) ? 0 : saturation);
            jsonObject.put(KEY_FILTER_CONTRAST, Float.isNaN(contrast) ? 0 : contrast);
            jsonObject.put(KEY_FILTER_BRIGHTNESS, Float.isNaN(brightness) ? 0 : brightness);
            jsonObject.put(KEY_FILTER_TEMPERATURE, Float.isNaN(temperature) ? 0 : temperature);
            jsonObject.put(KEY_FILTER_TINT, Float.isNaN(tint) ? 0 : tint);
            jsonObject.put(KEY_FILTER_HIGHLIGHT, Float.isNaN(highlight) ? 0 : highlight);
            jsonObject.put(KEY_FILTER_SHADOW, Float.isNaN(shadows) ? 0 : shadows);
            jsonObject.put(KEY_FILTER_GRAININESS, Float.isNaN(graininess) ? 0 : graininess);
            jsonObject.put(KEY_FILTER_LIGHT_SENSATION, Float.isNaN(lightSensation) ? 0 : lightSensation);
            jsonObject.put(KEY_FILTER_FADE, Float.isNaN(fade) ? 0 : fade);
            jsonObject.put(KEY_FILTER_EXPOSURE, Float.isNaN(exposure) ? 0 : exposure);

            if (null != mHighLightShadow && mHighLightShadow.isValid())
                jsonObject.put(KEY_FILTER_HS, lsToJson());

            if (null != mRgb && mRgb.isValid())
                jsonObject.put(KEY_FILTER_RGB, rgbToJson());

            if (null != mHsl && mHsl.isValid())
                jsonObject.put(KEY_FILTER_HSL, hslToJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the twelve scalars only; vignette and the RGB, HSL and highlight/shadow objects keep
     * their current values.
     */
    public void readConfigValue(VisualFilterConfig config) {
        brightness = config.getBrightness();
        contrast = config.getContrast();
        saturation = config.getSaturation();
        sharpness = config.getSharpen();
        temperature = config.getTemperature();
        tint = config.getTint();

        highlight = config.getHighlights();
        shadows = config.getShadows();
        graininess = config.getGraininess();
        lightSensation = config.getLightSensation();
        fade = config.getFade();
        exposure = config.getExposure();
    }

    /**
     * 升级能力
     */
    public void upgrade() {
        if (bUpgraded)
            return;
        bUpgraded = true;

        // Saturation and contrast in 0..2 shift to -1..1, e.g. 1.0 becomes 0 and 2.0 becomes 1.0.
        // Values outside that range stay as they are, and so does NaN, because every comparison
        // with NaN is false.
        if (0 <= saturation && saturation <= 2.0f)
            saturation -= 1.0f;

        if (0 <= contrast && contrast <= 2.0f)
            contrast -= 1.0f;

        // A vignette in 0..1 is rescaled around 0.5: 1.0 gives (1.0 - 0.5) / 0.5 * 0.75 = 0.75,
        // and 0.25 gives -0.375. Both 0.5 and 0 become 0, so an old 0 does not turn into -0.75.
        if (0 <= vignette && vignette <= 1.0f) {
            if (vignette != 0.5f && vignette != 0)
                vignette = (vignette - 0.5f) / 0.5f * 0.75f;//旧值 0~1 映射到 -0.75~0.75
            else
                vignette = 0;
        }
    }


    /**
     * Pushes every scalar as it is, including NaN left by missing JSON keys; only a NaN vignette
     * clears the vignette.
     */
    public void toParam(IMediaParamImp param) {
        param.setBrightness(brightness);
        param.setContrast(contrast);
        param.setSaturation(saturation);
        param.setSharpen(sharpness);
        param.setTemperature(temperature);
        param.setTintValue(tint);
        param.setHighlightsValue(highlight);
        param.setShadowsValue(shadows);
        param.setGraininess(graininess);
        param.setLightSensation(lightSensation);
        param.setFade(fade);
        param.setExposure(exposure);
        // Any non-zero, non-NaN vignette selects vignette id 65553. Zero or NaN clears the vignette with id -1.
        if (vignette != 0 && !Float.isNaN(vignette)) {
            param.setVignette(vignette);
            param.setVignetteId(65553);
        } else {
            param.setVignette(0);
            param.setVignetteId(-1);
        }

        // A null or invalid composite is not sent, so the param keeps whatever it already held for
        // it; the highlight/shadow object goes through setHsv.
        if (null != mRgb && mRgb.isValid())
            param.setRgb(mRgb);

        if (null != mHsl && mHsl.isValid())
            param.setHsl(mHsl);

        if (null != mHighLightShadow && mHighLightShadow.isValid())
            param.setHsv(mHighLightShadow);
    }

    /**
     * Reverse of toParam for everything except vignette. The three composites are replaced with
     * whatever the getters return, so a null there clears the local object.
     */
    public void readConfigValue(IMediaParamImp param) {
        brightness = param.getBrightness();
        contrast = param.getContrast();
        saturation = param.getSaturation();
        sharpness = param.getSharpen();
        temperature = param.getTemperature();
        tint = param.getTintValue();

        highlight = param.getHighlightsValue();
        shadows = param.getShadowsValue();
        graininess = param.getGraininess();
        lightSensation = param.getLightSensation();
        fade = param.getFade();
        exposure = param.getExposure();

        mHsl = param.getHsl();
        mHighLightShadow = param.getHsv();
        mRgb = param.getRgb();
    }

    /**
     * Stores the reference as given; null removes the RGB adjustment from JSON output and from
     * toParam.
     */
    public void setRgb(VisualFilterConfig.RGB rgb) {
        mRgb = rgb;
    }

    public void setHsl(VisualFilterConfig.Hsl hsl) {
        mHsl = hsl;
    }

    public void setHighLightShadow(VisualFilterConfig.HighLightShadow ls) {
        mHighLightShadow = ls;
    }


    /**
     * Replaces mRgb with a fresh RGB as soon as the object exists, then fills each channel whose
     * key holds an array. A channel without its key keeps whatever the new RGB starts with.
     * Returns false only for a null object.
     */
    private boolean rgbReadJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;

        mRgb = new VisualFilterConfig.RGB();

        if (jsonObject.has(KEY_RGB_YELLOW)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_RGB_YELLOW);
            if (null != jsonArray) {
                List<PointF> pointFList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray array = jsonArray.optJSONArray(i);
                    PointF pF = new PointF();
                    // A missing coordinate reads as NaN, e.g. [0.5] gives the point (0.5, NaN).
                    pF.set((float) array.optDouble(0), (float) array.optDouble(1));
                    pointFList.add(pF);
                }
                // The yellow key feeds setBrightPoints, matching the key rgbToJson writes for
                // getBrightPoints.
                mRgb.setBrightPoints(pointFList.toArray(new PointF[pointFList.size()]));
            }
        }

        if (jsonObject.has(KEY_RGB_RED)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_RGB_RED);
            if (null != jsonArray) {
                List<PointF> pointFList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray array = jsonArray.optJSONArray(i);
                    PointF pF = new PointF();
                    pF.set((float) array.optDouble(0), (float) array.optDouble(1));
                    pointFList.add(pF);
                }
                mRgb.setRedPoints(pointFList.toArray(new PointF[pointFList.size()]));
            }
        }

        if (jsonObject.has(KEY_RGB_GREEN)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_RGB_GREEN);
            if (null != jsonArray) {
                List<PointF> pointFList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray array = jsonArray.optJSONArray(i);
                    PointF pF = new PointF();
                    pF.set((float) array.optDouble(0), (float) array.optDouble(1));
                    pointFList.add(pF);
                }
                mRgb.setGreenPoints(pointFList.toArray(new PointF[pointFList.size()]));
            }
        }

        if (jsonObject.has(KEY_RGB_BLUE)) {
            List<PointF> pointFList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_RGB_BLUE);
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray array = jsonArray.optJSONArray(i);
                    PointF PointF = new PointF();
                    PointF.set((float) array.optDouble(0), (float) array.optDouble(1));
                    pointFList.add(PointF);
                }
                mRgb.setBluePoints(pointFList.toArray(new PointF[pointFList.size()]));
            }
        }

        return true;
    }

    /**
     * Called only after toJsonToing has checked that mRgb is non-null and valid. Each channel's
     * point array from its getter must be non-null for the loops. Points become [x, y] arrays
     * under the same keys rgbReadJson reads.
     */
    private JSONObject rgbToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (PointF pointF : mRgb.getBrightPoints()) {
                JSONArray array = new JSONArray();
                // A NaN coordinate makes put throw; the exception is printed and the object is
                // returned holding only the channels finished before it.
                array.put(pointF.x);
                array.put(pointF.y);
                jsonArray.put(array);
            }
            jsonObject.put(KEY_RGB_YELLOW, jsonArray);

            jsonArray = new JSONArray();
            for (PointF pointF : mRgb.getRedPoints()) {
                JSONArray array = new JSONArray();
                array.put(pointF.x);
                array.put(pointF.y);
                jsonArray.put(array);
            }
            jsonObject.put(KEY_RGB_RED, jsonArray);

            jsonArray = new JSONArray();
            for (PointF pointF : mRgb.getGreenPoints()) {
                JSONArray array = new JSONArray();
                array.put(pointF.x);
                array.put(pointF.y);
                jsonArray.put(array);
            }
            jsonObject.put(KEY_RGB_GREEN, jsonArray);

            jsonArray = new JSONArray();
            for (PointF pointF : mRgb.getBluePoints()) {
                JSONArray array = new JSONArray();
                array.put(pointF.x);
                array.put(pointF.y);
                jsonArray.put(array);
            }
            jsonObject.put(KEY_RGB_BLUE, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same pattern as rgbReadJson: a present object always replaces mHsl, and each colour key
     * holding an array sets that colour from items 0, 1 and 2. A missing item becomes NaN, and an
     * absent colour keeps the new Hsl's initial values.
     */
    private boolean hslReadJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;

        mHsl = new VisualFilterConfig.Hsl();

        if (jsonObject.has(KEY_HSL_RED)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_HSL_RED);
            if (null != jsonArray)
                mHsl.setRed((float) jsonArray.optDouble(0), (float) jsonArray.optDouble(1), (float) jsonArray.optDouble(2));
        }

        if (jsonObject.has(KEY_HSL_ORANGE)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_HSL_ORANGE);
            if (null != jsonArray)
                mHsl.setOrange((float) jsonArray.optDouble(0), (float) jsonArray.optDouble(1), (float) jsonArray.optDouble(2));
        }

        if (jsonObject.has(KEY_HSL_YELLOW)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_HSL_YELLOW);
            if (null != jsonArray)
                mHsl.setYellow((float) jsonArray.optDouble(0), (float) jsonArray.optDouble(1), (float) jsonArray.optDouble(2));
        }

        if (jsonObject.has(KEY_HSL_GREEN)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_HSL_GREEN);
            if (null != jsonArray)
                mHsl.setGreen((float) jsonArray.optDouble(0), (float) jsonArray.optDouble(1), (float) jsonArray.optDouble(2));
        }

        if (jsonObject.has(KEY_HSL_BLUE)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_HSL_BLUE);
            if (null != jsonArray)
                mHsl.setBlue((float) jsonArray.optDouble(0), (float) jsonArray.optDouble(1), (float) jsonArray.optDouble(2));
        }

        if (jsonObject.has(KEY_HSL_PURPLE)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_HSL_PURPLE);
            if (null != jsonArray)
                mHsl.setPurple((float) jsonArray.optDouble(0), (float) jsonArray.optDouble(1), (float) jsonArray.optDouble(2));
        }

        if (jsonObject.has(KEY_HSL_MAGENTA)) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_HSL_MAGENTA);
            if (null != jsonArray)
                mHsl.setMagenta((float) jsonArray.optDouble(0), (float) jsonArray.optDouble(1), (float) jsonArray.optDouble(2));
        }
        return true;
    }

    /**
     * Public and unguarded, so mHsl must be non-null; toJsonToing calls it only for a valid mHsl.
     * Each colour is written as the left, top and right fields of its getter's result, which
     * hslReadJson reads back as items 0, 1 and 2.
     */
    public JSONObject hslToJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mHsl.getRed().left);
            jsonArray.put(mHsl.getRed().top);
            jsonArray.put(mHsl.getRed().right);
            jsonObject.put(KEY_HSL_RED, jsonArray);

            jsonArray = new JSONArray();
            jsonArray.put(mHsl.getOrange().left);
            jsonArray.put(mHsl.getOrange().top);
            jsonArray.put(mHsl.getOrange().right);
            jsonObject.put(KEY_HSL_ORANGE, jsonArray);

            jsonArray = new JSONArray();
            jsonArray.put(mHsl.getYellow().left);
            jsonArray.put(mHsl.getYellow().top);
            jsonArray.put(mHsl.getYellow().right);
            jsonObject.put(KEY_HSL_YELLOW, jsonArray);

            jsonArray = new JSONArray();
            jsonArray.put(mHsl.getGreen().left);
            jsonArray.put(mHsl.getGreen().top);
            jsonArray.put(mHsl.getGreen().right);
            jsonObject.put(KEY_HSL_GREEN, jsonArray);

            jsonArray = new JSONArray();
            jsonArray.put(mHsl.getBlue().left);
            jsonArray.put(mHsl.getBlue().top);
            jsonArray.put(mHsl.getBlue().right);
            jsonObject.put(KEY_HSL_BLUE, jsonArray);

            jsonArray = new JSONArray();
            jsonArray.put(mHsl.getPurple().left);
            jsonArray.put(mHsl.getPurple().top);
            jsonArray.put(mHsl.getPurple().right);
            jsonObject.put(KEY_HSL_PURPLE, jsonArray);

            jsonArray = new JSONArray();
            jsonArray.put(mHsl.getMagenta().left);
            jsonArray.put(mHsl.getMagenta().top);
            jsonArray.put(mHsl.getMagenta().right);
            jsonObject.put(KEY_HSL_MAGENTA, jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Always replaces mHighLightShadow when the object exists; optInt gives 0 and optDouble NaN
     * for missing keys, so {} yields modes 0 and NaN values.
     */
    private boolean lsReadJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;

        mHighLightShadow = new VisualFilterConfig.HighLightShadow();

        mHighLightShadow.setLightMode(jsonObject.optInt(KEY_LIGHT_MODE));
        mHighLightShadow.setLightValue((float) jsonObject.optDouble(KEY_LIGHT_VALUE));
        mHighLightShadow.setShadowMode(jsonObject.optInt(KEY_SHADOW_MODE));
        mHighLightShadow.setShadowValue((float) jsonObject.optDouble(KEY_SHADOW_VALUE));

        return true;
    }

    /**
     * Called only for a non-null, valid mHighLightShadow; writes the same four keys that
     * lsReadJson reads.
     */
    private JSONObject lsToJson() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_LIGHT_MODE, mHighLightShadow.getLightMode());
            jsonObject.put(KEY_LIGHT_VALUE, mHighLightShadow.getLightValue());
            jsonObject.put(KEY_SHADOW_MODE, mHighLightShadow.getShadowMode());
            jsonObject.put(KEY_SHADOW_VALUE, mHighLightShadow.getShadowValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
