package com.pelvovik.demo.live.listener;

import com.pelvovik.ui.ColorpickerView;

/**
 * These are menu actions for the live screen. The on-methods take no arguments, so the implementer
 * keeps any state an action needs, such as current toggles.
 */
public interface LiveMenuListener {
    /**
     * @return 取色器view
     */
    ColorpickerView getColorPickerView();

    /**
     * 切换前后置摄像头
     */
    void onSwitchCamera();

    /**
     * 美颜回调 弹出面板
     */
    void onBeauty();

    /**
     * 背景回调 弹出面板
     */
    void onBackground();


    /**
     * 导出按钮回调
     */
    void onExport();

    /**
     * 录制
     */
    void onRecorder();

    /**
     * 人像抠像
     */
    void onSegment();

    /**
     * 字幕
     */
    void onSubtitle();

    /**
     * 滤镜
     */
    void onFilter();

    /**
     * 音乐回调
     */
    void onMusic();

    /**
     * 取消并返回上一页面回调
     */
    void onCancel();

    /**
     * 隐藏功能按钮
     */
    void onHideMenu();

}
