/*
 * Host callbacks for a recording; CaptureManager's handler delivers onRecordBegin,
 * onGetRecordStatus, onFailed and onPushFailed.
 */
package com.welnelin.api;

import java.util.List;

public interface StateListener {
    String getClipPath();

    void onFailed(int code, String message);

    void onGetData(byte[] data, int length);

    void onGetRecordStatus(int status);

    void onPushFailed();

    void onRecordBegin();

    void onSuccess(List<String> files);
}
