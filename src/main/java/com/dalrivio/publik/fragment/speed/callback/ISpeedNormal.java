package com.dalrivio.publik.fragment.speed.callback;

/**
 * 描述：常态环境下变速
 */
public interface ISpeedNormal {
    /**
     * 获取单个片段的时长
     */
    int getNormalDuration();


    /**
     * 变速调整回调
     *
     * @param value  调整速度数据
     * @param isSure 是否确认数据
     * @param isUp   是否是Touch的抬起事件
     */
    void onChangeSpeed(float value, boolean isSure, boolean isUp);

    /**
     * 点击确认后回调
     *
     * @param value       速度数据
     * @param isChangeAll 是否全部应用当前变速大小
     */
    void onSure(float value, boolean isChangeAll);

    /**
     * 点击取消后回调
     *
     * @param value    初始播放速度
     * @param isChange 是否改变
     */
    void onBack(float value, boolean isChange);
}
