/*
 * Timeline data for a subtitle template track, built on BaseTimeDataWord with a WordTemplateInfo
 * payload; it adds a copy operation and sends keyframe refreshes to EditKeyframeHandler's
 * text-template routine.
 */
package com.pelvovik.model.timedata;

import android.content.Context;

import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.WordTemplateInfo;

/**
 * 字幕的模板轨数据
 */

public class TimeDataWordTemplate extends BaseTimeDataWord<WordTemplateInfo> {

    /**
     * Only copy() calls this, so each copy keeps this subclass type.
     */
    private TimeDataWordTemplate(TimeDataWordTemplate dataInfo) {
        super(dataInfo);
    }

    public TimeDataWordTemplate(Context context, WordTemplateInfo dataInfo, int index) {
        super(context, dataInfo, index, 3001);
    }

    @Override
    public TimeDataInfo<WordTemplateInfo> copy() {
        return new TimeDataWordTemplate(this);
    }

    @Override
    protected void freshKeyframes() {
        EditKeyframeHandler.freshTextTemplate(mWordInfo);
    }
}
