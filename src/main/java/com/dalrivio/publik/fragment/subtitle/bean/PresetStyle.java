/*
 * Mutable holder for one subtitle style preset: icon, text colour, bold and italic flags, stroke,
 * alpha, shadow, id and label, each read and written through plain getters and setters. The two
 * constructors fill different subsets of fields, and anything they leave out keeps the Java
 * default of 0 or false, except alpha.
 */
package com.dalrivio.publik.fragment.subtitle.bean;

public class PresetStyle {
    private int mIcon;
    private int mTextColor;
    private boolean mIsBold;
    private boolean mIsItalic;
    private int mStrokeColor;
    private float mStrokeValue;
    /**
     * Alpha starts at 1 rather than 0, so a preset from either constructor keeps alpha 1 unless
     * setAlpha is called.
     */
    private float mAlpha = 1;
    private int mShadowColor;
    private float mShadowValue;
    private int mId;
    private int mLabel;
    /**
     * Stroke-based constructor: label stays 0, and bold, italic and the shadow fields keep their
     * defaults.
     */
    public PresetStyle(int icon, int textColor, int strokeColor, float strokeValue, int id) {
        mIcon = icon;
        mTextColor = textColor;
        mStrokeColor = strokeColor;
        mStrokeValue = strokeValue;
        mId = id;
    }

    /**
     * Label-based constructor: stroke colour and stroke value stay 0, so a stroke has to be set
     * afterwards with the setters.
     */
    public PresetStyle(int icon, int textColor, int label, int id) {
        mIcon = icon;
        mTextColor = textColor;
        mLabel = label;
        mId = id;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getId() {
        return mId;
    }

    public int getLabel() {
        return mLabel;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public float getShadowValue() {
        return mShadowValue;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeValue() {
        return mStrokeValue;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public boolean isBold() {
        return mIsBold;
    }

    public boolean isItalic() {
        return mIsItalic;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void setBold(boolean bold) {
        mIsBold = bold;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setItalic(boolean italic) {
        mIsItalic = italic;
    }

    public void setLabel(int label) {
        mLabel = label;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public void setShadowValue(float shadowValue) {
        mShadowValue = shadowValue;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public void setStrokeValue(float strokeValue) {
        mStrokeValue = strokeValue;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }
}
