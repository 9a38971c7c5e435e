/*
 * Mutable export settings whose defaults are a 720 minimum side, 30 frames per second, a watermark
 * and album saving. The custom export guide is off by default. Setters return this so calls can be
 * chained. The album and audio relative paths are fixed from PathUtils values when the object is
 * built. Bitrate, the watermark flag and artist have getters only, so they keep their defaults,
 * with artist null.
 */
package com.pelvovik.manager;

import android.os.Environment;

import com.pelvovik.utils.PathUtils;

/**
 * 导出配置
 */
public class ExportConfiguration {

    /**
     * 导出目录
     */
    public String saveDir;
    /**
     * 导出后存入相册
     */
    public boolean saveToAlbum = true;

    private int videoMinSide = 720;
    /**
     * 4 * 1000 * 1000 is 4,000,000 bits per second.
     */
    private int videoBitRateBps = 4 * 1000 * 1000;
    private int videoFrameRate = 30;
    private boolean watermark = true;
    /**
     * true: 导出前先交给应用的 IExportCallBack（如广告），再由 SdkEntry.onContinueExport 继续
     */
    private boolean useCustomExportGuide = false;
    /**
     * 存入相册时的作者、相册里的目录
     */
    private String artist;
    /**
     * Read from PathUtils once per instance, at construction.
     */
    private String relativePath = PathUtils.getRerativePath();
    /**
     * 音频存入媒体库的目录
     */
    private String relative_path_audio = Environment.DIRECTORY_MUSIC + "/" + PathUtils.ROOTNAME;
    /**
     * 导出视频右下角的水印图片（null：无）
     */
    private String watermarkPath;

    public String getArtist() {
        return artist;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getRelative_path_audio() {
        return relative_path_audio;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }

    /**
     * Returns this for chaining; null means no watermark image.
     */
    public ExportConfiguration setWatermarkPath(String watermarkPath) {
        this.watermarkPath = watermarkPath;
        return this;
    }

    public int getVideoMinSide() {
        return videoMinSide;
    }

    public int getVideoBitRateBps() {
        return videoBitRateBps;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public boolean isUseCustomExportGuide() {
        return useCustomExportGuide;
    }

    /**
     * Any int is stored as is, with no range check.
     */
    public ExportConfiguration setVideoMinSide(int videoMinSide) {
        this.videoMinSide = videoMinSide;
        return this;
    }

    /**
     * The setter name differs from its getter, getVideoFrameRate, but both use the same field.
     */
    public ExportConfiguration setExportVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
        return this;
    }

    public ExportConfiguration setUseCustomExportGuide(boolean useCustomExportGuide) {
        this.useCustomExportGuide = useCustomExportGuide;
        return this;
    }
}
