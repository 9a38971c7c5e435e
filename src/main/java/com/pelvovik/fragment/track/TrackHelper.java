/*
 * Builds a Matrix that maps video pixels into a display view in order: rotate by video minus view
 * rotation about the video centre, shift back after a quarter-turn, scale uniformly to fit, then
 * stretch to fill or centre.
 */
package com.pelvovik.fragment.track;

import android.graphics.Matrix;
import android.util.Log;

public class TrackHelper {
    private static final String TAG = "TrackHelper";


    public static void videoToDisplayMatrix(int videoWidth, int videoHeight, int videoRotation,
                                            int displayViewWidth, int displayViewHeight, int displayViewRotation,
                                            boolean displayIsFullscreen, Matrix matrix) {
        int outWidth = videoWidth;
        int outHeight = videoHeight;

        int translateX, translateY;
        // Each flag marks a quarter-turn, and width and height swap only when exactly one side has
        // one. For example, a 1920x1080 video at 90 on a view at 0 gives 1080x1920 and shifts of
        // -420 and 420.
        boolean rotated = (displayViewRotation != 0 && 180 != displayViewRotation);
        boolean rotated2 = (videoRotation != 0 && videoRotation != 180);
        if (rotated != rotated2) {
            // Need to align for portrait, by swapping the height and width
            translateX = (videoHeight - videoWidth) / 2;
            translateY = (videoWidth - videoHeight) / 2;
            outWidth = videoHeight;
            outHeight = videoWidth;
        } else {
            // Same orientation, no alignment needed
            translateX = translateY = 0;
        }

        matrix.reset();
        float scaleWidth = (float) displayViewWidth / (float) outWidth;
        float scaleHeight = (float) displayViewHeight / (float) outHeight;

        //取最.小的
        float scale = Math.min(scaleWidth, scaleHeight);
        // Zero when either view side is zero; the matrix is then left at identity.
        if (scale == 0f) {
            Log.e(TAG, "videoToDisplayMatrix: displayView has zero width and height");
            return;
        }

        int degrees = -displayViewRotation + videoRotation;
        matrix.postRotate(degrees, videoWidth / 2, videoHeight / 2);
        matrix.postTranslate(translateX, translateY);
        matrix.postScale(scale, scale);

        // Fullscreen leaves a net scale of view/out per axis, ignoring aspect; otherwise 1920x1080
        // fitted into 1080x1080 scales by 0.5625 and gets 236.25 added on top.
        if (displayIsFullscreen) {
            //全屏模式
            matrix.postScale(displayViewWidth / (outWidth * scale), displayViewHeight / (outHeight * scale));
        } else {
            //非全屏模式
            float min = (displayViewWidth - outWidth * scale) / 2;
            float max = (displayViewHeight - outHeight * scale) / 2;
            matrix.postTranslate(min, max);
        }
    }

}
