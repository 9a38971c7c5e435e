/*
 * Single-method callback, called with the animation whose path should be drawn.
 */
package com.pelvovik.listener.paint;

import com.pelvovik.model.AnimInfo;

/**
 * 动画面板里再点一次可画的动画：打开画笔面板画它的路径
 */
public interface PaintCallback {
    void changePaint(AnimInfo animInfo);
}
