/*
 * Mutable holder of a preview stream's codec type, width, height, bitrate and frame rate.
 */
package com.altavan.akasodv.device.model;

/**
 * 相机预览流的参数（由 StreamInfoParser 从流地址解析）
 */
public class StreamInfo {
    public String mediaCodecType;
    public int width;
    public int height;
    public int bitrate;
    public int fps;
}
