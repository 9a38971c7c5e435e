/*
 * Base for holders that wrap one EnhancePlaybackView, which receives audio updates, visual and
 * paired-visual binds and unbinds, and renderer refreshes. As a VisualChangeListener and
 * VisualListener, it lets binders insert or remove visuals through onInsert and onRemove.
 * Subclasses decide how a Scene becomes an MGroup. Media objects can be queued with addPending and
 * handed to the view in one pass by commitPending.
 */
package com.alvaza.utils.internal.extview;

import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.VisualChangeListener;
import com.alvaza.utils.internal.seo.VisualListener;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackHolder implements VisualChangeListener, VisualListener {

    private final EnhancePlaybackView view;

    public PlaybackHolder(EnhancePlaybackView playbackView) {
        this.view = playbackView;
    }

    /**
     * Filled by addPending and emptied only by clearPending. commitPending does not clear it, so
     * calling it twice adds the same objects twice unless clearPending runs in between.
     */
    private List<M> pending = new ArrayList<>();

    /**
     * Passes no object with mode 1; addAudio makes the same call with mode 0, and removeAudio with
     * mode 2.
     */
    public void clearAudio() {
        // All three audio methods pass the same object argument style; they differ only in the
        // mode number given to updateAudio.
        view.updateAudio((AudioObject) null, 1);
    }

    public void clearPending() {
        pending.clear();
    }

    @Override
    public void refresh() {
        view.refreshRenderer();
    }

    public void removeAudio(AudioObject obj) {
        view.updateAudio(obj, 2);
    }

    public void addAudio(AudioObject obj) {
        view.updateAudio(obj, 0);
    }


    public abstract MGroup createGroup(Scene scene, int width, boolean showSelector);

    public abstract void bindGroup(Scene scene, MGroup group, boolean showSelector);

    public void commitPending() {
        // Holds the view's monitor for the whole batch, so other code synchronizing on the same
        // view cannot run in the middle of it.
        synchronized (view) {
            for (M obj : pending) {
                view.addMediaObject(obj);
            }
        }
    }

    public void addPending(M obj) {
        pending.add(obj);
    }

    @Override
    public boolean updateVisual(VisualM root, boolean autoPlay) {
        // Binds with no anchor and no centering; updateSingleVisual reaches the same bind through
        // the four-argument overload.
        return view.bindVisual(root, null, false, autoPlay);
    }

    /**
     * Puts the item into the playback after the anchor visual.
     */
    @Override
    public boolean onInsert(VisualM item, VisualM anchor, boolean silent, boolean autoApply) {
        return view.bindVisual(item, anchor, silent, autoApply);
    }

    /**
     * Takes the item out of the playback (the binders call this to unbind a visual, as
     * VisualGroupListener takes it out of its group).
     */
    @Override
    public boolean onRemove(VisualM item, boolean autoApply) {
        return view.unbindVisual(item, autoApply);
    }

    @Override
    public boolean updateVisual(VisualM root, VisualM note, boolean centerPos, boolean autoPlay) {
        return view.bindVisual(root, note, centerPos, autoPlay);
    }

    public boolean updateSingleVisual(VisualM root, boolean autoPlay) {
        return this.updateVisual(root, null, false, autoPlay);
    }

    public boolean updatePairedVisual(T pair, boolean autoPlay) {
        return view.bindPaired(pair, autoPlay);
    }

    public boolean updatePairedVisual(T pair, VisualM root, boolean centerPos, boolean autoPlay) {
        return view.bindPaired(pair, root, centerPos, autoPlay);
    }

    public boolean removePairedVisual(T pair, boolean autoPlay) {
        // The pair is released after unbindPaired returns, and also when it throws.
        try {
            return view.unbindPaired(pair, autoPlay);
        } finally {
            pair.release();
        }
    }

}
