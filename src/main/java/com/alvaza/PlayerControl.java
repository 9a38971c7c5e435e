package com.alvaza;

import android.graphics.Bitmap;

/**
 * Playback of a built timeline (preview view or audio player); times in seconds.
 */
public interface PlayerControl {

    void build();

    void start();

    void start(float fromSecond);

    void pause();

    void stop();

    void reset();

    void cleanUp();

    void seekTo(float second);

    boolean isPlaying();

    float getDuration();

    float getCurrentPosition();

    void setOnPlaybackListener(PlayerListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    /**
     * What the player reports; override the events you need.
     */
    abstract class PlayerListener {
        public void onPlayerPrepared() {
        }

        public void onPlayerCompletion() {
        }

        /**
         * @param position seconds
         */
        public void onGetCurrentPosition(float position) {
        }

        /**
         * @return true when handled
         */
        public boolean onPlayerError(int what, int extra) {
            return false;
        }

        public boolean onPlayerError(int what, int extra, String message) {
            return onPlayerError(what, extra);
        }

        public void onFrame(Bitmap bitmap) {
        }
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra, Object obj);
    }

    interface OnSeekCompleteListener {
        /**
         * @param position seconds
         */
        void onSeekComplete(float position);
    }
}
