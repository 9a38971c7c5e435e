/*
 * Keeps a blur filter setting: a 1-based blur type, an intensity, an inner radius and a centre
 * point. It converts these to and from the library's BlurConfig and BlurKeyframe, and to and from
 * JSON. On the way in, the enum ordinal plus one gives the type; on the way out, values()[typeBlur
 * - 1] gives the enum.
 */
package com.pelvovik.model.template.bean;

import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.VisualFilterConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateBlur {
    private static final String KEY_BLUR_TYPE = "blurType";
    private static final String KEY_BLUR_RADIA_CENTER = "centerPoint";
    private static final String KEY_BLUR_RADIA_RADIUS = "radius";
    private static final String KEY_BLUR_RADIA_INTENSITY = "intensity";

    /**
     * 0 means no blur. Values from 1 to the blur type count map to BlurType.values()[typeBlur -
     * 1].
     */
    public int typeBlur = 0;//模糊类型
    public float blurIntensity;//模糊强度
    public final SizeInfo centerPointFRadia = new SizeInfo();//径向模糊中心点
    public float radiusRadia = 0;//径向模糊内圈半径


    /**
     * Returns null when typeBlur is out of range, e.g. 0. typeBlur 2 gives BlurType.values()[1]
     * with the stored intensity, inner radius and centre.
     */
    public VisualFilterConfig.BlurConfig getBlurConfig() {
        VisualFilterConfig.BlurConfig config = null;
        int positionStyle = typeBlur - 1;
        VisualFilterConfig.BlurConfig.BlurType[] blurTypeArray = VisualFilterConfig.BlurConfig.BlurType.values();
        if (positionStyle >= 0 && positionStyle < blurTypeArray.length) {
            config = new VisualFilterConfig.BlurConfig(blurTypeArray[positionStyle]);
            config.setIntensity(blurIntensity);
            config.setInnerRadius(radiusRadia);
            config.setCenterPointF(centerPointFRadia.x, centerPointFRadia.y);
        }
        return config;
    }

    /**
     * Expects typeBlur from 1 to the blur type count, because the index is used directly without a
     * range check.
     */
    public BlurKeyframe getBlurKeyframe() {
        VisualFilterConfig.BlurConfig.BlurType[] blurTypeArray = VisualFilterConfig.BlurConfig.BlurType.values();
        BlurKeyframe blurKeyframe = new BlurKeyframe(blurTypeArray[(typeBlur - 1)]);
        blurKeyframe.setInnerRadius(radiusRadia);
        blurKeyframe.setIntensity(blurIntensity);
        blurKeyframe.setCenterPointF(centerPointFRadia.x, centerPointFRadia.y);
        return blurKeyframe;
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        this.typeBlur = json.optInt(KEY_BLUR_TYPE);
        // A missing radius or intensity becomes NaN through optDouble, and a missing type becomes
        // 0.
        radiusRadia = (float) json.optDouble(KEY_BLUR_RADIA_RADIUS);
        blurIntensity = (float) json.optDouble(KEY_BLUR_RADIA_INTENSITY);
        centerPointFRadia.readJson(json.optJSONObject(KEY_BLUR_RADIA_CENTER));
        return true;
    }

    /**
     * Inverse of getBlurConfig: the ordinal plus one gives back the 1-based type. A null config
     * leaves every field unchanged.
     */
    public void setKeyframe(VisualFilterConfig.BlurConfig blurKeyframe) {
        if (blurKeyframe == null) {
            return;
        }
        this.typeBlur = blurKeyframe.getBlurType().ordinal() + 1;
        this.blurIntensity = blurKeyframe.getIntensity();
        radiusRadia = blurKeyframe.getInnerRadius();
        centerPointFRadia.setPintF(blurKeyframe.getCenterPointF());
        // setHideWH is applied to the centre right after it is set.
        centerPointFRadia.setHideWH();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_BLUR_TYPE, typeBlur);
            json.put(KEY_BLUR_RADIA_INTENSITY, (double) blurIntensity);
            json.put(KEY_BLUR_RADIA_RADIUS, (double) radiusRadia);
            json.put(KEY_BLUR_RADIA_CENTER, centerPointFRadia.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Same mapping as the BlurConfig overload, applied to a keyframe.
     */
    public void setKeyframe(BlurKeyframe blurKeyframe) {
        if (blurKeyframe == null) {
            return;
        }
        this.typeBlur = blurKeyframe.getBlurType().ordinal() + 1;
        this.blurIntensity = blurKeyframe.getIntensity();
        radiusRadia = blurKeyframe.getInnerRadius();
        centerPointFRadia.setPintF(blurKeyframe.getCenterPointF());
        centerPointFRadia.setHideWH();
    }
}
