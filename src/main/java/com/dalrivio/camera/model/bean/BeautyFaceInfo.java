package com.dalrivio.camera.model.bean;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 人脸识别结果：人脸 id、画面宽高比、归一化的人脸框（0..1）、106 个归一化的点位
 */
public class BeautyFaceInfo {

    private final int mFaceId;
    private final float mAspectRatio;
    private final RectF mRectF;
    private final PointF[] mPoints;

    public BeautyFaceInfo(int faceId, float aspectRatio, RectF rectF, PointF[] points) {
        mFaceId = faceId;
        mAspectRatio = aspectRatio;
        mRectF = rectF;
        mPoints = points;
    }
}
