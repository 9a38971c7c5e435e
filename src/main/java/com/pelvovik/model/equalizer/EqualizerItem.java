/*
 * One equalizer band, a frequency and its gain, written to a Parcel as an int followed by a float.
 */
package com.pelvovik.model.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

public class EqualizerItem implements Parcelable {
    //频率
    private int frequency;
    //增益
    private float gain;

    public EqualizerItem(int frequency, float gain) {
        this.frequency = frequency;
        this.gain = gain;
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    public EqualizerItem(Parcel in) {
        frequency = in.readInt();
        gain = in.readFloat();
    }

    public static final Creator<EqualizerItem> CREATOR = new Creator<EqualizerItem>() {
        @Override
        public EqualizerItem createFromParcel(Parcel in) {
            return new EqualizerItem(in);
        }

        @Override
        public EqualizerItem[] newArray(int size) {
            return new EqualizerItem[size];
        }
    };

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public float getGain() {
        return gain;
    }

    /**
     * Takes only whole values although the field is a float, e.g. setGain(3) stores 3.0f.
     */
    public void setGain(int gain) {
        this.gain = gain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(frequency);
        dest.writeFloat(gain);
    }
}
