/*
 * Drives a camera-backed OpenGL preview that also feeds recording, effect layers and still shots.
 * Camera work runs on a private HandlerThread through numbered messages. Surface readiness from
 * the renderer posts MSG_SHOW_STATUS, which opens the camera, and each camera preview frame then
 * posts a frame update to RecorderPreviewUtil. The SurfaceRenderer callbacks set up in initGL link
 * the render loop to the Recorder, to external draw listeners and to snapshots. A shot request
 * kept in shotParam is finished either by Camera.takePicture or by a bitmap read back from the
 * renderer.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.ExtraDrawDispatcher;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderTextureCallBackEx;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderExtraDrawFrameListener;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.camera.CameraSizeUtils;
import com.alvaza.recorder.camera.CameraUtils;
import com.alvaza.recorder.camera.CameraUtils2;
import com.alvaza.recorder.camera.FileLogger;
import com.alvaza.recorder.camera.ShotHandler;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.Frame;
import com.alvaza.recorder.modal.FilterParam;
import com.alvaza.recorder.modal.ShotPictureParam;
import com.alvaza.recorder.modal.VideoConfig2;
import com.alvaza.utils.internal.BroadcastManager;
import com.alvaza.utils.internal.NativeLibraryLoader;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the camera's preview callback, the handler thread's message callback and the audio
 * thread's listener, so all three event sources arrive through methods on this one object.
 */
