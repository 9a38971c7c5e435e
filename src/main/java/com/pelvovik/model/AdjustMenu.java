package com.pelvovik.model;

import com.alvaza.models.UniformParam;

/**
 * One slider of an effect's adjust panel: the mark of the parameter it sets (mark + "1"/"2" for the
 * two points of a two-point parameter, "0" for the effect's speed), its shown name and its value.
 */
public class AdjustMenu {

    private final String mMark;
    private final String mName;
    private final float mValue;

    public AdjustMenu(String mark, String name, float value) {
        mMark = mark;
        mName = name;
        mValue = value;
    }

    /**
     * A one-point parameter: its mark and the value of its point.
     */
    public AdjustMenu(UniformParam param, String name) {
        this(param.getMark(), name, param.getFrameArray().get(0).value);
    }

    public String getMark() {
        return mMark;
    }

    public String getName() {
        return mName;
    }

    public float getValue() {
        return mValue;
    }
}
