/*
 * Coordinates one camera or custom-source recorder as a process-wide singleton. attachToView
 * creates a RecorderPreviewView inside a caller's ViewGroup, which gives state 0, or state 3 when
 * the callback is an IRecorderExtSourceCallBack. createCustomSource instead builds a
 * CustomSourceRecorder over a VirtualVideoView, which gives state 2. Most calls forward to
 * whichever of the two exists and return false, null or a neutral default otherwise, while
 * settings such as filter path, zoom, filters, volume and texture flags are kept in fields so they
 * can be reapplied once the preview reports it is prepared. Record callbacks are posted to the
 * main looper through mainHandler and reread the current callback when they run, and init must run
 * before any recording to set storage paths, load native code and start authorization.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.IRecorderEncodeDataCallBack;
import com.alvaza.recorder.api.IRecorderExtSourceCallBack;
import com.alvaza.recorder.api.IRecorderInfoCallBack;
import com.alvaza.recorder.api.IRecorderPreivewCallBack;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.api.IRecorderTextureCallBack;
import com.alvaza.recorder.api.OSDBuilder;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.VideoConfig2;
import com.alvaza.recorder.camera.CameraUtils2;
import com.alvaza.recorder.camera.FileLogger;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.StoragePaths;
import com.alvaza.utils.internal.NativeLibraryLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 管理Recorder业务
 */
public class RecorderManager {
    /**
     * Created lazily by getInstance and never cleared in this class, so it outlives reset and
     * release, which only clear its fields.
     */
    @SuppressLint("StaticFieldLeak")
    private static RecorderManager instance;

    private RecorderManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RecorderManager getInstance() {
        if (instance == null) {
            instance = new RecorderManager();
        }
        return instance;
    }

    /**
     * Encoder and camera settings; getEncoderConfig recreates it if it is ever null, so the other
     * methods read it through that accessor.
     */
    private RecorderVideoConfig videoConfig = new RecorderVideoConfig();
    private IRecorderPreivewCallBack previewCallBack;
    private IRecorderCallBack recordCallBack;
    private IRecorderInfoCallBack infoCallBack;
    private IRecorderEncodeDataCallBack encodeDataCallBack;
    /**
     * Set by prepareRecord when the camera is ready; postRecordEnd consumes it and calls
     * prepareRecord again.
     */
    private boolean pendingRecord;
    /**
     * -1 means no source (initial value, and after reset or release), 0 a camera preview with a
     * plain callback, 3 a camera preview with an IRecorderExtSourceCallBack, and 2 a custom
     * source; recording, readiness and setting calls branch on these values.
     */
    private int state = -1;
    private RecorderPreviewView previewView;
    private CustomSourceRecorder customSourceRecorder;
    private Context context;
    private ViewGroup parentView;
    private OSDBuilder osdBuilder;
    private MusicFilterType musicFilter;
    private IRecorderTextureCallBack textureCallBack;
    /**
     * Kept so requestCameraPermission can push them into a preview created after
     * setTextureCallBack or setExtraDrawFrameListener was called.
     */
    private boolean textureEnabled, displayFlag;
    /**
     * Milliseconds, converted from seconds in setDuration; prepareRecord resets it to zero when
     * the camera is not ready.
     */
    private long durationMs;
    /**
     * Clamped to 0..1 by setZoom and reapplied to the preview in notifyPreparedSurface.
     */
    private float zoom = 1;
    private Watermark watermark;
    /**
     * filterPath and visualFilters are pushed again to the preview by notifyPreparedSurface;
     * setVisualFilter clears filterPath so the old path is not reapplied.
     */
    private String filterPath;
    private List<VisualFilterConfig> visualFilters;
    private int videoMode = 3;
    private boolean audioEnabled = true;
    private boolean debugEnabled;
    private boolean autoFocus = true;
    /**
     * Stays -1 until setCameraId, which stores it and then asks the preview or the custom source
     * to resync its configuration.
     */
    private int cameraId = -1;
    /**
     * Clamped to 0..1000 by setVolume.
     */
    private int volume = 100;
    private ExtraDrawFrameListener extraDrawFrameListener;
    private MusicManager2 musicManager;

