/*
 * Callbacks of a download, keyed by id: progress, finish with path, cancel.
 */
package com.alvaza.base.downfile.utils;

public interface IDownFileListener {
    void onProgress(long id, int progress);

    void Finished(long id, String path);

    void Canceled(long id);
}
