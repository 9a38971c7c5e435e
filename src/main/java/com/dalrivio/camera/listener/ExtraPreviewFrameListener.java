/*
 * Runs face detection, hand gesture detection and person segmentation on camera preview frames and
 * picks the texture id to show for each one. Each frame enters through onDrawFrame, which makes a
 * downscaled bitmap of the frame once and shares it among the three analyses. Face and hand work
 * runs on pool threads on private bitmap copies, guarded by in-flight flags, and results go to
 * FaceCallback and HandListener. Segmentation pairs a mask with a full-size copy of the frame it
 * came from and composites them into mRawTexture. GL objects are created lazily inside
 * onDrawFrame, and onSwitchCamera and release change state that the next frame reads.
 */
package com.dalrivio.camera.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.alibaba.android.mnnkit.actor.HandGestureDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.HandGestureDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.gles.BasicTexture;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.analyzer.MNNKitFaceManager;
import com.pelvovik.handler.analyzer.SegmentationEngine;
import com.pelvovik.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.pelvovik.listener.OnEngineSegmentationListener;
import com.dalrivio.camera.model.bean.BeautyFaceInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 抽帧数据处理 人脸检测回调
 *
 * @see #setSegmentation(boolean)
 *
 *
 * @see #setHandListener(HandListener)
 *
 */
public class ExtraPreviewFrameListener implements ExtraDrawFrameListener {
    private static final String TAG = "RecorderCore(CameraEPL)";
    private final int mId;
    /**
     * Timestamp of the previous frame; a frame with the same timestamp is treated as a repeated
     * still image. The starting value of -1 makes the first frame count as new.
     */
    private long mPts = -1;
    private int mWidth, mHeight;
    /**
     * Size of the analysis bitmap, computed once in initDraw; both stay 0 until the first frame
     * arrives.
     */
    private int mZoomWidth, mZoomHeight;
    /**
     * Longest side of the analysis bitmap, so detection and segmentation work on at most 256
     * pixels per side rather than the full frame.
     */
    public static final int MAX_SIDE = 256;
    /**
     * The same instance is passed to every masked draw, so changes made through getConfig take
     * effect on the next segmented frame.
     */
    private final ExtraDrawMaskFilterConfig maskFilterConfig = new ExtraDrawMaskFilterConfig();
    /**
     * The full-size frame copy that the current mMaskFrame was computed from; the two are always
     * replaced together so the mask lines up with its image.
     */
    private RawTexture mOriginalTexture;
    private final SegmentationEngine mSegmentationEngine = new MLKitSegmentationEngine();
    private GLES20Canvas mGLES20Canvas;
    private ExtTexture mExtTexture;
    private Bitmap mFrameBitmap;
    /**
     * Output target of the masked draw; its id is returned from onDrawFrame whenever segmentation
     * succeeds.
     */
    private RawTexture mRawTexture;

    private boolean mIsFace = false;
    private boolean mIsSegmentation;
    private ExtraDrawMaskFrame mMaskFrame;
    private boolean mCameraSwitching;
    private boolean mCameraIsFaceFront;
    /**
     * Counts down on each async segmentation result after a camera switch; results are applied
     * only once it reaches 0.
     */
    private int mCameraInvalidTimes;
    private FaceCallback mFaceListener;
    private boolean mIsImage = false;
    private boolean mIsSync = false;
    /**
     * Set when a frame finds no mask yet, which forces the next segmentation onto the blocking
     * path so a first mask is produced.
     */
    private boolean mIsInit = false;
    /**
     * True while a segmentation request is in flight; it blocks new async requests, and release
     * sets it to stop them.
     */
    private boolean mIsSegmentIng = false;
    /**
     * True while a face detection task is running, so at most one runs at a time.
     */
    private boolean mIsFaceIng = false;
    /**
     * Stays null until async creation succeeds, and onDrawFrame skips hand detection while it is
     * null.
     */
    private HandGestureDetector mHandGestureDetector;
    private boolean mEnableHandDetection = false;
    private HandListener mHandListener;

