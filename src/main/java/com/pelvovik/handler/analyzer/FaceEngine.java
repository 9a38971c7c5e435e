/*
 * Subclasses hold their detector between create and release, and asyncProcess reports through the
 * listener rather than returning a value.
 */
package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;

import com.pelvovik.listener.OnEngineFaceListener;

/**
 * 人脸识别引擎：create 后处理位图，结果（脸部轮廓点、五官点）交给监听
 */
public abstract class FaceEngine {

    public abstract void create();

    public abstract void release();

    public abstract void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener);
}
