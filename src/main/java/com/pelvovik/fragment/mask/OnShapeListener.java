/*
 * Interface only: implementers say whether each sort and category pair is checked, and they handle
 * cancel and the two kinds of click.
 */
package com.pelvovik.fragment.mask;

import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;

/**
 * 形状面板的事件：取消、某形状是否选中、点了某形状、点了本地图片
 */
public interface OnShapeListener {
    void cancel();

    boolean checked(ISortApi sort, ICategoryApi categoryApi);

    void clickItem(ISortApi sort, ICategoryApi categoryApi);

    void clickLocal();
}
