/*
 * Video player view built on StandardGSYVideoPlayer that switches the library to the system player
 * core, shows a Glide-loaded cover until the surface has frames, and offers customDetail as a
 * looping, control-free preset. setViewShowState ignores requests to hide the cover layout, so
 * only the surface callbacks hide it. The cover URL and full-animation flag are carried into the
 * fullscreen and small-window copies the base class creates.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 视频播放器
 */

public class GSYPlayerView extends StandardGSYVideoPlayer {

    private ImageView mCoverImage;//设置封面
    private String mCoverOriginUrl;

    private RelativeLayout mRlControl;

    static {
        //切换为系统内核播放模式
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }

    public GSYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYPlayerView(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_player_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        mRlControl = (RelativeLayout) findViewById(R.id.rl_control);

        // The cover layout is shown when the state is unset (-1), normal or error.
        if (mThumbImageViewLayout != null && (mCurrentState == -1
                || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    public void loadCoverImage(String url) {
        // The URL is kept so startWindowFullscreen can load the same cover into its copy.
        mCoverOriginUrl = url;
        Glide.with(mContext).load(mCoverOriginUrl).into(mCoverImage);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With render type 0 the cover stays visible here and is hidden only in onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != 0) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }


    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }


    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        GSYPlayerView gsyPlayerView = (GSYPlayerView) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window copy hides its start button and drops the reference to it.
        gsyPlayerView.mStartButton.setVisibility(GONE);
        gsyPlayerView.mStartButton = null;
        return gsyPlayerView;
    }

    /**
     * Must run after init, since mRlControl is looked up there; it hides title, back, fullscreen
     * and the control bar, turns off touch gestures and size-based auto fullscreen, keeps playback
     * on audio-focus loss, and loops with controls dismissed after 1000ms.
     */
    public void customDetail() {
        setViewShowState(mTitleTextView, GONE);
        setViewShowState(mBackButton, GONE);
        setViewShowState(mFullscreenButton, GONE);
        mRlControl.setVisibility(View.GONE);

        mAutoFullWithSize = false;
        mReleaseWhenLossAudio = false;
        setThumbPlay(true);
        setIsTouchWiget(false);
        setDismissControlTime(1000);
        setLooping(true);
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // Hiding the cover layout through this path is ignored, so base-class UI state changes
        // never remove it.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mStartButton, GONE);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYPlayerView gsyPlayerView = (GSYPlayerView) super.startWindowFullscreen(context, actionBar, statusBar);
        if (!TextUtils.isEmpty(mCoverOriginUrl)) {
            gsyPlayerView.loadCoverImage(mCoverOriginUrl);
        }
        return gsyPlayerView;
    }

    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both casts assume every clone is a GSYPlayerView; the full-animation flag is copied on
        // top of the base parameters.
        GSYPlayerView sf = (GSYPlayerView) from;
        GSYPlayerView st = (GSYPlayerView) to;
        st.mShowFullAnimation = sf.mShowFullAnimation;
    }
}
