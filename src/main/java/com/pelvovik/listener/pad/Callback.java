package com.pelvovik.listener.pad;

import com.pelvovik.handler.edit.EditDragHandler;

/**
 * 平板编辑界面给面板的：预览上的拖动编辑，刷新时间线上的一项
 */
public interface Callback {
    EditDragHandler getDragHandler();

    /**
     * @param id 时间线上那一项的 id
     */
    void updateItem(int id);
}
