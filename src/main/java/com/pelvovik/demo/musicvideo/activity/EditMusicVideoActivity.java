/*
 * Builds a music-video editing screen that plays a single background scene with a blended MV mask
 * effect and custom-drawn overlays over the length of a chosen song, and lets the user swap themes
 * and open editing panels. onCreate reads the SoundInfo extra, wires the views, the player
 * listeners and an EditDataHandler, then adds the music and calls reload. reload rebuilds the
 * scene list and hands off to loadVideo, which resets the VirtualVideo and fills it through
 * addDataSource before building it into the VirtualVideoView. Panels are fragments swapped inside
 * ll_menu_fragment, and the MODE field records which one is open. Export reuses addDataSource so
 * the exported video gets the same scenes, effect and drawing as the preview.
 */
package com.pelvovik.demo.musicvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.musicvideo.fragemnt.edit.BackgroundFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.FrameFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.LyricsAnimationFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.LyricsEditFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.ProgressFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.ThemeFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.TitleAnimationFragment;
import com.pelvovik.demo.musicvideo.handler.CustomHandler;
import com.pelvovik.demo.musicvideo.mode.ThemeInfo;
import com.pelvovik.demo.musicvideo.utils.FileUtils;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.ReboundHScrollView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CanvasObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:音乐
 */
public class EditMusicVideoActivity extends BaseActivity implements VideoHandlerListener {
    private DragBorderLineView mDBLView;
    private RelativeLayout rlTitle;
    private ImageView mIvBack;
    private ReboundHScrollView mRsMenuView;
    private RelativeLayout rlVideo;
    private VirtualVideoView mVirtualVideoView;
    private PreviewFrameLayout mPlayerContainer;
    private EditDragView mSubEditDragView;
    private FrameLayout mLinearContainer;
    private EditDragMediaView mDragPip;
    private EditDragMediaView mDragMedia;
    private LinearLayout mLlMenuFragment;
    private FragmentManager mManager;
    private BaseFragment mCurrentFragment;
    private ThemeFragment mThemeFragment;
    private FrameFragment mFrameFragment;
    private LyricsEditFragment mLyricsEditFragment;
    private LyricsAnimationFragment mLyricsAnimationFragment;
    private BackgroundFragment mBackgroundFragment;
    private TitleAnimationFragment mTitleAnimationFragment;
    private ProgressFragment mProgressFragment;//MODE_PROGRESS
    private TextView mBtnExport;//导出
    private TextView mBtnSurround;// 环绕
    private TextView mBtnMusic;//空音乐
    private ImageView mBtnPlay;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private ExtSeekBar2 mSbTime;
    /**
     * Intent extra key shared by onMusic, which writes the SoundInfo, and onCreate, which reads it
     * back.
     */
    private static final String MUSIC_RESULT = "music_result";
    /**
     * Panel modes stored in MODE; changeFragment sets the panel's value, hideFragment resets it to
     * MODE_PREVIEW, and onSure checks for MODE_PROGRESS.
     */
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_THEME = 1;
    public static final int MODE_LYRRICS_ANIMATION = 2;
    public static final int MODE_BACKGROUND = 3;
    public static final int MODE_ADD_LYRRICS = 4;
    public static final int MODE_TITLE_ANIMATION = 5;
    public static final int MODE_PROGRESS = 6;
    public static final int MODE_FRAME = 7;
    /**
     * Mode of the panel currently shown; MODE_PREVIEW while no panel is open.
     */
    private int MODE = MODE_PREVIEW;
    private VirtualVideo mVirtualVideo;
    private float mPreviewAsp = 0;
    /**
     * Scenes fed to the player by addDataSource; reload clears it and adds one background scene,
     * so it is empty until initMusic runs reload.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * Total length used to clamp seeks, scale the seek bar and set effect and media time ranges;
     * stays 10000 when the song reports no positive duration.
     */
    private int mDuration = 10000;
    private UIConfiguration mUIConfig = null;
    private SoundInfo mSoundInfo;
    private EditDataHandler mEditDataHandler;
    private String paths;
    private BaseVirtual.Size mNewSize;
    private CustomHandler mCustomHandler;
    /**
     * Source of the MV mask effect; initMusic sets it to a file under external storage and a theme
     * pick replaces it with the theme's video before reloading.
     */
    private String mMVEffectPath;

