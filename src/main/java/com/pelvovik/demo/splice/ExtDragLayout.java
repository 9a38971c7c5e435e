/*
 * Places VideoPreviewLayout children at fractional rects of this layout and lets the user swap two
 * of them by a long-press drag. A down event records the touched child and posts a long-press
 * runnable. If the runnable runs before up or cancel, the layout starts intercepting, fades the
 * item and stops the parent from intercepting. onTouchEvent then waits for the release; when it
 * lands on a different child, it reports the pair to the listener and makes both redraw. Other
 * children keep normal FrameLayout sizing and placement.
 */
package com.pelvovik.demo.splice;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 拼图的各格：每格按它的位置摆放；长按一格拖到另一格上松手，两格交换内容
 */
public class ExtDragLayout extends FrameLayout {
    private IDragChangeListener mListener;
    /**
     * Child under the last down event, or null when the touch began outside every child.
     */
    private VideoPreviewLayout mDragItem;
    /**
     * True from the long press until release; onInterceptTouchEvent returns it, so the rest of the
     * gesture goes to onTouchEvent.
     */
    private boolean mDragging;
    /**
     * Runs after the long-press timeout unless an up or cancel removed it first; with no item
     * under the finger, no drag starts.
     */
    private final Runnable mLongPress = () -> {
        if (mDragItem != null) {
            mDragging = true;
            mDragItem.setAlpha(0.6f);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    };

    public ExtDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(IDragChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // FrameLayout measures first, then each VideoPreviewLayout is re-measured exactly to its
        // rect fraction; for example, rect width 0.5 on a 1080-pixel layout gives 540.
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VideoPreviewLayout) {
                RectF rect = ((VideoPreviewLayout) child).getCustomRect();
                child.measure(MeasureSpec.makeMeasureSpec((int) (rect.width() * width), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (rect.height() * height), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child positions are relative to this layout, so the size comes from the bounds; a rect
        // with left 0.5 is placed at x 540 of 1080 and keeps its measured size.
        int width = right - left, height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VideoPreviewLayout) {
                RectF rect = ((VideoPreviewLayout) child).getCustomRect();
                int l = (int) (rect.left * width), t = (int) (rect.top * height);
                child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mListener != null) {
                // Called on every down before any drag decision, so the listener can pause
                // preview.
                mListener.onTouch();
            }
            mDragging = false;
            mDragItem = findItem(ev.getX(), ev.getY());
            // Posted even when no child was hit; the runnable then does nothing.
            postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mLongPress);
        }
        // Stays false until the long press fires, so taps and short gestures still reach the
        // children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            // Outside a drag, touches get default handling.
            return super.onTouchEvent(event);
        }
        // Move events are consumed with no visual follow; only the release decides the result.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            VideoPreviewLayout target = findItem(event.getX(), event.getY());
            mDragItem.setAlpha(1f);
            // A swap happens only on up over another child with a listener set; a cancel, or a
            // drop on the same child or on no child, just restores the alpha.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && target != null && target != mDragItem && mListener != null) {
                mListener.onChangeItem(target, mDragItem);
                // 两格显示交换后格里的图片
                target.showBindGrid();
                mDragItem.showBindGrid();
            }
            mDragging = false;
            mDragItem = null;
        }
        return true;
    }

    /**
     * 触点所在的格
     */
    private VideoPreviewLayout findItem(float x, float y) {
        // Searches from the last child so the topmost wins where children overlap; edges are
        // half-open, so a shared edge belongs to the right or lower cell.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof VideoPreviewLayout && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return (VideoPreviewLayout) child;
            }
        }
        return null;
    }

    public interface IDragChangeListener {
        /**
         * 拖动的格 src 放到了格 item 上
         */
        void onChangeItem(VideoPreviewLayout item, VideoPreviewLayout src);

        /**
         * 开始触摸（暂停预览）
         */
        void onTouch();
    }
}
