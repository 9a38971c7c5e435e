/*
 * Groups media items into one composite, keeping the same child set in three places: an ordered
 * list that sets timeline order, a map keyed by id for lookups, and native array 7, which mirrors
 * the order for the engine. Adding, inserting and removing go through insertChild and removeChild,
 * which keep the list and map in step, mark each child's owner, and record a change with the
 * notifier. relayoutChildren turns the list into timeline positions and the group's duration.
 * Removed children wait in a list and in native array 8 until setLinkedAll hands them over and
 * clears both.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MGroup extends VisualM {
    public static final Parcelable.Creator<MGroup> CREATOR = new Parcelable.Creator<MGroup>() {
        @Override
        public MGroup createFromParcel(Parcel parcel) {
            return new MGroup(parcel);
        }

        @Override
        public MGroup[] newArray(int size) {
            return new MGroup[size];
        }
    };
    /**
     * Order matters: relayoutChildren places children and fills native array 7 in this order, and
     * getChild indexes into it.
     */
    private final ArrayList<VisualM> children = new ArrayList<>();
    /**
     * Same children keyed by getId; insertChild rejects a child whose id is already here, so ids
     * stay unique within one group.
     */
    private final SparseArray<VisualM> childrenById = new SparseArray<>();
    /**
     * Grows on each removal or clear, is written into native array 8 by relayoutChildren, and is
     * emptied only by setLinkedAll.
     */
    private final ArrayList<VisualM> removedChildren = new ArrayList<>();
    private List<VisualM.KeyFrame> keyFrames;
    /**
     * Set by either setRects overload so that setOutputSize stops replacing the rect with the full
     * output frame.
     */
    private boolean rectSet;
    /**
     * Used by getDisAspectRatio only when the base ratio is unset and there is more than one
     * child; 0 means no fixed ratio.
     */
    private float fixedRatio = 0F;

    /**
     * Unlike the varargs constructor, this one leaves the sort weight unset, so isUnset stays
     * true.
     */
    public MGroup(List<VisualM> childes) {
        super();
        addChildren(childes);
    }

    /**
     * Sort weight 0 marks the group as ordered, so isUnset returns false for groups built this
     * way.
     */
    public MGroup(VisualM... childes) {
        super();
        ArrayList<VisualM> children = new ArrayList<>(childes.length);
        Collections.addAll(children, childes);
        addChildren(children);
        setSortWeight(0);
    }

    /**
     * Field initializers run before the body, so the child containers exist when readFromParcel
     * fills them.
     */
    private MGroup(Parcel parcel) {
        super();
        readFromParcel(parcel);
    }

    /**
     * With tagRecord true a single change of kind 6 is recorded for the whole clear; release
     * passes false so nothing is recorded. The duration drops to 0 and native array 7 is emptied,
     * but array 8 is left for the next relayout or link.
     */
    private synchronized void clearChildren(boolean tagRecord) {
        for (VisualM child : children) {
            child.setGroup((MGroup) null);
        }
        for (int i = 0; i < childrenById.size(); i++) {
            VisualM vm = childrenById.valueAt(i);
            removedChildren.add(vm);
            vm.setGroup((MGroup) null);
        }
        if (tagRecord) {
            notifier.record(6L);
        }
        children.clear();
        childrenById.clear();
        setDuration(0);
        native_removeArrayData(7);
    }

    /**
     * Each child is appended with no change recorded, and only the last insert triggers a
     * relayout, so a list of n children is laid out once rather than n times. A null list adds
     * nothing but still locks and enables the group.
     */
    private void addChildren(List<VisualM> childes) {
        if (childes != null) {
            for (int i = 0; i < childes.size(); i++) {
                VisualM visual = childes.get(i);
                insertChild(visual, children.size(), i == childes.size() - 1, false);
                // One collapsed child group is enough to collapse the whole group.
                if (visual instanceof MGroup && ((MGroup) visual).isCollapsed()) {
                    setCollapsed(true);
                }
            }
        }
        // Enabling with notify false keeps construction from recording a change of kind 1.
        setLocked(true);
        super.setEnabled(true, false);
    }

    // Children without their own timeline are laid out one after another.
    public void relayoutChildren() {
        // Example: A auto with clip 3000, B fixed at 5000 to 8000, C with start and end both 0 and
        // clip 2000 gives A 0 to 3000, a jump to 8000 after B, C 8000 to 10000, and a duration of
        // 10000.
        int position = 0;
        native_removeArrayData(7);
        for (VisualM child : children) {
            // Once a child is placed here its autoTimeline stays true, so later relayouts move it
            // again even though its start and end are now positive.
            if (child.autoTimeline || (child.getTimelineStart() <= 0 && child.getTimelineEnd() <= 0)) {
                child.setTimelinePosition(position, position + child.getClipDuration());
                child.autoTimeline = true;
                position += child.getClipDuration();
            } else {
                // A child with a start but no end pushes the cursor by start plus clip length:
                // cursor 3000, start 1000, clip 2000 gives 6000.
                position = Math.max(position, child.getTimelineEnd());
                position += child.getTimelineEnd() > 0 ? 0 : child.getTimelineStart() + child.getClipDuration();
            }
            // Index -1 appends, so the array is rebuilt in list order after being emptied above.
            native_setArrayData(7, -1, child.m_lNativeHandle);
        }
        setDuration(position);
        // Array 8 is rebuilt from scratch on every relayout so it matches removedChildren exactly.
        native_removeArrayData(8);
        for (MediaObject2 mObj : removedChildren) {
            native_setArrayData(8, -1, mObj.m_lNativeHandle);
        }
    }

    public int childCount() {
        return children.size();
    }

    /**
     * Flag 8 is set by addChildren for every new group; returns this for chaining.
     */
    public MGroup setLocked(boolean lock) {
        if (lock) {
            setFlags(8L);
        } else {
            clearFlags(8L);
        }
        return this;
    }

    public void setSizeLocked(boolean lock) {
        if (lock) {
            setFlags(8192L);
        } else {
            clearFlags(8192L);
        }
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public MediaObject2 copy() {
        return new MGroup(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Children are deep copies, inserted with no relayout and no change recorded, and laid out
     * once afterwards; the copies' own ids come from their copy constructors.
     */
    private MGroup(MGroup other) {
        super(other);
        for (int i = 0; i < other.children.size(); i++) {
            insertChild((VisualM) other.children.get(i).copy(), children.size(), false, false);
        }
        relayoutChildren();
    }

    public void setFixedRatio(float ratio) {
        fixedRatio = ratio;
    }

    @Override
    public boolean setTimelinePosition(int start, int end) {
        // Children are relaid first so the group's duration is current before its own position is
        // stored.
        relayoutChildren();
        return super.setTimelinePosition(start, end);
    }

    @Override
    public void release() {
        // Children are detached before the native object is released, and no change record is
        // made.
        clearChildren(false);
        super.release();
    }

    @Override
    public void setOutputSize(int width, int height, EnhanceVideoEditor editor) {
        // Every child receives the same output size before the group's own points and rect are
        // filled in.
        for (VisualM v : children) {
            v.setOutputSize(width, height, editor);
        }
        // Either point still 0 causes both to be overwritten, the out point with the width and the
        // in point with the height.
        if (getOutPoint() == 0 || getInPoint() == 0) {
            setOutPoint(width);
            setInPoint(height);
        }
        if (!rectSet) {
            setRect(new Rect(0, 0, width, height));
        }
        super.setOutputSize(width, height, editor);
    }

    @Override
    public void setShowRects(Rect rect, Rect otherRect) {
        super.setShowRects(rect, otherRect);
    }

    /**
     * Each child and each removed child calls setLinked(false), which pushes its pending changes
     * to the engine; only the group's own call passes the caller's value.
     */
    public synchronized MGroup setLinkedAll(boolean linked) {
        for (VisualM child : children) {
            child.setLinked(false);
        }
        for (VisualM removedMedia : removedChildren) {
            removedMedia.setLinked(false);
        }
        super.setLinked(linked);
        // After the removed children have been flushed, array 8 and the list are cleared together
        // so the next relayout does not send them again.
        native_removeArrayData(8);
        removedChildren.clear();
        return this;
    }

    @Override
    public float getDisAspectRatio(float def) {
        float ratio = super.getDisAspectRatio(def);
        // The base ratio counts as unset when it is 0 or NaN; the long literal 0L is widened to
        // float for the comparison.
        if (ratio == 0L || Float.compare(ratio, Float.NaN) == 0) {
            // Fallback order: a single child's ratio, then fixedRatio, then a ratio computed over
            // all children by EnhanceVideoEditor.computeSize.
            if (children.size() == 1) {
                return children.get(0).getDisAspectRatio(def);
            } else if (fixedRatio > 0) {
                return fixedRatio;
            } else {
                ArrayList<VisualM> ms = new ArrayList<>(children);
                return EnhanceVideoEditor.computeSize(new ArrayList<AspectSource>(ms), null, def, 640, false, false);
            }
        } else {
            return ratio;
        }
    }

    @Override
    public MediaObject2 setLinked(boolean linked) {
        return setLinkedAll(linked);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s,gray apng path:%s,childCount(%d)", super.toString(), getPath(), this.childCount());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        Bundle bundle = new Bundle();
        // Written after the base fields and followed by fixedRatio; readFromParcel reads back in
        // exactly this order.
        bundle.putParcelableArrayList("child", children);
        bundle.writeToParcel(parcel, flags);
        bundle.clear();
        parcel.writeFloat(fixedRatio);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // This class's loader lets the Bundle create the child types when it reads the list.
        Bundle bundle = new Bundle(getClass().getClassLoader());
        bundle.readFromParcel(in);
        ArrayList<VisualM> list = bundle.getParcelableArrayList("child");
        // Existing children are dropped first without recording, so reading into a used group
        // replaces its children.
        clearChildren(false);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VisualM vm = list.get(i);
                // Only the last child triggers relayout, and each addChild records a change of
                // kind 5.
                addChild(vm, i == list.size() - 1);
            }
        }
        bundle.clear();
        fixedRatio = in.readFloat();
    }

    @Override
    public void commitChanges() {
        super.commitChanges();
        for (VisualM visual : children) {
            visual.commitChanges();
        }
    }

    @Override
    public void setRects(Rect picRect, Rect glRect) {
        super.setRects(picRect, glRect);
        rectSet = true;
    }

    @Override
    public void setRects(RectF rect, RectF glRect) {
        super.setRects(rect, glRect);
        rectSet = true;
    }

    public void setGrouped(boolean isGroup) {
        if (isGroup) {
            setFlags(4L);
        } else {
            clearFlags(4L);
        }
    }

    public boolean addChild(VisualM child) {
        return addChild(child, true);
    }

    public boolean addChild(VisualM child, boolean relayout) {
        return addChild(child, null, relayout);
    }

    public boolean addChild(VisualM child, VisualM expectFront) {
        return addChild(child, expectFront, true);
    }

    /**
     * Example: with children [A, B, C], expectFront B inserts before B and gives [A, X, B, C]. A
     * null expectFront, or one that is not a direct child, appends at the end.
     */
    public boolean addChild(VisualM child, VisualM expectFront, boolean relayout) {
        int position = children.size();
        if (expectFront != null) {
            VisualM c = childrenById.get(expectFront.getId());
            if (c != null) {
                int i = children.indexOf(c);
                if (i >= 0) {
                    position = i;
                }
            }
        }
        return insertChild(child, position, relayout, true);
    }

    /**
     * validate controls whether children are relaid now; tagRecord chooses between recording an
     * insert of kind 5 and silently committing the child's own pending changes.
     */
    private synchronized boolean insertChild(VisualM child, int index, boolean validate, boolean tagRecord) {
        if (child == null) {
            return false;
        }
        // Rejected, returning false: a child whose id is already present, one that already belongs
        // to a group, and the group itself.
        if (childrenById.get(child.getId()) == null && child.getGroup() == null && child != this) {
            // Out-of-range indexes are clamped, so -1 inserts at the front and a large index
            // appends.
            index = Math.min(Math.max(0, index), children.size());
            children.add(index, child);
            childrenById.put(child.getId(), child);
            if ((child instanceof MGroup) && isCollapsed()) {
                ((MGroup) child).setSizeLocked(true);
            }
            child.setGroup(this);
            if (validate) {
                relayoutChildren();
            }
            if (tagRecord) {
                // setLinked(false) pushes the child's pending changes before the insert is
                // recorded with its id.
                child.setLinked(false);
                notifier.record(5L, child.getId());
            } else {
                child.commitChanges();
            }
            return true;
        }
        return false;
    }

    /**
     * The lookup is by id, so any object with the same id removes the stored child. Returns false
     * for null or an unknown id.
     */
    public synchronized boolean removeChild(VisualM vm) {
        if (vm != null) {
            VisualM media = childrenById.get(vm.getId());
            if (media != null) {
                childrenById.remove(vm.getId());
                children.remove(media);
                removedChildren.add(media);
                // The child's pending changes are committed while it still belongs to this group;
                // a removed child group is then emptied with a change recorded.
                media.commit(false);
                if (media instanceof MGroup) {
                    ((MGroup) media).clearChildren();
                }
                media.setGroup((MGroup) null);
                relayoutChildren();
                notifier.record(6L, vm.getId());
                return true;
            }
        }
        return false;
    }

    public VisualM getChild(int index) {
        if (index < 0 || index >= childCount()) {
            throw new IndexOutOfBoundsException("Invalid child index " + index + ", size is " + childCount());
        }
        return children.get(index);
    }

    public boolean isCollapsed() {
        return hasFlags(1024L);
    }

    public void setCollapsed(boolean collapsed) {
        if (collapsed) {
            setFlags(1024L);
        } else {
            clearFlags(1024L);
        }
    }

    public void clearChildren() {
        clearChildren(true);
    }

    public void reset() {
        reset(2);
    }

    /**
     * The direct map is checked first; nested groups are searched, in list order, only when deep
     * is true and there is no direct match.
     */
    public VisualM findChild(int id, boolean deep) {
        VisualM c = childrenById.get(id);
        if (c == null && deep) {
            for (VisualM visual : children) {
                if (visual instanceof MGroup) {
                    VisualM vm = ((MGroup) visual).findChild(id, true);
                    if (vm != null) {
                        return vm;
                    }
                }
            }
            return null;
        }
        return c;
    }

    /**
     * Depth-first by getId in list order, so a nested match inside an earlier child wins over a
     * direct child further on.
     */
    public VisualM findChildById(int id) {
        for (VisualM visual : children) {
            if (visual.getId() == id) {
                return visual;
            } else if (visual instanceof MGroup) {
                VisualM vm = ((MGroup) visual).findChildById(id);
                if (vm != null) {
                    return vm;
                }
            }
        }
        return null;
    }

    /**
     * The list is copied, never kept by reference. A null or empty list sends null to attribute
     * 65542, which clears the key frames.
     */
    public MGroup setKeyFrames(List<VisualM.KeyFrame> frames) {
        if (keyFrames == null) {
            keyFrames = new ArrayList<>();
        } else {
            keyFrames.clear();
        }
        if (frames != null) {
            this.keyFrames.addAll(frames);
        }
        if (keyFrames.size() > 0) {
            // Layout: the count, then each frame through its own writeTo, read back by the engine
            // from the marshalled bytes.
            ParcelWrapper wrapper = ParcelWrapper.obtain();
            wrapper.writeInt(keyFrames.size());
            for (int i = 0; i < keyFrames.size(); i++) {
                keyFrames.get(i).writeTo(wrapper);
            }
            native_setData(65542, wrapper.marshall());
            wrapper.recycle();
        } else {
            native_setData(65542, (byte[]) null);
        }
        notifier.record(2L);
        return this;
    }

    // Flag bits 49 to 51: the children play one after another, on the group's clock, from one
    // and the same file.
    public void setSequential(boolean sequential) {
        if (sequential) {
            setFlags(1L << 49);
        } else {
            clearFlags(1L << 49);
        }
    }

    public void setSyncTimeline(boolean sync) {
        if (sync) {
            setFlags(1L << 50);
        } else {
            clearFlags(1L << 50);
        }
    }

    public void setSamePath(boolean samePath) {
        if (samePath) {
            setFlags(1L << 51);
        } else {
            clearFlags(1L << 51);
        }
    }

    /**
     * flagAck (4096) is used here as a bit mask on the flag word.
     */
    public void setAckFlag(boolean ack) {
        if (ack) {
            setFlags(flagAck);
        } else {
            clearFlags(flagAck);
        }
    }
}
