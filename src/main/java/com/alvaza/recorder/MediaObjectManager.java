/*
 * Keeps media object controllers for the recorder preview on the shared resource manager. The
 * two-argument obtain stores the enable flag in a field before calling obtain, and create reads
 * that field, so a controller built during that call gets the flag that was passed in.
 */
package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;

import java.io.IOException;

public class MediaObjectManager extends
        RecorderResourceManager<MediaObject, MediaObjectEx, RecorderMediaObjectCtrl> {

    /**
     * Holds the flag from the last two-argument obtain call. create reads it.
     */
    private boolean enabled;

    public MediaObjectManager(RecorderPreviewUtil previewUtil) {
        super(previewUtil);
    }

    public boolean removeObject(MediaObject mediaObject) {
        return remove(mediaObject);
    }

    @Override
    public RecorderMediaObjectCtrl create(MediaObject object) throws IOException {
        return new MediaObjectEx(previewUtil, object, enabled);
    }

    public RecorderMediaObjectCtrl obtain(MediaObject object, boolean enable) {
        enabled = enable;
        return obtain(object);
    }

    public boolean isEmpty() {
        return !hasResources();
    }
}
