/*
 * Keeps one caption's layout, text items, frame-image layers, backing mask and animations, and
 * turns them into renderer objects that it hands to the BaseVirtual set by setVirtualVideo.
 * Positions are stored relative to the parent: showRect and originalRect hold fractions that
 * scaleByParentSize multiplies by parentSize to get pixels, and each CaptionItem's own rect is a
 * fraction inside them. refresh rebuilds a frame-based CaptionLiteObject (refreshLiteObjects), the
 * mask strip (prepareMask) and one LabelObject per item (refreshLabelObjects), then reports the
 * change through updateCaptionExtObject; fastRefreshRectF only moves the existing objects.
 * setVirtualVideo must come first, because refresh and cutoverCaption return early without it and
 * fastRefreshRectF calls it unconditionally. The object can be copied, parcelled behind a marker
 * string and version number, and bound to a CaptionSeo.
 */
package com.alvaza.models.caption;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.annotation.AnimationType;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.binding.BindableObject;
import com.alvaza.models.internal.BaseObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.BroadcastManager;
import com.alvaza.utils.internal.AnimationBinder;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CaptionExtObject extends BaseObject implements Pip, Parcelable, BindableObject<CaptionExtObject> {
    /**
     * Rebuilt from items by refreshLabelObjects and never parcelled or copied, so a copy or
     * unparcelled object has none until refresh runs.
     */
    private final transient ArrayList<LabelObject> labelObjects = new ArrayList<>();
    /**
     * Keyed by animation type; putAnimation only ever stores types 1 and 2.
     */
    private final HashMap<Integer, SimpleAnimation> animations = new HashMap<>();
    /**
     * The caption rect at scale 1, in the same relative units as showRect; refreshSize derives it
     * by shrinking showRect by 1/scale about its centre, and item rects are mapped into it to size
     * labels.
     */
    private final RectF originalRect = new RectF();
    private final RectF ninePatchRect = new RectF();
    /**
     * Index 0 is the horizontal inset and index 1 the vertical one, both later divided by
     * parentSize, so they are in parent pixels.
     */
    private final float[] ninePatchInsets = new float[2];
    private final RectF ninePatchInnerRect = new RectF();
    /**
     * Recomputed by prepareMask and fastRefreshRectF as a narrow strip centred on showRect.
     */
    private final transient RectF maskRect = new RectF(0, 0, 1, 1);
    /**
     * Fractions of parentSize; the default spans 0.2 of the width and 0.4 of the height, centred
     * at (0.5, 0.5).
     */
    private RectF showRect = new RectF(0.4f, .3f, .6f, .7f);
    /**
     * A sub-rectangle of showRect in fractions of its size, applied by toAbsoluteRect;
     * refreshLiteObjects resets it to the whole rect when empty.
     */
    private RectF unitRect = new RectF(0, 0, 1, 1);
    private float maskAlpha = 1;
    private int maskColor = 0;
    /**
     * normalAnimate and keyFrameAnimates exclude each other: setNormalAnimate nulls the key frames
     * and setKeyAnimate nulls normalAnimate.
     */
    private CaptionAnimation normalAnimate;
    private List<AnimationObject> keyFrameAnimates;
    /**
     * parentScaleRatio multiplies scale for shadow radius and key-frame scale whenever autoSize is
     * false.
     */
    private float scale = 1, parentScaleRatio = 1;
    /**
     * Starts at 1x1, so relative rects map to themselves until setParentSize gets a real size.
     */
    private Point parentSize = new Point(1, 1);
    private float rotateCaption;
    private boolean autoSize = false;
    private ArrayList<CaptionItem> items = new ArrayList<>();
    private ArrayList<CaptionLiteObject> liteObjects = new ArrayList<>();
    /**
     * A non-empty list marks the caption as frame-image based (isCaptionLite) and feeds the single
     * CaptionLiteObject built in refresh and getCaptionLiteList.
     */
    private ArrayList<FrameInfo> frameInfos = new ArrayList<>();
    private ArrayList<TimeArray> timeArrays = new ArrayList<>();
    /**
     * In seconds, as computeStartOffset subtracts a scene start converted with MiscUtils.ms2s.
     */
    protected float startTimeline;
    protected float endTimeline = 1;
    private float opacity = 1;
    /**
     * Selects the item used by getCaptionItem, setText, getText and registered.
     */
    private int index = 0;
    private String uuid;
    private transient MGroup childGroup;
    private transient BaseVirtualView previewView;
    private transient BaseVirtual virtualVideo;//虚拟视频
    private transient Scene applyScene;
    private transient CaptionSeo internalObject;
    private transient CaptionLiteObject maskLiteObject;

    public CaptionExtObject() {
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Deep-copies items, lite objects, animations, key frames and the mask lite object, but shares
     * the view, video, scene and child group references and the FrameInfo and TimeArray elements,
     * and keeps the same uuid.
     */
    public CaptionExtObject(CaptionExtObject o) {
        uuid = o.uuid;
        previewView = o.previewView;
        virtualVideo = o.virtualVideo;
        applyScene = o.applyScene;
        childGroup = o.childGroup;
        showRect.set(o.getShowRectF());
        unitRect.set(o.unitRect);
        items.clear();
        if (o.items.size() > 0) {
            for (CaptionItem source : o.items) {
                items.add(source.copy());
            }
        }
        // Passing false never builds lite objects from frames, but the source's existing ones are
        // still refreshed first when any has a non-empty show rect.
        for (CaptionLiteObject captionFrameItem : o.getCaptionLiteList(false)) {
            liteObjects.add(captionFrameItem.copy());
        }
        frameInfos.addAll(o.frameInfos);
        timeArrays.addAll(o.timeArrays);
        rotateCaption = o.getRotateCaption();
        parentSize.set(o.parentSize.x, o.parentSize.y);
        setTimeline(o.getStartTimeline(), o.getEndTimeline());
        scale = o.scale;
        opacity = o.opacity;
        if (o.normalAnimate != null)
            normalAnimate = o.normalAnimate.copy();
        if (o.keyFrameAnimates != null && o.keyFrameAnimates.size() > 0) {
            keyFrameAnimates = new ArrayList<>();
            for (AnimationObject keyFrameAnimate : o.keyFrameAnimates) {
                keyFrameAnimates.add(keyFrameAnimate.copy());
            }
        }
        if (o.animations.size() > 0) {
            for (Map.Entry<Integer, SimpleAnimation> simpleAnimationEntry : o.animations.entrySet()) {
                animations.put(simpleAnimationEntry.getKey(), simpleAnimationEntry.getValue().copy());
            }
        }
        autoSize = o.autoSize;
        index = o.index;
        // Copies the values into this object's own final rects instead of sharing the source's.
        setNinePatch(o.ninePatchRect, o.ninePatchInnerRect, o.ninePatchInsets[0], o.ninePatchInsets[1]);
        originalRect.set(o.originalRect);
        parentScaleRatio = o.parentScaleRatio;
        if (o.maskLiteObject != null)
            maskLiteObject = o.maskLiteObject.copy();
        maskRect.set(o.maskRect);
        maskColor = o.getMaskColor();
        // labelObjects stays empty here and is rebuilt by the next refresh.
        maskAlpha = o.getMaskAlpha();
    }

    public CaptionExtObject copy() {
        return new CaptionExtObject(this);
    }

    /**
     * Both rects are emptied first, so a null showRectF leaves the nine-patch off
     * (refreshLiteObjects tests ninePatchRect.isEmpty()) while the insets keep their old values;
     * innerRectF must be non-null whenever showRectF is.
     */
    public void setNinePatch(RectF showRectF, RectF innerRectF, float xInsert, float yInsert) {
        ninePatchRect.set(0, 0, 0, 0);
        ninePatchInnerRect.set(0, 0, 0, 0);
        if (null != showRectF) {
            ninePatchRect.set(showRectF);
            ninePatchInnerRect.set(innerRectF);
            ninePatchInsets[0] = xInsert;
            ninePatchInsets[1] = yInsert;
        }
    }

    public String getId() {
        return uuid;
    }

    public void setId(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 关联字幕.
     *
     * @param captionSeo 字幕.
     */
    public void bindInternalObject(CaptionSeo captionSeo) {
        internalObject = captionSeo;
    }

    public CaptionSeo getBindInternalObject() {
        return internalObject;
    }

    @Override
    public Object getBindObject() {
        return internalObject;
    }

    /**
     * Null while no CaptionSeo is bound.
     */
    @Override
    public VisualM getInsertAtImp() {
        if (null != internalObject)
            return internalObject.getInsertAt();
        return null;
    }

    /**
     * 引用特效
     */
    @Override
    public SimpleAnimation getAnimation(int type) {
        // Null when no animation of that type was set or it was removed with animId <= 0.
        return animations.get(type);
    }

    /**
     * 设置特效
     */
    public Object setAnimation(@AnimationType int type, int animId, float duration) {
        return setAnimationDuration(type, animId, duration);
    }

    /**
     * 设置特效
     */
    public Object setAnimation(int type, int animId, float duration, float cycleDuration) {
        return setAnimationCycle(type, animId, duration, cycleDuration);
    }

    public CaptionExtObject setAnimationList(List<AnimationObject> list) {
        return this;
    }

    @Override
    public boolean existsAnimation() {
        return animations.size() > 0;
    }

    /**
     * A shallow copy, so adding or removing entries does not touch this object, but the
     * AnimationObject elements are shared; null after setNormalAnimate or before any
     * setKeyAnimate.
     */
    public List<AnimationObject> getKeyFrameAnimateList() {
        List<AnimationObject> captionAnimates = null;
        if (null != keyFrameAnimates) {
            captionAnimates = new ArrayList<>(keyFrameAnimates);
            return captionAnimates;
        }
        return captionAnimates;
    }

    /**
     * The live rect, so a caller that mutates it moves the caption without any refresh.
     */
    public RectF getShowRectF() {
        return showRect;
    }

    /**
     * Both references are stored before the null check, then the parent size comes from the
     * preview size with asp false, so parentScaleRatio resets to 1.
     */
    public void setVirtualVideo(BaseVirtual virtualVideo, BaseVirtualView surfaceView) throws InvalidArgumentException {
        this.virtualVideo = virtualVideo;
        this.previewView = surfaceView;
        if (null == surfaceView || null == virtualVideo) {
            throw new InvalidArgumentException("setVirtualVideo 参数不能为null");
        }
        setParentSize(surfaceView.getPreviewWidth(), previewView.getPreviewHeight(), false);
    }

    public void setVirtualVideo(BaseVirtual virtualVideo, int width, int height) throws InvalidArgumentException {
        this.virtualVideo = virtualVideo;
        if (null == virtualVideo) {
            throw new InvalidArgumentException("setVirtualVideo 参数不能为null");
        }
        setParentSize(width, height, false);
    }

    /**
     * setAnimationDuration, setAnimationCycle, setAnimationByObject and setAdvanceAnimate all
     * reach putAnimation with a start time of 0; only the cycle setters pass a non-zero cycle.
     */
    public CaptionExtObject setAnimationDuration(@AnimationType int type, int animId, float duration) {
        return setAdvanceAnimate(type, animId, duration, 0);
    }

    public CaptionExtObject setAnimationCycle(int type, int animId, float duration, float cycleDuration) {
        return putAnimation(type, animId, 0, duration, cycleDuration);
    }

    public CaptionExtObject setAnimationByObject(@AnimationType int type, IAnimation animation,
                                                 float duration) {
        return setAdvanceAnimate(type, animation.getId(), duration, 0);
    }

    public CaptionExtObject setAdvanceAnimate(@AnimationType int type, int animId, float duration, float cycleDuration) {
        return putAnimation(type, animId, 0, duration, cycleDuration);
    }

    /**
     * 仅支持类型 1 和 2；animId 不大于 0 时移除该类型的特效
     */
    private CaptionExtObject putAnimation(@AnimationType int type, int animId, float startTime, float duration, float cycleDuration) {
        if (type != 1 && type != 2) {
            return this;
        }
        // Because callers pass startTime 0, a negative duration stores nothing and leaves any
        // earlier animation of that type in place, e.g. duration -1 gives -1 - 0 < 0.
        if (animId <= 0) {
            animations.remove(type);
        } else if (duration - startTime >= 0) {
            animations.put(type, new SimpleAnimation(animId, startTime, duration, false, cycleDuration));
        }
        return this;
    }

    /**
     * A null or empty fullShowF leaves originalRect empty, which turns off the scale updates in
     * correctScale and refreshShowRectF; showRect only changes for a non-empty rect.
     */
    public void setOriginalRectF(RectF fullShowF, RectF showRectF) {
        originalRect.set(0, 0, 0, 0);
        if (null != fullShowF && !fullShowF.isEmpty()) {
            originalRect.set(fullShowF);
        }
        if (null != showRectF && !showRectF.isEmpty()) {
            showRect.set(showRectF);
        }
    }

    public RectF getOriginShow() {
        return originalRect;
    }

    public void setNormalAnimate(CaptionAnimation show) {
        normalAnimate = show;
        keyFrameAnimates = null;
    }

    /**
     * A copy, so edits by the caller do not reach the stored animation.
     */
    public CaptionAnimation getNormalAnimate() {
        if (null != normalAnimate)
            return normalAnimate.copy();
        return null;
    }

    /**
     * Null or empty input still leaves an empty list rather than null; the builders treat both the
     * same and return null.
     */
    public void setKeyAnimate(List<AnimationObject> ojs) {
        normalAnimate = null;
        if (null == keyFrameAnimates) {
            keyFrameAnimates = new ArrayList<>();
        } else
            keyFrameAnimates.clear();
        if (null != ojs && ojs.size() > 0) {
            keyFrameAnimates.addAll(ojs);
        }
    }

    public void setRotateCaption(float rotateCaption) {
        this.rotateCaption = rotateCaption;
    }

    public float getRotateCaption() {
        return rotateCaption;
    }

    public Point getParentSize() {
        return parentSize;
    }

    /**
     * Non-positive sizes are ignored. With asp the ratio is new width over the previous width,
     * e.g. 1080 after 540 gives 2; height never enters it, and without asp the ratio resets to 1.
     */
    public void setParentSize(int width, int height, boolean asp) {
        if (width > 0 && height > 0) {
            if (asp) {
                parentScaleRatio = width * 1.0f / (parentSize.x);
            } else {
                parentScaleRatio = 1.0f;
            }
            parentSize.set(width, height);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void setChildGroup(MGroup childGroup) {
        this.childGroup = childGroup;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setTimeline(float startTimeline, float endTimeline) {
        this.startTimeline = startTimeline;
        this.endTimeline = endTimeline;
    }

    /**
     * SparseArray.valueAt walks entries in ascending key order, so frames are stored sorted by
     * key; null arguments just leave the lists cleared.
     */
    public void setFrameArray(SparseArray<FrameInfo> frames, ArrayList<TimeArray> times) {
        frameInfos.clear();
        timeArrays.clear();
        if (null != frames) {
            for (int i = 0, size = frames.size(); i < size; i++) {
                frameInfos.add(frames.valueAt(i));
            }
        }
        if (null != times) {
            for (int i = 0, size = times.size(); i < size; i++) {
                timeArrays.add(times.get(i));
            }
        }
    }

    /**
     * Does nothing without virtualVideo; otherwise reports an update with top false and level -1.
     */
    public void applyZOrderOnTop() {
        if (null == virtualVideo) return;
        notifyUpdate(false, -1);
    }

    /**
     * Only appends; nothing is rebuilt until refresh or refreshSize.
     */
    public void addLabel(CaptionItem object) {
        items.add(object);
    }

    /**
     * Out-of-range values are ignored, so index keeps its old value, including when items is
     * empty.
     */
    public void setIndex(int index) {
        if (index >= 0 && index < items.size())
            this.index = index;
    }

    /**
     * 获取被索引的 label 的下标
     */
    public int getIndex() {
        return index;
    }

    /**
     * Null when index falls outside items, e.g. after reset cleared the list.
     */
    public CaptionItem getCaptionItem() {
        if (isIndexValid())
            return items.get(index);
        return null;
    }

    private boolean isIndexValid() {
        return index >= 0 && index < items.size();
    }

    /**
     * A new list, but the CaptionItem elements are shared.
     */
    public ArrayList<CaptionItem> getCaptionAll() {
        return new ArrayList<>(items);
    }

    public ArrayList<CaptionLiteObject> getCaptionLiteList() {
        return liteObjects;
    }

    public ArrayList<LabelObject> getLabelObjectList(boolean refresh) {
        if (refresh)
            refreshLabelObjects(true, false);
        return labelObjects;
    }

    public boolean isCaptionLite() {
        return frameInfos.size() > 0;
    }

    public boolean isTransparent() {
        for (CaptionItem item : items) {
            if (item.isMask()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when there is at least one item and every item reports success; the loop does not
     * stop early, so each item is refreshed, and an empty list gives false.
     */
    public boolean refreshFontSize() {
        boolean result = false;
        if (items.size() > 0) {
            result = true;
            for (CaptionItem item : items) {
                if (!item.refreshFontSize()) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Passes !isAutoSize() as the italic argument and notifies with the default refresh.
     */
    public void refreshMeasuring() {
        refresh(false, !isAutoSize());
    }

    public void fixAsp() {
        if (!isAutoSize()) {
            refreshSize();
        }
    }

    /**
     * Renderer objects are deleted only when virtualVideo is set; animations, mask, rects and
     * timeline are kept.
     */
    public void reset() {
        removeListLiteObject();
        labelObjects.clear();
        items.clear();
        liteObjects.clear();
        frameInfos.clear();
        timeArrays.clear();
    }

    /**
     * 按父容器尺寸缩放相对矩形
     */
    private RectF scaleByParentSize(RectF rectF) {
        if (null != rectF) {
            RectF ojf = new RectF(rectF);
            ojf.left *= parentSize.x;
            ojf.top *= parentSize.y;
            ojf.right *= parentSize.x;
            ojf.bottom *= parentSize.y;
            return ojf;
        }
        return null;
    }

    public Object setAnimation(@AnimationType int type, IAnimation animation, float duration) {
        return setAnimationByObject(type, animation, duration);
    }

    /**
     * act 为 true 时按帧信息补建 liteObjects；
     * act 为 true 或任一 liteObject 已有显示区域时刷新 liteObjects
     */
    public ArrayList<CaptionLiteObject> getCaptionLiteList(boolean act) {
        // With no frame info nothing is built or refreshed and the current list comes back
        // unchanged.
        if (null != frameInfos && frameInfos.size() > 0) {
            if (act && liteObjects.size() <= 0) {
                // All frames go into one CaptionLiteObject opened on the first frame's path, each
                // frame time converted with MiscUtils.ms2s.
                CaptionLiteObject lite = new CaptionLiteObject(CoreConfigStore.getContext(), frameInfos.get(0).path);
                for (int j = 0; j < frameInfos.size(); j++) {
                    FrameInfo frameInfo = frameInfos.get(j);
                    lite.addMediaFilePath(MiscUtils.ms2s(frameInfo.time), frameInfo.path);
                }
                lite.setTimeList(timeArrays);
                liteObjects.add(lite);
            }
            boolean refresh = act;
            for (CaptionLiteObject liteObject : liteObjects) {
                if (null != liteObject.getShowRectF() && !liteObject.getShowRectF().isEmpty()) {
                    refresh = true;
                    break;
                }
            }
            if (refresh)
                refreshLiteObjects();
        }
        return liteObjects;
    }

    /**
     * 不重刷，只更新位置和角度
     */
    public void fastRefreshRectF() {
        // The lite objects take unitRect applied inside showRect, still in relative units.
        RectF show = toAbsoluteRect(this.showRect, unitRect);
        for (CaptionLiteObject liteObject : liteObjects) {
            RectF ojf = new RectF(show);
            liteObject.setAngle((int) -rotateCaption);
            liteObject.setShowRectF(new RectF(ojf));
        }
        if (null != maskLiteObject) {
            // A vertical item gets a strip as wide as showRect and 4 units tall, otherwise one as
            // tall as showRect and 4 units wide; it is then centred on showRect, e.g. showRect
            // (0.4, 0.3, 0.6, 0.7) horizontal gives (-1.5, 0.3, 2.5, 0.7).
            if (null != getCaptionItem() && getCaptionItem().getVertical() == 1) {
                maskRect.set(0, -2, showRect.width(), 2);
            } else {
                maskRect.set(-2, 0, 2, showRect.height());
            }
            maskRect.offset(
                    showRect.centerX() - maskRect.centerX(),
                    showRect.centerY() - maskRect.centerY()
            );
            maskLiteObject.setShowRectF(maskRect);
            maskLiteObject.setAngle((int) -rotateCaption);
        }
        for (CaptionItem item : items) {
            RectF labelShowRect = item.getShowRect();
            RectF ojf = new RectF(labelShowRect);
            // The item's fractional rect is placed inside originalRect, then turned into pixels,
            // e.g. item (0, 0, 1, 0.5) in originalRect (0.45, 0.4, 0.55, 0.6) on 1000x500 gives
            // (450, 200, 550, 250).
            ojf.set(ojf.left * originalRect.width() + originalRect.left,
                    ojf.top * originalRect.height() + originalRect.top,
                    ojf.right * originalRect.width() + originalRect.left,
                    ojf.bottom * originalRect.height() + originalRect.top);
            ojf = scaleByParentSize(ojf);
            // Despite its name this is the caption's duration, end minus start.
            float endTime = endTimeline - startTimeline;

            LabelObject labelObject = null;
            if (null != getApplyScene()) {
                // With a scene, times become relative to the scene start: startTimeline 5 and a
                // scene start of 3 give (2, 2 + duration), while an offset of -1 gives (0, -1 +
                // duration); the label is skipped when the offset equals the constant tested.
                float dur = computeStartOffset();
                if (dur != -2.1474836E09F) {
                    labelObject = item.getLabelObject(Math.max(0, dur), dur + endTime, ojf, autoSize, false);
                }
            } else {
                labelObject = item.getLabelObject(startTimeline, endTimeline, ojf, autoSize, false);
            }
            if (null != labelObject) {
                // The position uses the item rect inside showRect, while the size above used
                // originalRect, so scaling shows up as the gap between the two.
                RectF labelRectShow = new RectF(labelShowRect);
                labelRectShow.set(labelRectShow.left * showRect.width() + showRect.left,
                        labelRectShow.top * showRect.height() + showRect.top,
                        labelRectShow.right * showRect.width() + showRect.left,
                        labelRectShow.bottom * showRect.height() + showRect.top);

                // This simplifies to (showRect centre - label left) / label width, the showRect
                // centre as a fraction of the label, e.g. 0.5 for a centred label and 1.0 for a
                // label filling the left half.
                float rotateX = (showRect.centerX() - labelRectShow.centerX() + labelRectShow.width() / 2f) / labelRectShow.width();
                float rotateY = (showRect.centerY() - labelRectShow.centerY() + labelRectShow.height() / 2f) / labelRectShow.height();
                // Item angle and caption rotation are combined and negated, then truncated to int.
                int angel = (int) (-item.getAngle() - rotateCaption);
                labelObject.setPivot(angel, angel, new PointF(rotateX, rotateY));

                labelObject.setShadowRadius(autoSize ? scale : scale * parentScaleRatio);
                // Without a child group the position is in parent pixels; with one it is relative
                // to the group rect's top-left, and the group size is passed along.
                if (null == childGroup) {
                    labelObject.setGroupSize(0, 0);
                    RectF absolute = scaleByParentSize(labelRectShow);
                    PointF pointF = new PointF(absolute.left, absolute.top);
                    labelObject.setPosition(pointF);
                } else {
                    Rect group = childGroup.getRect15();
                    labelObject.setGroupSize(group.width(), group.height());
                    RectF absolute = scaleByParentSize(labelRectShow);
                    PointF pointF = new PointF(absolute.left - group.left, absolute.top - group.top);
                    labelObject.setPosition(pointF);
                }
            }
        }
        virtualVideo.fastCaptionExtObject(this);
    }

    /**
     * Caller must have checked getApplyScene() for null; the result is startTimeline minus the
     * scene's converted timeline start.
     */
    private float computeStartOffset() {
        float sceneStart = MiscUtils.ms2s(getApplyScene().getExtScene().getMGroup().getTimelineStart());
        return startTimeline - sceneStart;
    }

    /**
     * 刷新 liteObjects
     */
    private void refreshLiteObjects() {
        // An empty unitRect would collapse every lite object to a point, so it falls back to the
        // whole show rect.
        if (unitRect.isEmpty())
            unitRect.set(0, 0, 1, 1);
        RectF show = toAbsoluteRect(this.showRect, unitRect);
        CaptionLiteObject lite;
        for (int i = 0; i < liteObjects.size(); i++) {
            lite = liteObjects.get(i);
            RectF ojf = show;
            // A plain animation replaces any key-frame list, otherwise the key frames are copied
            // with rotation negated and rects mapped through unitRect.
            if (null != normalAnimate) {
                lite.setCaptionAnimation(normalAnimate);
                lite.setAnimationList(null);
            } else {
                lite.setCaptionAnimation(null);
                lite.setAnimationList(copyKeyFramesInverted());
            }
            if (existsAnimation()) {
                SimpleAnimation simpleAnimation;
                // Every stored simple animation is pushed onto each lite object by type.
                for (Map.Entry<Integer, SimpleAnimation> simpleAnimationEntry : animations.entrySet()) {
                    simpleAnimation = simpleAnimationEntry.getValue();
                    lite.setAnimation(simpleAnimationEntry.getKey(),
                            simpleAnimation.getAnimId(),
                            simpleAnimation.getDuration(),
                            simpleAnimation.getCycleDuration());
                }
            }
            if (!ninePatchRect.isEmpty()) {
                // Pixel aspect ratio of the show rect; the horizontal inset becomes ratio times
                // the vertical inset, e.g. 0.2 x 0.4 on 1000x1000 gives 0.5, so a vertical inset
                // of 10 yields 5, and ninePatchInsets[0] is not used here.
                float ratio = ((ojf.width() * parentSize.x) / (ojf.height() * parentSize.y));
                lite.setNinePatch(ninePatchRect, ratio * ninePatchInsets[1], ninePatchInsets[1]);
            } else {
                lite.setNinePatch(ninePatchRect, 0, 0);
            }
            lite.setAngle((int) -rotateCaption);
            lite.setShowRectF(new RectF(ojf));
            // Same scene-relative timing rule as the label objects, so frames, mask and text stay
            // in sync.
            if (null != getApplyScene()) {
                float dur = computeStartOffset();
                if (dur != -2.1474836E09F) {
                    lite.setTimelineRange(Math.max(0, dur), dur + (endTimeline - startTimeline));
                }
            } else {
                lite.setTimelineRange(startTimeline, endTimeline);
            }

        }
    }

    /**
     * Parameters shadow the fields of the same name. Example: original (0.4, 0.3, 0.6, 0.7) with
     * unit (0.5, 0, 1, 1) gives (0.5, 0.3, 0.6, 0.7).
     */
    private RectF toAbsoluteRect(RectF originalRect, RectF unitRect) {
        RectF temp = new RectF();
        temp.left = originalRect.left + unitRect.left * originalRect.width();
        temp.top = originalRect.top + unitRect.top * originalRect.height();
        temp.right = originalRect.left + unitRect.right * originalRect.width();
        temp.bottom = originalRect.top + unitRect.bottom * originalRect.height();
        return temp;
    }

    /**
     * Keeps the size and moves only the centre; ignored when showRect is empty.
     */
    public void setCenter(PointF pointF) {
        if (null == pointF) return;
        if (!showRect.isEmpty()) {
            float dcx, dcy;
            dcx = pointF.x - showRect.centerX();//中点差x
            dcy = pointF.y - showRect.centerY();//中点差y
            showRect.offset(dcx, dcy);
        }
    }

    /**
     * Scale is stored even when the early return below skips the rect update. Otherwise
     * originalRect keeps its top-left and its height, or width for a vertical first item, becomes
     * the showRect size divided by scale, e.g. height 0.4 at scale 2 gives 0.2.
     */
    public void correctScale(float scale) {
        this.scale = scale;
        if (!originalRect.isEmpty() && scale > 0) {
            if (!isAutoSize() && items.size() > 0) {
                CaptionItem item = items.get(0);
                String content = item.getTextContent();
                // The hint text stands in for empty text; if both are empty no size change is
                // made.
                if (TextUtils.isEmpty(content)) {
                    content = item.getHintContent();
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (item.getVertical() == 0) {//水平
                    originalRect.bottom = originalRect.top + showRect.height() / this.scale;
                } else {
                    originalRect.right = originalRect.left + showRect.width() / this.scale;
                }
            } else {
                originalRect.bottom = originalRect.top + showRect.height() / this.scale;
            }
        }
    }

    private void notifyUpdate(boolean top, int index) {
        virtualVideo.updateCaptionExtObject(this, top, index);
    }

    /**
     * The reverse of correctScale: scale is derived from showRect over originalRect along the text
     * axis, e.g. heights 0.4 over 0.2 give scale 2; an empty showRectF changes nothing.
     */
    public void refreshShowRectF(final RectF showRectF, boolean resetScale) {
        if (null == showRectF || showRectF.isEmpty())
            return;
        showRect.set(showRectF);
        if (resetScale && !originalRect.isEmpty()) {
            if (!isAutoSize() && items.size() > 0) {
                CaptionItem item = items.get(0);
                String content = item.getTextContent();
                if (TextUtils.isEmpty(content)) {
                    content = item.getHintContent();
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (item.getVertical() == 0) {//水平
                    scale = showRect.height() / originalRect.height();
                } else {
                    scale = showRect.width() / originalRect.width();
                }
            } else {
                scale = showRect.height() / originalRect.height();
            }
        }
    }

    /**
     * 设置文本
     */
    public void setText(String mText) {
        // Changes only the selected item and does not refresh the renderer.
        if (isIndexValid()) {
            CaptionItem item1 = items.get(index);
            item1.setTextContent(mText);
        }
    }

    public String getText() {
        if (isIndexValid()) {
            CaptionItem item1 = items.get(index);
            return item1.getTextContent();
        }
        return null;
    }

    /**
     * Each lite object is replaced by what moveToDraft returns; the old file is deleted only when
     * the old path is non-empty and the new object exists with a different path.
     */
    public void moveToDraft(String targetBase) {
        String old;
        CaptionLiteObject orig;
        CaptionLiteObject obj;
        for (int i = 0, size = liteObjects.size(); i < size; i++) {
            orig = liteObjects.get(i);
            old = orig.getPath();
            obj = orig.moveToDraft(targetBase);
            liteObjects.set(i, obj);
            if (!TextUtils.isEmpty(old) && null != obj && !old.equals(obj.getPath())) {
                FileUtils.deleteAll(old);
            }
        }
    }

    public float getStartTimeline() {
        return startTimeline;
    }

    public float getEndTimeline() {
        return endTimeline;
    }

    public Scene getApplyScene() {
        return applyScene;
    }

    public void setApplyScene(Scene object) {
        applyScene = object;
    }

    public void refresh(boolean asp, boolean italic) {
        refresh(asp, italic, true);
    }

    /**
     * @param notify 是否立刻通知更新.
     */
    public void refresh(boolean asp, boolean italic, boolean notify) {

        if (null == virtualVideo) return;
        boolean top = true;
        int level = -1;
        if (asp || (frameInfos.size() > 0 && liteObjects.size() <= 0) || labelObjects.size() <= 0) {
            // The level is read while the objects are still registered and then passed to
            // notifyUpdate.
            level = virtualVideo.getPipLevel(this);
            removeListLiteObject();
            liteObjects.clear();
            if (frameInfos.size() > 0) {
                CaptionLiteObject lite = new CaptionLiteObject(CoreConfigStore.getContext(), frameInfos.get(0).path);
                for (int j = 0; j < frameInfos.size(); j++) {
                    FrameInfo frameInfo = frameInfos.get(j);
                    lite.addMediaFilePath(MiscUtils.ms2s(frameInfo.time), frameInfo.path);
                }
                lite.setTimeList(timeArrays);
                liteObjects.add(lite);
            }
            // A rebuild always re-measures labels and reports with top false.
            asp = true;
            top = false;
        }
        // Lite objects, then mask, then labels are rebuilt before one notification, so the
        // renderer sees a complete state.
        refreshLiteObjects();
        prepareMask();
        refreshLabelObjects(asp, italic);
        if (notify) {
            notifyUpdate(top, level);
        }
    }

    public CaptionLiteObject getMaskLiteObject(boolean update) {
        if (update)
            prepareMask();
        return maskLiteObject;
    }

    /**
     * A new colour deletes the current mask from the renderer so prepareMask creates a fresh one;
     * the same colour keeps it.
     */
    public void setMaskColor(int color) {
        if (color != maskColor) {
            if (null != virtualVideo) virtualVideo.deleteCaptionMask(this);
            maskLiteObject = null;
        }
        maskColor = color;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public float getMaskAlpha() {
        return maskAlpha;
    }

    /**
     * Applied at the next prepareMask.
     */
    public void setMaskAlpha(float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    /**
     * Labels whose getLabelObject returns null, or whose scene offset equals the constant tested,
     * are left out of labelObjects.
     */
    private void refreshLabelObjects(boolean asp, boolean italic) {
        labelObjects.clear();
        if (items.size() <= 0) return;
        for (CaptionItem item : items) {
            final RectF labelShowRect = item.getShowRect();
            RectF ojf = new RectF(labelShowRect);
            ojf.set(ojf.left * originalRect.width() + originalRect.left,
                    ojf.top * originalRect.height() + originalRect.top,
                    ojf.right * originalRect.width() + originalRect.left,
                    ojf.bottom * originalRect.height() + originalRect.top);
            ojf = scaleByParentSize(ojf);
            float endTime = endTimeline - startTimeline;
            LabelObject labelObject = null;
            if (null != getApplyScene()) {
                float dur = computeStartOffset();
                if (dur != -2.1474836E09F) {
                    labelObject = item.getLabelObject(Math.max(0, dur), dur + endTime, ojf, autoSize, asp);
                }
            } else {
                labelObject = item.getLabelObject(startTimeline, endTimeline, ojf, autoSize, asp);
            }
            if (null != labelObject) {
                RectF labelRectShow = new RectF(labelShowRect);
                labelRectShow.set(labelRectShow.left * showRect.width() + showRect.left,
                        labelRectShow.top * showRect.height() + showRect.top,
                        labelRectShow.right * showRect.width() + showRect.left,
                        labelRectShow.bottom * showRect.height() + showRect.top);

                float rotateX = (showRect.centerX() - labelRectShow.centerX() + labelRectShow.width() / 2f) / labelRectShow.width();
                float rotateY = (showRect.centerY() - labelRectShow.centerY() + labelRectShow.height() / 2f) / labelRectShow.height();
                int angel = (int) (-item.getAngle() - rotateCaption);
                labelObject.setPivot(angel, angel, new PointF(rotateX, rotateY));
                // The item's filter list is extended with this object's simple animations over the
                // duration, converted with MiscUtils.s2ms.
                if (existsAnimation()) {
                    ArrayList<VisualM.EffectParams> filterList = item.getFilterList();
                    AnimationBinder.addAnimations(filterList, this, MiscUtils.s2ms(endTime), true);
                    labelObject.setFilters(filterList);
                }
                // Key frames are set only without a plain animation; buildKeyFrames returns null
                // when none exist.
                if (null == normalAnimate) {
                    labelObject.setKeyFrames(buildKeyFrames(item.getShowRect(), -item.getAngle()));
                }
                labelObject.setShadowRadius(autoSize ? scale : scale * parentScaleRatio);
                labelObject.setItalic(italic);
                labelObject.setGroup(childGroup);
                if (null == childGroup) {
                    labelObject.setGroupSize(0, 0);
                    RectF absolute = scaleByParentSize(labelRectShow);
                    PointF pointF = new PointF(absolute.left, absolute.top);
                    labelObject.setPosition(pointF);
                } else {
                    Rect group = childGroup.getRect15();
                    labelObject.setGroupSize(group.width(), group.height());
                    RectF absolute = scaleByParentSize(labelRectShow);
                    PointF pointF = new PointF(absolute.left - group.left, absolute.top - group.top);
                    labelObject.setPosition(pointF);
                }
                labelObjects.add(labelObject);
            }
        }
    }

    /**
     * Only the first label object is marked, and nothing happens when none exist.
     */
    public void measureImmediately() {
        if (labelObjects.size() > 0) {
            LabelObject object = labelObjects.get(0);
            object.setNeedsSync(true);
        }
    }

    /**
     * 按底色生成 1x1 的遮罩图片并更新遮罩的位置、动画和时间线
     */
    private void prepareMask() {
        // The 1x1 image is cached on disk under a name built from the colour value and reused
        // later; if saving throws, the method returns with no mask object.
        if (null == maskLiteObject) {
            String dir = StoragePaths.getAssetPath("mask", maskColor + ".png");
            if (!FileUtils.isExist(dir)) {
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(maskColor);
                try {
                    BitmapUtils.saveBitmapToFile(bitmap, true, 100, dir);
                } catch (Exception ignored) {
                    return;
                }
            }
            maskLiteObject = new CaptionLiteObject(dir, 1, 1);
            // The renderer is told about the mask only when it is first created.
            if (null != virtualVideo) virtualVideo.updateCaptionMask(this);
        }
        CaptionItem captionItem = getCaptionItem();
        if (null != captionItem && captionItem.getVertical() == 1) {
            maskRect.set(0, -2, showRect.width(), 2);
        } else {
            maskRect.set(-2, 0, 2, showRect.height());
        }
        maskRect.offset(
                showRect.centerX() - maskRect.centerX(),
                showRect.centerY() - maskRect.centerY()
        );
        maskLiteObject.setShowRectF(maskRect);
        maskLiteObject.setAlpha(maskAlpha);
        // With a plain animation the mask keeps whatever animation state it already had.
        if (null == normalAnimate) {
            maskLiteObject.setCaptionAnimation(null);
            maskLiteObject.setAnimationList(buildCaptionAnimations());
        }
        maskLiteObject.setAngle((int) -rotateCaption);
        // Same scene-relative timing rule as lite and label objects.
        if (null != getApplyScene()) {
            float dur = computeStartOffset();
            if (dur != -2.1474836E09F) {
                maskLiteObject.setTimelineRange(Math.max(0, dur), dur + (endTimeline - startTimeline));
            }
        } else {
            maskLiteObject.setTimelineRange(startTimeline, endTimeline);
        }
    }

    /**
     * Each key frame is copied with rotation negated and its rect replaced by the same strip shape
     * prepareMask uses, centred on that key frame's rect; returns null when there are no key
     * frames.
     */
    private List<AnimationObject> buildCaptionAnimations() {
        if (null != keyFrameAnimates && keyFrameAnimates.size() > 0) {
            List<AnimationObject> keyFrames = new ArrayList<>();
            AnimationObject to;
            for (AnimationObject keyFrame : this.keyFrameAnimates) {
                to = keyFrame.copy();
                to.setRotate(-to.getRotate());
                RectF show = keyFrame.getRectPosition();
                RectF rectF = new RectF();
                if (null != getCaptionItem() && getCaptionItem().getVertical() == 1) {
                    rectF.set(0f, -2, show.width(), 2);
                } else {
                    rectF.set(-2, 0, 2, show.height());
                }
                rectF.offset(
                        show.centerX() - rectF.centerX(),
                        show.centerY() - rectF.centerY()
                );
                to.setRectPosition(rectF);
                keyFrames.add(to);
            }
            return keyFrames;
        }
        return null;
    }

    public void refreshSize() {
        refreshSize(true);
    }

    /**
     * Runs only with at least one item and autoSize off, sizing from the first item, and ends with
     * a full refresh.
     */
    public void refreshSize(boolean keepCenter) {
        if (items.size() > 0) {
            CaptionItem item = items.get(0);
            if (!isAutoSize()) {
                //刷新前记录下展示中心位
                RectF showF = new RectF(this.showRect);
                // Frame captions with a nine-patch grow the box by the patch's fixed borders;
                // other captions let the item compute showRect.
                if (frameInfos.size() > 0 && !ninePatchRect.isEmpty()) {
                    float[] captionSize = item.getSize(scale, parentSize.x, parentSize.y);
                    if (null != captionSize && captionSize[0] > 0 && captionSize[1] > 0) {
                        // Inset border sizes in relative units, e.g. insets 100 and 50, inner
                        // (0.2, 0.1, 0.8, 0.9) on 1000x500 give left and right 0.02 and top and
                        // bottom 0.01.
                        float insertLeft = (ninePatchInnerRect.left * ninePatchInsets[0]) / parentSize.x;
                        float insertRight = ninePatchInsets[0] * (1 - ninePatchInnerRect.right) / parentSize.x;
                        float insertTop = (ninePatchInnerRect.top * ninePatchInsets[1]) / parentSize.y;
                        float insertBottom = ninePatchInsets[1] * (1 - ninePatchInnerRect.bottom) / parentSize.y;

                        float insertHorizontal = insertRight + insertLeft;
                        // captionSize is in showRect units, since it is added to showRect.left. At
                        // scale 1 with size (0.3, 0.1): sw = 0.34, sh = 0.12, widthRatio about
                        // 0.882, heightRatio about 0.833.
                        float sw = captionSize[0] / scale + insertHorizontal;
                        float insertVertical = insertBottom + insertTop;
                        float sh = captionSize[1] / scale + insertVertical;

                        float widthRatio = 1 - insertHorizontal / sw;
                        float heightRatio = 1 - insertVertical / sh;

                        // Text spans the ratio of the box, so the box is text size over ratio: 0.3
                        // / 0.882 = 0.34 wide and 0.1 / 0.833 = 0.12 tall in the example.
                        showRect.right = showRect.left + captionSize[0] / widthRatio;
                        showRect.bottom = showRect.top + captionSize[1] / heightRatio;

                        insertLeft /= sw;
                        insertTop /= sh;

                        // Item rect in box fractions; the example gives about (0.059, 0.083,
                        // 0.941, 0.917).
                        item.setShowRect(new RectF(insertLeft, insertTop, widthRatio + insertLeft, heightRatio + insertTop));
                    }
                } else {
                    showRect = item.refreshSize(showRect, scale, parentSize.x, parentSize.y);
                }
                Matrix matrix = new Matrix();
                // originalRect is showRect shrunk by 1/scale about its centre, e.g. (0.4, 0.3,
                // 0.6, 0.7) at scale 2 gives (0.45, 0.4, 0.55, 0.6).
                matrix.postScale(1 / scale, 1 / scale, showRect.centerX(), showRect.centerY());
                matrix.mapRect(originalRect, showRect);
                if (keepCenter) {//更新后要和之前的showRect中心点相同
                    showRect.offset(
                            showF.centerX() - showRect.centerX(),
                            showF.centerY() - showRect.centerY()
                    );
                } else {
                    // Without keepCenter the box keeps its previous left edge and vertical centre,
                    // so it grows to the right.
                    PointF pointF = new PointF(showF.left, showF.centerY());
                    showRect.offset(
                            pointF.x - showRect.left,
                            pointF.y - showRect.centerY()
                    );
                }
                refresh(false, false);
            }
        }
    }

    /**
     * Acts only when virtualVideo is set: the renderer delete call is made only when something
     * exists, then both lists are cleared.
     */
    public void removeListLiteObject() {
        if (null != virtualVideo) {
            if (labelObjects.size() > 0 || liteObjects.size() > 0) {
                virtualVideo.deleteSubtitleObject(this);
            }
            labelObjects.clear();
            liteObjects.clear();
        }
    }

    /**
     * The selected item registers the receiver and its string is returned; null when index is out
     * of range.
     */
    public String registered(BroadcastReceiver spec) {
        if (isIndexValid())
            return items.get(index).registered(spec);
        return null;
    }

    /**
     * Returns early without virtualVideo. Labels are rebuilt with asp and italic both true, the
     * receiver is registered, and the update reuses the saved level with top false; liteObjects
     * stays empty here.
     */
    public void cutoverCaption(BroadcastReceiver spec) {
        if (null == virtualVideo) return;
        int level = virtualVideo.getPipLevel(this);
        removeListLiteObject();
        liteObjects.clear();
        refreshLabelObjects(true, true);
        registered(spec);
        notifyUpdate(false, level);
    }

    public void unRegistered(BroadcastReceiver spec) {
        BroadcastManager.getInstance().unregister(spec);
    }

    /**
     * Copies with rotation negated and rects mapped through unitRect, the same mapping
     * refreshLiteObjects applies to showRect; null when there are no key frames.
     */
    private List<AnimationObject> copyKeyFramesInverted() {
        if (null != keyFrameAnimates && keyFrameAnimates.size() > 0) {
            List<AnimationObject> aos = new ArrayList<>();
            AnimationObject to;
            for (AnimationObject keyFrame : this.keyFrameAnimates) {
                to = keyFrame.copy();
                to.setRotate(-to.getRotate());
                to.setRectPosition(toAbsoluteRect(keyFrame.getRectPosition(), unitRect));
                to.setAlpha(to.getAlpha());
                aos.add(to);
            }
            return aos;
        }
        return null;
    }

    /**
     * Seconds are turned into int milliseconds by truncation, e.g. 1.2345 becomes 1234. Rects go
     * through the item's unit rect and then to pixels, rotation is the item angle minus the key
     * frame's, and alpha 0.75 gives transparency 25.
     */
    private List<VisualM.KeyFrame> buildKeyFrames(RectF unit, int rotate) {
        if (null != keyFrameAnimates && keyFrameAnimates.size() > 0) {
            List<VisualM.KeyFrame> keyFrames = new ArrayList<>();
            int atTime;
            VisualM.KeyFrame kf;
            for (AnimationObject k : keyFrameAnimates) {
                atTime = (int) (k.getAtTime() * 1000);
                RectF absolute = toAbsoluteRect(k.getRectPosition(), unit);
                absolute = scaleByParentSize(absolute);
                if (null == absolute) continue;
                kf = new VisualM.KeyFrame(atTime, new PointF(absolute.left, absolute.top),
                        autoSize ? k.getScale() : k.getScale() * parentScaleRatio);
                kf.setRotate(rotate - k.getRotate());
                kf.setTransparency((int) ((1 - k.getAlpha()) * 100));
                keyFrames.add(kf);
            }
            return keyFrames;
        }
        return null;
    }

    @Override
    public String toString() {
        return "CaptionExtObject{" +
                ", hash=" + hashCode() +
                ", mShowRectF=" + showRect +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker string and version lead the data; the Parcel constructor reads both and must
        // read every later field in this same order.
        dest.writeString("210613NewObject");
        final int version = 3;
        dest.writeInt(version);
        // Version-gated fields let the reader accept data written before mask colour, alpha or
        // uuid were stored.
        if (version >= 3) {
            dest.writeInt(maskColor);
            dest.writeFloat(maskAlpha);
        }
        if (version >= 2) {
            dest.writeString(uuid);
        }
        // Transient fields, maskRect, index and parentScaleRatio are not written and come back as
        // defaults.
        dest.writeParcelable(originalRect, flags);
        dest.writeParcelable(ninePatchInnerRect, flags);
        dest.writeFloatArray(ninePatchInsets);
        dest.writeParcelable(ninePatchRect, flags);
        dest.writeParcelable(normalAnimate, flags);
        dest.writeTypedList(keyFrameAnimates);
        dest.writeMap(animations);
        dest.writeParcelable(unitRect, flags);
        dest.writeByte(autoSize ? (byte) 1 : 0);
        dest.writeParcelable(showRect, flags);
        dest.writeTypedList(items);
        dest.writeTypedList(liteObjects);
        dest.writeTypedList(frameInfos);
        dest.writeTypedList(timeArrays);
        dest.writeFloat(rotateCaption);
        dest.writeParcelable(parentSize, flags);
        dest.writeFloat(startTimeline);
        dest.writeFloat(endTimeline);
        dest.writeFloat(scale);
        dest.writeFloat(opacity);
    }

    public static final Creator<CaptionExtObject> CREATOR = new Creator<CaptionExtObject>() {
        @Override
        public CaptionExtObject createFromParcel(Parcel in) {
            return new CaptionExtObject(in);
        }

        @Override
        public CaptionExtObject[] newArray(int size) {
            return new CaptionExtObject[size];
        }
    };

    /**
     * Without the marker the parcel position is rewound and only a fresh uuid is set, so every
     * other field keeps its default value.
     */
    public CaptionExtObject(Parcel in) {
        final int start = in.dataPosition();
        String flag = in.readString();
        if ("210613NewObject".equals(flag)) {
            int version = in.readInt();
            // Data below version 3 keeps default mask colour and alpha; below version 2 a new uuid
            // is generated.
            if (version >= 3) {
                maskColor = in.readInt();
                maskAlpha = in.readFloat();
            }
            if (version >= 2) {
                uuid = in.readString();
            } else {
                uuid = UUID.randomUUID().toString();
            }
            originalRect.set((RectF) in.readParcelable(RectF.class.getClassLoader()));
            // The inner rect is read first, then the insets, then the outer rect, matching the
            // write order; setNinePatch then copies them into the final fields.
            RectF innerRectPatch = in.readParcelable(RectF.class.getClassLoader());
            in.readFloatArray(ninePatchInsets);
            setNinePatch(in.readParcelable(RectF.class.getClassLoader()), innerRectPatch,
                    ninePatchInsets[0], ninePatchInsets[1]
            );
            normalAnimate = in.readParcelable(CaptionAnimation.class.getClassLoader());
            keyFrameAnimates = in.createTypedArrayList(AnimationObject.CREATOR);
            // Entries are added into the existing final map instead of replacing it.
            in.readMap(animations, getClass().getClassLoader());
            // unitRect, showRect, items, liteObjects, frameInfos, timeArrays and parentSize are
            // replaced by the objects read from the parcel rather than copied into the defaults.
            unitRect = in.readParcelable(RectF.class.getClassLoader());
            autoSize = in.readByte() == 1;
            showRect = in.readParcelable(RectF.class.getClassLoader());
            items = in.createTypedArrayList(CaptionItem.CREATOR);
            liteObjects = in.createTypedArrayList(CaptionLiteObject.CREATOR);
            frameInfos = in.createTypedArrayList(FrameInfo.CREATOR);
            timeArrays = in.createTypedArrayList(TimeArray.CREATOR);
            rotateCaption = in.readFloat();
            parentSize = in.readParcelable(Point.class.getClassLoader());
            startTimeline = in.readFloat();
            endTimeline = in.readFloat();
            scale = in.readFloat();
            opacity = in.readFloat();
        } else {
            in.setDataPosition(start);
            uuid = UUID.randomUUID().toString();
        }
    }
}
