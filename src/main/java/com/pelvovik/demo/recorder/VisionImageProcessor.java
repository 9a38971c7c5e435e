package com.pelvovik.demo.recorder;

import android.graphics.Bitmap;

/** An interface to process the images with different vision detectors and custom image models. */
public interface VisionImageProcessor {

    /**
     * Takes one Bitmap per call. Call stop when finished to release resources.
     */
    void processBitmap(Bitmap mBitmap);
    /** Stops the underlying machine learning model and release resources. */
    void stop();
}
