/*
 * Drives an animated filter Frame from playback time. The constructor creates the frame hidden and
 * registers it before the image layer. updateTime then shows the frame and sets its progress while
 * playback is inside the effect's range, and hides it outside that range. Locking freezes the time
 * the frame follows until it is unlocked or reset.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.AnimationEffectsMedia;
import com.alvaza.recorder.modal.Frame;

class FilterEffectInfoEx extends EffectInfo implements RecorderFilterEffectCtrl {

    private Frame frame;
    private int startMs;
    private int endMs;
    private long currentMs;
    private boolean visible = true;
    private boolean locked;

    public FilterEffectInfoEx(RecorderPreviewUtil recorderPreviewUtil, EffectInfo effect) {
        super(effect.getFilterConfig());
        setFilterId(effect.getFilterId());
        setTimelineRange(effect.getStartTime(), effect.getEndTime());
        // super(...) and setFilterId run before frame is created, so updateFromEffect only stores
        // values during construction.
        VisualM.EffectParams effectParams = buildVisualConfig();
        frame = AnimationEffectsMedia.create(getFilterId(), effectParams, recorderPreviewUtil);
        frame.setVisible(false);
        recorderPreviewUtil.addBeforeImageLayer(frame);
    }

    private VisualM.EffectParams buildVisualConfig() {
        return getFilterConfig() != null ? getFilterConfig().build() : new VisualM.EffectParams();
    }

    public Frame getFrame() {
        return frame;
    }

    @Override
    public EffectInfo getEffectInfo() {
        return this;
    }

    @Override
    public synchronized boolean isVisibility() {
        return visible;
    }
    @Override
    public EffectInfo setFilterConfig(VisualFilterConfig config) {
        super.setFilterConfig(config);
        updateFromEffect(this);
        return this;
    }

    @Override
    public void setFilterId(int filterId) {
        super.setFilterId(filterId);
        updateFromEffect(this);
    }

    @Override
    public EffectInfo setTimelineRange(float startTime, float endTime) {
        super.setTimelineRange(startTime, endTime);
        // Times are converted from seconds to whole milliseconds by truncation: 1.2345 s becomes
        // 1234.
        startMs = (int)(getStartTime() * 1000);
        endMs = (int)(getEndTime() * 1000);
        return this;
    }

    @Override
    public synchronized void setVisibility(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns to the initial state: time 0, unlocked and hidden.
     */
    public void reset() {
        currentMs = 0;
        locked = false;
        frame.setVisible(false);
    }

    public void updateTime(long ms) {
        // While locked, currentMs keeps its frozen value and ms is used only for the end check.
        if (!locked) currentMs = ms;
        // A range with both ends at 0 counts as always active.
        if (visible && (currentMs >= startMs && ms < endMs || startMs == endMs && startMs == 0)) {
            if (!frame.isValid()) {
                frame.setVisible(true);
                updateFromEffect(this);
            }
            // Progress is the fraction of the range elapsed: with startMs 1000, endMs 3000 and
            // currentMs 2000 it is 1000 / 2000 = 0.5. A zero-length range gets 0.
            long time = currentMs - startMs;
            long duration = endMs - startMs;
            if (duration > 0) {
                frame.setProgress((float)time / duration);
            } else {
                frame.setProgress(0);
            }
        } else if (frame.isValid()) frame.setVisible(false);
    }

    public void updateFromEffect(EffectInfo effect) {
        // Calls super.setFilterId because this class's override calls updateFromEffect again,
        // which would recurse endlessly.
        super.setFilterId(effect.getFilterId());
        setTimelineRange(effect.getStartTime(), effect.getEndTime());
        // The constructor's setters run this before the frame exists.
        if (frame != null && frame.getInternal() instanceof AnimationEffects)
            ((AnimationEffects)frame.getInternal()).applyFilterParams(getFilterId(), buildVisualConfig());
    }

    /**
     * With locked and update both true, currentMs is set to the manager's playback time before
     * updateTime, so the frozen frame shows that moment.
     */
    public void setLocked(boolean locked, boolean update) {
        this.locked = locked;
        if (locked && update) {
            updateTime(currentMs = RecorderManager.getInstance().getPlaybackTime());
        }
    }
}
