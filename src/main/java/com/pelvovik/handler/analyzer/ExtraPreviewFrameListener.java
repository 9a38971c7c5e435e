/*
 * Processes each frame of one media object with face detection and person segmentation before it
 * is drawn. onDrawFrame passes mask-object frames through and sends the rest to onDrawStandard.
 * That method sizes the GL canvas once, copies a downscaled bitmap of the frame and starts an
 * async face pass that rewrites the object's filter list. Segmentation then draws either an image
 * file or the frame through a person mask. The render thread and engine callbacks share the busy
 * flags, the current mask with its matching frame copy, and a recycle list. release frees
 * textures, the bitmap and both engines.
 */
package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pelvovik.handler.analyzer.face.MLKitFaceEngine;
import com.pelvovik.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.pelvovik.listener.OnEngineFaceListener;
import com.pelvovik.listener.OnEngineSegmentationListener;
import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.face.FaceHandler;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.gles.BitmapTexture;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc : Real time face analyzer
 */
public class ExtraPreviewFrameListener implements ExtraDrawFrameListener {
    private static final String TAG = "ExtraPreviewFrameListen";
    private final FaceEngine mFaceEngine;
    private final SegmentationEngine mSegmentationEngine;
    private final MediaObject mMediaObject;

    private final int mId;
    /**
     * True only for the single-argument constructor; onDrawFrame hands frames to FaceHandler only
     * in that case.
     */
    private final boolean isVideo;
    /**
     * A still image rather than a motion image: its segmentation mask is computed once and reused
     * for every later frame.
     */
    private final boolean mIsImage;
    public int getId() {
        return mId;
    }

    private Bitmap mFrameBitmap;
    private ExtraDrawMaskFrame mMaskFrame;
    private ExtTexture mExtTexture;
    private RawTexture mOriginalTexture;
    /**
     * Full-size output target, returned in place of the input texture whenever segmentation draws.
     */
    private RawTexture mRawTexture;
    private int mWidth, mHeight;
    /**
     * Size of the downscaled analysis bitmap; zero until the first frame sets it.
     */
    private int mZoomWidth, mZoomHeight;

    private GLES20Canvas mGLES20Canvas;
    /**
     * Copies replaced or given up by the segmenter's callbacks (on the main thread), deleted on the render thread.
     */
    private final List<RawTexture> mRecycleTextures = new ArrayList<>();
    /**
     * Starts at -1 so the first frame is not taken as a repeat unless its pts is also -1.
     */
    private long mPts = -1;
    private final ExtraDrawMaskFilterConfig maskFilterConfig = new ExtraDrawMaskFilterConfig();

    /**
     * The two "Ing" flags mark a face or segmentation job in flight; mIsSeek blocks face
     * detection.
     */
    private boolean mIsInit = false, mIsSegmentIng = false, mIsFaceIng = false, mIsSeek = false;
    private boolean mIsSync = false;

    /**
     * Upper bound for the longer side of the analysis bitmap.
     */
    private static final int MAX_SIDE = 256;
    private VideoOb mVideoOb;

    public ExtraPreviewFrameListener(MediaObject mediaObject) {
        mFaceEngine = new MLKitFaceEngine();
        mSegmentationEngine = new MLKitSegmentationEngine();
        mMediaObject = mediaObject;
        mId = mediaObject.getId();
        isVideo = true;
        mIsImage = (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE && !mediaObject.isMotionImage());
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    public ExtraPreviewFrameListener(MediaObject mo, int id) {
        mFaceEngine = new MLKitFaceEngine();
        mSegmentationEngine = new MLKitSegmentationEngine();
        mMediaObject = mo;
        mId = id;
        isVideo = false;
        mIsImage = (mo.getMediaType() == MediaType.MEDIA_IMAGE_TYPE && !mo.isMotionImage());
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    /**
     * Get the RGBA data of the currently sampled texture
     */
    private Bitmap getBitmap(ExtraDrawFrame frame, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.asBitmap(bitmap);
        return bitmap;
    }

    private void initDraw(ExtraDrawFrame frame) {
        // Sizes are fixed from the first frame only and are not recomputed later.
        if (mZoomWidth <= 0 || mZoomHeight <= 0) {
            // Rotations of 90 or 270 swap width and height, e.g. a 1920x1080 frame at 90 degrees
            // gives 1080x1920.
            if (frame.degress % 180 == 90) {
                setSize(frame.height, frame.width);
            } else {
                setSize(frame.width, frame.height);
            }
            int lin = mWidth, col = mHeight;
            // Continuing that example, lin 1080 is not above col 1920, so the zoom size is
            // 144x256: height 256 and width (int)(256*1080/1920).
            if (lin > col) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * col * 1.0f / lin);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * lin * 1.0f / col);
            }
            // A source smaller than the bound keeps its own size: a 200x100 frame first gives
            // 256x128, then falls back to 200x100.
            if (lin < mZoomWidth) {
                mZoomWidth = lin;
                mZoomHeight = col;
            }
        }

