/*
 * Holds one recorded clip with its start on the timeline in milliseconds and its preview
 * rectangle, plus an optional chroma key set afterwards. getCollageInfo turns these into an
 * overlay layer.
 */
package com.pelvovik.model;

import android.graphics.RectF;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.utils.Utils;

/**
 * 画中画录像的一段：文件、在时间线上开始的位置（毫秒）、在预览里的位置（相对容器 0~1）与可选的抠像
 */
public class RecordData {

    private final String mPath;
    private final int mStart;
    private final RectF mShowRect;
    private VisualFilterConfig.ChromaKey mChromaKey;

    public RecordData(String path, int start, RectF showRect) {
        mPath = path;
        mStart = start;
        mShowRect = showRect;
    }

    public String getPath() {
        return mPath;
    }

    public int getStart() {
        return mStart;
    }

    public void setChromaKey(VisualFilterConfig.ChromaKey chromaKey) {
        mChromaKey = chromaKey;
    }

    /**
     * 这段录像作为画中画：从开始的位置起放满它的时长；文件不能读时为 null
     */
    public CollageInfo getCollageInfo() {
        MediaObject media;
        // If the engine rejects the path with InvalidArgumentException, the stack trace is printed
        // and the method returns null, which callers must handle.
        try {
            media = new MediaObject(mPath);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // For example, a start of 2000 ms and a 3.5 s file give a timeline range of 2.0 to 5.5 s.
        float start = Utils.ms2s(mStart);
        media.setTimelineRange(start, start + media.getDuration());
        media.setShowRectF(mShowRect);
        if (mChromaKey != null) {
            media.setChromaKey(mChromaKey);
        }
        return new CollageInfo(media, null, null);
    }
}
