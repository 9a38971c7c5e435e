package com.alvaza.internal;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.alvaza.models.MusicFilterType;
import com.alvaza.utils.UriUtils;

/***
 *
 * 录制器
 *
 */
@Keep
public class Recorder {
    /**
     * Splits the fields of the configuration string passed to startStreamTransmission.
     */
    private final String separator = "*";

    private long m_nNativeHandle;// 模块句柄指针
    private boolean recording;
    private Context context;
    private boolean pathResolveFailed = false;
    /**
     * 音频源
     */
    private int audioSource = -1;
    private boolean paused;
    private MusicFilterType musicFilterType;

    /**
     * 当前的推流类型
     */
    private int streamType = 0;

    /**
     * native 错误码与提示信息对照表
     */
    private static final RecordError[] ERROR_TABLE = new RecordError[]{
            new RecordError(2, -8, "录制失败！"),
            new RecordError(3, -10, "推送直播数据失败！"),
            new RecordError(4, -11, "打开视频编码器失败！"),
            new RecordError(5, -12, "打开音频编码器失败！"),
            new RecordError(6, -13, "打开视频解码器失败！"),
            new RecordError(7, -14, "打开音频解码器失败！"),
            new RecordError(8, -15, "视频编码失败！"),
            new RecordError(9, -16, "音频编码失败！"),
            new RecordError(10, -17, "视频解码失败！"),
            new RecordError(11, -18, "音频解码失败！"),
            new RecordError(14, -19, "无效参数！")};

    static {
        loadNativeLibraries();
    }

    public Recorder() {
        // Mode 7 creates the native object. release() ends it with mode 8, and setAudioParams uses
        // mode 2 in between.
        initialize(7, new int[]{1});
    }

    /**
     * 设置音频源
     *
     * @param audioSource 音频源
     */
    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    /**
     * 停止时是否完成全部传输
     */
    private boolean transmitting = true;

    /**
     * 停止录制，并停止传输。
     */
    public void stop() {
        // The native side is told whether to finish the pending transmission before the recording
        // flag is cleared.
        stopStreamTransmission(transmitting);
        setRecording(false);
        paused = false;
    }

    /**
     * 释放录制资源
     */
    public void release() {
        initialize(8, null);
    }

    /**
     * 当前是否在录制阶段
     */
    public boolean isRecording() {
        synchronized (this) {
            return recording;

        }
    }

