/*
 * Holds one doodle layer: its finished strokes, a stack of strokes taken back, the brush and the
 * stroke now being drawn. A stroke is built by startPaint, then painting for each further point,
 * then endPaint, which keeps it. revoke and reduction move the last stroke between the two lists.
 * refresh sends the kept strokes to a lazily made DoodleObject, scaling 0..1 points by the preview
 * size. copy and the Parcel methods carry the data but never the stroke in progress or the engine
 * visual.
 */
package com.alvaza.doodle;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;

/**
 * A doodle layer: the strokes drawn on it (points in 0..1 of the preview), what was taken back
 * and can be put back, its brush, its time on the timeline (seconds), its turn and place, and the
 * engine visual that draws it.
 */
public class Doodle implements Parcelable, Pip {
    /**
     * Kept strokes in drawing order; not final because setDoodleList swaps in the caller's list.
     */
    private ArrayList<DoodleItem> doodleItemList = new ArrayList<>();
    /**
     * Strokes taken back, used as a stack: the last element is the most recently revoked one.
     */
    private final ArrayList<DoodleItem> doodleReductionItemList = new ArrayList<>();
    private DoodleConfig config = new DoodleConfig();
    /**
     * The stroke in progress, null between strokes; transient, and neither copied nor parcelled.
     */
    private transient DoodleItem painting;
    private float timelineStart;
    private float timelineEnd;
    private float angle;
    private RectF showRectF = new RectF(0, 0, 1, 1);
    /**
     * Preview size in pixels, multiplied into the 0..1 points by refresh; until setPreviewSize
     * runs, both are 0 and every point lands at (0, 0).
     */
    private float previewWidth;
    private float previewHeight;
    private ArrayList<AnimationObject> keyFrameList;
    private transient MediaObject brushMaskSource;
    /**
     * Made on first getDoodleObject and cleared by recycle; a copy or an unparcelled doodle starts
     * without one.
     */
    private transient DoodleObject doodleObject;

    public Doodle() {
    }

    /**
     * A stroke begins with its first point, drawn with a copy of the current brush.
     */
    public void startPaint(float x, float y, float pressure, Long time) {
        // Calling this while a stroke is in progress drops that stroke without keeping it.
        painting = new DoodleItem(config);
        painting(x, y, pressure, time);
    }

    public void painting(float x, float y, float pressure, Long time) {
        // Points sent before startPaint or after endPaint are ignored.
        if (painting != null) {
            painting.getPointList().add(new PointInfo(x, y, pressure, time == null ? 0 : time));
        }
    }

    /**
     * Ends the stroke and keeps it; a new stroke drops what was taken back. Null when no stroke
     * was begun.
     */
    public DoodleItem endPaint() {
        DoodleItem item = painting;
        painting = null;
        if (item != null) {
            doodleItemList.add(item);
            // A new stroke empties the redo stack: with strokes A and B, revoke leaves [A] and
            // redo [B]; drawing C gives [A, C], and B can no longer be put back on top of C.
            doodleReductionItemList.clear();
        }
        return item;
    }

    /**
     * Takes the last stroke back.
     */
    public void revoke() {
        if (!doodleItemList.isEmpty()) {
            // Strokes [A, B, C] become [A, B] with redo [C]; reduction then restores [A, B, C].
            doodleReductionItemList.add(doodleItemList.remove(doodleItemList.size() - 1));
        }
    }

    /**
     * Puts the last stroke taken back on again.
     */
    public void reduction() {
        if (!doodleReductionItemList.isEmpty()) {
            doodleItemList.add(doodleReductionItemList.remove(doodleReductionItemList.size() - 1));
        }
    }

    /**
     * isRevoke and isReduction tell whether revoke or reduction would change anything.
     */
    public boolean isRevoke() {
        return !doodleItemList.isEmpty();
    }

    public boolean isReduction() {
        return !doodleReductionItemList.isEmpty();
    }

    public ArrayList<DoodleItem> getDoodleItemList() {
        // Returns the live list; adding through it skips the redo clearing that endPaint does.
        return doodleItemList;
    }

    public ArrayList<DoodleItem> getDoodleReductionItemList() {
        return doodleReductionItemList;
    }

    public void setDoodleList(ArrayList<DoodleItem> list) {
        // Keeps the given list itself rather than a copy; the redo stack is cleared because its
        // strokes belonged to the list being replaced.
        doodleItemList = list != null ? list : new ArrayList<>();
        doodleReductionItemList.clear();
    }

    public void setConfig(DoodleConfig config) {
        // Only strokes begun after this use the new brush, since each DoodleItem copies the
        // config.
        this.config = config != null ? config : new DoodleConfig();
    }

