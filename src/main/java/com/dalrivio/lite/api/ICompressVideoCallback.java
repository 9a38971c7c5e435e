package com.dalrivio.lite.api;

/**
 * A compression's course (SdkEntry.onCompressVideo).
 */
public interface ICompressVideoCallback {
    void onCompressStart();

    void onProgress(int progress, int max);

    /**
     * @param path the compressed video
     */
    void onCompressComplete(String path);

    void onCompressError(String errorInfo);
}
