/*
 * Pairs two visual items, keeping private copies of each plus optional group references.
 * setVisuals makes the copies. setTiming then stores the timeline start and in point, trims the
 * copies' clip ranges against the editor's live items in adjustTiming, runs the subclass apply,
 * and stores both copies' native handles in native array 2. The duration is either timingOffset or
 * the primary copy's clip duration, depending on what apply last returned. Both copies and the
 * timing fields travel through the parcel.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * 图片视频，图片成对的对象
 */
public abstract class T extends M implements Linkable {
    /**
     * 第一个素材
     */
    private VisualM primaryVisual;
    /**
     * 第二个素材
     */
    private VisualM secondVisual;
    /**
     * When set, a group takes precedence over the copy and over any editor lookup whenever a
     * caller asks for the referred item.
     */
    private MGroup primaryGroup;
    private MGroup secondGroup;
    /**
     * Holds apply's last result from setTiming; while false, or without a primary copy,
     * getDuration and getClipDuration report timingOffset.
     */
    private boolean usePrimary;
    /**
     * 视频时长
     */
    protected int timingOffset = 0;

    public T() {

    }
    /**
     * Stores only the groups and clears the link flag; the visual copies stay null until
     * setVisuals.
     */
    public T(MGroup primaryVisual, MGroup secondVisual) {
        primaryGroup = primaryVisual;
        secondGroup = secondVisual;
        updateFlags(false);
    }
    /**
     * With needRefer, resolution tries the second group, then the editor's item with the copy's
     * id, then the copy. Without needRefer, or when both lookups fail, the copy is returned, which
     * may be null.
     */
    private VisualM resolveSecond(boolean needRefer, EnhanceVideoEditor enhanceVideoEditor) {
        if (needRefer) {
            if (null != secondGroup) {
                return secondGroup;
            }
            if (null != secondVisual && null != enhanceVideoEditor) {
                VisualM vm = (VisualM) enhanceVideoEditor.findById(secondVisual.getId());
                if (null != vm) {
                    return vm;
                }
            }
        }
        return secondVisual;
    }
    /**
     * 获取视频第二个资源
     */
    public VisualM getSecondVisual() {
        return secondVisualFor(false);
    }
    /**
     * Passes no editor, so needRefer can only reach the group; the editor lookup is skipped.
     */
    public VisualM secondVisualFor(boolean needRefer) {
        return resolveSecond(needRefer, null);
    }
    /**
     * 获取视频时长
     */
    @Override
    public int getDuration() {
        // For example, with usePrimary false and timingOffset 300, this returns 300 whatever the
        // primary copy holds.
        return null == primaryVisual || !usePrimary ? timingOffset : primaryVisual.getClipDuration();
    }

    @Override
    public int getType() {
        return 0;
    }
    /**
     * 设置裁剪时间
     */
    @Override
    public boolean setClipRange(int inPoint, int outPoint) {
        com.alvaza.internal.editor.utils.Logger2.warn("AlvaZa(T)", "Not support call setTimeRange");
        return false;
    }

    /**
     * 设置素材绝对显示位置
     */
    @Override
    public boolean setTimelinePosition(int startPoint, int endPoint) {
        com.alvaza.internal.editor.utils.Logger2.warn("AlvaZa(T)", "Not support call setTimelineRange");
        return false;
    }

    @Override
    public M copy() {
        throw new RuntimeException("Unsupport!");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyObject();
    }


    /**
     * Same order as resolveSecond for the primary side: group, then editor item by id, then the
     * copy.
     */
    private VisualM resolvePrimary(boolean needRefer, EnhanceVideoEditor enhanceVideoEditor) {
        if (needRefer) {
            if (null != primaryGroup) {
                return primaryGroup;
            }
            if (null != primaryVisual && null != enhanceVideoEditor) {
                VisualM vm = (VisualM) enhanceVideoEditor.findById(primaryVisual.getId());
                if (null != vm) {
                    return vm;
                }
            }
        }
        return primaryVisual;
    }

    public VisualM getPrimaryVisual() {
        // resolveSecondVisual goes through resolvePrimary, so this returns the primary copy.
        return resolveSecondVisual(false);
    }

