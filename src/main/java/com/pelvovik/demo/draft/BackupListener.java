/*
 * Events from the cloud backup list: delete a backup, open it for editing, or reload the list.
 */
package com.pelvovik.demo.draft;

import com.pelvovik.api.IShortVideoInfo;

/**
 * 云端备份列表的事件
 */
public interface BackupListener {
    void onBackupDelete(IShortVideoInfo info);

    /**
     * @param isUnpack true 时总是下载备份重新解析
     */
    void onBackupEdit(IShortVideoInfo info, boolean isUnpack);

    void onBackupRefresh();
}
