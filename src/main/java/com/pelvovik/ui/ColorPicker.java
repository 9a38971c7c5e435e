package com.pelvovik.ui;

/**
 * 取色控件的回调
 */
public class ColorPicker {

    public interface IColorListener {
        /**
         * @param color 选中的颜色
         * @param index 颜色序号
         */
        void getColor(int color, int index);
    }
}
