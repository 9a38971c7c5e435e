/*
 * Builds video export settings on top of AudioConfig. Almost everything is stored in the one
 * VideoConfig2 held in videoConfig: setters clamp or map their input and forward it there, and
 * getters read it back. The output aspect ratio is kept here instead, where -1 means it is derived
 * from width and height, and setVideoSize resets it to -1. Static helpers query MediaCodecList for
 * encoders. checkEncoderProfile caches the AVC encoder's profile levels in a static field that
 * setEncoderProfile reads.
 */
package com.alvaza.models;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.modal.VideoConfig2;
import com.alvaza.utils.internal.DeviceQuirks;

/**
 * 视频配置
 * <p>
 * 需要对视频进行个性化设置(视频分辨率、fps等)
 */
public class VideoConfig extends AudioConfig {
    /**
     * 编码类型：H.264/AVC
     */
    public final static int ENCODER_TYPE_H264_AVC = 0;

    /**
     * 编码类型：H.265/HEVC，设备无 HEVC 编码器时回退为 AVC
     */
    public final static int ENCODER_TYPE_H265_HEVC = 2;

    /**
     * 编码器档次{@link #setEncoderProfile(int)}
     */
    public final static int ENCODER_PROFILE_BASELINE = 1;
    /**
     * 编码器档次{@link #setEncoderProfile(int)}
     */
    public final static int ENCODER_PROFILE_MAIN = 2;

    /**
     * 编码器档次{@link #setEncoderProfile(int)}
     */
    public final static int ENCODER_PROFILE_HIGH = 3;

    /**
     * Default constructor.
     */
    public VideoConfig() {
        // The decoder flag is set first, then the ratio and size, then the encoder type, which
        // also sets a default profile. Device quirks are applied last, after all of these are set.
        videoConfig.setProfileHigh(!CoreHelper.isForceSWDecoder());
        // A ratio of 0 with the default width gives a 640 x 0 size and an aspect ratio of 0 until
        // another size or ratio is set.
        setAspectRatio(0f);
        setEncoderType(ENCODER_TYPE_H264_AVC);
        DeviceQuirks.applyQuirks(videoConfig);
    }

    public VideoConfig(boolean hasAudioTrack) {
        this();
        videoConfig.setHasAudio(hasAudioTrack);
    }

    @SuppressLint("NewApi")
    private MediaCodecInfo.CodecProfileLevel findProfileLevel(
            MediaCodecInfo.CodecProfileLevel[] profileLevels, int profile) {
        MediaCodecInfo.CodecProfileLevel ret = null;
        // There is no break, so the last matching entry wins; the result is null when none
        // matches.
        for (MediaCodecInfo.CodecProfileLevel pl : profileLevels) {
            if (pl.profile == profile) {
                ret = pl;
            }
        }
        return ret;
    }

    /**
     * Stays null until checkEncoderProfile runs, and also stays null when no AVC encoder exists.
     */
    private static MediaCodecInfo.CodecProfileLevel[] profileLevels;

    /**
     * 检测编码档次信息
     */
    public static void checkEncoderProfile() {
        // Filled lazily. Once the field is non-null it is never queried again, while a null result
        // is queried again on the next call.
        if (profileLevels == null) {
            profileLevels = getProfileLevels(MediaFormat.MIMETYPE_VIDEO_AVC);
        }
    }

