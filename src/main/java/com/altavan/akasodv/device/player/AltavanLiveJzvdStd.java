/*
 * Extends JzvdStd for the live preview, forwarding playing, completion and error callbacks to one
 * optional listener after the base handling runs. It adds helpers to show the loading spinner, ask
 * whether playback is in the playing state, and rotate the picture.
 */
package com.altavan.akasodv.device.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * Live view of the camera: a JzvdStd that tells the preview screen when the stream plays, ends
 * or fails, and turns its picture with the camera.
 */
public class AltavanLiveJzvdStd extends JzvdStd {

    public interface OnPlayerListener {
        void onPlaying();

        void onAutoCompletion();

        void onError(int what, int extra);
    }

    private OnPlayerListener mOnPlayerListener;

    public AltavanLiveJzvdStd(Context context) {
        super(context);
    }

    public AltavanLiveJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        mOnPlayerListener = listener;
    }

    public boolean isPlaying() {
        // True only in STATE_PLAYING, so preparing, paused or error states all report false.
        return state == STATE_PLAYING;
    }

    public void showLoading() {
        // Shows the base player's loading spinner without changing the player state.
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    public void setRotationPreview(int rotation) {
        // Stores the rotation on the player and turns the texture view now if it already exists;
        // with no texture view only the stored value changes.
        videoRotation = rotation;
        if (textureView != null) textureView.setRotation(rotation);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mOnPlayerListener != null) mOnPlayerListener.onPlaying();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mOnPlayerListener != null) mOnPlayerListener.onAutoCompletion();
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Passes the player's what and extra codes through unchanged.
        if (mOnPlayerListener != null) mOnPlayerListener.onError(what, extra);
    }
}
