/*
 * Holds a list of equalizer bands, each a frequency with a gain, plus a version, the folder path
 * it was loaded from and a resource id. The bands can be built as ten flat defaults, filled from
 * parallel frequency and gain arrays, or read from a Parcel. getSampleEQ and getGainEQ split them
 * back into parallel arrays in the same index order. onCopy makes an independent band array, so a
 * cached instance can be handed out without sharing its items.
 */
package com.pelvovik.model.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

public class Equalizer implements Parcelable {
    private int ver;
    private String localPath;
    private String resourceId;
    private EqualizerItem[] eq;

    public Equalizer() {
    }

    /**
     * Field order must match writeToParcel.
     */
    public Equalizer(Parcel in) {
        ver = in.readInt();
        localPath = in.readString();
        resourceId = in.readString();
        eq = in.createTypedArray(EqualizerItem.CREATOR);
    }

    public static final Creator<Equalizer> CREATOR = new Creator<Equalizer>() {
        @Override
        public Equalizer createFromParcel(Parcel in) {
            return new Equalizer(in);
        }

        @Override
        public Equalizer[] newArray(int size) {
            return new Equalizer[size];
        }
    };

    /**
     * 默认参数
     */
    public Equalizer(int level) {
        // Ten bands with frequencies from 31 up to 16000, all at gain 0; level only becomes ver.
        ver = level;
        eq = new EqualizerItem[10];
        eq[0] = new EqualizerItem(31, 0f);
        eq[1] = new EqualizerItem(63, 0f);
        eq[2] = new EqualizerItem(125, 0f);
        eq[3] = new EqualizerItem(250, 0f);
        eq[4] = new EqualizerItem(500, 0f);
        eq[5] = new EqualizerItem(1000, 0f);
        eq[6] = new EqualizerItem(2000, 0f);
        eq[7] = new EqualizerItem(4000, 0f);
        eq[8] = new EqualizerItem(8000, 0f);
        eq[9] = new EqualizerItem(16000, 0f);
    }

    public void setEqualizer(Equalizer equalizer) {
        // Takes the other instance's array by reference, so changes to those items show in both.
        eq = equalizer.eq;
    }

    public Equalizer onCopy() {
        Equalizer equalizer = new Equalizer();
        equalizer.ver = ver;
        equalizer.localPath = localPath;
        equalizer.resourceId = resourceId;
        // A null or empty array leaves the copy's eq as null.
        if (eq != null && eq.length > 0) {
            int len = eq.length;
            EqualizerItem[] items = new EqualizerItem[len];
            for (int i = 0; i < len; i++) {
                // New items for each band, so gain changes on the copy leave this instance
                // unchanged.
                items[i] = new EqualizerItem(eq[i].getFrequency(), eq[i].getGain());
            }
            equalizer.eq = items;
        }
        return equalizer;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public EqualizerItem[] getEq() {
        return eq;
    }

    public void setEq(EqualizerItem[] eq) {
        this.eq = eq;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ver);
        dest.writeString(localPath);
        dest.writeString(resourceId);
        dest.writeTypedArray(eq, flags);
    }

    /**
     * Equalizer参数
     */
    public void setMusicFilter(int[] sampleEQs, float[] gainEQs) {
        // Null arrays or arrays of unequal length leave the bands unchanged.
        if (sampleEQs != null && gainEQs != null && sampleEQs.length == gainEQs.length) {
            eq = new EqualizerItem[sampleEQs.length];
            for (int i = 0; i < eq.length; i++) {
                // Each gain is cast to int first, e.g. 2.7f is stored as 2.0f.
                eq[i] = new EqualizerItem(sampleEQs[i], (int) gainEQs[i]);
            }
        }
    }

    /**
     * Requires eq to be set; index i here matches index i of getSampleEQ.
     */
    public float[] getGainEQ() {
        float[] items = new float[eq.length];
        for (int i = 0; i < eq.length; i++) {
            items[i] = eq[i].getGain();
        }
        return items;
    }

    public int[] getSampleEQ() {
        int[] items = new int[eq.length];
        for (int i = 0; i < eq.length; i++) {
            items[i] = eq[i].getFrequency();
        }
        return items;
    }
}
