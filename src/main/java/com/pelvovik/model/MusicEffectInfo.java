/*
 * Immutable pair of the label shown to the user and an integer effect type, both set in the
 * constructor.
 */
package com.pelvovik.model;

/**
 * 一种变声：显示的名称与音效类型（MusicFilterType 的序号）
 */
public class MusicEffectInfo {

    private final String mText;
    private final int mTypeId;

    public MusicEffectInfo(String text, int typeId) {
        mText = text;
        mTypeId = typeId;
    }

    public String getText() {
        return mText;
    }

    public int getTypeId() {
        return mTypeId;
    }
}