    /**
     * 当前是否在暂停阶段
     */
    public boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }

    /***
     * 暂停当前直播。 <br>
     * 如果不是录制状态，则不会生效。
     *
     * @return 执行结果，未在录制时返回 -1
     */
    public int pause() {
        // Pausing is refused while not recording. The flag is set only when the native call
        // succeeds.
        if (isRecording()) {
            int result = pauseStreamTransmission(null);
            if (result == 0) {
                paused = true;
            }
            return result;
        } else {
            return -1;
        }
    }

    /***
     * 恢复当前直播。
     * 如果不是暂停状态，则不会生效。
     *
     * @return 执行结果，未暂停时返回 -1
     */
    public int resume() {
        // Only a paused recorder is resumed. The flag is cleared before continueStreamTransmission
        // runs.
        if (isPaused()) {
            // 如果不是暂停状态，则不需要恢复。
            paused = false;
            return continueStreamTransmission(null);
        } else {
            return -1;
        }
    }

    /**
     * Called from the static initializer, so the libraries are loaded before any native method of
     * this class can run.
     */
    public static void loadNativeLibraries() {
        System.loadLibrary("VEBase");
        System.loadLibrary("AlvaZa");
        System.loadLibrary("AudioRecorder");
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Native
    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 开启推流传输。
     *
     * @param configuration 配置信息，各项之间以 {@link #separator} 分隔
     * @param handler       调用者句柄指针
     * @param audioSource   音频源
     * @param resolveFailed 路径是否解析失败
     * @return 执行结果 0 : 成功，非 0 代表失败，可调用{@link #getNativeErrorInfo(int)}获取错误信息。
     */
    private native int startStreamTransmission(String configuration, long handler, int audioSource,
                                               boolean resolveFailed);

    /**
     * 停止推流传输。
     *
     * @param finishTransmission 是否完成全部传输。
     * @return 执行结果
     */
    private native int stopStreamTransmission(boolean finishTransmission);

    /**
     * 暂停当前直播。<br>
     * 调用此方法之前，需调用{@link #startStreamTransmission(String, long, int, boolean)}
     *
     * @param handler 调用者句柄指针,直接传入null即可。
     * @return 执行结果
     */
    private native int pauseStreamTransmission(Object handler);

    /**
     * 恢复当前直播。<br>
     * 调用此方法之前，需调用{@link #startStreamTransmission(String, long, int, boolean)}
     *
     * @param handler 调用者句柄指针,直接传入null即可。
     * @return 执行结果
     */
    private native int continueStreamTransmission(Object handler);

    /**
     * 将音频采样的pcm推流直播。
     *
     * @param buffer 存储音频采集的pcm数据
     * @param size   音频采集pcm的size
     * @return 执行结果
     */
    public native int audioEncodeAndTransmit(short[] buffer, int size);

    public native int audioMixEncodeAndTransmit(short[] buffer, int size, int bigendian, double gain, int samplerate, int channel);


    /**
     * 初始化或配置Native对象
     *
     * @param nMode      数值。
     *                   <br>
     *                   2，设置音频参数。<br>
     *                   7，初始化Native对象。<br>
     *                   8，释放资源。<br>
     * @param configInfo 配置信息
     */
    private native int initialize(int nMode, int[] configInfo);

    /**
     * 获取录制推流时间
     */
    public native int getRecordPushTime();

    /**
     * 设置当前是否为录制中。
     *
     * @param recording 当前状态
     */
    public void setRecording(boolean recording) {
        synchronized (this) {
            this.recording = recording;
        }
    }

    private native void setMainFactor(double factor);

    /**
     * 设置当前的音频播放效果
     * @see MusicFilterType#MUSIC_FILTER_NORMAL
     * @param musicFilterType
     */
    public void setMusicFilter(MusicFilterType musicFilterType) {
        this.musicFilterType = musicFilterType;
        // The ordinal goes to native code as a plain int, so reordering the enum constants changes
        // the value sent. A null filter falls back to MUSIC_FILTER_NORMAL.
        int type = MusicFilterType.MUSIC_FILTER_NORMAL.ordinal();
        if(musicFilterType != null)
            type = musicFilterType.ordinal();
        setMusicFilterType(type);
    }

    /**
     * Re-sends the stored filter after a successful start. A filter chosen before start() takes
     * effect there.
     */
    private void applyMusicFilterType(MusicFilterType musicFilterType){
        if(musicFilterType == null)
            musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
        setMusicFilterType(musicFilterType.ordinal());
    }
    private native void setMusicFilterType(int type);

    public void setMainFactorLevel(double volume) {
        setMainFactor(volume);
    }

    /**
     * Find matching record error for given error code
     *
     * @param errorcode Native error code
     * @return matching record error
     */
    private RecordError getNativeErrorInfo(int errorcode) {
        int nLine = 0;
        int nError = 0;

        if (errorcode < (-65536 + 1)) {
            // 错误码编码为 -((行号 << 16) | 错误号)
            errorcode = -errorcode;
            nLine = errorcode >> 16;
            nError = errorcode & 0xFFFF;
        }

        Log.e("Recorder", "getNativeErrorInfo: " + nLine + " " + errorcode + "--" + nError);

        for (int i = 0; i < ERROR_TABLE.length; i++) {

            if (ERROR_TABLE[i].errorNo == nError) {
                Log.e("Recorder", String.format("errorLine:%d,errorNo:%d,appResult:%d", nLine, ERROR_TABLE[i].errorNo,
                        ERROR_TABLE[i].appResult));
                return ERROR_TABLE[i];
            }
        }

        // When nothing matches, this returns an entry with an empty message and never null.
        return new RecordError(-nError, -nError, "", nLine);
    }


    public void setAudioParams(AudioParams audioParams) {
        if (audioParams != null) {
            // Mode 2 receives the AudioParams backing array itself, with seven slots in
            // AudioParams index order.
            int result = initialize(2, audioParams.getParams());
            if (result != 0) {
                Log.e("Recorder", "配置了无效音频参数！");
            }
        }
    }

    private String resolvePath(String outputPath) {
        String path = outputPath;
        // Only "content" or "file" strings are resolved through UriUtils. Anything else passes
        // through unchanged, and a null path throws here and is caught below.
        if (path.startsWith("content") || path.startsWith("file")) {
            path = UriUtils.getAbsolutePath(this.context, outputPath);
            // 系统内解析失败
            try {
                if (false) {
                    throw new ClassNotFoundException();
                }
                pathResolveFailed = false;
            } catch (ClassNotFoundException e) {
                pathResolveFailed = true;
            }
        }
        return path;
    }

    /**
     * Start monitor video and audio device
     *
     * @param outputPath Path of output file
     * @throws RuntimeException if it fails
     */
    public void start(Context context, String outputPath) throws RuntimeException {
        // The context is kept for resolvePath, which needs it to resolve content and file paths.
        this.context = context;
        paused = false;
        try {
            // 配置信息: 推流类型*null*路径*0
            String outputFormat = resolvePath(outputPath);
            int result = startStreamTransmission(String.format("%d%s%s%s%s%s%d", streamType, separator, null, separator, outputFormat, separator, 0), 0, audioSource, pathResolveFailed);
            if (result != 0) {
                RecordError error = getNativeErrorInfo(result);
                String errorMsg = null;
                if (error != null){
                    errorMsg = error.message;
                    Log.e("Recorder", "onStartRecord: " + error.appResult + " >" + error);
                }else
                    Log.e("Recorder", "StartRecord failed ! result: " + result);

                setRecording(false);
                // This exception is caught by the catch below and replaced with the generic
                // message. The detailed text reaches only the log.
                throw new RuntimeException(errorMsg);
            }
            // The filter is applied only after the native start succeeds.
            applyMusicFilterType(musicFilterType);
            setRecording(true);
        } catch (Exception e) {
            Log.e("Recorder", "start: " + e);
            setRecording(false);
            throw new RuntimeException("StartRecord failed !");
        }

    }

}
