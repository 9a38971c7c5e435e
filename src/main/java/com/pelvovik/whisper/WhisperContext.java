/*
 * Wraps a native whisper context handle and turns its output into ResultText segments. release and
 * transcribeData are synchronized, so freeing the handle waits for a running transcription, while
 * stop is not, so it can signal the native side during one. A ptr of 0 means the handle has been
 * released.
 */
package com.pelvovik.whisper;

import android.util.Log;

import java.util.ArrayList;

public class WhisperContext {
    private final static String LOG_TAG = "LibWhisper";
    private volatile long ptr;
    private volatile boolean stopped;


    public WhisperContext(long ptr) {
        this.ptr = ptr;
    }

    public String benchMemory(int nCpu) {
        return WhisperLib.benchMemcpy(nCpu);
    }

    public String benchGgmlMulMat(int nCpu) {
        return WhisperLib.benchGgmlMulMat(nCpu);
    }

    public synchronized void release() {
        if (ptr != 0) {
            WhisperLib.freeContext(ptr);
            ptr = 0;
        }
    }

    public void stop() {
        if (ptr != 0) {
            WhisperLib.stopContext(ptr);
            // This flag is never reset, so every later transcribeData on this context returns
            // null.
            stopped = true;
        }
    }

    public synchronized ArrayList<ResultText> transcribeData(float[] audioData) {
        long p = ptr;
        WhisperLib.fullTranscribe(p, audioData);

        // After stop() (which sets stopped) or release() (which zeroes ptr), segments are not read
        // and null is returned.
        if (stopped || ptr == 0) {
            return null;
        }
        ArrayList<ResultText> textList = new ArrayList<>();
        int textCount = WhisperLib.getTextSegmentCount(p);
        for (int i = 0; i < textCount; i++) {
            String segment = WhisperLib.getTextSegment(p, i);
            // A null segment is logged and skipped, so the list can hold fewer entries than the
            // reported count.
            if (null != segment)
                textList.add(new ResultText(segment));
            else {
                Log.e(LOG_TAG, "getTextSegment error：" + i + ">>>" + ptr);
            }
        }
        return textList;
    }

}
