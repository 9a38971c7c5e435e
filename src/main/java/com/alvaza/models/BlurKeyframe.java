/*
 * Holds one blur keyframe: the blur kind, a center point, an inner radius, an intensity and a time
 * point. The setters clamp the center, radius and intensity into 0 to 1. build pairs this keyframe
 * with the next one to produce render parameters running from this keyframe's values to the
 * other's. The Parcelable methods save and restore the same five fields in a fixed order.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig.BlurConfig;

/**
 * 模糊关键帧
 */
public class BlurKeyframe implements Parcelable {


    /**
     * 模糊类型
     */
    private BlurConfig.BlurType blurType;
    /**
     * 中心点位置
     */
    private final PointF center = new PointF(0.5f, 0.5f);

    /**
     * 内径
     */
    private float innerRadius;
    /**
     * 强度
     */
    private float intensity;
    /**
     * 时间
     */
    private float atTime;


    /**
     * Starts with intensity 0.1, inner radius 0, center at the middle (0.5, 0.5) and time 0.
     */
    public BlurKeyframe(BlurConfig.BlurType blurType) {
        intensity = 0.1f;
        innerRadius = 0f;
        this.blurType = blurType;
    }

    /**
     * Gaussian blur uses effect id 65548. Any other kind, including null, uses 65563 and adds an
     * inner radius parameter. end must not be null, since its fields supply every end value.
     * Intensity feeds both the default and strength parameters.
     */
    public VisualM.EffectParams build(BlurKeyframe end) {
        VisualM.EffectParams params = new VisualM.EffectParams();
        if (blurType == BlurConfig.BlurType.GAUSSIAN) { // 高斯
            params.id = 65548;
        } else {
            if (blurType == BlurConfig.BlurType.RADIAL) { // 径向
                // Radial blur ignores both stored radii and holds the inner radius at 0 at both
                // ends.
                params.addParam("innerRadius", 0, 0);
            } else {
                params.addParam("innerRadius", innerRadius, end.innerRadius);
            }
            params.id = 65563;
        }
        params.addParam("default", intensity, end.intensity);
        params.addParam("center", center, end.center);
        params.addParam("strength", intensity, end.intensity);
        return params;
    }

    /**
     * 复制
     *
     * @return 复制实体
     */
    public BlurKeyframe copy() {
        BlurKeyframe keyframe = new BlurKeyframe(blurType);
        // setCenterPointF copies the coordinates, so the copy gets its own center point instead of
        // sharing this one.
        keyframe.setCenterPointF(center).
                setInnerRadius(innerRadius).
                setIntensity(intensity).
                setAtTime(atTime);
        return keyframe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取时间
     *
     * @return 当前时间点
     */
    public float getAtTime() {
        return atTime;
    }

    /**
     * 获取模糊类型
     *
     * @return 模糊类型
     */
    public BlurConfig.BlurType getBlurType() {
        return blurType;
    }

    /**
     * 获取中心点位置
     *
     * @return 0 ~ 1
     */
    public PointF getCenterPointF() {
        // Returns the internal point itself, so changing it alters this keyframe and skips the 0
        // to 1 clamping.
        return center;
    }

    /**
     * 获取内径
     *
     * @return 0 ~ 1
     */
    public float getInnerRadius() {
        return innerRadius;
    }

    /**
     * 获取强度
     *
     * @return 0 ~ 1
     */
    public float getIntensity() {
        return intensity;
    }

    /**
     * 设置时间点
     *
     * @param atTime 该关键帧所在时间点
     * @return 该关键帧引用
     */
    public BlurKeyframe setAtTime(float atTime) {
        this.atTime = atTime;
        return this;
    }

    /**
     * 设置模糊渲染类型
     *
     * @param blurType 模糊类型
     * @return 该关键帧引用
     */
    public BlurKeyframe setBlurType(BlurConfig.BlurType blurType) {
        this.blurType = blurType;
        return this;
    }

    /**
     * 设置中心点位置,准标准坐标系
     *
     * @param center 坐标取值范围 0 ~ 1
     * @return 该关键帧引用
     * @see #setCenterPointF(float, float)
     */
    public BlurKeyframe setCenterPointF(PointF center) {
        return setCenterPointF(center.x, center.y);
    }

    /**
     * 设置内径
     *
     * @param innerRadius 内径,取值范围0 ~ 1
     * @return 该关键帧引用
     */
    public BlurKeyframe setInnerRadius(float innerRadius) {
        // Clamps into 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0; setIntensity and
        // setCenterPointF clamp the same way.
        this.innerRadius = Math.max(0, Math.min(1, innerRadius));
        return this;
    }

    /**
     * 设置模糊强度
     *
     * @param intensity 取值范围：0~1
     * @return 该关键帧引用
     */
    public BlurKeyframe setIntensity(float intensity) {
        this.intensity = Math.max(0, Math.min(1, intensity));
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The kind is saved by enum ordinal, with -1 for null, so reordering the enum changes what
        // saved data reads back as. The field order here must match the Parcel constructor.
        dest.writeInt(this.blurType == null ? -1 : this.blurType.ordinal());
        dest.writeParcelable(this.center, flags);
        dest.writeFloat(this.intensity);
        dest.writeFloat(this.innerRadius);
        dest.writeFloat(this.atTime);
    }

    /**
     * 设置中心点位置,准标准坐标系
     *
     * @param x 0 ~ 1
     * @param y 0 ~ 1
     * @return 该关键帧引用
     */
    public BlurKeyframe setCenterPointF(float x, float y) {
        this.center.set(Math.max(0, Math.min(1, x)),
                Math.max(0, Math.min(1, y)));
        return this;
    }

    public BlurKeyframe(Parcel in) {
        int tmpType = in.readInt();
        this.blurType = tmpType == -1 ? null : BlurConfig.BlurType.values()[tmpType];
        // Only the center passes through the clamping setter; intensity and inner radius are
        // stored as read.
        final PointF tmpCenter = in.readParcelable(PointF.class.getClassLoader());
        setCenterPointF(tmpCenter.x,tmpCenter.y);
        this.intensity = in.readFloat();
        this.innerRadius = in.readFloat();
        this.atTime = in.readFloat();
    }

    public static final Creator<BlurKeyframe> CREATOR = new Creator<BlurKeyframe>() {
        @Override
        public BlurKeyframe createFromParcel(Parcel source) {
            return new BlurKeyframe(source);
        }

        @Override
        public BlurKeyframe[] newArray(int size) {
            return new BlurKeyframe[size];
        }
    };
}
