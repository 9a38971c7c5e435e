/*
 * Describes one flower-text resource, built in three ways: a placeholder holding only a drawable
 * id, a downloadable package whose local folder follows from its url, or a package already on
 * disk. Its id comes from the drawable id, the url hash or the path hash, depending on the
 * constructor. copy and Android parceling both use the same field order in writeToParcel and the
 * Parcel constructor.
 */
package com.pelvovik.model.flower;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.base.http.MD5;
import com.pelvovik.utils.PathUtils;

/**
 * 花字：一个花字资源包（地址、图标、分类与资源 id）与它解压后的本地目录；列表首项“无”只有一张图
 */
public class Flower implements Parcelable {
    private String mId;
    private String mUrl;
    private String mCover;
    private String mCategory;
    private String mResourceId;
    private String mLocalPath;
    private int mDrawableId;

    /**
     * 列表里的“无”
     */
    public Flower(int drawableId) {
        mDrawableId = drawableId;
        // The id is the drawable id as text; url, cover and local path stay null.
        mId = String.valueOf(drawableId);
    }

    /**
     * @param url        资源包地址
     * @param cover      图标
     * @param category   分类
     * @param resourceId 资源 id
     */
    public Flower(String url, String cover, String category, String resourceId) {
        mUrl = url;
        mCover = cover;
        mCategory = category;
        mResourceId = resourceId;
        // The id comes from the url hash code, and the local folder is the MD5 of the url under
        // PathUtils.getRdSubPath, so one url always maps to one folder.
        mId = String.valueOf(url.hashCode());
        mLocalPath = PathUtils.getFilePath(PathUtils.getRdSubPath(), MD5.getMD5(url));
    }

    /**
     * 已在本地的花字（模板里带的）
     */
    public Flower(String category, String resourceId, String localPath) {
        mCategory = category;
        mResourceId = resourceId;
        mLocalPath = localPath;
        // A null path gives id "0".
        mId = String.valueOf(localPath == null ? 0 : localPath.hashCode());
    }

    public Flower copy() {
        // Copy made by a Parcel round trip, so every written field, the id included, is carried
        // over.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Flower flower = new Flower(parcel);
        parcel.recycle();
        return flower;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCover() {
        return mCover;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    protected Flower(Parcel in) {
        // Reads in the same order writeToParcel writes: id, url, cover, category, resource id,
        // local path, drawable id.
        mId = in.readString();
        mUrl = in.readString();
        mCover = in.readString();
        mCategory = in.readString();
        mResourceId = in.readString();
        mLocalPath = in.readString();
        mDrawableId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mUrl);
        dest.writeString(mCover);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mLocalPath);
        dest.writeInt(mDrawableId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Flower> CREATOR = new Creator<Flower>() {
        @Override
        public Flower createFromParcel(Parcel in) {
            return new Flower(in);
        }

        @Override
        public Flower[] newArray(int size) {
            return new Flower[size];
        }
    };
}
