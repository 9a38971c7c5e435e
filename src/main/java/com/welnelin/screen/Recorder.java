/*
 * Drives a native screen-recording encoder for either local file recording or live streaming
 * through a dedicated HandlerThread. Public calls such as startRecord, pushFrame, requestStop and
 * notifyStop only queue messages, and handleMessage runs the native start, encode and stop calls
 * on the worker thread. prepareOutput must set the output path, bitrate and sink before
 * startRecord. The recording, prepared, stopping and paused flags are shared between callers and
 * the worker, and most of their reads and writes lock on this. Native return codes are mapped
 * through a small error table, and outcomes go to a RecordListener and to the callback handler.
 */
package com.welnelin.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.Keep;

import com.welnelin.api.MusicFilterType;
import com.welnelin.utils.AudioConfiguration;
import com.welnelin.utils.ErrorCodeException;
import com.welnelin.utils.PcmSink;
import com.welnelin.utils.UriPathUtil;
import com.welnelin.utils.VideoConfiguration;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * 录屏相关
 */
class Recorder implements Handler.Callback {


    /**
     * 录制类型：1直播，2本地录制
     */
    private int recordType = 2;
    /**
     * 视频码率
     */
    private int bitrate = 3500;
    /**
     * 当前录屏线程的index
     */
    private int index = 0;
    /**
     * 颜色空间
     */
    private int colorSpace = 17;
    /**
     * 是否正在录制（是否已经生成并准备完成）
     */
    private boolean recording;
    /**
     * 是否正在准备录制
     */
    private boolean prepared;
    /**
     * 是否正在结束
     */
    private boolean stopping;
    /**
     * 是否暂停
     */
    private boolean paused = false;
    /**
     * 输出地址是否为Uri
     */
    private boolean usesContentUri = false;
    /**
     * 输出地址
     */
    private String outputPath = null;
    /**
     * Sink for the bytes that native code hands to writeFile; its name is also used as the next
     * output path in getSplitVideoPath.
     */
    private PcmSink fileSink;
    /**
     * 设置简单水印Bitmap
     */
    private Bitmap overlayBitmap;
    /**
     * 设置简单水印区域
     */
    private RectF overlayRect;
    /**
     * 方向
     */
    private int orientation = -1;
    /**
     * 输出的文件列表
     */
    private List<String> outputFiles = new ArrayList<>();

    /**
     * 录屏工作线程
     */
    private HandlerThread workerThread;
    /**
     * Used to resolve URIs and open file descriptors through the content resolver in getFD and
     * getSplitVideoPath.
     */
    private Context context;
    /**
     * 工作线程的handler
     */
    private Handler workHandler;
    /**
     * 绘制的帧号
     */
    private int frameCount = 0;
    /**
     * 帧率
     */
    private int frameRate = 0;
    /**
     * Receives result messages from notifyResult with what 1, arg1 the record type and arg2 the
     * result code; may be null, in which case results go only to the listener.
     */
    private Handler callbackHandler;
    /**
     * openGL上下问纹理id
     */
    private int textureId;
    /**
     * 是否打开了同步音频
     */
    private boolean audioEnabled = false;
    /**
     * 是否打开了同步视频
     */
    private boolean videoEnabled = true;
    /**
     * Annotated with Keep so code shrinking does not strip or rename this field, which nothing in
     * the Java code reads.
     */
    @Keep
    private long m_nNativeHandle;

    /**
     * Same character that separates the fields of the parameter string built in startRecord.
     */
    private final String separator = "*";

