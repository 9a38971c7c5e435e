/*
 * Drives the camera preview and record composition. An ordered list of Frame layers is mirrored
 * into previewFrames, an array of their internal MediaObject2 objects, and rebuilt whenever layers
 * are added or removed. On each updateFrame it throttles to the encoder frame rate and picks a
 * timeline time, either simulated or from the recorder duration. It then advances the effect
 * managers, draws the image overlay into the root render node and hands the frames to native
 * preview. During real recording it also passes them, with a watermark image in front when a
 * watermark id is set, to Recorder.setRecordFrames. Native features 5 and 6 bracket each frame
 * update.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.RenderNode;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.SurfaceSource;
import com.alvaza.internal.editor.modal.FilterParams;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MediaObject2;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.Frame;
import com.alvaza.recorder.modal.FrameGroup;
import com.alvaza.recorder.modal.ImageMedia;
import com.alvaza.recorder.modal.VideoConfig2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecorderPreviewUtil {

    // Set and read by the native layer.
    private long m_lNativeContext;
    private final RenderNode rootNode;
    private final Recorder recorder;
    private final BlendEffectManager blendLayer;
    private final FilterEffectManager previewLayer;
    private final ParticleEffectManager filterLayer;
    private final MediaObjectManager breakLayer;
    /**
     * Rebuilt by addLayer and removeLayer in list order; updateFrame sends it to native and to the
     * recorder.
     */
    private MediaObject2[] previewFrames;
    private final FrameGroup recordLayer;
    private final Frame.BeautyFrame beautyFrame;
    private final ImageMedia imageMedia;
    private final Handler handler;

    /**
     * The last time in milliseconds that updateFrame published to the layers.
     */
    private long currentTime;

    public BlendEffectManager getBlendLayer() {
        return blendLayer;
    }

    /**
     * Resets startTimeNanos so the frame clock restarts at the next updateFrame. Returns null when
     * native does not give a SurfaceSource for the beauty frame.
     */
    public SurfaceTexture getPreviewTexture() {
        startTimeNanos = 0L;
        Object result = queryLayer(beautyFrame);
        if (result instanceof SurfaceSource) {
            return ((SurfaceSource) result).getSurfaceTexture();
        }
        return null;
    }

    public FilterEffectManager getPreviewLayer() {
        return previewLayer;
    }

    public ParticleEffectManager getFilterLayer() {
        return filterLayer;
    }

    /**
     * The cached watermark array and the preview array and id it was built from.
     */
    private MediaObject2[] framesWithWatermark;
    private MediaObject2[] watermarkSourceFrames;
    private int watermarkSourceId;
    private Frame watermarkLayer;

    /**
     * Zero means no watermark image is put in front of the recorded frames.
     */
    private int watermarkId;

    public long getCurrentTime() {
        return currentTime;
    }

    private boolean simulating;

    /**
     * Follows the simulating flag in simulate mode; otherwise it follows the recorder's recording
     * state.
     */
    public boolean isActive() {
        if (videoConfig().isEnableSimulateRecord()) {
            return simulating;
        } else {
            return null != recorder && recorder.isRecording();
        }
    }

    public MediaObjectManager getBreakLayer() {
        return breakLayer;
    }

    public void clearRecordFrames() {
        recordLayer.clear();
    }

    private int lastFrameNumber;
    private long startTimeNanos;

    /**
     * The frame number is round(ms / 1000 × fps); at 30 fps, 100 ms gives 3 and 110 ms gives 3
     * again, so the second call returns early. The timeMs > 0 test lets the very first call at 0
     * ms through, even though lastFrameNumber starts at 0.
     */
    public void updateFrame() {

        if (0 == startTimeNanos) {
            startTimeNanos = SystemClock.elapsedRealtimeNanos();
        }

        long timeNanos = SystemClock.elapsedRealtimeNanos() - startTimeNanos;
        long timeMs = timeNanos / 1000000;

        double currentFrameNumber = Math.round(timeMs / 1000.0
                * RecorderManager.getInstance()
                        .getEncoderConfig()
                        .getVideoFrameRate());

        // Check duplicate frame or drop too fast frame;
        if (currentFrameNumber <= lastFrameNumber && timeMs > 0) {
            return;
        }
        lastFrameNumber = (int) currentFrameNumber;

        // computeTime has side effects (simulation sampling and status notification), so it runs
        // only while active.
        long mappedTime = isActive() ? computeTime(timeMs) : -1;
        try {
            // Opens the per-frame native bracket; the finally block sends feature 6 even if a step
            // throws.
            native_applyFeature(5, 0, 0, null);
            currentTime = isActive() ? mappedTime : timeMs;
            // The image overlay is shown only when drawPreview actually drew fragments.
            imageMedia.setVisible(drawPreview(currentTime));
            previewLayer.onTimeChanged(currentTime);
            blendLayer.updateTime(currentTime);
            breakLayer.updateTime(currentTime);
            filterLayer.updateTime(currentTime);
            RecorderManager.getInstance().getPreviewController().onTimeChanged(currentTime);
            // Native preview expects microseconds.
            native_setPreviewFrames(previewFrames, currentTime * 1000);
            if (!videoConfig().isEnableSimulateRecord() && null != recorder) {
                if (0 == watermarkId) {
                    // The recorder gets nanoseconds elapsed since startTimeNanos, not the mapped
                    // timeline time.
                    recorder.setRecordFrames(previewFrames, timeNanos);
                } else {
                    // The array is rebuilt only when the preview frames or the watermark id
                    // change. Otherwise the cached array is reused as is.
                    if (null == framesWithWatermark
                            || watermarkSourceFrames != previewFrames
                            || watermarkSourceId != watermarkId) {
                        watermarkSourceFrames = previewFrames;
                        watermarkSourceId = watermarkId;
                        // The watermark takes index 0 and the preview frames shift up by one;
                        // three preview frames give an array of four.
                        framesWithWatermark = new MediaObject2[(previewFrames.length + 1)];
                        System.arraycopy(previewFrames, 0, framesWithWatermark, 1,
                                previewFrames.length);
                        // The id is packed into four bytes, and the rect spans the full preview
                        // size.
                        VisualM io = new ImageObject(1004,
                                intToBytes(watermarkId), 1, 1);
                        io.setRect(
                                new Rect(0, 0, videoConfig().getPreviewWidth(),
                                        videoConfig().getPreviewHeight()));
                        framesWithWatermark[0] = io;
                    }
                    recorder.setRecordFrames(framesWithWatermark, timeNanos);

                }
            }
        } finally {
            native_applyFeature(6, 0, 0, null);
        }
    }

    /**
     * Little-endian packing: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    private byte[] intToBytes(int value) {
        return new byte[] {
                (byte) (value & 0xFF), (byte) (value >> 8 & 0xFF), (byte) (value >> 16 & 0xFF),
                (byte) (value >> 24 & 0xFF)
        };
    }

    /**
     * Resolves the weak reference but acts on no event and always returns null.
     */
    private static Object postEventFromNative(Object selfRef, int msgType, int arg1, int arg2,
            Object object) {
        RecorderPreviewUtil self = (RecorderPreviewUtil) ((WeakReference) selfRef).get();
        return null;
    }

    /**
     * Layer order is built here: imageMedia is appended first because it is not yet in the list,
     * then beautyFrame and recordLayer are each inserted before it, giving [beauty, record,
     * image]. Native setup follows after the root node exists.
     */
    public RecorderPreviewUtil(Context context, SurfaceRenderer surfaceRenderer, Recorder recorder,
            Handler handler) {
        this.watermarkId = 0;
        this.lastSampleTime = 0;
        this.sampleCount = 0;
        this.speed = 1.0;
        this.orientation = Integer.MAX_VALUE;
        this.watermarkId = 0;
        this.handler = handler;
        layers = new ArrayList<>();
        blendLayer = new BlendEffectManager(this);
        previewLayer = new FilterEffectManager(this);
        breakLayer = new MediaObjectManager(this);
        filterLayer = new ParticleEffectManager(this);
        imageMedia = Frame.createMedia(0, 0, this);
        addBeforeImageLayer(imageMedia);
        imageMedia.setVisible(false);
        this.beautyFrame = Frame.BeautyFrame.createBeauty(videoConfig()
                .getVideoConfiguration()
                .getPreviewWidth(), videoConfig()
                        .getVideoConfiguration()
                        .getPreviewHeight(),
                this);
        recordLayer = FrameGroup.create(this, new Frame[] {
                this.beautyFrame
        });
        addBeforeImageLayer(beautyFrame);
        addBeforeImageLayer(recordLayer);
        rootNode = RenderNode.createRootNode();
        native_setup(new WeakReference<>(this), surfaceRenderer);

        this.recorder = recorder;

    }

    public Frame.BeautyFrame getBeautyFrame() {
        return beautyFrame;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Passes false as the first argument to every manager, the image media and the preview
     * controller; setLayersActive passes true.
     */
    public void disableLayers() {
        previewLayer.onStateChanged(false, true);
        blendLayer.setPaused(false, true);
        filterLayer.setPaused(false, true);
        breakLayer.setPaused(false, true);
        imageMedia.onStateChanged(false, true);
        RecorderManager.getInstance().getPreviewController().onStateChanged(false, true);
    }

    public ImageMedia getImageMedia() {
        return imageMedia;
    }

    public RecorderVideoConfig videoConfig() {
        return RecorderManager.getInstance().getEncoderConfig();
    }

    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    private final List<Frame> layers;

    /**
     * Idle means no particle effects and no break or blend resources.
     */
    public boolean isIdle() {
        return !filterLayer.hasEffects() && !breakLayer.hasResources() && !blendLayer.hasResources();
    }

    public void pauseLayers() {
        filterLayer.resetAll();
        blendLayer.stopAll();
        previewLayer.resetAll();
        imageMedia.reset();
        breakLayer.stopAll();
        RecorderManager.getInstance().getPreviewController().resetState();
    }

    /**
     * The colour the recorder fills borders with (its record mode value, as the custom source
     * passes its clear colour).
     */
    public void setBorderColor(int color) {
        // Does nothing without a recorder.
        if (recorder != null) {
            recorder.setRecordMode(color);
        }
    }

    public void setWatermarkId(int wid) {
        watermarkId = wid;
    }

    public synchronized void addBeforeImageLayer(Frame frame) {
        // Type 1 inserts before imageMedia when it is present, otherwise it appends as addLayer
        // decides.
        addLayer(frame, 1);
    }

    /**
     * The native context is zeroed after release, so native_release runs at most once; every layer
     * is then released and the list cleared.
     */
    public void release() {
        if (null != rootNode) {
            rootNode.destroy();
        }
        if (0 != m_lNativeContext) {
            native_release();
            m_lNativeContext = 0;
        }
        for (Frame frame : layers) {
            frame.release();
        }
        layers.clear();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * A simulateStart of -1 means the simulated clock is not anchored yet.
     */
    private long lastSampleTime = 0, simulateStart = -1;
    private int sampleCount = 0, fpsSample;

    /**
     * In simulate mode the first active call anchors the start. Frames are counted per whole
     * second, and the result is the elapsed time divided by speed; with start 2000, now 5000 and
     * speed 2.0, that gives 1500. The fps sample is capped at the encoder frame rate and reported
     * with the result. Otherwise the time is the manager duration plus the recorder's last status
     * value, or 0 without a recorder.
     */
    private long computeTime(long timeMs) {
        if (videoConfig().isEnableSimulateRecord()) {
            if (isActive() && -1 == simulateStart) {
                // Start
                simulateStart = timeMs;
                sampleCount = 0;
                lastSampleTime = 0;
            }
            // Integer seconds: 999 ms since the last sample gives 0 and keeps counting.
            long sampleDiff = (int) ((timeMs - lastSampleTime) / 1000);
            if (sampleDiff >= 1) {
                lastSampleTime = timeMs;
                fpsSample = sampleCount;
                sampleCount = 0;
            } else {
                sampleCount++;
            }
            long result = (long) ((timeMs - simulateStart) / speed);
            if (fpsSample > 0) {
                fpsSample = Math.min(fpsSample, RecorderManager.getInstance()
                        .getEncoderConfig()
                        .getVideoFrameRate());
                RecorderManager.getInstance().notifyStatus((int) result, fpsSample);
            }
            return result;
        }
        if (null != recorder) {
            return RecorderManager.getInstance().getDurationMs() + recorder.getStatus();
        }
        return 0;
    }

    /**
     * Turning simulation off clears the anchor, so the next start re-anchors at its own time.
     */
    public void setSimulating(boolean simulate) {
        if (simulate) {
            simulating = true;
        } else {
            simulating = false;
            simulateStart = -1;
        }
    }

    /**
     * Feature 1 with action 1; success means native returned null.
     */
    public boolean attachLayer(Frame layer) {
        return native_applyFeature(1, 1, 0,
                layer.getInternal()) == null;
    }

    /**
     * A new previewFrames array also makes updateFrame rebuild the watermark cache, because the
     * reference differs.
     */
    public synchronized void removeLayer(Frame layer) {
        layers.remove(layer);
        previewFrames = new MediaObject2[layers.size()];
        for (int i = 0; i < layers.size(); i++) {
            previewFrames[i] = layers.get(i).getInternal();
        }
    }

    /**
     * Native gets the encoder video width and height, not the arguments, together with the root
     * node; the arguments only size the image media. All editor filters are then sent serialised
     * as feature 4, unless the list is empty.
     */
    public void setPreviewSize(int width, int height) {
        VideoConfig2 vc = RecorderManager.getInstance().getEncoderConfig().getVideoConfiguration();
        native_applyFeature(2, vc.getWidth(),
                vc.getHeight(), rootNode);
        imageMedia.setDimensions(width, height);
        List<FilterParams> paramList = EnhanceVideoEditor.getFilters();
        if (paramList.size() > 0) {
            byte[][] filterDatas = new byte[paramList.size()][];
            int index = 0;
            for (FilterParams param : paramList) {
                filterDatas[index] = param.toByteArray();
                index++;
            }
            native_applyFeature(4, 0, 0, filterDatas);
        }
    }

    public void setLayersActive(boolean active) {
        previewLayer.onStateChanged(true, active);
        blendLayer.setPaused(true, active);
        filterLayer.setPaused(true, active);
        breakLayer.setPaused(true, active);
        imageMedia.onStateChanged(true, active);
        RecorderManager.getInstance().getPreviewController().onStateChanged(true, active);
    }

    public void setLayerScale(Frame frame) {
        // Progress is scaled by 10000, so 0.5 becomes 5000.
        native_applyFeature(3, (int) (10000 * frame.getProgress()), 0,
                frame.getInternal());
    }

    /**
     * Only the particle, blend and break managers and the preview controller get the speed; the
     * filter manager and the image media do not.
     */
    private void applySpeed(double currentSpeed) {
        filterLayer.setSpeed(currentSpeed);
        blendLayer.setSpeed(currentSpeed);
        breakLayer.setSpeed(currentSpeed);
        RecorderManager.getInstance().getPreviewController().onSpeedChanged(currentSpeed);
    }

    public void applyFilter(VisualCustomFilter selectedFilter) {
        FilterParams param = selectedFilter.getFilterInternl();

        native_applyFeature(4, 0, 0, new byte[][] {
                param.toByteArray()
        });
    }

    /**
     * Locks imageMedia for the whole draw. Returns false when there are no fragments or the draw
     * throws; rootNode.end always follows a start.
     */
    private boolean drawPreview(long currentMs) {
        synchronized (imageMedia) {
            if (!imageMedia.hasFragments()) {
                return false;
            }
            Canvas canvas = rootNode.start(imageMedia.getWidth(), imageMedia.getHeight());
            try {
                imageMedia.draw(canvas, currentMs);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                rootNode.end(canvas);
            }
        }
        return true;
    }

    public Object queryLayer(Frame layer) {
        // Action 0 returns whatever native holds for the layer, which getPreviewTexture expects to
        // be a SurfaceSource.
        return native_applyFeature(1, 0, 0,
                layer.getInternal());
    }

    private double speed = 1.0;

    public void setSpeed(double speed) {
        // The stored speed divides simulated time in computeTime.
        this.speed = speed;
        applySpeed(speed);
    }

    /**
     * The camera id doubles as the beauty frame angle. With auto clip, an angle of 0 modulo 180
     * keeps the preview ratio and any other angle inverts it; a 1280×720 preview at 90 gives
     * 0.5625. The clip rect is then fitted to the video size, and the crop is cleared.
     */
    public void configureCamera(int cameraId, CameraMedia pip) {
        int pw = videoConfig().getPreviewWidth();
        int ph = videoConfig().getPreviewHeight();
        beautyFrame.setDimensions(pw, ph);
        beautyFrame.setAngle(cameraId);
        if (videoConfig().isEnableCameraAutoClip()) {

            Rect currentRect = new Rect();
            int rotation = cameraId % 180;
            float ratio = (float) pw / ph;
            com.alvaza.utils.MiscUtils.fixClipRect(
                    rotation == 0 ? ratio : 1.0f / ratio, videoConfig().getVideoWidth(),
                    videoConfig().getVideoHeight(), currentRect);
            beautyFrame.setClipRect(currentRect);
            beautyFrame.setCropRect((Rect) null);

        }
        if (null != pip) {
            pip.refresh();
        }
    }

    /**
     * Existing layers are ignored. Type 2 goes before beautyFrame and type 1 before imageMedia
     * when it is present. Any other frame is appended when there is no watermark or the frame is
     * the watermark itself; otherwise it goes before the watermark, which keeps the watermark
     * last.
     */
    public synchronized void addLayer(Frame frame, int type) {
        if (!layers.contains(frame)) {
            int beforeMediaIndex = layers.indexOf(imageMedia);
            if (type == 2) {
                int frameIndex = layers.indexOf(beautyFrame);
                layers.add(frameIndex, frame);
            } else if (type == 1 && beforeMediaIndex >= 0) {
                layers.add(beforeMediaIndex, frame);
            } else if (frame == watermarkLayer || null == watermarkLayer) {
                layers.add(frame);
            } else {
                int watermarIndex = layers.indexOf(watermarkLayer);
                layers.add(watermarIndex, frame);
            }
            previewFrames = new MediaObject2[layers.size()];
            for (int i = 0; i < layers.size(); i++) {
                previewFrames[i] = layers.get(i).getInternal();
            }
        }
    }

    /**
     * Removes the old watermark layer and builds a new one from the manager's Watermark; adding it
     * with type 0 appends it at the end.
     */
    public void setWatermark(Context context) {
        Watermark watermark = RecorderManager.getInstance().getWatermark();
        if (null != watermarkLayer) {
            removeLayer(watermarkLayer);
        }
        if (null == watermark) {
            watermarkLayer = null;
        } else {
            watermarkLayer = Frame.createWatermark(context, watermark, this);
            if (null != watermarkLayer) {
                addLayer(watermarkLayer, 0);
            }
        }
    }

    private native void native_setup(Object selfRef, Object surfaceRenderer);

    public static native void native_init();

    /**
     * currentMs carries microseconds here, as updateFrame multiplies by 1000.
     */
    private native int native_setPreviewFrames(Object[] mediaObjects, long currentMs);

    private native void native_release();

    private native Object native_applyFeature(int layerId, int action,
            int value, Object data);
}
