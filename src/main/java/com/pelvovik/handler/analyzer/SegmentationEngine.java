package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;

import com.pelvovik.listener.OnEngineSegmentationListener;

/**
 * 人像分割引擎：create 后处理相机帧或位图，结果（遮罩位图或原始遮罩数据）交给监听
 */
public abstract class SegmentationEngine {

    public abstract void create();

    public abstract void release();

    public abstract void asyncProcess(byte[] data, int imgWidth, int imgHeight, int angle, OnEngineSegmentationListener listener, int maskScore);

    public abstract void asyncProcess(Bitmap bitmap, OnEngineSegmentationListener listener, int maskScore);

    public abstract void syncProcess(Bitmap bitmap, OnEngineSegmentationListener listener);
}
