/*
 * Connects a GL render view to a native Recorder so that rendered frames and audio are encoded and
 * transmitted together. Render callbacks drive the lifecycle: prepareFrame initializes the
 * recorder on first use with the current EGL context, onFrameRendered submits a frame timestamp,
 * and onDetach or recycle stop capture and release native resources. setParam applies a feature
 * and starts recording; if initialization has not happened yet, it defers the start through
 * pendingStart. When the encoder config enables audio, an AudioRecordThread feeds microphone
 * buffers back through the listener methods, and recorder status callbacks or audio errors tear
 * that thread down.
 */
package com.alvaza.recorder;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.opengl.EGL14;
import android.os.Build;
import android.os.SystemClock;

import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.camera.FileLogger;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

class CustomSourceRecorder implements EnhanceVideoEditor.FrameListener, SurfaceRenderer.RenderCallback, IRecorderSourceCustom, AudioRecordThread.AudioRecordListener {
    @Override
    public void onResized(SurfaceRenderer renderer) {

    }

    /**
     * Called on the audio thread when a read throws or fails before any buffer was counted. It
     * mutes and disables audio, requests a stop, reports code -3 to the manager and drops the
     * thread reference.
     */
    @Override
    public void onError() {
        recorder.setMuted(true);
        recorder.setAudioEnabled(false);
        recorder.requestStop(false);
        RecorderManager.getInstance().notifyRecordFailed(-3,"Audio recorder start failed,");
        audioThread = null;
    }

    private final Recorder recorder;
    /**
     * Clear color of the last rendered frame, passed to setRecordMode at each frame end.
     */
    private int borderColor = Color.BLACK;
    /**
     * True once initTransmit has succeeded; prepareFrame checks it to initialize on first use, and
     * setParam checks it to defer the start.
     */
    private boolean initialized;
    /**
     * Set when setParam asks for a start before initialization; initialize consumes it.
     */
    private boolean pendingStart;
    private AudioRecordThread audioThread;
    /**
     * Read once from the encoder config at construction; it decides whether starts go through
     * startAudio.
     */
    private final boolean audioEnabled;
    /**
     * Once a release has completed, later releaseResources calls do nothing.
     */
    private AtomicBoolean released;
    private GL2ViewBase view;
    private VirtualVideoView videoView;

    /**
     * Resets features, tears down transmission and releases the recorder under this object's lock,
     * then marks the release done.
     */
    private void releaseResources() {
        if (!released.get()) {
            synchronized (CustomSourceRecorder.this) {
                recorder.resetFeature();
                recorder.uninitializeTransmit();
                recorder.release();
            }
            released.set(true);
        }
    }

    /**
     * Unmutes and enables audio. When the audio config is null or a thread already exists,
     * recording starts only if that thread is still capturing. Otherwise a new AudioRecordThread
     * is built with this object as its listener, capture is started, and then the recorder is
     * started.
     */
    private void startAudio() {
        recorder.setMuted(false);
        recorder.setAudioEnabled(true);
        if (RecorderManager.getInstance().getEncoderConfig().getAudioConfig() == null
                || null != audioThread) {
            if (audioThread.isRecording()) {
                try {
                    recorder.startRecord();
                } catch (RecorderErrorException e) {
                    RecorderManager.getInstance().notifyRecordFailed(-4,"Audio recorder start failed," + e.getMessage());
                }
            }
            return;
        }
        try {
            audioThread = new AudioRecordThread(RecorderManager.getInstance().getEncoderConfig().getAudioConfig(), CustomSourceRecorder.this);
            audioThread.startRecording();
            recorder.startRecord();
        } catch (RuntimeException | RecorderErrorException e) {
            recorder.setAudioEnabled(false);
            recorder.requestStop(false);
            if (audioThread != null) {
                audioThread.stopRecording();
            }
            audioThread = null;
            RecorderManager.getInstance().notifyRecordFailed(-3,"Audio recorder start failed," + e.getMessage());
            FileLogger.log(e);
        }
    }

