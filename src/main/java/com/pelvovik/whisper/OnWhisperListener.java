/*
 * Callback contract for one transcription run: a segment list on success, two benchmark strings,
 * or a coded CustomException on failure.
 */
package com.pelvovik.whisper;

import com.pelvovik.model.CustomException;

import java.util.ArrayList;

/**
 * 识别结果
 */
public interface OnWhisperListener {
    /**
     * 成功
     *
     * @param texts 文本
     */
    void onSuccess(ArrayList<ResultText> texts);

    void runBenchmark(String nativeInfo, String cpuInfo);

    void onFail(CustomException exception);
}
