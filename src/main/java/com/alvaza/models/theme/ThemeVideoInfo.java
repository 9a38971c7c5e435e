/*
 * Describes one image or video clip of a theme and builds its editor object. toMediaObject asks
 * EnhanceVideoEditor to create an object for src and casts it to ImageObject. It then sets
 * fitting, mode 2 and a clip range, and crops the object when a split mode is set. ThemeInfo3
 * reads isReversed and isHidden to order and filter the results.
 */
package com.alvaza.models.theme;

import android.graphics.Rect;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.utils.Log;

class ThemeVideoInfo {
    private String src;
    private int beginTime;
    private int duration;
    private boolean reversed;
    private String music;
    private int splitMode;
    private boolean hidden;

    public ThemeVideoInfo() {
    }

    public void setBeginTime(int begintime) {
        this.beginTime = begintime;
    }

    public M toMediaObject() {
        // The cast expects createMediaObject to return an ImageObject or null; any other type
        // throws ClassCastException.
        ImageObject video = (ImageObject) EnhanceVideoEditor.createMediaObject(src);
        if (null != video) {
            video.setFitToRegion(true);
            video.setMode(2);
            // Only hidden clips get a timeline position here.
            if (hidden)
                video.setTimelinePosition(beginTime, beginTime + duration);
            // The clip range starts at beginTime, so beginTime also sets the source offset:
            // beginTime 2000 with duration 1500 clips 2000 to 3500.
            video.setClipRange(beginTime, beginTime + duration);
            // Modes other than 1 and 2 leave the rects unset.
            if (splitMode == 1) {
                // left half of the frame
                Rect rect = new Rect(0, 0, video.getOutPoint() / 2, video.getInPoint());
                video.setRects(rect, rect);
            } else if (splitMode == 2) {
                // right half of the frame
                Rect rect = new Rect(video.getOutPoint() / 2, 0, video.getOutPoint(), video.getInPoint());

                video.setRects(rect, rect);

            }
        } else {
            Log.w("AlvaZa", "Media path" + src + " create object failed.");
        }
        // Returns null on failure after the warning, and ThemeInfo3 then logs the failure again.
        return video;

    }

    public void setSplitMode(int mode) {
        this.splitMode = mode;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return String.format("ThemeVideoInfo [src=%s, begintime=%s, " +
                "duration=%s, music=%s]", src, beginTime, duration, music);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
