/*
 * Replaces the first entry of the helper's media list with the given media. The current first
 * entry is removed unless it is that same object, and the media is then attached at the context's
 * level-10 visual with transition 0 and refresh on.
 */
package com.alvaza.utils.internal.insert;

import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.PipMediaBuildHelper;

/**
 *
 * 主要用于视频编辑相关的操作。
 */
public class MainTrackInserter {

    public static void insertMainTrack(EditorContext context, PipMediaBuildHelper helper, MediaObject media) {
        if (context.getVirtualView() != null) {
            if (helper.hasObjects()) {
                MediaObject first = (MediaObject) helper.getMediaList().get(0);
                //删除现有的，插入新的
                if (media == null) {
                    helper.removeMedia(first, true);
                } else {
                    if (media != first) {
                        helper.removeMedia(first, true);
                    }
                }
            }
        }
        // This runs even without a virtual view. A null media only removes the first entry.
        if (media != null) {
            helper.attachMedia(media, context.getInsertAt(10),
                    false,
                    0,
                    true);
        }
    }

}
