/*
 * MLKitFaceEngine fills the points in 0..1 and passes frame width divided by height as scale.
 */
package com.pelvovik.listener;

import android.graphics.PointF;

/**
 * 人脸检测结果：脸部轮廓点、五官点与缩放
 */
public interface OnEngineFaceListener {
    void onFail(String msg);

    void onSuccess(PointF[] facePoints, PointF[] fiveSensesPoints, float scale);
}
