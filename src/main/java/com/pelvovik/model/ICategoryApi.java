package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类下的一个资源：编号、名称、封面、文件地址与下载后的本地路径
 */
public class ICategoryApi implements Parcelable {

    private String id;
    private String name;
    private String cover;
    private String file;
    private String localPath;
    private int coverId;

    public ICategoryApi() {
    }

    /**
     * 本地资源：封面为 drawable
     */
    public ICategoryApi(String id, int coverId) {
        this.id = id;
        this.coverId = coverId;
    }

    public ICategoryApi(String id, String cover, String name) {
        this.id = id;
        this.cover = cover;
        this.name = name;
    }

    protected ICategoryApi(Parcel in) {
        id = in.readString();
        name = in.readString();
        cover = in.readString();
        file = in.readString();
        localPath = in.readString();
        coverId = in.readInt();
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
        ICategoryApi api = new ICategoryApi(id, cover, name);
        api.file = file;
        api.localPath = localPath;
        api.coverId = coverId;
        return api;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(file);
        dest.writeString(localPath);
        dest.writeInt(coverId);
    }
}
