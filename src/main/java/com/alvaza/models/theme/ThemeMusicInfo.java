/*
 * Holds one music file's path and its timeline placement in milliseconds. toMediaObject probes the
 * file and builds an AudioObject that plays the whole clip from beginTime.
 */
package com.alvaza.models.theme;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoConfig2;

class ThemeMusicInfo {
    private String path;
    private int beginTime, duration;

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "ThemeMusicInfo [path=" + path + ", begintime=" + beginTime
                + ", duration=" + duration + "]";
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns null when probing gives no positive length. Otherwise the clip range is the full
     * probed length.
     */
    public M toMediaObject(ThemeInfo3 theme) {
        VideoConfig2 config = new VideoConfig2();
        int duration = EnhanceVideoEditor.probeMedia(path, config,
                null);
        if (duration > 0) {
            AudioObject audioObject = new AudioObject(path, duration);
            audioObject.setClipRange(0, duration);
            // A duration of -1 means the track ends after its full probed length; a positive
            // duration ends it at beginTime plus that duration; 0 or any other negative value
            // gives an end of 0.
            if (this.duration == -1) {
                audioObject.setTimelinePosition(beginTime, beginTime + duration);
            } else
                audioObject.setTimelinePosition(beginTime, this.duration > 0 ? beginTime + this.duration : 0);
            audioObject.setFactor(50);
            return audioObject;
        }
        return null;

    }
}
