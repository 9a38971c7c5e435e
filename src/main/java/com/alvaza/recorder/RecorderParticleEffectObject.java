/*
 * Wraps one particle effect as a preview layer and drives its animation progress from the
 * recording timeline. The constructor builds a particle Frame, adds it to the preview at z-index
 * 0, and takes the timeline window from the effect. updateTime maps the current time into that
 * window as a progress value unless paused, and shows or hides the frame to match the visibility
 * flag.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.modal.Frame;

import java.io.IOException;

class RecorderParticleEffectObject implements RecorderParticleEffectCtrl {
    private ParticleEffect effect;
    private Frame frame;
    private String tag = "RecorderCore(ParticleEffectObjectEx)";
    private int startTime;
    private int endTime;
    private long currentTime;
    private boolean visible = true;
    private boolean paused;
    private Particle particle;

    public RecorderParticleEffectObject(RecorderPreviewUtil previewUtil, ParticleEffect effect, Particle particle) throws IOException {
        this.effect = effect;
        this.particle = particle;
        this.startTime = effect.getTimelineStart();
        this.endTime = effect.getTimelineEnd();
        this.frame = Frame.createParticle(effect, previewUtil);
        previewUtil.addLayer(this.frame, 0);
    }

    public Frame getFrame() {
        return frame;
    }

    @Override
    public ParticleEffect getParticleEffect() {
        return effect;
    }

    @Override
    public synchronized boolean isVisibility() {
        return visible;
    }

    public void recycleParticle() {
        this.particle.recycle();
    }

    @Override
    public synchronized void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public void reset() {
        this.currentTime = 0;
        this.paused = false;
        this.frame.setVisible(false);
    }

    /**
     * Pausing with force snaps the time to the manager's playback time and redraws once;
     * updateTime then keeps that time until the object is unpaused.
     */
    public void setPaused(boolean pause, boolean force) {
        this.paused = pause;
        if (pause && force) {
            RecorderManager recorderManager = RecorderManager.getInstance();
            this.currentTime = recorderManager.getPlaybackTime();
            updateTime(this.currentTime);
        }
    }

    /**
     * Progress is (time - start) / (end - start), e.g. time 1500 in the window 1000 to 3000 gives
     * 0.25. Times outside the window give values below 0 or above 1, and a window of zero or
     * negative length gives 0.
     */
    public void updateTime(long time) {
        if (!paused) {
            this.currentTime = time;
        }
        if (visible) {
            if (!frame.isValid()) {
                frame.setVisible(true);
            }
            long current = currentTime - startTime;
            long total = endTime - startTime;
            if (total > 0) {
                frame.setProgress((float) current / total);
            } else {
                frame.setProgress(0.f);
            }
        } else if (frame.isValid()) {
            frame.setVisible(false);
        }
    }
}
