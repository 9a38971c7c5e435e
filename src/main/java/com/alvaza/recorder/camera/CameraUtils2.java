/*
 * Static helpers for the legacy android.hardware.Camera API: they work out how many degrees a
 * preview must be turned, choose a preview frame-rate range and set exposure compensation within
 * the camera's limits. getDisplayOrientation reads the window's rotation in degrees through
 * getDisplayRotation. It then passes that value and the camera id to getCameraOrientation, which
 * combines it with the sensor's mounting angle.
 */
package com.alvaza.recorder.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public class CameraUtils2 {
    public static boolean contains(String value, List<String> list) {
        // A null list gives false rather than throwing; indexOf matches by equals, so a null value
        // matches a null element.
        return list != null && list.indexOf(value) >= 0;
    }

    public static int getDisplayOrientation(Context context, int cameraId) {
        int rotation = getDisplayRotation(context);
        return getCameraOrientation(rotation,cameraId);

    }
    /**
     * Front cameras are mirrored, so the summed angle is negated. Example: front sensor 270 and
     * display 90 give (270+90)%360=0, then (360-0)%360=0. Back sensor 90 and display 270 give
     * (90-270+360)%360=180.
     */
    private static int getCameraOrientation(int rotation, int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int res;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            res = (cameraInfo.orientation + rotation) % 360;
            res = (360 - res) % 360;
        } else {
            res = (cameraInfo.orientation-rotation+360) % 360;
        }
        return res;
    }
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        // A rotation value outside the four Surface constants is treated as 0 degrees.
        return 0;
    }

    /**
     * fps must use the same scale as getSupportedPreviewFpsRange, which reports rates times 1000.
     * A range is applied when its max equals fps and its min is not above the lowest min seen so
     * far, which starts at the first range's min; the last range applied wins. Example, fps 30000
     * with ranges [15000,15000], [7000,30000], [30000,30000]: (7000,30000) is applied and lowest
     * becomes 7000, so the third range fails. If no max equals fps, the parameters are left
     * unchanged.
     */
    public static void setPreviewFrameRate(Camera.Parameters parameters,int fps) {

        int lowest = -1;

        for (int[] frameRateRange : parameters.getSupportedPreviewFpsRange()) {

            if (lowest == -1)

                lowest = frameRateRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];

            if ((frameRateRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] <= lowest)

                    && (frameRateRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] == fps)) {


                lowest = frameRateRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];

                parameters.setPreviewFpsRange(lowest, frameRateRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }

        }

    }


    /**
     * Returns true only when the camera is non-null, has parameters and the value lies in
     * [min,max]. An out-of-range value leaves the camera untouched. If both bounds are 0, only 0
     * passes.
     */
    public static boolean setExposureCompensation(Camera camera,int exposureCompensation) {
        boolean result = false;
        Camera.Parameters params = (camera != null) ? camera.getParameters() : null;
        if (params != null) {
            int minExposureCompensation = params.getMinExposureCompensation();
            int maxExposureCompensation = params.getMaxExposureCompensation();
            if (minExposureCompensation <= exposureCompensation && exposureCompensation <= maxExposureCompensation) {
                params.setExposureCompensation(exposureCompensation);
                camera.setParameters(params);
                result = true;
            }
        }

        return result;
    }
}
