package com.alvaza.recorder.api;

/**
 * The recorder's events: preview prepared, camera opened, a recording begun, ended or failed, its
 * progress, and a permission refused.
 */
public interface IRecorderCallBack {
    void onPrepared(int result, String msg);

    void onCamera(int result, String msg);

    void onRecordBegin(int result, String msg);

    void onRecordEnd(int result, String msg);

    void onRecordFailed(int code, String msg);

    void onGetRecordStatus(int currentTime, int result, int volume);

    default void onPermissionFailed(int code, String msg) {
    }
}
