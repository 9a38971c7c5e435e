package com.pelvovik.listener;

/**
 * IEditHelper.fixCover 的结果回调
 */
public interface IFixPreviewListener {
}