    /**
     * Generated id to path, in registration order; its size decides the next id in registerPathId.
     */
    private final LinkedHashMap<String, String> pathById = new LinkedHashMap<>();
    /**
     * path.hashCode() to id, the reverse index used to find an already registered path; two paths
     * with equal hashes share one slot.
     */
    private final SparseArray<String> pathHashes = new SparseArray<>();
    /**
     * Runs on the main looper; a message with what 1 comes from notifyStatus and carries the
     * status in arg1 and the duration in arg2.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1 && getRecordCallBack(RecorderManager.this) != null) {
                getRecordCallBack(RecorderManager.this).onGetRecordStatus(msg.arg1, msg.arg2, 0);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public ExtraDrawFrameListener getExtraDrawFrameListener() {
        return extraDrawFrameListener;
    }

    public boolean supportsJellyBeanMr2() {
        return CoreUtils.hasJELLY_BEAN_MR2();
    }

    /**
     * With a preview its encoder decides; without one, only a custom source in state 2 can be
     * busy.
     */
    public boolean isEncoderBusy() {
        if (previewView != null)
            return previewView.isEncoderBusy();
        else if (state == 2 && customSourceRecorder != null) {
            return customSourceRecorder.isRecording();
        }
        return false;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    /**
     * Rebuilds the config if the field is null, so callers never receive null.
     */
    public RecorderVideoConfig getEncoderConfig() {
        if (videoConfig == null) videoConfig = new RecorderVideoConfig();
        return videoConfig;
    }

    public String getDeviceName() {
        // Null whenever there is no preview, here and in the other camera getters below.
        return previewView != null ? previewView.getCameraTag() : null;
    }

    public List<String> getFocusModes() {
        return previewView != null ? previewView.getSupportedFocusModes() : null;
    }

    public String getMethodName() {
        return previewView != null ? previewView.getMethodName() : null;
    }

    public boolean isFrontFacing() {
        return previewView != null && previewView.isFrontFacing();
    }

    /**
     * Switches to the other camera (RecorderCore.switchCamera).
     */
    public boolean switchCamera() {
        return previewView != null && previewView.switchCamera();
    }

    public void setInfoCallBack(IRecorderInfoCallBack infoCallBack) {
        this.infoCallBack = infoCallBack;
    }

    public float getZoom() {
        return zoom;
    }

    public List<String> getSupportedFlashModes() {
        return previewView != null ? previewView.getSupportedFlashModes2() : null;
    }

    /**
     * States 0 and 3 need the preview's camera control; state 2 asks the custom source; -1 or any
     * other value reports not ready.
     */
    public boolean isCameraReady() {
        if (state == 0 || state == 3) {
            return previewView != null && previewView.isCameraControlReady();
        } else if (state == 2) {
            return customSourceRecorder != null && customSourceRecorder.isReady();
        } else {
            return false;
        }
    }

    public void stopPreview() {
        if (previewView != null) previewView.stopPreview();
    }

    public int getCameraIndex() {
        return previewView != null ? previewView.getCameraIndex() : -1;
    }

    public boolean isCameraBusy() {
        return previewView != null && previewView.isShooting();
    }

    public boolean isTextureReady() {
        return textureCallBack != null && textureEnabled;
    }

    /**
     * Reads the live camera parameters; false when there is no preview or it returns no
     * parameters.
     */
    public boolean getAutoExposureLock() {
        Camera.Parameters p = previewView != null ? previewView.getCameraParameters() : null;
        return p != null && p.getAutoExposureLock();
    }

    public MusicFilterType getMusicFilter() {
        return musicFilter;
    }

    public boolean hasOsdBuilder() {
        return osdBuilder != null;
    }

    public int getCameraId() {
        return cameraId;
    }

    public IRecorderTextureCallBack getTextureCallBack() {
        return textureCallBack;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Detaches and releases the preview, frees core resources, clears music and recycles the
     * custom source; the custom source reference is kept, while reset also drops it.
     */
    public void release() {
        if (previewView != null) {
            // parentView is set whenever previewView exists, because the preview is only created
            // from attachToView after parentView is assigned.
            parentView.removeView(previewView);
            previewView.release();
            previewView = null;
        }
        RecorderCore.clearAllResource(false);

        if (musicManager != null) musicManager.clearMusic();
        if (customSourceRecorder != null) customSourceRecorder.recycle();
        state = -1;
    }

    /**
     * After clearing, ids from registerPathId start again at "111" because they derive from the
     * size of pathById.
     */
    public boolean clearPathCache() {
        this.pathById.clear();
        this.pathHashes.clear();
        return true;
    }

    public boolean clearMediaObjects() {
        return previewView != null && previewView.clearMediaObjects();
    }

    public boolean clearBlendEffects() {
        return previewView != null && previewView.clearBlendEffects();
    }

    public boolean clearParticleEffects() {
        return previewView != null && previewView.clearParticleEffects();
    }

    public List<String> getSupportedEffects() {
        return null;
    }

    public RecorderConfig getRecorderConfig() {
        return getEncoderConfig();
    }

    public IRecorderEncodeDataCallBack getEncodeDataCallBack() {
        return encodeDataCallBack;
    }

    /**
     * With a ready camera only a flag is set, which postRecordEnd later consumes; otherwise the
     * duration returns to zero and the preview is asked to pause its layers.
     */
    public void prepareRecord() {
        if (isCameraReady()) {
            pendingRecord = true;
        } else {
            durationMs = 0;
            if (previewView != null) previewView.requestPauseLayers();
        }
    }

    /**
     * Needs both a preview and its preview util; false if either is missing.
     */
    public boolean clearAEFragments(boolean forSwitchCamera) {
        return previewView != null && previewView.getPreviewUtil() != null
                && previewView.getPreviewUtil().getImageMedia().clearFragments();
    }

    public boolean clearFilterEffects() {
        return previewView != null && previewView.clearFilterEffects();
    }

    /**
     * Creates the music manager lazily and rebinds it to the current preview util on every call,
     * so music calls after a new preview attach to that preview; reset nulls the field, so the
     * next call builds a fresh one.
     */
    public MusicManager2 getPreviewController() {
        if (musicManager == null) {
            musicManager = new MusicManager2();
        }
        if (previewView != null) {
            RecorderPreviewUtil previewUtil = previewView.getPreviewUtil();
            musicManager.setPreviewUtil(previewUtil);
        }
        return musicManager;
    }

    public boolean clearMusic() {
        return getPreviewController().clearMusic();
    }

    public Watermark getWatermark() {
        return watermark;
    }

    public long getDurationMs() {
        return durationMs;
    }

    /**
     * The preview's current time in ms (0 without a preview).
     */
    public long getPlaybackTime() {
        // Both the preview and its preview util must exist to read a time.
        return previewView != null && previewView.getPreviewUtil() != null ? previewView.getPreviewUtil().getCurrentTime() : 0;
    }

    public boolean isBeautifyEnabled() {
        return getEncoderConfig().isEnableBeautify();
    }

    /**
     * Returns the singleton to state -1 and drops callbacks, sources, preview and parent view; any
     * exception during teardown is swallowed so the remaining fields may keep their values.
     */
    public void reset() {
        try {
            state = -1;
            // Drops queued record callbacks and status messages so none are delivered after the
            // reset.
            mainHandler.removeCallbacksAndMessages(null);
            musicManager = null;
            durationMs = 0;
            pendingRecord = false;
            filterPath = null;
            if (visualFilters != null) {
                visualFilters.clear();
            }
            zoom = 1F;
            previewCallBack = null;
            // Goes through setTextureCallBack so textureEnabled and displayFlag are cleared too
            // and pushed to the preview while it still exists.
            setTextureCallBack(null, false);
            infoCallBack = null;
            recordCallBack = null;

            if (customSourceRecorder != null) {
                customSourceRecorder.recycle();
                customSourceRecorder = null;
            }

            if (previewView != null) {
                // Clears work queued on the preview's own handler before releasing it.
                if (previewView.getHandler() != null)
                    previewView.getHandler().removeCallbacksAndMessages(null);
                previewView.release();
                previewView = null;
            }
            osdBuilder = null;
            if (parentView != null) {
                // Removes the preview view and any other children from the caller's container.
                parentView.removeAllViews();
                parentView = null;
            }
        } catch (Exception e) {
        }
    }

    public int getState() {
        return state;
    }

    public boolean isDisplayFlag() {
        return displayFlag;
    }

    public IRecorderPreivewCallBack getPreviewCallBack() {
        return previewCallBack;
    }

    public boolean isCameraOpened() {
        return previewView != null && previewView.isCameraOpened();
    }

    public int getCameraOrientation() {
        return previewView != null ? previewView.getCameraOrientation() : 0;
    }

    public String getFlashMode() {
        return previewView != null ? previewView.getCameraFlashMode() : null;
    }

    public boolean setAutoExposureLock(boolean lock) {
        return previewView != null && previewView.setCameraSetting(lock);
    }

    public boolean setAutoWhiteBalanceLock(boolean lock) {
        return previewView != null && previewView.setCameraLock(lock);
    }

    public boolean getAutoWhiteBalanceLock() {
        Camera.Parameters p = previewView != null ? previewView.getCameraParameters() : null;
        return p != null && p.getAutoWhiteBalanceLock();
    }

    public boolean isAutoExposureLockSupported() {
        if (previewView != null) {
            Camera.Parameters p = previewView.getCameraParameters();
            // False when the camera returns no parameters.
            return p != null ? p.isAutoExposureLockSupported() : false;
        }
        return false;
    }

    /**
     * Reads the stored setting, not the camera, so it works before a preview exists.
     */
    public int getExposureCompensation() {
        return getEncoderConfig().getExposureCompensation();
    }

    public boolean stopRecording() {
        // Camera path runs in state 0, or state 3 with a preview, and additionally requires
        // isCameraReady, which is false without a preview, so the preview call below only runs
        // when a preview exists.
        if (state == 0 || (state == 3 && previewView != null)) {
            if (isCameraReady()) {
                return previewView.stopRecording();
            }
        } else if (state == 2 && customSourceRecorder != null) {
            // In state 2 the custom source's result is returned.
            return customSourceRecorder.stopRecording();
        }
        return false;
    }

    /**
     * Returns -1 unless a preview exists, its camera control is ready and recording is paused;
     * otherwise passes on the preview's value.
     */
    public int continueRecord() {
        int orientation = -1;
        if (previewView != null && previewView.isCameraControlReady() && previewView.isPaused()) {
            orientation = previewView.continueRecord();
        }
        return orientation;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public MediaObject getMediaObject() {
        return previewView != null ? previewView.getMediaObject() : null;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isPaused() {
        return previewView != null && previewView.isPaused();
    }

    public int getMinExposureCompensation() {
        // Min and max return 0 when no preview or parameters are available.
        if (previewView != null && previewView.getCameraParameters() != null) {
            return previewView.getCameraParameters().getMinExposureCompensation();
        }
        return 0;
    }

    public int getMaxExposureCompensation() {
        if (previewView != null && previewView.getCameraParameters() != null) {
            return previewView.getCameraParameters().getMaxExposureCompensation();
        }
        return 0;
    }

    /**
     * -28 is returned whenever pausing cannot start: no preview, camera control not ready, or
     * already paused.
     */
    public int pauseRecord() {
        int result = -28;
        if (previewView != null && previewView.isCameraControlReady() && !previewView.isPaused()) {
            result = previewView.pauseRecord();
        }
        return result;
    }

    public boolean setDarkFlag(boolean darkFlag) {
        return previewView != null && previewView.setDarkFlag(darkFlag);
    }

    /**
     * The camera preview's recording; without a preview, the custom source's (state 2).
     */
    public boolean isRecordStarted() {
        return previewView != null ? previewView.isReady() : isEncoderBusy();
    }

    public void setPreviewCallBack(IRecorderPreivewCallBack previewCallBack) {
        this.previewCallBack = previewCallBack;
    }

    /**
     * Posts onRecordBegin to the main thread; nothing happens, not even the tick, when no record
     * callback is set.
     */
    public void postRecordBegin(final int code, final String msg) {
        if (recordCallBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getRecordCallBack(RecorderManager.this) != null) {
                        getRecordCallBack(RecorderManager.this).onRecordBegin(code, msg);
                    }
                }
            });

            // A code of 1 or more starts the preview's recording tick at once, before the posted
            // callback runs.
            if (code >= 1) {
                if (previewView != null) previewView.startRecordingTick();
            }
        }
    }

