package com.alvaza.recorder.api;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * A shot's helper: the face points to adjust in the shot picture, and a shot that failed.
 */
public interface Callback {
    PointF[] getFaceAdjust(Bitmap bitmap);

    void onShotFailed(int code, String msg);
}
