package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

/** Stand-in for HMS ML Kit's MLFrame (com.huawei.hms, not served here): a picture to analyse. */
public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    public Bitmap getPreviewBitmap() {
        return bitmap;
    }
}