    public void setTimeline(float start, float end) {
        timelineStart = start;
        timelineEnd = end;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    public void setShowRectF(RectF rect) {
        // Copies the rectangle, so later changes by the caller don't move the doodle; null resets
        // it to the whole preview.
        showRectF = rect != null ? new RectF(rect) : new RectF(0, 0, 1, 1);
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    public void setPreviewSize(float width, float height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setPreviewSize(int width, int height) {
        setPreviewSize((float) width, (float) height);
    }

    public ArrayList<AnimationObject> getKeyFrameList() {
        return keyFrameList;
    }

    public void setKeyFrameList(ArrayList<AnimationObject> keyFrameList) {
        this.keyFrameList = keyFrameList;
    }

    /**
     * The media whose shape the strokes are cut to, when the doodle is a mask.
     */
    public void setBrushMaskSource(MediaObject source) {
        brushMaskSource = source;
    }

    /**
     * The engine visual that draws the strokes, made on first use.
     */
    public DoodleObject getDoodleObject() {
        if (doodleObject == null) {
            doodleObject = new DoodleObject();
        }
        return doodleObject;
    }

    public VisualM getImage() {
        // These getters read the field without creating it, so they return null until
        // getDoodleObject, refreshConfig or refresh has run, and again after recycle.
        return doodleObject;
    }

    @Override
    public VisualM getInsertAtImp() {
        return doodleObject;
    }

    @Override
    public Object getBindObject() {
        return doodleObject;
    }

    /**
     * Sends the brush (size, tip) to the engine visual.
     */
    public void refreshConfig(boolean refresh) {
        DoodleParam param = config.getDoodleParam();
        // Only the size and tip shape reach the visual here.
        getDoodleObject().setSize(param.getSize()).setMode(param.getShapeMode());
        if (refresh) {
            refresh(true, false);
        }
    }

    /**
     * Places the visual on the timeline and, with updateContent, sends every kept stroke to it in
     * preview pixels.
     */
    public void refresh(boolean updateContent, boolean filterChanged) {
        DoodleObject object = getDoodleObject();
        // Timeline values are passed through MiscUtils.s2ms before reaching the visual.
        object.setTimelinePosition(MiscUtils.s2ms(timelineStart), MiscUtils.s2ms(timelineEnd));
        if (updateContent) {
            object.resetVec();
            // Each stroke sets its own size before its points. Points scale from 0..1 to pixels:
            // (0.5, 0.25) on a 1080x1920 preview becomes (540, 480).
            for (DoodleItem item : doodleItemList) {
                DoodleParam param = item.getConfig().getDoodleParam();
                object.setSize(param.getSize());
                for (PointInfo p : item.getPointList()) {
                    object.addPoints(p.getX() * previewWidth, p.getY() * previewHeight, param.getShapeMode());
                }
            }
        }
    }

    public void recycle() {
        if (doodleObject != null) {
            // Nulling the field lets the next getDoodleObject build a fresh visual.
            doodleObject.release();
            doodleObject = null;
        }
    }

    public Doodle copy() {
        Doodle d = new Doodle();
        // Strokes, brush and key frames are copied deeply, so editing the copy leaves this doodle
        // as it is.
        for (DoodleItem item : doodleItemList) {
            d.doodleItemList.add(item.copy());
        }
        for (DoodleItem item : doodleReductionItemList) {
            d.doodleReductionItemList.add(item.copy());
        }
        d.config = config.copy();
        d.timelineStart = timelineStart;
        d.timelineEnd = timelineEnd;
        d.angle = angle;
        d.showRectF = new RectF(showRectF);
        d.previewWidth = previewWidth;
        d.previewHeight = previewHeight;
        // A null key-frame list stays null in the copy.
        if (keyFrameList != null) {
            d.keyFrameList = new ArrayList<>();
            for (AnimationObject a : keyFrameList) {
                d.keyFrameList.add(a.copy());
            }
        }
        return d;
    }

    protected Doodle(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other corrupts every later field.
        in.readTypedList(doodleItemList, DoodleItem.CREATOR);
        in.readTypedList(doodleReductionItemList, DoodleItem.CREATOR);
        config = in.readParcelable(DoodleConfig.class.getClassLoader());
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        angle = in.readFloat();
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        previewWidth = in.readFloat();
        previewHeight = in.readFloat();
        // A null key-frame list is written as a missing list and read back as null.
        keyFrameList = in.createTypedArrayList(AnimationObject.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(doodleItemList);
        dest.writeTypedList(doodleReductionItemList);
        dest.writeParcelable(config, flags);
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        dest.writeFloat(angle);
        dest.writeParcelable(showRectF, flags);
        dest.writeFloat(previewWidth);
        dest.writeFloat(previewHeight);
        dest.writeTypedList(keyFrameList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Doodle> CREATOR = new Creator<Doodle>() {
        @Override
        public Doodle createFromParcel(Parcel in) {
            return new Doodle(in);
        }

        @Override
        public Doodle[] newArray(int size) {
            return new Doodle[size];
        }
    };
}
