/*
 * Holds one matting adjustment option: a mark, a display title, a value, an optional type and an
 * optional integer range list. It is built either directly or from a UniformParam, and adapters
 * read and update its value.
 */
package com.dalrivio.lite.demo.matting;

import com.alvaza.models.UniformParam;

/**
 * 抠图调节选项
 */
public class AdjustMenu {
    private String mark;
    private String title;
    //值：0-1
    private float value;
    private int[] paramRangList;
    private String type;

    public String getMark() {
        return mark;
    }

    public int[] getParamRangList() {
        return paramRangList;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public void setParamRangList(int[] list) {
        this.paramRangList = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AdjustMenu{" +
                "mark='" + mark + '\'' +
                ", title='" + title + '\'' +
                ", value=" + value +
                '}';
    }

    public AdjustMenu(String mark, String title, float value) {
        this.mark = mark;
        this.title = title;
        this.value = value;
    }

    /**
     * Takes the value and the range from the first frame of the param, so the frame array must not
     * be empty. The range is set only when that frame's tag is an int array and stays null
     * otherwise.
     */
    public AdjustMenu(UniformParam param, String title) {
        this(param.getMark(),
                title,
                param.getFrameArray().get(0).value);
        setType(param.getType());

        Object tag = param.getFrameArray().get(0).getTAG();
        if (tag instanceof int[]) {
            setParamRangList((int[]) tag);
        }
    }

}
