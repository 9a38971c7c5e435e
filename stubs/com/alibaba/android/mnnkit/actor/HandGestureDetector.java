package com.alibaba.android.mnnkit.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mnnkit.entity.HandGestureDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

/**
 * Stand-in for MNN Kit's HandGestureDetector (com.alibaba.android.mnnkit, its native engine and
 * model not to be had here): created on the main thread, it finds no hand in any picture (an empty
 * array).
 */
public class HandGestureDetector {

    public enum HandDetectMode {
        HAND_DETECT_MODE_IMAGE, HAND_DETECT_MODE_VIDEO
    }

    public static class HandCreateConfig {
        public HandDetectMode mode = HandDetectMode.HAND_DETECT_MODE_VIDEO;
    }

    private HandGestureDetector() {
    }

    public static void createInstanceAsync(Context context, HandCreateConfig config,
                                           InstanceCreatedListener<HandGestureDetector> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSucceeded(new HandGestureDetector()));
    }

    public HandGestureDetectionReport[] inference(Bitmap bitmap, int inAngle, int outAngle, MNNFlipType outputFlip) {
        return new HandGestureDetectionReport[0];
    }
}
