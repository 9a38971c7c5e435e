/*
 * Wraps an ML Kit selfie segmenter behind the SegmentationEngine interface. create() builds the
 * client, asyncProcess() gives it a bitmap and reports the mask through the listener, either as
 * the raw per-pixel buffer or as an alpha bitmap, and release() closes it. Calling asyncProcess
 * before create() or after release() reports failure.
 */
package com.dalrivio.publik.analyzer.engine.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.dalrivio.publik.analyzer.engine.SegmentationEngine;
import com.pelvovik.listener.OnEngineSegmentationListener;

import com.google.android.gms.tasks.Task;

import java.nio.ByteBuffer;

public class MLKitSegmentationEngine extends SegmentationEngine {

    private Segmenter mSegmentation;

    @Override
    public void asyncProcess(Bitmap bitmap, final OnEngineSegmentationListener listener, final int outputType) {
        // mSegmentation is non-null only between create() and release(); otherwise the listener
        // gets "no_init" at once, from the calling thread, and no task is started.
        if (null != mSegmentation) {
            InputImage image1 = InputImage.fromBitmap(bitmap, 0);
            Task<SegmentationMask> task = mSegmentation.process(image1);
            task.addOnSuccessListener(mask -> {
                // 1：返回原始遮罩数据；其它：返回遮罩位图
                if (outputType == 1) {
                    listener.onSuccess(mask.getBuffer(), mask.getWidth(), mask.getHeight());
                } else {
                    listener.onSuccess(maskColorsFromByteBuffer(mask));
                }
            });
            // Task failures carry an empty message, which keeps them apart from "no_init".
            task.addOnFailureListener(e -> listener.onFail(""));
        } else {
            listener.onFail("no_init");
        }
    }

    @Override
    public void syncProcess(Bitmap bitmap, OnEngineSegmentationListener listener) {

    }

    @Override
    public void create() {
        // Stream mode is for consecutive frames, and the raw-size mask is not scaled to the input,
        // so callers must use the width and height reported with the mask.
        SelfieSegmenterOptions options = new SelfieSegmenterOptions.Builder().setDetectorMode(SelfieSegmenterOptions.STREAM_MODE).enableRawSizeMask().build();
        mSegmentation = Segmentation.getClient(options);
    }

    @Override
    public void release() {
        if (null != mSegmentation) {
            mSegmentation.close();
            mSegmentation = null;
        }
    }

    private Bitmap maskColorsFromByteBuffer(SegmentationMask mask) {
        ByteBuffer maskColorsBuffer = mask.getBuffer();
        final int maskWidth = mask.getWidth();
        final int maskHeight = mask.getHeight();
        int[] colors = new int[maskWidth * maskHeight];
        int index = 0;
        for (int i = 0; i < colors.length; i++) {
            // Each float is a foreground confidence from 0 to 1 that becomes the alpha of a white
            // pixel: 0.5 gives (int) 127.5 = 127. Reading advances the buffer, so it must start at
            // the mask's first value.
            colors[index++] = Color.argb((int) (255.0f * maskColorsBuffer.getFloat()),
                    255, 255, 255);
        }
        return Bitmap.createBitmap(colors, maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
    }

}
