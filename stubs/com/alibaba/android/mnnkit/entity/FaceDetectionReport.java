package com.alibaba.android.mnnkit.entity;

import android.graphics.Rect;

/**
 * Stand-in for MNN Kit's FaceDetectionReport (com.alibaba.android.mnnkit, not served here): one face
 * found, its id, box and 106 key points as interleaved x,y pairs.
 */
public class FaceDetectionReport {
    public int faceID;
    public Rect rect;
    public float[] keyPoints;
}
