package com.pelvovik.model;

/**
 * 注册到引擎的动画：引擎 id，是否卡拉 OK、笔刷动画，书写方式
 */
public class RegisteredInfo {
    private final int mRegisterId;
    private final boolean mKok;
    private final boolean mPaintMode;
    private final int mWriteMode;

    public RegisteredInfo(int registerId, boolean kok, boolean paintMode, int writeMode) {
        mRegisterId = registerId;
        mKok = kok;
        mPaintMode = paintMode;
        mWriteMode = writeMode;
    }

    public int getRegisterId() {
        return mRegisterId;
    }

    public boolean isKok() {
        return mKok;
    }

    public boolean isPaintMode() {
        return mPaintMode;
    }

    public int getWriteMode() {
        return mWriteMode;
    }
}
