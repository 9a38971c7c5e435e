/*
 * Pairs a draft with its upload status and failure message; isSuccess and isFail read the status
 * codes listed on statue.
 */
package com.pelvovik.demo.draft;

import com.pelvovik.model.ShortVideoInfoImp;

/**
 * 上传列表中的一个草稿与它的上传状态
 */
public class DraftUpload {
    /**
     * 0 排队中，1 上传中，2 上传成功，3 上传失败，4 等待重传，5 未修改（已备份）
     */
    private int statue;
    private ShortVideoInfoImp info;
    /**
     * 上传失败的信息
     */
    private String msg;

    public DraftUpload(ShortVideoInfoImp info) {
        this.info = info;
        // 已备份且之后未修改的草稿无需再传
        this.statue = info.isBackup() && !info.isUpload() ? 5 : 0;
    }

    public ShortVideoInfoImp getInfo() {
        return info;
    }

    public void setInfo(ShortVideoInfoImp info) {
        this.info = info;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Status 5 counts as success along with 2, so a draft that needs no upload counts as done.
     */
    public boolean isSuccess() {
        return statue == 2 || statue == 5;
    }

    public boolean isFail() {
        return statue == 3;
    }
}
