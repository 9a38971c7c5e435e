package com.alibaba.android.mnnkit.entity;

import android.graphics.RectF;

/** Stand-in for MNN Kit's HandGestureDetectionReport (com.alibaba.android.mnnkit, not served here): one hand found, its box; the gestures it tells apart. */
public class HandGestureDetectionReport {
    public RectF rect;

    public enum HandGestureType {
        HAND_GESTURE_TYPE_FINGER_HEART, HAND_GESTURE_TYPE_HAND_OPEN, HAND_GESTURE_TYPE_INDEX_FINGER, HAND_GESTURE_TYPE_FIST,
        HAND_GESTURE_TYPE_THUMB_UP, HAND_GESTURE_TYPE_OTHER
    }
}
