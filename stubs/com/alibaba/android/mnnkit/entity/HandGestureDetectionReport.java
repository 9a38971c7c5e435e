package com.alibaba.android.mnnkit.entity;

import android.graphics.RectF;

/** Stand-in for MNN Kit's HandGestureDetectionReport (com.alibaba.android.mnnkit, not served here): one hand found, its box. */
public class HandGestureDetectionReport {
    public RectF rect;
}
