/*
 * Adapts the recorder's extra-draw-frame callback to a camera preview frame listener. Each frame
 * is forwarded to that listener, and its return value is passed back. Release and the segmentation
 * switch are delegated to it as well.
 */
package com.pelvovik.handler.analyzer;

import android.content.Context;

import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.recorder.api.RecorderExtraDrawFrameListener;
import com.dalrivio.camera.model.bean.BeautyFaceInfo;

/**
 * @desc : Real-time camera identification processing callback
 */
public class CameraDrawListener extends RecorderExtraDrawFrameListener {

    private final com.dalrivio.camera.listener.ExtraPreviewFrameListener mFrameListener;

    //某些特效需要异步线程分析并处理，此开发包封装实现了人脸识别和人像分割特效，其他类型特效则不需要处理
    public CameraDrawListener(Context context) {
        // The face callback given here has an empty body, so detection results are not acted on in
        // this class; 0 and false are passed as given.
        mFrameListener = new com.dalrivio.camera.listener.ExtraPreviewFrameListener(context, 0, new com.dalrivio.camera.listener.FaceCallback() {
            @Override
            public void onFace(BeautyFaceInfo info) {
                //人脸点位特效识别结果信息，详见BeautyFaceInfo类
            }
        }, false);
    }

    @Override
    public long onDrawFrame(ExtraDrawFrame extraDrawFrame, long pts, Object data) {
        // The returned long is whatever the wrapped listener returns for this frame and pts.
        return mFrameListener.onDrawFrame(extraDrawFrame, pts, data);
    }

    public void release() {
        mFrameListener.release();
    }

    public void setSegmentation(boolean isSegmentation) {
        mFrameListener.setSegmentation(isSegmentation);
    }
}
