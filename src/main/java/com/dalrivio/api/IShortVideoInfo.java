/*
 * Read-only contract for a short video's unique id, duration, cover and creation time.
 */
package com.dalrivio.api;

public interface IShortVideoInfo {
    /**
     * 唯一标记
     */
    int getId();

    /**
     * 时长
     */
    float getDuration();

    /**
     * 封面图
     */
    String getCover();

    /**
     * 创建时间
     */
    long getCreateTime();
}
