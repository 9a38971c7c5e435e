/*
 * Holds metadata for one audio entry and passes it between Android components as a Parcelable.
 * Setters return this so calls can be chained, e.g. new Audio().setId(3).setUrl(u). writeToParcel
 * and the Audio(Parcel) constructor must use the same fields in the same order: the int id, seven
 * strings from tilte to duration, then the longs size and durations.
 */
package com.pelvovik.demo.musicvideo.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class Audio implements Parcelable {
    private int    id,imageRes;
    private String tilte,album,artist,url,display_name,year,duration;
    private long   size,times,durations;
    /**
     * isSelectFile starts false, and isDir gets Java's default false unless it is set.
     */
    private boolean isDir,isSelectFile = false;
    private String[] modifyTime;

    public Audio() {

    }
    /**
     * Fills every field except imageRes and isSelectFile, which keep 0 and false.
     */
    public Audio(int id, String tilte, String album, String artist, String url, String display_name, String year, String duration, long size, String[] modifyTime, long durations,boolean isDir,long times) {
        this.id = id;
        this.tilte = tilte;
        this.album = album;
        this.artist = artist;
        this.url = url;
        this.display_name = display_name;
        this.year = year;
        this.duration = duration;
        this.size = size;
        this.modifyTime = modifyTime;
        this.durations = durations;
        this.isDir = isDir;
        this.times = times;
    }

    public int getImageRes() {
        return imageRes;
    }
    /**
     * Returns the same shared instance as the static CREATOR field.
     */
    public static Creator<Audio> getCREATOR() {
        return CREATOR;
    }
    public int getId() {
        return id;
    }

    public Audio setId(int id) {
        this.id = id;
        return this;
    }

    public Audio setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public String getAlbum() {
        return album;
    }

    public Audio setAlbum(String album) {
        this.album = album;
        return this;
    }

    public String getArtist() {
        return artist;
    }

    public Audio setArtist(String artist) {
        this.artist = artist;
        return this;
    }

    public boolean getIsSelectFile() {
        return isSelectFile;
    }

    public Audio setIsSelectFile(boolean isSelectFile) {
        this.isSelectFile = isSelectFile;
        return this;
    }
    public String getUrl() {
        return url;
    }

    public Audio setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public Audio setDisplay_name(String display_name) {
        this.display_name = display_name;
        return this;
    }

    public String getYear() {
        return year;
    }

    public Audio setYear(String year) {
        this.year = year;
        return this;
    }

    public String getDuration() {
        return duration;
    }

    public Audio setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String[] getModifyTime() {
        return modifyTime;
    }

    public Audio setModifyTime(String[] modifyTime) {
        this.modifyTime = modifyTime;
        return this;
    }

    public String getTilte() {
        return tilte;
    }

    public Audio setTilte(String tilte) {
        this.tilte = tilte;
        return this;
    }
    public long getSize() {
        return size;
    }

    public long getTimes() {
        return times;
    }
    public Audio setTimes(long times) {
        this.times = times;
        return this;
    }
    public Audio setSize(long size) {
        this.size = size;
        return this;
    }

    public long getDurations() {
        return durations;
    }

    public Audio setDurations(long durations) {
        this.durations = durations;
        return this;
    }

    public boolean isDir() {
        return isDir;
    }
    public Audio setDir(boolean dir) {
        isDir = dir;
        return this;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only ten fields are written. imageRes, times, isDir, isSelectFile and modifyTime are not, so
     * an object rebuilt from the parcel has 0, 0, false, false and null for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.tilte);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.url);
        dest.writeString(this.display_name);
        dest.writeString(this.year);
        dest.writeString(this.duration);
        // The order is size then durations. Swapping these two longs here without changing the
        // reader would silently exchange their values.
        dest.writeLong(this.size);
        dest.writeLong(this.durations);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A Parcel carries no field names, so any
     * mismatch shifts every later value.
     */
    public Audio(Parcel in) {
        this.id = in.readInt();
        this.tilte = in.readString();
        this.album = in.readString();
        this.artist = in.readString();
        this.url = in.readString();
        this.display_name = in.readString();
        this.year = in.readString();
        this.duration = in.readString();
        this.size = in.readLong();
        this.durations = in.readLong();
    }

    /**
     * Android uses this to rebuild Audio objects and arrays when unparcelling. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
