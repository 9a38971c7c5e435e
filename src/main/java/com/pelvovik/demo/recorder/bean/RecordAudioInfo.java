/*
 * Describes one recorded audio file, or a folder group of them, and carries it across Android
 * component boundaries as a Parcelable. One constructor fills the plain recording fields and the
 * other fills those plus the folder fields; uri and id are set only through setters. writeToParcel
 * and the Parcel constructor must keep the same field order, because a Parcel stores no field
 * names and a mismatch shifts every later value.
 */
package com.pelvovik.demo.recorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class RecordAudioInfo implements Parcelable {

    private String path;
    private String name;
    private int duration;
    //时间戳，创建时间
    private long createTime;
    //音频的编码编辑
    private String format;

    //id
    private int id = -1;

    /**
     * 文件夹分组
     */
    private String size;
    /**
     * Set only by the folder constructor or setNumber; stays 0 for a plain recording.
     */
    private int number;
    private boolean isDirectory = false;

    /**
     * Neither constructor sets this, so it reaches the object only through setUri, yet it is still
     * written to and read from the Parcel.
     */
    private String uri;

    public RecordAudioInfo() {
    }


    /**
     * Leaves the folder fields at their defaults (isDirectory false, number 0, size null), uri
     * null and id -1.
     */
    public RecordAudioInfo(String path, int duration,
                           String name, String format,
                           long createTime) {
        this.path = path;
        this.duration = duration;
        this.name = name;
        this.createTime = createTime;
        this.format = format;
    }

    /**
     * Folder form of the constructor; uri and id are still left at null and -1.
     */
    public RecordAudioInfo(String path, int duration,
                           String name, String format,
                           long createTime,
                           boolean isDirectory,
                           int number,
                           String size) {
        this.path = path;
        this.duration = duration;
        this.name = name;
        this.format = format;
        this.createTime = createTime;
        this.isDirectory = isDirectory;
        this.number = number;
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values, read back in exactly this order by the Parcel constructor; id is not
        // written, so a copy rebuilt from a Parcel always has id -1.
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeString(name);
        dest.writeLong(createTime);
        dest.writeString(format);
        // Parcel.writeBoolean and Parcel.readBoolean exist in the platform only from API 29.
        dest.writeBoolean(isDirectory);
        dest.writeInt(number);
        dest.writeString(size);
        dest.writeString(uri);
    }


    /**
     * A new field must be read here at the same position it is written in writeToParcel, or every
     * later read takes the wrong value.
     */
    public RecordAudioInfo(Parcel source) {
        path = source.readString();
        duration = source.readInt();
        name = source.readString();
        createTime = source.readLong();
        format = source.readString();
        isDirectory = source.readBoolean();
        number = source.readInt();
        size = source.readString();
        uri = source.readString();
    }

    /**
     * Rebuilds instances when reading a Parcel; RecordList also passes it to createTypedArrayList
     * to rebuild each list element.
     */
    public static final Creator<RecordAudioInfo> CREATOR = new Creator<RecordAudioInfo>() {

        @Override
        public RecordAudioInfo createFromParcel(Parcel source) {
            return new RecordAudioInfo(source);
        }

        @Override
        public RecordAudioInfo[] newArray(int size) {
            return new RecordAudioInfo[size];
        }

    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Prints under the label AudioInfo and covers only path, duration, name, format and
     * createTime.
     */
    @Override
    public String toString() {
        return "AudioInfo{" +
                "path='" + path + '\'' +
                ", duration=" + duration +
                ", name='" + name + '\'' +
                ", format=" + format +
                ", createTime=" + createTime +
                '}';
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * Setter for isDirectory; the getter is isDirectory() while the setter drops the is prefix.
     */
    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }


}
