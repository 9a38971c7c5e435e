/*
 * Wraps a native recorder that takes settings through native_applyFeature, composed frames through
 * setRecordFrames and audio through the transmitAudio overloads. Start, stop and frame encoding
 * are queued as messages to a dedicated HandlerThread, so native_startRecord, native_stopRecord
 * and native_encodeFrames run on that one thread. Native code reports back through the static
 * postEventFromNative with the WeakReference given to native_setup: errors stop the recording,
 * status values are stored and forwarded, and encoded audio or video goes to the registered
 * callback. The flags starting, stopRequested and finished are guarded by the instance lock, while
 * recording is an AtomicBoolean. The expected order is to construct, configure while idle
 * (setSurface, setSize, setEncodeDataCallBack), call startRecord, feed frames, call requestStop
 * and finally call release.
 */
package com.alvaza.recorder;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.MediaObject2;
import com.alvaza.models.MusicFilterType;
import com.alvaza.recorder.api.IRecorderEncodeDataCallBack;
import com.alvaza.recorder.camera.FileLogger;
import com.alvaza.utils.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Handler.Callback so that its own handleMessage runs every message queued on the
 * recorder thread.
 */
class Recorder implements Handler.Callback {

    public static native int apiRDVideoEncypt(String path);

    public static native int apiIsRDEncyptVideo(String path);

    public static native void native_init();

    public native int uninitializeTransmit();

    public native int audioEncodeAndTransmit(short[] samples,
            int length);

    private native int native_audioMixEncodeAndTransmit(int used,
            byte[] buffer, float factor, int start,
            int length);

    private native int native_audioMixEncodeAndTransmit(int used,
            ByteBuffer buffer, float factor, int start, int length);

    private native Object native_applyFeature(int type, int arg1, int arg2,
            Object data);

    private native int native_setRecordFrames(Object[] mediaFrames,
            long timeStamp);

    private native int native_initializeTransmit(long shareContext);

    private native int native_pauseRecord();

    private native int native_continueRecord();

    private native void native_setup(Object recordWeak,
            boolean enableEncode, int flags);

    private native int native_startRecord();

    private native void native_release();

    private native int native_stopRecord();

    private native void native_encodeFrames();

    /**
     * True from startRecord until handleStart or stopRecordInternal clears it under the same lock.
     */
    public boolean isStarting() {
        synchronized (this) {
            return this.starting;
        }
    }

    public synchronized void setStarting(final boolean starting) {
        this.starting = starting;
    }

    private RecorderVideoConfig encoderConfig() {
        return RecorderManager.getInstance().getEncoderConfig();
    }

    /**
     * Runs on the recorder thread for MSG_START. It pushes the music filter ordinal, the volume
     * and a positive camera id from RecorderManager before the native start. A result of zero or
     * below counts as failure: it is mapped through NativeErrorInfo, or kept with an empty message
     * when there is no mapping, and then sent to the listener. A positive result is normalised to
     * 1 and marks the recorder as recording.
     */
    private void handleStart() {
        String msg = "";
        int code = 0;
        // When finished is already set, the native start is skipped and code stays 0, so the
        // failure branch below runs.
        if (!this.finished) {
            final MusicFilterType filterType = RecorderManager.getInstance().getMusicFilter();
            if (filterType != null) {
                setMusicFilter(filterType.ordinal());
            }
            int v = RecorderManager.getInstance().getVolume();
            setVolume(v);
            v = RecorderManager.getInstance().getCameraId();
            if (v > 0) {
                setCameraId(v);
            }
            code = native_startRecord();
        }
        if (code <= 0) {
            final NativeErrorInfo information = NativeErrorInfo.fromErrorCode(code);
            if (null != information) {
                msg = information.errorInfo;
                code = information.appResult;
                FileLogger.log("onStartRecord:" + code + "," + msg);
                Log.e("RecorderCore(R)", "onStartRecord:" + code + ","
                        + msg);
            } else {
                FileLogger.log("onStartRecord:" + code);
            }
            if (this.statusListener != null) {
                this.statusListener.onStatus(code, msg);
            }
        } else {
            code = 1;
            this.setRecording(true);
        }
        // Cleared under the lock because isStarting and setStarting synchronize on this instance.
        synchronized (this) {
            this.starting = false;
        }
        // A finished recorder asks for a stop without end notification instead of announcing a
        // begin; if recording never became true, stopRecordInternal only clears stopRequested.
        if (this.finished) {
            this.requestStop(false);
        } else {
            RecorderManager.getInstance().notifyRecordBegin(code, msg);
        }
    }

