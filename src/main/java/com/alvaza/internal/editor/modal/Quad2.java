/*
 * Holds the four corner points of a quadrilateral, parcels them in corner order, and packs each
 * corner into a long key through encodePoint. The main constructor keeps the given PointF objects,
 * while the copy constructor builds new ones from the source's corners.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class Quad2 implements Parcelable {
    private PointF topLeft;
    private PointF topRight;
    private PointF bottomLeft;
    private PointF bottomRight;
    public static final Creator<Quad2> CREATOR = new Creator<Quad2>() {
        @Override
        public Quad2 createFromParcel(Parcel in) {
            return new Quad2(in);
        }

        @Override
        public Quad2[] newArray(int size) {
            return new Quad2[size];
        }
    };

    public Quad2(Quad2 src) {
        // A source with a null corner throws NullPointerException here.
        this(new PointF(src.getTopLeft().x, src.getTopLeft().y),
                new PointF(src.getTopRight().x, src.getTopRight().y),
                new PointF(src.getBottomLeft().x, src.getBottomLeft().y),
                new PointF(src.getBottomRight().x, src.getBottomRight().y));
    }

    /**
     * Stores the references as given, so later changes to those PointF objects show up in this
     * quad.
     */
    public Quad2(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    // Packs x and y, scaled by 100000, as 30-bit magnitudes with bit 30 marking a negative value.
    private long encodePoint(PointF p) {
        long key1 = 0;
        long key2 = 0;
        try {
            // For example, x = -0.25 becomes -25000 and then 25000 | 0x40000000, while x = 0.5
            // stays 50000. The int cast drops digits past the fifth decimal, and magnitudes over
            // 0x3fffffff lose their high bits.
            key1 = (int) (p.x * 100000);
            if (key1 < 0) {
                key1 = (Math.abs(key1) & 0x3fffffffL) | 0x40000000L;
            } else {
                key1 = key1 & 0x3fffffffL;
            }
            key2 = (int) (p.y * 100000);
            if (key2 < 0) {
                key2 = (Math.abs(key2) & 0x3fffffffL) | 0x40000000L;
            } else {
                key2 = key2 & 0x3fffffffL;
            }
        } catch (Exception e) {
            // A null point throws inside the try and comes out as key 0.
            key1 = key2 = 0;
        }
        // y fills the upper 32 bits and x the lower, so (0.5, 0) gives 50000.
        return key2 << 32 | key1;
    }

    public long getBottomRightKey() {
        return encodePoint(bottomRight);
    }

    public long getTopLeftKey() {
        return encodePoint(topLeft);
    }

    public long getTopRightKey() {
        return encodePoint(topRight);
    }

    public PointF getBottomRight() {
        return bottomRight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBottomLeftKey() {
        return encodePoint(bottomLeft);
    }

    public PointF getBottomLeft() {
        return bottomLeft;
    }

    public PointF getTopRight() {
        return topRight;
    }

    @Override
    public String toString() {
        // Uses the default locale, so the decimal separator varies with the device setting.
        return "Quad2: " + String.format(Locale.getDefault(),
                "tl:(%f,%f),tr:(%f,%f),bl:(%f,%f),br:(%f,%f)",
                topLeft.x, topLeft.y, topRight.x, topRight.y, bottomLeft.x, bottomLeft.y,
                bottomRight.x, bottomRight.y);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Corners are written in the order the Parcel constructor reads them, so both must change
        // together.
        dest.writeParcelable(topLeft, flags);
        dest.writeParcelable(topRight, flags);
        dest.writeParcelable(bottomLeft, flags);
        dest.writeParcelable(bottomRight, flags);
    }

    public Quad2(Parcel in) {
        topLeft = in.readParcelable(PointF.class.getClassLoader());
        topRight = in.readParcelable(PointF.class.getClassLoader());
        bottomLeft = in.readParcelable(PointF.class.getClassLoader());
        bottomRight = in.readParcelable(PointF.class.getClassLoader());
    }

    public PointF getTopLeft() {
        return topLeft;
    }
}
