/*
 * Carries a preprocessing request made of a filter name checked against a fixed set of string
 * constants, plus a source directory and a target directory. It implements Parcelable, so it can
 * be passed across Android components. writeToParcel writes the three strings in one order, and
 * the Parcel constructor must read them back in exactly that order. isSegment tells the portrait
 * segmentation request apart from the style filters.
 */
package com.dalrivio.publik.model.particle;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 预处理配置,用于生成水墨粒子所需的发射源粒子和绘制粒子
 */
@Keep
public class PreProcessInfo implements Parcelable {
    public static final String LAVENDER = "Lavender";
    public static final String Cartoon = "Cartoon";
    public static final String WARM = "Warm";//暖阳
    public static final String COLOR_PENCIL="Color_pencil";
     public static final String GOTHIC = "Gothic";
    public static final String WAVE = "Wave";
    public static final String MONONOKE = "Mononoke";
    public static final String Sketch = "Sketch";
    public static final String COMIC = "Comic";
    public static final String SCREAM = "Scream";

    /**
     * 脸型生成
     */
    public static final String FACE = "Face";

    /**
     * 人像抠图生产发射源
     */
    public static final String SEGMENT = "Segment";

    /**
     * FilterEx is checked by lint only: SOURCE retention keeps it out of the compiled classes, so
     * any string still compiles and runs.
     */
    @StringDef({LAVENDER, GOTHIC, WAVE, MONONOKE, Sketch, Cartoon, WARM, COMIC, SCREAM, COLOR_PENCIL, SEGMENT, FACE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterEx {
    }

    /**
     * 特效名称
     */
    private String filterEx;
    /**
     * 生成的文件目录
     */
    private String fileFrom;
    /**
     * 生成发射源的文件目录
     */
    private String fileTo;

    public PreProcessInfo(String filterEx, String fileFrom, String fileTo) {
        this.filterEx = filterEx;
        this.fileFrom = fileFrom;
        this.fileTo = fileTo;
    }

    /**
     * Reads filterEx, fileFrom and fileTo in the same order that writeToParcel writes them; if
     * either order changes alone, the fields come back swapped.
     */
    public PreProcessInfo(Parcel in) {
        filterEx = in.readString();
        fileFrom = in.readString();
        fileTo = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PreProcessInfo> CREATOR = new Creator<PreProcessInfo>() {
        @Override
        public PreProcessInfo createFromParcel(Parcel in) {
            return new PreProcessInfo(in);
        }

        @Override
        public PreProcessInfo[] newArray(int size) {
            return new PreProcessInfo[size];
        }
    };

    public String getFileFrom() {
        return fileFrom;
    }

    public String getFileTo() {
        return fileTo;
    }

    public String getFilterEx() {
        return filterEx;
    }

    public boolean isSegment() {
        // Calling equals on the constant means a null filterEx returns false instead of throwing.
        return SEGMENT.equals(filterEx);
    }

    @Override
    public String toString() {
        return "PreProcessInfo{" +
                "filterEx='" + filterEx + '\'' +
                ", fileFrom='" + fileFrom + '\'' +
                ", fileTo='" + fileTo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(filterEx);
        dest.writeString(fileFrom);
        dest.writeString(fileTo);
    }
}
