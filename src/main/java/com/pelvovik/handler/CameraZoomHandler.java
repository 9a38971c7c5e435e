/*
 * Turns a two-finger pinch into the camera's integer zoom index and applies it through
 * Camera.Parameters. setMainCamera and then initializeZoom must run first, because until then
 * mMaxZoom is 0 and mZoomRatios is null, so onTouch and setZoom(float) return at once. onTouch
 * records the finger distance and starting index, then maps the distance ratio linearly onto the
 * index range. setZoom(float) picks the index whose ratio is nearest a requested magnification.
 * Both end in the private setZoom, which skips unchanged indexes and reports the ratio to the
 * callback.
 */
package com.pelvovik.handler;

import android.hardware.Camera;
import android.view.MotionEvent;

import com.alvaza.recorder.api.ICameraZoomHandler;

import java.util.List;

/**
 * 相机的双指缩放：两指距离的变化换成相机的 zoom 档位；回调当前的放大倍数（如 2.5）
 */
public class CameraZoomHandler implements ICameraZoomHandler {

    private Camera mCamera;
    private int mMaxZoom = 0;
    private List<Integer> mZoomRatios;
    private int mZoomValue = 0;
    private int mStartZoom = 0;
    private float mStartDistance = 0;
    private ZoomCallback mCallback;

    public interface ZoomCallback {
        /**
         * @param ratio 放大倍数（1 为原始）
         */
        void onZoom(float ratio);
    }

    public void setCallback(ZoomCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setMainCamera(Camera camera) {
        mCamera = camera;
    }

    /**
     * 相机打开后读取它支持的档位；不支持缩放时为 0 档
     */
    @Override
    public void initializeZoom() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.isZoomSupported()) {
            mMaxZoom = parameters.getMaxZoom();
            mZoomRatios = parameters.getZoomRatios();
            // Keeps the current index within the new camera's range; for example, index 30 becomes
            // 20 when the maximum is 20.
            mZoomValue = Math.min(mZoomValue, mMaxZoom);
        } else {
            mMaxZoom = 0;
            mZoomRatios = null;
            mZoomValue = 0;
        }
    }

    @Override
    public int getZoomValue() {
        return mZoomValue;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 双指拉开放大、捏合缩小：两指距离翻倍时放大到最大档
     */
    public void onTouch(MotionEvent event) {
        if (mMaxZoom <= 0 || event.getPointerCount() < 2) {
            // Fewer than two fingers resets the baseline, so the next pinch starts fresh.
            mStartDistance = 0;
            return;
        }
        int action = event.getActionMasked();
        // A missing baseline (0) also starts one, so a move that arrives first sets the baseline
        // instead of dividing by zero.
        if (action == MotionEvent.ACTION_POINTER_DOWN || mStartDistance <= 0) {
            mStartDistance = distance(event);
            mStartZoom = mZoomValue;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float scale = distance(event) / mStartDistance;
            // Doubling the distance adds mMaxZoom to the start index: with max 30 and start 5,
            // scale 2 gives 35, clamped to 30; scale 0.5 gives -10, clamped to 0.
            int zoom = mStartZoom + (int) ((scale - 1f) * mMaxZoom);
            setZoom(Math.max(0, Math.min(mMaxZoom, zoom)));
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            mStartDistance = 0;
        }
    }

    /**
     * 放大到与 ratio（如 2 为两倍）最接近的档位
     */
    public void setZoom(float ratio) {
        if (mZoomRatios == null) {
            return;
        }
        int zoom = 0;
        for (int i = 1; i <= mMaxZoom && i < mZoomRatios.size(); i++) {
            // Camera zoom ratios are magnification times 100, so 250 means 2.5x; on a tie the
            // lower index is kept.
            if (Math.abs(mZoomRatios.get(i) / 100f - ratio) < Math.abs(mZoomRatios.get(zoom) / 100f - ratio)) {
                zoom = i;
            }
        }
        setZoom(zoom);
    }

    private void setZoom(int zoom) {
        // An unchanged index skips setParameters and the callback.
        if (zoom == mZoomValue || mCamera == null) {
            return;
        }
        mZoomValue = zoom;
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setZoom(zoom);
        mCamera.setParameters(parameters);
        if (mCallback != null) {
            float ratio = (mZoomRatios != null && zoom < mZoomRatios.size()) ? mZoomRatios.get(zoom) / 100f : 1f;
            mCallback.onZoom(ratio);
        }
    }
}
