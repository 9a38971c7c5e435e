package com.dalrivio.lite.demo;

import com.dalrivio.lite.R;

/**
 * 自定义界面颜色，可根据项目主色调修改
 */
public class CustomizeColor {
    /**
     * 标题栏导出字体颜色
     */
    public static String interceptExportColor =  "#0084FF";

    /**
     * 标题栏字体颜色值
     */
    public static String interceptTitlebarColor =  "#0084FF";

    /**
     * 选中tab颜色的值
     */
    public static String interceptSelectedtabColor =  "#0084FF";

    /**
     * 裁剪界面文字颜色
     */
    public static String interceptTrimtextColor = "#0084FF";

    /**
     * 左侧把手选中图片
     */
    public static int interceptSeekbar_hand_left_selected = R.drawable.veliteuisdk_tool_seekbar_hand_left_selected;
    /**
     * 右侧把手选中图片
     */
    public static int interceptSeekbar_hand_right_selected = R.drawable.veliteuisdk_too_seekbar_hand_right_selected;
}
