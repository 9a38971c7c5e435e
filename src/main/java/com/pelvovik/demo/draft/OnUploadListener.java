package com.pelvovik.demo.draft;

import com.pelvovik.api.IShortVideoInfo;

import java.util.ArrayList;

/**
 * 草稿备份（上传、列表、删除、下载）的结果
 */
public interface OnUploadListener {
    void onProgress(float progress);

    /**
     * 备份的 zip 与封面已生成
     */
    void onUploadFile(String zipPath, String coverPath);

    /**
     * @param cmd  0 新建，1 更新，2 删除
     * @param ubid 备份编号
     */
    void onUploadSuccess(int cmd, String ubid);

    void onUploadFail(int cmd, int code, String msg);

    void onUploadList(ArrayList<IShortVideoInfo> list);
}
