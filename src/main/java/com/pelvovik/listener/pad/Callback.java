package com.pelvovik.listener.pad;

import com.pelvovik.handler.edit.EditDragHandler;

/**
 * 平板上打码（OSD）面板的宿主：拖动中的马赛克，编辑后刷新它在列表里的一项
 */
public interface Callback {

    EditDragHandler getDragHandler();

    void updateItem(int id);
}