    /**
     * Starts this screen with the song as a Parcelable extra; the object must be a SoundInfo and
     * the context an Activity, or the casts throw ClassCastException.
     */
    public static void onMusic(Context context, Object object) {
        Intent intent = new Intent(context, EditMusicVideoActivity.class);
        intent.putExtra(MUSIC_RESULT, (SoundInfo)object);
        ((Activity) context).startActivity(intent);
    }
    /**
     * Setup order matters: views are bound before listeners are attached, the EditDataHandler
     * exists before initMusic adds music and reloads, and the custom handler gets the duration
     * last, after initMusic may have replaced the default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "EditMusicVideoActivity";
        setContentView(R.layout.activity_edit_music_video);
        mSoundInfo = getIntent().getParcelableExtra(MUSIC_RESULT);
        // Without a song there is nothing to edit, so the screen closes before any view or player
        // setup.
        if (mSoundInfo == null) {
            finish();
            return;
        }
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mCustomHandler = new CustomHandler(this);
        initView();
        initVideo();
        initHander();
        initMusic();
        mCustomHandler.setDuration(mDuration);
    }
    /**
     * Creates the EditDataHandler that addMusic and DataManager.loadPreview work with, and gives
     * it a listener that exposes this screen's player, video, container and current position.
     */
    private void initHander() {
        mEditDataHandler = new EditDataHandler(this, null, null);
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public List<Scene> getSceneList() {
                return null;
            }

            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public int getCurrentTime() {
                return getCurrentPosition();
            }

            @Override
            public FrameLayout getContainer() {
                return mLinearContainer;
            }

            @Override
            public void onRefresh(boolean seek) {

            }

            @Override
            public void onFreshCover() {

            }

            @Override
            public void onChange(boolean seek) {

            }

            @Override
            public void pipInvalidate() {

            }

            // A new aspect ratio from the handler only pauses playback here.
            @Override
            public void setAsp(float asp) {
                onVideoPause();
            }

            @Override
            public boolean isMenuShow() {
                return mLlMenuFragment.getVisibility() == View.GONE;
            }

            @Override
            public void setSceneList(ArrayList<Scene> list) {

            }

            @Override
            public void onSelectData(int index) {

            }

            @Override
            public void onUndoReduction(int index, boolean isUndo) {

            }

            @Override
            public void updateDate(TimeDataInfo currentDataInfo, int currentIndex) {

            }

            @Override
            public void onSeekTo(int time, boolean isSeek) {

            }
        });
    }
    /**
     * Prepares assets and music, then builds the first preview. The copy result is checked only to
     * show a loading-error toast; setup continues either way.
     */
    private void initMusic() {
        if (FileUtils.copy(this, "musicVideo", "1422") == null) {
            onToast(R.string.loading_error);
        }
        // Music duration overrides the 10000 default only when positive; for example, a 180-unit
        // duration becomes Utils.s2ms(180) in mDuration.
        if (mSoundInfo.getMusic().getDuration() > 0) {
            //将时间转为毫秒
            mDuration = Utils.s2ms(mSoundInfo.getMusic().getDuration());
        }
        mTotalTime.setText(getTime(mDuration));
        // Music is handed to the handler before reload, so the loadPreview call inside
        // addDataSource can include it.
        mEditDataHandler.addMusic(mSoundInfo, false);

        // The MV effect path must be set before reload, because addDataSource reads mMVEffectPath
        // during the rebuild.
        mMVEffectPath = new File(Environment.getExternalStorageDirectory(), "1422/color_video1422.mp4").getAbsolutePath();
        String bg = new File(Environment.getExternalStorageDirectory(), "1422/bg1422.jpg").getAbsolutePath();
        reload(bg);
    }
    /**
     * Connects player callbacks: preparation sizes the style helper, completion resets the play
     * icon, and position updates drive the time text and seek bar.
     */
    private void initVideo() {
        mPlayerContainer.setOnTouchListener((v, event) -> {
            switch (event.getPointerCount()) {
                case 1:
                    float x = event.getX();
                    float y = event.getY();

                default:
            }
            return false;
        });
        // An empty VirtualVideo is created here so loadVideo finds one; loadVideo also creates it
        // again if it is null.
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Posted to the container so the width and height are read on the UI thread after
                // layout, instead of possible zero values during preparation.
                mPlayerContainer.post(() -> {
                    int w = mLinearContainer.getWidth();
                    int h = mLinearContainer.getHeight();
                    CommonStyleUtils.init(w, h);
                });
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                return false;
            }

            @Override
            public void onPlayerCompletion() {
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            }

            @Override
            public void onGetCurrentPosition(float position) {
                // Player position is converted with Utils.s2ms into the same unit as mDuration
                // before the UI is updated.
                int time = Utils.s2ms(position);
                //进度信息
                onProgress(time);
            }
        });

        mVirtualVideoView.setOnInfoListener((what, extra, obj) -> false);

        mVirtualVideoView.setOnSeekCompleteListener(position -> {

        });
    }
    /**
     * Shows clamped time text and scales the seek bar: with mDuration 10000, time 2500 and max
     * 100, progress is (int)(2500/10000*100) = 25.
     */
    private void onProgress(int time) {
        final String txt = getTime(Math.max(0, Math.min(time, mDuration)));
        mCurrentTime.setText(txt);
        mSbTime.setProgress((int) (1f * time / mDuration * mSbTime.getMax()));
    }
    /**
     * Clamps to 0..mDuration before seeking, so 12000 becomes 10000 and -5 becomes 0 when
     * mDuration is 10000, then converts with Utils.ms2s for the player.
     */
    private void seekTo(int time) {
        time = Math.max(0, Math.min(time, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(time));
        }

    }
    /**
     * Binds every view field, then lays out the menu row and attaches click handlers, both of
     * which need the bound views.
     */
    private void initView() {
        rlTitle = $(R.id.rlTitle);
        mIvBack = $(R.id.ivBack);
        mBtnExport = $(R.id.tvExport);
        mBtnSurround = $(R.id.tvSurround);
        mBtnMusic = $(R.id.tvMusic);
        mBtnPlay = $(R.id.btn_play);
        mCurrentTime = $(R.id.tv_current_time);
        mTotalTime = $(R.id.tv_total_time);
        mSbTime = $(R.id.sb_time);
        mSbTime.setHidePrompt();
        mBtnPlay = $(R.id.btn_play);
        mRsMenuView = $(R.id.rsMenu);
        rlVideo = $(R.id.rl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        mPlayerContainer = $(R.id.pfl_video);
        mSubEditDragView = $(R.id.drag_sticker);
        mLinearContainer = $(R.id.linear_container);
        mDragPip = $(R.id.drag_pip);
        mDragMedia = $(R.id.drag_media);
        mDBLView = $(R.id.dbl_view);
        mLlMenuFragment = $(R.id.ll_menu_fragment);
        mManager = getSupportFragmentManager();
        menuEdit();
        onClick();
    }
    /**
     * Spreads the seven menu items across the screen width: the first gets a fixed 16dp left
     * margin and the rest get margin v from Utils.increaseDistance. The gap candidate is
     * (screenWidth - 6*itemWidth)/7, for example (1080 - 6*120)/7 = 51 px, with a floor of 4dp.
     */
    private void menuEdit() {
        final int margin = CoreUtils.dip2px(this, 16);
        final int widthPixels = CoreUtils.getMetrics().widthPixels;
        // Measuring with unspecified specs gives the item's natural width before layout has run,
        // and all items are assumed to share that width.
        $(R.id.em_theme_and_map).measure(0, 0);
        final int width = $(R.id.em_theme_and_map).getMeasuredWidth();
        int i = (widthPixels - (width * 6)) / 7;
        final int space = Math.max(CoreUtils.dip2px(this, 4), i);
        final int v = Utils.increaseDistance(6, width, 0, space);
        LinearLayout.LayoutParams h1 = (LinearLayout.LayoutParams) $(R.id.em_theme_and_map).getLayoutParams();
        h1.setMargins(margin, 0, 0, 0);
        $(R.id.em_theme_and_map).setLayoutParams(h1);
        LinearLayout.LayoutParams h2 = (LinearLayout.LayoutParams) $(R.id.em_lyrics_animation).getLayoutParams();
        h2.setMargins(v, 0, 0, 0);
        $(R.id.em_lyrics_animation).setLayoutParams(h2);
        LinearLayout.LayoutParams h3 = (LinearLayout.LayoutParams) $(R.id.rb_ediem_select_backgroundt).getLayoutParams();
        h3.setMargins(v, 0, 0, 0);
        $(R.id.rb_ediem_select_backgroundt).setLayoutParams(h3);
        LinearLayout.LayoutParams h4 = (LinearLayout.LayoutParams) $(R.id.em_add_lyrics).getLayoutParams();
        h4.setMargins(v, 0, 0, 0);
        $(R.id.em_add_lyrics).setLayoutParams(h4);
        LinearLayout.LayoutParams h5 = (LinearLayout.LayoutParams) $(R.id.em_title_animation).getLayoutParams();
        h5.setMargins(v, 0, 0, 0);
        $(R.id.em_title_animation).setLayoutParams(h5);
        LinearLayout.LayoutParams h6 = (LinearLayout.LayoutParams) $(R.id.em_progress_bar).getLayoutParams();
        h6.setMargins(v, 0, 0, 0);
        $(R.id.em_progress_bar).setLayoutParams(h6);
        LinearLayout.LayoutParams h7 = (LinearLayout.LayoutParams) $(R.id.em_colorful_border).getLayoutParams();
        h7.setMargins(v, 0, 0, 0);
        $(R.id.em_colorful_border).setLayoutParams(h7);
    }
    /**
     * Wires playback, seeking, back and export; the surround and music buttons get empty handlers.
     */
    private void onClick() {
        mBtnPlay.setOnClickListener(v -> {
            // Toggles playback and sets the icon to the opposite action, pause while playing and
            // play while paused.
            if (mVirtualVideoView.isPlaying()) {
                mVirtualVideoView.pause();
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            } else {
                mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
                mVirtualVideoView.start();
            }
        });
        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the setProgress calls from onProgress report
                // fromUser false, so they do not feed back into another seek.
                if (fromUser) {
                    // Reverses the onProgress scaling: progress 25 of max 100 with mDuration 10000
                    // gives time 2500.
                    int time = (int) (1f * progress / mSbTime.getMax() * mDuration);
                    seekTo(time);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses when a drag starts so position callbacks do not move the bar while the
                // user holds it.
                mVirtualVideoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mIvBack.setOnClickListener(v -> {
            finish();
        });
        // 导出（SDK 的授权不通过时提示导出失败），成功后以导出的路径结束
        mBtnExport.setOnClickListener(v -> {
            // Pausing first stops preview playback, and the callback fills the export VirtualVideo
            // through addDataSource with the same content as the preview.
            onVideoPause();
            new ExportHandler(this, video -> addDataSource(video, false))
                    .onExport(SdkEntry.getSdkService().getExportConfig().isWatermark(), new VideoConfig(), false, 0);
        });
        mBtnSurround.setOnClickListener(v -> {

        });
        mBtnMusic.setOnClickListener(v -> {

        });
    }
    /**
     * Opens the editing panel that matches the clicked menu item's id; other ids are ignored.
     */
    public void onClickMenu(View v) {
        int id = v.getId();
        if (id == R.id.em_theme_and_map) {
            onTheme();
        } else if (id == R.id.em_lyrics_animation) {
            onLyricsAnimation();
        } else if (id == R.id.rb_ediem_select_backgroundt) {
            onBackgroundt();
        } else if (id == R.id.em_add_lyrics) {
            onAddLyrics();
        } else if (id == R.id.em_title_animation) {
            onTitleAnimation();
        } else if (id == R.id.em_progress_bar) {
            onProgressBar();
        } else if (id == R.id.em_colorful_border) {
            onColorfulBorder();
        }
    }
    /**
     * 主题和贴合
     */
    private void onTheme() {
        // The theme fragment and its listener are created once and reused on later opens.
        if (mThemeFragment == null) {
            mThemeFragment = ThemeFragment.newInstance();
            mThemeFragment.setOnClickListener(new ThemeFragment.OnClickListener() {
                @Override
                public void onRecord(Object object1, Object object2) {

                }

                @Override
                public void onVacuity(int mPosition, Object object) {

                }

                @Override
                public void onThemeItem(int mPosition, Object object) {
                    ThemeInfo info = (ThemeInfo) object;
                    String bgPaths = info.getmBg().replace("file:///android_asset/", "asset://");
                    Log.e(TAG, "====>mMVEffectPath: ===》" + mMVEffectPath);
                    // Updates the effect source before reload so the rebuilt preview uses the
                    // theme's MV video along with its background.
                    mMVEffectPath = info.getmVideo().replace("file:///android_asset/", "asset://");
                    reload(bgPaths);
                }
            });
        }
        changeFragment(mThemeFragment, true, MODE_THEME);
    }

    /**
     * 歌词动画
     */

    private void onLyricsAnimation() {
        if (mLyricsAnimationFragment == null) {
            mLyricsAnimationFragment = LyricsAnimationFragment.newInstance();
        }
        changeFragment(mLyricsAnimationFragment, true, MODE_LYRRICS_ANIMATION);
    }

    /**
     * 背景
     */
    private void onBackgroundt() {
        if (mBackgroundFragment == null) {
            mBackgroundFragment = BackgroundFragment.newInstance(mUIConfig.backgroundUrl);
        }

        changeFragment(mBackgroundFragment, true, MODE_BACKGROUND);
    }

    /**
     * 添加歌词
     */
    private void onAddLyrics() {
        if (mLyricsEditFragment == null) {
            mLyricsEditFragment = LyricsEditFragment.newInstance();
        }

        changeFragment(mLyricsEditFragment, true, MODE_ADD_LYRRICS);
    }

    /**
     * 标题动画
     */
    private void onTitleAnimation() {
        if (mTitleAnimationFragment == null) {
            mTitleAnimationFragment = TitleAnimationFragment.newInstance();
        }

        changeFragment(mTitleAnimationFragment, true, MODE_TITLE_ANIMATION);
    }

    /**
     * 进度条
     */
    private void onProgressBar() {
        // The fragment is cached, but its listener is set again on every open, replacing the
        // previous one.
        if (mProgressFragment == null) {
            mProgressFragment = ProgressFragment.newInstance();
        }
        mProgressFragment.setOnClickListener(new ProgressFragment.OnClickListener() {
            @Override
            public void onTime(boolean isJust, boolean isCountdown) {
                // Passes the two timer flags to the custom handler, whose onDraw renders the
                // overlay through the CustomDrawObject that addDataSource adds.
                mCustomHandler.setIsTime(isJust, isCountdown);
                Log.e(TAG, "isJust:===> " + isJust + "=isCountdown===>" + isCountdown);
            }
        });
        changeFragment(mProgressFragment, true, MODE_PROGRESS);
    }
    /**
     * 彩色描边
     */
    private void onColorfulBorder() {
        if (mFrameFragment == null) {
            mFrameFragment = FrameFragment.newInstance();
        }

        changeFragment(mFrameFragment, true, MODE_FRAME);
    }

    /**
     * Hides the previous panel, then shows the requested one, or adds it to ll_menu_fragment if it
     * is not attached, makes the container visible and records the mode. The slide-in animation
     * plays only when the boolean argument is true; a null fragment changes nothing.
     */
    private void changeFragment(BaseFragment fragment, boolean isAdded, int mode) {
        if (fragment == null) {
            return;
        }

        if (mCurrentFragment != null) {
            mManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        if (fragment.isAdded()) {
            mManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            // After hideFragment removes a cached fragment it is no longer added, so this branch
            // attaches it again on the next open.
            mManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            mManager.beginTransaction().add(R.id.ll_menu_fragment, fragment).show(fragment).commitAllowingStateLoss();
        }
        mLlMenuFragment.setVisibility(View.VISIBLE);
        if (isAdded) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.slide_in_from_bottom);
            mLlMenuFragment.startAnimation(animation);
        }

        // 记录最后一次fragment
        MODE = mode;
        mCurrentFragment = fragment;
    }

    /**
     * 滑出菜单后移除当前fragment
     */
    private void hideMenuFragment() {
        // Returns early when the panel is already hidden, so no slide-out plays and the mode is
        // not reset again.
        if (mLlMenuFragment.getVisibility() == View.GONE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_bottom);
        mLlMenuFragment.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment is removed only after the slide-out ends, so the panel stays on
                // screen while it animates away.
                hideFragment();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Removes the current fragment rather than hiding it, returns to MODE_PREVIEW, clears the
     * current reference and collapses the container.
     */
    public void hideFragment() {
        if (mCurrentFragment != null) {
            mManager.beginTransaction().remove(mCurrentFragment).commitAllowingStateLoss();
        }
        MODE = MODE_PREVIEW;
        mCurrentFragment = null;
        mLlMenuFragment.setVisibility(View.GONE);
    }

    @Override
    public void setAsp(float asp) {

    }

    @Override
    public boolean onClickVideo(final float x, final float y) {
        return true;

    }
    @Override
    public void onVideoPause() {
        mVirtualVideoView.pause();
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onSelectData(int index) {

    }

    @Override
    public void onTransition(ArrayList<Transition> list) {

    }

    @Override
    public void onPreview(int styleId, int progress, int index) {

    }

    @Override
    public boolean onFreeze(EffectInfo fx, String filter, boolean timer) {
        return false;
    }

    @Override
    public void onEffect(ExtEffectInfo effectInfo, String filter, final int progress) {

    }

    @Override
    public void onPickupColor(final boolean isGradient) {

    }

    @Override
    public void onEditSelectData(final int position) {

    }

    /**
     * Forwards the flag to loadVideo: true refreshes preview data and music only, false rebuilds
     * the whole video.
     */
    @Override
    public void onRefresh(boolean isCoverStatus) {

        loadVideo(isCoverStatus);
    }

    /**
     * Prefers the handler's aspect ratio and falls back to mPreviewAsp when the handler reports 0.
     */
    private void fixPlayerAspRatio() {

        final float asp = mEditDataHandler.getAsp();

        if (asp != 0) {
            mVirtualVideoView.setPreviewAspectRatio(asp);
        } else {
            mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        }
    }

    /**
     * Fills the given VirtualVideo: each scene, then the handler's preview data, then extra media,
     * then a mask MV effect and a custom drawing layer, both spanning 0 to mDuration. The preview
     * and export both use it, so they get the same content.
     */
    private void addDataSource(VirtualVideo virtualVideo, final boolean isAsp) {
        for (Scene scene : mSceneList) {
            virtualVideo.addScene(scene);
            scene.getDuration();
        }
        DataManager.loadPreview(virtualVideo, mEditDataHandler, 0, isAsp);
        //addMV
        AnalyzerManager.getInstance().extraMedia(mSceneList, isAsp);
        BlendEffectObject effectObject = new BlendEffectObject(mMVEffectPath, BlendEffectObject.EffectObjectType.MASK);
        effectObject.setTimelineRange(0, Utils.ms2s(mDuration));
        virtualVideo.addMVEffect(effectObject);
        // Each frame's drawing is passed to mCustomHandler with the canvas and the frame's float
        // value, so the handler's timer flags and duration control the overlay.
        CustomDrawObject customDrawObject = new CustomDrawObject(Utils.ms2s(mDuration)) {
            @Override
            public CustomDrawObject copy() {
                return null;
            }

            @Override
            public void draw(CanvasObject canvasObject, float v) {
                mCustomHandler.onDraw(canvasObject, v);
            }
        };
        virtualVideo.addCustomDraw(customDrawObject);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Releases the player view and the VirtualVideo and nulls the fields, so nothing uses them
     * after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        mManager = null;
    }
    @Override
    public void onSpeed(boolean fast, int[] array) {

    }

    @Override
    public void onSure(boolean selected) {
        // Confirming the progress panel resets the VirtualVideo before the panel slides out.
        if (MODE == MODE_PROGRESS) {
            mVirtualVideo.reset();
        }
        hideMenuFragment();
    }

    @Override
    public void onOriginalMixFactor() {

    }

    @Override
    public void updateName(int position, String name) {

    }

    @Override
    public void changeTheme() {
    }

    /**
     * Seeks requested through the listener interface go through the same clamping as the seek bar.
     */
    @Override
    public void onSeekTo(int value, boolean isSeek) {
        seekTo(value);
    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {

    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {

    }

    @Override
    public void enabledHsvTime(boolean enabled) {

    }

    /**
     * With the flag true, it pauses, reloads preview data with mode value 2 and updates the music
     * on the existing build. With false, it resets the view and the video, sets a black background
     * and the aspect ratio, refills the sources and builds again.
     */
    public void loadVideo(final boolean isAsp) {
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        }
        if (isAsp) {
            onVideoPause();
            DataManager.loadPreview(mVirtualVideo, mEditDataHandler, 2, false);
            mVirtualVideo.updateMusic(mVirtualVideoView);
        } else {
            mVirtualVideoView.reset();
            mVirtualVideo.reset();
            mVirtualVideoView.setBackgroundColor(Color.BLACK);
            fixPlayerAspRatio();
            addDataSource(mVirtualVideo, false);
            try {

                // A build failure with InvalidStateException is only logged, which leaves the
                // player empty until the next reload.
                mVirtualVideo.build(mVirtualVideoView);

            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void freshDataGroup() {

    }

    @Override
    public Scene getCurrentScene() {
        // Returns the single background scene, which requires reload to have run; before that the
        // list is empty and get(0) throws.
        return mSceneList.get(0);
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return mEditDataHandler.getCollageList();
    }

    @Override
    public int getTransitionIndex() {
        return 0;
    }

    @Override
    public int[] getIndexTime() {
        return new int[0];
    }

    @Override
    public int getSceneNum() {
        return 0;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public int getCurrentPosition() {
        // Reports the player position converted with Utils.s2ms, in the same unit as getDuration.
        return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public FrameLayout getContainer() {
        return mLinearContainer;
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    /**
     * Replaces all scenes with one scene holding the background media over 0 to mDuration, then
     * rebuilds. If the media cannot be created, the scene is still added without media.
     */
    private void reload(String bgPathurl) {
        mSceneList.clear();
        Log.e(TAG, "path===>: " + bgPathurl + "<><><>mMVEffectPath<><><" + mMVEffectPath);
        MediaObject aBgMedia;
        Scene scene = VirtualVideo.createScene();
        try {
            aBgMedia = new MediaObject(this, bgPathurl);
            aBgMedia.setTimelineRange(0, Utils.ms2s(mDuration));
            scene.addMedia(aBgMedia);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mSceneList.add(scene);
        // The rebuild also reads the current mMVEffectPath, so callers that change the effect must
        // set it before calling here.
        loadVideo(false);
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mEditDataHandler;
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView.isPlaying();
    }

    @Override
    public boolean isCanAdd(final int position) {
        return false;
    }

    @Override
    public void addMedia(String filePath) {
    }

    @Override
    public VirtualVideo getEditorVideo() {

        return mVirtualVideo;
    }

    @Override
    public boolean isNoPreview() {
        return false;
    }

    @Override
    public ImageView getGraffitiView() {
        return null;
    }
}
