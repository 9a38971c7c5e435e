package com.alvaza.recorder.api;

import android.graphics.Bitmap;

/**
 * Receives the picture of a shot, or why it failed.
 */
public interface ShotPictureCallBack {
    void onShotPicture(Bitmap bitmap);

    void onShotFailed(int code, String msg);
}
