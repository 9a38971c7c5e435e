/*
 * Timeline block for the newer caption type, built on BaseTimeDataWord with the fixed type 3002;
 * it only adds copy and a keyframe refresh through EditKeyframeHandler.freshTextExt.
 */
package com.pelvovik.model.timedata;

import android.content.Context;

import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.WordInfoExt;

/**
 * 字幕（新）的轨数据
 */
public class TimeDataExtWord extends BaseTimeDataWord<WordInfoExt> {

    private TimeDataExtWord(TimeDataExtWord dataInfo) {
        super(dataInfo);
    }

    public TimeDataExtWord(Context context, WordInfoExt dataInfo, int index) {
        super(context, dataInfo, index, 3002);
    }

    @Override
    public TimeDataInfo<WordInfoExt> copy() {
        return new TimeDataExtWord(this);
    }

    @Override
    protected void freshKeyframes() {
        // Keyframes are refreshed against the new timeline before the caption refreshes.
        EditKeyframeHandler.freshTextExt(mWordInfo);
    }
}
