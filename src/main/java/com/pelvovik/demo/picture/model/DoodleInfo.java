/*
 * Holds one doodle stroke as a path and paint pair; the references are fixed, but SubtitleView
 * keeps extending the same Path while the finger moves.
 */
package com.pelvovik.demo.picture.model;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * 一笔涂鸦：路径(原图坐标)和画笔
 */
public class DoodleInfo {
    private final Path mPath;
    private final Paint mPaint;

    public DoodleInfo(Path path, Paint paint) {
        mPath = path;
        mPaint = paint;
    }

    public Path getPath() {
        return mPath;
    }

    public Paint getPaint() {
        return mPaint;
    }
}
