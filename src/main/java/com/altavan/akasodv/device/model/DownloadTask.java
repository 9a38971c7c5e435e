/*
 * Tracks one media file through download and transcoding. It holds the source media model, the
 * save path, a status code, progress, a duration string, an error code and a superSteady flag.
 * Every field is filled through setters. Serializable lets a task be stored or passed as one
 * object.
 */
package com.altavan.akasodv.device.model;

import com.altavan.akasodv.common.model.DeviceMediaModel;

import java.io.Serializable;

/**
 * 下载任务，用于存储管理所有已下载和待下载文件
 */
public class DownloadTask implements Serializable {
    /**
     * Status codes are not contiguous: 5 and 8 are unused, so compare against these constants
     * rather than numeric ranges.
     */
    public static final int STATUS_DOWNLOADING = 1;// 下载中
    public static final int STATUS_TRANS_CODING = 2;// 正在转码
    public static final int STATUS_READY = 3;// 等待下载
    public static final int STATUS_READY_TRANS_CODE = 4;// 等待转码
    public static final int STATUS_CANCEL = 6;// 取消
    public static final int STATUS_FAILED = 7;// 失败
    public static final int STATUS_COMPLETE = 9;// 完成

    /**
     * Error codes are negative and kept in errorCode, separate from status; a new task has
     * errorCode 0, which matches none of them.
     */
    public static final int ERROR_DOWNLOAD = -1;// 下载失败
    public static final int ERROR_TRANSCODE = -3;// 转码失败
    public static final int ERROR_SUPER_STEADY = -2;// 防抖失败

    private DeviceMediaModel mediaBean;
    private String savePath;
    /**
     * A new task has status 0, which is not one of the STATUS_ constants, so it has no defined
     * state until setStatus is called.
     */
    private int status;
    /**
     * Being an int, it holds at most 2,147,483,647 bytes.
     */
    private int progress;// 如果是下载进度，就是下载by数，如果是转码进度，就是转码成功的时长。
    private String progressTime;// 视频时长
    private int errorCode;
    private boolean superSteady;

    public int getErrorCode() {
        return errorCode;
    }

    public DeviceMediaModel getMediaBean() {
        return mediaBean;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressTime() {
        return progressTime;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuperSteady() {
        return superSteady;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMediaBean(DeviceMediaModel mediaBean) {
        this.mediaBean = mediaBean;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressTime(String progressTime) {
        this.progressTime = progressTime;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuperSteady(boolean superSteady) {
        this.superSteady = superSteady;
    }
}
