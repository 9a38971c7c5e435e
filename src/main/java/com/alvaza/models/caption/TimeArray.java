/*
 * Holds an int begin and end and carries them through a Parcel, with begin written and read first.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * Time range with a begin and an end
 */
@Keep
public class TimeArray implements Parcelable {

    private int begin;
    private int end;

    public TimeArray(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBegin() {
        return begin;
    }

    /**
     * Computed rather than stored: begin 1000 and end 2500 give 1500. Nothing keeps end at or
     * after begin, so the result can be negative.
     */
    public int getDuration() {
        return end - begin;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "TimeArray{" +
                "begin=" + begin +
                ", end=" + end +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.begin);
        dest.writeInt(this.end);
    }

    public static final Creator<TimeArray> CREATOR = new Creator<TimeArray>() {
        @Override
        public TimeArray createFromParcel(Parcel source) {
            return new TimeArray(source);
        }

        @Override
        public TimeArray[] newArray(int size) {
            return new TimeArray[size];
        }
    };

    /**
     * Must read begin before end to match the order used by writeToParcel.
     */
    public TimeArray(Parcel source) {
        begin = source.readInt();
        end = source.readInt();
    }
}
