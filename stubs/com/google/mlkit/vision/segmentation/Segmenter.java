package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for ML Kit's selfie Segmenter (com.google.mlkit, its on-device model not to be had
 * here). No person is recognised: the mask, the size of the input, gives each pixel of a bitmap
 * its opacity as confidence, and each pixel of a camera frame (always opaque) 1. A closed
 * segmenter's tasks fail.
 */
public class Segmenter {
    private boolean closed;

    Segmenter(SelfieSegmenterOptions options) {
    }

    public Task<SegmentationMask> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        int w = image.getWidth();
        int h = image.getHeight();
        // on the heap: a direct buffer a frame outruns its collection while the camera plays
        ByteBuffer buffer = ByteBuffer.allocate(w * h * 4).order(ByteOrder.nativeOrder());
        Bitmap bitmap = image.getBitmapInternal();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                buffer.putFloat(bitmap == null ? 1f : Color.alpha(bitmap.getPixel(x, y)) / 255f);
            }
        }
        buffer.rewind();
        return Tasks.forResult(new SegmentationMask(buffer, w, h));
    }

    public void close() {
        closed = true;
    }
}
