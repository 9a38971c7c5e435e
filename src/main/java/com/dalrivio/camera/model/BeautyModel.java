package com.dalrivio.camera.model;

import android.content.Context;
import android.graphics.PointF;

import com.alibaba.android.mnnkit.entity.HandGestureDetectionReport;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.listener.ExtraPreviewFrameListener;
import com.dalrivio.camera.listener.HandListener;
import com.dalrivio.camera.model.bean.BeautyFaceInfo;
import com.dalrivio.camera.model.bean.FaceBean;

/**
 * What the recorder finds on the camera's frames (faces, hands, the person's outline: an ExtraPreviewFrameListener
 * on the recorder) and the face shaping set on the beauty panel, which goes to the recorder with the last face found.
 */
public class BeautyModel {
    /**
     * The eyes and the mouth among the 106 face points.
     */
    private static final int LEFT_EYE = 74, RIGHT_EYE = 77, MOUTH = 98;
    private final Context mContext;
    private final BeautyFaceInfo mFace = new BeautyFaceInfo(0, 1, null, null);
    private ExtraPreviewFrameListener mFrameListener;
    private BeautyFaceInfo mLastFace;
    private boolean mFacePoint, mHand, mSegmentation;
    private FaceListener mFaceListener;
    private HandListener mHandListener;

    public BeautyModel(Context context, boolean segmentation) {
        mContext = context;
        mSegmentation = segmentation;
    }

    /**
     * A new frame listener on the recorder, finding what was asked for so far.
     */
    public void reInit() {
        release();
        mFrameListener = new ExtraPreviewFrameListener(mContext, 0, this::onFace, mSegmentation);
        mFrameListener.setFace(mFacePoint);
        mFrameListener.setEnableHandDetection(mHand);
        mFrameListener.setHandListener(this::onHand);
        onResume();
    }

    private void onFace(BeautyFaceInfo info) {
        mLastFace = info;
        if (mFaceListener != null) {
            PointF[] points = info == null ? null : info.getPoints();
            mFaceListener.onFace(points == null || points.length <= MOUTH ? null
                    : new FaceBean(points[LEFT_EYE], points[RIGHT_EYE], points[MOUTH]));
        }
    }

    private void onHand(HandGestureDetectionReport report) {
        if (mHandListener != null) {
            mHandListener.onResult(report);
        }
    }

    /**
     * The values the beauty panel edits.
     */
    public BeautyFaceInfo getFace() {
        return mFace;
    }

    /**
     * Big eyes and face lift, and the five senses, to the recorder; shaping needs the face, so faces are looked for
     * from now on.
     */
    public void setFaceParam(BeautyFaceInfo info) {
        mFacePoint = true;
        if (mFrameListener != null) {
            mFrameListener.setFace(true);
        }
        VisualFilterConfig.FaceAdjustment face = new VisualFilterConfig.FaceAdjustment()
                .setBigEyes(info.getValueEyes()).setFaceLift(info.getValueFace());
        VisualFilterConfig.FaceAdjustmentExtra extra = new VisualFilterConfig.FaceAdjustmentExtra()
                .setFaceWidth(info.getFaceLift()).setChinWidth(info.getChinWidth()).setChinHeight(info.getChinHeight())
                .setForehead(info.getForehead())
                .setNoseWidth(info.getNoseWidth()).setNoseHeight(info.getNoseHeight()).setSmile(info.getSmile())
                .setEyeSlant(info.getEyeTilt()).setEyeDistance(info.getEyeDistance()).setEyeWidth(info.getEyeWidth())
                .setEyeHeight(info.getEyeHeight()).setLipUpper(info.getMouthUpper()).setLipLower(info.getMouthLower())
                .setMouthWidth(info.getMouthWidth());
        if (mLastFace != null && mLastFace.getPoints() != null) {
            face.setFacePoints(mLastFace.getPoints());
        }
        RecorderCore.enableFaceAdjustment(face);
        RecorderCore.enableFaceAdjustmentExtra(extra);
    }

    public void enableFacePoint(boolean enable) {
        mFacePoint = enable;
        if (mFrameListener != null) {
            mFrameListener.setFace(enable);
        }
    }

    public void enableHand(boolean enable) {
        mHand = enable;
        if (mFrameListener != null) {
            mFrameListener.setEnableHandDetection(enable);
        }
    }

    public void setFaceListener(FaceListener listener) {
        mFaceListener = listener;
    }

    public void setHandListener(HandListener listener) {
        mHandListener = listener;
    }

    public void onSwitchCamera() {
        if (mFrameListener != null) {
            mFrameListener.onSwitchCamera();
        }
    }

    public void startSegmentation() {
        setSegmentation(true);
    }

    public void stopSegmentation() {
        setSegmentation(false);
    }

    private void setSegmentation(boolean segmentation) {
        mSegmentation = segmentation;
        if (mFrameListener != null) {
            mFrameListener.setSegmentation(segmentation);
        }
    }

    /**
     * The recorder stops handing frames over until onResume.
     */
    public void onPause() {
        RecorderCore.setCameraExtraDrawListener(null, true);
    }

    public void onResume() {
        if (mFrameListener != null) {
            RecorderCore.setCameraExtraDrawListener(mFrameListener, true);
        }
    }

    public void release() {
        if (mFrameListener != null) {
            onPause();
            mFrameListener.release();
            mFrameListener = null;
        }
    }

    /**
     * The first face on a frame, null when there is none.
     */
    public interface FaceListener {
        void onFace(FaceBean bean);
    }
}
