/*
 * Picks camera sizes from the supported-size lists a Camera reports, either by writing the choice
 * into a caller-supplied Camera.Size or by returning a list entry. chooseSize and adjustToBestSize
 * filter by exact aspect ratio and a cap on the longer side, narrow the matches, and fall back to
 * 640x480 when none fit. getOptimalSize instead ranks every entry by its distance from a requested
 * proportion. Ratio matches compare floats with ==, so only sizes whose width/height rounds to the
 * same float as the target are taken.
 */
package com.alvaza.recorder.camera;

import android.hardware.Camera;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.recorder.RecorderManager;

import java.util.ArrayList;
import java.util.List;

public class CameraSizeUtils {
    // viewProportion <= 0.5625 prefers 16:9, a larger one prefers 4:3
    public static void chooseSize(float wh, int rotation, final Camera.Size
            dstSize, final List<Camera.Size> sizes, float viewProportion) {
        // dstSize is both input and output: its width on entry gates the fallback loop below, and
        // the chosen size is written into it.
        int len = sizes.size();
        boolean choose = false;
        boolean isH = rotation % 180 != 0;
        int dstMaxSle;
        float dstProportion;
        float dstProportionNg;
        // With a positive viewProportion the target is 16:9 when it is at most 0.5625 (9/16) and
        // 4:3 otherwise, with wh as a second accepted ratio and 2560 as the cap on the longer
        // side.
        if (viewProportion > 0) {
            if (viewProportion <= 0.5625f) {
                dstProportion = (float) 16 / 9;
                dstProportionNg = wh;
            } else {
                dstProportion = (float) 4 / 3;
                dstProportionNg = wh;
            }

            dstMaxSle = 2560;

        } else {
            // Without one, a rotation that is not a multiple of 180, such as 90, together with wh
            // >= 1 accepts wh or 4:3 under 1920; every other case accepts 16:9 or wh under 1280.
            if (isH && wh >= 1) {
                dstMaxSle = 1920;
                dstProportionNg = (float) 4 / 3;
                dstProportion = wh;
            } else {
                dstMaxSle = 1280;
                dstProportionNg = wh;
                dstProportion = (float) 16 / 9;
            }

        }
        List<Camera.Size> optimalSizes = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            final Camera.Size size = sizes.get(i);
            int width = size.width;
            int height = size.height;
            final float wh1 = (float) width / height;
            int max = Math.max(width, height);
            // 1920x1080 matches 16f/9f because both divisions round the same real value, while
            // 854x480 (about 1.7792) does not. Each match under the cap overwrites dstSize, so
            // after this loop dstSize holds the last match in list order.
            if (wh1 == dstProportion || wh1 == dstProportionNg) {
                if (max <= dstMaxSle) {
                    choose = true;
                    dstSize.width = size.width;
                    dstSize.height = size.height;
                    optimalSizes.add(size);
                }
            }

        }

        // No ratio match: only when dstSize.width was 640 on entry does this take the first size
        // whose width fits the cap and return, skipping the 640x480 default below; otherwise
        // choose is still false and the default applies.
        if (optimalSizes.isEmpty()) {
            for (int i = 0; i < len; i++) {
                final Camera.Size size = sizes.get(i);
                int width = size.width;
                int height = size.height;
                if ((width <= dstMaxSle) && (dstSize.width == 640)) {

                    dstSize.width = width;
                    dstSize.height = height;

                    return;
                }

            }
        } else {
            // Every entry here already passed the cap; the >= test keeps a running widest size
            // starting from the last match, so the result is the widest match, the later one on
            // equal widths. Example: matches 1280x720, 1920x1080, 960x540 give 1920x1080.
            for (int i = 0; i < optimalSizes.size(); i++) {
                final Camera.Size size = optimalSizes.get(i);
                int width = size.width;
                int height = size.height;
                if (Math.max(width, height) <= dstMaxSle) {
                    if (dstSize.width <= width) {
                        dstSize.width = width;
                        dstSize.height = height;
                    }

                }

            }
        }

