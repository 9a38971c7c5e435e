/*
 * Holds a time span, from lineFrom to lineTo, that can be written to and read from a Parcel as two
 * floats; getDuration is their difference.
 */
package com.pelvovik.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class PackTimeLine implements Parcelable {

    public static final Parcelable.Creator<PackTimeLine> CREATOR = new Parcelable.Creator<PackTimeLine>() {
        @Override
        public PackTimeLine createFromParcel(Parcel source) {
            return new PackTimeLine(source);
        }

        @Override
        public PackTimeLine[] newArray(int size) {
            return new PackTimeLine[size];
        }
    };
    /**
     * Order is not enforced: if lineTo is less than lineFrom, getDuration returns a negative
     * value.
     */
    private float lineFrom;
    private float lineTo;

    public PackTimeLine() {
    }

    public PackTimeLine(float lineFrom, float lineTo) {
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
    }

    public float getDuration() {
        return lineTo - lineFrom;
    }

    public float getLineFrom() {
        return lineFrom;
    }

    public float getLineTo() {
        return lineTo;
    }

    public void setTimeLine(float lineFrom, float lineTo) {
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes lineFrom and then lineTo; both read paths below expect this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.lineFrom);
        dest.writeFloat(this.lineTo);
    }

    public void readFromParcel(Parcel source) {
        this.lineFrom = source.readFloat();
        this.lineTo = source.readFloat();
    }

    /**
     * Reads the two floats directly in the same order as readFromParcel.
     */
    public PackTimeLine(Parcel in) {
        this.lineFrom = in.readFloat();
        this.lineTo = in.readFloat();
    }
}
