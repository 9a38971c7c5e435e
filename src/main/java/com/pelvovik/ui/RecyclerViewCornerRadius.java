/*
 * Clips a RecyclerView to a rounded rectangle with a separate radius for each corner. The path is
 * rebuilt when the list is laid out or the radii change, and it is applied as a clip on each draw.
 */
package com.pelvovik.ui;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 给列表裁出圆角（左上、右上、右下、左下）
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {
    private final RectF mRectF = new RectF();
    private final Path mPath = new Path();
    private int mTopLeft, mTopRight, mBottomRight, mBottomLeft;

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The rect is in the list's own coordinates, from 0, 0 to its width and height.
            mRectF.set(0, 0, right - left, bottom - top);
            updatePath();
        });
    }

    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        mTopLeft = topLeft;
        mTopRight = topRight;
        mBottomRight = bottomRight;
        mBottomLeft = bottomLeft;
        updatePath();
    }

    private void updatePath() {
        mPath.reset();
        // Each corner takes a pair of x and y radii, going clockwise from the top left.
        mPath.addRoundRect(mRectF, new float[]{mTopLeft, mTopLeft, mTopRight, mTopRight,
                mBottomRight, mBottomRight, mBottomLeft, mBottomLeft}, Path.Direction.CW);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        c.clipPath(mPath);
    }
}
