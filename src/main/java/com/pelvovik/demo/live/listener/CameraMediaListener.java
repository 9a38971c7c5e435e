/*
 * Supplies camera frames to a drawing pipeline as GL textures: each onDrawFrame opens the camera
 * on first use, latches the preview into an external texture, and returns the id of a texture that
 * holds either the rotated preview or, with segmentation on, the latest snapshot drawn through its
 * mask. Face detection and segmentation run asynchronously on the NV21 preview buffer, and
 * mIsFaceIng and mIsSegmentIng keep each kind to one request in flight until its callback clears
 * the flag. Segmentation callbacks never recycle textures themselves; they queue them through
 * recycleLater, and the draw thread frees them on its next segmentation pass. isBlock is set by
 * refresh and switchCamera and cleared by activation, onResume or a delayed handler, and while it
 * is set onDrawFrame returns 0. When enabled, a FrameCallback also receives a rotated Bitmap of
 * the preview on a pool thread.
 */
package com.pelvovik.demo.live.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.opengl.GLES11Ext;
import android.os.Handler;

import com.pelvovik.demo.live.CameraHelper;
import com.pelvovik.handler.analyzer.face.MLKitFaceEngine;
import com.pelvovik.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.pelvovik.listener.OnEngineFaceListener;
import com.pelvovik.listener.OnEngineSegmentationListener;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头媒体输入，相机输入
 */
public class CameraMediaListener implements ExtraDrawFrameListener {
    private static final String TAG = "CameraMediaListener";
    /**
     * Longest side of the reduced size computed in initDraw.
     */
    private static final int MAX_SIDE = 256;
    private GLES20Canvas mGLES20Canvas;
    private ExtTexture mCameraExtTexture;
    private final CameraHelper mCameraHelper = new CameraHelper();
    private MLKitFaceEngine mFaceEngine = new MLKitFaceEngine();
    private MLKitSegmentationEngine mSegmentationEngine = new MLKitSegmentationEngine();
    /**
     * Written from engine callbacks and read on the draw thread, hence volatile.
     */
    private volatile boolean mIsSegmentIng = false;
    private volatile boolean mIsFaceIng = false;

    //遮罩Frame
    private ExtraDrawMaskFrame mMaskFrame;

    /**
     * Render target whose id onDrawFrame returns, sized to the first frame seen.
     */
    private RawTexture mResultRawTexture;

    /**
     * Intermediate target for the masked image before the front-camera mirror is applied.
     */
    private RawTexture mFlipRawTexture;

    /**
     * Snapshot of the camera frame that matches the current mMaskFrame; replaced only when a
     * segmentation result is accepted.
     */
    private RawTexture mOriginalTexture;

    // 分割回调（主线程）换下或未用的截图纹理，在绘制线程回收
    private final List<RawTexture> mRecycleTextures = new ArrayList<>();

    /**
     * Passed to drawFrameWithMask; the update methods change it without locking.
     */
    private final ExtraDrawMaskFilterConfig mConfig = new ExtraDrawMaskFilterConfig();

    // 摄像头切换的时候是否不渲染
    private volatile boolean isBlock = false;

    // 摄像抠像
    private volatile boolean isSegment = false;

    // 美颜
    private volatile boolean isBeauty = false;

    /**
     * When true, storeDrawFrame hands a Bitmap of each preview frame to mFrameCallback, one
     * conversion at a time.
     */
    private boolean bResultFrameData = false;

    private int mZoomWidth, mZoomHeight;
    /**
     * Switch state: mCameraIsFaceFront is the side before the switch, and mCameraInvalidTimes
     * counts segmentation results still to drop.
     */
    private boolean mCameraSwitching;
    private boolean mCameraIsFaceFront;
    private int mCameraInvalidTimes;

    private FrameCallback mFrameCallback;
    /**
     * Receives face results, with x mirrored for the front camera.
     */
    private final OnEngineFaceListener mFaceListener;

