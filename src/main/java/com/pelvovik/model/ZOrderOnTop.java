/*
 * Contract for layers: a bring-to-front timestamp, its setter, and a method that applies the
 * ordering to a VirtualVideo.
 */
package com.pelvovik.model;

import com.alvaza.VirtualVideo;

/**
 * 可置顶的画面层（字幕、贴纸、字模板、涂鸦）：最近一次置顶的时间，置顶后重新加到引擎的最上层
 */
public interface ZOrderOnTop {

    long getZOrderOnTopTime();

    void setLatestZOrderOnTopTime(long time);

    void applyZOrderOnTop(VirtualVideo virtualVideo);
}
