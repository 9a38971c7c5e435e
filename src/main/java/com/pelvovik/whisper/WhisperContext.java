package com.pelvovik.whisper;

import android.util.Log;

import java.util.ArrayList;

public class WhisperContext {
    private final static String LOG_TAG = "LibWhisper";
    private long ptr;


    public WhisperContext(long ptr) {
        this.ptr = ptr;
    }

    public String benchMemory(int nCpu) {
        return WhisperLib.benchMemcpy(nCpu);
    }

    public String benchGgmlMulMat(int nCpu) {
        return WhisperLib.benchGgmlMulMat(nCpu);
    }

    public void release() {
        if (ptr != 0) {
            WhisperLib.freeContext(ptr);
            // Zeroing makes a second release or stop do nothing.
            ptr = 0;
        }
    }

    public void stop() {
        if (ptr != 0) {
            WhisperLib.stopContext(ptr);
            ptr = 0;
        }
    }

    public ArrayList<ResultText> transcribeData(float[] audioData) {
        WhisperLib.fullTranscribe(ptr, audioData);

        // stop() or release() during fullTranscribe zeroes ptr; segments are then not read and
        // null is returned.
        if (ptr == 0) {
            return null;
        }
        ArrayList<ResultText> textList = new ArrayList<>();
        int textCount = WhisperLib.getTextSegmentCount(ptr);
        for (int i = 0; i < textCount; i++) {
            String segment = WhisperLib.getTextSegment(ptr, i);
            // Null segments are logged and skipped, so the list can be shorter than textCount.
            if (null != segment)
                textList.add(new ResultText(segment));
            else {
                Log.e(LOG_TAG, "getTextSegment error：" + i + ">>>" + ptr);
            }
        }
        return textList;
    }

}
