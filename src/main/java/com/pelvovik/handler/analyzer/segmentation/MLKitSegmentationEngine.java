/*
 * Runs ML Kit's selfie segmenter over NV21 camera frames or bitmaps and reports each mask to a
 * listener. The mask is passed either as its raw float buffer with width and height, or as a white
 * bitmap whose alpha follows each pixel's value. create must run before any processing call, and
 * release closes the client. While the client is null, the processing calls report "no_init"
 * instead of running.
 */
package com.pelvovik.handler.analyzer.segmentation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;

import androidx.annotation.ColorInt;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.pelvovik.handler.analyzer.SegmentationEngine;
import com.pelvovik.listener.OnEngineSegmentationListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.nio.ByteBuffer;

public class MLKitSegmentationEngine extends SegmentationEngine {

    /**
     * Null until create and again after release; both asyncProcess overloads test it before use.
     */
    private Segmenter mSegmentation;

    /**
     * Builds a white ARGB_8888 bitmap the size of the mask, one pixel per float in the buffer.
     */
    private Bitmap maskColorsFromByteBuffer(SegmentationMask mask) {
        @ColorInt int[] colors;
        ByteBuffer mMaskBuffer = mask.getBuffer();
        final int mMaskWidth = mask.getWidth();
        final int mMaskHeight = mask.getHeight();
        colors = new int[mMaskWidth * mMaskHeight];
        // getFloat reads from the buffer's current position and advances it, so the loop walks the
        // mask in row order.
        for (int i = 0; i < mMaskWidth * mMaskHeight; i++) {
            float backgroundConfidence = mMaskBuffer.getFloat();
            // The float is scaled to an alpha value, so 0.5 gives (int) 127.5 = 127 and 1.0 gives
            // 255.
            colors[i] = Color.argb((int) (backgroundConfidence * 255), 255, 255, 255);
        }
        return Bitmap.createBitmap(colors, mMaskWidth, mMaskHeight, Bitmap.Config.ARGB_8888);
    }


    @SuppressLint("MissingSuperCall")
    @Override
    public void asyncProcess(byte[] data, int imgWidth, int imgHeight, int angle, OnEngineSegmentationListener listener, int maskScore) {
        if (mSegmentation != null) {
            // The byte array is read as an NV21 frame of the given size, with angle as its
            // rotation.
            final Task task = mSegmentation.process(InputImage.fromByteArray(data, imgWidth, imgHeight, angle, ImageFormat.NV21));
            task.addOnSuccessListener((OnSuccessListener<SegmentationMask>) mask -> {
                // 1 hands over the raw confidence buffer, anything else a rendered bitmap
                if (maskScore == 1) {
                    listener.onSuccess(mask.getBuffer(), mask.getWidth(), mask.getHeight());
                } else {
                    @SuppressLint("MissingSuperCall") Bitmap result = maskColorsFromByteBuffer(mask);
                    listener.onSuccess(result);
                }
            });
            // Failures reach the listener with an empty message, unlike the "no_init" case.
            task.addOnFailureListener(e -> listener.onFail(""));
        } else {
            listener.onFail("no_init");
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void create() {
        // Stream mode with raw-size masks, so mask dimensions follow the model's output rather
        // than the input image.
        mSegmentation = Segmentation.getClient(
                new SelfieSegmenterOptions.Builder()
                        .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE)
                        .enableRawSizeMask()
                        .build());
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void release() {
        if (mSegmentation != null) {
            mSegmentation.close();
            // Cleared after closing so later process calls fall through to "no_init".
            mSegmentation = null;
        }
    }

    @Override
    public void syncProcess(Bitmap bitmap, OnEngineSegmentationListener listener) {

    }

    @Override
    public void asyncProcess(Bitmap bitmap, OnEngineSegmentationListener listener, int maskScore) {
        if (mSegmentation != null) {
            // Bitmaps are submitted with rotation 0.
            final Task task = mSegmentation.process(InputImage.fromBitmap(bitmap, 0));
            task.addOnSuccessListener((OnSuccessListener<SegmentationMask>) mask -> {
                if (maskScore == 1) {
                    listener.onSuccess(mask.getBuffer(), mask.getWidth(), mask.getHeight());
                } else {
                    @SuppressLint("MissingSuperCall") Bitmap result = maskColorsFromByteBuffer(mask);
                    listener.onSuccess(result);
                }
            });
            task.addOnFailureListener(e -> listener.onFail(""));
        } else {
            listener.onFail("no_init");
        }
    }
}
