package com.alvaza.face;

import android.content.Context;

/**
 * Stand-in for the editing SDK's face detector (com.alvaza.face.FaceDetector, a native engine not
 * to be had here). No face is found: the result gives a face count of 0, with no rectangles.
 */
public class FaceDetector {

    private boolean mPrepared = false;

    public void prepare(Context context, boolean highAccuracy) {
        mPrepared = true;
    }

    /**
     * @return [count, left, top, right, bottom, ...] of the faces found in the frame
     */
    public int[] faceDetect(byte[] rgba, int width, int height, int channels) {
        if (!mPrepared || rgba == null || rgba.length < width * height * channels) {
            return null;
        }
        return new int[]{0};
    }

    public void release() {
        mPrepared = false;
    }
}