    /**
     * Posts onRecordEnd to the main thread when a record callback is set; the pending check below
     * runs in either case.
     */
    public void postRecordEnd(final int code, final String msg) {
        if (recordCallBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getRecordCallBack(RecorderManager.this) != null) {
                        getRecordCallBack(RecorderManager.this).onRecordEnd(code, msg);
                    }
                }
            });
        }

        // Consumes a request from prepareRecord; calling prepareRecord again sets the flag once
        // more if the camera is still ready, or zeroes the duration if it is not.
        if (pendingRecord) {
            pendingRecord = false;
            prepareRecord();
        }
    }

    /**
     * Stored even without a preview so notifyPreparedSurface can apply it later.
     */
    public void setFilterPath(String path) {
        this.filterPath = path;
        if (previewView != null) previewView.applyFilter(path);
    }

    /**
     * Kept in the encoder config and forwarded to the preview when one exists.
     */
    public void setBeautifyEnabled(boolean isBeautifyEnabled) {
        this.getEncoderConfig().setEnableBeautify(isBeautifyEnabled);
        if (previewView != null) previewView.setBeautyEnabled(isBeautifyEnabled);
    }

    public int isEncryptedVideo(String videoPath) {
        return Recorder.apiIsRDEncyptVideo(videoPath);
    }

    public void setOsdBuilder(OSDBuilder osdBuilder) {
        this.osdBuilder = osdBuilder;
    }

    /**
     * Without a preview only a custom source in state 2 receives the setting; otherwise the call
     * has no effect.
     */
    public void setMute(boolean mute) {
        if (previewView != null)
            previewView.setMute(mute);
        else if (state == 2 && customSourceRecorder != null)
            customSourceRecorder.setMute(mute);
    }

    /**
     * Accessor for the record callback, used by the main-thread handler and posted runnables.
     */
    public static IRecorderCallBack getRecordCallBack(RecorderManager manager) {
        return manager.recordCallBack;
    }

    /**
     * Calls the callback synchronously on the caller's thread, unlike postRecordBegin which posts
     * to the main thread.
     */
    public void notifyRecordBegin(int code, String msg) {
        if (recordCallBack != null) {
            recordCallBack.onRecordBegin(code, msg);
        }
    }

    public boolean setRecordingHint(boolean hint) {
        return previewView != null && previewView.setRecordingHint(hint);
    }

    public boolean setFlashEnabled(boolean enabled) {
        return previewView != null && previewView.setFlashEnabled(enabled);
    }

    /**
     * Only the value "none" in any letter case acts, by clearing the preview filter; every other
     * value is ignored.
     */
    public void setColorEffect(String flashMode) {
        if (previewView != null && "none".equalsIgnoreCase(flashMode)) {
            previewView.applyFilter((String) null);
        }
    }

    public boolean setFlashMode(String flashMode) {
        return previewView != null && previewView.setFlashMode(flashMode);
    }

    public List<String> getSupportedWhiteBalance() {
        Camera.Parameters p = previewView != null ? previewView.getCameraParameters() : null;
        return p != null ? p.getSupportedWhiteBalance() : null;
    }

    public String getWhiteBalance() {
        return getEncoderConfig().getWhiteBalance();
    }

    /**
     * Kept in the config (applied when the camera opens) and set on the open camera when it
     * supports it; true only then.
     */
    public boolean setWhiteBalance(String value) {
        getEncoderConfig().setWhiteBalance(value);
        Camera.Parameters p = previewView != null ? previewView.getCameraParameters() : null;
        // The parameters are non-null only when a preview exists, so the preview used on the next
        // lines is never null here.
        if (p == null || !CameraUtils2.contains(value, p.getSupportedWhiteBalance())) {
            return false;
        }
        p.setWhiteBalance(value);
        previewView.getCamera().setParameters(p);
        return true;
    }

    public boolean isMute() {
        return previewView != null && previewView.getRecorder() != null && previewView.getRecorder().isMirrored();
    }

    public void setFilterValue(float value) {
        if (previewView != null) previewView.setBeautyLevel(value);
    }

    /**
     * Reads the default value of the beauty frame's config; 0 when the preview, the util or the
     * config is missing.
     */
    public float getFilterValue() {
        RecorderPreviewUtil util = previewView != null ? previewView.getPreviewUtil() : null;
        VisualFilterConfig filter = util != null ? util.getBeautyFrame().getParams().getConfig() : null;
        return filter != null ? filter.getDefaultValue() : 0;
    }

    public boolean isFlashModeSupported(String flashMode) {
        return previewView != null && previewView.isFlashModeSupported(flashMode);
    }

    /**
     * Checks the registered paths by value, then finds the id through pathHashes by hash code and
     * removes both entries.
     */
    public boolean removePath(String path) {
        if (!TextUtils.isEmpty(path) && this.pathById.containsValue(path)) {
            String idStr = pathHashes.get(path.hashCode());
            pathById.remove(idStr);
            if (idStr != null && !TextUtils.isEmpty(idStr)) pathHashes.remove(path.hashCode());
            return true;
        }
        return false;
    }

    /**
     * Pair of ints with value equality so it can serve as a map key.
     */
    public static class IntPair {
        public int first;
        public int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof IntPair))
                return false;
            IntPair p = (IntPair) o;
            return p.first == this.first && p.second == this.second;
        }

        @Override
        public int hashCode() {
            // Example: first 2 and second 3 give 2 * 32713 + 3 = 65429.
            return first * 32713 + second;
        }
    }

    public void notifyPrepared(int code, String msg) {
        notifyPreparedSurface(code, msg, null);
    }

    /**
     * Storage paths are set first and a failure there returns false before anything else starts;
     * the native initializers run before authorization, whose result is returned.
     */
    public boolean init(Context context, String appKey, String appSecret, String path, String other, boolean isRecorder) {
        try {
            StoragePaths.init(context, new File(path));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
        // Keeps the application context so the singleton does not hold the caller's context.
        this.context = context.getApplicationContext();
        CoreUtils.init(this.context);
        CpuInfoReader.readCpuAllInfo();

        // When isRecorder is true both extra native loads are skipped.
        if (CoreUtils.hasJellyBean() && !isRecorder)
            NativeLibraryLoader.load(context, null);

        if (CoreUtils.hasKitKat() && !isRecorder)
            ExImageReader.native_init();

        RecorderPreviewUtil.native_init();
        Recorder.native_init();
        RecordMediaPlayer.native_init();
        // other is passed as the auth code for initAuth.
        return initAuth(appKey, appSecret, other);
    }

    public void notifyCameraEvent(final int code, final String msg) {
        if (recordCallBack != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getRecordCallBack(RecorderManager.this) != null)
                        getRecordCallBack(RecorderManager.this).onCamera(code, msg);
                }
            });
        }
    }

    /**
     * The id is stored even when false is returned because neither a preview nor a state-2 custom
     * source exists.
     */
    public boolean setCameraId(int id) {
        this.cameraId = id;
        if (previewView != null) {
            previewView.syncRecorderConfig();
            return true;
        } else if (state == 2 && customSourceRecorder != null) {
            customSourceRecorder.applyConfig();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Seconds to milliseconds with truncation: 2.5 gives 2500, while 0.0004 gives 0 and leads to
     * prepareRecord instead of a refresh.
     */
    public RecorderManager setDuration(float duration) {
        this.durationMs = (long) (duration * 1000);
        if (this.durationMs == 0) {
            prepareRecord();
        } else {
            if (previewView != null) previewView.requestRefresh();
        }
        return this;
    }

    /**
     * Rebinds the music manager to the preview's recorder; startRecording calls this right before
     * starting so the recorder is current.
     */
    public void setAudioEnabled(boolean isAudioEnabled) {
        this.audioEnabled = isAudioEnabled;
        if (previewView != null) {
            getPreviewController().setRecorder(previewView.getRecorder());
        }
    }

    public int encryptVideo(String videoPath) {
        return Recorder.apiRDVideoEncypt(videoPath);
    }

    public void postScreenShot(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getRecordCallBack(RecorderManager.this) != null && getRecordCallBack(RecorderManager.this) instanceof IRecorderCallBackShot) {
                    ((IRecorderCallBackShot) getRecordCallBack(RecorderManager.this)).onScreenShot(code, msg);
                }
            }
        });
    }

    public boolean setVolume(int volume) {
        // Example: 1500 becomes 1000 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(volume, 1000));
        if (previewView != null) {
            previewView.syncVolume();
            return true;
        } else if (state == 2 && customSourceRecorder != null) {
            customSourceRecorder.syncVolume();
            return true;
        }
        return false;
    }

    /**
     * The value is stored for later use; with a preview the result of applying it to the live
     * camera is returned, and without one the result is true.
     */
    public boolean setExposureCompensation(int value) {
        getEncoderConfig().setExposureCompensation(value);
        if (previewView != null) {
            return CameraUtils2.setExposureCompensation(previewView.getCamera(), value);
        }
        return true;
    }

    public boolean removeBlendEffect(BlendEffectObject effect) {
        if (previewView != null) {
            return previewView.removeBlendEffect(effect);
        }
        return false;
    }

    public boolean removeParticleEffect(Particle particle) {
        if (previewView != null) {
            return previewView.removeParticleEffect(particle);
        }
        return false;
    }

    public boolean removeFilterEffect(EffectInfo filter) {
        if (previewView != null)
            return previewView.removeFilterEffect(filter);
        else
            return false;
    }

    public boolean removeMusic(Music music) {
        return getPreviewController().removeMusic(music);
    }

    public void setDebug(boolean debug) {
        debugEnabled = debug;
        LogUtil.enableDebug(debug);
    }

    /**
     * Clears the container, then creates a preview only if the camera permission is granted; the
     * state is set either way, so state 0 or 3 can exist without a preview, which is why most
     * calls check previewView.
     */
    public void attachToView(ViewGroup root, boolean isGL, IRecorderCallBack callBack) {
        if (root == null)
            throw new NullPointerException("Invalid parent.");

        this.recordCallBack = callBack;
        this.parentView = root;
        root.removeAllViews();

        // The container's current size is passed; before layout Android reports 0 for both.
        requestCameraPermission(root.getContext(), new int[]{parentView.getWidth(), parentView.getHeight()}, isGL);
        if (previewView != null)
            parentView.addView(previewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The callback's type decides between state 3 and 0.
        if (callBack instanceof IRecorderExtSourceCallBack)
            state = 3;
        else
            state = 0;

    }

    /**
     * The runnable is queued through the preview's queueEvent; false and not run when no preview
     * exists.
     */
    public boolean post(Runnable runnable) {
        if (previewView != null) {
            previewView.queueEvent(runnable);
            return true;
        }
        return false;
    }

    public void notifyInfo(int code, int arg, Object object) {
        if (infoCallBack != null) infoCallBack.onInfo(code, arg, object);
    }

    public void setDisplayOrientation(int displayOrientation) {
        if (previewView != null) previewView.setOrientation(displayOrientation);
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty beauty) {
        if (previewView != null) previewView.setSkinBeauty(beauty);
    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment adj) {
        if (previewView != null) previewView.setFaceAdjustment(adj);
    }

    public void setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra adjExtra) {
        if (previewView != null) previewView.setFaceAdjustmentExtra(adjExtra);
    }

    public void setZoomHandler(ICameraZoomHandler handler) {
        if (previewView != null) previewView.setZoomHandler(handler);
    }

    public boolean applyFilter(String path) {
        if (previewView != null) {
            previewView.applyFilter(path);
            return true;
        }
        return false;
    }

    public void setZoom(float zoom) {
        // Example: 1.5 becomes 1 and -0.2 becomes 0.
        this.zoom = Math.max(0, Math.min(zoom, 1));
        if (previewView != null) previewView.setZoom(this.zoom);
    }

    public void setVisualFilter(VisualFilterConfig visualFilter) {
        // Clearing the path makes notifyPreparedSurface apply a null path rather than an older one
        // over this config.
        filterPath = null;
        if (previewView != null) previewView.setFilterConfig(visualFilter);
    }

    public void setVisualFilters(List<VisualFilterConfig> visualFilters) {
        this.visualFilters = visualFilters;
        if (previewView != null) previewView.setFilterConfigs(visualFilters);
    }

    public void setFilterLevel(final int addtype, final int pointtype, final double percent) {
        if (previewView != null) previewView.setFilterLevel(addtype, pointtype, percent);
    }

    @TargetApi(23)
    private void requestCameraPermission(Context context, int[] areas, boolean isGl) {
        // 0 is Android's granted result; on denial the callback gets -101 and no new preview is
        // created.
        if (MiscUtils.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
            String s = "Request permission " + "android.permission.CAMERA";

            if (recordCallBack != null) {
                recordCallBack.onPermissionFailed(-101, s);
            }
        } else {
            previewView = new RecorderPreviewView(context, areas, isGl);
        }
        // Pushes the stored texture flags into the new preview, or only keeps them when none was
        // created.
        setTextureEnabled(textureEnabled, displayFlag);
    }

    private boolean initAuth(String appkey, String appsecret, String authcode) {
        // Only an empty app key fails here; the secret is passed on unchecked.
        if (TextUtils.isEmpty(appkey)) {
            Log.e("RecorderCore", "appkey or appSecret is null");
            return false;
        }
        // When a non-empty auth code is given and the main authorization is already set up, only
        // the extra code is registered; otherwise a full init runs.
        if (!TextUtils.isEmpty(authcode) && AlvaZaAuth.isMainIsInited()) {
            AlvaZaAuth.initOther(authcode);
        } else
            AlvaZaAuth.init(context, appkey, appsecret, authcode);

        return true;
    }

    /**
     * Tries the editor base first and the PE base only if that is not 0; 0 gives true, 1 and -1
     * log and give false, and any other value gives true.
     */
    public static boolean checkAuth() {
        int authState = AlvaZaAuth.enableEditorBase();
        if (authState != 0)
            authState = AlvaZaAuth.enablePEBase();

        if (authState == 0)
            return true;
        if (authState == 1) {
            Log.e("RecorderCore", "This feature has expired, please contact us!");
            return false;
        }
        if (authState == -1) {
            Log.e("RecorderCore", "This feature is not yet available!");
            return false;
        }
        return true;
    }

    /**
     * The preview is reinitialized so the new watermark is drawn; without a preview it is only
     * stored.
     */
    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
        if (this.previewView != null) {
            previewView.initPreview();
        }
    }

    public void applyConfig(RecorderConfig config) {
        if (config != null) {
            getEncoderConfig().applyChange(config);
            // Caps the frame rate at 30, so a request of 60 becomes 30 and 24 stays 24.
            getEncoderConfig().setVideoFrameRate(Math.min(30, config.getVideoFrameRate()));

            int width = config.getVideoWidth();
            int height = config.getVideoHeight();
            VideoConfig2 videoConfig2 = getEncoderConfig().getVideoConfiguration();
            // From JELLY_BEAN_MR2 the output size is the requested one and the preview size
            // depends on shape: 1280x960 for square sizes, otherwise 1280x720 on KitKat and later
            // or 640x480 before.
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                if (height != width) {
                    if (CoreUtils.hasKitKat()) {
                        videoConfig2.setPreviewSize(1280, 720);
                    } else
                        videoConfig2.setPreviewSize(640, 480);
                } else {
                    videoConfig2.setPreviewSize(1280, 960);
                }
                videoConfig2.setSize(width, height);
            } else {
                videoConfig2.setPreviewSize(1280, 960);
                videoConfig2.setSize(videoConfig2.getPreviewWidth(), videoConfig2.getPreviewHeight());
            }

            // Hardware encoding is turned off when the key-frame time is 0 and the device lacks
            // all-key-frame support; otherwise it needs JELLY_BEAN_MR2 and the requested flag.
            if (videoConfig.getKeyFrameTime() == 0 && !DeviceSupportUtils.checkSupportAllKeyFrame()) {
                videoConfig.setEnableHW(false);
            } else {
                videoConfig.setEnableHW(CoreUtils.hasJELLY_BEAN_MR2() && config.isEnableHW());
            }
        }
    }

    /**
     * Posted to the main thread like the other record callbacks; nothing happens without a record
     * callback.
     */
    public void notifyRecordFailed(int code, final String msg) {
        if (recordCallBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getRecordCallBack(RecorderManager.this) != null) {
                        getRecordCallBack(RecorderManager.this).onRecordFailed(code, msg);
                    }
                }
            });
        }
    }

    public void setEncodeDataCallBack(IRecorderEncodeDataCallBack encodeDataCallBack) {
        //二次编码的默认使用软编码
        getEncoderConfig().setEnableHW(false);
        this.encodeDataCallBack = encodeDataCallBack;
        // Starts a recording right away with this fixed path string, an empty delete path and
        // speed 1.
        startRecording("PATH_FUN_MIXAUDIO", "", 1);
    }

    public void startRecording(String path, String delOrigPath, double speed) {
        // Speed is clamped to 0.1..10: 20 becomes 10 and 0.05 becomes 0.1.
        speed = Math.max(0.1, Math.min(10, speed));
        if (state == 0 || (state == 3 && previewView != null)) {
            try {
                // An empty string replaces null for the camera path.
                if (delOrigPath == null) delOrigPath = "";
                setAudioEnabled(audioEnabled);
                previewView.startRecord(path, delOrigPath, speed);
            } catch (RecorderErrorException e) {
                // Recorder errors reach the callback through notifyRecordFailed as well as the
                // file log; any other exception is only logged.
                notifyRecordFailed(e.getErrorCode(), e.getMessage());
                FileLogger.log(e);
            } catch (Exception e) {
                FileLogger.log(e);
            }
        } else if (state == 2 && customSourceRecorder != null) {
            try {
                // In state 2 the parameters go to the custom source; only its recorder errors are
                // reported.
                customSourceRecorder.setParam(path, delOrigPath, speed);
            } catch (RecorderErrorException e) {
                notifyRecordFailed(e.getErrorCode(), e.getMessage());
            }
        }
    }

    public void focusAt(int x, int y, AutoFocusCallback autoFocusCallback,boolean isTouchAt) {
        if (previewView != null) {
            // The first argument is always false for calls from here.
            previewView.focusAt(false, x, y, autoFocusCallback,isTouchAt);
        }
    }

    public boolean shotPicture(boolean originFrame,
                               final String path, String originalPath,
                               int width, int height, int quality,
                               final Callback callback) {
        // Needs a preview and at least one non-empty target path, and refuses while a shot is in
        // progress.
        if (previewView != null) {
            if (TextUtils.isEmpty(path) && TextUtils.isEmpty(originalPath)) {
                Log.e("RecorderCore", "shotPicture: path is null && originalPath is null");
                return false;
            }
            if (previewView.isShooting()) return false;
            // Quality is clamped to 20..100: 5 becomes 20 and 150 becomes 100.
            quality = Math.min(100, Math.max(20, quality));
            return previewView.shotPicture(originFrame, path, originalPath, width, height, quality, callback);
        }
        return false;
    }

    public boolean shotPicture(boolean originFrame, final ShotPictureCallBack pictureCallBack) {

        // Both a preview and a callback are required; a busy preview reports -7 through the
        // callback synchronously and returns false.
        if (previewView != null && pictureCallBack != null) {
            if (previewView.isShooting()) {
                pictureCallBack.onShotFailed(-7, "shooting...");
                return false;
            }
            previewView.shotPicture(originFrame, pictureCallBack);
            return true;
        }
        return false;
    }

    /**
     * Reapplies the stored filter path, zoom and visual filters first, so settings made before the
     * preview existed take effect, then posts onPrepared, passing the surface only to an
     * IRecorderExtSourceCallBack.
     */
    public void notifyPreparedSurface(final int code, final String msg, final SurfaceTexture surface) {
        setFilterPath(filterPath);
        setZoom(zoom);
        setVisualFilters(visualFilters);
        if (recordCallBack != null) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getRecordCallBack(RecorderManager.this) != null) {
                            if (getRecordCallBack(RecorderManager.this) instanceof IRecorderExtSourceCallBack) {
                                ((IRecorderExtSourceCallBack) getRecordCallBack(RecorderManager.this)).onPrepared(code, msg, surface);
                            } else {
                                getRecordCallBack(RecorderManager.this).onPrepared(code, msg);
                            }
                        }
                    }
                });
            }
        }
    }

    public void notifyStatus(int status, int duration) {
        // Sends message what 1, which mainHandler turns into onGetRecordStatus on the main thread.
        mainHandler.obtainMessage(1, status, duration).sendToTarget();
    }

    /**
     * This and setExtraDrawFrameListener drive the same textureEnabled flag, so whichever is
     * called last decides it.
     */
    public void setTextureCallBack(IRecorderTextureCallBack textureCallBack, boolean displayFlag) {
        this.textureCallBack = textureCallBack;
        setTextureEnabled(textureCallBack != null, displayFlag);
    }

    public void setExtraDrawFrameListener(ExtraDrawFrameListener l, boolean displayFlag) {
        extraDrawFrameListener = l;
        setTextureEnabled(extraDrawFrameListener != null, displayFlag);
    }

    /**
     * Stores the flags and forwards them when a preview exists; requestCameraPermission forwards
     * them to a preview created later.
     */
    private void setTextureEnabled(boolean enabled, boolean displayFlag) {
        this.textureEnabled = enabled;
        this.displayFlag = displayFlag;
        if (previewView != null) previewView.setPreviewFlags(enabled, displayFlag);
    }

    /**
     * The record callback is replaced first in every case. A custom source is built only from
     * state -1 or 2, recycling any previous one; in camera states onPrepared gets -202 and null is
     * returned.
     */
    public IRecorderSourceCustom createCustomSource(Context context, VirtualVideoView videoView, IRecorderCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
        if (state == -1 || state == 2) {
            state = 2;
            if (customSourceRecorder != null) customSourceRecorder.recycle();
            customSourceRecorder = new CustomSourceRecorder(videoView);
            return customSourceRecorder;
        }
        notifyPrepared(-202, "Camera source prepared.");
        return null;
    }

    public boolean prepareCustomSource(VirtualVideoView videoView, IRecorderCallBack callback) {
        // False for a null view or when createCustomSource refuses because a camera state is
        // active.
        return videoView != null && createCustomSource(videoView.getContext(), videoView, callback) != null;
    }

    public void setMusicFilter(MusicFilterType musicFilter) {
        this.musicFilter = musicFilter;
        if (previewView != null) {
            previewView.syncRecorderConfig();
        } else if (state == 2 && customSourceRecorder != null) {
            customSourceRecorder.applyConfig();
        }
    }

    /**
     * Returns the cached id when the path's hash is known. Otherwise the asset or file is opened,
     * a missing, unreadable or empty source gives null, and a new id is 111 plus the number of
     * registered paths: the first path gets "111", the second "112".
     */
    public String registerPathId(Context context, String path) {
        InputStream inputStream = null;
        String pathId = null;

        try {
            if (TextUtils.isEmpty(path)) return null;
            if (!TextUtils.isEmpty(pathHashes.get(path.hashCode()))) {
                return pathHashes.get(path.hashCode());
            }

            if (path.startsWith("asset://") && context != null) {
                String assetPath;
                if (path.startsWith("asset:///")) assetPath = path.replace("asset:///", "");
                else assetPath = path.replace("asset://", "");
                inputStream = context.getAssets().open(assetPath);
            } else {
                inputStream = new FileInputStream(path);
            }
            // A stream reporting 0 available bytes counts as empty and is not registered.
            if (inputStream.available() <= 0)
                return null;

            pathId = String.valueOf(111 + pathById.size());
            pathById.put(pathId, path);
            pathHashes.put(path.hashCode(), pathId);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every exit path, including the early returns above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return pathId;
    }

    public RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo fragment, final RecorderAEFragmentCtrl.Parameters parameters) {
        return previewView != null ? previewView.addAEFragment(fragment, parameters) : null;
    }

    public boolean removeAEFragment(final AEFragmentInfo fragment) {
        return previewView != null && previewView.removeAEFragment(fragment);
    }

    public RecorderMediaObjectCtrl addMediaObject(MediaObject mediaObject, boolean autoFit) {
        return previewView != null ? previewView.addMediaObject(mediaObject, autoFit) : null;
    }

    public boolean removeMediaObject(MediaObject mediaObject) {
        return previewView != null && previewView.removeMediaObject(mediaObject);
    }

    public RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject effect) {
        return previewView != null ? previewView.addBlendEffect(effect) : null;
    }

    public RecorderParticleEffectCtrl addParticleEffect(Particle particle) {
        return previewView != null ? previewView.addParticle(particle) : null;
    }

    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo effect) {
        // Effects are always added with 0 as the second argument.
        return previewView != null ? previewView.addEffect(effect, 0) : null;
    }

    public boolean addMusic(Music music) {
        return getPreviewController().addMusic(music);
    }

}
