package com.alvaza.models;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.utils.internal.TextBitmapRenderer;

/**
 * 文本布局
 */
public final class TextLayout {

    /**
     * 对齐方式
     */
    public enum Alignment {
        /**
         * 居右对齐
         */
        right,

        /**
         * 居中对齐
         */
        center,

        /**
         * 居左对齐
         */
        left,



    }

    /**
     * 在指定的画布上绘制文本
     *
     * @param canvas 指定的画布
     * @param x      绘制的 x 坐标
     * @param y      绘制的 y 坐标
     * @param paint  在绘制文字期间要使用的画笔
     */
    public final void draw(Canvas canvas, int x, int y, Paint paint) {
        // Same as the five-argument draw with no stroke paint.
        draw(canvas, x, y, paint, null);
    }

    /**
     * 获取对齐方式
     */
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * 获取字体大小
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * @return 返回文字区域的高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取Padding值包括左，右，上，下
     */
    public Rect getPadding() {
        return padding;
    }

    /**
     * @return 获取文字内容
     */
    public String getTextContent() {
        return textContent;
    }

    /**
     * @return 返回文字区域的宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return 是否文字是竖排
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * 设置纵向排列文字
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public TextLayout(int width, int height, String text, Rect padding, Alignment alignment) {
        this.width = width;
        this.height = height;
        this.textContent = text;
        // Stored by reference and replaces the default empty Rect, and getPadding returns this
        // same object.
        this.padding = padding;
        this.alignment = alignment;
    }

    /**
     * 在指定的画布上绘制文本
     *
     * @param canvas     指定的画布
     * @param x          绘制的 x 坐标
     * @param y          绘制的 y 坐标
     * @param paint      在绘制文字期间要使用的画笔
     * @param strokePain 字体描边画笔
     */
    public final void draw(Canvas canvas, int x, int y, Paint paint, Paint strokePain) {
        // A fresh bitmap is rendered on every call, and a null result draws nothing.
        BitmapEx bitmap = TextBitmapRenderer.getInstance().render(this, getTextContent(), paint, strokePain);
        if (bitmap != null) {
            // Drawn at (x, y) at the bitmap's own size, not scaled to width and height.
            canvas.drawBitmap(bitmap, null, new RectF(x, y, x + bitmap.getWidth(), bitmap.getHeight() + y), null);
            // Recycled right after drawing, so the bitmap must not be kept past this call.
            bitmap.recycle();
        }
    }

    private int width, height, fontSize = 0;
    private boolean vertical;
    private String textContent;
    private Rect padding = new Rect();
    private Alignment alignment;
}
