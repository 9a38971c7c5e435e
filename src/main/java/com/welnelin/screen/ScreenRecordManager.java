/*
 * Records the screen on Android: a MediaProjection mirrors the display into a virtual display
 * backed by a SurfaceTexture, and its frames are pushed to a Recorder while an AudioRecordThread
 * feeds audio. startRecording keeps the projection and calls configureRecording, which builds the
 * Recorder, sets show and clip areas, prepares output and starts audio. The Recorder then calls
 * back through recorderListener to create the texture and virtual display and to feed frames. A
 * configuration-change receiver remaps the clip and show areas when the screen turns away from the
 * rotation read at construction, and the stopped, clearOnStop and timing fields are shared between
 * the public controls and these callbacks.
 */
package com.welnelin.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.welnelin.api.CaptureInfo;
import com.welnelin.api.MusicFilterType;
import com.welnelin.api.StateListener;
import com.welnelin.utils.AspectRectUtil;
import com.welnelin.utils.AudioConfiguration;
import com.welnelin.utils.ErrorCodeException;
import com.welnelin.utils.NativeUtil;
import com.welnelin.utils.PcmSink;
import com.welnelin.utils.VideoConfiguration;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.LogUtil;

public class ScreenRecordManager {


    private boolean audioMuted = false;
    private MusicFilterType filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private Recorder recorder;
    private MediaProjection mediaProjection;
    private Handler handler;
    private StateListener listener;
    /**
     * startTime marks the start of the current running span and elapsedTime sums earlier spans
     * closed by pauseRecording; onStopNotify reports their total in milliseconds.
     */
    private long startTime = 0;
    private long elapsedTime = 0;
    private RecordCallback recordListener;
    private AudioRecordThread audioRecorder;
    private Context context;
    private int videoWidth;
    private int videoHeight;
    /**
     * Clip area turned by 90 degrees, normalized to 0..1; computeCropRect fills it and it is used
     * once the rotation changes.
     */
    private RectF rotatedRect = new RectF(0, 0, 1, 1);
    /**
     * Normalized show area used by the bordered mode after a rotation change; it is the full unit
     * rect when removeVideoBorder is set.
     */
    private RectF cropRect = new RectF(0, 0, 1, 1);
    private RectF clipRect = null;
    private boolean clipping = false;
    private VirtualDisplay virtualDisplay;
    private boolean dataCallbackEnabled = false;
    private RectF showRectF;
    /**
     * startRotation goes to the recorder with showRectF; initialRotation is the default display's
     * Surface.ROTATION_* value at construction, and later rotations are compared against it.
     */
    private int startRotation;
    private int initialRotation;
    private int displayDensity;
    private int displayWidth;
    private int displayHeight;
    private ConfigChangeReceiver configReceiver;
    private boolean saveOriginalFile = false;
    private boolean removeVideoBorder;
    private int rotationAngle = 0;

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    /**
     * mtx holds the 4x4 texture transform and is reused for every frame; mSurfaceTextureTs is the
     * nanoTime base, so pushed timestamps count from the moment the virtual display was created.
     */
    private Recorder.RecordListener recorderListener = new Recorder.RecordListener() {

        float[] mtx = new float[16];
        private long mSurfaceTextureTs = 0;
        SurfaceTexture mSurfaceTexture;
        Surface mSurface;
        boolean frameReady = false;

        @Override
        public void onTextureReady(int textureInfo) {
            stopped = false;
            clearOnStop = true;
            mSurfaceTexture = new SurfaceTexture(textureInfo);
            recorder.setTextureId(textureInfo);

            // When clipping, the texture and the virtual display take the full real display size,
            // so the clip rect picks a part of the whole screen; otherwise they take the encoder
            // size.
            int width = clipping ? displayWidth : videoWidth;
            int height = clipping ? displayHeight : videoHeight;
            mSurfaceTexture.setDefaultBufferSize(width, height);
            frameReady = false;

            // maxFrame is how many initial frames are consumed before frameReady is set. It is 10
            // only when the CPU name contains the first substring and neither of the two excluded
            // ones; in every other case, including a null name, it is 0.
            int max = 0;
            String cpuName = CpuInfoReader.getCpuName();
            if (cpuName != null && cpuName.toLowerCase().contains("kirin".toLowerCase())) {
                String lowerName = cpuName.toLowerCase();
                if (!lowerName.contains("kirin99".toLowerCase()) && !lowerName.contains("kirin82".toLowerCase())) {
                    // Skip the first frames on Kirin CPUs other than kirin99* / kirin82*
                    max = 10;
                }
            }
            final int maxFrame = max;
            mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                int tCount = 0;

                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    // Each of the first maxFrame frames is latched and dropped. After that the
                    // listener only sets frameReady and signals the recorder, and onStopNotify
                    // does the latching. With maxFrame 10, frames 1 to 10 are dropped and the 11th
                    // sets frameReady.
                    if (tCount >= maxFrame) {
                        frameReady = true;
                        recorder.notifyStop();
                        return;
                    }
                    tCount++;
                    mSurfaceTexture.updateTexImage();
                    mSurfaceTexture.getTransformMatrix(mtx);
                }
            });
            Surface surface = new Surface(mSurfaceTexture);
            mSurface = surface;
            // AUTO_MIRROR makes the virtual display show the default display's content. Only when
            // creation succeeds is the timestamp base reset and the recorder marked as recording
            // before the first signal.
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecord",
                    width, height, displayDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    surface, null, null);
            if (null != virtualDisplay) {
                mSurfaceTextureTs = System.nanoTime();
                recorder.setRecording(true);
                recorder.notifyStop();
            }
        }

        @Override
        public void onStarted() {
            LogUtil.i(TAG, "onRecordStart: " + this);
            // startTime is reset so the reported time counts from the recorder's real start. The
            // filter is applied here because configureRecording stores filterType without passing
            // it to the recorder.
            startTime = System.currentTimeMillis();
            clearOnStop = true;
            recorder.setMusicFilter(filterType);
            if (null != recordListener) {
                recordListener.onBegin();
            }
        }

        @Override
        public void onStopped() {
            // frameReady is cleared first so onStopNotify returns early, and the Surface is
            // released before its SurfaceTexture. After that the state listener gets the output
            // files.
            frameReady = false;
            if (null != mSurface) {
                mSurface.release();
                mSurface = null;
            }
            if (null != mSurfaceTexture) {
                mSurfaceTexture.release();
            }
            if (null != listener) {
                listener.onSuccess(recorder.getOutputFiles());
            }
        }

        @Override
        public void onStopNotify() {
            // Returns early until the skipped frames have passed and also after stopRecording sets
            // stopped. Each call latches the newest frame, pushes it with a time relative to
            // mSurfaceTextureTs, and reports the total time recorded. For example, elapsedTime
            // 5000 plus 2000 ms since the last resume gives 7000.
            if (!frameReady || stopped) {
                return;
            }
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mtx);
            recorder.pushFrame(System.nanoTime() - mSurfaceTextureTs, mtx);

            if (null != recordListener) {
                if (recorder.isRecording()) {
                    long time = elapsedTime + (System.currentTimeMillis() - startTime);
                    recordListener.onGetRecordStatus((int) (time));
                }
            }
        }

        @Override
        public void onResult(final boolean failed, final int errorNo, final String info) {
            Log.e(TAG, "" + "onFailed: " + failed + " code:" + errorNo + " msg：" + info);
            // clearOnStop is cleared before stopping, so requestStop gets false on this path,
            // while a direct stopRecording call passes true. A true failed flag calls
            // recordListener.onPush; otherwise the state listener's onFailed is posted to handler,
            // but only when recordListener is set.
            clearOnStop = false;
            stopRecording(true, false);
            if (failed) {
                if (null != recordListener) {
                    recordListener.onPush();
                }
            } else {
                if (null != recordListener) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(errorNo, info);
                        }
                    });

                }
            }
        }
    };
    /**
     * Last id reported by onDisplayChanged; it stays 0 until a change arrives, and
     * onConfigurationChanged looks up the display by this id.
     */
    private int displayId;
    /**
     * clearOnStop is the first argument to requestStop. stopped is set by stopRecording and
     * cleared when a new texture arrives, and while it is set no frames are pushed.
     */
    private boolean clearOnStop = true;
    private boolean stopped = false;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScreenRecordManager(Context context, StateListener listener) {
        this.listener = listener;
        this.context = context;
        // Rotation, real pixel size and density of the default display are read once here. They
        // are never updated, and they size the virtual display when clipping.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        initialRotation = display.getRotation();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        displayDensity = metrics.densityDpi;
        LogUtil.i(TAG, "LLScreen: " + metrics);
    }

    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Only the id is stored; rotation handling is left to the configuration-change
            // receiver.
            ScreenRecordManager.this.displayId = displayId;
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }
    };

    /**
     * Runs on the main looper. MSG_INIT applies the data-callback and save-original flags and
     * starts the recorder. Both failure codes stop the recorder with both flags false, drop the
     * audio thread and report code -3.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, "handleMessage: " + msg.what);
            switch (msg.what) {
                case MSG_AUDIO_FAILED:
                    recorder.requestStop(false, false);
                    audioRecorder = null;
                    if (null != listener) {
                        listener.onFailed(-3, "Audio recorder start failed!");
                    }
                    break;
                case MSG_INIT:
                    try {
                        startTime = System.currentTimeMillis();
                        recorder.setAudioVideoEnabled(dataCallbackEnabled, saveOriginalFile);
                        recorder.startRecord();
                    } catch (final ErrorCodeException e) {
                        e.printStackTrace();
                        if (null != listener) {
                            listener.onFailed(e.getCode(), e.getMessage());
                        }
                    }
                    break;
                case MSG_SYS_FAILED:
                    recorder.requestStop(false, false);
                    audioRecorder = null;
                    if (null != listener) {
                        listener.onFailed(-3, "Audio recorder start failed!!");
                    }
                    break;
            }
        }
    };


    /**
     * Maps a Surface.ROTATION_* constant to degrees; ROTATION_0 and any unknown value give 0.
     */
    private int rotationToDegrees(final int rotation) {
        if (rotation == Surface.ROTATION_90) {
            return 90;
        } else if (rotation == Surface.ROTATION_270) {
            return 270;
        } else if (rotation == Surface.ROTATION_180) {
            return 180;
        }
        return 0;
    }

    private static final int MSG_AUDIO_FAILED = -101;
    private static final int MSG_SYS_FAILED = -100;
    private static final int MSG_INIT = 100;

    /**
     * Mono 16-bit audio at 44100 Hz with a bitrate of 16 * 4096 = 65536. These are set after
     * applyDefaults, so they override its values for these fields.
     */
    private AudioConfiguration createAudioConfig(int audioSource) {
        AudioConfiguration aconfig = new AudioConfiguration();
        aconfig.applyDefaults();
        aconfig.setSampleRate(44100);
        aconfig.setBitsPerSample(16);
        aconfig.setBitrate(16 * 4096);
        aconfig.setChannels(1);
        return aconfig;
    }

    /**
     * MSG_INIT is queued before the audio thread is built, so the recorder start runs on the main
     * looper whether or not this block succeeds. If building or starting the thread throws,
     * MSG_AUDIO_FAILED is queued behind it.
     */
    private void startAudioCapture(final int audioSource) {
        uiHandler.sendEmptyMessage(MSG_INIT);
        try {
            audioRecorder = new AudioRecordThread();
            audioRecorder.setRecorder(recorder);
            audioRecorder.setHandler(uiHandler);
            audioRecorder.configure(createAudioConfig(audioSource), audioSource, mediaProjection);
            audioRecorder.startCapture();
        } catch (final Exception e) {
            e.printStackTrace();
            audioRecorder = null;
            uiHandler.sendEmptyMessage(MSG_AUDIO_FAILED);
        }
    }

    private static final String TAG = "LLScreen";

    /**
     * Returns false when no audio thread is running. The source is passed unchanged to
     * switchSource.
     */
    public boolean switchAudioSource(int audioSource) {
        if (audioRecorder != null) {
            audioRecorder.switchSource(audioSource);
            return true;
        }
        return false;
    }

    private void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    /**
     * Acts only while recording and paused. Resetting startTime opens a new span that onStopNotify
     * adds to elapsedTime; the result is true only when recorder.resume returned 0.
     */
    public boolean resumeRecording() {
        if (null != recorder && recorder.isRecording() && recorder.isPaused()) {
            startTime = System.currentTimeMillis();
            recorder.notifyStop();
            int ret = recorder.resume();
            audioRecorder.resumeCapture();
            return ret == 0;
        }
        return false;
    }

    /**
     * The frame signal is cancelled before pausing, and the span since startTime is added to
     * elapsedTime. For example, a start at t=1000 and a pause at t=6000 add 5000 ms.
     */
    public boolean pauseRecording() {
        if (null != recorder && recorder.isRecording() && !recorder.isPaused()) {
            recorder.cancelStopNotify();
            int ret = recorder.pause();
            elapsedTime += (System.currentTimeMillis() - startTime);
            return ret == 0;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean startRecording(CaptureInfo info, RecordCallback recordListener, MediaProjection mediaProjection) {
        elapsedTime = 0;
        startTime = System.currentTimeMillis();
        if (mediaProjection == null)
            return false;
        this.recordListener = recordListener;
        this.mediaProjection = mediaProjection;
        configureRecording(info);
        return true;
    }

    public void setAudioMuted(boolean enable) {
        audioMuted = enable;
        // The value is always stored but reaches the recorder only when both the recorder and the
        // audio thread exist; configureRecording later replaces it with the value from
        // CaptureInfo.
        if (null != recorder && null != audioRecorder) {
            recorder.setAudioMute(audioMuted);
        }
    }

    public void setFilterType(MusicFilterType type) {
        filterType = type;
        if (null != recorder) {
            recorder.setMusicFilter(filterType);
        }
    }

    @SuppressLint("NewApi")
    private void configureRecording(CaptureInfo recordInfo) {

        LogUtil.i(TAG, "doPush: " + recordInfo);
        dataCallbackEnabled = recordInfo.isEnableDataCallback();
        saveOriginalFile = recordInfo.isSaveOriginalFile();
        // Built with the calling thread's Looper. Message 1, which stopRecording sends, stops and
        // drops the audio thread on that thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (audioRecorder != null) {
                        audioRecorder.stopCapture();
                        audioRecorder = null;
                    }
                    return true;
                }
                return false;
            }
        });

        recorder = new Recorder(context, 0, handler);
        recorder.setListener(recorderListener);
        // Video paths that start with "rt" select record type 1; all others select type 2.
        recorder.setRecordType(recordInfo.getVideoPath().startsWith("rt") ? 1 : 2);
        recorder.setAudioConfig(createAudioConfig(recordInfo.getAudioSource()));

        VideoConfiguration configuration = NativeUtil.createVideoConfiguration(recordInfo);
        videoWidth = configuration.getVideoWidth();
        videoHeight = configuration.getVideoHeight();
        final float ratio = (float) displayWidth / displayHeight;
        recorder.setEncoderOption(0);
        rotationAngle = 0;
        removeVideoBorder = recordInfo.mRemoveVideoBorder;

        // A missing or empty clip rect becomes the full unit rect (0,0,1,1), so clipRect is never
        // null after this point and stays normalized to the display size.
        clipRect = recordInfo.getClipRectF();
        if (clipRect == null || clipRect.isEmpty()) {
            clipRect = new RectF(0, 0, 1, 1);
        }
        clipping = clipRect != null && !clipRect.isEmpty();
        LogUtil.i(TAG, "doPush: " + videoWidth + "*" + videoHeight + " " + clipRect);
        if (clipping) {
            // Any earlier receiver and display listener are removed first so that repeated setups
            // do not stack registrations. The display listener's handler only logs the messages
            // that reach it.
            unregisterReceivers();
            configReceiver = new ConfigChangeReceiver();
            context.getApplicationContext().registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
            ((DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(
                    displayListener,
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            Log.e(TAG, "handleMessage: " + msg.what + " " + msg.arg1 + " " + msg.arg2 + " " + msg.obj);
                            super.handleMessage(msg);
                        }
                    });

            // The clip rect in display pixels; its aspect ratio is what computeShowRect fits into
            // the video frame. For example, clip (0,0,1,0.5) on 1080x2340 gives 1080x1170, a ratio
            // of about 0.923.
            RectF showArea = new RectF(clipRect);
            showArea.left *= displayWidth;
            showArea.right *= displayWidth;
            showArea.top *= displayHeight;
            showArea.bottom *= displayHeight;
            computeCropRect(clipRect, displayWidth, displayHeight);
            final float showRatio = showArea.width() / showArea.height();
            // Borderless mode shows the full frame and picks a start rotation from the initial
            // rotation and the video shape. At ROTATION_90 a landscape video gets 0 and a portrait
            // one 90; at ROTATION_270 they get 0 and 270; at any other rotation they get 270 and
            // 0. A square video counts as portrait.
            if (removeVideoBorder) {
                showRectF = new RectF(0, 0, 1, 1);
                if (initialRotation == Surface.ROTATION_90) {
                    if (videoWidth > videoHeight) {
                        startRotation = 0;
                    } else {
                        startRotation = 90;
                    }
                } else if (initialRotation == Surface.ROTATION_270) {
                    if (videoWidth > videoHeight) {
                        startRotation = 0;
                    } else {
                        startRotation = 270;
                    }
                } else {
                    if (videoWidth > videoHeight) {
                        startRotation = 270;
                    } else {
                        startRotation = 0;
                    }
                }
            } else {
                startRotation = 0;
                showRectF = computeShowRect(videoWidth, videoHeight, showRatio);
            }
            LogUtil.d(TAG, "doPush:  showRectF: " + showRectF + " >" + showRatio + "<>" + ratio + " mClipRectF: " + clipRect + " vc:" + configuration);
        } else {
            showRectF = new RectF(0, 0, 1, 1);
        }
        // These show and clip areas are what onConfigurationChanged restores when the rotation
        // returns to initialRotation.
        recorder.setShowArea(showRectF, startRotation);

        recorder.setClipArea(clipRect);
        recorder.setColorSpace(-1);
        // The sink forwards each buffer to the state listener, and getName returns the listener's
        // clip path, or null when there is no listener.
        recorder.prepareOutput(recordInfo.getVideoPath(), recordInfo.getSplitFileSize(), new PcmSink() {
            @Override
            public String getName() {
                return null != listener ? listener.getClipPath() : null;
            }

            @Override
            public void write(byte[] buffer, int size) {
                if (null != listener) {
                    listener.onGetData(buffer, size);
                }
            }
        });

        recorder.setOverlay(recordInfo.getWatermarkPath(), recordInfo.getWaterRectF());
        // Mute and filter from CaptureInfo replace any earlier setter values. Mute reaches the
        // recorder right away, while the filter waits for onStarted.
        audioMuted = recordInfo.isMuted();
        filterType = recordInfo.getFilterType();
        recorder.setOrientation(recordInfo.getNsLevel());
        recorder.setAudioMute(audioMuted);
        configuration.setPreviewSize(videoWidth, videoHeight);
        recorder.setVideoConfig(configuration);
        // Audio capture, and with it the queued recorder start, comes last, after every recorder
        // setting is in place.
        startAudioCapture(recordInfo.getAudioSource());
    }

    /**
     * Registered on the application context during clipped setup, and acts only on configuration
     * changes while clipping is set.
     */
    public class ConfigChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction()) && clipping) {
                onConfigurationChanged();
            }
        }
    }

    /**
     * Does nothing when displayId names no current display. If the rotation matches the one read
     * at construction, the original clip and show areas come back. Otherwise borderless mode picks
     * rotationAngle and a clip rect from the initial rotation, the new degree and the video shape,
     * and bordered mode clips with rotatedRect and shows cropRect unrotated.
     */
    private void onConfigurationChanged() {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager.getDisplay(displayId);
        if (display == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int newRotation = display.getRotation();
        int newDegree = rotationToDegrees(newRotation);
        LogUtil.d(TAG, "onConfigurationChanged: " + initialRotation + " " + newRotation + " " + newDegree + "  >src:" + displayWidth + "*" + displayHeight + " \ndisplay:" + displayId + " wh:" + metrics.widthPixels + "*" + metrics.heightPixels + " " + metrics);
        if (initialRotation == newRotation) {
            recorder.setClipArea(clipRect);
            recorder.setShowArea(showRectF, startRotation);
            LogUtil.d(TAG, "onConfigurationChanged: a: " + startRotation + clipRect + " " + showRectF);
        } else {
            rotationAngle = 0;
            if (removeVideoBorder) {
                // For example, starting at ROTATION_90 with a 1920x1080 video, turning to 0
                // degrees gives angle 270 with rotatedRect, and turning to 270 gives angle 0 with
                // the original clipRect. A turn to 90 never gets here because it equals the
                // initial rotation.
                if (initialRotation == Surface.ROTATION_90) {
                    if (newDegree == 0 || newDegree == 180) {
                        if (videoWidth > videoHeight) {
                            rotationAngle = 270;
                        } else {
                            rotationAngle = 0;
                        }
                        recorder.setClipArea(rotatedRect);
                    } else if (newDegree == 270) {
                        if (videoWidth > videoHeight) {
                            rotationAngle = 0;
                        } else {
                            rotationAngle = 270;
                        }
                        recorder.setClipArea(clipRect);
                    }
                } else if (initialRotation == Surface.ROTATION_270) {
                    if (newDegree == 0 || newDegree == 180) {
                        if (videoWidth > videoHeight) {
                            rotationAngle = 270;
                        } else {
                            rotationAngle = 0;
                        }
                        recorder.setClipArea(rotatedRect);
                    } else if (newDegree == 90) {
                        if (videoWidth > videoHeight) {
                            rotationAngle = 0;
                        } else {
                            rotationAngle = 90;
                        }
                        recorder.setClipArea(clipRect);
                    }
                } else {
                    // From any other initial rotation, landscape videos keep angle 0. Portrait
                    // ones take the new degree when it is 90 or 270, and 90 otherwise.
                    if (videoWidth > videoHeight) {
                        rotationAngle = 0;
                    } else {
                        if (newDegree == 90 || newDegree == 270) {
                            rotationAngle = newDegree;
                        } else {
                            rotationAngle = 90;
                        }
                    }
                    recorder.setClipArea(rotatedRect);
                }
                recorder.setShowArea(new RectF(0, 0, 1, 1), rotationAngle);

            } else {
                recorder.setClipArea(rotatedRect);
                recorder.setShowArea(cropRect, 0);
            }
            LogUtil.d(TAG, "onConfigurationChanged:  b: " + removeVideoBorder + " " + initialRotation + " " + rotationAngle + " " + clipRect + "<>" + rotatedRect + " " + cropRect);
        }
    }

    /**
     * rotatedRect is the clip rect turned by 90 degrees inside a centered band: x comes from the
     * clip's top and bottom, y from 1 - right and 1 - left. For 1080x2340 and clip (0,0,1,1), h =
     * (int)(1080 / 2.1667) = 498 and offsetY = 921, giving about (0, 0.394, 1, 0.606).
     */
    private void computeCropRect(RectF clipRect, int width, int height) {
        RectF rectF = new RectF(clipRect);
        rectF.left *= width;
        rectF.right *= width;
        rectF.top *= height;
        rectF.bottom *= height;
        int w, h;
        RectF pixelRect = new RectF();
        if (height > width) {
            h = (int) ((float) width / ((float) height / width));
            int offsetY = (height - h) / 2;
            pixelRect.left = width * clipRect.top;
            pixelRect.right = width * clipRect.bottom;
            pixelRect.top = offsetY + (1 - clipRect.right) * h;
            pixelRect.bottom = offsetY + (1 - clipRect.left) * h;
        } else {
            // Landscape displays use the mirrored mapping into a centered column whose width is
            // height * height / width.
            w = (int) ((float) height / width * height);
            int offsetX = (width - w) / 2;
            pixelRect.left = offsetX + (1 - clipRect.bottom) * w;
            pixelRect.right = offsetX + (1 - clipRect.top) * w;
            pixelRect.top = height * clipRect.left;
            pixelRect.bottom = height * clipRect.right;
        }
        rotatedRect.left = pixelRect.left / width;
        rotatedRect.right = pixelRect.right / width;
        rotatedRect.top = pixelRect.top / height;
        rotatedRect.bottom = pixelRect.bottom / height;
        // In bordered mode, cropRect is the rect fitRect computes for the clip's inverted pixel
        // aspect (height over width) within the video size, divided by the video width and height.
        if (removeVideoBorder) {
            cropRect.set(0, 0, 1, 1);
        } else {
            Rect dst = new Rect();
            AspectRectUtil.fitRect(rectF.height() / rectF.width(), videoWidth, videoHeight, dst);
            cropRect.set(dst.left / (float) videoWidth, dst.top / (float) videoHeight, dst.right / (float) videoWidth, dst.bottom / (float) videoHeight);
        }
    }

    /**
     * fitRect writes its result into src, which is then divided by the video size to give a 0..1
     * rect.
     */
    private RectF computeShowRect(int width, int height, float ratio) {
        Rect src = new Rect(0, 0, width, height);
        AspectRectUtil.fitRect(ratio, width, height, src);
        return new RectF(src.left / (float) width, src.top / (float) height, src.right / (float) width, src.bottom / (float) height);
    }

    /**
     * stopped is set first so later frame signals push nothing. The recorder is then stopped with
     * the current clearOnStop, handler is asked to stop the audio thread, the listeners are
     * removed and the virtual display is released. It returns true on every path.
     */
    public boolean stopRecording(boolean syncStop, boolean cancel) {
        LogUtil.i(TAG, "stop: " + syncStop + " isClearTask:" + cancel + " > " + clearOnStop);
        stopped = true;
        if (null != recorder) {
            recorder.cancelStopNotify();
            recorder.requestStop(clearOnStop, cancel);
        }
        if (null != handler) {
            handler.sendEmptyMessage(1);
        }
        unregisterReceivers();
        LogUtil.i(TAG, "stop: " + this);
        releaseVirtualDisplay();
        return true;
    }

    /**
     * configReceiver is nulled so a later call does not unregister it twice; the display listener
     * is unregistered on every call.
     */
    private void unregisterReceivers() {
        if (configReceiver != null) {
            context.getApplicationContext().unregisterReceiver(configReceiver);
            configReceiver = null;
        }
        if (displayListener != null) {
            ((DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
        }
    }
}
