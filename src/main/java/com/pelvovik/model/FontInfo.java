/*
 * Pairs an ICategoryApi entry with the local font path derived from its file through
 * PathUtils.getFontPath, and carries both through a Parcel.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.utils.PathUtils;

public class FontInfo implements Parcelable {
    private ICategoryApi mCategoryApi;

    private String mLocalPath;

    public FontInfo(final ICategoryApi categoryApi) {
        this.mCategoryApi = categoryApi;
        // The constructor needs a non-null api, since the path is derived from getFile
        // immediately.
        mLocalPath = PathUtils.getFontPath(mCategoryApi.getFile());
    }

    public FontInfo copy() {
        // The copy recomputes the path from the copied api instead of reusing mLocalPath.
        return new FontInfo(mCategoryApi.copy());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ICategoryApi getCategoryApi() {
        return mCategoryApi;
    }

    public String getId() {
        // A null api, which can occur after reading from a parcel, reports the id "0".
        return mCategoryApi == null ? "0" : mCategoryApi.getId();
    }

    public String getLocalPath() {

        return mLocalPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readFromParcel: api first, then path.
        dest.writeParcelable(this.mCategoryApi, flags);
        dest.writeString(this.mLocalPath);
    }


    public static final Creator<FontInfo> CREATOR = new Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel source) {
            return new FontInfo(source);
        }

        @Override
        public FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    };

    public FontInfo(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel source) {
        this.mCategoryApi = source.readParcelable(ICategoryApi.class.getClassLoader());
        this.mLocalPath = source.readString();
    }
}
