/*
 * A single no-argument onSuccess callback that passes no data back.
 */
package com.pelvovik.listener;

/**
 * 布局初始化成功
 *
 */
public interface OnMeasureImmediatelyListener {

    void onSuccess();
}