    public VisualM resolveSecondVisual(boolean needRefer) {
        return resolvePrimary(needRefer, null);
    }

    public MGroup getSecondGroup() {
        return secondGroup;
    }

    /**
     * 获取视频时长.
     */
    @Override
    public int getClipDuration() {
        return null == primaryVisual || !usePrimary ? timingOffset : primaryVisual.getClipDuration();
    }
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (null != primaryVisual) {
            primaryVisual.finalize();
            primaryVisual = null;
        }
        if (null != secondVisual) {
            secondVisual.finalize();
            secondVisual = null;
        }
    }

    @Override
    public void release() {
        // Releases both copies and nulls them, so durations fall back to timingOffset and
        // adjustTiming skips both sides; the groups are left as they are.
        super.release();
        if (null != primaryVisual) {
            primaryVisual.release();
            primaryVisual = null;
        }
        if (null != secondVisual) {
            secondVisual.release();
            secondVisual = null;
        }
    }

    public boolean isFlagSet() {
        // Flag bit 1 is set through updateFlags(true); adjustTiming uses the full timingOffset
        // only when it is set.
        return hasFlags(1L);
    }

    public void updateFlags(boolean linkdown) {
        if (linkdown) {
            setFlags(1L);
        } else {
            clearFlags(1L);
        }
    }

    public void linkVisuals(VisualM primary, VisualM second) {
        // The primary item gets this object as its secondary pair and the second item as its
        // primary pair; adjustTiming reads these ids back to find the neighbouring paired objects.
        primary.setSecondaryPair(this);
        second.setPrimaryPair(this);
    }

    public abstract boolean apply(EnhanceVideoEditor enhanceVideoEditor);

    public void adjustTiming(EnhanceVideoEditor enhanceVideoEditor) {
        // The budget max is timingOffset, halved when bit 1 is clear. The primary copy keeps its
        // clip end and moves its start back by max, capped at the editor item's media length minus
        // 5 minus the duration of the object paired before it, but never less than 5. For example,
        // timingOffset 1000 unlinked gives max 500; with media 3000 and neighbour 400, start = end
        // - max(5, min(2595, 500)) = end - 500.
        int max = timingOffset;
        if (!isFlagSet()) {
            max /= 2;
        }
        if (null != primaryVisual) {
            VisualM primaryVisualOfEditor = resolvePrimary(true, enhanceVideoEditor);
            // enhanceVideoEditor must not be null when a copy exists, since findById is called on
            // it directly; the pair id comes from the editor's item, not from the copy.
            T primaryOfEditor = (T) enhanceVideoEditor.findById(primaryVisualOfEditor.getPrimaryPairId());
            int diff = primaryOfEditor != null ? primaryOfEditor.getClipDuration() : 0;
            int preOutPoint = primaryVisual.getClipEnd();
            int newInPoint = preOutPoint - Math.max(5, Math.min(primaryVisualOfEditor.getMediaDuration(true)
                    - 5 - diff, max));
            primaryVisual.setClipRange(newInPoint, preOutPoint);
        }
        if (null != secondVisual) {
            // The second copy keeps its clip start and sets its end to start + min(max(5, media -
            // 5 - diff), max). diff becomes half the editor item's media length when the
            // neighbour's duration plus max plus 5 exceeds that item's clip duration.
            VisualM secondVisualOfEditor = resolveSecond(true, enhanceVideoEditor);
            T secondOfEditor = (T) enhanceVideoEditor.findById(secondVisualOfEditor.getSecondaryPairId());
            int diff = 0;
            if (null != secondOfEditor) {
                diff = secondOfEditor.getClipDuration();
                if (diff + max + 5 > secondVisualOfEditor.getClipDuration()) {
                    diff = secondVisualOfEditor.getMediaDuration(true) / 2;
                }
            }
            int second = secondVisual.getClipStart();
            int outPoint = Math.min(Math.max(5, secondVisualOfEditor.getMediaDuration(true)
                    - 5 - diff), max) + second;
            secondVisual.setClipRange(second, outPoint);
        }
        if (null != primaryVisual && null != secondVisual) {
            // When both copies exist, their clip durations are set to the shorter one: the primary
            // is trimmed at its start and the second at its end. For a VideoObject the media span
            // is the duration times getSpeed, so min 400 at speed 2.0 puts the in point 800 before
            // the out point.
            if (primaryVisual.getClipDuration() != secondVisual.getClipDuration()) {
                int min = Math.min(primaryVisual.getClipDuration(), secondVisual.getClipDuration());
                if (primaryVisual.getClipDuration() != min) {
                    int outPoint = primaryVisual.getClipEnd();
                    int inPoint;
                    if (primaryVisual instanceof VideoObject) {
                        inPoint = outPoint - (int) (min * ((VideoObject) primaryVisual).getSpeed());
                    } else {
                        inPoint = outPoint - min;
                    }
                    primaryVisual.setClipRange(inPoint, outPoint);
                }
                if (secondVisual.getClipDuration() != min) {
                    int inPoint = secondVisual.getClipStart();
                    int outPoint;
                    if (secondVisual instanceof VideoObject) {
                        outPoint = inPoint + (int) (min * ((VideoObject) secondVisual).getSpeed());
                    } else {
                        outPoint = inPoint + min;
                    }
                    secondVisual.setClipRange(inPoint, outPoint);
                }
            }
        }
    }

    @Override
    public void setDuration(int timelineStart) {
        super.setDuration(timelineStart);
    }

    public void setTimingOffset(int timingOffset) {
        // The stored offset is at least 15. setDuration receives the stored value.
        this.timingOffset = Math.max(timingOffset, 15);
        setDuration(this.timingOffset);
    }

    @Override
    public void setTiming(int timelineStart, int inPoint, EnhanceVideoEditor editor) {
        // usePrimary is cleared first when an already nonzero start or in point changes, so it is
        // false while adjustTiming and apply run. It then takes apply's result.
        synchronized (this) {
            synchronized (this) {
                // && binds tighter than ||, so this reads as (start changed and old start nonzero)
                // or (in point changed and old in point nonzero).
                if (timelineStart != getTimelineStart()
                        && getTimelineStart() != 0
                        || inPoint != getInPoint() && getInPoint() != 0) {
                    usePrimary = false;
                }
                setTimelineStart(timelineStart);
                setInPoint(inPoint);
                usePrimary = applyTimingFor(editor);
                // Index 0 gets the primary copy's handle and index 1 the second's, or 0 when a
                // copy is absent; both are read after trimming.
                native_setArrayData(2, 0, null != primaryVisual ? primaryVisual.m_lNativeHandle : 0);
                native_setArrayData(2, 1, null != secondVisual ? secondVisual.m_lNativeHandle : 0);
            }
        }
    }

    private boolean applyTimingFor(EnhanceVideoEditor editor) {
        // Clip ranges are trimmed before apply runs, so apply sees the adjusted copies.
        adjustTiming(editor);
        return apply(editor);
    }

    public void setVisuals(VisualM primary, VisualM second) {
        // Stores copies rather than the caller's objects: a VideoObject through its copy
        // constructor, other types through copyObject. Each copy keeps the source id so the
        // resolve methods can find the live item in the editor; both arguments must be non-null.
        primaryVisual = primary instanceof VideoObject ? new VideoObject((VideoObject) primary) : (VisualM) primary.copyObject();
        primaryVisual.setId(primary.getId());
        secondVisual = second instanceof VideoObject ? new VideoObject((VideoObject) second) : (VisualM) second.copyObject();
        secondVisual.setId(second.getId());
    }


    @Override
    public void readFromParcel(Parcel in) {
        // Reads in the order writeToParcel writes: base fields, the usePrimary byte, timingOffset,
        // then a presence byte before each copy. The groups are not parcelled and keep their
        // current values.
        super.readFromParcel(in);
        usePrimary = in.readByte() == 1;
        timingOffset = in.readInt();
        if (in.readByte() == 1) {
            primaryVisual = in.readParcelable(VisualM.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            secondVisual = in.readParcelable(VisualM.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (usePrimary ? 1 : 0));
        dest.writeInt(timingOffset);
        if (null != primaryVisual) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(primaryVisual, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (null != secondVisual) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(secondVisual, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

}
