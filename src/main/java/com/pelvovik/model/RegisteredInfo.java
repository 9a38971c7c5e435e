/*
 * Records how an animation was registered with the engine. The id and the mode flags are fixed at
 * construction, and only the file-based constructor sets a path.
 */
package com.pelvovik.model;

/**
 * 注册到引擎的动画：引擎 id，是否卡拉 OK、笔刷动画，书写方式；按文件注册的还记下文件
 */
public class RegisteredInfo {
    private final int mRegisterId;
    private final boolean mKok;
    private final boolean mPaintMode;
    private final int mWriteMode;
    private String mPath;

    public RegisteredInfo(int registerId, boolean kok, boolean paintMode, int writeMode) {
        mRegisterId = registerId;
        mKok = kok;
        mPaintMode = paintMode;
        mWriteMode = writeMode;
    }

    /**
     * 文件 path 注册成的动画
     */
    public RegisteredInfo(String path, int registerId, boolean kok) {
        // Registrations from a file always have paint mode off and write mode 0.
        this(registerId, kok, false, 0);
        mPath = path;
    }

    public String getPath() {
        // Null for animations that were not registered from a file.
        return mPath;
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
