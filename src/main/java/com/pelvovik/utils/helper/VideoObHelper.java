/*
 * Returns the VideoOb held in a MediaObject's tag, creating and attaching one on first use, so
 * repeat calls share one instance.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.model.VideoOb;
import com.alvaza.models.MediaObject;

/**
 * 媒体的附加信息（tag 里的 VideoOb）
 */
public class VideoObHelper {

    /**
     * 取媒体的 VideoOb；没有时按媒体当前的截取范围建一个并放进 tag
     */
    public static VideoOb initVideoOb(MediaObject mediaObject) {
        // A tag of any other type is replaced by the new VideoOb.
        if (mediaObject.getTag() instanceof VideoOb) {
            return (VideoOb) mediaObject.getTag();
        }
        VideoOb videoOb = new VideoOb(mediaObject);
        mediaObject.setTag(videoOb);
        return videoOb;
    }
}
