/*
 * Shows a two-button zoom switch: the left slot holds the first value of mFloats and the right
 * slot the second. The selected side gets a larger circle and the theme text color. updateValue
 * rewrites both labels and the selection. A tap on the unselected side flips the selection and
 * reports onZoomValue, while a tap on the selected side, or a press held for 800 ms, reports
 * onRepeat with a vibration. A callback must be set before any touch reaches the view, because the
 * touch handlers call it directly.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.utils.Utils;

import java.util.ArrayList;

/**
 * 画面缩放标记
 *
 */
public class ZoomView extends View {
    /**
     * is1X marks the left slot as selected; isRepeatClick records that the long-press runnable
     * already fired for the current press.
     */
    private boolean is1X = true, isRepeatClick = false;

    public interface Callback {
        void onZoomValue(boolean is1X);

        void onRepeat();
    }

    private Callback mCallback;
    /**
     * Posted on each press; if it runs before release, the press counts as a repeat and the
     * release does nothing else.
     */
    private Runnable mRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            isRepeatClick = true;
            mCallback.onRepeat();
            Utils.vibration(getContext());
        }
    };

    public ZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaintBG.setAntiAlias(true);
        mPaintBG.setColor(ContextCompat.getColor(context, R.color.transparent_black50));
        mTextPaint.setAntiAlias(true);
        padding = CoreUtils.dpToPixel(2);
        nTextColorN = ContextCompat.getColor(context, R.color.vecamera_fu_menu_text_color);
        nTextColorP = ContextCompat.getColor(context, R.color.vecamera_theme_color);

        nOffset = CoreUtils.dpToPixel(1);

        // Two slots are seeded so that updateValue can overwrite indexes 0 and 1.
        mFloats.add(1F);
        mFloats.add(2F);
    }

    private int mSize;
    private Rect rect1 = new Rect(), rect2 = new Rect();
    private Paint mPaintBG = new Paint();
    private TextPaint mTextPaint = new TextPaint();
    private int nTextColorN, nTextColorP;
    private ArrayList<Float> mFloats = new ArrayList<>();
    private final int padding;
    private int nOffset;

    /**
     * 重置值
     *
     * @param value 缩放值，不小于2时显示在右侧
     */
    public void updateValue(float value) {
        // Values of 2 or more go to the right slot, with 1 on the left: 3.5 shows "1x" and "3.5x"
        // with the right selected, while 1.5 shows "1.5x" and "2x" with the left selected.
        if (value >= 2F) {
            mFloats.set(0, 1F);
            mFloats.set(1, value);
            is1X = false;
        } else {
            is1X = true;
            mFloats.set(0, value);
            mFloats.set(1, 2F);
        }
        invalidate();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private void initRect() {
        // Each button square fits half the width and the full height, less padding: a 200x80 view
        // with 4 px padding gives min(80, 100) - 8 = 72, with rect1 at (14, 4, 86, 76) and rect2
        // starting at x = 114.
        mSize = Math.min(getHeight(), getWidth() / 2) - padding * 2;
        int l = getWidth() / 4 - mSize / 2;
        int t = getHeight() / 2 - mSize / 2;
        rect1.set(l, t, l + mSize, t + mSize);
        l = getWidth() / 4 * 3 - mSize / 2;
        rect2.set(l, t, l + mSize, t + mSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The selected circle has radius mSize/2 and the other mSize/2.5, so with mSize 72 they
        // are 36 and 28.8.
        canvas.drawCircle(rect1.centerX(), rect1.centerY(), mSize / (is1X ? 2F : 2.5F), mPaintBG);
        canvas.drawCircle(rect2.centerX(), rect2.centerY(), mSize / (!is1X ? 2F : 2.5F), mPaintBG);

        drawText(canvas, is1X, getText(mFloats.get(0)), rect1);
        drawText(canvas, !is1X, getText(mFloats.get(1)), rect2);
    }

    private void drawText(Canvas canvas, boolean add, String text, Rect rect) {
        mTextPaint.reset();
        mTextPaint.setAntiAlias(true);
        // Selected two-character labels such as "1x" use the 14sp dimension, longer selected
        // labels such as "2.5x" the 13sp one, and unselected labels the 12sp one.
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(add ? (text.length() == 2 ?
                R.dimen.text_sp_14 : R.dimen.text_sp_13) : R.dimen.text_sp_12));
        mTextPaint.setColor(add ? nTextColorP : nTextColorN);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        final int[] iHeight = PaintUtils.getHeight(mTextPaint);
        int iWidth = PaintUtils.getWidth(mTextPaint, text);

        // The baseline offset is half the first value PaintUtils.getHeight returns, less the font
        // bottom; the text is then nudged left and up by nOffset.
        int iTop = (int) (iHeight[0] / 2 - fontMetrics.bottom);
        canvas.drawText(text, rect.centerX() - iWidth / 2 - nOffset, rect.centerY() +
                iTop - nOffset, mTextPaint);
    }

    private String getText(float value) {
        // Whole numbers drop the decimal, so 2.0 becomes "2x" while 2.5 stays "2.5x".
        return (value % 1F == 0F ? String.valueOf((int) value) : String.valueOf(value)) + "x";
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Button rects are recomputed only when the bounds change, so initRect sees the new size.
        if (changed) {
            initRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A cancel is handled like a release, so a cancelled gesture can also switch the
                // selection or report a repeat.
                removeCallbacks(mRepeatRunnable);
                if (!isRepeatClick) {
                    // Any point outside rect1 counts as the right side, including points outside
                    // both buttons; touching the already selected side reports a repeat.
                    boolean is1 = rect1.contains((int) event.getX(), (int) event.getY());
                    if (is1 == is1X) {
                        mCallback.onRepeat();
                        Utils.vibration(getContext());
                    } else {
                        is1X = is1;
                        invalidate();
                        mCallback.onZoomValue(is1X);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                // Each press clears the repeat flag and restarts the 800 ms long-press timer;
                // returning true keeps the following events coming to this view.
                isRepeatClick = false;
                removeCallbacks(mRepeatRunnable);
                postDelayed(mRepeatRunnable, 800);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
