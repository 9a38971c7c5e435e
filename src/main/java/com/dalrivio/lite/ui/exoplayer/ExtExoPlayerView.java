package com.dalrivio.lite.ui.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * A template's preview video (its address), played on a loop over the platform's player once its picture is
 * there; the listener hears the first frame (the cover above it can go).
 */
public class ExtExoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView mTextureView;
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mUrl;
    private boolean mStart;
    private Listener mListener;

    public interface Listener {
        void onRenderedFirstFrame();
    }

    public ExtExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void startPlayer() {
        releasePlayers();
        mStart = true;
        if (mSurface != null) {
            prepare();
        }
    }

    private void prepare() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setSurface(mSurface);
        mPlayer.setLooping(true);
        mPlayer.setOnPreparedListener(MediaPlayer::start);
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mListener != null) {
                mListener.onRenderedFirstFrame();
            }
            return false;
        });
        try {
            mPlayer.setDataSource(mUrl);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void onResume() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void releasePlayers() {
        mStart = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mStart && mPlayer == null) {
            prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releasePlayers();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
