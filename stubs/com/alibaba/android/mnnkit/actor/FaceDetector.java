package com.alibaba.android.mnnkit.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

/**
 * Stand-in for MNN Kit's FaceDetector (com.alibaba.android.mnnkit, its native engine and model not
 * to be had here): created on the main thread, it finds no face in any picture (an empty array).
 */
public class FaceDetector {

    public enum FaceDetectMode {
        MOBILE_DETECT_MODE_IMAGE, MOBILE_DETECT_MODE_VIDEO
    }

    public static class FaceDetectorCreateConfig {
        public FaceDetectMode mode = FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
    }

    private FaceDetector() {
    }

    public static void createInstanceAsync(Context context, FaceDetectorCreateConfig config,
                                           InstanceCreatedListener<FaceDetector> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSucceeded(new FaceDetector()));
    }

    public FaceDetectionReport[] inference(Bitmap bitmap, long detectConfig, int inAngle, int outAngle,
                                           MNNFlipType outputFlip) {
        return new FaceDetectionReport[0];
    }
}
