/*
 * Abstract Parcelable base that keeps a string id and name for its subclasses. writeToParcel
 * writes id then name, and the Parcel constructor reads them back in that same order. A subclass
 * should therefore call super(in) before reading its own fields and super.writeToParcel before
 * writing them.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网上资源（分类、分类下的资源）共有的编号与名称；打包时先写这两项
 */
public abstract class IdNameApi implements Parcelable {

    private String id;
    private String name;

    protected IdNameApi() {
    }

    protected IdNameApi(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected IdNameApi(Parcel in) {
        id = in.readString();
        name = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
