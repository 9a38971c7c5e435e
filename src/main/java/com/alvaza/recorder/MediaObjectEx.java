/*
 * Wraps a MediaObject for the recorder. It builds an image Frame sized to the media, with its clip
 * rect and angle, and feeds it through a MediaRecordSource. The background flag chooses the source
 * type. Timeline range and visibility are forwarded to that source.
 */
package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.modal.Frame;

import java.io.IOException;

class MediaObjectEx extends MediaObject implements RecorderMediaObjectCtrl, RecorderResource.ResourceHolder {

    private final MediaRecordSource source;
    private boolean background;

    public MediaObjectEx(RecorderPreviewUtil recorderPreviewUtil, MediaObject mediaObject, boolean background) throws IOException {
        super(mediaObject);
        this.background = background;
        Frame frame = Frame.createImage(mediaObject.getWidth(), mediaObject.getHeight(), recorderPreviewUtil);
        frame.setClipRect(getClipRect());
        frame.setAngle(getAngle());
        // The source type is 2 for a background item and 1 otherwise.
        int type = background ? 2 : 1;
        source = new MediaRecordSource("RecorderCore(mediaObject)", recorderPreviewUtil, getMediaPath(), frame, type, mediaObject.isForceSWDecoder());
        // Must come after source is assigned, since the override writes the range into it.
        setTimelineRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
    }

    @Override
    public RecorderResource getResource() {
        return source;
    }

    @Override
    public MediaObject getMediaObject() {
        return this;
    }

    @Override
    public boolean isBackground() {
        return background;
    }

    @Override
    public boolean isVisibility() {
        return source.isVisibility();
    }

    @Override
    public MediaObject setTimelineRange(float start, float end) {
        // Stores the range in the superclass first, so getDuration passes the new duration to the
        // source.
        super.setTimelineRange(start, end);
        source.setTimeRange(start, end);
        source.setDuration(getDuration());
        return this;
    }

    @Override
    public void setVisibility(boolean visibility) {
        source.setVisibility(visibility);
    }
}
