/*
 * An engine reports either a finished mask bitmap or raw mask data together with its width and
 * height.
 */
package com.pelvovik.listener;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * 人像分割结果：遮罩位图，或每像素一个置信度（float）的原始遮罩
 */
public interface OnEngineSegmentationListener {

    void onFail(String msg);

    void onSuccess(Bitmap maskBitmap);

    void onSuccess(ByteBuffer maskBuffer, int maskWidth, int maskHeight);
}
