/*
 * Events from the draft list: back up selected drafts, export to a path, enter or leave
 * multi-select, and refresh.
 */
package com.pelvovik.demo.draft;

import com.pelvovik.api.IShortVideoInfo;

import java.util.ArrayList;

/**
 * 草稿列表的事件
 */
public interface DraftListener {
    /**
     * 选中的草稿要备份
     */
    void onBackupList(ArrayList<IShortVideoInfo> list);

    void onExport(String outPutPath);

    void onMultiple(boolean multiple);

    void onRefresh();
}
