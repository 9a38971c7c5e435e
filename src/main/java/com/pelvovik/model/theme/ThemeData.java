/*
 * Bundles a sort API, a category API, a path and an optional Material so they can be passed
 * between Android components in a Parcel. copy makes a new holder around the same objects, and
 * getId derives an id from the two APIs' ids.
 */
package com.pelvovik.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;

public class ThemeData implements Parcelable {

    public static final Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
        @Override
        public ThemeData createFromParcel(Parcel in) {
            return new ThemeData(in);
        }

        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };
    private ISortApi sortApi;
    private ICategoryApi categoryApi;
    private Material material;
    private String path;

    public ThemeData(ISortApi sortApi, ICategoryApi categoryApi, String path) {
        this.sortApi = sortApi;
        this.categoryApi = categoryApi;
        this.path = path;
    }

    public ISortApi getSortApi() {
        return sortApi;
    }

    public ICategoryApi getCategoryApi() {
        return categoryApi;
    }

    public String getPath() {
        return path;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    /**
     * A shallow copy: the new object shares the same sortApi, categoryApi, path and material
     * references.
     */
    public ThemeData copy() {
        ThemeData themeData = new ThemeData(sortApi, categoryApi, path);
        themeData.setMaterial(material);
        return themeData;
    }

    /**
     * Combines the two APIs' ids with + and hashes the result; both APIs must be non-null.
     */
    public int getId() {
        return (this.sortApi.getId() + this.categoryApi.getId()).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // material is written last and may be null, since writeParcelable accepts null.
        dest.writeParcelable(this.sortApi, flags);
        dest.writeParcelable(this.categoryApi, flags);
        dest.writeString(this.path);
        dest.writeParcelable(this.material, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes, using each type's class loader to find its
     * Creator.
     */
    public void readFromParcel(Parcel source) {
        this.sortApi = source.readParcelable(ISortApi.class.getClassLoader());
        this.categoryApi = source.readParcelable(ICategoryApi.class.getClassLoader());
        this.path = source.readString();
        this.material = source.readParcelable(Material.class.getClassLoader());
    }

    public ThemeData(Parcel in) {
        readFromParcel(in);
    }
}
