package com.dalrivio.camera.listener;

/**
 * The aspect picked on the recorder's aspect pop-up (0 original, 1 square, 2 3:4, 3 4:3, 4 the screen's, 5 16:9).
 */
public interface RecorderProportionListener {
    void onRatio(int ratio);
}
