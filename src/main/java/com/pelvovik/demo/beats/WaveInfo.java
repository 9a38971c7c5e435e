/*
 * Holds one waveform sample's left and right peaks. After normalized with a maximum of 0.8, a left
 * peak of 0.4 becomes 0.5.
 */
package com.pelvovik.demo.beats;

/**
 * 一个波形点：左右声道的峰值，归一化后为 0~1
 */
public class WaveInfo {
    private float mLeft;
    private float mRight;

    public WaveInfo(float left, float right) {
        mLeft = left;
        mRight = right;
    }

    /**
     * 以最大峰值归一化；最大值不大于 0 时不变
     */
    public void normalized(float maximum) {
        if (maximum > 0) {
            mLeft /= maximum;
            mRight /= maximum;
        }
    }

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }
}