    /**
     * <b>构造函数</b><br>
     */
    public CameraMediaListener(OnEngineFaceListener listener) {
        mFaceListener = listener;

        // Engines are created once here and released in release().
        mFaceEngine.create();
        mSegmentationEngine.create();

    }


    /**
     * Starts at most one face request at a time. The engine rotation is (90+180)%360=270 for the
     * front camera and (270+180)%360=90 for the back.
     */
    private void beauty() {
        if (!mIsFaceIng) {
            mIsFaceIng = true;
            int degree = getRotationDegrees();

            mFaceEngine.asyncProcess(mCameraHelper.getPreviewBuffer(), mCameraHelper.getPreviewSize().width,
                    mCameraHelper.getPreviewSize().height, (degree + 180) % 360, new OnEngineFaceListener() {
                        @Override
                        public void onFail(String errMsg) {
                            mFaceListener.onFail(errMsg);
                            mIsFaceIng = false;
                        }

                        @Override
                        public void onSuccess(PointF[] markPoint, PointF[] facePoint, float eyeDistance) {
                            // 前置摄像头时人脸点位水平镜像
                            if (mCameraHelper.isFrontCamera()) {
                                if (markPoint != null) {
                                    for (PointF pointF : markPoint) {
                                        if (pointF != null) {
                                            // Assumes x is normalized to 0..1, so 0.2 becomes 0.8.
                                            pointF.x = 1f - pointF.x;
                                        }
                                    }
                                }

                                if (facePoint != null) {
                                    for (PointF pointF : facePoint) {
                                        if (pointF != null) {
                                            pointF.x = 1f - pointF.x;
                                        }
                                    }
                                }
                            }

                            mFaceListener.onSuccess(markPoint, facePoint, eyeDistance);
                            // Clearing the flag only after delivery lets the next frame start a
                            // new request.
                            mIsFaceIng = false;
                        }
                    });
        }
    }


