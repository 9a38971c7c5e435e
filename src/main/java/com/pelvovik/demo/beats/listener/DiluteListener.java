package com.pelvovik.demo.beats.listener;

/**
 * 淡入淡出面板（秒）
 */
public interface DiluteListener {
    void onSure();

    void onRefresh();

    void onVideoPause();

    /**
     * @param fadein  淡入时长，小于 0 时不变
     * @param fadeout 淡出时长，小于 0 时不变
     */
    void onChangeVolume(float fadein, float fadeout);

    /**
     * @return {音乐时长, 淡入, 淡出}
     */
    float[] getVolumeInit();
}
