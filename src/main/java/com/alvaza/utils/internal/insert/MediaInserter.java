/*
 * Static helpers attach a MediaObject at its existing visual or at the context's level-2 visual,
 * and detach it again. Detaching removes the media with false, commits its internal object, then
 * releases any caption lite objects held by its mask.
 */
package com.alvaza.utils.internal.insert;

import com.alvaza.annotation.Option;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.PipMediaBuildHelper;

/**
 *
 * 主要用于视频编辑相关的操作。
 */
public class MediaInserter {

    public static void insertMedia(EditorContext context, PipMediaBuildHelper helper, MediaObject media, @Option int transitionType, boolean forceToRefresh) {
        if (media != null && context.getVirtualView() != null) {
            VisualM at = helper.visualOf(media);
            // Only transition types 0, 1 and 2 pass through unchanged; any other value, for
            // example 5, becomes 0.
            if (transitionType == 0
                    || transitionType == 1
                    || transitionType == 2) {
            } else {
                transitionType = 0;
            }
            if (at == null) {
                at = context.getInsertAt(2);
            }
            helper.attachMedia(media, at, false, transitionType, forceToRefresh);
        }
    }

    public static void detachMedia(EditorContext context, PipMediaBuildHelper helper, MediaObject media) {
        if (media != null && context.getVirtualView() != null) {
            helper.removeMedia(media, false);
            media.getInternalObj().commitChanges();
        }
        // Caption release runs even when there is no virtual view, so any non-null media has its
        // mask caption cleared.
        if (media != null) {
            releaseCaption(media);
        }
    }

    public static void releaseCaption(MediaObject media) {
        if (media!=null&&media.getMaskObject() != null) {
            if (media.getMaskObject().getCaption() != null) {
                media.getMaskObject().getCaption().removeListLiteObject();
            }
        }
    }

}
