/*
 * Holds one tracked frame sample: a time, a base rectangle, the latest tracked rectangle and an
 * x/y offset for the base image matrix, with toString printing all five fields.
 */
package com.pelvovik.fragment.track.bean;

import android.graphics.RectF;

/**
 * 贴纸/涂鸦/字体抠图/PIP 参数数据
 */
public class ITrackFrameParam {
    public   float atTime;
    public RectF baseRectF;
    public RectF trackRectF; //当前的最新位置

    /**
     * 基础图像矩阵值
     */
    public float dx;
    public float dy;


    /**
     * Stores the given RectF objects themselves, not copies, so a caller that later changes either
     * rectangle changes this sample too.
     */
    public ITrackFrameParam(
            float atTime,
            RectF baseRectF,
            RectF trackRectF,
            float dx, float dy) {
        this.atTime = atTime;
        this.baseRectF = baseRectF;
        this.trackRectF = trackRectF;
        this.dx = dx;
        this.dy = dy;
    }


    @Override
    public String toString() {
        return "ITrackFrameParam{" +
                "atTime=" + atTime +
                ", baseRectF=" + baseRectF +
                ", trackRectF=" + trackRectF +
                ", dx=" + dx +
                ", dy=" + dy +
                '}';
    }

}
