/*
 * Receives the integer x and y coordinates of a single tap on a camera view.
 */
package com.pelvovik.listener;

public interface OnCameraViewListener {
    void onSingleTapUp(int x, int y);
}
