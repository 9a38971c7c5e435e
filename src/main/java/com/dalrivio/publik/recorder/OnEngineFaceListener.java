/*
 * Receives a failure message, or left and right point arrays with a rotation.
 */
package com.dalrivio.publik.recorder;

import android.graphics.PointF;

public interface OnEngineFaceListener {
    void onFail(String msg);

    void onSuccess(PointF[] leftPointF, PointF[] rightPointF, float rotateY);
}