    /**
     * 获取首个支持该类型的编码器所支持的档次
     *
     * @param mime 媒体类型
     * @return 未找到编码器时为 null
     */
    private static MediaCodecInfo.CodecProfileLevel[] getProfileLevels(String mime) {
        // Uses the index-based MediaCodecList API. It returns the profile levels of the first
        // encoder that lists the MIME type, matched case-insensitively.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (mime.equalsIgnoreCase(type)) {
                        return codecInfo.getCapabilitiesForType(mime).profileLevels;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取编码器的视频能力信息
     *
     * @param mime 媒体类型
     * @return 首个支持该类型的编码器的视频能力，未找到时为 null
     */
    public static MediaCodecInfo.VideoCapabilities getEncoderVideoCapabilities(String mime) {
        // Walks the full codec list and returns the first encoder whose getCapabilitiesForType
        // does not throw. Encoders that reject the MIME type throw and are skipped.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                try {
                    return info.getCapabilitiesForType(mime).getVideoCapabilities();
                } catch (RuntimeException ignored) {
                    // 跳过不支持该类型的编码器
                }
            }
        }
        return null;
    }

    /**
     * 判断是否有支持 H265(HEVC) 的编码器
     *
     * @return true 为支持
     */
    public static boolean isSupportH265() {
        // Returns true as soon as any encoder lists the HEVC MIME type; decoders are ignored.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否使用硬件解码
     *
     * @param flag 是否硬解
     * @return this
     */
    public VideoConfig enableHWDecoder(boolean flag) {
        // The decoder switch is stored through setProfileHigh, the same flag the constructor sets
        // from the forced-software-decoder setting.
        videoConfig.setProfileHigh(flag);
        return this;
    }

    /**
     * 是否使用硬件编码
     *
     * @param flag 是否硬编
     * @return this
     */
    public VideoConfig enableHWEncoder(boolean flag) {
        videoConfig.setHardwareEncode(flag);
        return this;
    }

    /**
     * 设置编码器类型
     * <p>
     * 使用 {@link #ENCODER_TYPE_H264_AVC} 或者 {@link #ENCODER_TYPE_H265_HEVC}
     *
     * @param type 编码器类型
     * @return true :: 生效，反之类型超出范围
     */
    public boolean setEncoderType(int type) {
        // The range check accepts 0 through 2, so 1 passes and is stored, but neither branch below
        // then sets a profile.
        if (type < ENCODER_TYPE_H264_AVC || type > ENCODER_TYPE_H265_HEVC) {
            return false;
        }
        // A missing HEVC encoder quietly turns the request into AVC, and the call still returns
        // true.
        if (type == ENCODER_TYPE_H265_HEVC && !isSupportH265()) {
            type = ENCODER_TYPE_H264_AVC;
        }
        videoConfig.setEncoderTypeValue(type);
        // The type decides the default profile: AVC resets to baseline and HEVC to main, replacing
        // any profile set earlier.
        if (type == ENCODER_TYPE_H264_AVC) {
            setEncoderProfile(VideoConfig.ENCODER_PROFILE_BASELINE);
        } else if (type == ENCODER_TYPE_H265_HEVC) {
            setEncoderProfile(VideoConfig.ENCODER_PROFILE_MAIN);
        }
        return true;
    }

    /**
     * 设置编码器档次
     *
     * @param profile, 1: ENCODER_PROFILE_BASELINE
     *                 2: ENCODER_PROFILE_MAIN
     *                 3: ENCODER_PROFILE_HIGH
     */
    public void setEncoderProfile(int profile) {
        int maxWidth = 0;
        int maxHeight = 0;
        // The profile is looked up only when VideoConfig2 reports a GOP of 0. Otherwise both
        // limits stay 0 and only the device quirks are applied.
        if (videoConfig.getGop() == 0) {
            // The public constants 1 to 3 are mapped to MediaCodec AVC profile constants even when
            // the encoder type is HEVC. Unknown values fall back to baseline.
            switch (profile) {
                case ENCODER_PROFILE_MAIN:
                    profile = CodecProfileLevel.AVCProfileMain;
                    break;
                case ENCODER_PROFILE_BASELINE:
                    profile = CodecProfileLevel.AVCProfileBaseline;
                    break;
                case ENCODER_PROFILE_HIGH:
                    profile = CodecProfileLevel.AVCProfileHigh;
                    break;
                default:
                    profile = CodecProfileLevel.AVCProfileBaseline;
                    break;
            }
            // With a GOP of 0, checkEncoderProfile must have run first, because findProfileLevel
            // iterates profileLevels directly.
            CodecProfileLevel profileLevel = findProfileLevel(profileLevels, profile);
            if (profileLevel != null) {
                // The matched entry's profile and level values are what is passed on to
                // setMinSize.
                maxWidth = profileLevel.profile;
                maxHeight = profileLevel.level;
            } else {
                maxWidth = CodecProfileLevel.AVCProfileBaseline;
                maxHeight = CodecProfileLevel.AVCProfileBaseline;
            }
        }
        if (maxWidth > 0 && maxHeight > 0) {
            videoConfig.setMinSize(maxWidth, maxHeight);
        } else {
            DeviceQuirks.applyQuirks(videoConfig);
        }
    }

    /**
     * 获取输出宽高比<br>
     * 未设置宽高比时返回 宽/高；宽或高未设置且未设置宽高比时为 0
     *
     * @return 宽高比
     */
    public float getAspectRatio() {
        // For example, with aspectRatio -1 and a 1280 x 720 size the result is 1280/720 ≈ 1.78.
        // With -1 and a width or height of 0, the field is set to 0 and 0 is returned, which also
        // avoids dividing by zero.
        if ((videoConfig.getWidth() <= 0 || videoConfig.getHeight() <= 0) && aspectRatio < 0) {
            aspectRatio = 0;
        }

        return aspectRatio >= 0 ? aspectRatio :
                ((float) videoConfig.getWidth() / videoConfig.getHeight());
    }

    /**
     * @return 返回背景颜色
     */
    public int getBackgroundColor() {
        return videoConfig.getBackgroundColor();
    }

    /**
     * @return 返回配置的关键帧间隔（gop）
     */
    public int getKeyFrameTime() {
        return videoConfig.getKeyFrameInterval();
    }

    private VideoConfig2 videoConfig = new VideoConfig2();

    /**
     * 视频配置
     *
     * @return 视频配置信息对象
     */
    public VideoConfig2 getVideoConfiguration() {
        return videoConfig;
    }

    /**
     * 获取视频文件属性的描述字符串
     *
     * @return null可能
     */
    public String getVideoDescription() {
        return videoDescription;
    }

    /**
     * 获取视频编码比特率
     *
     * @return 每秒的位数, 比特率(bit/s)
     */
    public int getVideoEncodingBitRate() {
        return videoConfig.getBitrate();
    }

    /**
     * 获取视频帧率
     *
     * @return 帧 / 秒
     */
    public int getVideoFrameRate() {
        return videoConfig.getFrameRate();
    }

    /**
     * @return 获取视频配置的高
     */
    public int getVideoHeight() {
        return videoConfig.getHeight();
    }

    /**
     * 获取视频配置的宽
     */

    public int getVideoWidth() {
        return videoConfig.getWidth();
    }

    /**
     * 是否有声轨
     */
    public boolean hasAudio() {
        return videoConfig.hasAudio();
    }

    /**
     * 是否计算成正方形输出
     *
     * @see #setCalcSquareSize(boolean)
     */
    public boolean isCalcSquareSize() {
        return calcSquareSize;
    }

    /**
     * @return 是否硬解码
     */
    public boolean isEnableHWDecoder() {
        return videoConfig.isHardwareEncode();
    }

    /**
     * @return 是否硬编码
     */
    public boolean isEnableHWEncoder() {
        return videoConfig.isHardwareEncodeEnabled();
    }


    /**
     * 是否优化网络传输源文件
     *
     * @return true:优化网络传输
     */
    public boolean isOptimizeForNet() {
        return videoConfig.isOptimizeForNet();
    }

    /**
     * 设置输出宽高比
     *
     * @param width 分辨率宽，最小为2
     * @param ratio 宽高比，小于0时不生效
     * @return this
     */
    public VideoConfig setAspectRatio(int width, float ratio) {
        // A negative ratio changes nothing, neither the ratio nor the size.
        if (ratio >= 0) {
            this.aspectRatio = ratio;
            // A height of 0 makes setVideoSize skip clamping and keep aspectRatio, so the ratio
            // just stored survives. For example, setAspectRatio(1, 1.5f) stores a 2 x 0 size and a
            // ratio of 1.5.
            setVideoSize(Math.max(width, 2), (int) (0));
        }
        return this;
    }

    /**
     * 设置输出宽高比，宽为640
     *
     * @param ratio 宽高比例
     * @return this
     * @see #setAspectRatio(int, float)
     */
    public VideoConfig setAspectRatio(float ratio) {
        return setAspectRatio(640, ratio);
    }

    /**
     * 设置背景颜色
     *
     * @param color 颜色值
     */
    public void setBackgroundColor(int color) {
        videoConfig.setBackgroundColor(color);
    }

    /**
     * 是否计算为正方形输出
     *
     * @return this
     * @see #setAspectRatio(float)
     **/
    @Deprecated
    public VideoConfig setCalcSquareSize(boolean calcSquareSize) {
        this.calcSquareSize = calcSquareSize;
        return this;
    }

    /**
     * 设置视频宽高<br>
     * 宽高都大于0时限制在[2,7680]内，并重置宽高比
     *
     * @param width  宽
     * @param height 高
     * @return this
     */
    public VideoConfig setVideoSize(int width, int height) {
        boolean bChange = false;
        if (width > 0 && height > 0) {
            // Each side is clamped to [2, 7680]; for example, 8000 x 1 becomes 7680 x 2. When
            // either side is 0 or negative, the values reach videoConfig unchanged and the aspect
            // ratio is kept.
            width = Math.max(2, Math.min(7680, width));
            height = Math.max(2, Math.min(7680, height));
            bChange = true;
        }
        videoConfig.setSize(width, height);
        if (bChange) {
            // An explicit size overrides any stored ratio, so getAspectRatio then derives the
            // ratio from width and height.
            aspectRatio = -1;
        }
        return this;
    }

    /**
     * 设置关键帧间隔
     *
     * @param seconds 关键帧间隔
     * @return this
     */
    public VideoConfig setKeyFrameTime(int seconds) {
        videoConfig.setKeyFrameInterval(seconds);
        return this;
    }

    /**
     * 设置导出质量
     *
     * @param quality 导出质量
     * @return this
     */
    public VideoConfig setExportQuality(int quality) {
        videoConfig.setQuality(quality);
        return this;
    }

    /**
     * 设置是否优化网络流<br>
     *
     * @param optimizeForNet true 优化网络传输
     * @return this
     */
    public VideoConfig setOptimizeForNet(boolean optimizeForNet) {
        videoConfig.setOptimizeForNet(optimizeForNet);
        return this;
    }

    /**
     * 设置视频文件属性的描述字符串
     *
     * @param description 要存入到视频文件中的信息
     */
    public void setVideoDescription(String description) {
        this.videoDescription = description;
    }

    /**
     * 设置视频编码比特率，上限为 500000000
     *
     * @param bitRate bit/s
     * @return this
     * @see #setExportQuality(int)
     */
    public VideoConfig setVideoEncodingBitRate(int bitRate) {
        // For example, 600000000 is lowered to 500000000. There is no lower bound, so 0 or
        // negative values pass through.
        final int bitRateMax = 500 * 1000 * 1000;
        bitRate = Math.min(bitRateMax, bitRate);
        videoConfig.setBitrate(bitRate);
        return this;
    }

    /**
     * 设置视频帧率，上限为 60
     *
     * @param videoFrameRate 帧 / 秒
     * @return this
     */
    public VideoConfig setVideoFrameRate(int videoFrameRate) {
        final int videoFrameRateMax = 60;
        // Only the upper bound of 60 applies: 120 becomes 60, and 0 passes through.
        videoFrameRate = Math.min(videoFrameRateMax, videoFrameRate);
        videoConfig.setFrameRateBase(videoFrameRate);
        return this;
    }

    @Override
    public String toString() {
        return super.toString() + " video:" + aspectRatio + " vc:" + videoConfig + " ,audio:" + getAudioConfiguration();
    }

    private boolean calcSquareSize = false; // 是否正方形输出
    private String videoDescription;
    // 输出宽高比, 小于0 时按宽高计算
    private float aspectRatio = -1f;
}
