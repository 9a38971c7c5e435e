/*
 * A media object for the live camera feed of a BeautyFrame placed on an effect timeline. Its size
 * and angle come from the frame, and its duration is Float.MAX_VALUE. Once bindTimeline has stored
 * a layer, updateClipRect derives a clip rectangle, maps it through the original angle and hands
 * it to the frame. refresh re-reads the frame and repeats that work. The public methods are
 * synchronized on the instance, so binding, clearing and refreshing do not interleave.
 */
package com.alvaza.recorder.modal;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.utils.MiscUtils;

/**
 * camera 媒体对象
 */
@SuppressLint("LongLogTag")
public class CameraMedia extends MediaObject {

    private Frame.BeautyFrame frame;
    /**
     * Null until bindTimeline finds a parent group, and reset by clearLayerInfo; while it is null,
     * updateClipRect does nothing.
     */
    private LayerInfoImpl layerInfo;

    public CameraMedia(Frame.BeautyFrame frame) {
        super();
        applyMediaObjectParams(MediaType.MEDIA_VIDEO_TYPE, Float.MAX_VALUE, frame.getWidth(), frame.getHeight(), frame.getAngle());
        this.frame = frame;
    }

    private void updateClipRect() {
        final float aspect;
        if (layerInfo != null) {
            final Rect clipRect = new Rect();
            // With no clip set, the clip is fitted to the layer's aspect ratio inside the media's
            // width and height by MiscUtils.fixClipRect.
            if (getClipRectF() == null || getClipRectF().isEmpty()) {
                aspect = layerInfo.getAspectRatio();
                MiscUtils.fixClipRect(aspect,
                        getWidth(), getHeight(), clipRect);
                Log.d("RecorderCore(CameraMedia)",String.format("fixClipRect , layer aspect:%f,size(%d,%d),clip:%s",aspect,getWidth(),getHeight(),clipRect.toString()));
                applyActualRect(clipRect);
                frame.setClipRect(clipRect);

            } else {
                // The set clip is truncated to ints before it is rotated.
                clipRect.set((int) getClipRectF().left, (int) getClipRectF().top, (int) getClipRectF().right, (int) getClipRectF().bottom);
                applyActualRect(clipRect);
                frame.setClipRect(clipRect);
            }
            // Only an upright frame (angle 0 or 180) gets its rect set to the recorder's full
            // video size; at 90 or 270 the rect is left as it was.
            if (getOriginalAngle() % 180 == 0) {
                final Rect videoRect = new Rect(0, 0, RecorderManager.getInstance().getRecorderConfig().getVideoWidth(), RecorderManager.getInstance().getRecorderConfig().getVideoHeight());
                frame.setRect(videoRect);
            }
        }
    }

    public synchronized void refresh() {
        applyMediaObjectParams(MediaType.MEDIA_VIDEO_TYPE, Float.MAX_VALUE, frame.getWidth(), frame.getHeight(), frame.getAngle());
        updateClipRect();
    }

    /**
     * After this, updateClipRect does nothing until bindTimeline succeeds again.
     */
    public synchronized void clearLayerInfo()
    {
        layerInfo=null;
    }

    /**
     * Does nothing when the frame has no parent or the parent's internal group is null; in that
     * case any earlier layerInfo is kept. On success the group joins the fragment and is tagged
     * with the layer's ref id.
     */
    public synchronized void bindTimeline(AeFragTimeLineInfo aeFrag, final LayerInfoImpl layerInfo) {
        if (frame.getParent() != null) {
            final MGroup group = (MGroup) frame.getParent().getInternal();
            if (group != null) {
                this.layerInfo = layerInfo;
                aeFrag.addGroup(group);
                group.setTag(this.layerInfo.getRefId());
                updateClipRect();
            }
        }
    }

    /**
     * Only at 90 or 270 is the rect rotated by 360 minus the angle and shifted back into view,
     * then rounded. At angle 90 (rotate 270, shift by the internal height H), [l,t,r,b] becomes
     * [t, H-r, b, H-l]; for example (0,0,100,200) with H=1000 gives (0,900,200,1000). At angle 270
     * (rotate 90, shift by the internal width W), it becomes [W-b, l, W-t, r].
     */
    private void applyActualRect(Rect rc) {
        Log.d("RecorderCore(CameraMedia)","applyActualRect angle: "+getOriginalAngle());
        if (getOriginalAngle() % 180 != 0) {
            Matrix matrix = new Matrix();
            float angle = (360 - getOriginalAngle());// anti-clockwise
            matrix.preRotate(angle);
            if (angle == 270.0F) {
                matrix.postTranslate(0.0F, getHeightInternal());
            } else {
                matrix.postTranslate(getWidthInternal(), 0);
            }
            RectF dst = new RectF(rc);
            matrix.mapRect(dst);
            dst.round(rc);
            Log.d("RecorderCore(CameraMedia)",String.format("applyActualRect  clip:%s,size internal(%d,%d)",rc,getWidthInternal(),getHeightInternal()));
        }
    }
}
