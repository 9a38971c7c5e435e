/*
 * Cuts the person out of each preview frame with the segmentation engine and hands the renderer a
 * composited texture. onDrawFrame sizes everything once through initDraw and makes a downscaled
 * bitmap of the frame. realTimeSegmentation then copies the frame texture and segments it, either
 * by blocking on a pool thread or asynchronously. It draws the latest copy under its mask into
 * mRawTexture. The mask, the copied original and the in-flight flag are shared with the
 * segmenter's callbacks, which pass old textures back through mRecycleTextures for deletion on the
 * render thread.
 */
package com.dalrivio.publik.analyzer.listener;

import com.pelvovik.listener.OnEngineSegmentationListener;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.pelvovik.handler.analyzer.FaceEngine;
import com.dalrivio.publik.analyzer.engine.SegmentationEngine;
import com.pelvovik.handler.analyzer.face.MLKitFaceEngine;
import com.dalrivio.publik.analyzer.engine.segmentation.MLKitSegmentationEngine;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ExtraPreviewFrameListener implements ExtraDrawFrameListener {

    /**
     * Longest side, in pixels, of the bitmap given to the segmenter; see initDraw.
     */
    public static final int MAX_SIDE = 256;
    private static final String TAG = "ExtraPreviewFrameListen";
    private final int mId;
    private FaceEngine mFaceEngine;
    /**
     * Timestamp of the last drawn frame; -1 means none yet, and resetPts() restores it.
     */
    private long mPts = -1;
    private SegmentationEngine mSegmentationEngine;
    /**
     * Frame size after rotation, fixed by the first frame; the canvas and mRawTexture are made at
     * this size.
     */
    private int mWidth;
    private int mHeight;
    private boolean mIsSegmentation, mIsFace;
    private boolean mIsImage;
    private boolean mIsSync;
    private boolean mIsSyncFirstFrame;
    /**
     * Set when a frame could not be composited for lack of a mask. It forces the next frame to
     * segment synchronously, even when its pts repeats, and the synchronous callback clears it.
     */
    private boolean mIsInit;
    private int mZoomWidth;
    private int mZoomHeight;
    private final ExtraDrawMaskFilterConfig maskFilterConfig = new ExtraDrawMaskFilterConfig();
    /**
     * True while a segmentation runs. It stops new asynchronous runs and keeps mFrameBitmap from
     * being recycled while the segmenter may still read it.
     */
    private boolean mIsSegmentIng;
    /**
     * Target of compositing; its id is what onDrawFrame returns on success.
     */
    private RawTexture mRawTexture;
    /**
     * Copy of the frame that the current mask was computed from.
     */
    private RawTexture mOriginalTexture;
    private ExtTexture mExtTexture;
    private Bitmap mFrameBitmap;
    private ExtraDrawMaskFrame mMaskFrame;
    private GLES20Canvas mGLES20Canvas;
    /**
     * Textures replaced or given up by the segmenter's callbacks (on the main thread), deleted on the render thread.
     */
    private final ArrayList<RawTexture> mRecycleTextures = new ArrayList<>();

    /**
     * Both engines are created and started here, and segmentation is always on. For image media
     * the first frame is segmented synchronously.
     */
    public ExtraPreviewFrameListener(MediaObject mediaObject, int id) {
        super();
        mId = id;
        mFaceEngine = new MLKitFaceEngine();
        mIsImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        mIsSegmentation = true;
        mSegmentationEngine = new MLKitSegmentationEngine();
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    public int getId() {
        return mId;
    }

    @Override
    public long onDrawFrame(ExtraDrawFrame frame, long pts_ms, Object param) {
        if (frame == null) {
            return 0;
        }
        if (mIsFace || mIsSegmentation) {
            initDraw(frame);
            if (mFrameBitmap != null && !mFrameBitmap.isRecycled() && !mIsSegmentIng) {
                mFrameBitmap.recycle();
                mFrameBitmap = null;
            }
            // A repeated pts lets realTimeSegmentation reuse the existing mask instead of
            // segmenting again.
            boolean isNoNeedSengment = mPts == pts_ms;
            // A new downscaled bitmap is made on every call for the segmenter, which is why the
            // previous one is recycled above unless a segmentation may still be reading it.
            mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);
            if (mIsSegmentation) {
                boolean success = realTimeSegmentation(frame, isNoNeedSengment);
                mPts = pts_ms;
                // On success the composited texture replaces the frame's texture; on failure the
                // frame's own texture passes through unchanged.
                if (success) {
                    return mRawTexture.getId();
                } else {
                    mPts = pts_ms;
                    return frame.textureId;
                }
            } else {
                mPts = pts_ms;
                return frame.textureId;
            }
        } else {
            return frame.textureId;
        }
    }

    public void release() {
        if (mExtTexture != null) {
            mExtTexture.recycle();
            mExtTexture = null;
        }
        if (mRawTexture != null) {
            mRawTexture.recycle();
            mRawTexture = null;
        }
        if (mOriginalTexture != null) {
            mOriginalTexture.recycle();
            mOriginalTexture = null;
        }
        mFaceEngine.release();
        mSegmentationEngine.release();
        if (mFrameBitmap != null) {
            mFrameBitmap.recycle();
            mFrameBitmap = null;
        }
        mGLES20Canvas = null;
        mIsSegmentIng = true;
    }

    /**
     * Renders the frame into a new bitmap of the given size, which the caller then owns and must
     * recycle.
     */
    private Bitmap getBitmap(ExtraDrawFrame frame, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.asBitmap(bitmap);
        return bitmap;
    }

    private void initDraw(ExtraDrawFrame frame) {
        // Runs only on the first frame. For a 1920x1080 frame rotated 90 degrees, the size is
        // 1080x1920, so the zoom is 144x256 (256*1080/1920). A 100x200 frame would give 128x256,
        // but the width would grow, so the full 100x200 is used.
        if ((mZoomWidth <= 0 || mZoomHeight <= 0)) {
            if (frame.degress % 180 == 90) {
                setSize(frame.height, frame.width);
            } else {
                setSize(frame.width, frame.height);
            }
            if (mWidth > mHeight) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * mHeight * 1f / mWidth);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * mWidth * 1f / mHeight);
            }
            if (mWidth < mZoomWidth) {
                mZoomWidth = mWidth;
                mZoomHeight = mHeight;
            }
        }
        // The canvas and output texture are made once, at the size of the first frame.
        if (mGLES20Canvas == null) {
            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(mWidth, mHeight);
            mRawTexture = new RawTexture(mWidth, mHeight, false);
        }
        // The wrapper is rebuilt whenever the renderer hands over a different texture id. Flags 1
        // marks an external OES texture; any other value means a 2D texture.
        if (mExtTexture == null || mExtTexture.getId() != frame.textureId) {
            mExtTexture = new ExtTexture(mGLES20Canvas, frame.flags == 1?GLES11Ext.GL_TEXTURE_EXTERNAL_OES:GLES20.GL_TEXTURE_2D, frame.textureId);
            GLES20.glFinish();
            mExtTexture.setOpaque(false);
            mExtTexture.setFlipperVertically(false);
        }
    }

    // 抽取人像
    private boolean realTimeSegmentation(ExtraDrawFrame frame, boolean isNoNeedSengment) {
        // Deletes textures queued by the callbacks, here on the render thread that draws with
        // them.
        synchronized (mRecycleTextures) {
            for (RawTexture texture : mRecycleTextures) {
                texture.recycle();
            }
            mRecycleTextures.clear();
        }
        // 同一帧且已有遮罩时不再分割；异步分割进行中时也跳过
        if ((!isNoNeedSengment || mIsInit || mMaskFrame == null || mOriginalTexture == null)
                && (mIsSync || mIsSyncFirstFrame || !mIsSegmentIng)) {
            mIsSegmentIng = true;
            // The frame is copied into a new texture so the mask, which arrives later, is
            // composited over the same image it was computed from.
            RawTexture texture = new RawTexture(mWidth, mHeight, false);
            mGLES20Canvas.beginRenderTarget(texture);
            // The frame's matrix is reset to identity in place, so the copy is drawn without the
            // frame's transform.
            Matrix.setIdentityM(frame.transforms, 0);
            mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, mWidth, mHeight);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            boolean onFirst = (mIsImage && mMaskFrame == null && mOriginalTexture == null);
            if (mIsSync || mIsSyncFirstFrame || onFirst || mIsInit) {
                mIsSyncFirstFrame = false;
                // The callback stores the mask and adopts this copy as the original; setOriginal
                // queues the previous original for deletion.
                MLKitSegmentRunnable runnable = new MLKitSegmentRunnable(mSegmentationEngine, texture, mFrameBitmap, (original, mask, w, h) -> {
                    mMaskFrame = new ExtraDrawMaskFrame(mask, w, h);
                    setOriginal(original);
                    mIsInit = false;
                    mIsSegmentIng = false;
                });
                ThreadPoolUtils.executeEx(runnable);
                // 等待同步分割结束
                synchronized (runnable.lock) {
                    try {
                        while (!runnable.done) {
                            runnable.lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // If no result adopted the copy, as after a failure, nothing else refers to it, so
                // it is deleted now.
                if (mOriginalTexture != texture) {
                    texture.recycle();
                }
            } else {
                // Asynchronous path: onDrawFrame returns at once, and the callbacks own the copy
                // from here on.
                mSegmentationEngine.asyncProcess(mFrameBitmap, new OnEngineSegmentationListener() {
                    @Override
                    public void onSuccess(Bitmap mask) {
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure nothing refers to the copy, so it is queued for deletion.
                        recycleLater(texture);
                        mIsSegmentIng = false;
                    }

                    @Override
                    public void onSuccess(ByteBuffer mask, int w, int h) {
                        mMaskFrame = new ExtraDrawMaskFrame(mask, w, h);
                        setOriginal(texture);
                        mIsSegmentIng = false;
                    }
                }, 1);
            }
        }
        // Compositing uses the latest mask and original, which may come from an earlier frame
        // while a newer run is still in flight.
        if (mMaskFrame != null && mOriginalTexture != null) {
            // 合成抽取的人像
            mGLES20Canvas.beginRenderTarget(mRawTexture);
            // The frame is pointed at the copied original as a 2D texture (flags 0), so
            // drawFrameWithMask draws that copy and not the live frame.
            frame.textureId = mOriginalTexture.getId();
            frame.flags = 0;
            frame.drawFrameWithMask(mMaskFrame, maskFilterConfig);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            return true;
        } else {
            mIsInit = true;
        }
        return false;
    }

    /**
     * Swaps in the new original and queues the previous one for deletion on the render thread;
     * passing the same texture again deletes nothing.
     */
    private void setOriginal(RawTexture original) {
        RawTexture old = mOriginalTexture;
        mOriginalTexture = original;
        if (old != null && old != original) {
            recycleLater(old);
        }
    }

    private void recycleLater(RawTexture texture) {
        synchronized (mRecycleTextures) {
            mRecycleTextures.add(texture);
        }
    }

    private void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * The next frame then counts as new even if its pts equals the last one.
     */
    public void resetPts() {
        mPts = -1;
    }

    /**
     * When true, every new frame is segmented synchronously, and onDrawFrame blocks until the
     * segmenter answers.
     */
    public void setSync(boolean sync) {
        mIsSync = sync;
    }

    /**
     * One-shot: realTimeSegmentation clears it on the next segmentation it starts.
     */
    public void setSyncFirstFrame(boolean syncFirstFrame) {
        mIsSyncFirstFrame = syncFirstFrame;
    }

    public interface MLKitSegmentSuccessListener {
        void onSuccess(RawTexture original, ByteBuffer mask, int w, int h);
    }

    /**
     * Runs one segmentation on a pool thread and signals lock when any callback arrives, so the
     * render thread can wait for the result.
     */
    public static class MLKitSegmentRunnable implements Runnable {

        public final Object lock = new Object();
        /**
         * Read and written only while holding lock.
         */
        private boolean done;
        private final SegmentationEngine mSegmentationEngine;
        private final RawTexture original;
        private final Bitmap mask;
        private final MLKitSegmentSuccessListener listener;

        public MLKitSegmentRunnable(SegmentationEngine segmentationEngine, RawTexture texture, Bitmap mask, MLKitSegmentSuccessListener listener) {
            mSegmentationEngine = segmentationEngine;
            original = texture;
            this.mask = mask;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Asks for the raw buffer (output type 1). Only that callback forwards a result, and
            // every callback sets done under lock.
            mSegmentationEngine.asyncProcess(mask, new OnEngineSegmentationListener() {
                @Override
                public void onSuccess(Bitmap mask) {
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onFail(String msg) {
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }

                }

                @Override
                public void onSuccess(ByteBuffer mask, int w, int h) {
                    // The listener runs before done is set, so the waiting thread sees the new
                    // mask and original as soon as it resumes.
                    if (listener != null) {
                        listener.onSuccess(original, mask, w, h);
                    }
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }
            }, 1);
        }
    }
}
