/*
 * Exposes the recorder's video settings as flat getters over the VideoConfig2 from the base
 * RecorderConfig. Each size, bitrate, aspect and frame-rate getter reads getVideoConfiguration on
 * every call, and setVideoSize writes through it, so nothing is cached here. The max-dimension
 * helpers take the larger of width and height, and the audio and apply methods defer to the base
 * class.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.modal.AudioConfig2;
import com.alvaza.recorder.modal.VideoConfig2;

@SuppressWarnings("unused")
public class RecorderVideoConfig extends RecorderConfig {

    public RecorderVideoConfig() {
    }

    @Override
    public void applyChange(RecorderConfig config) {
        super.applyChange(config);
    }

    /**
     * 获取视频分辨率的最大边长(宽高最大值)
     *
     * @return 视频分辨率的最大边长(宽高最大值)
     */
    public int getMaxVideoDimension() {
        // For example, a 720 x 1280 encode size gives 1280 whichever side is longer, which lets
        // callers ignore orientation.
        return Math.max(getVideoWidth(), getVideoHeight());
    }

    public int getMaxPreviewDimension() {
        // Same rule for the preview size. For example, a 1920 x 1080 preview gives 1920.
        return Math.max(getPreviewWidth(), getPreviewHeight());
    }

    @Override
    public VideoConfig2 getVideoConfiguration() {
        return super.getVideoConfiguration();
    }

    /**
     * 获取视频编码宽度
     *
     * @return 视频编码宽度
     */
    @Override
    public int getVideoWidth() {
        return getVideoConfiguration().getWidth();
    }

    /**
     * 获取视频编码高度
     *
     * @return 视频编码高度
     */
    @Override
    public int getVideoHeight() {
        return getVideoConfiguration().getHeight();
    }

    /**
     * 获取视频编码比特率
     *
     * @return 视频编码比特率
     */
    public int getBitRate() {
        return getVideoConfiguration().getBitrate();
    }

    /**
     * 获取预览宽度
     *
     * @return 预览宽度
     */
    public int getPreviewWidth() {
        return getVideoConfiguration().getPreviewWidth();
    }

    public int getPreviewHeight() {
        return getVideoConfiguration().getPreviewHeight();
    }

    /**
     * Width over height of the encode size.
     */
    public float getAspectRatio() {
        return getVideoConfiguration().getAspectRatio();
    }

    /**
     * 视频帧率
     *
     * @return frame rate.
     */
    public float getFrameRate() {
        return getVideoConfiguration().getFrameRate();
    }

    /**
     * 设置视频编码尺寸.
     *
     * @param w width
     * @param h height
     */
    @SuppressWarnings({"SameParameterValue", "UnusedReturnValue"})
    public RecorderConfig setVideoSize(int w, int h) {
        // Returns this typed as RecorderConfig, so chained calls see only base-class methods
        // unless the result is cast back.
        getVideoConfiguration().setSize(w, h);
        return this;
    }

    /**
     * 获取音频配置参数
     *
     * @return 录音音频配置参数
     */
    @Override
    public AudioConfig2 getAudioConfig() {
        return super.getAudioConfig();
    }
}
