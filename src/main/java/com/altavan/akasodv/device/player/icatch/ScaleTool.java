/*
 * Computes a letterbox rectangle for a video frame inside a window, comparing aspect ratios by
 * cross-multiplying instead of dividing.
 */
package com.altavan.akasodv.device.player.icatch;

import android.graphics.Rect;

public class ScaleTool {

    // Fits the video into the window keeping its aspect ratio, centred on the longer axis.
    public static Rect getScaledPosition(int videoWidth, int videoHeight,int winWidth,int winHeight) {
        Rect scaleRect = new Rect();
        int w = winWidth;
        int h = winHeight;

        int imageW = w * videoHeight;
        int imageH = h * videoWidth;
        int left = 0;
        int top = 0;
        // Example: a 1920x1080 video in a 1000x1000 window gives 1080000 < 1920000, so top = (1000
        // - 562) / 2 = 219 and bottom = 781; equal ratios fill the window.
        if (imageW < imageH) {
            top = (h - imageW / videoWidth) / 2;
            h -= top;
        } else if (imageW > imageH) {
            left = (w - imageH / videoHeight) / 2;
            w -= left;
        }

        scaleRect.right = w;
        scaleRect.left = left;
        scaleRect.top = top;
        scaleRect.bottom = h;
        return scaleRect;
    }
}
