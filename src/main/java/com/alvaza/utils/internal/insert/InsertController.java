/*
 * Attaches or removes a MediaObject through the shared PipMediaBuildHelper, and does nothing when
 * the object is null or the context has no virtual view. Insertion reuses the visual the helper
 * already holds for the object, or else the context's visual at level 9.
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
public class InsertController {

    private PipMediaBuildHelper helper;
    private EditorContext context;

    public InsertController(PipMediaBuildHelper helper, EditorContext context) {
        this.helper = helper;
        this.context = context;
    }

    /**
     * Any transition type other than 0 or 1 is reset to 0, so 2 is attached as 0. Unlike remove,
     * this method is synchronized on the controller.
     */
    public synchronized void insert(MediaObject obj, @Option int transitionType, boolean forceToRefresh) {
        if (obj != null && context.getVirtualView() != null) {
            VisualM at = helper.visualOf(obj);
            if (transitionType != 0) {
                if (transitionType != 1) {
                    transitionType = 0;
                }
            }
            if (at != null) {
                helper.attachMedia(obj, at, false, transitionType, forceToRefresh);
            } else {
                helper.attachMedia(obj,
                        context.getInsertAt(9),
                        false,
                        transitionType,
                        forceToRefresh);
            }
        }
    }

    /**
     * Passes true to removeMedia, then commits the object's internal changes.
     */
    public void remove(MediaObject obj) {
        if (obj != null && context.getVirtualView() != null) {
            helper.removeMedia(obj, true);
            obj.getInternalObj().commitChanges();
        }
    }

}
