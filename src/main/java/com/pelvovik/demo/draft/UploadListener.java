package com.pelvovik.demo.draft;

import com.pelvovik.model.ShortVideoInfoImp;

/**
 * 上传界面交给宿主的事件
 */
public interface UploadListener {
    /**
     * 备份（上传）这个草稿
     */
    void backupDraft(ShortVideoInfoImp info);

    /**
     * 关闭上传界面
     */
    void onBack();
}
