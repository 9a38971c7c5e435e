/*
 * A parcelable animation entry: an id, start and end times, screen and isKok flags, and a cycle
 * duration. Parcels are written with a tag and version header. The Parcel constructor reads the
 * versioned fields conditionally, or rewinds and reads only an id and an end when the tag is
 * absent. The duration is end minus start.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

@Keep
public class SimpleAnimation implements Parcelable {
    private final int animId;
    private final float start;
    private final float end;
    private boolean isKok;
    /**
     * The tag marks a versioned parcel, and VER controls which optional fields the reader expects
     * after it.
     */
    private static final String VER_TAG = "201221simpleobj";
    private static final int VER = 4;
    private boolean isScreen = false;
    private float cycleDuration = 0f;
    /**
     * This constructor leaves cycleDuration at 0 and isKok false.
     */
    public SimpleAnimation(int animId, float start, float end, boolean isScreen) {
        this.animId = animId;
        this.start = start;
        this.end = end;
        this.isScreen = isScreen;
    }

    /**
     * Uses the constructor that takes cycleDuration and isKok, then sets isScreen, so all six
     * fields carry over.
     */
    public SimpleAnimation copy() {
        SimpleAnimation aoca = new SimpleAnimation(animId, start, end, cycleDuration, isKok);
        aoca.isScreen = isScreen;
        return aoca;
    }

    public SimpleAnimation(int animId, float start, float end, boolean isScreen, float cycleDuration) {
        this.animId = animId;
        this.start = start;
        this.end = end;
        this.isScreen = isScreen;
        this.cycleDuration = cycleDuration;
    }
    public SimpleAnimation(int animId, float start, float end,float cycleDuration,boolean isKok) {
        this.animId = animId;
        this.start = start;
        this.end = end;
        this.cycleDuration = cycleDuration;
        this.isKok = isKok;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(VER_TAG);
        parcel.writeInt(VER);
        parcel.writeFloat(start);
        parcel.writeByte(isKok?(byte) 1 : 0);
        parcel.writeFloat(cycleDuration);
        parcel.writeByte(isScreen ? (byte) 1 : 0);
        parcel.writeInt(animId);
        parcel.writeFloat(end);
    }

    public SimpleAnimation(Parcel parcel) {
        // The position is saved so that a parcel without the tag can be rewound and read from
        // animId onward.
        final int pos = parcel.dataPosition();
        final String ident = parcel.readString();
        if (VER_TAG.equals(ident)) {
            final int ver = parcel.readInt();
            // Each field is read only at or above its version. A version 2 parcel, for example,
            // reads cycleDuration and then isScreen, leaving start at 0 and isKok false. A version
            // of 0 or below reads nothing before animId.
            if(ver >= 4){
                start = parcel.readFloat();
            }else{
                start = 0;
            }
            if( ver >= 3){
                isKok = parcel.readByte()!=0;
            }
            if( ver >= 2){
                cycleDuration = parcel.readFloat();
            }
            if(ver >= 1){
                isScreen = parcel.readByte() == 1;
            }
        } else {
            // Without the tag, start is 0, so getDuration equals end, and both flags and
            // cycleDuration keep their defaults.
            start = 0;
            parcel.setDataPosition(pos);
        }
        animId = parcel.readInt();
        end = parcel.readFloat();
    }

    public int getAnimId() {
        return animId;
    }

    /**
     * For example, start 1.5 and end 4 give 2.5; a headerless parcel gives just end.
     */
    public float getDuration() {
        return end - start;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public boolean isKok() {
        return isKok;
    }

    public static final Creator<SimpleAnimation> CREATOR = new Creator<SimpleAnimation>() {
        @Override
        public SimpleAnimation createFromParcel(Parcel in) {
            return new SimpleAnimation(in);
        }

        @Override
        public SimpleAnimation[] newArray(int size) {
            return new SimpleAnimation[size];
        }
    };

    @Override
    public String toString() {
        return "SimpleAnimation{" +
                "animId=" + animId +
                ", start=" + start +
                ", end=" + end +
                '}';
    }

    public boolean isScreen() {
        return isScreen;
    }

    public void setCycleDuration(float cycleDuration) {
        this.cycleDuration = cycleDuration;
    }

    public float getCycleDuration() {
        return cycleDuration;
    }
}