    public ExtraPreviewFrameListener(Context mContext, int id, FaceCallback l,
                                     boolean mIsSegmentation) {
        mId = id;
        mFaceListener = l;
        this.mIsSegmentation = mIsSegmentation;
        // The face analyzer is a shared singleton. realTimeFace later runs inference through the
        // same instance.
        MNNKitFaceManager.getInstance().createFaceAnalyzer(mContext);
        mSegmentationEngine.create();

        // 初始化MNN手势识别模块
        HandGestureDetector.HandCreateConfig config = new HandGestureDetector.HandCreateConfig();
        // Video mode is chosen because the detector is fed consecutive preview frames.
        config.mode = HandGestureDetector.HandDetectMode.HAND_DETECT_MODE_VIDEO;
        HandGestureDetector.createInstanceAsync(mContext, config, new InstanceCreatedListener<HandGestureDetector>() {
            @Override
            public void onSucceeded(HandGestureDetector handGestureDetector) {
                mHandGestureDetector = handGestureDetector;
            }

            @Override
            public void onFailed(int i, Error error) {
                mHandGestureDetector = null;
                Log.e(TAG, "onFailed: create hand gesture detector failed: " + error);
            }
        });
    }

    /**
     * Allocates a new ARGB_8888 bitmap of the requested size and has the frame fill it. The caller
     * owns the result and must recycle it.
     */
    private Bitmap getBitmap(ExtraDrawFrame frame, int WIDTH, int HEIGHT) {
        Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        frame.asBitmap(b);
        return b;
    }

    private void setSize(int w, int h) {
        mWidth = w;
        mHeight = h;
    }

