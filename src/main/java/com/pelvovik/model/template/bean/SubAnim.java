/*
 * Holds a caption's entrance and exit animation settings and moves them between JSON (readJson,
 * toJson), a CaptionAnimation (getData) and back (setData). Push-in and push-out points are kept
 * as offsets from a caption centre that setCenterPointF must supply before getData or setData run.
 * getData builds the CaptionAnimation once, caches it in mAnimation and records entrance and exit
 * codes that getInPosition and getOutPosition report. In and out types are 1-based indexes into
 * CaptionAnimationType.values(), and setData maps an enum back with ordinal plus one.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.models.caption.CaptionAnimation;

import org.json.JSONException;
import org.json.JSONObject;

public class SubAnim implements BaseInfo<CaptionAnimation> {
    /**
     * JSON keys; readJson and toJson use the same set, so an object written by toJson reads back
     * into the same fields.
     */
    private static final String KEY_PUSH_IN = "pushInPointF";//X Y的值
    private static final String KEY_PUSH_OUT = "pushOutPointF";//X Y的值
    private static final String KEY_FADE = "isFade";//是否颜色渐变
    private static final String KEY_SCALE_IN = "scaleIn";//入场缩放
    private static final String KEY_SCALE_OUT = "scaleOut";//出场缩放
    private static final String KEY_FADE_IN_DURATION = "fadeInDuration";//入场耗时
    private static final String KEY_FADE_OUT_DURATION = "fadeOutDuration";//出场耗时
    private static final String KEY_TYPE = "type";
    private static final String KEY_TYPE_IN = "inType";//入场方式
    private static final String KEY_TYPE_OUT = "outType";//出场方式
    private static final String KEY_IN_DURATION = "inDuration";//入场耗时
    private static final String KEY_OUT_DURATION = "outDuration";//出场耗时
    /**
     * Passed as the second argument whenever getData sets a fade type, for both entrance and exit.
     */
    public static final int CAPTION_ANIM_MAX_DURATION = 2;
    /**
     * Offsets from the caption centre, not absolute points: getData adds mCenterPointF to them and
     * setData subtracts it.
     */
    public SizeInfo pushInPointF = new SizeInfo();//入场坐标值
    public SizeInfo pushOutPointF = new SizeInfo();//出场坐标值
    public float scaleIn;//入场比例
    public float scaleOut;//出场比例
    public boolean isFade;//颜色渐变
    public float fadeInDuration;//颜色渐变入场耗时
    public float fadeOutDuration;//颜色渐变出场耗时
    public int type;
    /**
     * 1-based index into CaptionAnimationType.values(); 0, a negative value or any value above the
     * enum count means no animation for that side.
     */
    public int inType;//入场类型
    public int outType;//出场类型
    public float inDuration;//入场耗时
    public float outDuration;//出场耗时

    /**
     * Built once by getData and then reused, so field changes made after the first build do not
     * reach the returned animation.
     */
    private CaptionAnimation mAnimation;
    /**
     * Must be set before getData or setData; getData returns null while it is null.
     */
    private PointF mCenterPointF;

    /**
     * Entrance code set by getData. A move gives 1 to 4 for an offset with positive x, negative x,
     * positive y or negative y, with x tested first. Zoom gives 5, expand 6 and fade 7. It stays 0
     * before getData runs and keeps its old value for a zero move offset.
     */
    public int getInPosition() {
        return mInPosition;
    }

    private int mInPosition;

    /**
     * Exit code set by getData. A move gives 1 to 4 for an offset with negative x, positive x,
     * negative y or positive y. Zoom gives 6, expand 7 and fade 8. 5 is never assigned, and 0
     * means unset.
     */
    public int getOutPosition() {
        return mOutPosition;
    }

    private int mOutPosition;


    @Override
    public ResultInfo moveFile(String fromPath, String toPath, String key) {
        return new ResultInfo();

    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        this.pushInPointF.readJson(json.optJSONObject(KEY_PUSH_IN));
        this.pushOutPointF.readJson(json.optJSONObject(KEY_PUSH_OUT));
        this.scaleIn = (float) json.optDouble(KEY_SCALE_IN);
        this.scaleOut = (float) json.optDouble(KEY_SCALE_OUT);
        this.isFade = json.optBoolean(KEY_FADE);
        this.fadeInDuration = (float) json.optDouble(KEY_FADE_IN_DURATION);
        this.fadeOutDuration = (float) json.optDouble(KEY_FADE_OUT_DURATION);
        this.type = json.optInt(KEY_TYPE);
        this.inType = json.optInt(KEY_TYPE_IN);
        this.outType = json.optInt(KEY_TYPE_OUT);
        this.inDuration = (float) json.optDouble(KEY_IN_DURATION);
        this.outDuration = (float) json.optDouble(KEY_OUT_DURATION);
        return true;
    }

    public void setCenterPointF(PointF centerPointF) {
        this.mCenterPointF = centerPointF;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // setHideWH is called on each point just before it is serialised.
            pushInPointF.setHideWH();
            json.put(KEY_PUSH_IN, pushInPointF.toJson());
            pushOutPointF.setHideWH();
            json.put(KEY_PUSH_OUT, pushOutPointF.toJson());
            json.put(KEY_SCALE_IN, (double) scaleIn);
            json.put(KEY_SCALE_OUT, (double) scaleOut);
            json.put(KEY_FADE, isFade);
            json.put(KEY_FADE_IN_DURATION, (double) fadeInDuration);
            json.put(KEY_FADE_OUT_DURATION, (double) fadeOutDuration);
            json.put(KEY_TYPE, type);
            json.put(KEY_TYPE_IN, inType);
            json.put(KEY_TYPE_OUT, outType);
            json.put(KEY_IN_DURATION, (double) inDuration);
            json.put(KEY_OUT_DURATION, (double) outDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public CaptionAnimation getData(String rootPath) {
        if (mAnimation == null) {
            if (this.mCenterPointF == null) {//中心未设置不支持
                return null;
            }
            // The constructor's MOVE type is only a start; the entrance and exit types are set
            // separately below.
            mAnimation = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            CaptionAnimation.CaptionAnimationType[] types = CaptionAnimation.CaptionAnimationType.values();
            //入场
            if (inType > 0 && inType <= types.length) {//入场
                CaptionAnimation.CaptionAnimationType inType = types[this.inType - 1];
                mAnimation.setAnimationTypeIn(inType);
                if (inType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
                    PointF pointF = this.pushInPointF.getPintF();
                    // Example: a centre of (100, 200) and an offset of (-50, 0) give a start point
                    // of (50, 200) and mInPosition 2.
                    mAnimation.setMoveIn(new PointF(mCenterPointF.x + pointF.x, mCenterPointF.y + pointF.y), this.inDuration);
                    if (pointF.x > 0) {
                        mInPosition = 1;
                    } else if (pointF.x < 0) {
                        mInPosition = 2;
                    } else if (pointF.y > 0) {
                        mInPosition = 3;
                    } else if (pointF.y < 0) {
                        mInPosition = 4;
                    }
                } else if (inType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
                    mAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
                    mAnimation.setZoomIn(0, this.inDuration);
                    mInPosition = 5;
                } else if (inType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                    mAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
                    mAnimation.setExpandIn(this.inDuration, true);
                    mInPosition = 6;
                } else if (inType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
                    mAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE,
                            CAPTION_ANIM_MAX_DURATION);
                    mAnimation.setFadeIn(this.fadeInDuration);
                    mInPosition = 7;
                }
            } else {
                // With no valid entrance type, the entrance is cleared with null.
                mAnimation.setAnimationTypeIn(null);
            }
            //出场
            if (outType > 0 && outType <= types.length) {//出场
                CaptionAnimation.CaptionAnimationType outType = types[this.outType - 1];
                mAnimation.setAnimationTypeOut(outType);
                if (outType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
                    PointF pointF = this.pushOutPointF.getPintF();
                    mAnimation.setMoveOut(new PointF(mCenterPointF.x + pointF.x, mCenterPointF.y + pointF.y), this.outDuration);
                    if (pointF.x < 0) {
                        mOutPosition = 1;
                    } else if (pointF.x > 0) {
                        mOutPosition = 2;
                    } else if (pointF.y < 0) {
                        mOutPosition = 3;
                    } else if (pointF.y > 0) {
                        mOutPosition = 4;
                    }
                } else if (outType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
                    mAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
                    mAnimation.setZoomOut(0, this.outDuration);
                    mOutPosition = 6;
                } else if (outType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                    mAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
                    mAnimation.setExpandOut(this.outDuration, true);
                    mOutPosition = 7;
                } else if (outType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
                    mAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE,
                            CAPTION_ANIM_MAX_DURATION);
                    mAnimation.setFadeOut(this.fadeOutDuration);
                    mOutPosition = 8;
                }
            } else {
                mAnimation.setAnimationTypeOut(null);
            }
        }
        return mAnimation;

    }

    @Override
    public boolean setData(CaptionAnimation animation) {
        if (animation != null) {
            CaptionAnimation.CaptionAnimationType type = animation.getAnimationType();
            if (type != null) {
                int inType = type.ordinal() + 1;
                this.inType = inType;
                if (inType == 1) {
                    PointF pointF = animation.getPushStartPointF();
                    this.pushInPointF.setPintF(new PointF(pointF.x - mCenterPointF.x, pointF.y - mCenterPointF.y));
                } else if (inType == 2) {
                    this.scaleIn = animation.getFadeIn();
                } else if (inType == 3) {
                    this.inDuration = animation.getInDuration();
                } else if (inType == 4) {
                    this.isFade = true;
                    this.fadeInDuration = animation.getFadeIn();
                }
                // inDuration is overwritten from the animation after the branch, whatever the in
                // type.
                this.inDuration = animation.getInDuration();
            }
            type = animation.getAnimationTypeOut();
            if (type != null) {
                int outType = type.ordinal() + 1;
                this.outType = outType;
                if (outType == 1) {
                    PointF pointF = animation.getPushEndPointF();
                    // A null exit point leaves pushOutPointF as it was.
                    if (pointF != null) {
                        this.pushOutPointF.setPintF(new PointF(pointF.x - mCenterPointF.x, pointF.y - mCenterPointF.y));
                    }
                } else if (outType == 2) {
                    this.scaleOut = animation.getFadeIn();
                } else if (outType == 3) {
                    this.outDuration = animation.getInDuration();
                } else if (outType == 4) {
                    this.fadeOutDuration = animation.getFadeOut();
                    this.isFade = true;
                }
                // outDuration is likewise taken from getOutDuration after the branch, replacing
                // any value set inside it.
                this.outDuration = animation.getOutDuration();
            }
            // Returns false only for a null animation. mAnimation is not cleared, so getData keeps
            // returning any earlier build.
            return true;
        }
        return false;
    }


}
