/*
 * position is a page index; isNext gives the direction of leaving.
 */
package com.pelvovik.listener;

/**
 * 整页滑动的列表：离开一页、选中一页（isBottom 为最后一页）
 */
public interface OnViewPagerListener {
    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
