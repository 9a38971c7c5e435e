/*
 * Turns a touch on the preview into camera focus and metering areas and starts an autofocus pass,
 * and adds helpers for saving bitmaps and checking picture parameters. handleFocus scales the
 * touch from view to preview coordinates, calculateFocusRect converts that into the camera's
 * -1000..1000 area space, and the parameters are applied before autoFocus is called. Size choice
 * is passed on to CameraSizeUtils.getOptimalSize.
 */
package com.alvaza.recorder.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.recorder.api.AutoFocusCallback;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraUtils {
    /**
     * Keeps a value inside -1000..1000, the coordinate range of Camera.Area rectangles.
     */
    private static int clampFocusCoordinate(int coordinate) {
        if (coordinate > 1000) {
            coordinate = 1000;
        } else if (coordinate < -1000) {
            coordinate = -1000;
        }
        return coordinate;
    }

    /**
     * width and height are the touched view's size, previewWidth and previewHeight the preview's;
     * a tap at x 540 in a 1080-wide view with a 1280-wide preview becomes x 640. multiMode picks
     * auto, fixed or macro focus and leaves it set; otherwise auto focus runs for this pass and
     * the callback switches to continuous video focus, or auto when that is unsupported.
     * RuntimeExceptions from the camera are logged, not thrown.
     */
    public static void handleFocus(final Camera camera, final float evtX, final float evtY, final int width,
                                   final int height,
                                   final int previewWidth,
                                   final int previewHeight,
                                   final AutoFocusCallback focusCallback,
                                   final boolean multiMode) {
        try {
            // Any running autofocus is cancelled before new areas are set, and both area lists are
            // cleared first so that on a device supporting none the parameters carry no areas.
            camera.cancelAutoFocus();
            final Camera.Parameters params = camera.getParameters();
            params.setFocusAreas(null);
            if (params.getMaxNumFocusAreas() > 0) {
                float focusAreaSize = 1;
                Rect focusRect = calculateFocusRect(evtX / width * previewWidth, evtY / height * previewHeight, previewWidth, previewHeight, focusAreaSize);
                final List<Camera.Area> focusAreas = new ArrayList<>();
                // Weight 800 within Camera.Area's 1..1000 range; metering below uses a 1.5x larger
                // square, 450 units instead of 300.
                focusAreas.add(new Camera.Area(focusRect, 800));
                params.setFocusAreas(focusAreas);
            }
            params.setMeteringAreas(null);
            if (params.getMaxNumMeteringAreas() > 0) {
                final float focusAreaSize = (float) 1.5;
                final Rect focusRect = calculateFocusRect(evtX / width * previewWidth, evtY / height * previewHeight, previewWidth, previewHeight, focusAreaSize);
                final List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(new Rect(focusRect), 800));
                params.setMeteringAreas(meteringAreas);
            }
            // Saved so the focus mode can be put back if applying the new parameters or starting
            // autofocus throws.
            final String oldModel = params.getFocusMode();
            final List<String> supportedFocusModes = params.getSupportedFocusModes();
            if (multiMode) {
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                }
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            try {
                camera.setParameters(params);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera mCamera) {
                        if (focusCallback != null) {
                            focusCallback.onAutoFocus(success);
                        }
                        // Runs only in single mode, after the caller has been given the result,
                        // and reads the parameters again from the camera passed to the callback.
                        if (!multiMode) {
                            try {
                                final Camera.Parameters cameraParams = mCamera.getParameters();
                                final List<String> supportedFocusModes = cameraParams.getSupportedFocusModes();
                                if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                                } else {
                                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                }
                                mCamera.setParameters(cameraParams);
                            } catch (RuntimeException e) {
                                LogUtil.w("CameraUtils", "handleFocus: onAutoFocus:" + e.getMessage());
                            }
                        }
                    }
                });
            } catch (RuntimeException e) {
                LogUtil.w("CameraUtils", "handleFocus: >" + e.getMessage());

                // This reset runs inside the catch; if it throws as well, the outer catch logs it.
                final Camera.Parameters params1 = camera.getParameters();
                params1.setFocusMode(oldModel);
                camera.setParameters(params1);
            }
        } catch (RuntimeException e) {
            LogUtil.w("CameraUtils", "handleFocus: " + e.getMessage());
        }
    }

    /**
     * Maps a preview-space point to a square of 300*coefficient units centred on it in -1000..1000
     * space. left and top are clamped before right and bottom are derived, so near -1000 the
     * square keeps its full size while near +1000 it is cut short: centerX 1000 gives 850..1000.
     */
    private static Rect calculateFocusRect(float x, float y, int width, int height, float coefficient) {
        final int areaSize = (int) (300 * coefficient);
        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        int left = clampFocusCoordinate(centerX - areaSize / 2);
        final int right = clampFocusCoordinate(left + areaSize);
        final int top = clampFocusCoordinate(centerY - areaSize / 2);
        final int bottom = clampFocusCoordinate(top + areaSize);
        // The RectF receives the y bounds as left/right and the x bounds as top/bottom, and the
        // (1, -1) scale negates y, so the area becomes (x, y) turned to (y, -x). Example: centerX
        // 500, centerY 0 give x 350..650 and y -150..150, and the returned Rect is left -150, top
        // -650, right 150, bottom -350.
        final RectF mRect = new RectF(top, left, bottom, right);
        final Matrix mMatrix = new Matrix();
        mMatrix.setScale(1, -1);
        mMatrix.mapRect(mRect);
        return new Rect(Math.round(mRect.left), Math.round(mRect.top), Math.round(mRect.right), Math.round(mRect.bottom));

    }

    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int outputWidth, int outputHeight) {
        // Multiplying by 1.0f first makes the division floating point, so 720 by 1280 yields
        // 0.5625 rather than integer 0.
        return CameraSizeUtils.getOptimalSize(sizes, outputWidth * 1.0f / outputHeight);
    }


    /**
     * The format follows the name's ending: "web" or "webp" gives WEBP, "png" gives PNG, where quality is
     * ignored, and anything else JPEG. Errors are printed only.
     */
    public static void saveBitmap(String file, Bitmap bitmap, int quality) {
        try {
            final FileOutputStream fos = new FileOutputStream(file);
            if (file.toLowerCase().endsWith("web") || file.toLowerCase().endsWith("webp")) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, fos);
            } else if (file.toLowerCase().endsWith("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            }
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * check and reset picture params
     *
     * @return true if any parameter was changed
     */
    public static boolean checkPictureParam(final Camera.Size optimalPictureSize, final Camera.Parameters cameraParams) {
        // Only changes cameraParams in memory; the camera sees the new size, quality 100 and JPEG
        // format once the caller passes these parameters to Camera.setParameters. Each setting is
        // written only when it differs, so a false return means nothing needs applying.
        boolean hasReset = false;
        final Camera.Size oldSize = cameraParams.getPictureSize();
        if (oldSize.width != optimalPictureSize.width || oldSize.height != optimalPictureSize.height) {
            cameraParams.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);
            hasReset = true;
        }
        if (cameraParams.getJpegQuality() != 100) {
            cameraParams.setJpegQuality(100);
            hasReset = true;
        }
        if (cameraParams.getPictureFormat() != ImageFormat.JPEG) {
            cameraParams.setPictureFormat(ImageFormat.JPEG);
            hasReset = true;
        }
        LogUtil.d("CameraUtils", "reCheckParam: " + hasReset + " old：" + oldSize.width + "*" + oldSize.height + " best:" + optimalPictureSize.width + "*" + optimalPictureSize.height);
        return hasReset;
    }
}
