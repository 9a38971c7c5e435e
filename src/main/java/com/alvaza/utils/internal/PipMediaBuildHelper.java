/*
 * Keeps an ordered list of picture-in-picture media for one editor and builds, binds, rebinds and
 * detaches their visual objects. build caches the canvas size and filter params, resets each entry
 * and rebuilds its group through MediaGroupBuilder. Later calls pass those cached values to
 * MediaBindingUtils. List order matters, since visualOf returns the insert target of the entry
 * that follows a given one. Methods that touch playback lock on the editor, and most also lock
 * this helper. They return early when the editor has no playback.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Option;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.extview.ExtEditorBase;
import com.alvaza.utils.internal.pip.MediaBindingUtils;

import java.util.ArrayList;
import java.util.List;

public class PipMediaBuildHelper {
    private final ExtEditorBase editor;
    /**
     * Through addObject and attachMedia, no media is listed twice. insertObject with an index adds
     * without that check.
     */
    private List<MediaObject> objects;
    private MusicFilterParams filterParams;
    private EnhanceVideoEditor.Size2 canvasSize;

    public PipMediaBuildHelper(ExtEditorBase editor) {
        this.editor = editor;
        objects = new ArrayList<>();
    }

    /**
     * Resets each listed media's internal object but keeps it in the list.
     */
    public void releaseObjects() {
        for (MediaObject object : objects) {
            object.getInternalObj().reset();
        }
    }

    /**
     * Each listed media drops its effect filters and builds them again from its effects.
     */
    public void clearFilters() {
        for (MediaObject object : objects) {
            object.getInternalObj().refreshEffects();
        }
    }

    public boolean hasObjects() {
        return objects.size() > 0;
    }

    /**
     * Both getters return the live list itself, so a caller's changes alter this helper's state.
     */
    public List<MediaObject> getMediaList() {
        return objects;
    }


    public List<MediaObject> getObjectList() {
        return objects;
    }

    public MediaObject getFirst() {
        if (hasObjects()) {
            return objects.get(0);
        }
        return null;
    }

    public void clear() {
        reset(true);
    }

    /**
     * Returns the last entry's visual target, or null when the list is empty.
     */
    public VisualM getLastVisual() {
        if (objects.size() == 0) {
            return null;
        }
        Pip o = objects.get(objects.size() - 1);
        if (o instanceof MediaObject) {
            return ((MediaObject) o).getInternalObj().getVisualTarget();
        } else {
            return o.getInsertAtImp();
        }
    }

    /**
     * Unlike getLastVisual, this returns the first entry's insert target, not its visual target.
     */
    public VisualM getFirstVisual() {
        if (objects.size() == 0) {
            return null;
        }
        MediaObject o = objects.get(0);
        return o.getInsertAtImp();
    }

    public VisualM visualOf(MediaObject bindImg) {
        if (bindImg == null) {
            return null;
        }
        int index;
        index = objects.indexOf(bindImg);

        // Returns null for unlisted media and for the last entry. With three entries, index 1
        // returns entry 2's insert target, and index 2 returns null.
        if (index < 0 || index > objects.size() - 2) // last one
            return null;
        MediaObject next = objects.get(index + 1);
        return next.getInsertAtImp();
    }

    /**
     * Duplicates are detected with contains, so an equal object already listed is not added again.
     */
    public synchronized void addObject(MediaObject object) {
        if (!objects.contains(object)) {
            objects.add(object);
        }
    }

    public void build(Context context, BaseVirtual.Size canvas, boolean isSingleM) {
        // canvasSize and filterParams are cached here for insertObject and attachMedia. Mode 1 of
        // attachMedia reads canvasSize.width, so build must run first.
        canvasSize = canvas;
        List<VideoObject> videoList = editor.getVideoObjects();
        filterParams = editor.getFilterParams();
        // Resets internal objects while keeping the list, then rebuilds each entry against the
        // editor's current video objects.
        reset(false);
        for (int i = 0, size = objects.size(); i < size; i++) {
            MediaObject object = objects.get(i);
            com.alvaza.utils.internal.pip.MediaGroupBuilder.build(object, videoList, canvasSize, filterParams);
        }
    }

    public int indexOf(MediaObject object) {
        return objects.indexOf(object);
    }

    public synchronized void insertObject(MediaObject object, VisualM insertAt, int index,
                                          boolean isSingleBackgroundM, boolean overwrite) {
        // A non-negative index inserts at that position even if the media is already listed, and
        // an index above the size throws. A negative index appends only if the media is absent.
        if (index >= 0) {
            objects.add(index, object);
        } else {
            addObject(object);
        }
        MediaBindingUtils.attachMedia(object,
                editor, canvasSize, filterParams, insertAt,
                isSingleBackgroundM, overwrite);
    }

    public synchronized void attachMedia(MediaObject bindImg, VisualM insertAt,
                                          boolean isSingleBackgroundM,
                                          @Option int detachedMediaAutoBindMode, boolean overwrite) {
        addObject(bindImg);
        // Locks this helper's monitor first, then the editor's. Other paths that take both locks
        // should keep this order. A null playback returns with the object already added to the list
        // but left unbound.
        synchronized (editor) {
            if (editor.getPlayback() == null) {
                return;
            }
            // Mode 1 rebinds in place over the full canvas rect, through the group if there is
            // one, and marks the result dirty so it is redrawn. Mode 2 replaces the doodle. Both
            // refresh the mask.
            if (detachedMediaAutoBindMode == 1) {
                MGroup group = bindImg.getInternalObj().getGroup();
                Rect rect = new Rect(0, 0, canvasSize.width, canvasSize.height);
                if (group != null) {
                    ImageObjectBinder.bindGroup(bindImg, group, bindImg.getBindedImageObject(), rect, new Rect(rect));
                    group.setDirty(true);

                } else {
                    ImageObjectBinder.bindSingle(bindImg, bindImg.getBindedImageObject(), rect, new Rect(rect));
                    bindImg.getBindedImageObject().setDirty(true);
                }
                MediaBindingUtils.refreshMask(bindImg);
            } else if (detachedMediaAutoBindMode == 2) {
                MediaBindingUtils.removeDoodle(editor, bindImg, false);
                MediaBindingUtils.attachDoodle(editor, bindImg, canvasSize, insertAt, isSingleBackgroundM, overwrite);
                MediaBindingUtils.refreshMask(bindImg);
            } else {
                // Snapshot the bind targets before detach, so attachMediaWithEffects gets the set as it was
                // before detaching even if detach alters the object's own list.
                List where = bindImg.getInternalObj().getAnimationEffects();
                List tmp = new ArrayList<>();
                if (where != null) {
                    tmp.addAll(where);
                    where = tmp;
                }

                // detach takes this helper's and the editor's monitors again. Java monitors are
                // reentrant, so the call does not block. Passing false keeps the entry listed.
                detach(bindImg, false, false);
                MediaBindingUtils.attachMediaWithEffects(editor, bindImg,
                        canvasSize, filterParams, insertAt,
                        isSingleBackgroundM, overwrite, where);
            }
        }
    }

    /**
     * Returns true also when there is no playback, and false only when the media has no visual
     * target. A null insertAt places the target after getInsertAtAfter(2) and forces the
     * single-track flag to true.
     */
    public boolean updateInsertAt(MediaObject update, VisualM insertAt, boolean isSingleBackgroundTrack, boolean overwrite) {
        synchronized (editor) {
            if (editor.getPlayback() == null) {
                return true;
            }
            final VisualM from = update.getInternalObj().getVisualTarget();

            if (from == null) {
                Log.e("PIPMediaBuildHelper", "updateInsertAt: root is null ");
                return false;
            }
            // The effect list is copied before reset, so the effects reattached are the ones
            // present before the reset.
            List where = update.getInternalObj().getAnimationEffects();
            if (where != null) {
                where = new ArrayList<>(where);
            }

            update.getInternalObj().reset();
            if (insertAt == null) {
                from.setInsertAt(editor.getBaseVirtual().getInsertAtAfter(2), true, overwrite);
            } else {
                from.setInsertAt(insertAt, isSingleBackgroundTrack, overwrite);
            }
            if (where != null) {
                MediaBindingUtils.attachEffects(editor, where, update, isSingleBackgroundTrack, overwrite);
            }
        }
        return true;
    }

    /**
     * Detaches and removes the media from the list. With no playback, nothing happens, not even
     * removal from the list.
     */
    public synchronized void removeMedia(MediaObject object, boolean removeVisual) {
        detach(object, true, removeVisual);
    }

    private synchronized void detach(MediaObject object, boolean removeFromList, boolean removeVisual) {
        synchronized (editor) {
            if (editor.getPlayback() == null) {
                return;
            }
            MediaBindingUtils.detachMedia(editor, object, removeVisual);
            if (removeFromList) {
                objects.remove(object);
            }
        }
    }

    private void reset(boolean clearList) {
        // Each entry is reset before the list is optionally cleared. releaseObjects then runs over
        // whatever remains, which is nothing once cleared.
        for (MediaObject object : objects) {
            object.getInternalObj().reset();
        }
        if (clearList) {
            objects.clear();
        }
        releaseObjects();
    }
}
