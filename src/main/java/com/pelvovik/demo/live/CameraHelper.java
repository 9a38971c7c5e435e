/*
 * Opens a front or back camera, picks a preview size near the requested one, and streams frames
 * two ways: into an OES texture through a SurfaceTexture, and as NV21 bytes copied into a reusable
 * buffer. Call openCamera first, then startPreview with a GL texture id, then updateTexImage on
 * the GL thread for each frame; switchCamera closes and reopens, so startPreview must be called
 * again after it. Frame-available callbacks run on the handler thread started in the constructor
 * and hand off to updateTexImage through a flag guarded by mTextureSyncObject.
 */
package com.pelvovik.demo.live;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alvaza.BaseVirtual;

import java.io.IOException;
import java.util.List;

/**
 * 推流的本地相机预览.
 */

public class CameraHelper implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    public final static String TAG = "Camera";

    /**
     * Starts as the requested size and is replaced in place when choosePreviewSize finds a match,
     * so callers holding the getter's object see the change.
     */
    private final BaseVirtual.Size mPreviewSize = new BaseVirtual.Size(0, 0);
    /**
     * Kept so switchCamera can reopen with the original request rather than the chosen size.
     */
    private int mRequestedWidth;
    private int mRequestedHeight;

    private Camera mCamera;
    private byte[] mCallbackBuffer;
    private SurfaceTexture mCameraTexture;
    private boolean mIsFrontCamera = true;

    private HandlerThread mHandlerThread;
    private final Object mTextureSyncObject = new Object();
    /**
     * Set by onFrameAvailable and cleared by updateTexImage, both under mTextureSyncObject.
     */
    private volatile boolean mTextureAvailable;

    public CameraHelper() {
        mHandlerThread = new HandlerThread("CameraHandler");
        mHandlerThread.start();
    }

    /**
     * Takes the first supported size that is no larger in area than the request and whose
     * width/height is within 0.01 of height/width; e.g. a 720x1280 request gives 1.778, so
     * 1280x720 (area 921600, not above 921600) matches. With no match it keeps the preferred video
     * size, and if that is null the preview size stays as requested.
     */
    private void choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        Camera.Size ppsfv = parameters.getPreferredPreviewSizeForVideo();
        float tarRatio = (float) height / width;
        List<Camera.Size> sltList = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : sltList) {
            if (size.width * size.height <= width * height) {
                float ratio = (float) size.width / size.height;
                if (Math.abs(ratio - tarRatio) < 0.01) {
                    ppsfv = size;
                    break;
                }
            }
        }
        if (null != ppsfv) {
            mPreviewSize.set(ppsfv.width, ppsfv.height);
            parameters.setPreviewSize(ppsfv.width, ppsfv.height);
        }
    }

    public static boolean isSupported(String value, List<String> supported) {
        return supported == null ? false : supported.contains(value);
    }

    public void closeCamera() {
        if (mCamera != null) {
            // Both callbacks are detached before stopping, since closeCamera nulls the buffer that
            // onPreviewFrame copies into.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.setPreviewCallback(null);

            try {
                mCamera.setPreviewTexture(null);
            } catch (IOException e) {
            }
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        mCallbackBuffer = null;
    }

    public byte[] getPreviewBuffer() {
        return mCallbackBuffer;
    }

    public BaseVirtual.Size getPreviewSize() {
        return mPreviewSize;
    }

    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onFrameAvailable");
        synchronized (mTextureSyncObject) {
            // A second callback before updateTexImage consumed the first means only the latest
            // frame will be latched.
            if (mTextureAvailable) {
                Log.w(TAG, " frame could be dropped");
            }
            mTextureAvailable = true;
            mTextureSyncObject.notifyAll();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Log.d(TAG, "onPreviewFrame");
        // The buffer is NV21 sized, e.g. 1280*720*12/8 = 1382400 bytes; the min keeps a
        // differently sized frame from overrunning it.
        System.arraycopy(data, 0, mCallbackBuffer, 0, Math.min(mCallbackBuffer.length, data.length));
    }

    public void openCamera(boolean isFront, int width, int height) {
        // Returns early while a camera is open, which is why switchCamera closes first.
        if (mCamera != null) return;

        mPreviewSize.set(width, height);
        mRequestedWidth = width;
        mRequestedHeight = height;

        mIsFrontCamera = isFront;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int countCameras = Camera.getNumberOfCameras();
        for (int cameraIndex = 0; cameraIndex < countCameras; ++cameraIndex) {
            Camera.getCameraInfo(cameraIndex, info);
            if (mIsFrontCamera && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera = Camera.open(cameraIndex);
                break;
            }

            if (!mIsFrontCamera && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCamera = Camera.open(cameraIndex);
                break;
            }
        }

        if (null == mCamera) {
            // Falls back to the default camera when no camera faces the requested way.
            mCamera = Camera.open();
        }

        if (null == mCamera) return;

        Camera.Parameters params = mCamera.getParameters();
        if (isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                params.getSupportedFocusModes())) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        choosePreviewSize(params, width, height);
        params.setRecordingHint(true);
        mCamera.setParameters(params);
    }

    public void releaseCamera() {
        closeCamera();

        if (mCameraTexture != null) {
            mCameraTexture.release();
            mCameraTexture = null;
        }

        mHandlerThread.quitSafely();
    }


    /**
     * Each call replaces the previous SurfaceTexture; the callback buffer is allocated before
     * setPreviewCallback so onPreviewFrame never sees it null. On IOException the texture is
     * cleared and the error rethrown unchecked.
     */
    public void startPreview(int textureId) {
        if (mCameraTexture != null) {
            mCameraTexture.release();
        }
        mCameraTexture = new SurfaceTexture(textureId);
        if (null != mCamera) {
            mCallbackBuffer = new byte[mPreviewSize.width * mPreviewSize.height
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
            try {
                mCameraTexture.setOnFrameAvailableListener(this, new Handler(mHandlerThread.getLooper()));
                mCamera.setPreviewTexture(mCameraTexture);
                mCamera.setPreviewCallback(this);
            } catch (IOException e) {
                mCameraTexture = null;
                throw new RuntimeException(e);
            }
            mCamera.startPreview();
        }
    }

    public void switchCamera() {
        closeCamera();
        openCamera(!mIsFrontCamera, mRequestedWidth, mRequestedHeight);
    }

    public void updateTexImage() {
        if (null != mCameraTexture) {
            synchronized (mTextureSyncObject) {
                // With no frame pending this yields once and returns without latching, so the GL
                // thread does not block waiting for the camera.
                while (!mTextureAvailable) {
                    Thread.yield();
                    if (!mTextureAvailable) return;
                }
                // Cleared before latching so a frame arriving during updateTexImage sets it again.
                mTextureAvailable = false;
                mCameraTexture.updateTexImage();
            }
        }
    }
}
