package com.altavan.akasodv.common.loader.model;

/**
 * @description: 视频压缩质量
 * <p>
 * - VIDEO_QUALITY_HIGH 高清
 * <p>
 * - VIDEO_QUALITY_LOW 低清
 */
public class VideoQuality {
    /**
     * 低清
     */
    public static final int VIDEO_QUALITY_LOW = 0;

    /**
     * 高清
     */
    public static final int VIDEO_QUALITY_HIGH = 1;
}
