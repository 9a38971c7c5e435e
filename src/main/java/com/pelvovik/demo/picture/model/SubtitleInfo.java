/*
 * Describes one text overlay and moves it between components as a Parcelable. It holds the
 * content, size, color, bold and italic flags, rotation, and a center given as fractions.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. The copy
 * constructor gives an independent copy for editing.
 */
package com.pelvovik.demo.picture.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleInfo implements Parcelable {

    private String mContent;
    private float mSize;
    private int mColor;
    private float mCenterX;
    private float mCenterY;
    private boolean mBold;
    private boolean mItalic;
    private float mAngle;

    /**
     * Defaults are fixed placeholder text, size 60 and white, horizontally centered at a random
     * height fraction in [0, 0.5). The String constructor sets the same defaults with the given
     * content.
     */
    public SubtitleInfo() {
        this.mContent = "字幕";
        this.mSize = 60.0f;
        this.mColor = Color.WHITE;
        this.mCenterX = 0.5f;
        this.mCenterY = (float) Math.random() * 0.5f;
        this.mBold = false;
        this.mItalic = false;
        this.mAngle = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order centerX, centerY, angle, content, color, bold, italic, size,
     * and the Parcel constructor reads them in exactly this order. Adding or moving a field means
     * changing both, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.mCenterX);
        parcel.writeFloat(this.mCenterY);
        parcel.writeFloat(this.mAngle);
        parcel.writeString(this.mContent);
        parcel.writeInt(this.mColor);
        // Each boolean goes out as one byte, 1 or 0, and reads back as true for any nonzero byte.
        parcel.writeByte(this.mBold ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.mItalic ? (byte) 1 : (byte) 0);
        parcel.writeFloat(this.mSize);
    }

    public static final Creator<SubtitleInfo> CREATOR = new Creator<SubtitleInfo>() {
        @Override
        public SubtitleInfo createFromParcel(Parcel parcel) {
            return new SubtitleInfo(parcel);
        }

        @Override
        public SubtitleInfo[] newArray(int i) {
            return new SubtitleInfo[i];
        }
    };

    public SubtitleInfo(String content) {
        this.mContent = content;
        this.mSize = 60.0f;
        this.mColor = Color.WHITE;
        this.mCenterX = 0.5f;
        this.mCenterY = (float) Math.random() * 0.5f;
        this.mBold = false;
        this.mItalic = false;
        this.mAngle = 0;
    }

    /**
     * Copies field by field; sharing the String is harmless since strings are immutable.
     */
    public SubtitleInfo(SubtitleInfo info) {
        this.mContent = info.getContent();
        this.mSize = info.getSize();
        this.mColor = info.getColor();
        this.mCenterX = info.getCenterX();
        this.mCenterY = info.getCenterY();
        this.mBold = info.isBold();
        this.mItalic = info.isItalic();
        this.mAngle = info.getAngle();
    }

    public SubtitleInfo(Parcel parcel) {
        this.mCenterX = parcel.readFloat();
        this.mCenterY = parcel.readFloat();
        this.mAngle = parcel.readFloat();
        this.mContent = parcel.readString();
        this.mColor = parcel.readInt();
        this.mBold = parcel.readByte() != 0;
        this.mItalic = parcel.readByte() != 0;
        this.mSize = parcel.readFloat();
    }

    public float getAngle() {
        return this.mAngle;
    }

    public float getCenterX() {
        return this.mCenterX;
    }

    public float getCenterY() {
        return this.mCenterY;
    }

    public int getColor() {
        return this.mColor;
    }

    public String getContent() {
        return this.mContent;
    }

    public float getSize() {
        return this.mSize;
    }

    public boolean isBold() {
        return this.mBold;
    }

    public boolean isItalic() {
        return this.mItalic;
    }

    /**
     * Java's % keeps the sign of the dividend, so the stored angle lies in (-360, 360): 450
     * becomes 90, -400 becomes -40, and -30 is left as is. Constructors and the Parcel path store
     * the angle without this reduction.
     */
    public void setAngle(float angle) {
        this.mAngle = angle % 360.0f;
    }

    public void setBold(boolean bold) {
        this.mBold = bold;
    }

    public void setCenterX(float centerX) {
        this.mCenterX = centerX;
    }

    public void setCenterY(float centerY) {
        this.mCenterY = centerY;
    }

    public void setColor(int mSubtitleColor) {
        this.mColor = mSubtitleColor;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setItalic(boolean italic) {
        this.mItalic = italic;
    }

    public void setSize(float mSubtitleSize) {
        this.mSize = mSubtitleSize;
    }
}
