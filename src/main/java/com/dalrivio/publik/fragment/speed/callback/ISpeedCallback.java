package com.dalrivio.publik.fragment.speed.callback;

/**
 * 描述：视频变速回调
 */
public interface ISpeedCallback {
    /**
     * Whether the play button may be used; this interface sets no rule for it.
     */
    boolean enablePlayBtn();

    /**
     * 获取最大可编辑时长，即获取分割的第一段
     */
    int[] getIndexTime();


    /**
     * 变速调整回调
     */
    void onSpeed(boolean isApply, int[] indexTime);

    /**
     * 预览回调
     *
     * @param action   -1为暂停，0为播放
     * @param index    当前修改片段的索引
     * @param progress 进度,单位ms
     */
    void onPreview(int action, int index, int progress);
}
