/*
 * Adds a failure callback, with a code, to the download callbacks.
 */
package com.alvaza.base.downfile.utils;

public interface IDownListener extends IDownFileListener {
    void onFailed(long id, int code);
}
