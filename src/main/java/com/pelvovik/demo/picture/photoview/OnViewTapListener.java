/*
 * Callback that PhotoView fires on a confirmed single tap, with view-local coordinates.
 */
package com.pelvovik.demo.picture.photoview;

import android.view.View;

/**
 * 点击图片视图(x、y 为视图内坐标)
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