@SuppressLint("ViewConstructor")
class RecorderPreviewView extends GL2ViewBase
        implements Camera.PreviewCallback, Handler.Callback, AudioRecordThread.AudioRecordListener {
    private static final String TAG = "RecorderCore(Preview)";

    /**
     * Message codes for the handler thread; handleMessage switches on them, and MSG_UPDATE_FRAME
     * and MSG_STOP_SYNC are also removed from the queue before being sent again.
     */
    private static final int MSG_SHOW_STATUS = 1;
    private static final int MSG_START_CAMERA = 2;
    private static final int MSG_OPERATE_CAMERA = 3;
    private static final int MSG_UPDATE_FRAME = 4;
    private static final int MSG_SET_RECORDING = 5;
    private static final int MSG_REFRESH = 6;
    private static final int MSG_PAUSE_LAYERS = 7;
    private static final int MSG_STOP_SYNC = 8;

    /**
     * The pending still-shot request, set by the shotPicture methods and set back to null when the
     * shot ends; prepareFrame, onFeature and onBitmap take lock before reading it.
     */
    private ShotPictureParam shotParam;
    /**
     * Monitor for shot state, separate from this object's own monitor, which guards frame
     * scheduling and the camera open and close methods.
     */
    private final Object lock = new Object();
    private CameraMedia cameraMedia;
    private HandlerThread thread;
    private final Handler handler;
    private final int[] videoSize;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private int displayOrientation;
    private long lastSnapshotTime;
    private long shotStartMillis;
    /**
     * suspended stops onPreviewFrame from posting frame updates; finishRecording sets it and the
     * add methods clear it. previewActive becomes true when openCamera ends, whether or not the
     * camera opened, and false after closeCamera.
     */
    private boolean suspended, previewActive;
    private Recorder recorder;
    private String flashMode;
    private SurfaceTexture surfaceTexture;
    /**
     * Set when the first good surface status arrives and cleared by onResizing; most effect
     * methods do nothing and return false or null while it is false.
     */
    private boolean started;
    /**
     * Index passed to Camera.open; the facing constants (back 0, front 1) are assigned to it
     * directly.
     */
    private int cameraIndex;

    private int orientation;
    /**
     * Set together with started, so the next successful openCamera reports the prepared surface
     * once and then clears it.
     */
    private boolean startPending;
    private AudioRecordThread audioEncoder;
    private boolean snapshotPending;
    /**
     * Milliseconds by which onPreviewFrame delays the next MSG_UPDATE_FRAME. The add methods set
     * 100 and the update handler resets it to 0, so only one update is delayed.
     */
    private int frameDelay;
    /**
     * True from a shot request until the picture callback or saveShotResult ends it; further shot
     * requests are refused meanwhile.
     */
    private boolean shooting;
    private final RecorderPreviewUtil previewUtil;
    private ICameraZoomHandler zoomHandler;
    private final CameraControl cameraControl = new CameraControl();

    /**
     * Set by switchCamera on the caller's thread and cleared in openCamera's finally block on the
     * handler thread, so only one switch is queued at a time.
     */
    private volatile boolean switching;
    /**
     * Applies a custom filter sent by broadcast with action_register_custom_filter. The work is
     * handed to queueEvent instead of running in onReceive, so it runs among the view's GL events.
     */
    private final BroadcastReceiver cameraFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_register_custom_filter")) {
                final VisualCustomFilter customFilter = (VisualCustomFilter) intent.getSerializableExtra("_custom_filter");
                if (null != customFilter) {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            previewUtil.applyFilter(customFilter);
                            previewUtil.getBeautyFrame().getParams().setCustomFilter(customFilter);
                        }
                    });
                }
            }
        }
    };
    /**
     * Created in initGL; the constructor hands it to RecorderPreviewUtil, and release sets it to
     * null.
     */
    private SurfaceRenderer renderer;
    /**
     * Set by startRecord when recording cannot start yet; openCamera then calls startAudio, which
     * clears it.
     */
    private boolean recordPending;

    /**
     * When opaque is true the GL surface is set up translucent with a 16-bit depth buffer, placed
     * on top and cleared to colour 0 with a green border; otherwise an opaque surface without
     * depth is used. initGL runs before handler and previewUtil are assigned, so the render
     * callbacks it installs read those fields only later. The Recorder exists only when simulated
     * recording is off, and its status listener stops and drops the audio thread on any status it
     * reports.
     */
    public RecorderPreviewView(Context context, int[] videoSize, boolean opaque) {
        super(context);
        this.videoSize = videoSize;
        if (!isInEditMode()) {
            if (opaque) {
                // 透明通道
                initGL(true, 16, 8);
                setZOrderMediaOverlay(true);
                setZOrderOnTop(true);
                renderer.setClearColor(0);
                renderer.setBorderColor(0);
            } else {
                initGL(false, 0, 8);
            }
        }

        // Camera open, close and switch and the frame updates all run on this thread through
        // handler.
        thread = new HandlerThread("RecorderPThread-" + hashCode());
        thread.start();
        handler = new Handler(thread.getLooper(), this);

        if (!getConfig().isEnableSimulateRecord()) {
            recorder = new Recorder(RecorderManager.getInstance().getState());
            recorder.setStatusListener(new Recorder.RecordStatusListener() {
                @Override
                public void onStatus(int status, String info) {
                    if (audioEncoder != null) {
                        audioEncoder.stopRecording();
                        audioEncoder = null;
                    }
                }
            });
        }
        // previewUtil receives the renderer, the recorder (null when simulating) and the same
        // handler.
        previewUtil = new RecorderPreviewUtil(getContext(), renderer, recorder, handler);
        if (opaque) {
            previewUtil.setBorderColor(Color.GREEN);
        }
        // Registered here and unregistered as the first step of release.
        IntentFilter filter = new IntentFilter("action_register_custom_filter");
        BroadcastManager.getInstance().registerReceiver(cameraFilterReceiver, filter);
    }

    /**
     * Drops queued frame updates and any queued close, then queues exactly one MSG_STOP_SYNC, so
     * the camera is closed once on the handler thread after the work already queued there.
     */
    private void clearPendingMessages() {
        handler.removeMessages(MSG_UPDATE_FRAME);
        handler.removeMessages(MSG_STOP_SYNC);
        handler.obtainMessage(MSG_STOP_SYNC).sendToTarget();
    }

    /**
     * Stops an active recording first, then empties the handler queue, posted runnables such as
     * focus timeouts included, before queueing the close.
     */
    private synchronized void stopAndReset() {
        if (isReady()) stopRecording();
        handler.removeCallbacksAndMessages(null);
        clearPendingMessages();
    }

    /**
     * Clamped to the range 1 to 2, so switching only toggles between the first two cameras: 0
     * reported cameras gives 1, and 3 gives 2.
     */
    private int getCameraCount() {
        return Math.max(1, Math.min(2, Camera.getNumberOfCameras()));
    }

    /**
     * The encoder config is read from RecorderManager on every call, so values changed there apply
     * at the next camera open or shot.
     */
    private RecorderVideoConfig getConfig() {
        return RecorderManager.getInstance().getEncoderConfig();
    }

    /**
     * Called after every surface status message, so the watermark is set again whenever the
     * surface is recreated.
     */
    public void initPreview() {
        previewUtil.setWatermark(getContext());
    }

    /**
     * Runs on the handler thread. The order matters: the preview size is chosen before the other
     * parameters, the texture and frame callback are attached before startPreview, and surface
     * readiness is reported only after preview has started. Any exception releases a half-opened
     * camera and reports camera event -2. The finally block runs on every path, refreshing the
     * mirror flag, marking the preview active and ending a camera switch.
     */
    private synchronized void openCamera() {
        try {
            camera = Camera.open(cameraIndex);
            this.cameraControl.setCamera(camera);
            // When camera is null nothing below runs, but the finally block still does.
            if (camera != null) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraIndex, cameraInfo);

                if (zoomHandler != null)
                    zoomHandler.setMainCamera(camera);

                preparePreview();
                applyCameraParameters();

                if (zoomHandler != null)
                    zoomHandler.initializeZoom();

                // The display orientation in degrees; other code uses it as a rotation.
                displayOrientation = CameraUtils2.getDisplayOrientation(getContext(), cameraIndex);

                // The IOException is rethrown so the outer catch releases the camera and reports
                // the failure.
                try {
                    camera.setPreviewTexture(surfaceTexture);
                    camera.setPreviewCallback(this);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                camera.startPreview();
                focusAtCenter();

                // A recording requested before the camera was ready starts here.
                if (recordPending) startAudio();
                previewUtil.configureCamera(displayOrientation, cameraMedia);
                String summary = String.format(Locale.getDefault(),
                        "Use camera %d ,facing front:%s", cameraIndex, isFrontFacing());
                // Reported once per surface start. Without authorization the surface is reported
                // as -401 with no texture.
                if (startPending) {
                    if (RecorderManager.checkAuth()) {
                        RecorderManager.getInstance().notifyPreparedSurface(1, summary, surfaceTexture);
                    } else {
                        RecorderManager.getInstance().notifyPreparedSurface(-401, "Auth failed", null);
                    }
                    startPending = false;
                }
                // Extended texture callbacks are told the configured video size and the display
                // rotation.
                if (RecorderManager.getInstance().getTextureCallBack() instanceof IRecorderTextureCallBackEx) {
                    ((IRecorderTextureCallBackEx) RecorderManager.getInstance().getTextureCallBack())
                            .onGetCameraPreviewSize(getConfig().getVideoWidth(), getConfig().getVideoHeight(), displayOrientation);
                }
                RecorderManager.getInstance().notifyCameraEvent(1, summary);
            }
        } catch (Exception e) {
            // cameraControl is cleared together with the field, so it does not keep the released
            // camera.
            if (camera != null) {
                camera.release();
                cameraControl.setCamera(camera = null);
            }
            RecorderManager.getInstance().notifyCameraEvent(-2, e.getMessage());
            Logger2.error(TAG, "Camera open failed," + e.getMessage());
            e.printStackTrace();
        } finally {
            // Uses cameraIndex even when opening failed, so the mirror flag follows the requested
            // camera.
            updateMirror(cameraIndex);
            previewActive = true;
            switching = false;
        }
    }

    public boolean isCameraControlReady() {
        return cameraControl.isReady();
    }

    /**
     * Acts only when preview was started and a camera exists. Preview is stopped and the texture
     * and both preview callbacks are detached before release, and a failure to detach the texture
     * is ignored so release still happens.
     */
    private synchronized void closeCamera() {
        if (previewActive && camera != null) {
            camera.stopPreview();
            try {
                camera.setPreviewTexture(null);
            } catch (IOException ignored) {
            }

            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            previewActive = false;
            camera.release();
            cameraControl.setCamera(camera = null);
        }
    }

    /**
     * Builds one Parameters object and applies it with a single setParameters call at the end.
     * Returns false when no camera is open or when a step throws, in which case the exception is
     * logged.
     */
    @SuppressLint("NewApi")
    private boolean applyCameraParameters() {
        if (camera == null) {
            Logger2.warn(TAG, "The Camera is closed the time!");
            return false;
        }
        try {
            Camera.Parameters p = camera.getParameters();

            // The configured rate is passed in thousandths, e.g. 30 fps as 30000.
            CameraUtils2.setPreviewFrameRate(p, getConfig().getPreviewFrameRate() * 1000);

            List<String> modes = p.getSupportedFocusModes();

            // Continuous video focus is preferred, then auto; if the camera lists neither, the
            // current mode stays.
            if (CameraUtils2.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, modes))
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            else if (CameraUtils2.contains(Camera.Parameters.FOCUS_MODE_AUTO, modes))
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            p.setRecordingHint(RecorderManager.getInstance().getEncoderConfig().isEnableRecordingHint());

            // check auto exposure.
            if (isFrontFacing()) {
                // Vendor keys: spot metering is set only for the front camera and only when the
                // advertised value list contains it.
                String autoExposureValue = p.get("auto-exposure-values");
                if (autoExposureValue != null && autoExposureValue.contains("spot-metering"))
                    p.set("auto-exposure", "spot-metering");
            }

            // Restores the zoom level kept by the zoom handler, so a reopened or switched camera
            // keeps its zoom.
            if (p.isZoomSupported() && zoomHandler != null) {
                p.setZoom(zoomHandler.getZoomValue());
            }

            // flashMode holds the last request from setFlashMode. It is applied only when the new
            // camera supports it; otherwise flash is turned off.
            if (!TextUtils.isEmpty(flashMode) && CameraUtils2.contains(flashMode, p.getSupportedFlashModes())) {
                p.setFlashMode(flashMode);
            } else {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            if (getConfig().isToggleVideoStabilization()) {
                p.setVideoStabilization(true);
            }
            // A configured white balance the camera does not list falls back to auto, as does an
            // empty one.
            String wb = getConfig().getWhiteBalance();
            if (!TextUtils.isEmpty(wb)) {
                List<String> support = p.getSupportedWhiteBalance();
                if (support != null && support.contains(wb)) {
                    p.setWhiteBalance(wb);
                } else {
                    p.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                }
            } else {
                p.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }
            CameraUtils2.setExposureCompensation(camera, getConfig().getExposureCompensation());
            // The picture size is matched to the view only for a non-square view with a known
            // height; a square view or one not yet laid out keeps the camera's picture size.
            if (null != videoSize) {
                int w = getWidth();
                int h = getHeight();
                if (w != h && h != 0) {
                    Camera.Size ps = CameraUtils.getOptimalSize(p.getSupportedPictureSizes(), w, h);
                    if (null != ps) CameraUtils.checkPictureParam(ps, p);
                }
            }
            camera.setParameters(p);
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "setCameraParameters: " + e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called from focus callbacks and focus timeouts. forceCapture matters only for a shot that
     * waits for focus, and prepareFrame captures once it is set.
     */
    private void flagShotReady() {
        synchronized (lock) {
            if (shotParam != null && shotParam.waitForFocus) {
                shotParam.forceCapture = true;
            }
        }
    }

    /**
     * Reached through View.post from prepareFrame, so it runs on the UI thread while holding lock.
     * The picture size is the one chosen in shotPicture if valid, else a supported size for the
     * requested dimensions, else the best size for the view.
     */
    private void takePicture() {
        final long start = System.currentTimeMillis();
        Camera.Parameters p = camera.getParameters();
        List<Camera.Size> sizes = p.getSupportedPictureSizes();
        ShotPictureParam param = shotParam;
        Camera.Size s = param.autoCameraPictureSize;
        if (null == s || s.width <= 0 || s.height <= 0) {
            // Height goes first and width second.
            s = CameraSizeUtils.findSize(sizes, param.height, param.width);
            if (null == s) {
                Logger2.error(TAG, "takePicture:  is null");
                s = CameraUtils.getOptimalSize(sizes, getWidth(), getHeight());
            }
        }
        final long time = System.currentTimeMillis();
        // setParameters is called only when checkPictureParam returns true; the size is then read
        // back to log what the camera accepted.
        if (CameraUtils.checkPictureParam(s, p)) camera.setParameters(p);
        Camera.Size size = camera.getParameters().getPictureSize();
        LogUtil.e(TAG, "takePicture: setPictureSize:" + size.width + "*" + size.height + " ,pic:"
                + (time - start) + " ms, set: " + (System.currentTimeMillis() - time));
        final ShotHandler shotHandler = new ShotHandler(getContext(), shotParam);
        final long callTime = System.currentTimeMillis();
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, null, null, new Camera.PictureCallback() {
            // The JPEG bytes are processed on a pool thread. The preview is restarted here because
            // Camera stops preview after takePicture, and the shot state is cleared so another
            // shot can be requested.
            @Override
            public void onPictureTaken(final byte[] bs, Camera camera) {
                LogUtil.i(TAG, "takePicture: takePicture: " + bs.length + "  data:"
                        + (System.currentTimeMillis() - start) + " ms , data:"
                        + (System.currentTimeMillis() - callTime) + ",  all:"
                        + (System.currentTimeMillis() - shotStartMillis) + " ms");
                final long currentTimeMillis = System.currentTimeMillis();
                ThreadPoolUtils.executeEx(new Runnable() {
                    @Override
                    public void run() {
                        String s = shotHandler.takePicture(bs);
                        LogUtil.i(TAG, "takePicture: end: "
                                + (System.currentTimeMillis() - start) + " ms  ,all:"
                                + (System.currentTimeMillis() - shotStartMillis) + " ms ,saveData:"
                                + (System.currentTimeMillis() - currentTimeMillis) + " ms");

                        // Result 1 is posted with whatever path ShotHandler returns.
                        RecorderManager.getInstance().postScreenShot(1, s);
                    }
                });
                RecorderPreviewView.this.camera.startPreview();
                shooting = false;
                shotParam = null;
            }
        });
    }

    /**
     * Chooses the preview size and writes it back to the video configuration, where onPreviewFrame
     * and other readers get it. With low preview on, the camera's preferred size is used.
     * Otherwise the configured video size is adjusted to a supported one, by aspect ratio when
     * auto clip is on and the recording hint is off. If this throws, a second attempt starts from
     * 640x480, or from the preferred low size when one is found, and sets the parameters again.
     */
    private void preparePreview() {
        int displayOrientation = CameraUtils2.getDisplayOrientation(getContext(), cameraIndex);
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (getConfig().isEnableLowPreview()) {
                RecorderManager.IntPair lowSize = CameraSizeUtils.findPreferredSize(camera,
                        parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(lowSize.first, lowSize.second);
                getConfig().getVideoConfiguration().setPreviewSize(lowSize.first, lowSize.second);
            } else {
                Camera.Size size = camera.new Size(getConfig().getVideoConfiguration().getWidth(),
                        getConfig().getVideoConfiguration().getHeight());
                LogUtil.i(TAG, "view:" + getWidth() + "*" + getHeight() + " size:" + size.width + "*" + size.height);
                if (getConfig().isEnableCameraAutoClip() && !getConfig().isEnableRecordingHint()) {
                    // 0 when the view has no size yet; e.g. a 1080x1920 view gives 0.5625.
                    float viewAspect = getWidth() != 0 && getHeight() != 0 ? getWidth() * 1.0f / getHeight() : 0.0f;
                    CameraSizeUtils.chooseSize(getConfig().getAspectRatio(), displayOrientation, size,
                            parameters.getSupportedPreviewSizes(), viewAspect);
                } else {
                    CameraSizeUtils.adjustToBestSize(size, parameters.getSupportedPreviewSizes());
                }
                getConfig().getVideoConfiguration().setPreviewSize(size.width, size.height);
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            Logger2.error(TAG, "preparePreview->" + e.getMessage());
            e.printStackTrace();
            // Fall back to 640x480 or the low preview size
            Camera.Size size = camera.new Size(640, 480);
            Camera.Parameters parameters = camera.getParameters();
            if (getConfig().isEnableLowPreview()) {
                RecorderManager.IntPair lowSize = CameraSizeUtils.findPreferredSize(camera,
                        parameters.getSupportedPreviewSizes());
                // Here a missing low size falls back to the best supported size near 640x480.
                if (lowSize != null) {
                    parameters.setPreviewSize(lowSize.first, lowSize.second);
                    getConfig().getVideoConfiguration().setPreviewSize(lowSize.first, lowSize.second);
                } else {
                    CameraSizeUtils.adjustToBestSize(size, parameters.getSupportedPreviewSizes());
                    parameters.setPreviewSize(size.width, size.height);
                    getConfig().getVideoConfiguration().setPreviewSize(size.width, size.height);
                }
            } else {
                CameraSizeUtils.adjustToBestSize(size, parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(size.width, size.height);
                getConfig().getVideoConfiguration().setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
        }
        // Runs after either branch, with the video width as chosen by now.
        updateRendererSize();
    }

    /**
     * Front-facing cameras are recorded mirrored. The same flag decides which camera the next
     * state-0 surface start opens.
     */
    private void updateMirror(int i) {
        Camera.CameraInfo ci = new Camera.CameraInfo();
        Camera.getCameraInfo(i, ci);
        getConfig().getVideoConfiguration().setMirrored(ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.camera != null) {
            if (RecorderManager.getInstance().getPreviewCallBack() != null) {
                VideoConfig2 videoConfiguration = getConfig().getVideoConfiguration();
                if (null != data) {
                    RecorderManager.getInstance().getPreviewCallBack().onPreviewFrame(data,
                            videoConfiguration.getPreviewWidth(), videoConfiguration.getPreviewHeight());
                } else {
                    RecorderManager.getInstance().getPreviewCallBack().onPreviewFrame(null, 0, 0);
                }
            }
            // Synchronized on this, as are finishRecording and addAEFragment, which change
            // suspended and frameDelay.
            synchronized (this) {
                if (!suspended) {
                    int delay = frameDelay;
                    if (delay > 0) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_FRAME, delay);
                    } else {
                        handler.sendEmptyMessage(MSG_UPDATE_FRAME);
                    }
                }
            }
        }
    }

    /**
     * null when no camera is open.
     */
    public String getCameraFlashMode() {
        if (camera != null) {
            return camera.getParameters().getFlashMode();
        }
        return null;
    }

    /**
     * True until the view has started; after that it follows recorder.isVideoEnabled, which
     * startAudio clears and stopRecording and onError set again. In state 3 only started is
     * checked; in other states the preview must also be active. E.g. started with the preview
     * inactive in state 0 gives true.
     */
    public boolean canStartRecording() {
        boolean ret = true;
        if (RecorderManager.getInstance().getState() == 3) {
            if (started) {
                ret = (recorder != null) && recorder.isVideoEnabled();
            }
        } else if (started && previewActive) {
            ret = (recorder != null) && recorder.isVideoEnabled();
        }
        return ret;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_STATUS:
                // arg1 is the status from onResized: 1 with a preview texture, -6 without one.
                if (msg.arg1 == 1) {
                    // Only the first successful surface creation starts the camera. onResizing
                    // resets started so that a new surface runs this again.
                    if (started) return true;
                    started = true;
                    startPending = true;
                    // In state 0 the camera follows the mirror flag. A mirrored config with two
                    // cameras opens the front one; a mirrored config on a one-camera device opens
                    // index 0.
                    if (RecorderManager.getInstance().getState() == 0) {
                        if (getConfig().getVideoConfiguration().isMirrored()
                                && getCameraCount() > 1)
                            cameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        else
                            cameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
                    }
                    // Starts the camera, or in state 3 starts the self-repeating frame loop.
                    scheduleFrame();
                } else {
                    // A failed surface is reported straight away with its status.
                    Object obj = msg.obj;
                    String summary = obj != null ? obj.toString() : null;
                    RecorderManager.getInstance().notifyPreparedSurface(msg.arg1, summary, surfaceTexture);
                }
                initPreview();
                break;
            case MSG_START_CAMERA:
                openCamera();
                break;
            // Switch: close, move to the next index modulo the camera count (0 to 1 and 1 to 0
            // with two cameras), then reopen; openCamera clears switching.
            case MSG_OPERATE_CAMERA:
                closeCamera();
                cameraIndex = (cameraIndex + 1) % getCameraCount();
                openCamera();
                break;
            case MSG_UPDATE_FRAME:
                // frameDelay is reset so the next preview frame posts without delay. In state 3,
                // while attached, the update posts itself again every 16 ms, about 60 per second,
                // without needing camera frames.
                synchronized (this) {
                    frameDelay = 0;
                    previewUtil.updateFrame();
                    if (RecorderManager.getInstance().getState() == 3
                            && isAttachedToWindow())
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_FRAME, 16);
                }
                break;
            case MSG_STOP_SYNC:
                closeCamera();
                break;
            case MSG_SET_RECORDING:
                // arg1 1 turns simulating on; stopRecording sends the message with arg1 0.
                if (previewUtil != null) {
                    previewUtil.setSimulating(msg.arg1 == 1);
                }
                break;
            case MSG_REFRESH:
                if (previewUtil != null) {
                    previewUtil.updateFrame();
                }
                break;
            case MSG_PAUSE_LAYERS:
                if (previewUtil != null) {
                    previewUtil.pauseLayers();
                }
                break;
            default:
                break;
        }
        return false;
    }

    public List<String> getSupportedFlashModes2() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            return parameters.getSupportedFlashModes();
        }
        return null;
    }

    public void setFlowTimeImmediately(boolean immediately) {
        if (recorder != null)
            recorder.setFlowTimeImmediately(immediately);
    }

    public synchronized boolean isShooting() {
        return shooting;
    }

    /**
     * With an open camera its real facing is used. Otherwise the index is compared with the
     * front-facing constant, which matches only when the front camera is at index 1.
     */
    public boolean isFrontFacing() {
        if (cameraInfo != null && camera != null) {
            return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            return cameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    }

    /**
     * The limit is the largest of the screen's longer side, 1280, the configured video width and
     * the maximum video dimension. E.g. a 1080x2340 screen, video width 720 and maximum 1920 give
     * max(720, 2340) = 2340, then max(1920, 2340) = 2340.
     */
    private void updateRendererSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int size = Math.max(dm.widthPixels, dm.heightPixels);
        size = Math.max(getConfig().getVideoWidth(), Math.max(size, 1280));
        int max = Math.max(getConfig().getMaxVideoDimension(), size);
        renderer.setMaxTextureSize(max);
    }

    /**
     * When the config has no aspect ratio (NaN), one is derived from videoSize by setting the
     * shorter side to 720: {1280, 720} gives 1280x720 and {720, 1280} gives 720x1280. A 0/0 size
     * gives NaN and leaves the aspect unset.
     */
    private void fixRendererAspect() {
        float aspect = getConfig().getAspectRatio();
        if (Float.isNaN(aspect)) {
            float test = videoSize[0] * 1.0f / videoSize[1];
            if (!Float.isNaN(test)) {
                if (test >= 1)
                    getConfig().setVideoSize((int) (720 * test), 720);
                else
                    getConfig().setVideoSize(720, (int) (720 / test));
                aspect = getConfig().getAspectRatio();
            }
            LogUtil.i(TAG, "fixRendererAsp: fixed " + aspect + " " + test + " mWh:" + Arrays.toString(videoSize));
        }
        renderer.setAspectRatio(aspect);
    }

    @Override
    public void initGL(boolean translucent, int depth, int stencil) {
        if (!NativeLibraryLoader.isLoaded())
            throw new IllegalStateException("RecorderCore not initialized!");
        setEGLContextClientVersion(3);
        setupEGL(translucent, depth, stencil);
        renderer = new SurfaceRenderer(this);
        AspectRatioFitMode mode = getConfig().getAspectRatioFitMode();
        if (mode == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
            renderer.setScaleMode(0);
        } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
            renderer.setScaleMode(1);
        } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            renderer.setScaleMode(2);
        }
        fixRendererAspect();
        updateRendererSize();
        renderer.setRenderCallback(new SurfaceRenderer.RenderCallback() {

            @Override
            public void onResized(SurfaceRenderer renderer) {
                surfaceTexture = previewUtil.getPreviewTexture();
                int status = (surfaceTexture != null) ? 1 : -6;
                if (status == 1) {
                    if (!getConfig().isEnableSimulateRecord() && recorder != null) {
                        recorder.setSurface(renderer);
                        recorder.initTransmit(EGL14.eglGetCurrentContext());
                    }
                }
                handler.obtainMessage(MSG_SHOW_STATUS, status, 0).sendToTarget();
            }

            @Override
            public void onResizing(SurfaceRenderer renderer, final int width, final int height) {
                started = false;
                startPending = false;
                previewUtil.setPreviewSize(width, height);
                LogUtil.i(TAG, String.format("onInitializing size:(%d,%d)", width, height));
            }

            @Override
            public int prepareFrame(SurfaceRenderer renderer) {
                synchronized (lock) {
                    if (shotParam != null && (!shotParam.waitForFocus || shotParam.forceCapture)) {
                        if (shotParam.useCameraTakePicture) {
                            if (!shotParam.focusDone) {
                                shotParam.focusDone = true;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (lock) {
                                            takePicture();
                                        }
                                    }
                                });
                            }
                        } else {
                            // Capture this frame from the renderer instead of the camera
                            snapshotPending = true;
                            lastSnapshotTime = System.currentTimeMillis();
                            return 1;
                        }
                    }
                }
                // Cleared on every frame that is not a renderer capture, so onFeature copies the
                // filtered frame only on the capture frame.
                snapshotPending = false;
                if (RecorderManager.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderManager.getInstance().
                            getExtraDrawFrameListener()).onDrawFrameBegin();
                }
                return 0;
            }

            @Override
            public void onDetach(SurfaceRenderer renderer) {
                if (surfaceTexture != null) surfaceTexture.setOnFrameAvailableListener(null);
                if (RecorderManager.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderManager.getInstance().
                            getExtraDrawFrameListener()).onDestroyed();
                }
                if (!getConfig().isEnableSimulateRecord() && recorder != null)
                    recorder.uninitializeTransmit();
            }

            @Override
            public void onFrameRendered(SurfaceRenderer renderer, long result) {
                if (RecorderManager.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderManager.getInstance().getExtraDrawFrameListener()).onDrawFrameEnd();
                } else if (RecorderManager.getInstance().getTextureCallBack() instanceof IRecorderTextureCallBackEx) {
                    ((IRecorderTextureCallBackEx) RecorderManager.getInstance().getTextureCallBack()).onDrawFrameEnd();
                }
            }
        });
        this.renderer.setFrameListener(new SurfaceRenderer.FrameListener() {
            @Override
            public void onEvent(SurfaceRenderer r, int errorCode, int type, Object extra) {
                RecorderManager.getInstance().notifyInfo(errorCode, type, extra);
            }
        });

        this.renderer.setFeatureHook(new SurfaceRenderer.FeatureHook() {
            // matrix and frameHolder are reused across frames for the external listener, while a
            // snapshot builds its own frame.
            private final float[] matrix = new float[16];
            private ExtraDrawFrame frameHolder;

            // Fills the frame with the texture transform, the input texture, the configured video
            // size and the display orientation plus 180 degrees; e.g. orientation 90 gives 270.
            private void fillFrame(ExtraDrawFrame frame, float[] tm, int inTex, int texType) {
                surfaceTexture.getTransformMatrix(tm);
                frame.textureId = inTex;
                frame.width = getConfig().getVideoWidth();
                frame.height = getConfig().getVideoHeight();
                frame.degress = displayOrientation + 180;
                frame.flags = texType;
            }

            // Reads the input texture into a bitmap oriented like the frame, swapping the sides
            // when the angle is 90 or 270 modulo 360. E.g. 720x1280 video at orientation 90 (270
            // degrees) gives 1280x720; at orientation 0 (180 degrees) it stays 720x1280. The
            // longer side is kept and the shorter side is rescaled to the same ratio.
            private Bitmap captureFrame(SurfaceRenderer r, int textureId, int surfaceType) {
                final float[] transformMatrix = new float[16];
                ExtraDrawFrame frame = new ExtraDrawFrame();
                frame.internalObj = new ExtraDrawDispatcher(r, null);
                fillFrame(frame, transformMatrix, textureId, surfaceType);
                int width, height;
                if (frame.degress % 180 == 90) {
                    width = frame.height;
                    height = frame.width;
                } else {
                    width = frame.width;
                    height = frame.height;
                }
                int outWidth = Math.max(width, height);
                int outHeight;
                if (width > height) {
                    outHeight = (int) (outWidth * height * 1.0f / width);
                } else {
                    outHeight = outWidth;
                    outWidth = (int) (outWidth * width * 1.0f / height);
                }
                if (width >= outWidth) {
                    width = outWidth;
                    height = outHeight;
                }
                return createFrameBitmap(frame, width, height);
            }


            @Override
            public long onFeature(SurfaceRenderer r, int inTex, int texType, final Object obj) {
                if (snapshotPending) {
                    synchronized (lock) {
                        if (shotParam != null && !TextUtils.isEmpty(shotParam.filterPath)) {
                            if (null == shotParam.bitmap) {
                                shotParam.bitmap = captureFrame(r, inTex, texType);
                            }
                        }
                    }
                }
                if (RecorderManager.getInstance().getExtraDrawFrameListener() != null) {
                    if (null == frameHolder) {
                        frameHolder = new ExtraDrawFrame();
                        frameHolder.internalObj = new ExtraDrawDispatcher(r, null);
                    }
                    fillFrame(frameHolder, matrix, inTex, texType);
                    long o = RecorderManager.getInstance().getExtraDrawFrameListener().onDrawFrame(frameHolder,
                            previewUtil.getOrientation(), null);
                    if (o > 0 && o != inTex) {
                        GLES20.glFinish();
                    }
                    return o;
                } else if (RecorderManager.getInstance().getTextureCallBack() != null) {
                    surfaceTexture.getTransformMatrix(matrix);
                    int out = RecorderManager.getInstance().getTextureCallBack().onDrawFrame(inTex,
                            matrix, texType);
                    if (out > 0 && out != inTex) {
                        GLES20.glFinish();
                    }
                    return out;
                }
                return 0;
            }
        });
        this.renderer.setBitmapListener(new SurfaceRenderer.BitmapListener() {
            @Override
            public void onBitmap(SurfaceRenderer renderer, Bitmap bitmap) {
                synchronized (lock) {
                    LogUtil.i(TAG, "onSnapshot: bmp:"
                            + (System.currentTimeMillis() - lastSnapshotTime) + " ms");
                    // Reached from the renderer capture requested in prepareFrame. The same readiness
                    // rule as in prepareFrame is checked again under the lock.
                    if (shotParam != null && (!shotParam.waitForFocus || shotParam.forceCapture)) {
                        processShot(bitmap);
                    }
                }
            }
        });
        setRenderer(renderer);
    }

    /**
     * Allocates an ARGB_8888 bitmap of w by h, and the frame draws its texture into it.
     */
    private Bitmap createFrameBitmap(ExtraDrawFrame frame, int w, int h) {
        Bitmap canvas = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.asBitmap(canvas);
        return canvas;
    }

    /**
     * Front camera: flip horizontally, then shift right by the width so the image lands back at x
     * >= 0. Other cameras: rotate 180 degrees about the centre. The source is recycled on a pool
     * thread after the copy, so callers must not use it afterwards.
     */
    private Bitmap mirrorBitmap(final Bitmap bitmap) {
        Matrix matrix = new Matrix();
        if (RecorderCore.isFaceFront()) {
            matrix.postScale(-1, 1);   /*镜像水平翻转*/
            matrix.postTranslate(bitmap.getWidth(), 0);
        } else {
            matrix.postRotate(180, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        final Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                bitmap.recycle();
            }
        });
        return newBM;
    }

    /**
     * Called from onBitmap with lock held. A request without a size takes the bitmap's size.
     * Saving runs on a pool thread with the renderer bitmap and the filtered copy, and shotParam
     * is cleared at once so later frames no longer see a pending shot.
     */
    private void processShot(final Bitmap btp) {
        final ShotPictureParam param = shotParam;
        if (param.height == 0 || param.width == 0) {
            param.width = btp.getWidth();
            shotParam.height = btp.getHeight();
        }
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                saveShotResult(param, btp, param.bitmap);
            }
        });
        shotParam = null;
    }

    @SuppressLint("WrongThread")
    private void saveShotResult(final ShotPictureParam receiver, final Bitmap original, Bitmap bmp) {
        try {
            ShotPictureCallBack callBack = receiver.callBack;
            if (null != callBack) {
                callBack.onShotPicture(original);
            } else {
                if (null != bmp) {
                    if (!TextUtils.isEmpty(receiver.filterPath)) {
                        bmp = mirrorBitmap(bmp);
                        ShotHandler.saveFile(receiver, bmp, receiver.filterPath);
                    }
                    // mirrorBitmap has already recycled its input; this recycles the mirrored
                    // copy, or the unmirrored one when filterPath is empty.
                    if (!bmp.isRecycled()) bmp.recycle();
                }
                if (!TextUtils.isEmpty(receiver.path)) {
                    ShotHandler.saveFile(receiver, original, receiver.path);
                }
                RecorderManager.getInstance().postScreenShot(1, receiver.path);
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            if (null != receiver.callBack) {
                receiver.callBack.onShotFailed(-7, e.getMessage());
            } else {
                RecorderManager.getInstance().postScreenShot(-7, e.getMessage());
            }
        } finally {
            if (null == receiver.callBack && null != original && !original.isRecycled()) {
                ThreadPoolUtils.executeEx(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            original.recycle();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            shotParam = null;
            shooting = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            stopAndReset();
            if (renderer != null) renderer.release();
            super.surfaceDestroyed(holder);
        }
    }

    /**
     * Acts only after a surface start. In state 3 the frame loop is started; otherwise any queued
     * camera start is replaced by one new one, so repeated statuses open the camera once.
     */
    private void scheduleFrame() {
        if (started) {
            int state = RecorderManager.getInstance().getState();
            if (state == 3) {
                handler.sendEmptyMessage(MSG_UPDATE_FRAME);
            } else {
                handler.removeMessages(MSG_START_CAMERA);
                handler.obtainMessage(MSG_START_CAMERA).sendToTarget();
            }
        }
    }

    /**
     * Allowed only in state 0 and when no switch is in flight. Returns true when the switch has
     * been queued, not when it has finished.
     */
    public boolean switchCamera() {
        if (handler != null && RecorderManager.getInstance().getState() == 0) {
            if (switching) {
                Logger2.warn(TAG, "Camera switching...");
                return false;
            }
            switching = true;
            handler.obtainMessage(MSG_OPERATE_CAMERA).sendToTarget();
            return true;
        }
        return false;
    }

    public Camera.Parameters getCameraParameters() {
        if (camera != null) {
            return camera.getParameters();
        }
        return null;
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * zoom runs from 0 (none) to 1 (the camera's largest).
     */
    public void setZoom(float zoom) {
        Camera.Parameters p = getCameraParameters();
        if (p != null && p.isZoomSupported()) {
            // E.g. 0.5 with getMaxZoom 60 sets level 30, and the cast truncates, so 0.99 gives 59.
            // The zoom handler is not updated, so a reopen with a handler applies its value
            // instead.
            p.setZoom((int) (zoom * p.getMaxZoom()));
            camera.setParameters(p);
        }
    }

    public boolean setFlashEnabled(boolean enabled) {
        // Torch mode keeps the light on continuously instead of firing only for a picture.
        return setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Applies to the open camera only; applyCameraParameters sets the hint from the config again
     * at the next open.
     */
    public boolean setRecordingHint(boolean hint) {
        Camera.Parameters p = getCameraParameters();
        if (p == null) {
            return false;
        }
        p.setRecordingHint(hint);
        camera.setParameters(p);
        return true;
    }

    public void setZoomHandler(ICameraZoomHandler handler) {
        this.zoomHandler = handler;
    }

    public boolean clearParticleEffects() {
        RecorderPreviewUtil util = this.previewUtil;
        return util != null && started && util.getFilterLayer().clearAll();
    }

    public RecorderPreviewUtil getPreviewUtil() {
        return previewUtil;
    }

    public boolean isCameraSettingsReady() {
        return cameraControl.isFlashReady();
    }

    public boolean setCameraLock(boolean locked) {
        return cameraControl.setCameraLock(locked);
    }

    public List<String> getSupportedFocusModes() {
        return cameraControl.getFocusModes();
    }

    /**
     * The focus method the open camera uses (its focus mode); null without a camera.
     */
    public String getMethodName() {
        Camera.Parameters p = getCameraParameters();
        return p == null ? null : p.getFocusMode();
    }

    /**
     * Dark scenes: the camera's night scene mode on, or back to auto; false when the camera has
     * no night mode.
     */
    public boolean setDarkFlag(boolean darkFlag) {
        Camera.Parameters p = getCameraParameters();
        List<String> modes = p == null ? null : p.getSupportedSceneModes();
        // A closed camera gives null modes, and the method returns false before p is used.
        if (modes == null || !modes.contains(Camera.Parameters.SCENE_MODE_NIGHT)) {
            return false;
        }
        p.setSceneMode(darkFlag ? Camera.Parameters.SCENE_MODE_NIGHT : Camera.Parameters.SCENE_MODE_AUTO);
        camera.setParameters(p);
        return true;
    }

    /**
     * The recorder's colour filter (its filter index) and the level of the given effect (feature
     * value, in 1/10000 like the recorder's other amounts).
     */
    public void setFilterLevel(int addtype, int pointtype, double percent) {
        if (recorder != null) {
            recorder.setFilterIndex(addtype);
            // E.g. percent 0.25 becomes 2500.
            recorder.setFeatureValue(pointtype, (int) (percent * 10000));
        }
    }

    /**
     * The mode is remembered even without a camera and is applied by applyCameraParameters at the
     * next open. Returns true whenever an open camera's parameters were read, even when the mode
     * is unsupported and left unchanged; returns false for an empty value, a closed camera or an
     * exception.
     */
    public boolean setFlashMode(String value) {
        if (TextUtils.isEmpty(value)) return false;
        flashMode = value;
        if (camera != null) {
            try {
                Camera.Parameters param = camera.getParameters();
                List<String> supported = param.getSupportedFlashModes();
                if (CameraUtils2.contains(value, supported)) {
                    param.setFlashMode(value);
                    camera.setParameters(param);
                }
                return true;
            } catch (Exception e) {
                Logger2.error(TAG, "setFlashMode->" + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isFlashModeSupported(String flashMode) {
        return cameraControl.isFlashModeSupported(flashMode);
    }

    /**
     * Like the other clear methods, this returns false before the surface has started.
     */
    public boolean clearBlendEffects() {
        return previewUtil != null && started && previewUtil.getBlendLayer().clearAll();
    }

    public boolean clearFilterEffects() {
        return previewUtil != null && started && previewUtil.getPreviewLayer().clearEffects();
    }

    public boolean isPaused() {
        if (recorder != null) {
            return recorder.isPaused();
        }
        return false;
    }

    public boolean clearMediaObjects() {
        return previewUtil != null && started && previewUtil.getBreakLayer().clearAll();
    }

    public int pauseRecord() {
        return recorder != null ? recorder.pauseRecord() : -1;
    }

    public int continueRecord() {
        return recorder != null ? recorder.continueRecord() : -1;
    }

    public int getRecordStatus() {
        return recorder != null ? recorder.getStatus() : -1;
    }

    public int getRecorderState() {
        int state = -1;
        if (recorder != null) {
            state = recorder.getStatus();
        }
        return state;
    }

    /**
     * Reports whether previewUtil is active. startRecord treats true as a recording already
     * running, and stopAndReset stops recording on it.
     */
    @Override
    public boolean isReady() {
        RecorderPreviewUtil util = this.previewUtil;
        if (util != null) {
            return util.isActive();
        }
        return false;
    }

    public boolean isEncoderBusy() {
        return recorder != null && recorder.isAudioRecording();
    }

    public Recorder getRecorder() {
        return recorder;
    }

    /**
     * Created on first use around the beauty frame and then kept; finishRecording clears its layer
     * info.
     */
    public MediaObject getMediaObject() {
        if (null == cameraMedia) {
            cameraMedia = new CameraMedia(previewUtil.getBeautyFrame());
        }
        return cameraMedia;
    }

    public Camera getCamera() {
        return camera;
    }

    public void syncRecorderConfig() {
        if (recorder != null) {
            // The music filter goes over as its enum ordinal, so its value depends on the enum's
            // order.
            recorder.setMusicFilter(RecorderManager.getInstance().getMusicFilter().ordinal());
            recorder.setCameraId(RecorderManager.getInstance().getCameraId());
        }
    }

    public void syncVolume() {
        if (recorder != null)
            recorder.setVolume(RecorderManager.getInstance().getVolume());
    }

    /**
     * Ignored while recording or without a recorder, so getRecordRotation does not change
     * mid-recording.
     */
    public void setOrientation(int orientation) {
        if (recorder == null || recorder.isRecording())
            return;
        if (this.orientation != orientation) {
            this.orientation = orientation;
        }
    }

    /**
     * Angles of 90 or 270 are turned half a turn and others are kept: 90 gives 270, 270 gives 90,
     * 180 stays 180, and 450 first reduces to 90 and gives 270.
     */
    public int getRecordRotation() {
        int rotation = orientation % 360;
        if (rotation % 180 != 0) {
            rotation = (rotation + 180) % 360;
        }
        return rotation;
    }

    public String getCameraTag() {
        return cameraControl.getTag();
    }

    /**
     * 0 unless the preview is active; otherwise the sensor's mounting angle from CameraInfo.
     */
    public int getCameraOrientation() {
        return previewActive && cameraInfo != null ? cameraInfo.orientation : 0;
    }

    @Override
    public void onAudioData(short[] data, int size) {
        int rc = recorder.audioEncodeAndTransmit(data, size);
        if (rc <= 0) {
            Logger2.warn(TAG, "Audio encode failed," + NativeErrorInfo.fromErrorCode(rc).errorInfo);
        }
    }

    @Override
    public void onError() {
        recorder.setVideoEnabled(true);
        recorder.setAudioEnabled(false);
        recorder.requestStop(false);
        audioEncoder = null;
        RecorderManager.getInstance().notifyRecordFailed(-3, "Audio recorder start failed,");
    }

    @Override
    public void setReady(boolean muted) {
        recorder.setMuted(muted);
    }

    /**
     * Video is disabled first, which makes canStartRecording false while recording. A new audio
     * thread is created only when there is an audio config and none exists, and capture starts
     * before recorder.startRecord. If either throws, capture is stopped, the recorder is asked to
     * stop and -3 is reported. With a thread already recording, only startRecord is called and its
     * failure is reported as -4. recordPending is cleared on every path past the null check.
     */
    private void startAudio() {
        if (recorder == null)
            return;
        recorder.setVideoEnabled(false);
        recorder.setAudioEnabled(true);
        if (RecorderManager.getInstance().getEncoderConfig().getAudioConfig() != null && audioEncoder == null) {
            try {
                audioEncoder = new AudioRecordThread(RecorderManager.getInstance().getEncoderConfig().getAudioConfig(), this);
                audioEncoder.startRecording();
                recorder.startRecord();
            } catch (Exception dde) {
                if (audioEncoder != null) audioEncoder.stopRecording();
                recorder.setAudioEnabled(false);
                recorder.requestStop(false);
                audioEncoder = null;
                RecorderManager.getInstance().notifyRecordFailed(-3,
                        "Audio recorder start failed," + dde.getMessage());
                FileLogger.log(dde);
            }
        } else if (audioEncoder != null && audioEncoder.isRecording()) {
            try {
                recorder.startRecord();
            } catch (RecorderErrorException e) {
                RecorderManager.getInstance().notifyRecordFailed(-4,
                        "Audio recorder start failed," + e.getMessage());
            }
        }
        recordPending = false;
    }

    public void applyFilter(String path) {
        if (previewUtil != null)
            previewUtil.getBeautyFrame().setFilterPath(getContext(), path);
    }

    /**
     * Mutes the recorder's audio (feature 5 of the recorder, as the custom source sets it).
     */
    public void setMute(boolean mute) {
        if (recorder != null) recorder.setMirrored(mute);
    }

    public void setBeautyLevel(float level) {
        if (previewUtil != null)
            previewUtil.getBeautyFrame().setBeautyDefault(level);
    }

    public void setBeautyEnabled(boolean beautyEnabled) {
        Frame.BeautyFrame f = previewUtil.getBeautyFrame();
        if (f != null)
            f.setBeautyEnabled(beautyEnabled);
    }

    public void setFilterConfig(VisualFilterConfig config) {
        if (previewUtil != null)
            previewUtil.getBeautyFrame().setFilterConfig(getContext(), config);
    }

    public void setFilterConfigs(List<VisualFilterConfig> configs) {
        if (previewUtil != null)
            previewUtil.getBeautyFrame().setToneList(getContext(), configs);
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty beauty) {
        Frame.BeautyFrame f = previewUtil.getBeautyFrame();
        if (f != null && beauty != null)
            f.setSkinBeauty(beauty);
    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment adjustment) {
        Frame.BeautyFrame f = previewUtil.getBeautyFrame();
        if (f != null)
            f.setFaceAdjustment(adjustment);
    }

    public void setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra adjustmentExtra) {
        Frame.BeautyFrame f = previewUtil.getBeautyFrame();
        if (f != null)
            f.setFaceAdjustmentExtra(adjustmentExtra);
    }

    public void setPreviewFlags(boolean allowtex, boolean texByVe) {
        previewUtil.getBeautyFrame().setFlags(allowtex, texByVe);
    }

    public boolean removeParticleEffect(Particle particle) {
        if (previewUtil != null && started)
            return previewUtil.getFilterLayer().remove(particle);
        return false;
    }

    /**
     * Each add method here that changes the image wakes the preview: suspended is cleared, a
     * queued update is dropped and the next one is delayed 100 ms through frameDelay. Returns null
     * before the surface has started.
     */
    public RecorderParticleEffectCtrl addParticle(Particle particle) {
        if (previewUtil != null && started) {
            suspended = false;
            handler.removeMessages(MSG_UPDATE_FRAME);
            frameDelay = 100;
            return previewUtil.getFilterLayer().addParticle(particle);
        }
        return null;
    }

    public synchronized RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters params) {
        if (previewUtil != null && started) {
            suspended = false;
            handler.removeMessages(MSG_UPDATE_FRAME);
            frameDelay = 100;
            RecorderAEFragmentCtrl c = previewUtil.getImageMedia().addFragment(getContext(), info, params);
            // The fragment's duration in seconds is set in milliseconds, e.g. 2.5 becomes 2500.
            previewUtil.getImageMedia().getInternal().setDuration((int) (info.getDuration() * 1000));
            return c;
        }
        return null;
    }

    public synchronized boolean removeAEFragment(AEFragmentInfo info) {
        if (previewUtil != null && started)
            return previewUtil.getImageMedia().removeFragment(info);
        return false;
    }

    public boolean removeFilterEffect(EffectInfo info) {
        if (previewUtil != null && started)
            return previewUtil.getPreviewLayer().removeEffect(info);
        return false;
    }

    /**
     * Filter effects change neither frameDelay nor suspended.
     */
    public RecorderFilterEffectCtrl addEffect(EffectInfo info, int layer) {
        if (previewUtil != null && started)
            return previewUtil.getPreviewLayer().addEffect(info, layer);
        return null;
    }

    public RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject blendEffectObject) {
        if (previewUtil != null && started) {
            suspended = false;
            handler.removeMessages(MSG_UPDATE_FRAME);
            frameDelay = 100;
            return previewUtil.getBlendLayer().obtain(blendEffectObject);
        }
        return null;
    }

    public boolean removeBlendEffect(BlendEffectObject blendEffectObject) {
        if (previewUtil != null && started)
            return previewUtil.getBlendLayer().removeEffect(blendEffectObject);
        return false;
    }

    public boolean removeMediaObject(MediaObject mediaObject) {
        if (previewUtil != null && started)
            return previewUtil.getBreakLayer().removeObject(mediaObject);
        return false;
    }

    public RecorderMediaObjectCtrl addMediaObject(MediaObject mediaObject, boolean cur) {
        if (previewUtil != null && started) {
            suspended = false;
            handler.removeMessages(MSG_UPDATE_FRAME);
            frameDelay = 100;
            return previewUtil.getBreakLayer().obtain(mediaObject, cur);
        }
        return null;
    }

    public void focusAtCenter() {
        // The view centre, e.g. 540,960 for a 1080x1920 view; the point is used only when the
        // camera is not in auto focus mode.
        focusAt(true, getWidth() / 2, getHeight() / 2, null, false);
    }

    /**
     * Front cameras skip focusing and mark a waiting shot ready at once; otherwise an open camera
     * is needed. Centre requests in auto mode run a plain autoFocus, and everything else focuses
     * on the touch point mapped from view size to video size. Both paths also mark the shot ready
     * after 2000 ms, so a shot waiting on focus goes ahead even if the focus callback never comes.
     */
    public void focusAt(boolean center, int x, int y, final AutoFocusCallback callback, boolean isManual) {
        if (isFrontFacing()) {
            flagShotReady();
            return;
        }
        if (center && "auto".equals(camera.getParameters().getFocusMode())) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (callback != null)
                            callback.onAutoFocus(success);
                        flagShotReady();
                    }
                });
            } catch (RuntimeException ex) {
                // A failing autoFocus is only logged; the 2000 ms timeout below still releases the
                // shot.
                LogUtil.w(TAG, "cameraFocus: " + ex.getMessage());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flagShotReady();
                }
            }, 2000);
        } else {
            int w = getConfig().getVideoWidth();
            int h = getConfig().getVideoHeight();
            CameraUtils.handleFocus(camera, x, y, getWidth(), getHeight(), w, h, new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success) {
                    if (callback != null)
                        callback.onAutoFocus(success);
                    flagShotReady();
                }
            }, isManual);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flagShotReady();
                }
            }, 2000);
        }
    }

    /**
     * Drops scheduled updates and stores suspended, which onPreviewFrame checks before posting
     * more. When the beauty frame has a parent, that frame is hidden, the camera media layers are
     * cleared and the camera layout is set up again on the handler thread with a fresh display
     * orientation. Returns whether image fragments were cleared, or false before the surface has
     * started.
     */
    public synchronized boolean finishRecording(boolean suspended) {
        if (previewUtil != null && started) {
            handler.removeMessages(MSG_UPDATE_FRAME);
            this.suspended = suspended;
            Frame.BeautyFrame f = previewUtil.getBeautyFrame();
            Frame frame = f.getParent();
            if (frame != null) {
                frame.setVisible(false);
                if (null != cameraMedia) {
                    cameraMedia.clearLayerInfo();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int degree = CameraUtils2.getDisplayOrientation(getContext(), cameraIndex);
                        previewUtil.configureCamera(degree, cameraMedia);
                    }
                });
            }
            return previewUtil.getImageMedia().clearFragments();
        }
        return false;
    }

    /**
     * Both requests run on the handler thread.
     */
    public void requestRefresh() {
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    public void requestPauseLayers() {
        handler.sendEmptyMessage(MSG_PAUSE_LAYERS);
    }

    public void startRecord(String recordId, String musicId, double speed) throws RecorderErrorException {
        // Throws -4 when previewUtil reports active. The speed goes to the preview first. In
        // simulated mode only the begin event is sent and simulation is turned on.
        if (isReady())
            throw new RecorderErrorException(-4, "Recording...");
        Logger2.info(TAG, "startRecord(" + speed + "): " + recordId);
        previewUtil.setSpeed(speed);
        if (getConfig().isEnableSimulateRecord()) {
            RecorderManager.getInstance().notifyRecordBegin(1, null);
            previewUtil.setSimulating(true);
        } else {
            // When the recorder can start, it starts right away. Otherwise the start is deferred:
            // recordPending makes openCamera call startAudio once the camera is running.
            recorder.setFeatureParams(recordId, musicId, speed);
            // The rotation is fixed at start from the current orientation.
            recorder.setRotation(getRecordRotation());
            if (!canStartRecording()) {
                recordPending = true;
            } else {
                startAudio();
            }
        }
    }

    public void startRecordingTick() {
        // arg1 1 turns preview simulating on, on the handler thread.
        handler.obtainMessage(MSG_SET_RECORDING, 1, 0).sendToTarget();
    }

    public void onRecordProgress(int what, int arg1, double currPtsTimeSecond) {
    }

    /**
     * Resets the preview speed to 1 and queues MSG_SET_RECORDING with arg1 0, which turns
     * simulating off on the handler thread. In simulated mode it also turns it off directly and
     * posts end result 1. Otherwise the audio thread is stopped before the recorder, and the
     * result of requestStop is returned.
     */
    public boolean stopRecording() {
        previewUtil.setSpeed(1.0);
        handler.sendEmptyMessage(MSG_SET_RECORDING);
        if (getConfig().isEnableSimulateRecord()) {
            previewUtil.setSimulating(false);
            RecorderManager.getInstance().postRecordEnd(1, null);
            return true;
        }
        if (audioEncoder != null) {
            audioEncoder.stopRecording();
            audioEncoder = null;
        }
        // Back to video only, as after an audio failure, so that the next recording can start.
        recorder.setVideoEnabled(true);
        recorder.setAudioEnabled(false);
        return recorder.requestStop(true);
    }

    public boolean setCameraSetting(boolean aeLock) {
        return cameraControl.setAutoExposureLock(aeLock);
    }

    public boolean shotPicture(boolean focus, String path, String filterPath, int width, int height, int quality,
                               Callback callback) {
        // With width and height both non-zero, the picture size is left for takePicture to find.
        // Otherwise the best picture size for the view is turned to the view's orientation:
        // 4000x3000 gives width 3000 and height 4000 on a 1080x1920 view, and 4000x3000 on a
        // landscape view. Returns false without a camera or a size, or while another shot runs.
        shotStartMillis = System.currentTimeMillis();
        float fixedRatio = -1.0f;
        Camera.Size size;
        if (width != 0 && height != 0) {
            size = null;
        } else {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            float viewAspect = viewWidth * 1.0f / viewHeight;
            if (camera == null) return false;
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            size = CameraUtils.getOptimalSize(sizes, viewWidth, viewHeight);
            if (size == null) return false;
            // A square view on a small picture size is shot at 3:4
            if (size.width < 1440 && Math.abs(viewAspect - 1.0f) < 0.05f) {
                Camera.Size ratioSize = CameraSizeUtils.getOptimalSize(sizes, 0.75f);
                if (ratioSize != null) {
                    LogUtil.i(TAG, "shotPicture: fix ratio 3:4 dst:" + ratioSize.width + "*" + ratioSize.height
                            + ", src:" + size.width + "*" + size.height);
                    size = ratioSize;
                }
                // fixedRatio 1 later sets both sides to the shorter one, e.g. 1080x1440 becomes
                // 1080x1080.
                fixedRatio = 1.0f;
            }
            LogUtil.i(TAG, "shotPicture: dst:" + size.width + "*" + size.height + " view:" + viewWidth + "*" + viewHeight);
            height = Math.max(size.width, size.height);
            width = Math.min(size.width, size.height);
            if (viewAspect >= 1.0f) {
                int tmp = width;
                width = height;
                height = tmp;
            }
        }
        LogUtil.i(TAG, "shotPicture: " + width + "*" + height);
        FilterParam filterParam = previewUtil.getBeautyFrame().getParams();
        // && binds tighter than ||. The camera path is taken when previewUtil is idle and either a
        // callback is given or neither a filter config nor a custom filter is set; otherwise the
        // renderer path below captures the processed frame.
        if (previewUtil.isIdle()
                && (callback != null || filterParam.getConfig() == null && filterParam.getCustomFilter() == null)) {
            synchronized (lock) {
                if (!shooting) {
                    ShotPictureParam param = new ShotPictureParam(true, callback, filterParam);
                    this.shotParam = param;
                    param.autoCameraPictureSize = size;
                    // A shot that waits for focus is captured only after flagShotReady sets
                    // forceCapture, from the focus callback or its 2000 ms timeout.
                    if (focus) {
                        param.waitForFocus = true;
                        focusAtCenter();
                    } else {
                        param.waitForFocus = false;
                    }
                    ShotPictureParam current = this.shotParam;
                    current.path = path;
                    if (fixedRatio == 1.0f) {
                        current.width = current.height = Math.min(width, height);
                    } else {
                        current.width = width;
                        current.height = height;
                    }
                    current.quality = quality;
                    current.filterPath = filterPath;
                    shooting = true;
                    return true;
                }
            }
            return false;
        }
        // Renderer path: prepareFrame requests a capture and onBitmap saves it. Sizes of 0 are
        // filled from the bitmap in processShot.
        synchronized (lock) {
            if (!shooting) {
                ShotPictureParam param = new ShotPictureParam();
                this.shotParam = param;
                param.useCameraTakePicture = false;
                if (focus) {
                    param.waitForFocus = true;
                    focusAtCenter();
                } else {
                    param.waitForFocus = false;
                }
                ShotPictureParam current = this.shotParam;
                current.path = path;
                current.width = width;
                current.height = height;
                current.quality = quality;
                current.filterPath = filterPath;
                shooting = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Stores callBack on the request; saveShotResult then gives it the bitmap instead of writing
     * files. A request made while another shot runs is ignored without notice.
     */
    public void shotPicture(boolean focus, ShotPictureCallBack callBack) {
        synchronized (lock) {
            if (!shooting) {
                ShotPictureParam param = new ShotPictureParam();
                shotParam = param;
                if (focus) {
                    param.waitForFocus = true;
                    focusAtCenter();
                } else {
                    param.waitForFocus = false;
                }
                shotParam.callBack = callBack;
                shooting = true;
            }
        }
    }

    /**
     * stopAndReset queues the camera close. quitSafely then lets messages already due run, that
     * close included, and join waits for the thread to end. closeCamera is called again for a
     * camera still open, and the blend layer is cleared before previewUtil is released.
     */
    public void release() {
        BroadcastManager.getInstance().unregisterReceiver(cameraFilterReceiver);
        stopAndReset();
        if (recorder != null) {
            recorder.release();
        }
        if (null != thread) {
            thread.quitSafely();
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
        if (null != renderer) {
            renderer.release();
            renderer = null;
        }
        closeCamera();
        if (previewUtil != null) {
            previewUtil.getBlendLayer().clearAll();
            previewUtil.release();
        }
    }

}