    private void initDraw(ExtraDrawFrame frame) {
        // Runs only until a zoom size is set. Sizes are swapped for 90 or 270 degree rotation,
        // then the longer side is scaled to 256. Example: a 1280x720 frame at 90 degrees becomes
        // 720x1280, which gives a zoom of 144x256. Frames narrower than the computed zoom width
        // keep their own size.
        if (mZoomWidth <= 0 || mZoomHeight <= 0) {
            if (frame.degress % 180 == 90) {
                setSize(frame.height, frame.width);
            } else {
                setSize(frame.width, frame.height);
            }
            if (mWidth > mHeight) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * mHeight / (mWidth * 1.0f));
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * mWidth / (mHeight * 1.0f));
            }
            if (mWidth < mZoomWidth) {
                mZoomWidth = mWidth;
                mZoomHeight = mHeight;
            }
        }
        // The canvas and output texture are built once at the frame size fixed above.
        if (mGLES20Canvas == null) {
            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(mWidth, mHeight);
            mRawTexture = new RawTexture(mWidth, mHeight, false);
        }
        // The wrapper is rebuilt when the incoming texture id changes. flags == 1 selects an
        // external OES texture and anything else a plain 2D texture.
        if (mExtTexture == null || mExtTexture.getId() != frame.textureId) {
            mExtTexture = new ExtTexture(mGLES20Canvas, frame.flags == 1 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, frame.textureId);
            // 同步渲染线程
            GLES20.glFinish();
            mExtTexture.setOpaque(false);
            mExtTexture.setFlipperVertically(false);
        }
    }

    public ExtraDrawMaskFilterConfig getConfig() {
        return maskFilterConfig;
    }

    public int getId() {
        return mId;
    }

    /**
     * Video Frame Call
     *
     * @param frame      frame
     * @param timeStamps 帧时间戳
     * @param obj        输入的数据
     * @return 返回的纹理id
     */
    @Override
    public synchronized long onDrawFrame(ExtraDrawFrame frame, long timeStamps, Object obj) {
        if (frame == null) return 0;
        // With no analysis enabled, the camera texture passes straight through and no GL objects
        // or bitmaps are created.
        if (!mIsFace && !mIsSegmentation && !mEnableHandDetection) {
            return frame.textureId;
        }
        boolean isImage = mPts == timeStamps;

        // 切换摄像头重置数据
        if (mCameraSwitching && RecorderCore.isFaceFront() != mCameraIsFaceFront) {
            mCameraIsFaceFront = RecorderCore.isFaceFront();
            mCameraSwitching = false;
            mCameraInvalidTimes = 2;

            if (mOriginalTexture != null) {
                mGLES20Canvas.beginRenderTarget(mOriginalTexture);
                mGLES20Canvas.clearBuffer(new float[]{0f, 0f, 0f, 0f});
                mGLES20Canvas.endRenderTarget();
            }
        }

        initDraw(frame);
        // The previous frame's analysis bitmap is recycled here. Background work therefore runs on
        // copies, and only the blocking segmentation path uses this bitmap directly.
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
            mFrameBitmap.recycle();
        }
        mFrameBitmap = null;

        // 手势识别
        if (mEnableHandDetection && mHandGestureDetector != null) {
            realTimeHand(frame);
        }
        // 人脸检测
        realTimeFace(isImage, frame);
        // 人形分割
        if (mIsSegmentation) {
            boolean result = realTimeSegmentation(frame, isImage);
            // The timestamp is stored only after the analyses have run, so they compare against
            // the previous frame.
            mPts = timeStamps;
            return result ? mRawTexture.getId() : frame.textureId;
        }

        mPts = timeStamps;
        return frame.textureId;
    }

    /**
     * 实时分割
     *
     * @param frame          视频帧
     * @param isImage        是否是图片
     * @return 返回是否分割成功
     */
    private boolean realTimeSegmentation(ExtraDrawFrame frame, boolean isImage) {
        // Segmentation runs for a new frame, or when no mask exists yet or one is forced, and only
        // if sync mode is on or no request is in flight. A repeated still frame that already has a
        // mask reuses it.
        if ((!isImage || mIsInit || mMaskFrame == null || mOriginalTexture == null) && (mIsSync || !mIsSegmentIng)) {
            mIsSegmentIng = true;
            if (mFrameBitmap == null) {
                mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);
            }

            // A fresh full-size texture holds this frame's image, so the mask can later be drawn
            // over the exact frame it was computed from.
            RawTexture texture = new RawTexture(mWidth, mHeight, false);
            mGLES20Canvas.beginRenderTarget(texture);
            // This resets the frame's own transform array in place, so the copy is drawn without
            // the camera transform. The frame object still carries that change afterwards.
            Matrix.setIdentityM(frame.transforms, 0);
            mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, mWidth, mHeight);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();

            boolean isSaveImage = mIsImage && mMaskFrame == null && mOriginalTexture == null;
            // The blocking path is taken in sync mode, for the first mask after a failed draw, or
            // when isSaveImage holds. The render thread waits until the engine calls back.
            if (mIsSync || isSaveImage || mIsInit) {
                // 同步分割：等待分割结果
                MLKitSegmentRunnable mer = new MLKitSegmentRunnable(mSegmentationEngine, texture, mFrameBitmap, (originalTexture, buffer, width, height) -> {
                    mMaskFrame = new ExtraDrawMaskFrame(buffer, width, height);
                    mOriginalTexture = originalTexture;
                    mIsInit = false;
                    mIsSegmentIng = false;
                });
                // The task is started while this thread holds the lock. Its callbacks also
                // synchronize on the lock before notifying, so the notify cannot happen before
                // wait releases it. A fail callback or a bitmap-only callback also wakes this
                // wait, without setting a mask.
                synchronized (mer.lock) {
                    ThreadPoolUtils.executeEx(mer);
                    try {
                        mer.lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mIsSegmentIng = false;
            } else {
                // The async path sends a copy, because mFrameBitmap is recycled on the next frame
                // before the engine may have finished.
                mSegmentationEngine.asyncProcess(mFrameBitmap.copy(Bitmap.Config.ARGB_8888, true), new OnEngineSegmentationListener() {
                    @Override
                    public void onSuccess(Bitmap maskBitmap) {

                    }

                    @Override
                    public void onSuccess(ByteBuffer buffer, int width, int height) {
                        // After a switch the counter goes from 2 to 1, so the first result is
                        // dropped. The next goes to 0 and is applied, with its own frame copy as
                        // mOriginalTexture.
                        if (--mCameraInvalidTimes <= 0) {
                            mMaskFrame = new ExtraDrawMaskFrame(buffer, width, height);
                            mOriginalTexture = texture;
                            mCameraInvalidTimes = 0;
                        }
                        mIsSegmentIng = false;
                    }

                    @Override
                    public void onFail(String message) {
                        mIsSegmentIng = false;
                    }
                }, 1);
            }
        }

        // The frame is pointed at the saved 2D copy (flags 0) and drawn with the mask into
        // mRawTexture. The mask may come from an earlier frame when the current request is still
        // pending.
        if (mMaskFrame != null && mOriginalTexture != null) {
            mGLES20Canvas.beginRenderTarget(mRawTexture);
            frame.textureId = mOriginalTexture.getId();
            frame.flags = 0;
            frame.drawFrameWithMask(mMaskFrame, maskFilterConfig);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            return true;
        } else {
            // Having no mask yet makes the next eligible frame use the blocking path.
            mIsInit = true;
        }
        return false;
    }

    /**
     * Keeps one hand inference running at a time; it is cleared in onEnd.
     */
    private boolean isHandDetectionIng = false;

    /**
     * 实时手势识别
     *
     * @param frame          视频帧
     */
    private void realTimeHand(ExtraDrawFrame frame) {
        if (isHandDetectionIng || mHandListener == null) {
            return;
        }
        isHandDetectionIng = true;

        if (mFrameBitmap == null) {
            mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);
        }
        // The background task gets its own copy and recycles it itself, because the shared bitmap
        // is recycled on the next frame.
        Bitmap handBitmap = mFrameBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            HandGestureDetectionReport report;

            @Override
            public void onBackground() {
                try {
                    HandGestureDetectionReport[] results =
                            mHandGestureDetector.inference(handBitmap, 0, 0, MNNFlipType.FLIP_NONE);
                    if (results != null && results.length >= 1) {
                        float originWidth = handBitmap.getWidth() * 1.0f;
                        float originHeight = handBitmap.getHeight() * 1.0f;
                        // Only the first hand found is reported. Its rect is divided by the bitmap
                        // size to give 0..1 coordinates; for example a left edge of 72 in a
                        // 144-wide bitmap becomes 0.5.
                        report = results[0];
                        report.rect =
                                new RectF(report.rect.left / originWidth,
                                        report.rect.top / originHeight,
                                        report.rect.right / originWidth,
                                        report.rect.bottom / originHeight);
                    } else {
                        // A null report, from no detection or a runtime failure, is still passed
                        // to the listener, so an empty frame is reported.
                        report = null;
                    }

                } catch (RuntimeException e) {
                    e.printStackTrace();
                    report = null;
                }
                handBitmap.recycle();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                isHandDetectionIng = false;
                if (mHandListener != null) {
                    mHandListener.onResult(report);
                }
            }
        });
    }

    /**
     * 实时人脸识别
     *
     * @param isImage is Image now pts
     * @param frame          视频帧
     */
    private void realTimeFace(boolean isImage, ExtraDrawFrame frame) {
        // Face detection skips repeated still frames and runs only when enabled, a callback is set
        // and no earlier task is still running.
        if (!mIsFaceIng && !isImage && mIsFace && mFaceListener != null) {
            mIsFaceIng = true;
            if (mFrameBitmap == null) {
                mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);
            }
            Bitmap faceBitmap = mFrameBitmap.copy(Bitmap.Config.ARGB_8888, true);
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                private ArrayList<BeautyFaceInfo> mFaceList;

                @Override
                public void onBackground() {
                    mFaceList = new ArrayList<>();
                    // Inference is retried on the same bitmap up to 20 times until at least one
                    // face with landmark points is found. Faces with null points are left out.
                    for (int i = 0; mFaceList.size() <= 0 && i < 20; i++) {
                        FaceDetectionReport[] report =
                                MNNKitFaceManager.getInstance().inference(faceBitmap);
                        if (report == null || report.length <= 0) {
                            continue;
                        }
                        for (FaceDetectionReport p : report) {
                            PointF[] pts = MNNKitFaceManager.getInstance().getPointFList(p, faceBitmap.getWidth(), faceBitmap.getHeight());
                            if (pts != null) {
                                RectF normRect = new RectF(p.rect.left / (faceBitmap.getWidth() * 1.0f),
                                        p.rect.top / (faceBitmap.getHeight() * 1.0f),
                                        p.rect.right / (faceBitmap.getWidth() * 1.0f),
                                        p.rect.bottom / (faceBitmap.getHeight() * 1.0f));
                                // The width-to-height ratio of the analysis bitmap is passed along
                                // with the 0..1 rect, for example 144/256 = 0.5625.
                                float ratio = faceBitmap.getWidth() * 1.0f / faceBitmap.getHeight();
                                mFaceList.add(new BeautyFaceInfo(p.faceID, ratio, normRect, pts));
                            }
                        }
                    }
                    faceBitmap.recycle();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    mIsFaceIng = false;
                    // Only the first collected face is reported, or null when none was found, so
                    // the callback also hears about frames with no face.
                    mFaceListener.onFace(mFaceList.size() > 0 ? mFaceList.get(0) : null);
                }
            });
        }
    }

    /**
     * Saves the facing in use before the switch; onDrawFrame compares against it to detect when
     * the new camera is live.
     */
    public synchronized void onSwitchCamera() {
        mCameraSwitching = true;
        mCameraIsFaceFront = RecorderCore.isFaceFront();
    }

    /**
     * Frees the GL textures and the segmentation engine. Nulling the canvas makes initDraw build a
     * new one if frames keep coming, and setting mIsSegmentIng blocks new async segmentation.
     */
    public void release() {
        if (mExtTexture != null) {
            mExtTexture.recycle();
            mExtTexture = null;
        }
        if (mOriginalTexture != null) {
            mOriginalTexture.recycle();
            mOriginalTexture = null;
        }
        if (mRawTexture != null) {
            mRawTexture.recycle();
            mRawTexture = null;
        }
        mSegmentationEngine.release();
        mGLES20Canvas = null;
        mIsSegmentIng = true;
    }

    public void setEnableHandDetection(boolean enableHandDetection) {
        mEnableHandDetection = enableHandDetection;
    }

    public void setHandListener(HandListener handListener) {
        mHandListener = handListener;
    }

    /**
     * 设置同步人像分割
     *
     * @param sync 是否同步
     */
    public void setSync(boolean sync) {
        // When true, every segmentation run blocks the drawing thread until the mask is ready, so
        // each output frame uses its own mask.
        mIsSync = sync;
    }

    public void setFace(boolean mIsFace) {
        this.mIsFace = mIsFace;
    }

    public void setSegmentation(boolean mIsSegmentation) {
        this.mIsSegmentation = mIsSegmentation;
    }

    /**
     * Bridges the engine's callback API to the blocking wait in realTimeSegmentation. Every
     * callback notifies lock, so the waiting caller always wakes.
     */
    public static class MLKitSegmentRunnable implements Runnable {

        private final SegmentationEngine mSegmentationEngine;
        private final RawTexture original;
        private final Bitmap mask;
        private final MLKitSegmentSuccessListener listener;
        /**
         * Callers must start the task and wait while holding this lock, so the notify cannot
         * happen before the wait.
         */
        public final Object lock = new Object();

        public MLKitSegmentRunnable(SegmentationEngine engine, RawTexture original, Bitmap mask, MLKitSegmentSuccessListener l) {
            mSegmentationEngine = engine;
            this.original = original;
            this.mask = mask;
            listener = l;
        }

        @Override
        public void run() {
            mSegmentationEngine.asyncProcess(mask, new OnEngineSegmentationListener() {
                        @Override
                        public void onSuccess(Bitmap maskBitmap) {
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        }

                        @Override
                        public void onSuccess(ByteBuffer buffer, int width, int height) {
                            // The listener stores the mask before the waiter is woken, so the
                            // caller sees the new mask once wait returns.
                            if (listener != null) {
                                listener.onSuccess(original, buffer, width, height);
                            }
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        }
                    }
                    , 1);
        }
    }

    /**
     * Receives the frame copy together with the mask buffer and its size, so the two can be kept
     * as a pair.
     */
    public interface MLKitSegmentSuccessListener {
        void onSuccess(RawTexture original, ByteBuffer buffer, int width, int height);
    }
}
