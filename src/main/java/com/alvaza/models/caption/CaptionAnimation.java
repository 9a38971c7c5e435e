/*
 * Holds a caption's entry and exit animation and can copy itself through a Parcel. The intro and
 * outro types share one pair of durations, so every setter that takes a duration overwrites the
 * same inDuration or outDuration, whatever the type. Move points, zoom scales, expand flags and
 * fade times are stored side by side, and the type a reader uses decides which of them matter.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.alvaza.models.caption;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a caption enters and leaves: its intro and outro type, their durations (seconds) and each
 * type's parameter (start/end point of a move, start/end scale of a zoom, fade times).
 */
public class CaptionAnimation implements Parcelable {

    public enum CaptionAnimationType {
        MO_ANIMATION_TYPE_MOVE,
        MO_ANIMATION_TYPE_ZOOM,
        MO_ANIMATION_TYPE_EXPAND,
        MO_ANIMATION_TYPE_FADE
    }

    /**
     * Either type may be null; a new instance has only an intro type, and the outro type stays
     * null until it is set.
     */
    private CaptionAnimationType typeIn, typeOut;
    private float inDuration, outDuration;
    private PointF pushStart, pushEnd;
    /**
     * A scale of 1 means no scaling, so a zoom that was never configured neither grows nor shrinks
     * the caption.
     */
    private float zoomIn = 1f, zoomOut = 1f;
    private float fadeIn, fadeOut;
    private boolean expandIn, expandOut;

    public CaptionAnimation(CaptionAnimationType type) {
        this.typeIn = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; -1 stands for a null type, and
     * any other value is the constant's ordinal.
     */
    protected CaptionAnimation(Parcel in) {
        int tmp = in.readInt();
        typeIn = tmp == -1 ? null : CaptionAnimationType.values()[tmp];
        tmp = in.readInt();
        typeOut = tmp == -1 ? null : CaptionAnimationType.values()[tmp];
        inDuration = in.readFloat();
        outDuration = in.readFloat();
        pushStart = in.readParcelable(PointF.class.getClassLoader());
        pushEnd = in.readParcelable(PointF.class.getClassLoader());
        zoomIn = in.readFloat();
        zoomOut = in.readFloat();
        fadeIn = in.readFloat();
        fadeOut = in.readFloat();
        expandIn = in.readByte() != 0;
        expandOut = in.readByte() != 0;
    }

    /**
     * Makes a deep copy by writing this object into a pooled Parcel and reading it back, so the
     * move points come back as new PointF objects; the parcel is recycled in finally even if
     * reading throws.
     */
    public CaptionAnimation copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new CaptionAnimation(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public CaptionAnimationType getAnimationType() {
        return typeIn;
    }

    public CaptionAnimationType getAnimationTypeOut() {
        return typeOut;
    }

    public void setAnimationTypeIn(CaptionAnimationType type) {
        typeIn = type;
    }

    /**
     * The int duration widens to float seconds. setMoveIn, setZoomIn and setExpandIn write the
     * same inDuration, so the last of these calls wins.
     */
    public void setAnimationTypeIn(CaptionAnimationType type, int duration) {
        typeIn = type;
        inDuration = duration;
    }

    public void setAnimationTypeOut(CaptionAnimationType type) {
        typeOut = type;
    }

    public void setAnimationTypeOut(CaptionAnimationType type, int duration) {
        typeOut = type;
        outDuration = duration;
    }

    public float getInDuration() {
        return inDuration;
    }

    public float getOutDuration() {
        return outDuration;
    }

    /**
     * @param start where the caption's centre starts, relative to the canvas (0..1)
     */
    public void setMoveIn(PointF start, float duration) {
        pushStart = start;
        inDuration = duration;
    }

    /**
     * @param end where the caption's centre ends, relative to the canvas (0..1)
     */
    public void setMoveOut(PointF end, float duration) {
        pushEnd = end;
        outDuration = duration;
    }

    public PointF getPushStartPointF() {
        return pushStart;
    }

    public PointF getPushEndPointF() {
        return pushEnd;
    }

    /**
     * @param scale the caption's scale at the start of the intro
     */
    public void setZoomIn(float scale, float duration) {
        zoomIn = scale;
        inDuration = duration;
    }

    /**
     * @param scale the caption's scale at the end of the outro
     */
    public void setZoomOut(float scale, float duration) {
        zoomOut = scale;
        outDuration = duration;
    }

    public float getZoomIn() {
        return zoomIn;
    }

    public float getZoomOut() {
        return zoomOut;
    }

    public void setExpandIn(float duration, boolean expand) {
        inDuration = duration;
        expandIn = expand;
    }

    public void setExpandOut(float duration, boolean expand) {
        outDuration = duration;
        expandOut = expand;
    }

    public void setFadeIn(float fadeIn) {
        // Only the fade time changes; neither inDuration nor typeIn is touched.
        this.fadeIn = fadeIn;
    }

    public void setFadeOut(float fadeOut) {
        this.fadeOut = fadeOut;
    }

    public float getFadeIn() {
        return fadeIn;
    }

    public float getFadeOut() {
        return fadeOut;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Types are written as ordinals, so reordering or inserting constants in
        // CaptionAnimationType changes what a previously written parcel reads back as.
        dest.writeInt(typeIn == null ? -1 : typeIn.ordinal());
        dest.writeInt(typeOut == null ? -1 : typeOut.ordinal());
        dest.writeFloat(inDuration);
        dest.writeFloat(outDuration);
        dest.writeParcelable(pushStart, flags);
        dest.writeParcelable(pushEnd, flags);
        dest.writeFloat(zoomIn);
        dest.writeFloat(zoomOut);
        dest.writeFloat(fadeIn);
        dest.writeFloat(fadeOut);
        // Each boolean travels as one byte, 1 or 0, matching the != 0 test on reading.
        dest.writeByte((byte) (expandIn ? 1 : 0));
        dest.writeByte((byte) (expandOut ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptionAnimation> CREATOR = new Creator<CaptionAnimation>() {
        @Override
        public CaptionAnimation createFromParcel(Parcel in) {
            return new CaptionAnimation(in);
        }

        @Override
        public CaptionAnimation[] newArray(int size) {
            return new CaptionAnimation[size];
        }
    };
}
