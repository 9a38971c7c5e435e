package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;

import com.pelvovik.listener.OnEngineFaceListener;

/**
 * 人脸识别引擎：在位图上找出脸的轮廓点与五官点
 */
public abstract class FaceEngine {

    public abstract void create();

    public abstract void release();

    public abstract void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener);
}
