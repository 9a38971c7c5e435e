/*
 * Draws six colour dots, each centred in an equal share of the view's width, and lets a tap pick
 * one. The chosen index is both the highlighted dot and the mode reported to the listener.
 * setIndex changes the selection without notifying anyone. A tap stores the index, calls
 * IColorListener.getColor with the colour and index, and redraws.
 */
package com.pelvovik.model.toning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.ui.ColorPicker;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 色调分离：红 橙 黄 绿 蓝 紫，序号即模式（-1 未选）
 */
public class ToneSeparationView extends View {
    private final int[] colorArr = new int[]{Color.RED, Color.parseColor("#F5BB40"), Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.parseColor("#884898")};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemWidth = CoreUtils.dpToPixel(24);
    private int mIndex = -1;
    private ColorPicker.IColorListener mColorListener;

    public ToneSeparationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5);
    }

    public void setColorChangedListener(ColorPicker.IColorListener listener) {
        mColorListener = listener;
    }

    /**
     * @param index 模式，超出范围时不选
     */
    public void setIndex(int index) {
        // Out-of-range values clear the selection, and this path does not notify the listener.
        mIndex = (index >= 0 && index < colorArr.length) ? index : -1;
        invalidate();
    }

    public int getColor() {
        if (mIndex >= 0 && mIndex < colorArr.length) {
            return colorArr[mIndex];
        }
        // Black stands for no selection.
        return Color.BLACK;
    }

    /**
     * 第 i 个颜色的中心 x：宽度均分
     */
    private float centerX(int i) {
        float step = getWidth() * 1f / colorArr.length;
        return step * i + step / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float radius = mItemWidth / 2f;
        for (int i = 0; i < colorArr.length; i++) {
            mPaint.setColor(colorArr[i]);
            // The selected dot is drawn as a stroked ring at full radius with a filled dot 10 px
            // smaller inside.
            if (i == mIndex) {
                mSelectPaint.setColor(colorArr[i]);
                canvas.drawCircle(centerX(i), cy, radius, mSelectPaint);
                canvas.drawCircle(centerX(i), cy, radius - 10, mPaint);
            } else {
                canvas.drawCircle(centerX(i), cy, radius, mPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's size; height is twice the dot diameter, so the dots sit
        // centred with a margin.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemWidth * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Maps x to a column: a width of 600 gives columns of 100, so x 250 picks index 2; the
            // range check drops touches beyond the view's edges.
            int index = (int) (event.getX() / (getWidth() * 1f / colorArr.length));
            if (index >= 0 && index < colorArr.length) {
                mIndex = index;
                if (mColorListener != null) {
                    mColorListener.getColor(colorArr[index], index);
                }
                invalidate();
            }
        }
        // Returning true for every event keeps the view receiving the gesture through to
        // ACTION_UP.
        return true;
    }
}