    /**
     * 错误信息映射表
     */
    private static final NativeErrorInfo[] errorTable = {
            new NativeErrorInfo(2, -8, "录制失败！"),
            new NativeErrorInfo(3, -10, "推送直播数据失败！"),
            new NativeErrorInfo(4, -11, "打开视频编码器失败！"),
            new NativeErrorInfo(5, -12, "打开音频编码器失败！"),
            new NativeErrorInfo(6, -13, "打开视频解码器失败！"),
            new NativeErrorInfo(7, -14, "打开音频解码器失败！"),
            new NativeErrorInfo(8, -15, "视频编码失败！"),
            new NativeErrorInfo(9, -16, "音频编码失败！"),
            new NativeErrorInfo(10, -17, "视频解码失败！"),
            new NativeErrorInfo(11, -18, "音频解码失败！"),
            new NativeErrorInfo(14, -19, "无效参数！")
    };

    /**
     * onStarted, onResult, onStopNotify and the quiet-stop onStopped are called on the worker
     * thread; requestStop calls onStopped on the caller's thread when there is no worker handler.
     */
    public interface RecordListener {
        /**
         * 初始化环境/渲染图像时调用
         *
         * @param updateTexId Opengl SurfaceTexture关联的Texture id
         */
        void onTextureReady(int updateTexId);

        /**
         * @param living      {@code true}直播流
         * @param resultCode
         * @param description 结束描述
         */
        void onResult(boolean living, int resultCode, String description);

        /**
         * Called only when a stop was requested with quiet set; a non-quiet stop reports nothing
         * to the listener from onStopRecord.
         */
        void onStopped();

        /**
         * Delivered when a stop-notify message queued by notifyStop reaches the worker, unless
         * cancelStopNotify removed it first.
         */
        void onStopNotify();

        /**
         * Called after the native start returns 0 and recording has been set.
         */
        void onStarted();
    }

    /**
     * Native setup runs before the worker thread exists, so initialize(7, ...) executes on the
     * constructing thread.
     */
    public Recorder(Context context, int index, Handler callbackHandler) {
        LogUtil.i("Recorder", "Recorder: " + Thread.currentThread().getName());
        this.context = context;
        this.index = index;
        this.callbackHandler = callbackHandler;
        initialize(7, new int[]{1});
        // The thread name carries the index, so several recorders get separately named worker
        // threads.
        this.workerThread = new HandlerThread("ScreenRecorderThread" + this.index);
        this.workerThread.start();
        // Passing this as the callback sends every queued message through handleMessage on this
        // thread's looper.
        this.workHandler = new Handler(workerThread.getLooper(), this);
    }

    /**
     * Sends the clamped frame rate from getFrameRateBps to native code; onStartRecord calls it
     * right before each native start.
     */
    private int applyFrameRate() {
        return initialize(9, new int[]{getFrameRateBps()});
    }

    private boolean isLive() {
        return recordType == 1;
    }

    /**
     * 由native回调
     */
    private void onTexturePrepared(int id) {
        // Runs on whatever thread native code calls from; with no listener set, the texture id is
        // dropped.
        if (listener != null) {
            listener.onTextureReady(id);
        }
    }

    public int getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(int colorSpace) {
        // Only the values 17 and -1 pass; any other value throws, and the stored color space is
        // left unchanged.
        if (colorSpace != 17 && colorSpace != -1) {
            throw new InvalidParameterException("颜色空间不支持");
        }
        this.colorSpace = colorSpace;
    }

    /**
     * Returns the live list rather than a copy, so callers see the entries getSplitVideoPath
     * appends during recording.
     */
    public List<String> getOutputFiles() {
        return outputFiles;
    }

    public int getFrameRateBps() {
        // Clamps the rate to the range 0..30 and then multiplies by one million; for example 60
        // gives 30000000 and -5 gives 0.
        return Math.min(30, Math.max(frameRate, 0)) * 1000 * 1000;
    }

    /**
     * 横竖屏
     */
    public void setOrientation(int orientation) {
        // Passed to native start as the degree argument; the default -1 is used if this is never
        // called.
        this.orientation = orientation;
    }

