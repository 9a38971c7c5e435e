package com.pelvovik.listener;

/**
 * 时间轴滚动
 */
public interface ScrollViewListener {
    /**
     * @param scrollX  滚动位置
     * @param fromUser 手指拖动引起
     * @param isUp     手指抬起（快滑结束前的最后一次手势）
     */
    void onScrollChanged(int scrollX, boolean fromUser, boolean isUp);
}