        if (!choose) {
            dstSize.width = 640;
            dstSize.height = 480;
        }
    }

    /**
     * Keeps dstSize's aspect ratio and looks for exact-ratio sizes whose longer side lies between
     * dstSize's longer side and 1280, writing the result back into dstSize, with 640x480 as the
     * default. Example: dst 640x360 with sizes 640x360, 960x540, 1280x720: all three match, the
     * last match 1280x720 is copied first, then the second loop restores 640x360 because the
     * original size is among the matches.
     */
    public static void adjustToBestSize(final Camera.Size dstSize, final List<Camera.Size> sizes) {
        final int size = sizes.size();
        // Captured here because dstSize is overwritten inside the first loop while later tests
        // still need the values it had on entry.
        int dstWidth = dstSize.width;
        int dstHeight = dstSize.height;
        float wh = (float) dstWidth / dstHeight;
        int dstMaxSle = Math.max(dstWidth, dstHeight);

        boolean choose = false;
        List<Camera.Size> optimalSizes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final Camera.Size cameraSize = sizes.get(i);
            int width = cameraSize.width;
            int height = cameraSize.height;
            int maxSle = Math.max(width, height);
            float wh1 = (float) width / height;
            if (wh1 == wh && dstMaxSle <= maxSle && maxSle <= 1280) {
                dstSize.width = cameraSize.width;
                dstSize.height = cameraSize.height;
                optimalSizes.add(cameraSize);
                choose = true;
            }
        }
        // Reached with dstSize untouched, so dstSize.width == 640 means the caller passed width
        // 640; the first size of equal ratio and width at most 640 is then taken and the method
        // returns before the default.
        if (!choose) {
            for (int i = 0; i < size; i++) {
                final Camera.Size cameraSize = sizes.get(i);
                int width = cameraSize.width;
                int height = cameraSize.height;
                if (width <= dstWidth && (float) width / height == wh && dstSize.width == 640) {

                    dstSize.width = width;
                    dstSize.height = height;
                    return;
                }

            }
        } else {
            for (int i = 0; i < optimalSizes.size(); i++) {
                final Camera.Size cameraSize = optimalSizes.get(i);
                int width = cameraSize.width;
                int height = cameraSize.height;
                if (width == dstWidth && dstHeight == height) {
                    dstSize.width = width;
                    dstSize.height = height;
                }
            }
        }

        if (!choose) {
            dstSize.width = 640;
            dstSize.height = 480;
        }
    }


    /**
     * Linear search returning the first entry of exactly width by height, or null when the list
     * has none.
     */
    public static Camera.Size findSize(List<Camera.Size> getSupportedPictureSizes, int width, int height) {
        int len = getSupportedPictureSizes.size();
        for (int i = 0; i < len; i++) {
            Camera.Size size = getSupportedPictureSizes.get(i);
            if (size.width == width && size.height == height)
                return size;
        }
        return null;
    }

    /**
     * Starts from 640 by 480 and changes the height to 360 only when the list holds a size of
     * exactly 640x360; the width stays 640 either way.
     */
    public static RecorderManager.IntPair findPreferredSize(Camera camera, List<Camera.Size> supportedPreviewSizes) {
        final int length = supportedPreviewSizes.size();
        final RecorderManager.IntPair preferredPreviewSizeForVideo;
        int preferredPreviewWidthForVideo;
        int preferredPreviewHeightForVideo;

        preferredPreviewWidthForVideo = 640;
        preferredPreviewHeightForVideo = 480;

        preferredPreviewSizeForVideo = new RecorderManager.IntPair(preferredPreviewWidthForVideo, preferredPreviewHeightForVideo);

        for (int i = 0; i < length; i++) {
            Camera.Size size = supportedPreviewSizes.get(i);
            if (size.width == preferredPreviewWidthForVideo) {
                if (size.height == 360) {
                    preferredPreviewSizeForVideo.second = size.height;
                    break;
                }

            }
        }

        return preferredPreviewSizeForVideo;
    }

    /**
     * Distance is measured against each size's width/height when viewProportion > 1 and against
     * height/width otherwise, so a portrait proportion such as 0.5625 meets height/width. The list
     * must not be empty, since result is dereferenced in the log line.
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, float viewProportion) {
        final int area = sizes.size();

        Camera.Size result = null;
        boolean minH = viewProportion > 1;
        float optimalWh = 0;
        for (int i = 0; i < area; i++) {
            final Camera.Size size = sizes.get(i);
            float target;
            final float diff;
            if (minH) {
                target = (float) size.width / size.height;
                diff = Math.abs(viewProportion - target);
            } else {
                target = (float) size.height / size.width;
                diff = Math.abs(viewProportion - target);
            }

            if (i == 0) {
                result = size;
                optimalWh = diff;
            } else {
                // A size at a different distance replaces the best only if it is closer and its
                // ratio differs from the best's by more than 0.001; equal distances or near-equal
                // ratios go to the area check below, where a larger width plus height wins and
                // ties keep the earlier entry. Example with 0.5625: 1920x1080 (distance 0) beats
                // 1280x960 (0.1875), and a later 1280x720 (distance 0) loses on 2000 against 3000.
                if (diff != optimalWh) {
                    final float oldWh;
                    if (minH) {
                        oldWh = (float) result.width / result.height;
                    } else {
                        oldWh = (float) result.height / result.width;
                    }
                    if (!(Math.abs(target - oldWh) <= 0.001)) {
                        if (diff < optimalWh) {
                            result = size;

                            optimalWh = diff;
                        }
                        continue;
                    }
                }
                // same proportion: prefer the larger size
                if (result.width + result.height >= size.width + size.height) {
                    continue;
                }
                result = size;
                optimalWh = diff;
            }


        }
        LogUtil.i("CameraSizeUtils", "getOptimalSize:  dst:" + result.width + "*" + result.height + " viewProportion:" + viewProportion);
        return result;
    }

}
