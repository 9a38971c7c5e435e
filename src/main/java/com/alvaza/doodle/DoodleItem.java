/*
 * Holds one stroke: a private copy of the brush it was drawn with and its points, in the order
 * drawn. copy gives the new stroke its own brush copy and its own list of the same points. The
 * Parcel format writes the config, then the point count, then x, y, pressure and time for each
 * point.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One stroke of a doodle: the brush it was drawn with and its points, in the order drawn.
 */
public class DoodleItem implements Parcelable {
    private DoodleConfig config;
    private final ArrayList<PointInfo> pointList = new ArrayList<>();

    public DoodleItem() {
        this(new DoodleConfig());
    }

    /**
     * The brush is copied, so later changes to the given config don't touch this stroke.
     */
    public DoodleItem(DoodleConfig config) {
        this.config = config != null ? config.copy() : new DoodleConfig();
    }

    public DoodleConfig getConfig() {
        return config;
    }

    public ArrayList<PointInfo> getPointList() {
        return pointList;
    }

    public DoodleItem copy() {
        DoodleItem item = new DoodleItem(config);
        // Point objects are shared rather than copied, which is harmless because PointInfo's
        // fields are final.
        item.pointList.addAll(pointList);
        return item;
    }

    protected DoodleItem(Parcel in) {
        config = in.readParcelable(DoodleConfig.class.getClassLoader());
        // The count read here must come from writeToParcel, or the loop reads the wrong number of
        // points.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            // Java evaluates arguments left to right, so the four reads follow the written order
            // x, y, pressure, time.
            pointList.add(new PointInfo(in.readFloat(), in.readFloat(), in.readFloat(), in.readLong()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(config, flags);
        dest.writeInt(pointList.size());
        for (PointInfo p : pointList) {
            dest.writeFloat(p.getX());
            dest.writeFloat(p.getY());
            dest.writeFloat(p.getPressure());
            dest.writeLong(p.getTime());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleItem> CREATOR = new Creator<DoodleItem>() {
        @Override
        public DoodleItem createFromParcel(Parcel in) {
            return new DoodleItem(in);
        }

        @Override
        public DoodleItem[] newArray(int size) {
            return new DoodleItem[size];
        }
    };
}
