package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A frame (a RelativeLayout: its children placed by its rules, as the crop screens place a watermark in its corner)
 * that keeps a width/height ratio inside the space it is given (0 = no ratio).
 */
public class PreviewFrameLayout extends RelativeLayout {
    private double aspectRatio;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio) {
        if (ratio < 0) {
            throw new IllegalArgumentException("ratio " + ratio);
        }
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // an unbounded height (a list row's wrap_content) takes the height the width and the ratio give
        int height = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightSpec);
        if (aspectRatio > 0 && width > 0 && height > 0) {
            int padW = getPaddingLeft() + getPaddingRight();
            int padH = getPaddingTop() + getPaddingBottom();
            int w = width - padW;
            int h = height - padH;
            if (w > h * aspectRatio) {
                w = (int) Math.round(h * aspectRatio);
            } else {
                h = (int) Math.round(w / aspectRatio);
            }
            widthSpec = MeasureSpec.makeMeasureSpec(w + padW, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(h + padH, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
