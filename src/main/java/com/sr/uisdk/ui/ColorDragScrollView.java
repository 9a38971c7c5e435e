/*
 * Shows a horizontal row of ten round colour swatches inside a LinearLayout. A tap first rings the
 * tapped swatch through setChecked, then reports its colour and index to the listener. setChecked
 * redraws every swatch background, so callers can also use it to change the selection.
 */
package com.sr.uisdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of colour swatches; tapping one checks it and reports its colour.
 */
public class ColorDragScrollView extends HorizontalScrollView {
    /**
     * A swatch's index in the row equals its index here, and that index is the position the
     * listener receives.
     */
    private static final int[] COLORS = {Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, 0xFF9C27B0, Color.WHITE, Color.GRAY, Color.BLACK};
    private final LinearLayout row;
    private OnColorChangedListener listener;
    private int checked;

    public interface OnColorChangedListener {
        void getColor(int color, int position);
    }

    public ColorDragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
        // Each swatch is 32dp square, converted to pixels by the display density; density 3 gives
        // 96 px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLORS.length; i++) {
            View swatch = new View(context);
            final int position = i;
            swatch.setOnClickListener(v -> {
                setChecked(COLORS[position]);
                if (listener != null) {
                    listener.getColor(COLORS[position], position);
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        // Starts with red ringed, so getColor returns Color.RED before any tap.
        setChecked(Color.RED);
    }

    public void setColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The colour last checked.
     */
    public int getColor() {
        return checked;
    }

    /**
     * Rings the swatch of this colour; other colours leave none ringed.
     */
    public void setChecked(int color) {
        // The colour is stored even when no swatch has it, so getColor returns it as given.
        checked = color;
        for (int i = 0; i < COLORS.length; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(COLORS[i]);
            if (COLORS[i] == color) {
                // The ring is 4 pixels wide and not scaled by density. A fresh drawable per swatch
                // keeps an earlier ring from carrying over.
                shape.setStroke(4, Color.WHITE);
            }
            row.getChildAt(i).setBackground(shape);
        }
    }
}
