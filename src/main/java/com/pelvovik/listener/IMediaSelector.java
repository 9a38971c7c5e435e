/*
 * Each callback carries whether the item is a photo; onRefreshCount asks the host to refresh the
 * selected count.
 */
package com.pelvovik.listener;

import com.pelvovik.model.ImageItem;

/**
 * 选择媒体：addMediaItem 返回 0 刷新列表、1 开始导入、2 不选中
 */
public interface IMediaSelector {
    int addMediaItem(ImageItem item, boolean isPhoto);

    void onImport(boolean isPhoto);

    void onRefreshCount();
}