        if (mGLES20Canvas == null) {
            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(mWidth, mHeight);
            mRawTexture = new RawTexture(mWidth, mHeight, false);
        }
        // The wrapper is rebuilt whenever the incoming texture id changes; flags 1 selects an
        // external OES texture, any other value a plain 2D texture.
        if (mExtTexture == null || mExtTexture.getId() != frame.textureId) {
            mExtTexture = new ExtTexture(mGLES20Canvas, frame.flags == 1 ?
                    GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, frame.textureId);
            mExtTexture.setOpaque(false);
            mExtTexture.setFlipperVertically(false);
        }
    }

    private int onDrawStandard(ExtraDrawFrame frame, boolean isSamePts) {
        initDraw(frame);
        mVideoOb = (VideoOb) mMediaObject.getTag();
        // Without a VideoOb tag the input texture is returned unprocessed.
        if (mVideoOb == null) {
            return frame.textureId;
        }
        // The analysis bitmap is refilled only when face adjustment or a segment mode is on; it is
        // allocated once at the zoom size and reused.
        if (mVideoOb.isFaceAdjust() || mVideoOb.getSegment() != 0) {
            if (mFrameBitmap == null) {
                mFrameBitmap = Bitmap.createBitmap(mZoomWidth, mZoomHeight, Bitmap.Config.ARGB_8888);
            }
            frame.asBitmap(mFrameBitmap);
        }
        realTimeFace(isSamePts);
        // A RuntimeException from segmentation is printed, and the unprocessed input texture is
        // returned instead.
        try {
            return realTimeSegmentation(frame, isSamePts);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return frame.textureId;
    }

    /** 实时人脸 */
    private void realTimeFace(boolean isSamePts) {
        // Skips while a face job is running, during a seek, when face adjustment is off, or when
        // the pts repeats.
        if (mIsFaceIng || mIsSeek || !mVideoOb.isFaceAdjust() || isSamePts) {
            return;
        }
        mIsFaceIng = true;
        // Starts from the current filters minus any earlier face adjustments, so each result
        // replaces the previous one instead of stacking on it.
        final List newConfig = new ArrayList<>();
        for (VisualFilterConfig config : mMediaObject.getFilterList()) {
            if (!(config instanceof VisualFilterConfig.FaceAdjustment || config instanceof VisualFilterConfig.FaceAdjustmentExtra)) {
                newConfig.add(config);
            }
        }
        mFaceEngine.asyncProcess(mFrameBitmap, new OnEngineFaceListener() {
            @Override
            public void onFail(String errString) {
                // On failure the filter list is left unchanged, and a later frame may start a new
                // job.
                mIsFaceIng = false;

            }

            @Override
            public void onSuccess(PointF[] facePoints, PointF[] fiveSensesPoints, float scale) {
                // The reshaping filter is added only when big eyes or face lift is above 0 and
                // face points were found.
                if ((mVideoOb.getBigEyes() > 0 || mVideoOb.getFaceLift() > 0) && null != facePoints) {
                    VisualFilterConfig.FaceAdjustment faceAdjustment = new VisualFilterConfig.FaceAdjustment()
                            .setBigEyes(mVideoOb.getBigEyes())
                            .setFaceLift(mVideoOb.getFaceLift())
                            .setFacePoints(facePoints);
                    newConfig.add(faceAdjustment);
                }
                BeautyFaceInfo beautyFaceInfo = mVideoOb.getBeautyFaceInfo();
                if (beautyFaceInfo != null && beautyFaceInfo.isAdjust() && fiveSensesPoints != null) {
                    newConfig.add(beautyFaceInfo.getFiveSensesConfig(scale, fiveSensesPoints));
                }
                try {
                    // An InvalidArgumentException is printed and swallowed; the busy flag is
                    // cleared either way.
                    mMediaObject.changeFilterList(newConfig);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                mIsFaceIng = false;
            }
        });
    }

    /** 实时抠图 */
    private int realTimeSegmentation(final ExtraDrawFrame frame, boolean isSamePts) throws RuntimeException {
        // Copies queued by engine callbacks are freed here, on the render thread, under the same
        // lock that recycleLater uses.
        synchronized (mRecycleTextures) {
            for (RawTexture texture : mRecycleTextures) {
                texture.recycle();
            }
            mRecycleTextures.clear();
        }
        // Mode 2 draws the image at the segment reverse path into the output texture, rotated by
        // the frame's degrees; if the file does not exist, the input texture is returned.
        if (mVideoOb.getSegment() == 2) {
            String backPath = mVideoOb.getSegmentReversePath();
            if (FileUtils.isExist(backPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(backPath);
                mGLES20Canvas.beginRenderTarget(mRawTexture);
                GLES20Canvas.rotateTextureMatrix(frame.transforms, frame.degress);
                BitmapTexture bitmapTexture = new BitmapTexture(bitmap);
                bitmapTexture.setFlipperVertically(false);
                mGLES20Canvas.drawTexture(bitmapTexture, frame.transforms, 0, 0, mWidth, mHeight);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
                bitmapTexture.recycle();
                return mRawTexture.getId();
            }
        } else if (mVideoOb.getSegment() == 1) {
            // A new frame copy is made on a new pts, or when init is pending, no mask exists yet,
            // sync is on or no job is running; only a repeated pts with a mask in hand and a job
            // in flight reuses the last result.
            if (!isSamePts || mIsInit || mMaskFrame == null || mOriginalTexture == null || mIsSync || !mIsSegmentIng) {
                mIsSegmentIng = true;
                RawTexture rawTexture = new RawTexture(mWidth, mHeight, false);
                mGLES20Canvas.beginRenderTarget(rawTexture);
                // frame.transforms is overwritten with identity, so the copy is drawn
                // untransformed and the frame keeps that identity matrix afterwards.
                Matrix.setIdentityM(frame.transforms, 0);
                mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, mWidth, mHeight);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
                // A still image needs one mask: the first pass computes it while the render thread
                // waits, and later passes discard the copy at once.
                if (mIsImage) {
                    if (mMaskFrame == null || mOriginalTexture == null) {
                        segmentationSync(rawTexture, mFrameBitmap, new MLKitSegmentSuccessListener() {
                            @Override
                            public void onSuccess(RawTexture originalTexture, Bitmap maskBitmap) {
                                mIsSegmentIng = false;
                                mIsInit = false;
                            }

                            @Override
                            public void onSuccess(final RawTexture originalTexture, ByteBuffer maskBuffer, int maskWidth, int maskHeight) {
                                mMaskFrame = new ExtraDrawMaskFrame(maskBuffer, maskWidth, maskHeight);
                                mOriginalTexture = originalTexture;
                                mIsInit = false;
                                mIsSegmentIng = false;
                            }
                        });
                    } else {
                        rawTexture.recycle();
                        mIsSegmentIng = false;
                    }
                } else {

                    // A video's first mask is also computed while the render thread waits, so the
                    // frame that triggers it is already drawn masked.
                    if (mMaskFrame == null || mOriginalTexture == null) {
                        segmentationSync(rawTexture, mFrameBitmap, new MLKitSegmentSuccessListener() {
                            @Override
                            public void onSuccess(RawTexture originalTexture, Bitmap maskBitmap) {
                                mIsSegmentIng = false;
                                mIsInit = false;
                            }

                            @Override
                            public void onSuccess(final RawTexture originalTexture, ByteBuffer maskBuffer, int maskWidth, int maskHeight) {
                                mMaskFrame = new ExtraDrawMaskFrame(maskBuffer, maskWidth, maskHeight);
                                mOriginalTexture = originalTexture;
                                mIsInit = false;
                                mIsSegmentIng = false;
                            }
                        });
                    } else {
                        // Later masks are computed asynchronously; until a result arrives, the
                        // previous mask and its matching copy keep being drawn.
                        mSegmentationEngine.asyncProcess(mFrameBitmap, new OnEngineSegmentationListener() {
                            @Override
                            public void onFail(String fail) {
                                recycleLater(rawTexture);
                                // A "no_init" failure leaves the busy flag set, so a repeated pts
                                // starts no further job, while a new pts still does.
                                if (!"no_init".equals(fail)) {
                                    mIsSegmentIng = false;
                                }
                            }

                            @Override
                            public void onSuccess(Bitmap maskBitmap) {
                                recycleLater(rawTexture);
                                mIsSegmentIng = false;
                            }

                            @Override
                            public void onSuccess(ByteBuffer maskBuffer, int maskWidth, int maskHeight) {
                                // The new mask and the copy it was computed from are swapped in
                                // together; the old copy is queued for deletion instead of being
                                // freed here.
                                mMaskFrame = new ExtraDrawMaskFrame(maskBuffer, maskWidth, maskHeight);
                                recycleLater(mOriginalTexture);
                                mOriginalTexture = rawTexture;
                                mIsSegmentIng = false;
                            }
                        }, 1);
                    }
                }
            }
            // Once both a mask and its copy exist, the copy is drawn as a 2D texture (flags 0)
            // through the mask into the output texture, which replaces the input.
            if (mMaskFrame != null && mOriginalTexture != null) {
                mGLES20Canvas.beginRenderTarget(mRawTexture);
                frame.textureId = mOriginalTexture.getId();
                frame.flags = 0;
                frame.drawFrameWithMask(mMaskFrame, maskFilterConfig);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
                return mRawTexture.getId();
            }
        }
        return frame.textureId;
    }

    private void segmentationSync(RawTexture rawTexture, Bitmap frameBitmap, final MLKitSegmentSuccessListener listener) {
        // The flag 1 is passed through to the engine unchanged, as in the async call.
        final MLKitSegmentRunnable runnable = new MLKitSegmentRunnable(rawTexture, frameBitmap, 1, listener);
        ThreadPoolUtils.execute(runnable);
        // Blocks the calling render thread until a callback sets done; the loop guards against
        // spurious wakeups, and an interrupt ends the wait early.
        synchronized (runnable.lock) {
            try {
                while (!runnable.done) {
                    runnable.lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A copy the listener did not adopt, after a failure or a bitmap-form result, is freed
        // here; an adopted one stays as the current original.
        if (mOriginalTexture != rawTexture) {
            rawTexture.recycle();
        }
    }

    /**
     * Synchronized because engine callbacks add to the list while the render thread drains it.
     */
    private void recycleLater(RawTexture texture) {
        synchronized (mRecycleTextures) {
            mRecycleTextures.add(texture);
        }
    }

    /**
     * The two forms match the engine's bitmap-mask and raw-buffer-mask results.
     */
    public interface MLKitSegmentSuccessListener {
        void onSuccess(RawTexture originalTexture, Bitmap maskBitmap);

        void onSuccess(RawTexture originalTexture, ByteBuffer maskBuffer, int maskWidth, int maskHeight);
    }

    public class MLKitSegmentRunnable implements Runnable {
        private final RawTexture texture;
        private final Bitmap bitmap;
        private final int flag;
        private final MLKitSegmentSuccessListener listener;
        public final Object lock = new Object();
        /**
         * Read and written only while holding lock.
         */
        private boolean done;

        public MLKitSegmentRunnable(RawTexture texture, Bitmap bitmap, int flag, MLKitSegmentSuccessListener listener) {
            this.texture = texture;
            this.bitmap = bitmap;
            this.flag = flag;
            this.listener = listener;
        }

        @Override
        public void run() {
            mSegmentationEngine.asyncProcess(bitmap, new OnEngineSegmentationListener() {
                @Override
                public void onFail(String fail) {
                    // A failure also sets done and notifies, so an engine error still releases the
                    // waiting thread.
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onSuccess(Bitmap maskBitmap) {
                    // The listener runs before done is set, so its state changes are in place when
                    // the waiter resumes.
                    if (listener != null) {
                        listener.onSuccess(texture, maskBitmap);
                    }
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onSuccess(ByteBuffer maskBuffer, int maskWidth, int maskHeight) {
                    if (listener != null) {
                        listener.onSuccess(texture, maskBuffer, maskWidth, maskHeight);
                    }
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }
            }, flag);
        }
    }


    private void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public long onDrawFrame(final ExtraDrawFrame frame, long pts, Object data) {
        // A null frame returns texture 0.
        if (frame == null) {
            return 0;
        }
        int textureId;
        // Frames from a mask object are passed through untouched.
        if (frame.fromMaskObject()) {
            textureId = frame.textureId;
        } else {
            //人人脸系统设置，循环预览中不能有耗时操作
            if (isVideo) {
                FaceHandler.getInstance().setFaceBitmap(pts, mMediaObject, frame);
            }
            // isSamePts compares against the previous frame's pts, since mPts is updated only
            // after this call.
            textureId = onDrawStandard(frame, mPts == pts);
        }
        mPts = pts;
        return textureId;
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
        if (mFrameBitmap != null) {
            mFrameBitmap.recycle();
            mFrameBitmap = null;
        }
        if (mOriginalTexture != null) {
            mOriginalTexture.recycle();
            mOriginalTexture = null;
        }
        mFaceEngine.release();
        mSegmentationEngine.release();
        mGLES20Canvas = null;
        // Marking both jobs busy keeps realTimeFace from starting another face job after the
        // engines are released.
        mIsFaceIng = mIsSegmentIng = true;
    }

    public void setPts(long pts) {
        // Setting this to the next frame's pts makes that frame count as a repeat: face detection
        // is skipped, and the last mask is reused while a job is in flight.
        mPts = pts;
    }

    public void setSeek(boolean isSeek) {
        // While true, no new face job starts.
        mIsSeek = isSeek;
    }

    public void setSync(boolean isSync) {
        // While true, segmentation makes a new frame copy on every frame, repeated pts included.
        mIsSync = isSync;
    }
}
