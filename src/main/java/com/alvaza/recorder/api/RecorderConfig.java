/*
 * Holds the serializable capture settings for the recorder: an audio and a video sub-config plus
 * camera, preview and effect flags. Every constructor runs setDefault, which builds fresh
 * AudioConfig2 and VideoConfig2 objects, so both are non-null from construction on. Most setters
 * return this so calls can be chained. The video getters and setters read and write through the
 * shared VideoConfig2 rather than through fields of this class. applyChange pulls another
 * instance's values into this one and rebuilds both sub-configs from their toArray() form.
 */
package com.alvaza.recorder.api;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.recorder.modal.AudioConfig2;
import com.alvaza.recorder.modal.VideoConfig2;

import java.io.Serializable;

/**
 * Recorder配置
 */

public class RecorderConfig implements Serializable {

    /**
     * Never null once a constructor has run: setDefault always creates both objects, and
     * applyChange replaces them only with new non-null copies.
     */
    private VideoConfig2 videoConfig;
    private AudioConfig2 audioConfig;
    /**
     * 缓冲时间
     */
    private int bufferTime = 3000;
    /**
     * 美颜级别
     */
    private int beautifyLevel = 3;
    /**
     * The initializer is overridden in every constructor, because setDefault sets this from
     * CoreUtils.hasJELLY_BEAN_MR2().
     */
    private boolean enableHW = true;
    /**
     * 默认美颜 开启
     */
    private boolean enableBeautify = true;
    /**
     * 前置
     */
    private boolean enableFront = true;
    /**
     * 是否开启前置镜像
     */
    private boolean enableFrontMirror = true;
    /**
     * 低分辨率预览
     */
    private boolean enableLowPreview = false;

    /**
     * ZOrderOnTop
     */
    private boolean zOrderOnTop = true;

    /**
     * ZOrderMediaOverlay
     */
    private boolean zOrderMediaOverlay = true;

    private boolean enableRecordingHint;

    private boolean enableAutoFocus = false;

    private boolean enableAutoFocusRecording = false;

    /**
     * 是否开启防抖
     */
    private boolean videoStabilization;

    /**
     * 曝光值
     */
    private int exposureCompensation = Integer.MAX_VALUE;

    private boolean enableCameraAutoClip = true;
    /**
     * setDefault does not reset this field or the ones below except enableCameraAutoClip. Calling
     * setDefault on an instance that is already in use leaves them as the caller set them, as it
     * also does for enableFrontMirror and exposureCompensation.
     */
    private boolean enableSimulateRecord = false;
    private int previewFrameRate = 30;
    private String whiteBalance;
    private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING;
    private boolean enableAudioRecorder = true;

    /**
     * Equivalent to RecorderConfig(false), so the video defaults are the non-4K ones.
     */
    public RecorderConfig() {
        this(false);
    }

    public RecorderConfig(boolean is4K) {
        setDefault(is4K);
    }

    /**
     * Rebuilds both sub-configs as new objects, discarding any earlier AudioConfig2 and
     * VideoConfig2 held here, then resets the main flags and returns this for chaining.
     */
    public RecorderConfig setDefault(boolean is4K) {
        audioConfig = new AudioConfig2();
        audioConfig.applyDefaults();
        // These run after applyDefaults, so they override it: 44100 Hz, 16 bits, 64 * 1024 = 65536
        // bps, 2 channels.
        audioConfig.setSampleRate(44100);
        audioConfig.setBitsPerSample(16);
        audioConfig.setBitrate(64 * 1024);
        audioConfig.setChannels(2);

        bufferTime = 3000;

        enableFront = true;
        beautifyLevel = 3;
        videoConfig = new VideoConfig2();
        // The is4K flag only reaches the video defaults; the audio defaults above are the same
        // either way.
        videoConfig.applyDefaults(is4K);
        // Hardware encoding follows the platform check rather than the field's true initializer.
        enableHW = CoreUtils.hasJELLY_BEAN_MR2();
        enableBeautify = true;
        enableFront = true;
        enableLowPreview = false;
        enableRecordingHint = false;
        enableAutoFocus = false;
        enableAutoFocusRecording = false;
        zOrderOnTop = true;
        zOrderMediaOverlay = true;
        videoStabilization = true;
        enableCameraAutoClip = true;
        return this;
    }