    public CustomSourceRecorder() {
        recorder = new Recorder(2);
        // Any status callback stops and drops the audio thread, whatever the error code.
        recorder.setStatusListener(new Recorder.RecordStatusListener() {
            @Override
            public void onStatus(int errorCode, String errorMsg) {
                if (audioThread != null) {
                    audioThread.stopRecording();
                    audioThread = null;
                }

            }
        });
        released = new AtomicBoolean(false);
        audioEnabled = RecorderManager.getInstance().getEncoderConfig().isEnableAudioRecorder();
    }

    /**
     * Registers as the renderer state listener and the audio data callback on the view's internal
     * view; a null view leaves only the base setup.
     */
    public CustomSourceRecorder(VirtualVideoView videoView) {
        this();
        if (videoView!=null){
            videoView.getInternalView().setRendererStateListener(this);
        }
        this.videoView=videoView;
        if (videoView!=null){
            videoView.getInternalView().setAudioDataCallbackListener(this);
        }
    }

    public void syncVolume() {
        if (recorder != null) {
            recorder.setVolume(RecorderManager.getInstance().getVolume());
        }
    }

    public void applyConfig() {
        if (recorder != null) {
            // The music filter is sent as its enum ordinal, so reordering that enum changes the
            // values passed to the recorder.
            recorder.setMusicFilter(RecorderManager.getInstance().getMusicFilter().ordinal());
            recorder.setCameraId(RecorderManager.getInstance().getCameraId());
        }
    }


    @Override
    public boolean audioEncodeAndTransmit(byte[] data) {
        // Returns false without transmitting when not recording; a negative native result also
        // counts as a failure.
        return recorder.isRecording() && recorder.transmitAudio(data) >= 0;
    }

    @Override
    public boolean audioMixEncodeAndTransmit(int data_type, byte[] data, float volume,
                                             int sample_rate, int channel_num) {
        // A data_type of zero or less is rejected before anything is transmitted.
        return recorder.isRecording()
                && data_type > 0
                && recorder.transmitAudio(data_type, data, volume, sample_rate,
                channel_num) >= 0;
    }


    public boolean isRecording() {
        // With audio disabled in the config this returns false even while the recorder runs.
        return recorder != null
                && audioEnabled&&recorder.isRecording();
    }

    /**
     * Must run with an EGL context current, since that context is handed to initTransmit. It
     * stores the video size in the encoder config, reports prepared as 1 or -1, and performs any
     * start deferred by setParam, clearing pendingStart only after a successful initialization. A
     * null view skips initialization and returns the previous value of initialized.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean initialize(GL2ViewBase view, int width, int height) {
        this.view=view;
        RecorderManager.getInstance().getEncoderConfig()
                .setVideoSize(width, height);
        recorder.setSurface(null);
        if (null != view) {
            initialized = recorder.initTransmit(EGL14.eglGetCurrentContext());
            recorder.setSize(width, height);
            RecorderManager.getInstance().notifyPrepared(initialized ? 1 : -1 ,null);
            if (initialized && pendingStart) {
                if (audioEnabled) {
                    startAudio();
                } else {
                    try {
                        recorder.startRecord();
                    } catch (RecorderErrorException e) {
                        RecorderManager.getInstance().notifyRecordFailed(
                                e.getErrorCode(), e.getMessage());
                    }
                }
                pendingStart = false;
            }
        }
        return initialized;
    }

    /**
     * The audio thread is stopped first, blocking until its read loop ends, before the recorder is
     * asked to stop.
     */
    public boolean stopRecording() {
        if (audioThread != null) {
            audioThread.stopRecording();
            audioThread = null;
        }
        return recorder != null && recorder.requestStop(true);
    }

