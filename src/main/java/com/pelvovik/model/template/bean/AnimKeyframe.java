/*
 * Holds one animation keyframe (time, opacity, rotation, scale, easing type, placement, crop and
 * optional blur) and converts it between JSON and an AnimationObject. Placement is either a
 * rectangle (showRectF) or four corner points: readJson takes points when pointsF is present, and
 * toJson prefers the rectangle when both exist. setMedia decides whether toJson writes fillScale,
 * toning and blur or only scale. getData builds the AnimationObject once and caches it, setData
 * copies values from one, and both reuse mMatrix to scale the rectangle about its centre.
 */
package com.pelvovik.model.template.bean;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvovik.model.AnimationTagInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlurKeyframe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimKeyframe implements BaseInfo<AnimationObject> {
    private static final String KEY_OPACITY = "alpha";
    private static final String KEY_AT_TIME = "atTime";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_SHOW_POINT = "pointsF";
    private static final String KEY_SHOW_RECT = "showRectF";
    private static final String KEY_FILL_SCALE = "fillScale";
    private static final String KEY_CROP_RECT = "cropRect";
    private static final String KEY_TYPE = "type";
    private static final String KEY_BLUR = "blur";
    public float opacity;
    /**
     * NaN when missing from JSON; getData then falls back to scale, or to 1.
     */
    public float fillScale;

    public float atTime;
    public float scale;
    public int rotate;
    public ArrayList<PointF> pointsList;
    public SizeInfo showRectF;
    public SizeInfo cropRect;
    public TemplateBlur mBlur;
    @Deprecated
    private BaseToning mBaseToning = new BaseToning();
    /**
     * Ordinal into AnimationObject.AnimationInterpolation; getData indexes values() with it, so it
     * must be a valid ordinal.
     */
    public int type;

    private AnimationObject mAnim;

    /**
     * Set through setMedia and read only by toJson.
     */
    private boolean mMedia = false;

    public void setMedia(final boolean isVideo) {
        this.mMedia = isVideo;
    }

    @Override
    public ResultInfo moveFile(String opath, String path, String name) {
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject ja) {
        if (ja == null) {
            return false;
        }
        //公用
        cropRect = new SizeInfo();
        // cropRect is kept only when SizeInfo accepts the crop object.
        if (!cropRect.readJson(ja.optJSONObject(KEY_CROP_RECT))) {
            cropRect = null;
        }
        if (ja.has(KEY_SHOW_POINT)) {
            pointsList = new ArrayList<>();
            JSONArray jsonArray = ja.optJSONArray(KEY_SHOW_POINT);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray point = jsonArray.optJSONArray(i);
                    PointF pointF = new PointF();
                    // Each point is stored as a two-number array [x, y].
                    pointF.set((float) point.optDouble(0), (float) point.optDouble(1));
                    pointsList.add(pointF);
                }
            }
        } else {
            showRectF = new SizeInfo();
            showRectF.readJson(ja.optJSONObject(KEY_SHOW_RECT));
        }
        this.type = ja.optInt(KEY_TYPE);
        // alpha wins over opacity; if neither key exists, opacity keeps its earlier value.
        if (ja.has(KEY_OPACITY)) {
            opacity = (float) ja.optDouble(KEY_OPACITY);
        } else if (ja.has("opacity")) {
            opacity = (float) ja.optDouble("opacity");
        }

        fillScale = (float) ja.optDouble(KEY_FILL_SCALE);
        atTime = (float) ja.optDouble(KEY_AT_TIME);
        rotate = ja.optInt(KEY_ROTATE);
        scale = (float) ja.optDouble(KEY_SCALE);


        //滤镜
        mBaseToning.readJsonToning(ja);

        // A blur is created only when the key exists, so an earlier mBlur survives a read that
        // lacks it.
        if (ja.has(KEY_BLUR)) {
            mBlur = new TemplateBlur();
            mBlur.readJson(ja.optJSONObject(KEY_BLUR));
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject ja = new JSONObject();
        try {
            // Only one placement is written, the rectangle taking precedence over the points.
            if (showRectF != null) {
                ja.put(KEY_SHOW_RECT, showRectF.toJson());
            } else if (pointsList != null) {
                JSONArray jsonArray = new JSONArray();
                for (PointF point : pointsList) {
                    JSONArray pointArray = new JSONArray();
                    pointArray.put((double) point.x);
                    pointArray.put((double) point.y);
                    jsonArray.put(pointArray);
                }
                ja.put(KEY_SHOW_POINT, jsonArray);
            }
            if (cropRect != null) {
                ja.put(KEY_CROP_RECT, cropRect.toJson());
            }
            ja.put(KEY_TYPE, type);
            ja.put(KEY_OPACITY, (double) opacity);
            ja.put(KEY_AT_TIME, (double) atTime);
            ja.put(KEY_ROTATE, rotate);
            // Media keyframes save fillScale, toning and blur, while others save only scale, so
            // each kind reads the other kind's numeric fields back as NaN.
            if (mMedia) {
                ja.put(KEY_FILL_SCALE, (double) fillScale);
                mBaseToning.toJsonToing(ja);
                if (mBlur != null) {
                    ja.put(KEY_BLUR, mBlur.toJson());
                }
            } else {
                ja.put(KEY_SCALE, (double) scale);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja;

    }


    public void upgrade() {
        mBaseToning.upgrade();
    }

    private final Matrix mMatrix = new Matrix();

    @Override
    public AnimationObject getData(String base) {
        // Built only once; later changes to the fields, including those made by setData, do not
        // rebuild a cached object.
        if (mAnim == null) {
            // Without a rectangle or at least four points nothing is built and null is returned,
            // so the next call tries again.
            if (showRectF == null && (pointsList == null || pointsList.size() < 4)) {
                return mAnim;
            }
            mAnim = new AnimationObject(atTime);

            if (showRectF != null) {
                RectF pos = showRectF.getShowRectF();
                float s;
                RectF nr = new RectF();
                mMatrix.reset();
                // The rectangle grows about its centre by fillScale if that is positive, else by
                // scale if that is positive, else by 1; for example, 0,0,100,100 with fillScale 2
                // becomes -50,-50,150,150. In the first two cases the tag gets this.scale.
                if (!Float.isNaN(fillScale) && (s = fillScale) > 0) {
                    mMatrix.postScale(s, s, pos.centerX(), pos.centerY());
                    mAnim.setTAG(new AnimationTagInfo(this.scale));
                } else if (!Float.isNaN(scale) && (s = scale) > 0) {
                    mMatrix.postScale(s, s, pos.centerX(), pos.centerY());
                    mAnim.setTAG(new AnimationTagInfo(this.scale));
                } else {
                    mAnim.setTAG(new AnimationTagInfo(1));
                    mMatrix.postScale(1, 1, pos.centerX(), pos.centerY());
                }
                mMatrix.mapRect(nr, pos);
                mAnim.setRectPosition(nr);
            } else {
                // setData stores the corners as lt, rt, rb, lb, so indices 0, 1, 3, 2 pass them as
                // lt, rt, lb, rb.
                mAnim.setShowPointFs(pointsList.get(0), pointsList.get(1), pointsList.get(3), pointsList.get(2));
            }
            mAnim.setRotate(rotate);
            mAnim.setAlpha(opacity);
            mAnim.setScale(scale);
            mAnim.setAnimationInterpolation(AnimationObject.AnimationInterpolation.values()[type]);
            if (cropRect != null) {
                mAnim.setClipRect(cropRect.getShowRect());
            }
            if (mBlur != null) {
                mAnim.setBlurKeyframe(mBlur.getBlurKeyframe());
            }
        }
        return mAnim;

    }

    @Override
    public boolean setData(AnimationObject data) {
        if (data != null) {
            atTime = data.getAtTime();
            rotate = data.getRotate();
            opacity = data.getAlpha();
            scale = data.getScale();
            // fillScale is reset to 1, and getData prefers it over scale when it later builds from
            // this object.
            fillScale = 1;
            if (data.isShowByRectF()) {
                showRectF = new SizeInfo();
                RectF position = data.getRectPosition();
                float s;
                RectF nr = new RectF();
                mMatrix.reset();
                // The stored rectangle is the given one shrunk about its centre by scale; for
                // example, 0,0,200,200 with scale 2 becomes 50,50,150,150. A NaN or non-positive
                // scale leaves it unchanged.
                if (!Float.isNaN(scale) && (s = scale) > 0) {
                    mMatrix.postScale(1 / s, 1 / s, position.centerX(), position.centerY());
                } else {
                    mMatrix.postScale(1, 1, position.centerX(), position.centerY());
                }
                mMatrix.mapRect(nr, position);
                showRectF.setShowRectF(nr);
            } else {
                pointsList = new ArrayList<>();
                pointsList.add(data.getLt());
                pointsList.add(data.getRt());
                pointsList.add(data.getRb());
                pointsList.add(data.getLb());
            }
            Rect cr = data.getClipRect();
            // An absent or empty clip leaves any earlier cropRect in place.
            if (cr != null && !cr.isEmpty()) {
                cropRect = new SizeInfo();
                cropRect.setShowRectF(cr);
            }

            AnimationObject.AnimationInterpolation animationInterpolation = data.getAnimationInterpolation();
            // A null interpolation leaves type unchanged.
            if (animationInterpolation != null) {
                type = animationInterpolation.ordinal();
            }

            BlurKeyframe bk = data.getBlurKeyframe();
            if (bk != null) {
                mBlur = new TemplateBlur();
                mBlur.setKeyframe(bk);
            }
            return true;
        }
        return false;
    }
}
