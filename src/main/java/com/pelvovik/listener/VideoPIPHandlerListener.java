/*
 * Implemented by the picture-in-picture handler. setDrag hands it the drag view, border view and
 * lock image view, and release ends its use. Several operations return a boolean outcome to the
 * caller.
 */
package com.pelvovik.listener;

import android.widget.ImageView;

import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.alvaza.models.MediaObject;

/**
 * 画中画的编辑操作
 */
public interface VideoPIPHandlerListener {
    void addKeyframe(boolean autoKey);

    void dragPIPMedia(int index);

    void onFlipHorizontal();

    void onFlipVertical();

    boolean onFreeze();

    boolean onCopy();

    void onCutout(MediaObject mediaObject);

    boolean onDeleteMix();

    void onProgress(int time);

    void onReset();

    boolean onSplit();

    void release();

    void setAngle();

    void hideDragView();

    void setDrag(EditDragMediaView view, DragBorderLineView borderView, ImageView btnLocking);
}
