/*
 * Holds one key frame's state as a mutable bean whose setters return this, so calls can be
 * chained. Position is kept either as a rect or as four corner points, and a flag records which of
 * the two was set last. Everything but the tag round-trips through a Parcel, and copy reuses that
 * round trip to build its copy.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One key frame of a media's or caption's animation: at a time (seconds), where it shows (a rect,
 * or four corners), its rotation, alpha, scale and crop.
 */
public class AnimationObject implements Parcelable {

    public enum AnimationInterpolation {
        LINEAR,
        ACCELERATE,
        DECELERATE,
        ACCELERATE_DECELERATE
    }

    /**
     * Seconds from the start of the media or caption; AnimationGroup orders and measures its key
     * frames by this value.
     */
    private float atTime;
    private RectF rectPosition;
    private PointF lt, rt, lb, rb;
    /**
     * True until setShowPointFs is called and set back by setRectPosition, so it tells a reader
     * which of the rect or the four corners to use.
     */
    private boolean showByRectF = true;
    private int rotate;
    /**
     * Both start at 1: full opacity and no scaling until set.
     */
    private float alpha = 1f;
    private float scale = 1f;
    private Rect clipRect;
    /**
     * May stay null; the parcel carries null as -1 and reads -1 back as null.
     */
    private AnimationInterpolation interpolation;
    /**
     * Not written to the parcel, so both copy and a parcelled key frame come back without it.
     */
    private Object tag;
    // The mask and the blur at this key frame, when the media has them.
    private MaskObject.KeyFrame keyFrame;
    private BlurKeyframe blurKeyframe;

    public AnimationObject() {
    }

    /**
     * @param atTime seconds from the start of the media or caption
     */
    public AnimationObject(float atTime) {
        this.atTime = atTime;
    }

    protected AnimationObject(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; a new field has to go in
        // at the same place in both methods or every later value is misread.
        atTime = in.readFloat();
        rectPosition = in.readParcelable(RectF.class.getClassLoader());
        lt = in.readParcelable(PointF.class.getClassLoader());
        rt = in.readParcelable(PointF.class.getClassLoader());
        lb = in.readParcelable(PointF.class.getClassLoader());
        rb = in.readParcelable(PointF.class.getClassLoader());
        showByRectF = in.readByte() != 0;
        rotate = in.readInt();
        alpha = in.readFloat();
        scale = in.readFloat();
        clipRect = in.readParcelable(Rect.class.getClassLoader());
        int tmp = in.readInt();
        // Maps the written ordinal back to the enum, so reordering the enum constants would change
        // what an existing parcel decodes to.
        interpolation = tmp == -1 ? null : AnimationInterpolation.values()[tmp];
        keyFrame = in.readParcelable(MaskObject.KeyFrame.class.getClassLoader());
        blurKeyframe = in.readParcelable(BlurKeyframe.class.getClassLoader());
    }

    /**
     * A copy of everything but the tag.
     */
    public AnimationObject copy() {
        // Writes this key frame into a fresh parcel, rewinds it to position 0 and reads a new
        // object from it; the rect, points and crop come back as new objects, and the finally
        // block recycles the parcel even if reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new AnimationObject(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public float getAtTime() {
        return atTime;
    }

    public AnimationObject setAtTime(float atTime) {
        this.atTime = atTime;
        return this;
    }

    /**
     * Shows the frame in a rect (relative to the preview, 0..1).
     */
    public AnimationObject setRectPosition(RectF rect) {
        rectPosition = rect;
        // Switches back to rect mode; any corner points already set stay stored but are no longer
        // the ones to use.
        showByRectF = true;
        return this;
    }

    public RectF getRectPosition() {
        return rectPosition;
    }

    /**
     * Shows the frame between four corners (relative to the preview, 0..1).
     */
    public AnimationObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        this.lt = lt;
        this.rt = rt;
        this.lb = lb;
        this.rb = rb;
        // Switches to corner mode; a rect set earlier stays stored but is no longer the one to
        // use.
        showByRectF = false;
        return this;
    }

    public boolean isShowByRectF() {
        return showByRectF;
    }

    public PointF getLt() {
        return lt;
    }

    public PointF getRt() {
        return rt;
    }

    public PointF getLb() {
        return lb;
    }

    public PointF getRb() {
        return rb;
    }

    public int getRotate() {
        return rotate;
    }

    public AnimationObject setRotate(int rotate) {
        this.rotate = rotate;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * @param alpha 0~1
     */
    public AnimationObject setAlpha(float alpha) {
        // Clamps into 0..1: 1.4 becomes 1 and -0.2 becomes 0.
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public float getScale() {
        return scale;
    }

    public AnimationObject setScale(float scale) {
        // Not clamped, unlike alpha.
        this.scale = scale;
        return this;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public AnimationObject setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
        return this;
    }

    public AnimationInterpolation getAnimationInterpolation() {
        return interpolation;
    }

    public AnimationObject setAnimationInterpolation(AnimationInterpolation interpolation) {
        this.interpolation = interpolation;
        return this;
    }

    public MaskObject.KeyFrame getKeyFrame() {
        return keyFrame;
    }

    public AnimationObject setKeyFrame(MaskObject.KeyFrame keyFrame) {
        this.keyFrame = keyFrame;
        return this;
    }

    public BlurKeyframe getBlurKeyframe() {
        return blurKeyframe;
    }

    public AnimationObject setBlurKeyframe(BlurKeyframe blurKeyframe) {
        this.blurKeyframe = blurKeyframe;
        return this;
    }

    public Object getTAG() {
        return tag;
    }

    public AnimationObject setTAG(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(atTime);
        dest.writeParcelable(rectPosition, flags);
        dest.writeParcelable(lt, flags);
        dest.writeParcelable(rt, flags);
        dest.writeParcelable(lb, flags);
        dest.writeParcelable(rb, flags);
        // One byte: 1 for rect mode, 0 for corner mode.
        dest.writeByte((byte) (showByRectF ? 1 : 0));
        dest.writeInt(rotate);
        dest.writeFloat(alpha);
        dest.writeFloat(scale);
        dest.writeParcelable(clipRect, flags);
        // Null has no ordinal, so it is written as -1.
        dest.writeInt(interpolation == null ? -1 : interpolation.ordinal());
        dest.writeParcelable(keyFrame, flags);
        dest.writeParcelable(blurKeyframe, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimationObject> CREATOR = new Creator<AnimationObject>() {
        @Override
        public AnimationObject createFromParcel(Parcel in) {
            return new AnimationObject(in);
        }

        @Override
        public AnimationObject[] newArray(int size) {
            return new AnimationObject[size];
        }
    };
}