    // Set and read by the native layer.
    private long m_lNativeContext;
    /**
     * Created in the constructor and set to null by release; every later post checks handler for
     * null.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Set through setFinished; handleStart reads it to skip the native start and to stop right
     * away.
     */
    private boolean finished;

    /**
     * Called from native with the WeakReference passed to native_setup, and returns null if the
     * recorder has been collected. Type 1 is an error, type 2 is a status update and type 3 is
     * encoded data, which is delivered only when a callback is set; any other type is ignored.
     */
    private static Object postEventFromNative(Object selfRef, int msgType,
            int arg1, int arg2, Object object) {

        final Recorder self = ((WeakReference<Recorder>) selfRef).get();
        if (null == self) {
            return null;
        }
        if (1 == msgType) {
            self.handleError(arg1);
        } else {
            if (2 == msgType) {
                // Kept for getStatus, which RecorderPreviewUtil.computeTime adds to the manager's
                // duration.
                self.errorCode = arg1;
                RecorderManager.getInstance().notifyStatus(arg1, arg2);
            } else {
                if (3 == msgType) {
                    if (null != self.encodeDataCallBack) {
                        self.dispatchNativeData(arg1, arg2, object);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps the native error, logs it, stops with forceNotify so postRecordEnd also fires, and then
     * informs the listener and RecorderManager.
     */
    private void handleError(int nativeError) {
        String msg = "";
        int errorCode = nativeError;
        NativeErrorInfo info = NativeErrorInfo.fromErrorCode(nativeError);
        if (null != info) {
            msg = info.errorInfo;
            errorCode = info.appResult;
        }
        FileLogger.log("Recorder got error:" + errorCode + ",info:"
                + msg);
        // Keeps a failure from ever reporting success: an error whose mapped appResult is 0 is
        // reported as -1.
        if (errorCode == 0) {
            errorCode = -1;
        }
        stopRecordInternal(true);
        if (null != statusListener) {
            statusListener.onStatus(errorCode, msg);
        }
        RecorderManager.getInstance().notifyRecordFailed(errorCode,
                msg);
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * Queries feature 11 with command 1; the result is true only when native returns a Long equal
     * to 1, and false for null or any other type.
     */
    public boolean isFeatureActive() {
        boolean ret = false;
        Object result = native_applyFeature(
                11, 1, 0, null);
        if (result instanceof Long) {
            ret = ((Long) result).longValue() == 1 ? true : false;
        }
        return ret;
    }

    /**
     * Works only while recording and returns -1 otherwise. Pending MSG_ENCODE messages are dropped
     * and paused is set before the native call, so setRecordFrames stops queuing frames at once.
     */
    public int pauseRecord() {

        if (isRecording()) {
            if (null != handler) {
                handler.removeMessages(MSG_ENCODE);
            }
            paused = true;
            int ret = native_pauseRecord();
            return ret;
        }
        return -1;
    }

    /**
     * Returns -1 unless paused; otherwise it clears paused first so that setRecordFrames accepts
     * frames again.
     */
    public int continueRecord() {

        if (isPaused()) {
            paused = false;
            return native_continueRecord();
        }
        return -1;
    }

    private IRecorderEncodeDataCallBack encodeDataCallBack;

    /**
     * Native packs a timestamp Long at index 0 and, at index 1, either a native handle Long or a
     * ByteBuffer, as longHandleMode selects. Audio adds a size Long at index 2. Zero handles and
     * null or empty buffers are dropped, and runtime exceptions from the casts or the callback are
     * swallowed here instead of reaching the native caller.
     */
    private void dispatchNativeData(int what, int arg, Object object) {
        try {
            if (1 == what) {
                Object[] data = (Object[]) object;
                if (longHandleMode) {
                    long handle = (Long) data[1];

                    if (handle != 0) {
                        // Stride equals the width, and size is width × height × 4; for example,
                        // 720×1280 gives 3,686,400 bytes.
                        encodeDataCallBack.onGetVideoEncodeData(handle,
                                encoderConfig().getVideoWidth(), encoderConfig()
                                        .getVideoHeight(),
                                encoderConfig().getVideoWidth(),
                                encoderConfig().getVideoWidth()
                                        * encoderConfig().getVideoHeight() * 4,
                                (Long) data[0]);
                    }
                } else {
                    final ByteBuffer buffer = (ByteBuffer) data[1];
                    if (buffer != null && buffer.remaining() > 0) {
                        encodeDataCallBack.onGetVideoEncodeData(buffer,
                                encoderConfig().getVideoWidth(), encoderConfig()
                                        .getVideoHeight(),
                                encoderConfig().getVideoWidth(),
                                encoderConfig().getVideoWidth()
                                        * encoderConfig().getVideoHeight() * 4,
                                (Long) data[0]);
                    }
                }
            } else if (2 == what) {
                Object[] data = (Object[]) object;
                long ptsUs = (Long) data[0];
                // The size arrives boxed as a Long and is narrowed to int.
                int size = (int) (long) (Long) data[2];

                if (longHandleMode) {
                    long handle = (Long) data[1];

                    if (handle != 0) {
                        encodeDataCallBack.onGetAudioEncodeData(handle, size,
                                encoderConfig().getAudioConfig()
                                        .getSampleRate(), encoderConfig()
                                        .getAudioConfig().getChannels(), ptsUs);
                    }
                } else {
                    final ByteBuffer buffer = (ByteBuffer) data[1];
                    if (buffer != null && buffer.remaining() > 0) {
                        encodeDataCallBack.onGetAudioEncodeData(buffer, size,
                                encoderConfig().getAudioConfig()
                                        .getSampleRate(), encoderConfig()
                                        .getAudioConfig().getChannels(), ptsUs);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Ignore any runtime exception;
        }
    }

    public interface RecordStatusListener {
        /**
         * For failures from handleStart and handleError, mode is the app result code, which is
         * zero or below; extra is the mapped message or is empty.
         */
        void onStatus(int mode, String extra);
    }

    private RecordStatusListener statusListener;

    /**
     * Holds the last status arg1 from native; startRecord resets it to 0.
     */
    private int errorCode;
    private boolean paused;

    public void setStatusListener(RecordStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void resetFeature() {
        native_applyFeature(11, 3, 0,
                null);
    }

    public void setFilterIndex(int nID) {
        native_applyFeature(4, nID, 0,
                null);
    }

    private boolean mirrored;

    public boolean isMirrored() {
        return mirrored;
    }

    /**
     * Caches the flag for isMirrored and sends it to native as feature 5 with 1 or 0.
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        native_applyFeature(5,
                mirrored ? 1 : 0, 0, null);
    }

    /**
     * Sends the id and the value together as a two-int array under feature 11 with command 0.
     */
    public void setFeatureValue(int id, int data) {
        native_applyFeature(11, 0, 0,
                new int[] {
                        id, data
                });
    }

    public void setCameraId(int camera_id) {
        native_applyFeature(7, camera_id, 0,
                null);
    }

    /**
     * Whether the recording's time runs from the start at once (feature 11, command 4, beside the
     * value, query, mode and reset commands).
     */
    public void setFlowTimeImmediately(boolean immediately) {
        native_applyFeature(11, 4, immediately ? 1 : 0, null);
    }

    /**
     * Feature 11 with command 2; RecorderPreviewUtil.setBorderColor passes its colour through
     * here.
     */
    public void setRecordMode(int mode) {
        native_applyFeature(11, 2, mode,
                null);
    }

    /**
     * A null callback only clears the field, and native is not told.
     */
    public void setEncodeDataCallBack(IRecorderEncodeDataCallBack callBack) {
        encodeDataCallBack = callBack;
        if (null != callBack) {
            // Bit 0 of the flag selects native handles instead of buffers.
            longHandleMode = (encodeDataCallBack.flag() & 1) == 1;

            // The full flag goes to native as feature 12, so native knows whether to post handles
            // or buffers. The mix-audio parameter is then sent with an empty value and an amount
            // of 1.0, which becomes 10000.
            native_applyFeature(12,
                    encodeDataCallBack.flag(), 0, null);
            setFeatureParams(
                    "PATH_FUN_MIXAUDIO",
                    "",
                    1.0);
        }
    }

    /**
     * Set true only by a successful handleStart and false only by stopRecordInternal.
     */
    private final AtomicBoolean recording = new AtomicBoolean();

    public boolean isRecording() {
        return recording.get();
    }

    private void setRecording(boolean recording) {
        this.recording.set(recording);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * Removes duplicate stops: a second request returns false until stopRecordInternal clears
     * stopRequested. The start argument becomes arg1, which handleMessage turns into forceNotify.
     */
    public synchronized boolean requestStop(boolean start) {
        if (stopRequested) {
            return false;
        }
        stopRequested = true;
        if (null != handler) {
            handler.removeMessages(MSG_STOP);
            handler.obtainMessage(MSG_STOP, start ? 1 : 0, 0)
                    .sendToTarget();
        }
        return true;
    }

    private static final int MSG_ENCODE = 0x03;
    private static final int MSG_STOP = 0x02;
    /**
     * Equals 1; the three message ids must stay distinct for the switch in handleMessage.
     */
    private static final int MSG_START = MSG_STOP - 1;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ENCODE:
                native_encodeFrames();
                break;
            case MSG_START:
                handleStart();
                break;
            case MSG_STOP:
                stopRecordInternal(1 == msg.arg1);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Throws -4 while recording; otherwise any queued MSG_START is replaced. The real start
     * happens later on the recorder thread, and its outcome arrives through notifyRecordBegin or
     * the status listener.
     */
    public void startRecord() throws RecorderErrorException {
        if (isRecording()) {
            throw new RecorderErrorException(-4, "Recording...");
        }
        synchronized (this) {
            starting = true;
            handler.removeMessages(MSG_START);
            handler.obtainMessage(MSG_START).sendToTarget();
        }
        errorCode = 0;
    }

    public int getStatus() {
        return errorCode;
    }

    // Pushes the encoder configuration and the render target to native while idle.
    public void setSurface(SurfaceRenderer renderer) {
        // Skipped entirely while recording. The video configuration goes first as feature 1 with
        // the front-mirror flag, then audio as feature 2, the hardware flag as feature 3 and the
        // renderer as feature 9.
        if (!isRecording()) {
            native_applyFeature(1, encoderConfig().isEnableFrontMirror() ? 1 : 0, 0,
                    encoderConfig().getVideoConfiguration().toArray());
            native_applyFeature(2, 0, 0, encoderConfig().getAudioConfig().toArray());
            native_applyFeature(3, encoderConfig().isEnableHW() ? 1 : 0, 0, null);
            native_applyFeature(9, 0, 0,
                    renderer);
        }
    }

    /**
     * Native receives a WeakReference, so its callbacks do not keep the recorder alive; the
     * hardware flag and the camera id are passed as setup arguments.
     */
    public Recorder(int cameraId) {
        native_setup(new WeakReference<>(this),
                RecorderManager.getInstance().getEncoderConfig().isEnableHW(), cameraId);
        handlerThread = new HandlerThread("RecorderThread-" + hashCode() + "(" + cameraId + ")");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);

    }

    /**
     * Returns false when the version check fails; otherwise it succeeds when native initialisation
     * returns zero or more.
     */
    public boolean initTransmit(EGLContext eglContext) {
        if (!CoreUtils.hasJELLY_BEAN_MR2()) {
            return false;
        } else {
            return native_initializeTransmit(eglContext.getNativeHandle()) >= 0;
        }
    }

    /**
     * Setting handler to null makes later frame, start-free stop and encode posts no-ops.
     * quitSafely, where available, still runs messages that are already due; quit discards them.
     */
    public void release() {
        if (null != handlerThread) {
            handler.removeMessages(MSG_ENCODE);
            handler = null;
        }
        if (handlerThread != null) {
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            handlerThread = null;
        }
        if (0 != m_lNativeContext) {
            native_release();
        }
    }

    public void setVolume(int volume) {
        native_applyFeature(10,
                volume, 0, null);
    }

    /**
     * handleStart passes the MusicFilterType ordinal here.
     */
    public void setMusicFilter(int filter) {
        native_applyFeature(6, filter,
                0, null);
    }

    public synchronized void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Video starts enabled and audio disabled; these flags are only stored and read by the methods
     * here.
     */
    private boolean videoEnabled = true;
    private boolean audioEnabled;

    /** Whether camera frames go to the encoder (off while an audio-first start is under way). */
    public synchronized void setVideoEnabled(boolean enabled) {
        this.videoEnabled = enabled;
    }

    public synchronized boolean isVideoEnabled() {
        return videoEnabled;
    }

    /** Whether microphone audio goes to the encoder. */
    public synchronized void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
    }

    public synchronized boolean isAudioRecording() {
        return audioEnabled;
    }

    /** Pushes the encoder video configuration, at the given size, to native. */
    public void setSize(int width, int height) {
        // The shared configuration is updated first so that toArray carries the new size.
        encoderConfig().getVideoConfiguration().setSize(width, height);
        native_applyFeature(1, encoderConfig().isEnableFrontMirror() ? 1 : 0, 0,
                encoderConfig().getVideoConfiguration().toArray());
    }

    /** Pushes the encoder video configuration, with the given rotation, to native. */
    public void setRotation(int rotation) {
        encoderConfig().getVideoConfiguration().setRotation(rotation);
        native_applyFeature(1, encoderConfig().isEnableFrontMirror() ? 1 : 0, 0,
                encoderConfig().getVideoConfiguration().toArray());
    }

    private boolean muted;
    private boolean stopRequested;
    private boolean starting;
    private boolean longHandleMode;

    /**
     * Returns after only clearing stopRequested when not recording, so a stop after a failed start
     * is harmless. With forceNotify, a native result of zero or below is mapped, or becomes -1
     * when there is no mapping, and a positive result passes as is. Without it, no end event is
     * posted. The flags are cleared before recording becomes false.
     */
    private void stopRecordInternal(boolean forceNotify) {
        synchronized (this) {
            if (!isRecording()) {
                stopRequested = false;
                return;
            }
        }
        String msg = "";
        int code = -1;
        if (null != handler) {
            handler.removeMessages(MSG_ENCODE);
        }
        code = native_stopRecord();
        if (forceNotify) {
            if (code <= 0) {
                NativeErrorInfo info = NativeErrorInfo.fromErrorCode(code);
                if (info != null) {
                    msg = info.errorInfo;
                    code = info.appResult;
                } else {
                    code = -1;
                }

            }
            RecorderManager.getInstance().postRecordEnd(code, msg);
        }
        synchronized (this) {
            starting = false;
            stopRequested = false;
        }
        setRecording(false);

    }

    /**
     * The amount is scaled by 10000 and truncated, so 1.0 gives 10000 and 0.12345 gives 1234; the
     * key and value go as a two-element array.
     */
    public void setFeatureParams(String key, String value, double amount) {
        native_applyFeature(8,
                (int) (amount * 10000), 0, new Object[] {
                        key, value
                });
    }

    public synchronized void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int transmitAudio(byte[] buffer) {
        // Sends the whole buffer with used 0, factor 1.0, and start and length of 0.
        return native_audioMixEncodeAndTransmit(0, buffer, 1.0F, 0, 0);
    }

    public int transmitAudio(int used, byte[] buffer, float factor, int start,
            int length) {
        // A used value of zero or below returns -1 without calling native; the same holds in the
        // ByteBuffer overload.
        if (used > 0) {
            return native_audioMixEncodeAndTransmit(used, buffer, factor,
                    start,
                    length);
        }
        return -1;
    }

    public int transmitAudio(int used, ByteBuffer buffer, float factor,
            int start,
            int length) {
        if (used > 0) {
            return native_audioMixEncodeAndTransmit(used, buffer, factor,
                    start,
                    length);
        }
        return -1;
    }

    /**
     * Accepts frames only while recording, not paused and with no stop pending. When native
     * reports at least one frame taken, MSG_ENCODE is posted so that native_encodeFrames runs on
     * the recorder thread.
     */
    public void setRecordFrames(MediaObject2[] medias, long timestamp) {

        if (!stopRequested && recording.get() && !this.paused) {
            if (native_setRecordFrames(medias, timestamp) >= 1) {
                if (null != this.handler) {
                    handler.obtainMessage(MSG_ENCODE).sendToTarget();
                }
            }
        }
    }

}
