package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;

/**
 * Stand-in for HMS ML Kit's image segmentation analyzer (com.huawei.hms, its on-device model not to be had here).
 * No person is recognised: the foreground is the frame's own picture, its transparent pixels left out.
 */
public class MLImageSegmentationAnalyzer {
    private boolean stopped;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    public SparseArray<MLImageSegmentation> analyseFrame(MLFrame frame) {
        SparseArray<MLImageSegmentation> result = new SparseArray<>();
        if (!stopped && frame.getPreviewBitmap() != null) {
            result.put(0, new MLImageSegmentation(frame.getPreviewBitmap().copy(Bitmap.Config.ARGB_8888, false)));
        }
        return result;
    }

    public void stop() throws java.io.IOException {
        stopped = true;
    }
}
