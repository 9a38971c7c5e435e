/*
 * Turns each camera frame from an external OES texture into an output texture id for the drawing
 * pipeline, optionally running face detection on a downscaled bitmap and mask-based segmentation.
 * onDrawFrame first builds the canvas, output texture and readback buffer, sized to the frame, and
 * then the external texture. It then routes the frame through beauty, segmentation or a plain copy
 * into mRawTexture. mIsFaceIng lets only one face detection run at a time, and its callback clears
 * it. mIsSegmentIng, once set, keeps later frames from recapturing the original texture until a
 * reset clears it. refresh, switchCamera and release tear down GL objects so later frames rebuild
 * them.
 */
package com.dalrivio.publik.recorder;


import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraMediaListener implements ExtraDrawFrameListener {
    /**
     * Longest side, in pixels, of the thumbnail used for detection; the shorter side is scaled by
     * the frame's aspect ratio.
     */
    public static final int MAX_SIDE = 256;
    /**
     * Receives the face results that beauty forwards from the engine callback.
     */
    private final OnEngineFaceListener mFaceListener;
    private Bitmap mFrameBitmap;
    private final ExtraDrawMaskFilterConfig mConfig = new ExtraDrawMaskFilterConfig();
    /**
     * Readback buffer for glReadPixels, allocated in initDraw at full frame size.
     */
    private ByteBuffer mByteBuffer;
    private GLES20Canvas mGLES20Canvas;
    private ExtTexture mExtTexture;//输入。相机摄像头采集的原数据
    private RawTexture mRawTexture;//输出纹理
    private RawTexture mOriginalTexture;//原始图
    private ExtraDrawMaskFrame mMaskFrame;
    private int mZoomWidth;
    private int mZoomHeight;//缩略图的大小，用于分割算法和人脸识别算法。长宽会缩小不大于MAX_SIDE比例
    /**
     * Blocked frames, refresh and switchCamera clear both flags; release sets both so no new work
     * starts.
     */
    private boolean mIsSegmentIng = false;
    private boolean mIsFaceIng = false;

    private MLKitFaceEngine mFaceEngine = new MLKitFaceEngine();

    private boolean isBlock = false;//是否阻止

    //是否选中抠图
    private boolean isSegment = false;
    //是否进行美颜
    private boolean isBeauty = false;

    public CameraMediaListener(OnEngineFaceListener listener) {
        mFaceListener = listener;
        mFaceEngine.create();
    }


    /**
     * Starts at most one asynchronous face detection at a time: the flag stays true until the
     * engine reports success or failure, and frames arriving meanwhile skip detection without
     * building a thumbnail.
     */
    private void beauty(ExtraDrawFrame frame) {
        if (!mIsFaceIng) {
            mIsFaceIng = true;
            // onDrawFrame clears mFrameBitmap before calling here, so a new thumbnail is built
            // each time detection starts.
            if (mFrameBitmap == null) {
                    mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);//将原始图保存为缩略图进行人脸识别
            }

            mFaceEngine.asyncProcess(mFrameBitmap, new OnEngineFaceListener() {
                @Override
                public void onFail(String message) {
                    mFaceListener.onFail(message);
                    // Clearing the flag in both callbacks lets the next frame start another
                    // detection.
                    mIsFaceIng = false;
                }

                @Override
                public void onSuccess(PointF[] leftPointF, PointF[] rightPointF, float rotate) {

                    mFaceListener.onSuccess(leftPointF, rightPointF, rotate);
                    mIsFaceIng = false;
                }
            });
        }
    }


    /**
     * Draws the external texture into a zoomWidth by zoomHeight region at (0,0) of mRawTexture,
     * reads that region back as RGBA and copies it into a new ARGB_8888 bitmap. It rotates
     * frame.transforms by 270 in place, which onDrawFrame relies on to avoid rotating twice.
     */
    private Bitmap getBitmap(ExtraDrawFrame frame, int zoomWidth, int zoomHeight) {
        GLES20Canvas.rotateTextureMatrix(frame.transforms, 270);
        mGLES20Canvas.beginRenderTarget(mRawTexture);
        frame.textureId = mExtTexture.getId();
        frame.flags = 0;
        mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, zoomWidth, zoomHeight);
        mByteBuffer.clear();
        GLES20.glReadPixels(0, 0, zoomWidth, zoomHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);
        GLES20.glFinish();
        mByteBuffer.rewind();//将指针移回开头
        Bitmap mBitmap = Bitmap.createBitmap(zoomWidth, zoomHeight, Bitmap.Config.ARGB_8888);
        mBitmap.copyPixelsFromBuffer(mByteBuffer);
        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();
        mByteBuffer.clear();
        return mBitmap;
    }


    /*
     * 按帧的宽高初始化画布、输出纹理和缩略图大小
     * */
    private void initDraw(ExtraDrawFrame frame) {
        // Runs only while no canvas exists, so sizes come from the first frame after construction
        // or refresh. Example: 1280x720 takes the first branch and gives 256x144, 720x1280 gives
        // 144x256, and a square frame takes the else branch and gives 256x256.
        if (mGLES20Canvas == null) {
            int width = frame.width;
            int height = frame.height;

            if (width > height) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * height * 1.0f / width);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * width * 1.0f / height);
            }

            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(width, height);
            mRawTexture = new RawTexture(width, height, false);
            // Four bytes per RGBA pixel over the whole frame, e.g. 1280x720 gives 3,686,400 bytes,
            // though getBitmap reads only the thumbnail area.
            mByteBuffer = ByteBuffer.allocateDirect(4 * width * height).order(ByteOrder.LITTLE_ENDIAN);//直接内存分配
        }
    }


    /**
     * Clears the block set by refresh so onDrawFrame draws again.
     */
    public void activation() {//激活
        isBlock = false;
    }

    @Override
    public long onDrawFrame(ExtraDrawFrame frame, long timestamp, Object userData) {
        if (isBlock) {//阻塞时不绘制
            // Resetting the in-progress flags lets work start again once unblocked.
            mIsSegmentIng = false;
            mIsFaceIng = false;
            return 0;
        }
        initDraw(frame);
        if (mExtTexture == null) {
            // A failed creation leaves mExtTexture null, so the next frame tries again.
            try {
                mExtTexture = new ExtTexture(mGLES20Canvas, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                mExtTexture.setOpaque(false);
            } catch (Exception e) {
                mExtTexture = null;
            }
            if (mExtTexture == null) return 0;
        }

        // Dropping the previous frame's thumbnail here means one built by beauty in this frame is
        // reused by segmentation and the plain branch.
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
            mFrameBitmap.recycle();
        }
        mFrameBitmap = null;

        int textureId = 0;
        if (isBeauty) {
            beauty(frame);
        }

        if (isSegment) {
            textureId = segmentation(frame);
        } else {
            // Rotates the transform in place unless getBitmap already did so for this frame, and
            // draws the full frame into mRawTexture, whose id is returned.
            if (mFrameBitmap == null) {
                GLES20Canvas.rotateTextureMatrix(frame.transforms, 270);
            }
            mGLES20Canvas.beginRenderTarget(mRawTexture);
            frame.textureId = mExtTexture.getId();
            frame.flags = 0;
            mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, frame.width, frame.height);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            textureId = mRawTexture.getId();
        }
        return textureId;
    }


    /**
     * On the first call after a reset, copies the camera frame into mOriginalTexture, builds the
     * thumbnail and sets mIsSegmentIng so later frames skip the copy. Each call then draws
     * mOriginalTexture through mMaskFrame with mConfig into mRawTexture and returns its id. It
     * returns 0 when the canvas, mask frame or original texture is null.
     */
    private int segmentation(ExtraDrawFrame frame) {

        if (!mIsSegmentIng) {
            mIsSegmentIng = true;
            if (mOriginalTexture == null) {
                mOriginalTexture = new RawTexture(frame.width, frame.height, false);
            }
            if (mGLES20Canvas != null) {
                mGLES20Canvas.beginRenderTarget(mOriginalTexture);
                frame.textureId = mExtTexture.getId();
                frame.flags = 0;
                mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, frame.width, frame.height);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();

            }
            if (mFrameBitmap==null){
                mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);//将原始图保存为缩略图
            }

        }

        if (mGLES20Canvas != null && mMaskFrame != null && mOriginalTexture != null) {
            mGLES20Canvas.beginRenderTarget(mRawTexture);
            frame.textureId = mOriginalTexture.getId();
            frame.flags = 0;
            frame.drawFrameWithMask(mMaskFrame, mConfig);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            return mRawTexture.getId();
        }

        return 0;

    }

    public void onStop() {
    }

    /**
     * Tears down GL objects, then unblocks so the next frame rebuilds them.
     */
    public void onResume() {
        refresh();
        isBlock = false;
    }

    /**
     * 清图
     */
    public void refresh() {

        // Blocks drawing so onDrawFrame returns 0 until activation or onResume clears the flag.
        isBlock = true;
        if (mOriginalTexture != null) {
            mOriginalTexture.recycle();
        }
        mOriginalTexture = null;
        if (mRawTexture != null) {
            mRawTexture.recycle();
        }
        if (mExtTexture != null) {
            mExtTexture.recycle();
        }
        mRawTexture = null;
        mExtTexture = null;
        // With no canvas, initDraw sizes everything again from the next frame.
        mGLES20Canvas = null;
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        mIsFaceIng = false;
        mIsSegmentIng = false;

    }

    public void closeCamera() {
        refresh();
    }

    /**
     * Turns off both features, sets both in-progress flags so beauty and segmentation cannot start
     * new work, and releases the face engine. Unlike refresh, it leaves mOriginalTexture and
     * isBlock as they are.
     */
    public void release() {
        isSegment = false;
        isBeauty = false;
        mIsSegmentIng = true;
        mIsFaceIng = true;

        mFaceEngine.release();
        mFaceEngine = null;

        if (mRawTexture != null) {
            mRawTexture.recycle();
        }
        if (mExtTexture != null) {
            mExtTexture.recycle();
        }
        mRawTexture = null;
        mExtTexture = null;
        mGLES20Canvas = null;
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }

    }


    /**
     * Read on the next onDrawFrame.
     */
    public void onSegment(boolean segment) {
        isSegment = segment;
    }

    public void onBeauty(boolean b) {
        isBeauty = b;
    }


    /**
     * 更换摄像头
     */
    public synchronized void switchCamera() {
        if (mExtTexture != null) {
            isBlock = true;
            mExtTexture.recycle();
            mExtTexture = null;
            mIsFaceIng = false;
            mIsSegmentIng = false;
            isBlock = false;
        }
    }

}