    /**
     * Copies the source's settings into this instance field by field. Where a setter is used, its
     * own rules apply, for example the positive-only buffer time.
     */
    public void applyChange(RecorderConfig config) {
        AudioConfig2 audio = config.audioConfig;
        if (audio != null) {
            // Builds a new object from the source's array form, so this instance does not hold the
            // source's AudioConfig2. A null source config leaves the current one in place.
            audioConfig = new AudioConfig2(audio.toArray());
        }

        VideoConfig2 video = config.videoConfig;
        if (video != null) {
            videoConfig = new VideoConfig2(video.toArray());
        }

        // Assigned directly rather than through setEnableHW, with the same effect.
        enableHW = config.isEnableHW();

        // A source value of 0 or less would be ignored here, leaving this instance's buffer time
        // as it was.
        setBufferTime(config.bufferTime);
        setEnableBeautify(config.isEnableBeautify());
        setEnableFront(config.isEnableFront());
        // This runs after videoConfig has been replaced, so the front flag is written onto the new
        // video object rather than the discarded one.
        getVideoConfiguration().setFront(config.isEnableFront());

        setEnableFrontMirror(config.enableFrontMirror);
        setEnableLowPreview(config.enableLowPreview);
        setEnableRecordingHint(config.enableRecordingHint);
        setEnableAutoFocus(config.enableAutoFocus);
        setEnableAutoFocusRecording(config.enableAutoFocusRecording);

        setZOrderOnTop(config.zOrderOnTop);
        setZOrderMediaOverlay(config.zOrderMediaOverlay);

        setToggleVideoStabilization(config.videoStabilization);
        setExposureCompensation(config.exposureCompensation);
        setEnableCameraAutoClip(config.enableCameraAutoClip);
        setEnableSimulateRecord(config.enableSimulateRecord);
        // Copied without checks, so a null fit mode or any frame rate from the source is taken as
        // is.
        previewFrameRate = config.previewFrameRate;
        aspectRatioFitMode = config.getAspectRatioFitMode();
        setWhiteBalance(config.getWhiteBalance());
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    public VideoConfig2 getVideoConfiguration() {
        return videoConfig;
    }

    public AudioConfig2 getAudioConfig() {
        return audioConfig;
    }

    /**
     * This and the video getters below read live from videoConfig, so they reflect setVideoSize,
     * setVideoFrameRate and the other setters, as well as a videoConfig replaced by applyChange.
     */
    public int getVideoWidth() {
        return videoConfig.getWidth();
    }

    public int getVideoHeight() {
        return videoConfig.getHeight();
    }

    public int getVideoFrameRate() {
        return videoConfig.getFrameRate();
    }

    public int getVideoBitrate() {
        return videoConfig.getBitrate();
    }

    /**
     * 获取关键帧
     */
    public int getKeyFrameTime() {
        return videoConfig.getKeyFrameTime();
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public boolean isEnableHW() {
        return enableHW;
    }

    public boolean isEnableBeautify() {
        return enableBeautify;
    }

    public boolean isEnableFront() {
        return enableFront;
    }

    public boolean isEnableFrontMirror() {
        return enableFrontMirror;
    }

    public boolean isEnableLowPreview() {
        return enableLowPreview;
    }

    public int getBeautifyLevel() {
        return beautifyLevel;
    }

    public boolean isEnableRecordingHint() {
        return enableRecordingHint;
    }

    public boolean isEnableAutoFocus() {
        return enableAutoFocus;
    }

    public boolean isEnableAutoFocusRecording() {
        return enableAutoFocusRecording;
    }

    public boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    public boolean getZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public boolean isToggleVideoStabilization() {
        return videoStabilization;
    }

    public int getExposureCompensation() {
        return exposureCompensation;
    }

    public boolean isEnableCameraAutoClip() {
        return enableCameraAutoClip;
    }

    public int getPreviewFrameRate() {
        return previewFrameRate;
    }

    public boolean isEnableSimulateRecord() {
        return enableSimulateRecord;
    }

    public boolean isEnableAudioRecorder() {
        return enableAudioRecorder;
    }

    /**
     * Uses a bitrate of 65536, the same 64 * 1024 that setDefault gives.
     */
    public RecorderConfig setAudioEncodingParameters(int channels, int sampleRate) {
        return setAudioEncodingParameters(channels, sampleRate, 65536);
    }

    /**
     * Writes the sample rate through setOutputSampleRate, whereas setDefault uses setSampleRate.
     * The call does nothing when audioConfig is null but still returns this.
     */
    public RecorderConfig setAudioEncodingParameters(int channels, int sampleRate, int bitreate) {
        if (audioConfig != null) {
            audioConfig.setChannels(channels);
            audioConfig.setOutputSampleRate(sampleRate);
            audioConfig.setBitrate(bitreate);
        }

        return this;
    }

    /**
     * 设置缓冲时间，默认3000，不大于0时忽略
     *
     * @param bufferTime
     */
    public void setBufferTime(int bufferTime) {
        // For example, 5000 is stored, while 0 or -500 leaves the previous value, which starts at
        // 3000.
        if (bufferTime > 0) {
            this.bufferTime = bufferTime;
        }
    }

    /**
     * Like setVideoSize, setVideoBitrate and setKeyFrameTime, this passes the value straight into
     * videoConfig without any range check of its own.
     */
    public RecorderConfig setVideoFrameRate(int frameRate) {
        videoConfig.setFrameRate(frameRate);
        return this;
    }

    public RecorderConfig setVideoSize(int width, int height) {
        videoConfig.setSize(width, height);
        return this;
    }

    public RecorderConfig setVideoBitrate(int videoBitrate) {
        videoConfig.setBitrate(videoBitrate);
        return this;
    }

    /**
     * 设置关键帧间隔
     *
     * @param keyFrameTime 关键帧间隔
     */
    public RecorderConfig setKeyFrameTime(int keyFrameTime) {
        videoConfig.setKeyFrameTime(keyFrameTime);
        return this;
    }

    public RecorderConfig setEnableBeautify(boolean enableBeautify) {
        this.enableBeautify = enableBeautify;
        return this;
    }

    public RecorderConfig setEnableFront(boolean enableFront) {
        this.enableFront = enableFront;
        return this;
    }

    @Deprecated
    public RecorderConfig setEnableFrontMirror(boolean enableFrontMirror) {
        this.enableFrontMirror = enableFrontMirror;
        return this;
    }

    @Deprecated
    public RecorderConfig setEnableLowPreview(boolean enableLowPreview) {
        this.enableLowPreview = enableLowPreview;
        return this;
    }

    /**
     * No range check; any int is stored as the beauty level.
     */
    public RecorderConfig setBeauitifyLevel(int beautifyLevel) {
        this.beautifyLevel = beautifyLevel;
        return this;
    }

    public RecorderConfig setEnableHW(boolean enableHW) {
        this.enableHW = enableHW;
        return this;
    }

    public RecorderConfig setEnableRecordingHint(boolean v) {
        enableRecordingHint = v;
        return this;
    }

    @Deprecated
    public RecorderConfig setEnableAutoFocus(boolean enableAutoFocus) {
        this.enableAutoFocus = enableAutoFocus;
        return this;
    }

    @Deprecated
    public RecorderConfig setEnableAutoFocusRecording(boolean enableAutoFocusRecording) {
        this.enableAutoFocusRecording = enableAutoFocusRecording;
        return this;
    }

    public RecorderConfig setZOrderOnTop(boolean onTop) {
        zOrderOnTop = onTop;
        return this;
    }

    public RecorderConfig setZOrderMediaOverlay(boolean v) {
        zOrderMediaOverlay = v;
        return this;
    }

    public RecorderConfig setToggleVideoStabilization(boolean toggle) {
        videoStabilization = toggle;
        return this;
    }

    /**
     * Stores any int. The field starts at Integer.MAX_VALUE, and setDefault does not change it.
     */
    public RecorderConfig setExposureCompensation(int value) {
        exposureCompensation = value;
        return this;
    }

    public RecorderConfig setEnableCameraAutoClip(boolean v) {
        enableCameraAutoClip = v;
        return this;
    }

    public RecorderConfig setPreviewFrameRate(int previewFrameRate) {
        this.previewFrameRate = previewFrameRate;
        return this;
    }

    public RecorderConfig setEnableSimulateRecord(boolean enableSimulateRecord) {
        this.enableSimulateRecord = enableSimulateRecord;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit in a chained call; setWhiteBalance
     * below is the same.
     */
    public void setEnableAudioRecorder(boolean v) {
        enableAudioRecorder = v;
    }

    public void setWhiteBalance(String v) {
        whiteBalance = v;
    }

    public String getWhiteBalance() {
        return whiteBalance;
    }

    /**
     * Stores the mode without a null check; applyChange copies it the same way.
     */
    public RecorderConfig setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
        this.aspectRatioFitMode = aspectRatioFitMode;
        return this;
    }
}
