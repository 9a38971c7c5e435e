/*
 * Caps the list's measured height at 300dp by replacing the parent's height spec with an AT_MOST
 * spec, so taller content scrolls inside the list instead of growing it.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 相册目录下拉列表：内容高度超过 300dp 时滚动
 */
public class BucketListView extends ListView {
    private final int mMaxHeight = CoreUtils.dpToPixel(300);

    public BucketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST));
    }
}
