/*
 * Describes one downloadable resource inside a category and passes it on by Parcel or copy. The
 * Parcel constructor reads IdNameApi's fields through super first. It then reads its own five
 * fields in the order writeToParcel writes them. copy starts from the id, cover and name
 * constructor and sets the remaining fields by hand.
 */
package com.pelvovik.model;

import android.os.Parcel;

/**
 * 分类下的一个资源：编号、名称、封面、文件地址与下载后的本地路径
 */
public class ICategoryApi extends IdNameApi {

    private String cover;
    private String file;
    private String localPath;
    /**
     * A drawable resource id used for local resources; it stays 0 unless set.
     */
    private int coverId;
    /**
     * 时长（ms）：本地音乐、视频
     */
    private int duration;

    public ICategoryApi() {
    }

    /**
     * 本地资源：封面为 drawable
     */
    public ICategoryApi(String id, int coverId) {
        // Name and cover stay null, so the drawable is the only cover.
        super(id, null);
        this.coverId = coverId;
    }

    public ICategoryApi(String id, String cover, String name) {
        super(id, name);
        this.cover = cover;
    }

    protected ICategoryApi(Parcel in) {
        super(in);
        cover = in.readString();
        file = in.readString();
        localPath = in.readString();
        coverId = in.readInt();
        duration = in.readInt();
    }

    public static final Creator<ICategoryApi> CREATOR = new Creator<ICategoryApi>() {
        @Override
        public ICategoryApi createFromParcel(Parcel in) {
            return new ICategoryApi(in);
        }

        @Override
        public ICategoryApi[] newArray(int size) {
            return new ICategoryApi[size];
        }
    };

    public ICategoryApi copy() {
        // Every field is a string or an int, so the copy shares no mutable state with the
        // original.
        ICategoryApi api = new ICategoryApi(getId(), cover, getName());
        api.file = file;
        api.localPath = localPath;
        api.coverId = coverId;
        api.duration = duration;
        return api;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, matching super(in) at the start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(cover);
        dest.writeString(file);
        dest.writeString(localPath);
        dest.writeInt(coverId);
        // duration comes last in both the write order and the read order.
        dest.writeInt(duration);
    }
}
