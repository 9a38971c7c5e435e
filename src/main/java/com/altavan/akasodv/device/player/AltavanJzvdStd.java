/*
 * Extends the JzvdStd player so each of five state callbacks first runs the base handling and then
 * calls one optional listener. With no listener set the player behaves exactly as the base class;
 * setting a new listener replaces the old one, and null stops the calls.
 */
package com.altavan.akasodv.device.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Player of a camera video in the detail viewer: a JzvdStd that reports its play states.
 */
public class AltavanJzvdStd extends JzvdStd {

    public interface OnPlaybackListener {
        void onPreparing();

        void startPlaying();

        void onComplete();

        void onError();

        void onPause();
    }

    private OnPlaybackListener mOnPlaybackListener;

    public AltavanJzvdStd(Context context) {
        super(context);
    }

    public AltavanJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlaybackListener(OnPlaybackListener listener) {
        mOnPlaybackListener = listener;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // The base method runs first, so the listener is called after the player has handled the
        // state.
        if (mOnPlaybackListener != null) mOnPlaybackListener.onPreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // startPlaying is the listener's name for the playing state; it is a notification and does
        // not start playback.
        if (mOnPlaybackListener != null) mOnPlaybackListener.startPlaying();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mOnPlaybackListener != null) mOnPlaybackListener.onComplete();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // Reports only that an error happened, passing on no codes, unlike the live player.
        if (mOnPlaybackListener != null) mOnPlaybackListener.onError();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mOnPlaybackListener != null) mOnPlaybackListener.onPause();
    }
}
