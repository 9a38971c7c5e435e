/*
 * Describes one preprocessing step as a filter name plus a source path and a target path, and can
 * travel between Android components as a Parcelable. The string constants list the allowed filter
 * names, and the FilterEx annotation ties them together for lint checks. Parceling writes and
 * reads the three strings in one fixed order.
 */
package com.dalrivio.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class PreProcessInfo implements Parcelable {

    public static final String Sketch = "Sketch"; //素描
    public static final String Cartoon = "Cartoon";  //卡通
    public static final String GOTHIC = "Gothic"; // 哥特
    public static final String SEGMENT = "Segment"; // 分割
    public static final String COLOR_PENCIL = "Color_pencil"; // 彩色铅笔
    public static final String COMIC = "Comic"; // 连环画
    public static final String FACE = "Face"; // 瘦脸
    public static final String LAVENDER = "Lavender"; // 薰衣草风格
    public static final String MONONOKE = "Mononoke"; // 幽灵公主
    public static final String SCREAM = "Scream"; // 呐喊
    public static final String WARM = "Warm"; // 暖色调
    public static final String WAVE = "Wave"; // 浪花

    /**
     * Source-retention string annotation: lint can flag a String marked with it that is not one of
     * these constants, and it leaves nothing in the compiled class.
     */
    @StringDef({Sketch, Cartoon, GOTHIC, SEGMENT, COLOR_PENCIL, COMIC,
            FACE, LAVENDER, MONONOKE, SCREAM, WARM, WAVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterEx {

    }

    private String filterEx;
    private String fileFrom;
    private String fileTo;

    public PreProcessInfo(String filterEx, String fileFrom, String fileTo) {
        this.filterEx = filterEx;
        this.fileFrom = fileFrom;
        this.fileTo = fileTo;
    }

    /**
     * Must read the three strings in the same order writeToParcel writes them (filter, from, to);
     * changing one order without the other swaps the fields.
     */
    public PreProcessInfo(Parcel in) {
        filterEx = in.readString();
        fileFrom = in.readString();
        fileTo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filterEx);
        dest.writeString(fileFrom);
        dest.writeString(fileTo);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getFileFrom() {
        return fileFrom;
    }

    public String getFileTo() {
        return fileTo;
    }

    public String getFilterEx() {
        return filterEx;
    }

    /**
     * Calls equals on the constant, so a null filterEx gives false instead of throwing.
     */
    public boolean isSegment() {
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

    /**
     * The Parcelable contract finds this static CREATOR by name to rebuild objects and arrays from
     * a Parcel.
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
}
