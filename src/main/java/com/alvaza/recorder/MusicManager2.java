/*
 * Plays background music tracks in step with the recorder timeline. Each Music is loaded into its
 * own MusicRecorderPlayer and is identified by reference. onTimeChanged moves each prepared
 * player: the first tick anchors it to a base pts, and later ticks derive a track position from
 * the elapsed time, seek when the player drifts by more than a second, and pause it outside its
 * timeline window. onStateChanged pauses the players, restarts them, or on a recording resume
 * re-anchors them and replays the current playback time. While paused, time ticks are ignored. The
 * methods that touch the player list are synchronized.
 */
package com.alvaza.recorder;

import com.alvaza.Music;
import com.alvaza.recorder.modal.RecordTimeListener;
import com.alvaza.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MusicManager2 implements RecordTimeListener {
    private final List<MusicRecorderPlayer> players;

    public MusicManager2() {
        players = new ArrayList<>();
    }

    public void setPreviewUtil(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
    }

    private RecorderPreviewUtil previewUtil;

    public synchronized boolean removeMusic(Music music) {
        for (int i = 0; i < players.size(); i++) {
            MusicRecorderPlayer item = players.get(i);
            // Matching is by reference, not equals, so only the same Music instance is found.
            if (item.getMusic() == music) {
                item.reset();
                item.release();
                players.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean addMusic(Music music) {
        for (MusicRecorderPlayer item : players) {
            if (item.getMusic() == music) {
                // Adding the same Music instance again loads nothing and still reports success.
                return true;
            }
        }
        MusicRecorderPlayer mp = new MusicRecorderPlayer();
        try {
            mp.load(music);
            players.add(mp);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A player that failed to load is released and never added to the list.
            mp.release();
        }
        return false;
    }

    public synchronized void resetState() {

        // Clearing every needSync makes the next tick that reaches each prepared player anchor it
        // again.
        currentPts = 0;
        paused = false;
        for (MusicRecorderPlayer player : players) {
            player.needSync = false;
        }
    }

    public synchronized boolean clearMusic() {
        boolean clear = false;
        if (players.size() > 0) {
            clear = true;

            for (MusicRecorderPlayer item : players) {
                item.reset();
                item.release();
            }
            players.clear();
        }
        return clear;
    }

    public synchronized void setRecorder(Recorder recorder) {
        for (MusicRecorderPlayer item : players) {
            // This covers only players already in the list, so music added after this call is not
            // given the handle by it. With audio disabled, each player gets null.
            item.setMixHandle(RecorderManager.getInstance().isAudioEnabled() ? recorder : null);
        }

    }

    @Override
    public synchronized void onTimeChanged(long pts) {

        // While paused, neither currentPts nor any player moves, and onStateChanged is what clears
        // the flag.
        if (paused) {
            return;
        }
        currentPts = pts;
        //播放音乐
        for (MusicRecorderPlayer player : players) {
            if (!player.isPrepared()) {
                continue;
            }
            // The first tick for a playing player only anchors it, with no seek. basePts becomes
            // this pts unless recording, in which case the stored basePts (0 after a recording
            // resume) is kept.
            if (!player.needSync) {
                player.needSync = true;
                player.setPending(true);
                player.basePts = RecorderManager.getInstance().isRecordStarted() ? player.basePts : pts;
                continue;
            }

            // Elapsed time since the anchor. For example, basePts 1000 and pts 6000 give 5000.
            // With a timeline start of 2000, that is 3000 ms into the track.
            long playPts = currentPts - player.basePts;
            // The timeline end is Integer.MAX_VALUE when unset, so with no end only the start
            // bound limits playback.
            int playMs = (int) playPts;
            if (playMs >= player.getTimelineStartMs() && playMs <= player.getTimelineEndMs()) {
                int ptsms = playMs - player.getTimelineStartMs();
                int duration = player.getDuration();
                // Wrapping the offset into the track length makes it loop. For example, with a
                // duration of 4000, an offset of 9000 becomes 1000.
                ptsms = ptsms % duration;// 只循环播放
                // Seeks only on a drift of more than one second, so small lags are left to normal
                // playback.
                if (player.isPrepared() && Math.abs(player.getCurrentPosition() - ptsms) > 1000) {
                    Log.d(TAG, "Player seek, current:" + player.getCurrentPosition() + ", update pts:" + ptsms);
                    player.seekTo(ptsms);
                    player.setPending(false);
                }
                if (!player.isNativePlaying()) {
                    player.start();
                }
            } else {
                // Outside the timeline window the track is paused rather than stopped, so it can
                // start again when the window is re-entered.
                if (player.isNativePlaying()) {
                    player.pause();
                }
            }
        }
    }

    private static final String TAG = "RecorderCore(Music)";
    /**
     * Last pts accepted while not paused. It is reset to 0 by resetState and on a recording
     * resume.
     */
    private long currentPts;
    private boolean paused;

    @Override
    public synchronized void onStateChanged(boolean pause, boolean recording) {
        paused = pause;

        if (pause) {

            for (MusicRecorderPlayer player : players) {
                if (player.isNativePlaying()) {
                    player.pause();
                }
            }
        } else {
            // A resume while recording drops every anchor and replays the current playback time at
            // once. Because isRecordStarted then keeps basePts at 0, positions are measured from
            // the start of the timeline.
            if (recording) {
                for (MusicRecorderPlayer player : players) {
                    player.needSync = false;
                    player.basePts = 0;
                    currentPts = 0;
                }
                onTimeChanged(RecorderManager.getInstance().getPlaybackTime());
            } else {
                // A resume without recording just restarts players that are not playing, with no
                // re-anchoring or seek.
                for (MusicRecorderPlayer player : players) {
                    if (!player.isNativePlaying()) {
                        player.start();
                    }
                }
            }
        }
    }

    public synchronized void onSpeedChanged(double speed) {
        for (MusicRecorderPlayer player : players) {
            // The playback rate is the inverse of the recording speed. For example, speed 2 gives
            // a rate of 0.5.
            player.setPlaySpeed(1 / speed);
        }
    }
}
