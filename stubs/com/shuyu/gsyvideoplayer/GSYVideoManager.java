// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu:gsyvideoplayer-java, not served): the one
// player that plays at a time (the last one started); pause, resume, stop and release go to it.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager sInstance = new GSYVideoManager();

    private GSYBaseVideoPlayer mPlayer;

    public static GSYVideoManager instance() {
        return sInstance;
    }

    /**
     * Called by a player that starts: the one before it stops.
     */
    public void setPlayer(GSYBaseVideoPlayer player) {
        if (mPlayer != null && mPlayer != player) {
            mPlayer.release();
        }
        mPlayer = player;
    }

    public GSYBaseVideoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * The list position of the playing player, -1 when none plays.
     */
    public int getPlayPosition() {
        return mPlayer == null ? -1 : mPlayer.getPlayPosition();
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.onVideoResume();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static void onPause() {
        if (sInstance.mPlayer != null) {
            sInstance.mPlayer.onVideoPause();
        }
    }

    public static void onResume() {
        sInstance.start();
    }

    /**
     * The stand-in opens no full-screen window, so there is none to leave.
     */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public static void releaseAllVideos() {
        sInstance.stop();
    }
}
