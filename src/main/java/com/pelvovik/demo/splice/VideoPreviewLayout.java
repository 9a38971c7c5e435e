/*
 * Holds one cell of a spliced picture as a FrameLayout. It stores the cell's rect in 0 to 1 units
 * and a bound grid item. showBindGrid pushes that item's thumbnail and angle into a
 * DragZoomImageView, and needs both the image view and the grid set first. After setIsFirst(true),
 * the next size change tells the image view to reset to its default matrix.
 */
package com.pelvovik.demo.splice;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelvovik.ui.DragZoomImageView;

/**
 * 拼图的一格：在 ExtDragLayout 里按 customRect（0~1）摆放，内有格里的图片
 */
public class VideoPreviewLayout extends FrameLayout {
    private RectF mCustomRect = new RectF(0, 0, 1, 1);
    private SpliceGridMediaInfo mBindGrid;
    private DragZoomImageView mDragZoomImageView;
    /**
     * 下次排版时图片回到默认的铺满
     */
    private boolean mIsFirst = true;

    public VideoPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectF getCustomRect() {
        return mCustomRect;
    }

    public void setCustomRect(RectF customRect) {
        mCustomRect = customRect;
        // Asks for a new layout pass so the new rect can take effect.
        requestLayout();
    }

    public SpliceGridMediaInfo getBindGrid() {
        return mBindGrid;
    }

    public void setBindGrid(SpliceGridMediaInfo bindGrid) {
        mBindGrid = bindGrid;
    }

    public DragZoomImageView getDragZoomImageView() {
        return mDragZoomImageView;
    }

    public void setDragZoomImageView(DragZoomImageView dragZoomImageView) {
        mDragZoomImageView = dragZoomImageView;
    }

    /**
     * 显示格里的缩略图与它的角度（格的遮罩不变）
     */
    public void showBindGrid() {
        mDragZoomImageView.setBitmap(mBindGrid.getThumbBmp(), mBindGrid.getMediaObject().getAngle());
    }

    public void setIsFirst(boolean isFirst) {
        mIsFirst = isFirst;
    }

    /**
     * 格的范围（本视图的像素）
     */
    public RectF getVideoRectF() {
        // A new rect is built on each call, in this view's own pixels, so callers may change it
        // freely.
        return new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mIsFirst && mDragZoomImageView != null) {
            mIsFirst = false;
            // Posted so setDefaultMatrix runs after the current layout pass, by which time the
            // image view has its new size. Clearing mIsFirst first means later resizes keep the
            // user's zoom and offset.
            mDragZoomImageView.post(mDragZoomImageView::setDefaultMatrix);
        }
    }
}
