/*
 * Template for image detectors: subclasses supply the detection task and handle its result or
 * error, while this base submits bitmaps and routes the callbacks through an executor on the main
 * thread, which stop shuts down.
 */
package com.pelvovik.demo.recorder;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/**
 * 图片识别处理的基类：位图交给 detectInImage，结果在主线程交给 onSuccess / onFailure；stop 之后不再回调
 */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {
    private final ScopedExecutor executor;

    protected VisionProcessorBase(Context context) {
        executor = new ScopedExecutor(ContextCompat.getMainExecutor(context));
    }

    @Override
    public void processBitmap(Bitmap bitmap) {
        // Rotation 0 treats the bitmap as upright; calls are not serialised, so several detections
        // may be pending at once.
        detectInImage(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(executor, this::onSuccess)
                .addOnFailureListener(executor, this::onFailure);
    }

    @Override
    public void stop() {
        executor.shutdown();
    }

    protected abstract Task<T> detectInImage(InputImage image);

    protected abstract void onSuccess(@NonNull T results);

    protected abstract void onFailure(@NonNull Exception e);
}
