/*
 * Represents a resource category, named or shown by a pair of icons, plus data the server returns
 * for it. Only type, background color and the two icon strings travel through Parcel, after
 * IdNameApi's fields, which super writes. The Parcel constructor reads them in the same order. The
 * remaining fields are set through setters, and only icon has a getter among them.
 */
package com.pelvovik.model;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * 资源分类
 */
public class ISortApi extends IdNameApi {

    private String type;
    private String bgColor;
    private String iconChecked;
    private String iconUnchecked;
    /**
     * 资源服务器给的英文名、应用 key、图标与更新时间，和已取到的这一分类的数据（都不随 Parcel 传）
     */
    private String nameEn;
    private String appkey;
    private String icon;
    private String updatetime;
    private ArrayList dataList;

    public ISortApi() {
    }

    /**
     * A category shown by its name; the icons and the other fields stay null.
     */
    public ISortApi(String id, String name) {
        super(id, name);
    }

    /**
     * A category shown by its icons (checked, unchecked) instead of a name.
     */
    public ISortApi(String id, String iconChecked, String iconUnchecked) {
        // The name is null here, so the icons identify the category.
        super(id, null);
        this.iconChecked = iconChecked;
        this.iconUnchecked = iconUnchecked;
    }

    protected ISortApi(Parcel in) {
        // super(in) must come first because the parent wrote its fields first.
        super(in);
        type = in.readString();
        bgColor = in.readString();
        iconChecked = in.readString();
        iconUnchecked = in.readString();
    }

    public static final Creator<ISortApi> CREATOR = new Creator<ISortApi>() {
        @Override
        public ISortApi createFromParcel(Parcel in) {
            return new ISortApi(in);
        }

        @Override
        public ISortApi[] newArray(int size) {
            return new ISortApi[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getIconChecked() {
        return iconChecked;
    }

    public String getIconUnchecked() {
        return iconUnchecked;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setIconChecked(String iconChecked) {
        this.iconChecked = iconChecked;
    }

    public void setIconUnchecked(String iconUnchecked) {
        this.iconUnchecked = iconUnchecked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field here needs a matching read at the same position in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(bgColor);
        dest.writeString(iconChecked);
        dest.writeString(iconUnchecked);
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setDataList(ArrayList dataList) {
        // Stores the list as given, with no copy and no element type check.
        this.dataList = dataList;
    }
}
