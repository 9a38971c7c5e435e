/*
 * Holds one text line of a subtitle template: default text, font, colour string, size, alignment
 * and its pixel box in the template image, all read-only through getters. Instances can be
 * duplicated field by field with copy or passed through an Android Parcel. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them.
 */
package com.pelvovik.model.subtitle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字幕模板里的一行文字：默认文字、字体、颜色、字号、对齐，在模板图里的位置（像素）
 */
public class SubText implements Parcelable {
    private String text;
    private String font;
    private String color;
    private float size;
    private int alignment;
    private float x;
    private float y;
    private float width;
    private float height;

    public SubText() {

    }

    /**
     * Reads the nine fields in the same order writeToParcel writes them; a change on one side must
     * be mirrored on the other, or values shift into the wrong fields.
     */
    public SubText(Parcel in) {
        text = in.readString();
        font = in.readString();
        color = in.readString();
        size = in.readFloat();
        alignment = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
    }

    /**
     * Field-by-field copy; the string fields share references, which is harmless because Java
     * strings are immutable.
     */
    public SubText copy() {
        SubText subText = new SubText();
        subText.text = text;
        subText.font = font;
        subText.color = color;
        subText.size = size;
        subText.alignment = alignment;
        subText.x = x;
        subText.y = y;
        subText.width = width;
        subText.height = height;
        return subText;
    }

    public String getText() {
        return text;
    }

    public String getFont() {
        return font;
    }

    public String getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public int getAlignment() {
        return alignment;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Required by Parcelable so Android can rebuild SubText objects and arrays from a Parcel.
     */
    public static final Creator<SubText> CREATOR = new Creator<SubText>() {
        @Override
        public SubText createFromParcel(Parcel in) {
            return new SubText(in);
        }

        @Override
        public SubText[] newArray(int size) {
            return new SubText[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the Parcel format that SubText(Parcel) reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.font);
        dest.writeString(this.color);
        dest.writeFloat(this.size);
        dest.writeInt(this.alignment);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }
}
