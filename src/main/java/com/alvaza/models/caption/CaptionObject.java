/*
 * Groups lite captions into one caption that shares a show rect, text alignment, type, font file
 * and key-frame list, and hands it to a VirtualVideo. Its time span is derived from the lite
 * captions, while the rect, centre and scale operations change the single shared rect.
 * setVirtualVideo must run before apply, which updates the caption through the preview view when
 * one is set and otherwise adds it to the video. After building, a map of keys to SEO lists is
 * bound to it.
 */
package com.alvaza.models.caption;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.internal.BaseObject;
import com.alvaza.models.internal.SimpleAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A caption made of lite captions (its lines or segments), shown in a place of the video with a
 * text alignment. Once built, each lite caption is bound to the engine SEOs that draw it, by key.
 */
public class CaptionObject extends BaseObject {
    /**
     * What a caption is for; {@link #sub} marks subtitles.
     */
    public static class CaptionType {
        public static final int sub = 1;
    }

    private final List<CaptionLiteObject> list = new ArrayList<>();
    /**
     * Starts as the whole frame, 0,0 to 1,1; setShowRectF(null) restores that.
     */
    private RectF showRectF = new RectF(0, 0, 1, 1);
    private int textAlignment;
    /**
     * Transient, like editing, the video and the view: none of them is parcelled, and copy does
     * not carry bound over.
     */
    private transient HashMap<String, List<SEO>> bound;
    private transient boolean editing;
    private int captionType;
    private String fontFile;
    private List<AnimationObject> animList;
    private transient VirtualVideo virtualVideo;
    private transient VirtualVideoView previewView;

    public CaptionObject() {
    }

    public List<CaptionLiteObject> getList() {
        return list;
    }

    /**
     * The engine SEOs of each lite caption, by its key; null unbinds.
     */
    public void bindInternalObject(Map<String, List<SEO>> map) {
        // Copies the map into a LinkedHashMap, keeping the caller's iteration order, which
        // getInsertAtImp walks; the SEO lists inside are the same objects.
        bound = map == null ? null : new LinkedHashMap<>(map);
    }

    public HashMap<String, List<SEO>> getBindInternalObject() {
        return bound;
    }

    /**
     * Starts with the earliest lite caption (seconds); 0 when it has none.
     */
    public float getTimelineStart() {
        // Starts from Float.MAX_VALUE so any lite caption lowers it; for example, lites spanning
        // 2-5 s and 1-4 s give 1.
        float start = Float.MAX_VALUE;
        for (CaptionLiteObject lite : list) {
            start = Math.min(start, lite.getTimelineStart());
        }
        return list.isEmpty() ? 0 : start;
    }

    /**
     * Ends with the latest lite caption (seconds); 0 when it has none.
     */
    public float getTimelineEnd() {
        // Starts from 0, so if every lite caption ends at or before 0, the result is 0.
        float end = 0;
        for (CaptionLiteObject lite : list) {
            end = Math.max(end, lite.getTimelineEnd());
        }
        return end;
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    public void setShowRectF(RectF rect) {
        // Keeps a copy, so the caller's rect can change afterwards without moving the caption.
        showRectF = rect != null ? new RectF(rect) : new RectF(0, 0, 1, 1);
    }

    public PointF getCenter() {
        return new PointF(showRectF.centerX(), showRectF.centerY());
    }

    /**
     * Moves the show rect so its centre is at center (0..1).
     */
    public void setCenter(PointF center) {
        // Example: a rect 0.1,0.1,0.5,0.3 has centre 0.3,0.2. Moving it to 0.5,0.5 offsets it by
        // 0.2,0.3, giving 0.3,0.4,0.7,0.6, with width and height unchanged.
        showRectF.offset(center.x - showRectF.centerX(), center.y - showRectF.centerY());
    }

    /**
     * Turns every lite caption to angle.
     */
    public void rotateCaption(int angle) {
        for (CaptionLiteObject lite : list) {
            lite.setAngle(angle);
        }
    }

    public void offSetCenter(float dx, float dy) {
        showRectF.offset(dx, dy);
    }

    /**
     * Scales the show rect about its centre.
     */
    public void offSetScale(float scale) {
        float cx = showRectF.centerX(), cy = showRectF.centerY();
        // Computes half of the scaled width and height; for example, a 0.4 by 0.2 rect at scale
        // 1.5 becomes 0.6 by 0.3 with the same centre.
        float w = showRectF.width() * scale / 2, h = showRectF.height() * scale / 2;
        showRectF.set(cx - w, cy - h, cx + w, cy + h);
    }

    /**
     * The text area: the show rect.
     */
    public RectF getTextRectF() {
        return new RectF(showRectF);
    }

    /**
     * Corners of the show rect: left-top, right-top, right-bottom, left-bottom.
     */
    public List<PointF> getListPoint() {
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(showRectF.left, showRectF.top));
        points.add(new PointF(showRectF.right, showRectF.top));
        points.add(new PointF(showRectF.right, showRectF.bottom));
        points.add(new PointF(showRectF.left, showRectF.bottom));
        return points;
    }

