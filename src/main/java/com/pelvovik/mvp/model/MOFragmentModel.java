/*
 * Builds the three starting regions for blur, mosaic and watermark removal, each the same centred
 * square given as fractions of the preview size.
 */
package com.pelvovik.mvp.model;

import android.graphics.RectF;

import com.alvaza.models.DewatermarkObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 马赛克面板的样式：模糊、马赛克、去水印，各带一个新加时的区域（0~1，在预览容器里居中的正方形）
 */
public class MOFragmentModel {
    private final List<MOModel> mList = new ArrayList<>();

    /**
     * @param width  预览容器宽（像素）
     * @param height 预览容器高（像素）
     */
    public MOFragmentModel(int width, int height) {
        // The side is half the shorter edge. With 1080 by 1920 it is 540 px, so the half-widths
        // are 0.25 and 0.140625 and the square spans 0.25 to 0.75 horizontally. Width and height
        // must be positive.
        float side = Math.min(width, height) / 2f;
        float halfW = side / 2f / width;
        float halfH = side / 2f / height;
        RectF rectF = new RectF(0.5f - halfW, 0.5f - halfH, 0.5f + halfW, 0.5f + halfH);
        mList.add(new MOModel(DewatermarkObject.Type.blur, rectF));
        mList.add(new MOModel(DewatermarkObject.Type.mosaic, rectF));
        mList.add(new MOModel(DewatermarkObject.Type.watermark, rectF));
    }

    /**
     * 模糊、马赛克、去水印，按这个顺序
     */
    public List<MOModel> getData() {
        return mList;
    }

    public static class MOModel {
        private final DewatermarkObject.Type mType;
        private final RectF mRectF;

        public MOModel(DewatermarkObject.Type type, RectF rectF) {
            mType = type;
            // Each model keeps its own copy, so editing one region leaves the others unchanged.
            mRectF = new RectF(rectF);
        }

        public DewatermarkObject.Type getType() {
            return mType;
        }

        public RectF getRectF() {
            return mRectF;
        }
    }
}
