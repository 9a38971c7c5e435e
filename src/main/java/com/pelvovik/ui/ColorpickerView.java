/*
 * Wraps TextColorpickerView's listener so callers use one interface. Picked colours pass straight
 * through, the parent's finger-up becomes hide(true), and a touch-down seen here becomes
 * hide(false) before the parent handles the touch.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * 抠像取色：在底图上取色（同 TextColorpickerView），并告知取色预览的显示与隐藏
 */
public class ColorpickerView extends TextColorpickerView {

    public interface ColorListener {
        /**
         * @param isHide 手指抬起后取色预览隐藏为 true，按下时为 false
         */
        void hide(boolean isHide);

        void onColorSelected(int newColor);
    }

    private ColorListener mColorListener;

    public ColorpickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ColorListener listener) {
        mColorListener = listener;
        // Passing null clears the parent's listener; otherwise an adapter forwards onColorSelected
        // and maps onUp to hide(true).
        super.setListener(listener == null ? null : new TextColorpickerView.ColorListener() {
            @Override
            public void onColorSelected(int color) {
                listener.onColorSelected(color);
            }

            @Override
            public void onUp() {
                listener.hide(true);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mColorListener != null) {
            // Reported before the parent processes the down event, so the preview shows as picking
            // begins.
            mColorListener.hide(false);
        }
        return super.onTouchEvent(event);
    }
}
