/*
 * Holds one frame entry, a float time and an int pic, and moves it through an Android Parcel or a
 * field-by-field copy. The parcel form is the time followed by the pic, and both the Parcel
 * constructor and readFromParcel read them in that order.
 */
package com.pelvovik.model.subtitle;

import android.os.Parcel;
import android.os.Parcelable;

public class SubFrameArray implements Parcelable {
    /**
     * time : 0.000000
     * pic : 0
     */

    private float time;
    private int pic;

    public SubFrameArray() {

    }
    public SubFrameArray(Parcel in) {
        time = in.readFloat();
        pic = in.readInt();
    }
    /**
     * Both fields are primitives, so the copy shares nothing with this entry.
     */
    public SubFrameArray copy() {
        SubFrameArray array = new SubFrameArray();
        array.setPic(pic);
        array.setTime(time);
        return array;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public static final Creator<SubFrameArray> CREATOR = new Creator<SubFrameArray>() {
        @Override
        public SubFrameArray createFromParcel(Parcel in) {
            return new SubFrameArray(in);
        }

        @Override
        public SubFrameArray[] newArray(int size) {
            return new SubFrameArray[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.time);
        dest.writeInt(this.pic);
    }

    /**
     * Refills an existing instance from a parcel, reading in the same order that writeToParcel
     * writes.
     */
    public void readFromParcel(Parcel in)      {
        this.time = in.readFloat();
        this.pic = in.readInt();
    }
}
