/*
 * Adds a raw camera-frame entry to the shared base engine, taking the frame size, rotation angle
 * and a maskScore value, with results delivered through the listener.
 */
package com.pelvovik.handler.analyzer;

import com.pelvovik.listener.OnEngineSegmentationListener;

/**
 * 人像分割引擎：create 后处理相机帧或位图，结果（遮罩位图或原始遮罩数据）交给监听
 */
public abstract class SegmentationEngine extends com.dalrivio.publik.analyzer.engine.SegmentationEngine {

    public abstract void asyncProcess(byte[] data, int imgWidth, int imgHeight, int angle, OnEngineSegmentationListener listener, int maskScore);
}
