package com.dalrivio.camera.handler;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The recorder's pinch zoom (the editor's handler), telling the recorder screen when a pinch starts and as it goes.
 */
public class CameraZoomHandler extends com.pelvovik.handler.CameraZoomHandler {
    private final com.dalrivio.camera.handler.ZoomCallback mZoomCallback;

    public CameraZoomHandler(Context context, com.dalrivio.camera.handler.ZoomCallback callback) {
        mZoomCallback = callback;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                mZoomCallback.onScaleBegin();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mZoomCallback.onScale();
            }
        }
        super.onTouch(event);
    }
}
