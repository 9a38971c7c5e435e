/*
 * Mutable settings for one resource category page that can be passed as a Parcelable and
 * duplicated. Fields are public and set directly by callers. writeToParcel and the parcel
 * constructor move them in one fixed order, and copy reuses that pair to produce an independent
 * instance.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 一个资源分类页的配置：数据地址、资源类型、分类、排列方式
 */
public class CategoryConfig implements Parcelable {

    public String typeUrl;
    public String dataUrl;
    public String type;
    public ISortApi sortApi;
    /**
     * 是否显示"无"
     */
    public boolean isNone;
    public boolean isHorizontal;
    public int spanCount;
    public int currentIndex;
    public int backgroundColor;
    public boolean hideName;
    /**
     * 不显示名称的资源
     */
    public ArrayList<String> hideNameList;

    public CategoryConfig() {
    }

    /**
     * 这个资源是否不显示（在 hideNameList 里）
     */
    public boolean hideName(String name) {
        // A null list means no name is hidden, and matching uses equals on the whole string. This
        // is separate from the hideName field, which is a single flag.
        return hideNameList != null && hideNameList.contains(name);
    }

    protected CategoryConfig(Parcel in) {
        typeUrl = in.readString();
        dataUrl = in.readString();
        type = in.readString();
        // sortApi goes through readParcelable, so whatever it holds must itself be parcelable and
        // loadable with ISortApi's class loader.
        sortApi = in.readParcelable(ISortApi.class.getClassLoader());
        isNone = in.readByte() != 0;
        isHorizontal = in.readByte() != 0;
        spanCount = in.readInt();
        currentIndex = in.readInt();
        backgroundColor = in.readInt();
        hideName = in.readByte() != 0;
        // Must stay last, matching writeStringList at the end of writeToParcel.
        hideNameList = in.createStringArrayList();
    }

    public static final Creator<CategoryConfig> CREATOR = new Creator<CategoryConfig>() {
        @Override
        public CategoryConfig createFromParcel(Parcel in) {
            return new CategoryConfig(in);
        }

        @Override
        public CategoryConfig[] newArray(int size) {
            return new CategoryConfig[size];
        }
    };

    public CategoryConfig copy() {
        // Round trip through a parcel: write, rewind to 0, read back. Without the rewind, the read
        // starts past the data. The new object gets its own hideNameList and a freshly read
        // sortApi.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CategoryConfig config = new CategoryConfig(parcel);
        // Recycled once reading is done, since the parcel data is no longer needed.
        parcel.recycle();
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeUrl);
        dest.writeString(dataUrl);
        dest.writeString(type);
        dest.writeParcelable(sortApi, flags);
        dest.writeByte((byte) (isNone ? 1 : 0));
        dest.writeByte((byte) (isHorizontal ? 1 : 0));
        dest.writeInt(spanCount);
        dest.writeInt(currentIndex);
        dest.writeInt(backgroundColor);
        dest.writeByte((byte) (hideName ? 1 : 0));
        dest.writeStringList(hideNameList);
    }
}
