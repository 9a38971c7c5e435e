package com.dalrivio.lite.ui.exoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/**
 * A template's preview video (its address), played on a loop by ExoPlayer on the view's picture; the listener
 * hears the first frame (the cover above it can go).
 */
public class ExtExoPlayerView extends FrameLayout {
    private final TextureView mTextureView;
    private ExoPlayer mPlayer;
    private String mUrl;
    private Listener mListener;

    public interface Listener {
        void onRenderedFirstFrame();
    }

    public ExtExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Plays the address from its start (a video without an address: none).
     */
    public void startPlayer() {
        releasePlayers();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mPlayer = new ExoPlayer.Builder(getContext()).build();
        mPlayer.setVideoTextureView(mTextureView);
        mPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                if (mListener != null) {
                    mListener.onRenderedFirstFrame();
                }
            }
        });
        mPlayer.setMediaItem(MediaItem.fromUri(mUrl));
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare();
    }

    /**
     * The player, while there is one (none: not started, or released).
     */
    public Player getPlayer() {
        return mPlayer;
    }

    public void onPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void onResume() {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    public void releasePlayers() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
