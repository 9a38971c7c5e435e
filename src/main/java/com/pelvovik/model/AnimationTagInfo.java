/*
 * Immutable holder for one float scale value, set once at construction.
 */
package com.pelvovik.model;

/**
 * 关键帧上带的标记：加关键帧时对象的缩放（disf）
 */
public class AnimationTagInfo {
    private final float mDisf;

    public AnimationTagInfo(float disf) {
        mDisf = disf;
    }
}
