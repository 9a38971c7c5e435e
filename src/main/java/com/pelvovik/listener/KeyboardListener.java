/*
 * Three separate callbacks, so listeners can react to showing, hiding and resizing independently.
 */
package com.pelvovik.listener;

/**
 * 软键盘弹出、收起、高度变化
 */
public interface KeyboardListener {
    void onShow();

    void onHide();

    void onChange();
}