    /**
     * Front camera: rotates around the centre, then mirrors and shifts right by the width to bring
     * x back into range. Back camera: rotates only. Filtering is on.
     */
    private Bitmap fixBitmap(Bitmap bitmap, int rotate) {
        Matrix matrix = new Matrix();
        if (mCameraHelper.isFrontCamera()) {
            if (0 != rotate)
                matrix.postRotate(rotate, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

            matrix.postScale(-1, 1);   //镜像水平翻转
            matrix.postTranslate(bitmap.getWidth(), 0);// 右移一个图片宽度

        } else {
            matrix.postRotate(rotate, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 获取人像所需矫正角度
     *
     * @return int 角度
     */
    private int getRotationDegrees() {
        // Used both to rotate the texture matrix and, plus 180, as the rotation given to the
        // engines.
        if (mCameraHelper.isFrontCamera()) {
            return 90;
        }
        return 270;
    }

    /**
     * Runs its body only while mGLES20Canvas is null, so textures keep the size of the first frame
     * after creation or after release().
     */
    private void initDraw(ExtraDrawFrame frame) {
        int width = frame.width;
        int height = frame.height;

        if (mGLES20Canvas == null) {
            // For example, 1280x720 gives 256x144 and 720x1280 gives 144x256.
            if (width > height) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * height * 1f / width);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * width * 1f / height);
            }

            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(width, height);
            mResultRawTexture = new RawTexture(width, height, false);
            mFlipRawTexture = new RawTexture(width, height, false);
        }
    }

    public void activation() {
        isBlock = false;
    }

    public void closeCamera() {
        refresh();
        mCameraHelper.closeCamera();
    }

    /**
     * 开启或者关闭美颜处理
     *
     * @param enable 是否美颜
     */
    public void onBeauty(boolean enable) {
        isBeauty = enable;

    }

    /**
     * Synchronized with refresh, switchCamera, onSwitchCamera and release, so the external texture
     * is not recycled in the middle of a draw. Returns 0 when blocked or when the camera can't be
     * opened.
     */
    @Override
    synchronized public long onDrawFrame(ExtraDrawFrame frame, long ptsUs, Object renderMode) {

        if (isBlock) {
            // Resetting the flags lets fresh requests start after unblocking, even if older
            // callbacks never arrive.
            mIsSegmentIng = false;
            mIsFaceIng = false;
            return 0L;
        }

        if (mCameraSwitching) {
            // switchCamera makes both values the old side; the delayed handler then sets
            // cameraFront to the new side, and the difference ends the switch here.
            if (cameraFront != mCameraIsFaceFront) {
                mCameraIsFaceFront = cameraFront;
                mCameraSwitching = false;
                mCameraInvalidTimes = 2;    //切换后丢弃前两次抠像结果
                // Clears the old camera's snapshot to transparent so it is no longer composited.
                if (mOriginalTexture != null) {
                    mGLES20Canvas.beginRenderTarget(mOriginalTexture);
                    mGLES20Canvas.clearBuffer(new float[]{0, 0, 0, 0});
                    mGLES20Canvas.endRenderTarget();
                }
            }
        }

        initDraw(frame);

        // Runs on the first draw and again after refresh or switchCamera drop the texture. It
        // opens the camera and starts the preview into the new texture's id; the front camera gets
        // a horizontal flip.
        if (mCameraExtTexture == null) {
            try {
                mCameraExtTexture = new ExtTexture(mGLES20Canvas, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                mCameraExtTexture.setOpaque(false);
                mCameraExtTexture.setFlipperVertically(false);
                mCameraExtTexture.setFlipperHorizontally(mCameraHelper.isFrontCamera());
                mCameraHelper.openCamera(true, frame.width, frame.height);
                mCameraHelper.startPreview(mCameraExtTexture.getId());
            } catch (Exception e) {
                //打开失败
                mCameraExtTexture.recycle();
                mCameraExtTexture = null;
            }
        }

        // After a failed open this returns 0, and the next frame tries again.
        if (mCameraExtTexture == null) {
            return 0L;
        }
        return storeDrawFrame(frame);
    }


    public void onResume() {
        // refresh blocks and drops the texture, then unblocking lets the next draw reopen the
        // camera.
        refresh();
        isBlock = false;
    }

    /**
     * Callbacks add to the list from another thread while segmentation drains it, so both sides
     * lock the list.
     */
    private void recycleLater(RawTexture texture) {
        synchronized (mRecycleTextures) {
            mRecycleTextures.add(texture);
        }
    }

    public void onSegment(boolean enable) {
        isSegment = enable;
    }

    public void onStop() {
        mCameraHelper.closeCamera();
    }


    /**
     * Records the side before the switch; onDrawFrame compares it with cameraFront.
     */
    synchronized public void onSwitchCamera(boolean isFrontCamera) {
        mCameraSwitching = true;
        mCameraIsFaceFront = isFrontCamera;
    }

    /**
     * The next onDrawFrame after unblocking recreates the external texture and reopens the camera.
     */
    synchronized public void refresh() {
        isBlock = true;
        if (mCameraExtTexture != null) {
            mCameraExtTexture.recycle();
            mCameraExtTexture = null;
        }

        mIsFaceIng = false;
        mIsSegmentIng = false;

    }

    synchronized public void release() {
        mCameraHelper.releaseCamera();

        isSegment = false;
        isBeauty = false;
        // Setting the in-progress flags to true stops beauty and segmentation from starting new
        // requests.
        mIsSegmentIng = true;
        mIsFaceIng = true;
        mFaceEngine.release();
        mSegmentationEngine.release();
        mFaceEngine = null;
        mSegmentationEngine = null;

        if (mResultRawTexture != null) {
            mResultRawTexture.recycle();
            mResultRawTexture = null;
        }

        if (mFlipRawTexture != null) {
            mFlipRawTexture.recycle();
            mFlipRawTexture = null;
        }

        if (mOriginalTexture != null) {
            mOriginalTexture.recycle();
            mOriginalTexture = null;
        }

        if (mCameraExtTexture != null) {
            mCameraExtTexture.recycle();
            mCameraExtTexture = null;
        }

        // A null canvas makes initDraw rebuild the canvas and textures on the next draw.
        mGLES20Canvas = null;
    }


    public void setFrameCallback(FrameCallback frameCallback) {
        mFrameCallback = frameCallback;
    }

    public void setResultFrameData(boolean bResultFrameData) {
        this.bResultFrameData = bResultFrameData;
    }

    public void updateLightWrapping(float lightWrapping) {
        mConfig.lightWrapping = lightWrapping;
    }

    public void updateSigmaSpace(float sigmaSpace) {
        mConfig.sigmaSpace = sigmaSpace;
    }

    /**
     * Side that onDrawFrame compares with mCameraIsFaceFront; updated by switchCamera and its
     * delayed Runnable.
     */
    private boolean cameraFront;

    /**
     * Acts only while the camera texture exists. The no-argument Handler binds to the calling
     * thread's Looper, so the caller needs one. After 200 ms the Runnable records the new side and
     * unblocks drawing, which lets onDrawFrame finish the switch.
     */
    synchronized public void switchCamera() {
        if (mCameraExtTexture != null) {
            cameraFront = mCameraHelper.isFrontCamera();

            isBlock = true;
            mCameraSwitching = true;
            mCameraExtTexture.recycle();
            mCameraExtTexture = null;

            onSwitchCamera(mCameraHelper.isFrontCamera());
            mCameraHelper.switchCamera();
            mIsFaceIng = false;
            mIsSegmentIng = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraFront = mCameraHelper.isFrontCamera();
                    isBlock = false;
                }
            }, 200);
        }
    }

    /**
     * Converts through an in-memory JPEG at quality 80; returns null on IOException or when
     * decoding fails.
     */
    private static Bitmap nv21ToBitmap(byte[] nv21, int w, int h) {

        Bitmap bitmap = null;
        try {

            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, w, h, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            image.compressToJpeg(new Rect(0, 0, w, h), 80, stream);

            bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private boolean isProcessFrameBmp = false;

    /**
     * 回调预览帧并绘制当前画面
     */
    private long storeDrawFrame(ExtraDrawFrame frame) {
        // The conversion runs on the draw thread, while rotation and the callback run on the pool
        // thread; isProcessFrameBmp skips frames until that work ends.
        if (bResultFrameData && mFrameCallback != null && !isProcessFrameBmp && mCameraHelper.getPreviewBuffer() != null) {
            isProcessFrameBmp = true;
            final Bitmap bitmap = nv21ToBitmap(mCameraHelper.getPreviewBuffer(), mCameraHelper.getPreviewSize().width, mCameraHelper.getPreviewSize().height);

            ThreadPoolUtils.executeEx(() -> {
                if (bitmap == null) {
                    isProcessFrameBmp = false;
                    return;
                }
                // 270 for the front camera and 90 for the back.
                int degree = (getRotationDegrees() + 180) % 360;

                final Bitmap newbitmap = 0 != degree ? fixBitmap(bitmap, degree) : bitmap;
                mFrameCallback.frame(newbitmap);

                // The source is recycled only when fixBitmap made a new bitmap; the callback
                // receives newbitmap.
                if (newbitmap != bitmap) {
                    bitmap.recycle();
                }
                isProcessFrameBmp = false;
            });
        }

        // Latches the newest preview frame into the external texture before any draw.
        mCameraHelper.updateTexImage();
        try {
            // Beauty only starts asynchronous detection and leaves the drawing unchanged;
            // segmentation replaces the plain draw, and its result, which may be 0, is returned.
            if (isBeauty || isSegment) {
                if (isBeauty) {
                    beauty();
                }
                if (isSegment) {
                    return segmentation(frame);
                }
            }

            // Plain path: rotate by 90 or 270 and draw the full frame into the result texture.
            GLES20Canvas.rotateTextureMatrix(frame.transforms, getRotationDegrees());
            mGLES20Canvas.beginRenderTarget(mResultRawTexture);
            mGLES20Canvas.drawTexture(mCameraExtTexture, frame.transforms, 0, 0, frame.width, frame.height);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();

            return mResultRawTexture.getId();
        } finally {
            mGLES20Canvas.deleteRecycledResources();
        }
    }

    /**
     * Each call drains queued textures, may start a request with a fresh snapshot, and draws the
     * last accepted snapshot through its mask.
     */
    private int segmentation(ExtraDrawFrame frame) {
        if (mGLES20Canvas == null) {
            return 0;
        }
        // Recycling here keeps texture deletion on the drawing thread.
        synchronized (mRecycleTextures) {
            for (RawTexture texture : mRecycleTextures) {
                texture.recycle();
            }
            mRecycleTextures.clear();
        }
        if (!mIsSegmentIng && mCameraHelper.getPreviewBuffer() != null) {
            mIsSegmentIng = true;

            // Each request gets its own snapshot, so the mask that comes back matches the image it
            // was computed from.
            RawTexture rawTexture = new RawTexture(frame.width, frame.height, false);
            rawTexture.setFlippedVertically(true);

            GLES20Canvas.rotateTextureMatrix(frame.transforms, getRotationDegrees());
            mGLES20Canvas.beginRenderTarget(rawTexture);
            // Draws the snapshot without the front-camera mirror, then restores it; the mirror is
            // applied at the final draw.
            boolean flipVertical = mCameraExtTexture.isFlippedHorizontally();
            mCameraExtTexture.setFlipperHorizontally(false);
            mGLES20Canvas.drawTexture(mCameraExtTexture, frame.transforms, 0,
                    0, frame.width, frame.height);

            mCameraExtTexture.setFlipperHorizontally(flipVertical);
            mGLES20Canvas.endRenderTarget();

            mSegmentationEngine.asyncProcess(mCameraHelper.getPreviewBuffer(), mCameraHelper.getPreviewSize().width,
                    mCameraHelper.getPreviewSize().height, (getRotationDegrees() + 180) % 360, new OnEngineSegmentationListener() {

                        @Override
                        public void onFail(String errMsg) {
                            recycleLater(rawTexture);
                            mIsSegmentIng = false;
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            recycleLater(rawTexture);
                            mIsSegmentIng = false;
                        }

                        @Override
                        public void onSuccess(ByteBuffer buffer, int width, int height) {
                            // Pre-decrement: starting from 2, the first result drops to 1 and is
                            // discarded, and the second reaches 0 and is kept. After that the
                            // counter is pinned at 0, so later results pass.
                            if (--mCameraInvalidTimes <= 0) {
                                mMaskFrame = new ExtraDrawMaskFrame(buffer, width, height);
                                if (mOriginalTexture != null) {
                                    // Queued rather than recycled here, since the draw thread may
                                    // be drawing it.
                                    recycleLater(mOriginalTexture);
                                }
                                mOriginalTexture = rawTexture;
                                mCameraInvalidTimes = 0;
                            } else {
                                recycleLater(rawTexture);
                            }
                            mIsSegmentIng = false;
                        }
                    }, 1);
        }

        // Until a mask and a snapshot both exist, for example on the first frames after enabling
        // segmentation, this returns 0.
        if (mMaskFrame != null && mOriginalTexture != null) {
            // The snapshot is already rotated, so no further rotation is applied.
            GLES20Canvas.rotateTextureMatrix(frame.transforms, 0);

            // 先draw一个没有翻转的纹理，只用来加mask
            mGLES20Canvas.beginRenderTarget(mFlipRawTexture);
            frame.textureId = mOriginalTexture.getId();
            frame.flags = 0;
            frame.drawFrameWithMask(mMaskFrame, mConfig);
            mGLES20Canvas.endRenderTarget();

            // 然后再draw这个mask贴图
            mFlipRawTexture.setFlipperHorizontally(mCameraHelper.isFrontCamera());
            mGLES20Canvas.beginRenderTarget(mResultRawTexture);
            mGLES20Canvas.drawTexture(mFlipRawTexture, frame.transforms, 0, 0, frame.width, frame.height);
            mGLES20Canvas.endRenderTarget();

            return mResultRawTexture.getId();
        }
        return 0;
    }
}
