/*
 * Holds the brush values: colour, size, opacity, an optional hardness and a tip shape. The
 * defaults are opaque white 0xFFFFFFFF, size 10, opacity 1, no hardness and shape 0. copy and the
 * Parcel methods carry every field.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The brush of a doodle: colour, size, opacity, hardness (null when the brush has none) and the
 * shape of its tip.
 */
public class DoodleParam implements Parcelable {
    private int color = 0xFFFFFFFF;
    private float size = 10f;
    private float opacity = 1f;
    /**
     * Boxed so that null can mean the brush has no hardness.
     */
    private Float hardness;
    private int shapeMode;

    public DoodleParam() {
    }

    public Integer getColor() {
        // Returns a boxed value, but never null, since the field is a primitive int.
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public Float getHardness() {
        return hardness;
    }

    public void setHardness(Float hardness) {
        this.hardness = hardness;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    public DoodleParam copy() {
        DoodleParam p = new DoodleParam();
        p.color = color;
        p.size = size;
        p.opacity = opacity;
        p.hardness = hardness;
        p.shapeMode = shapeMode;
        return p;
    }

    protected DoodleParam(Parcel in) {
        color = in.readInt();
        size = in.readFloat();
        opacity = in.readFloat();
        // A presence byte comes before the hardness: 0.5 is written as byte 1 then 0.5, and null
        // as byte 0 alone. The reader must take the float only after a 1.
        hardness = in.readByte() == 1 ? in.readFloat() : null;
        shapeMode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeFloat(size);
        dest.writeFloat(opacity);
        // Written between opacity and shape mode, matching the read order.
        dest.writeByte((byte) (hardness != null ? 1 : 0));
        if (hardness != null) {
            dest.writeFloat(hardness);
        }
        dest.writeInt(shapeMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleParam> CREATOR = new Creator<DoodleParam>() {
        @Override
        public DoodleParam createFromParcel(Parcel in) {
            return new DoodleParam(in);
        }

        @Override
        public DoodleParam[] newArray(int size) {
            return new DoodleParam[size];
        }
    };
}
