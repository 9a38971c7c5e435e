package com.alibaba.android.mnnkit.entity;

/** Stand-in for MNN Kit's MNNFlipType (com.alibaba.android.mnnkit, not served here). */
public enum MNNFlipType {
    FLIP_NONE, FLIP_X, FLIP_Y, FLIP_XY
}
