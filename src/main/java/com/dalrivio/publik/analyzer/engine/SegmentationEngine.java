package com.dalrivio.publik.analyzer.engine;

import android.graphics.Bitmap;

import com.pelvovik.listener.OnEngineSegmentationListener;

/**
 * A person segmenter: started, a picture's mask (asynchronously or at once), stopped.
 */
public abstract class SegmentationEngine {

    public abstract void create();

    public abstract void release();

    /**
     * @param maskScore 1 for the raw confidence mask, else a mask picture
     */
    public abstract void asyncProcess(Bitmap bitmap, OnEngineSegmentationListener listener, int maskScore);

    public abstract void syncProcess(Bitmap bitmap, OnEngineSegmentationListener listener);
}
