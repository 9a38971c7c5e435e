/*
 * A Parcelable value object for one phone media item, filled once through the eleven-argument
 * constructor and read through getters; only the date-row fields dataTitle and isShowDate can
 * change afterwards. Parcelling writes the eleven constructor fields in a fixed order and reads
 * them back through the same constructor. A copy passed between screens therefore keeps those
 * fields but not the two date-row ones.
 */
package com.altavan.akasodv.common.loader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the phone's MediaStore: path is what an image loader opens (a content URI from
 * Android 10 on), realPath the file itself. Sizes in bytes, duration in milliseconds,
 * dateAddedTime in seconds.
 */
public class LocalMedia implements Parcelable {
    private long id;
    private String path;
    private String realPath;
    private String mimeType;
    private long size;
    private String fileName;
    private long dateAddedTime;
    private long duration;
    private long bucketId;
    private int width;
    private int height;
    /** A date row's title (or the day a media row is listed under). */
    private String dataTitle;
    /** True for a date row that heads the media of one day. */
    private boolean isShowDate;

    /**
     * Leaves every field at its default: null strings, zero numbers and false, and the media
     * fields have no setters to change them later.
     */
    public LocalMedia() {
    }

    public LocalMedia(long id, String path, String realPath, String mimeType, long size, String fileName,
                      long dateAddedTime, long duration, long bucketId, int width, int height) {
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.mimeType = mimeType;
        this.size = size;
        this.fileName = fileName;
        this.dateAddedTime = dateAddedTime;
        this.duration = duration;
        this.bucketId = bucketId;
        this.width = width;
        this.height = height;
    }

    protected LocalMedia(Parcel in) {
        // Java evaluates these arguments left to right, so the reads follow writeToParcel's order
        // exactly; adding, removing or reordering a field on one side without the other shifts
        // every later value.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readLong(), in.readString(),
                in.readLong(), in.readLong(), in.readLong(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the constructor's parameter order field for field; dataTitle and isShowDate
        // are not written, so an unparcelled copy has them null and false.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeString(fileName);
        dest.writeLong(dateAddedTime);
        dest.writeLong(duration);
        dest.writeLong(bucketId);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this field, so it must stay
     * public static final and keep the name CREATOR.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDateAddedTime() {
        return dateAddedTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getBucketId() {
        return bucketId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDataTitle() {
        return dataTitle;
    }

    public void setDataTitle(String dataTitle) {
        this.dataTitle = dataTitle;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public void setShowDate(boolean showDate) {
        isShowDate = showDate;
    }
}
