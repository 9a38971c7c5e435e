/*
 * Plays a media file into a preview layer and keeps its playback aligned with the recorder
 * timeline. The constructor adds the Frame layer to the preview hidden and, if a path is given,
 * starts a non-repeating RecordMediaPlayer that renders into it. updateTime is called on each
 * timeline tick. It shows the layer, maps the timeline position into the clip through basePts and
 * the start/end window, seeks when the player has drifted, and pauses or restarts the player.
 * setPaused, reset, setSpeed and release drive the same player; a null path leaves a layer with no
 * player.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.modal.Frame;

import java.io.IOException;

class MediaRecordSource implements RecorderResource {
    private final Frame controller;
    private final String tag;
    private RecordMediaPlayer player;
    private boolean visible = true;
    /**
     * Set by setDuration; an infinite value switches updateTime to flexible-time progress mapping.
     */
    private float scale;
    private AEFragmentInfo.FlexibleTimeParam timeParam;
    private final RecorderPreviewUtil previewUtil;
    /**
     * Last timeline time, in milliseconds, passed to updateTime.
     */
    private long position;
    private long startTime;
    /**
     * End of the window in milliseconds; Long.MAX_VALUE when the given end was zero or negative.
     */
    private long endTime;
    /**
     * Set by setPaused; while true, timeline ticks through updateTime(long) are ignored.
     */
    private boolean paused;

    /**
     * If setDataSource throws, the player and layer are torn down and the IOException is rethrown,
     * so no half-built source stays in the preview. The player is muted when recordBgmEnable is
     * false.
     */
    public MediaRecordSource(String tag, RecorderPreviewUtil previewUtil, String path, Frame layer, int zIndex, boolean recordBgmEnable) throws IOException {
        this.previewUtil = previewUtil;
        this.tag = tag;
        this.controller = layer;
        controller.setVisible(false);
        previewUtil.addLayer(controller, zIndex);
        if (path != null) {
            player = new RecordMediaPlayer(previewUtil);
            try {
                player.setDataSource(path);
            } catch (IOException e) {
                player.release();
                player = null;
                controller.removeFromPreview();
                throw e;
            }
            player.setMuted(!recordBgmEnable);
            player.setFrameSource(controller);
            player.setAutoRepeat(false);
            player.start();
        }
    }

    private float getScale() {
        return scale;
    }

    public MediaRecordSource setDuration(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public boolean isVisibility() {
        return visible;
    }

    /**
     * Hides the layer and restarts a player that has a pending pause.
     */
    public void resume() {
        controller.setVisible(false);
        if (player != null && player.isPendingPause()) {
            player.start();
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        this.visible = visible;
        if (!visible) {
            this.controller.setVisible(false);
        }
    }

    @Override
    public void reset() {
        this.controller.setVisible(false);
        this.position = 0;
        this.paused = false;
        if (player != null) {
            player.seekTo(0);
            player.pause();
        }
    }

    public MediaRecordSource setFlexibleParam(AEFragmentInfo.FlexibleTimeParam param) {
        this.timeParam = param;
        return this;
    }

    /**
     * Converts seconds to milliseconds through an int cast, e.g. 1.5 and 4.0 give 1500 and 4000;
     * an end of 0 means the window has no end.
     */
    public void setTimeRange(float startTime, float endTime) {
        this.startTime = (int) (startTime * 1000);
        this.endTime = (int) (endTime * 1000);
        if (this.endTime <= 0) {
            this.endTime = Long.MAX_VALUE;
        }
    }

    @Override
    public void updateTime(long time) {
        updateTime(time, true);
    }

    /**
     * force is true for timeline ticks and false for the internal resync from setPaused; only
     * forced calls are skipped while paused.
     */
    private void updateTime(long time, boolean force) {
        if (paused && force) {
            return;
        }
        this.position = time;
        if (visible) {
            if (!controller.isValid()) {
                controller.setVisible(true);
                // When the layer first becomes valid, a seek is marked pending. When not
                // recording, basePts is set to this time, so elapsed time counts from when the
                // layer appeared.
                if (player != null && player.isPrepared()) {
                    player.setPending(true);
                    if (!RecorderManager.getInstance().isRecordStarted()) {
                        player.basePts = time;
                    }
                }
            }
            if (player != null && player.isPrepared()) {
                // Clip time is measured from basePts. Inside the window, the position wraps by the
                // clip duration, e.g. elapsed 7500 with startTime 1000 and duration 3000 gives
                // (6500 % 3000) = 500.
                long elapsed = (int) (position - player.basePts);
                if (elapsed >= startTime && elapsed <= endTime) {
                    long pts = ((elapsed - startTime) % player.getDuration());
                    if (player.isPending()) {
                        // A pending seek always happens on forced calls; on other calls it happens
                        // only if the player has drifted 200 ms or more.
                        if (force || Math.abs(player.getCurrentPosition() - pts) >= 200) {
                            Logger2.debug(tag, "Player seek, current:" + player.getCurrentPosition() + ", update pts:" + pts + ",speed:" + player.getPlaySpeed() + ",duration:" + player.getDuration());
                            player.seekTo((int)pts);
                        }
                        player.setPending(false);
                    }
                    // Forced ticks pause the player unless a pause is already pending. When not
                    // recording this happens every time; while recording it happens only once
                    // preview time passes the clip duration plus 200 ms.
                    if (force && !player.isPendingPause()) {
                        if (RecorderCore.isRecording()) {
                            if (previewUtil != null && previewUtil.getCurrentTime() > player.getDuration() + 200) {
                                player.pause();
                            }
                        } else {
                            player.pause();
                        }
                    }
                } else if (player.isPendingPause()) {
                    player.start();
                }
            }
            // Flexible timing: the progress from AeFragTimeLineInfo, times the clip duration,
            // gives the target offset, which is seeked to when the player is more than 500 ms away
            // from it.
            if (null != timeParam && Float.isInfinite(getScale())) {
                float value = AeFragTimeLineInfo.computeProgress(timeParam, player.getDuration() / 1000f, getScale(), (position - startTime) / 1000f);
                int offset = (int) (value * player.getDuration());
                if (Math.abs(offset - player.getCurrentPosition()) > 500) {
                    player.seekTo(offset);
                }
            }
        } else if (controller.isValid()) {
            resume();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        controller.removeFromPreview();
        controller.detach();
    }

    /**
     * With force, basePts is reset to 0 and the time update is run again, unforced, at the
     * manager's playback time, so the pending seek targets that absolute time. The player is then
     * started when pause is true and paused when pause is false.
     */
    @Override
    public void setPaused(boolean pause, boolean force) {
        this.paused = pause;
        if (player != null && player.isPrepared()) {
            if (force) {
                player.basePts = 0;
                player.setPending(true);
                this.updateTime(RecorderManager.getInstance().getPlaybackTime(), false);
            }
            if (pause) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    @Override
    public void setSpeed(double speed) {
        if(player!=null){
            // The player speed is set to the reciprocal, e.g. a speed of 2 gives 0.5.
            player.setPlaySpeed(1.d / speed);
        }
    }
}
