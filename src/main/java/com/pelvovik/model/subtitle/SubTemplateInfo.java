/*
 * Describes a subtitle template: a local path, a version, type and name strings, an integer size,
 * a float centre and duration, an array of SubText entries and a SubBackground. It is moved
 * between components as an Android Parcel in one fixed field order, shared by the Parcel
 * constructor and writeToParcel. copy duplicates it and passes the text array through setText, so
 * each entry is copied rather than shared.
 */
package com.pelvovik.model.subtitle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字幕模板
 */
public class SubTemplateInfo implements Parcelable {
    private String localPath;
    private int ver;
    private String type;
    private String name;
    private int width;
    private int height;
    private float centerX;
    private float centerY;
    private float duration;
    /**
     * Null when no entries are set; setText never leaves an empty array in this field.
     */
    private SubText[] text;
    private SubBackground background;
    public SubTemplateInfo() {

    }

    public SubTemplateInfo(Parcel in) {
        localPath = in.readString();
        ver = in.readInt();
        type = in.readString();
        name = in.readString();
        width = in.readInt();
        height = in.readInt();
        centerX = in.readFloat();
        centerY = in.readFloat();
        duration = in.readFloat();
        // The text array is read with SubText.CREATOR and the background with the SubBackground
        // class loader, to match writeTypedArray and writeParcelable at the end of writeToParcel.
        // A null array or background written there comes back as null.
        text = in.createTypedArray(SubText.CREATOR);
        background = in.readParcelable(SubBackground.class.getClassLoader());
    }

    /**
     * Strings are passed by reference because Java strings are immutable. The background is copied
     * only when it is present, so a null background stays null in the result.
     */
    public SubTemplateInfo copy() {
        SubTemplateInfo subTemplateInfo = new SubTemplateInfo();
        subTemplateInfo.setLocalPath(localPath);
        subTemplateInfo.setVer(ver);
        subTemplateInfo.setType(type);
        subTemplateInfo.setName(name);
        subTemplateInfo.setWidth(width);
        subTemplateInfo.setHeight(height);
        subTemplateInfo.setCenterX(centerX);
        subTemplateInfo.setCenterY(centerY);
        subTemplateInfo.setDuration(duration);
        subTemplateInfo.setText(text);
        if (background != null) {
            subTemplateInfo.setBackground(background.copy());
        }
        return subTemplateInfo;
    }
    public static final Creator<SubTemplateInfo> CREATOR = new Creator<SubTemplateInfo>() {
        @Override
        public SubTemplateInfo createFromParcel(Parcel in) {
            return new SubTemplateInfo(in);
        }

        @Override
        public SubTemplateInfo[] newArray(int size) {
            return new SubTemplateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localPath);
        dest.writeInt(this.ver);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeFloat(this.centerX);
        dest.writeFloat(this.centerY);
        dest.writeFloat(this.duration);
        dest.writeTypedArray(this.text, flags);
        dest.writeParcelable(this.background, flags);
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored array itself, so changes made to its entries reach this template.
     */
    public SubText[] getText() {
        return text;
    }

    /**
     * A null or zero-length input sets the field to null. Otherwise a new array of the same length
     * is filled with each entry's copy(), so every element must be non-null. For a two-entry
     * input, the result is a fresh two-slot array holding what copy() returns for each entry.
     */
    public void setText(SubText[] subTexts) {
        if (subTexts != null && subTexts.length > 0) {
            text = new SubText[subTexts.length];
            for (int i = 0; i < subTexts.length; i++) {
                text[i] = subTexts[i].copy();
            }
        } else {
            text = null;
        }
    }

    public SubBackground getBackground() {
        return background;
    }

    /**
     * Stores the given object without copying it, unlike setText.
     */
    public void setBackground(SubBackground background) {
        this.background = background;
    }
}
