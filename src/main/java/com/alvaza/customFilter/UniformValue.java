/*
 * Holds one shader uniform value, an Integer or a float array, together with a timeline range and
 * an interpolation mode. Typed getters check the runtime type of the stored Object and return null
 * or 0 when it does not match. Setters return this so calls can be chained.
 */
package com.alvaza.customFilter;

import android.renderscript.Matrix4f;

import com.alvaza.internal.editor.modal.VisualM;

public final class UniformValue {
    private int timelineFrom;
    private int timelineTo;

    private VisualM.Interpolator2 interpolation = VisualM.Interpolator2.LINER;
    /**
     * Holds an Integer or a float[]; matrices are stored as their float array, so there is no
     * separate matrix type here.
     */
    private Object value;

    public float[] getFloatArrayValue() {
        if (value instanceof float[])
            return (float[]) value;
        return null;
    }

    /**
     * Returns 0 both when the value is 0 and when it is not an Integer, so callers cannot tell the
     * two apart.
     */
    public int getIntegerValue() {
        if (value instanceof Integer)
            return (Integer) value;
        return 0;
    }

    public VisualM.Interpolator2 getInterpolation() {
        // setInterpolation and the constructors accept null; reads then fall back to LINER.
        return interpolation == null ? VisualM.Interpolator2.LINER : interpolation;
    }

    /**
     * Only a float array of exactly 16 entries becomes a Matrix4f, and a new one is built on every
     * call. Any other length, or an int value, yields null.
     */
    public Matrix4f getMat4Value() {
        if (value instanceof float[]) {
            float[] fs = (float[]) value;
            if (fs.length == 16)
                return new Matrix4f(fs);
        }
        return null;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public int getTimelineTo() {
        return timelineTo;
    }

    public Object getValue() {
        return value;
    }
    public UniformValue setInterpolation(VisualM.Interpolator2 interpolation) {
        this.interpolation = interpolation;
        return this;
    }

    public UniformValue setTimeline(int timeFrom, int timeTo) {
        this.timelineFrom = timeFrom;
        this.timelineTo = timeTo;
        return this;
    }

    /**
     * @hide
     */
    public UniformValue setValue(float[] values) {
        this.value = values;
        return this;
    }

    public UniformValue setValue(int v) {
        this.value = v;
        return this;
    }

    public UniformValue setValue(Matrix4f matrix4f) {
        // Stores the matrix's float array, which is the form getMat4Value and getFloatArrayValue
        // read back.
        this.value = matrix4f.getArray();
        return this;
    }

    public UniformValue(float[] values) {
        this.value = values;
    }

    public UniformValue(int v) {
        this.value = v;
    }

    public UniformValue(int timeFrom, int timeTo) {
    }

    /**
     * Same as the four-argument int form, using LINER interpolation.
     */
    public UniformValue(int timeFrom, int timeTo, int v) {
        this(timeFrom, timeTo, VisualM.Interpolator2.LINER, v);
    }

    public UniformValue(int timeFrom, int timeTo, VisualM.Interpolator2 interpolation, int v) {
        this.timelineFrom = timeFrom;
        this.timelineTo = timeTo;
        this.interpolation = interpolation;
        this.value = v;
    }

    public UniformValue(int timeFrom, int timeTo, float[] values) {
        this(timeFrom, timeTo, VisualM.Interpolator2.LINER, values);
    }

    public UniformValue(int timeFrom, int timeTo, VisualM.Interpolator2 interpolation, float[] values) {
        this.timelineFrom = timeFrom;
        this.timelineTo = timeTo;
        this.interpolation = interpolation;
        this.value = values;
    }
}
