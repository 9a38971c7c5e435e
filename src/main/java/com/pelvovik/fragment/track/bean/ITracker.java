/*
 * Contract for an item whose rectangle follows tracked motion over a linked time range: callers
 * read the range and tracking flag, read or set the rectangle, add or clear frames, and refresh
 * against a VirtualVideo.
 */
package com.pelvovik.fragment.track.bean;

import android.graphics.RectF;

import com.alvaza.VirtualVideo;

/**
 * 跟踪链接
 */
public interface ITracker {

    /**
     * 当前被链接时间段开始时间
     */
    int getTimeLineFrom();


    /**
     * 当前被链接时间段结束时间
     */
    int getTimeLineTo();

    /**
     * 是否开启追踪
     */
    boolean isEnableTracking();


    void setEnableTracking(boolean isEnableTracking);

    /**
     * 获取图片矩阵值
     */
    RectF getTrackRectF();


    /**
     * 设置图片矩阵值、同步永久帧数据
     */
    void setTrackRectF(RectF trackRectF);

    /**
     * 清空所有关键帧，全部自由。、
     */
    void clearAllKeyFrame();

    /**
     * 刷新预览，同步追踪
     */
    void trackerRefresh(VirtualVideo virtualVideo);


    /**
     * The parameters match the fields of ITrackFrameParam one to one, in the same order.
     */
    void addFrameRect(float atTime, RectF baseRectF, RectF trackRectF, float dx, float dy);

}
