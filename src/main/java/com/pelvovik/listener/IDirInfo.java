/*
 * A read-only view of one media folder: its display name plus its items.
 */
package com.pelvovik.listener;

import com.pelvovik.model.ImageItem;

import java.util.List;

/**
 * 相册目录：名称与其中的媒体
 */
public interface IDirInfo {
    String getBucketName();

    List<ImageItem> getList();
}