    @Override
    public void recycle() {
        stopRecording();
        if (null!=view) {
            // Native release is queued through the view's queueEvent, the same queue that delivers
            // render callbacks, rather than run on the caller's thread.
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    releaseResources();
                }
            });
            view = null;
        }
        if (null!=videoView){
            videoView.getInternalView().setRendererStateListener(null);
            videoView.getInternalView().setAudioDataCallbackListener(null);
            videoView=null;
        }
    }

    @Override
    public boolean videoEncodeAndTransmitBegin() {
        return recorder.isRecording();
    }

    @Override
    public boolean videoEncodeAndTransmitEnd() {
            // Runs after each rendered frame: it applies the frame's clear color and, while
            // recording, submits a null frame stamped with elapsedRealtimeNanos.
            recorder.setRecordMode(borderColor);
            if (recorder.isRecording()) {
                recorder.setRecordFrames(null, SystemClock.elapsedRealtimeNanos());
            }
        return true;
    }


    @Override
    public void onResizing(SurfaceRenderer renderer, int width, int height) {

    }

    @Override
    public void onAudioData(short[] data, int len) {
        // Runs on the audio thread; a result of zero or less is logged with the native error text
        // and the buffer is not retried.
        int result = recorder.audioEncodeAndTransmit(data, len);
        if (result <= 0) {
            Logger2.warn("SourceCustomRecorder", "Audio encode failed," + NativeErrorInfo.fromErrorCode(result).errorInfo);
        }
    }

    /**
     * The renderer is detaching: the recorder is stopped if it is recording, native resources are
     * released directly on this callback's thread, and the listeners are unregistered from the
     * video view.
     */
    @Override
    public void onDetach(SurfaceRenderer renderer) {
        if (recorder.isRecording()) {
            stopRecording();
        }
        releaseResources();
        if (null!=videoView){
            videoView.getInternalView().setRendererStateListener(null);
            videoView.getInternalView().setAudioDataCallbackListener(null);
            videoView=null;
        }
        this.view=null;
    }

    @Override
    public boolean isReady() {
        // AudioRecordThread forwards audio only while this returns true, that is, while the
        // recorder reports recording.
        return recorder != null && recorder.isRecording();
    }

    @Override
    public void setReady(boolean ready) {
        // Passes the audio thread's ready flag to the recorder's muted state unchanged.
        recorder.setMuted(ready);
    }


    @Override
    public int prepareFrame(SurfaceRenderer renderer) {
        // The first frame triggers initialize with the renderer's view and viewport size; the
        // method always returns 0.
        if (!initialized) {
            initialize(renderer.getView(), renderer.getViewportWidth(), renderer.getViewportHeight());
        }
        videoEncodeAndTransmitBegin();

        return 0;
    }

    public void setMute(boolean mute) {
        // Has no effect when audio is disabled in the config.
        if (recorder != null&&audioEnabled) {
            recorder.setMirrored(mute);
        }
    }


    @Override
    public void onFrameRendered(SurfaceRenderer renderer, long timestamps) {
        borderColor = renderer.getClearColor();
        videoEncodeAndTransmitEnd();
    }

    /**
     * 自定义视频输入
     *
     * @param width  宽度
     * @param height 高度
     * @param buffer buffer数据
     */
    @Override
    public void onFrame(int width, int height, ByteBuffer buffer) {
        recorder.transmitAudio(1,buffer, 1,height,width);
    }

    public void setParam(String key, String value, double timeStamp)
            throws RecorderErrorException {
        // The PATH_FUN_MIXAUDIO key clears the surface and installs the manager's encode data
        // callback instead of setting a feature param.
        if ("PATH_FUN_MIXAUDIO".equals(key)) {
            recorder.setSurface(null);
            recorder.setEncodeDataCallBack(RecorderManager.getInstance()
                    .getEncodeDataCallBack());
        } else {
            recorder.setFeatureParams(key, value, timeStamp);
        }
        // Every call then starts recording, or only sets pendingStart when not yet initialized, so
        // that initialize starts it later.
        if (!initialized) {
            pendingStart = true;
            return;
        }
        if (audioEnabled) {
            startAudio();
        } else
            recorder.startRecord();
    }
}