    public boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }

    /**
     * Queued audio messages are removed before the native pause so none are encoded after it;
     * paused becomes true only when the native pause returns 0, and -1 means not recording.
     */
    public int pause() {
        if (isRecording()) {
            this.workHandler.removeMessages(MESSAGE_AUDIO_ENCODING);
            int result = pauseStreamTransmission(null);
            if (result == 0) {
                this.paused = true;
            }
            return result;
        }
        return -1;
    }

    /**
     * 恢复
     */
    public int resume() {
        // paused is cleared before the native continue call and stays cleared even if that call
        // fails; -1 means the recorder was not paused.
        if (isPaused()) {
            this.paused = false;
            return continueStreamTransmission(null);
        }
        return -1;
    }

    /**
     * Every message is handled on the worker thread, and any exception is caught and printed so
     * one failed step does not end the looper.
     */
    @Override
    public boolean handleMessage(Message message) {
        try {
            if (workHandler != null) {
                switch (message.what) {
                    // Video and audio messages share one path, and encodeFrame tells them apart by
                    // message.what.
                    case MESSAGE_VIDEO_ENCODING:
                    case MESSAGE_AUDIO_ENCODING:
                        encodeFrame(message);
                        break;
                    case MESSAGE_START_RECORD: {
                        // message.obj carries the parameter string that startRecord built.
                        onStartRecord(String.valueOf(message.obj));
                        break;
                    }
                    case MESSAGE_STOP_NOTIFY: {
                        if (listener != null) {
                            listener.onStopNotify();
                        }
                        break;
                    }
                    case MESSAGE_STOP_RECORD: {
                        // arg1 carries the quiet flag and arg2 the flush flag, packed as 1 or 0 by
                        // requestStop.
                        onStopRecord(message.arg1 == 1, message.arg2 == 1);
                        break;
                    }
                    case MESSAGE_VIDEO_DECODE_ENCODE_NOTIFY: {
                        // A result of 1 is positive, so handleEncodeResult takes no action here;
                        // the message works as a heartbeat.
                        handleEncodeResult(1);
                        // Removing queued copies before reposting keeps at most one pending
                        // heartbeat, repeating every 500 ms until recording ends or requestStop
                        // removes it.
                        workHandler.removeMessages(MESSAGE_VIDEO_DECODE_ENCODE_NOTIFY);
                        if (isRecording()) {
                            Message nextMessage = workHandler.obtainMessage(MESSAGE_VIDEO_DECODE_ENCODE_NOTIFY);
                            workHandler.sendMessageDelayed(nextMessage, 500);
                        }

                        break;
                    }
                    default: {
                        Log.e("Recorder", "handleMessage: " + message.what);
                        break;
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Queues a stop-notify only while recording; when it is handled the worker calls
     * listener.onStopNotify.
     */
    public void notifyStop() {
        synchronized (this) {
            if (recording) {
                if (workHandler != null) {
                    workHandler.sendEmptyMessage(MESSAGE_STOP_NOTIFY);
                }
            }
        }
    }

    /**
     * Drops a stop-notify that notifyStop queued but the worker has not handled yet.
     */
    public void cancelStopNotify() {
        workHandler.removeMessages(MESSAGE_STOP_NOTIFY);
    }

    /**
     * native通知状态回调
     */
    @Keep
    public void onGetNotifyStatus(int countDown) {
        LogUtil.i("Recorder", "onGetNotifyStatus: " + countDown);
    }

    /**
     * 数据写入
     *
     * @param data       数据
     * @param dataLength 数据量
     */
    @Keep
    public void writeFile(byte[] data, int dataLength) {
        if (fileSink != null) {
            fileSink.write(data, dataLength);
        }
    }

    @Keep
    public int getFD(String uri, int mode) {
        try {
            Uri parsedUri = UriPathUtil.toUri(uri);
            String modeName;
            if ((mode & 2) == 2) {
                modeName = "rw";
            } else if ((mode & 1) == 1) {
                modeName = "w";
            } else {
                modeName = "r";
            }
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(parsedUri, modeName);
            if (parcelFileDescriptor != null) {
                // detachFd hands the raw descriptor to the native caller, which then owns it and
                // must close it; -1 is returned when the open fails or yields null.
                return parcelFileDescriptor.detachFd();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 生成视频的路径
     */
    @Keep
    public String getSplitVideoPath() {
        //如果当前文件簇存在则返回
        PcmSink sink = fileSink;
        // Each call appends the sink's name to outputFiles, so the list grows by one entry per
        // split even when the same name is returned twice.
        if (sink != null) {
            String path = sink.getName();
            outputFiles.add(path);
            return UriPathUtil.appendFileName(context, path);
        }
        return null;
    }

    public void setRecordType(int recType) {
        this.recordType = recType;
    }

    public boolean isRecording() {
        synchronized (this) {
            return recording;
        }
    }

    public void setTextureId(int textureId) {
        synchronized (this) {
            this.textureId = textureId;
        }
    }

    /**
     * Passes the option straight to native initialize with selector 5; its return value is
     * ignored.
     */
    public void setEncoderOption(int option) {
        initialize(5, new int[]{option});
    }

    /**
     * 开始录制
     */
    @SuppressLint({"DefaultLocale"})
    public void startRecord() throws ErrorCodeException {
        synchronized (this) {
            // A running recording throws -4; otherwise the prepared flag, checked per record type,
            // stops a second start from being queued before the worker finishes the first.
            if (isRecording()) {
                throw new ErrorCodeException(-4, "录制进行中...");
            }

            synchronized (this) {
                LogUtil.i("Recorder", "startRecord: " + recordType + " m_strLocalFilePathOUri:" + this.outputPath);
                String path;
                // Paths starting with "content" or "file" are resolved through UriPathUtil; any
                // other string is used unchanged. outputPath must already be set by prepareOutput.
                if (this.outputPath.startsWith("content") || this.outputPath.startsWith("file")) {
                    path = UriPathUtil.appendFileName(context, this.outputPath);
                    usesContentUri = false;
                } else {
                    path = this.outputPath;
                }
                if (recordType == 2) {
                    if (this.prepared) {
                        throw new ErrorCodeException(-4, "本地录制正在准备...");
                    } else {
                        String data = String.format("%d*%s*%s*%s", index, null, path, 0);
                        // prepared stays true until onStartRecord clears it on the worker thread,
                        // whether the start succeeded or failed.
                        this.prepared = true;
                        // Removing any queued start keeps at most one start request pending.
                        this.workHandler.removeMessages(MESSAGE_START_RECORD);
                        Message msg = this.workHandler.obtainMessage(MESSAGE_START_RECORD, data);
                        msg.sendToTarget();
                    }
                } else if (recordType == 1) {
                    if (this.prepared) {
                        throw new ErrorCodeException(-4, "直播正在准备...");
                    } else {
                        // Same layout as the local case but the last field is 1000 instead of 0.
                        String data = String.format("%d*%s*%s*%s", index, null, path, 1000);
                        this.prepared = true;
                        this.workHandler.removeMessages(MESSAGE_START_RECORD);
                        Message msg = this.workHandler.obtainMessage(MESSAGE_START_RECORD, data);
                        msg.sendToTarget();
                    }
                } else {
                    // Any record type other than 1 or 2 throws -1 and queues nothing.
                    throw new ErrorCodeException(-1, "Start record " + " failed,wrong recording type!");
                }
            }
        }
    }

    /**
     * Never returns null: a match in errorTable is returned, and otherwise a new entry is built
     * with empty text.
     */
    private NativeErrorInfo findErrorInfo(int code) {
        int errorLine;
        int errorNo;
        // Codes below -65535 pack two values; for -196616 the negated code 196616 splits into
        // errorLine 3 (196616 >> 16) and errorNo 8 (196616 & 0xFFFF).
        if (code < -65535) {
            code = -code;
            errorLine = code >> 16;
            errorNo = code & 0xFFFF;
        } else {
            // Small codes such as -5 carry no packed values, so both parts are 0 and the lookup
            // searches errorTable for 0.
            errorLine = 0;
            errorNo = 0;
        }
        Log.e("Recorder", "getNativeErrorInfo: " + errorLine + " " + code + "--" + errorNo);
        for (int index = 0; index < errorTable.length; index++) {
            if (errorTable[index].nativeErrorNo == errorNo) {
                Log.e("Recorder", String.format("errorLine:%d,errorNo:%d,appResult:%d",
                        errorLine,
                        errorTable[index].nativeErrorNo,
                        errorTable[index].appResult));
                return errorTable[index];
            }
        }
        // The fallback has an empty errorInfo, and onStartRecord relies on that to choose its own
        // failure code.
        return new NativeErrorInfo(-errorNo, -errorNo, "", errorLine);
    }

    private RecordListener listener;

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the worker thread; returning early when not recording still clears stopping, so a
     * later requestStop can queue again.
     */
    private void onStopRecord(boolean quiet, boolean auto) {
        Log.i("Recorder", "onStopRecord: " + quiet + " >" + auto + " >" + recording);
        synchronized (this) {
            if (!recording) {
                stopping = false;
                return;
            }
        }
        String appErrorInfo = "";

        // Pending encode messages are dropped before the native stop so no frame is encoded
        // against a stopped stream.
        workHandler.removeMessages(MESSAGE_VIDEO_ENCODING);
        workHandler.removeMessages(MESSAGE_AUDIO_ENCODING);

        // The auto flag from requestStop's flush argument goes to native code as its second
        // argument.
        int result = stopStreamTransmission(null, auto);
        setRecording(false);
        this.paused = false;
        // For a non-quiet stop, 0 becomes 1 and a non-zero code becomes the table's app result;
        // the value is only logged here.
        int appResult = result;
        if (!quiet) {
            if (result != 0) {
                NativeErrorInfo info = findErrorInfo(result);
                Log.e("Recorder", "onStopRecord: " + result + " >" + info);
                if (info == null) {
                    appResult = -1;
                } else {
                    appErrorInfo = info.errorInfo;
                    appResult = info.appResult;
                }
            } else {
                appResult = 1;
            }
        }

        LogUtil.i("Recorder", "onStopRecord: > " + quiet + " >" + appResult + " >" + appErrorInfo);
        synchronized (this) {
            stopping = false;
        }
        // Only a quiet stop notifies onStopped; a non-quiet stop comes from handleEncodeResult,
        // which reports through onResult instead.
        if (quiet) {
            if (listener != null) {
                listener.onStopped();
            }
        }
        // The overlay bitmap is recycled and cleared at every stop that passes the recording
        // check, so each recording needs setOverlay again to keep a watermark.
        if (this.overlayBitmap != null) {
            if (!this.overlayBitmap.isRecycled()) {
                this.overlayBitmap.recycle();
            }
            this.overlayBitmap = null;
            this.overlayRect = null;
        }
    }

    /**
     * Any result of zero or below counts as a failure: it stops recording non-quietly, posts the
     * code to the callback handler and then calls listener.onResult.
     */
    private void handleEncodeResult(int result) {
        if (result <= 0) {
            int resultCode;
            String errorDesc;
            int appResult = result;
            Log.e("Recorder", "handleVideoEncodeOrNotify--nEcodeResultOrNotifyStaus :" + result);
            NativeErrorInfo info = findErrorInfo(result);
            // findErrorInfo never returns null, so the text and code come from the table entry or
            // from its empty-text fallback.
            if (info != null) {
                errorDesc = info.errorInfo;
                appResult = info.appResult;
                Log.e("Recorder", "handleVideoEncodeOrNotify->" + info);
            } else {
                if (recordType == 1) {
                    appResult = -10;
                    errorDesc = "推送直播数据失败！";
                } else if (recordType == 2) {
                    errorDesc = "本地录制失败！";
                    appResult = -1;
                } else {
                    errorDesc = "";
                }
                Log.e("Recorder", "handleVideoEncodeOrNotify-live " + appResult + "---kei" + errorDesc);
            }
            // An app result of 0 is turned into -1 so that a failure is never reported with code
            // 0.
            if (appResult == 0) {
                Log.e("Recorder", "recorder.handleVideoEncodeOrNotify->" + appResult + "--" + errorDesc);
                resultCode = -1;
            } else {
                resultCode = appResult;
            }
            Log.e("Recorder", "handleVideoEncodeOrNotify: " + resultCode + " >" + errorDesc);
            // Stopping before reporting means recording is already false when the handler and
            // listener receive the result.
            onStopRecord(false, false);
            notifyResult(resultCode);
            if (listener != null) {
                listener.onResult(isLive(), resultCode, errorDesc);
            }
        }
    }

    /**
     * Runs on the worker thread but is delivered on the callback handler's looper.
     */
    private void notifyResult(int resultCode) {
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(1, recordType, resultCode).sendToTarget();
        }
    }

    /**
     * 是否需要音视频同时同步编码
     */
    public void setAudioVideoEnabled(boolean audioEnabled, boolean videoEnabled) {
        // Both flags are read only at the next native start, so changing them during a recording
        // has no effect until the next startRecord.
        this.audioEnabled = audioEnabled;
        this.videoEnabled = videoEnabled;
    }

    public void setRecording(boolean recording) {
        synchronized (this) {
            this.recording = recording;
        }
    }

    /**
     * Returns false while a stop is already in progress; the stopping flag is cleared only by
     * onStopRecord on the worker thread.
     */
    public boolean requestStop(boolean quiet, boolean flush) {
        synchronized (this) {
            if (!stopping) {
                stopping = true;
                if (workHandler != null) {
                    // Removing the heartbeat and any earlier stop keeps one stop request queued
                    // and stops the heartbeat from rescheduling.
                    workHandler.removeMessages(MESSAGE_VIDEO_DECODE_ENCODE_NOTIFY);
                    workHandler.removeMessages(MESSAGE_STOP_RECORD);
                    workHandler.obtainMessage(MESSAGE_STOP_RECORD, quiet ? 1 : 0, flush ? 1 : 0).sendToTarget();
                } else if (listener != null) {
                    listener.onStopped();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * 设置视频参数
     *
     * @param config 视频参数
     */
    public void setVideoConfig(VideoConfiguration config) {
        if (config != null) {
            // Selector 3 carries the video values; a non-zero native return is only logged, so the
            // call does not fail.
            int ret = initialize(3, config.getValues());
            if (ret != 0) {
                LogUtil.e("Recorder", "配置了无效视频参数！");
            }
        }
    }

    /**
     * 设置音频参数
     *
     * @param config 音频参数
     */
    public void setAudioConfig(AudioConfiguration config) {
        if (config != null) {
            // Selector 2 carries the audio values; errors are only logged, as with video.
            int ret = initialize(2, config.getValues());
            if (ret != 0) {
                LogUtil.e("Recorder", "配置了无效音频参数！");
            }
        }
    }


    /**
     * 视频编码&录制
     */
    private final static int MESSAGE_VIDEO_ENCODING = 7;

    /**
     * 音频编码
     */
    private final static int MESSAGE_AUDIO_ENCODING = 4;

    /**
     * 停止录制消息
     */
    private final static int MESSAGE_STOP_RECORD = 6;

    /**
     * 直播和本地录制倒计时结束停止录制消息
     */
    private final static int MESSAGE_STOP_NOTIFY = 10;

    /**
     * 开始录制消息
     */
    private final static int MESSAGE_START_RECORD = 5;

    /**
     * 音视频编码错误和结束结果
     */
    private final static int MESSAGE_VIDEO_DECODE_ENCODE_NOTIFY = 9;

    /******************************Native代码*****************************************/

    public native void enableMixAudio(boolean isChecked);


    public native int audioMixEncodeAndTransmit(short[] samplePtr, int byteCount, int sampleSize, float material_volume/* 素材音量 */, int sampleRate, int sampleCount);

    private native int initialize(int what, int[] params);

    public native int setAudioMute(boolean muteAudio);

    /**
     * 倒计时开始录制
     *
     * @param countDown 倒计时
     */
    private native int setCountdownTime(long countDown);

    private native void setMusicFilterType(int type);

    private native void setMixAudioFactor(double factor);

    /**
     * 设置显示区域
     *
     * @param degree 显示旋转角度
     */
    private native void setShowRectF(float left, float top, float right, float bottom, int degree);

    /**
     * 裁剪区域
     */
    private native void setClipRectF(float left, float top, float right, float bottom);

    /**
     * 开始录制
     */
    private native int startStreamTransmission(
            String fileName,
            int colorSpace,
            long adjustDimension,
            long videoDimension,
            int videoDimensionAdjustType,
            Object extra,
            long videoBitRate,
            int degree, boolean isUri,
            boolean isRecordAudio,
            boolean isRecordVideo);


    private native int stopStreamTransmission(Object extra, boolean isRight);


    /**
     * 更新视频帧
     */
    private native int videoTextureEncodeAndTransmit(int tid, long timestrap, float[] matrixs);

    /**
     * 编码音频数据
     */
    public native int audioEncodeAndTransmit(short[] samples, int dataSize);

    /**
     * 叠加图片
     */
    public native int updateOSD(Bitmap bmp, float x, float y, float width, float height);

    /**
     * 暂停录制
     */
    public native int pauseStreamTransmission(Object extra);

    /**
     * 继续录制
     */
    public native int continueStreamTransmission(Object extra);

    /**
     * 推流时长
     */
    public native int getRecordPushTime();

    private native int getRecordFps();

    /**
     * 已经上传时长
     */
    public native int getRecordUploadedTime();

    /**
     * Wraps the transform matrix so it can travel as Message.obj; the array reference is stored
     * without copying, so later writes by the caller are seen when the worker encodes the frame.
     */
    public static class MatrixFrame {

        public MatrixFrame(float[] mtx) {
            matrix = mtx;
        }

        float[] matrix;
    }

    /**
     * A missing file clears any overlay; if decodeFile returns null, overlayBitmap becomes null
     * and encodeFrame draws no overlay.
     */
    public void setOverlay(String overlayPath, RectF r) {
        Bitmap bitmap = null;
        if (FileUtils.isExist(overlayPath)) {
            try {
                bitmap = BitmapFactory.decodeFile(overlayPath);
                this.overlayBitmap = bitmap;
                this.overlayRect = r;
            } catch (Exception e) {
                e.printStackTrace();
                this.overlayBitmap = null;
                this.overlayRect = null;
            }
        } else {
            this.overlayBitmap = null;
            this.overlayRect = null;
        }
    }

    /**
     * Removing the queued video message before posting keeps only the newest frame waiting, so
     * frames are dropped when the worker falls behind.
     */
    public void pushFrame(long timestamp, float[] glMatrix) {
        synchronized (this) {
            if (recording) {
                if (workHandler != null) {
                    workHandler.removeMessages(MESSAGE_VIDEO_ENCODING);
                    MatrixFrame frame = new MatrixFrame(glMatrix);
                    // The 64-bit timestamp is split into two int arguments: arg1 holds the high 32
                    // bits and arg2 the low 32 bits.
                    workHandler.obtainMessage(MESSAGE_VIDEO_ENCODING, (int) (timestamp >> 32), (int) timestamp, frame).sendToTarget();
                }
            }
        }
    }

    /**
     * 设置显示范围
     */
    public void setShowArea(RectF showRect, int orientation) {
        // Unpacks the rectangle into its four edges; the orientation goes to native code as the
        // display rotation.
        this.setShowRectF(showRect.left, showRect.top, showRect.right, showRect.bottom, orientation);
    }

    /**
     * 设置裁剪的目标区域
     */
    public void setClipArea(RectF clipArea) {
        this.setClipRectF(clipArea.left, clipArea.top, clipArea.right, clipArea.bottom);
    }

    /**
     * Must run before startRecord, which reads outputPath; the file list is reset so it starts
     * with the save path alone.
     */
    public void prepareOutput(String savePath, int bitrate, PcmSink writer) {
        this.fileSink = writer;
        this.bitrate = bitrate;
        this.outputPath = savePath;
        outputFiles.clear();
        outputFiles.add(savePath);
    }

    public void setMusicFilter(MusicFilterType musicFilterType) {
        // The enum's ordinal is what reaches native code, so reordering MusicFilterType changes
        // the value sent; null falls back to the normal filter.
        setMusicFilterType((musicFilterType == null ? MusicFilterType.MUSIC_FILTER_NORMAL : musicFilterType).ordinal());
    }

    /**
     * Runs on the worker thread with the string startRecord built, and always clears prepared at
     * the end so another start can be queued.
     */
    private void onStartRecord(String strRecorderParam) {
        frameCount = 0;
        String language = "";
        int result = 0;
        try {
            applyFrameRate();
            result = startStreamTransmission(strRecorderParam, getColorSpace(), 0L, 0L, 4,
                    null,
                    this.bitrate,
                    this.orientation,
                    this.usesContentUri,
                    this.audioEnabled, this.videoEnabled);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception's message is kept only for the failure log, and the result is forced to
            // -1.
            language = e.getMessage();
            result = -1;
        }

        int pullRet = result;
        if (result != 0) {
            NativeErrorInfo info = findErrorInfo(result);
            // A table entry with text supplies the app code; a result with no table text becomes
            // -8 for live streams and is left as the raw result for local recording.
            if (info != null && !info.errorInfo.isEmpty()) {
                Log.e("Recorder", "onStartRecord: " + result + " >" + info);
                pullRet = info.appResult;
            } else if (recordType == 1) {
                Log.e("Recorder", "onStartRecord failed" + (pullRet = -8) + " >>" + language);
            } else {
                Log.e("Recorder", "onStartRecord failed" + result + ">" + language);
            }
        } else {
            // recording is set only after the native start returns 0, so pushFrame ignores frames
            // until then.
            setRecording(true);
            pullRet = 1;
        }
        if (pullRet == 1) {
            if (listener != null) {
                listener.onStarted();
            }
        } else {
            if (listener != null) {
                // Every failed start reports the same description text, whatever code was chosen
                // above.
                listener.onResult(isLive(), pullRet, "录制失败！");
            }
        }
        synchronized (this) {
            prepared = false;
        }
    }

    private void encodeFrame(Message message) {
        // Frames queued before a pause or stop are dropped here rather than encoded.
        if (!isRecording() || isPaused()) {
            return;
        }
        // An audio message leaves result at 0, which handleEncodeResult treats as a failure.
        int result = 0;
        if (message.what == MESSAGE_VIDEO_ENCODING) {
            // The mask keeps arg2 from sign-extending: arg1 1 and arg2 -1 rebuild as 0x1FFFFFFFF,
            // while a plain OR would give -1.
            long timestamp = (((long) message.arg1) << 32) | (((long) message.arg2) & 4294967295L);
            MatrixFrame frame = (MatrixFrame) message.obj;
            int id = textureId;
            result = videoTextureEncodeAndTransmit(id, timestamp, frame.matrix);
            // The overlay is sent after each video frame, but only when the bitmap is still usable
            // and the rectangle is non-empty.
            if (this.overlayBitmap != null && !this.overlayBitmap.isRecycled() && this.overlayRect != null && !this.overlayRect.isEmpty()) {
                updateOSD(this.overlayBitmap, this.overlayRect.left, this.overlayRect.top, this.overlayRect.width(), this.overlayRect.height());
            }
            frameCount++;
        }
        // The encode result decides whether recording continues; a result of zero or below stops
        // it and reports the error.
        handleEncodeResult(result);
    }
}