    public void setCaptionType(int captionType) {
        this.captionType = captionType;
    }

    public void setFontByFilePath(String fontFile) {
        this.fontFile = fontFile;
    }

    public List<AnimationObject> getAnimationObjectList() {
        return animList;
    }

    public void setAnimList(List<AnimationObject> list) {
        animList = list;
    }

    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView view) {
        this.virtualVideo = virtualVideo;
        this.previewView = view;
    }

    /**
     * Puts the caption into the video set by setVirtualVideo, or updates it there.
     */
    public void apply() {
        apply(true);
    }

    public void apply(boolean refresh) {
        if (virtualVideo == null) {
            // Without a video there is nowhere to add or update the caption, so the call fails.
            throw new InvalidArgumentException("setVirtualVideo first");
        }
        if (previewView != null) {
            // With a preview view, the caption is updated in place and the view is redrawn only
            // when refresh is true. Without one, the caption is added and refresh has no effect.
            virtualVideo.updateCaption(previewView, this);
            if (refresh) {
                previewView.refresh();
            }
        } else {
            virtualVideo.addCaption(this);
        }
    }

    public void applyPosition() {
        apply(true);
    }

    public void applyPosition(boolean refresh) {
        apply(refresh);
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Leaves on-screen editing.
     */
    public void quitEditCaptionMode(boolean apply, boolean notify) {
        editing = false;
    }

    /**
     * Lite captions and key-frame objects are copied one by one, while the video and preview view
     * are shared; bound and editing start as null and false.
     */
    public CaptionObject copy() {
        CaptionObject copy = new CaptionObject();
        for (CaptionLiteObject lite : list) {
            copy.list.add(lite.copy());
        }
        copy.showRectF = new RectF(showRectF);
        copy.textAlignment = textAlignment;
        copy.captionType = captionType;
        copy.fontFile = fontFile;
        if (animList != null) {
            copy.animList = new ArrayList<>();
            for (AnimationObject object : animList) {
                copy.animList.add(object.copy());
            }
        }
        copy.virtualVideo = virtualVideo;
        copy.previewView = previewView;
        return copy;
    }

    @Override
    public Object getBindObject() {
        return bound;
    }

    /**
     * The first SEO bound, which later visuals are inserted after.
     */
    @Override
    public VisualM getInsertAtImp() {
        if (bound != null) {
            // Walks the lists in the map's insertion order and skips null or empty ones.
            for (List<SEO> seos : bound.values()) {
                if (seos != null && !seos.isEmpty()) {
                    return seos.get(0);
                }
            }
        }
        return null;
    }

    @Override
    public boolean existsAnimation() {
        // Returns true as soon as any lite caption has an animation; an empty list gives false.
        for (CaptionLiteObject lite : list) {
            if (lite.existsAnimation()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        // Always null: animations are stored on the lite captions, which existsAnimation checks.
        return null;
    }

    /**
     * Reads in writeToParcel's order; the key-frame list is read only when the flag byte is
     * non-zero, and otherwise it stays null.
     */
    protected CaptionObject(Parcel in) {
        in.readTypedList(list, CaptionLiteObject.CREATOR);
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        textAlignment = in.readInt();
        captionType = in.readInt();
        fontFile = in.readString();
        if (in.readByte() != 0) {
            animList = in.createTypedArrayList(AnimationObject.CREATOR);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeParcelable(showRectF, flags);
        dest.writeInt(textAlignment);
        dest.writeInt(captionType);
        dest.writeString(fontFile);
        // A presence byte marks whether the key-frame list follows.
        dest.writeByte((byte) (animList != null ? 1 : 0));
        if (animList != null) {
            dest.writeTypedList(animList);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptionObject> CREATOR = new Creator<CaptionObject>() {
        @Override
        public CaptionObject createFromParcel(Parcel in) {
            return new CaptionObject(in);
        }

        @Override
        public CaptionObject[] newArray(int size) {
            return new CaptionObject[size];
        }
    };
}
