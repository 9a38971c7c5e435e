/*
 * Receives progress, the output path or a failure from an audio merge.
 */
package com.pelvovik.asr;

public interface MusicMergeCallback {

    void onSuccess(String audioPath);

    void onProgress(float progress);

    void onFailed(String msg);
}
