/*
 * Holds one marker on a ruler: a ruler type and a scale value, which it carries through an Android
 * Parcel or a copy. The parcel form is an int for the type followed by a float for the value, so
 * writeToParcel and readFromParcel must keep that order.
 */
package com.pelvovik.model.ruler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标记点信息
 */
public class DottedInfo implements Parcelable {

    private RulerType type = RulerType.HORIZONTAL;//尺子类型
    private float value=0;//当前刻度值

    public DottedInfo(RulerType type, float value) {
        this.type = type;
        this.value = value;
    }

    public DottedInfo(Parcel in) {
        readFromParcel(in);
    }
    public DottedInfo copy() {
        return new DottedInfo(type, value);
    }


    public RulerType getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public void readFromParcel(Parcel in) {
        int tmpType = in.readInt();
        // A -1 restores a null type. Any other int is used as an index into RulerType.values(), so
        // the enum's declaration order must be the same for the writer and the reader.
        this.type = tmpType == -1 ? null : RulerType.values()[tmpType];
        this.value = in.readFloat();
    }

    public void setType(RulerType type) {
        this.type = type;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public static final Creator<DottedInfo> CREATOR = new Creator<DottedInfo>() {
        @Override
        public DottedInfo createFromParcel(Parcel in) {
            return new DottedInfo(in);
        }

        @Override
        public DottedInfo[] newArray(int size) {
            return new DottedInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeFloat(this.value);
    }
}
