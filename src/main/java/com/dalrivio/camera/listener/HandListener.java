/*
 * Callback interface through which each hand gesture detection result is delivered.
 */
package com.dalrivio.camera.listener;

import com.alibaba.android.mnnkit.entity.HandGestureDetectionReport;

/**
 * 手势识别结果：第一只手（框归一化到 0..1），没有时为 null
 */
public interface HandListener {
    void onResult(HandGestureDetectionReport report);
}
