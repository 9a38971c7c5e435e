/*
 * Lets the user preview one scene and export a transcoded copy of its first media clip, choosing
 * an output format, a trim range and a quality value. onCreate checks the SDK, reads the scene
 * from the intent, wires the three tab panels and builds the preview player. The player's prepared
 * callback then sizes the play seek bar and the range bar in integer milliseconds. Playback, the
 * play seek bar, the range bar thumbs and the time labels are kept in step through onSeekTo,
 * pauseVideo and playVideo. Thumbnails for the range bar are built only the first time the trim
 * tab opens, through a handler message. On export, the selected range, format and quality are read
 * back, a cover bitmap is rendered on a background thread, and ExportHandler receives them all.
 */
package com.dalrivio.lite.demo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.demo.adapter.FormatAdapter;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.pelvovik.listener.CoverCallback;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/**
 * Extends LiteBaseActivity, which supplies $(), TAG, onToast, the watermark helpers and the export
 * entry points overridden below.
 */
public class VideoTranscodActivity extends LiteBaseActivity {

    private PreviewFrameLayout mPflVideoPreview;
    private TextView mTvVideoCurrentPos, mTvVideoDuration;
    private SeekBar mSbPlayControl;
    private ImageView mIvVideoPlayState;
    private TextView mTvFrontTime, mTvBehindTime, mTvRemainDuration;
    private VideoThumbNailAlterView mThumbNailView;
    private InterceptToolTrimRangeSeekbarPlus mRangeSeekBar;
    private RecyclerView mFormat;

    /**
     * Display labels for the six output formats, in adapter order; at export the label at the
     * adapter's checked index is sent.
     */
    private final ArrayList<String> mFormatList = new ArrayList<>();
    private FormatAdapter mFormatAdapter;
    /**
     * Format code handed to the export alongside the checked label; it is set by the item click
     * mapping in initFormat.
     */
    private int mFormatPosition = 0;

    /**
     * Lower bound in milliseconds for the remaining-duration label, so a 500 ms range still reads
     * as 1000 ms.
     */
    private final int MIN_THUMB_DURATION = 1000;
    /**
     * True until the trim tab is first opened, so the range bar sizing and the thumbnails are set
     * up only once.
     */
    private boolean bNeedLoadCover = true;
    /**
     * Quality value given to VideoConfig.setAspectRatio at export; 1080 by default, set to 480,
     * 720 or 1080 by the quality buttons.
     */
    private int imgResotion = 1080;

    private VirtualVideoView mPlayer;
    /**
     * Preview project; it is emptied and refilled with mScene by build and released in onDestroy.
     */
    private VirtualVideo mVirtualVideo;

    private Scene mScene;
    /**
     * Set true when the right trim handle is released and false when the current-time thumb is
     * released.
     */
    private boolean mRightHandleChanged;
    private RadioButton rbTranscodFormat, rbTranscodTrim,rbTranscodQuality;
    private LinearLayout llTrim,llQuality;
    private TextView tvLow,tvIn,tvHigh;

    /**
     * Shared by the play-state icon and the preview frame, so tapping either one toggles playback.
     */
    private View.OnClickListener mPlayStateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPlayer.isPlaying())
                pauseVideo();
            else
                playVideo();
        }
    };
    private ImageView mPlay;
    private SeekBar.OnSeekBarChangeListener mOnSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        // Remembers whether playback was running when the drag began, so playback resumes only in
        // that case.
        private boolean IsPlayingOnSeek;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; the setProgress calls made from the playback callback would
            // otherwise seek the player back to its own position.
            if (fromUser) {
                onSeekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mPlayer.isPlaying()) {
                pauseVideo();
                IsPlayingOnSeek = true;
            } else
                IsPlayingOnSeek = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (IsPlayingOnSeek)
                playVideo();
        }
    };
    private final int WHAT_PLAYER_PREPARED = 106;
    /**
     * Created on the main thread during activity construction, so its messages run there;
     * WHAT_PLAYER_PREPARED builds the range bar thumbnails.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PLAYER_PREPARED: {
                    prepareThumb();
                }
                break;

            }
        }

        ;
    };

    private RangSeekBarBase.OnRangeSeekBarChangeListener mRangeSeekBarChangeListener = new RangSeekBarBase.OnRangeSeekBarChangeListener() {

        // Thumb index from the last beginTouch: 1 and 2 move the trim start and end, 3 moves the
        // current-time thumb, and 0 means none.
        private int m_nCurrentThumbPressed;

        @Override
        public boolean beginTouch(int currentThumbPressed) {

            m_nCurrentThumbPressed = currentThumbPressed;
            // Touches that hit no thumb are declined. Pressing thumb 3 while playing pauses and
            // declines that touch; any other thumb touch is accepted, with a pause first if
            // playing.
            if (currentThumbPressed != 0) {
                if (mPlayer.isPlaying()) {
                    pauseVideo();
                    if (m_nCurrentThumbPressed == 3) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void rangeSeekBarValuesChanging(long progress) {
            // While dragging, the preview follows the dragged value; only the trim handles refresh
            // the start, end and length labels.
            switch (m_nCurrentThumbPressed) {
                case 1:
                case 2: {
                    onSeekTo((int) progress);
                    final long minValue = mRangeSeekBar.getSelectedMinValue();
                    final long maxValue = mRangeSeekBar.getSelectedMaxValue();
                    onTrimText(minValue, maxValue);
                }// 修改指示条时，计算开始结束点
                break;
                case 3: {
                    onSeekTo((int) progress);
                }
                break;

                default:
                    break;
            }

        }

        @Override
        public void rangeSeekBarValuesChanged(long left, long right, long currentTime) {

            // On release, handles 1 and 2 seek to the new edge of the range, so the preview shows
            // the frame at the boundary just set; thumb 3 seeks to the chosen time.
            switch (m_nCurrentThumbPressed) {
                case 1:
                    onSeekTo((int) left);
                    // 裁剪时间区域改变
                    onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                    break;
                case 2:
                    mRightHandleChanged = true;
                    onSeekTo((int) right);
                    // 裁剪时间区域改变
                    onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                    break;
                case 3:
                    mRightHandleChanged = false;
                    onSeekTo((int) currentTime);
                    break;
                default:
                    break;
            }
            // Cleared so later callbacks that arrive without a new beginTouch fall to the default
            // branch and do nothing.
            m_nCurrentThumbPressed = 0;

        }

    };

    @Override
    public ExportConfiguration getExportConfig() {
        // Delegates to the SDK service's shared export configuration.
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation instead of finishing right away.
        showCancelEditDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized SDK nothing below can run, so the activity closes before
        // inflating its layout.
        if (!BaseSdkEntry.isInitialized()) {
            Log.e(TAG, "=====onCreate: SdkEntry not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.veliteuisdk_activity_video_transcod);
        // The scene must be present and hold at least one media item; initView, onExport and the
        // export aspect ratio all read its first item.
        mScene = getIntent().getParcelableExtra("intent_extra_scene");
        if (null == mScene) {
            onToast(R.string.select_media_hint);
            finish();
            return;
        }
        // Order matters: initView reads mScene, initPlayer's listener uses the mRangeSeekBar set
        // in initTrim, and build needs the mVirtualVideo created just before it. The tab listeners
        // in initView use mFormat, llTrim and llQuality, which are assigned later but are only
        // read on click.
        initView();
        initFormat();
        initTrim();
        initQuality();
        initPlayer();
        mVirtualVideo = new VirtualVideo();
        showWatermark(findViewById(R.id.rlPreview));
        build();
    }

    private void initView() {
        AlvaZa.setGlobalFilterFeatherX(0f);
        mPflVideoPreview = (PreviewFrameLayout) $(R.id.rlPlayerContainer);
        mTvVideoCurrentPos = $(R.id.tvEditorCurrentPos);
        mTvVideoDuration = $(R.id.tvEditorDuration);
        mSbPlayControl = $(R.id.sbEditor);
        mIvVideoPlayState = $(R.id.ivPlayerState);
        mPlayer = $(R.id.epvPreview);
        $(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initDemoTitleBar(R.string.veliteuisdk_video_transcoding);

        mPflVideoPreview.setClickable(true);
        mIvVideoPlayState.setOnClickListener(mPlayStateListener);
        mPflVideoPreview.setOnClickListener(mPlayStateListener);
        mSbPlayControl.setOnSeekBarChangeListener(mOnSeekbarListener);
        MediaObject clip = mScene.getAllMedia().get(0);
        // Adding 0.0f forces float division; a 1920 by 1080 clip gives about 1.78, which sizes the
        // preview frame.
        float mp4_whSizePoint = clip.getWidth()
                / (clip.getHeight() + 0.0f);
        mPflVideoPreview.setAspectRatio(mp4_whSizePoint);
        mPlay = $(R.id.ivPlay);
        mPlay.setOnClickListener(view -> onEditorPreivewClick());

        rbTranscodFormat = $(R.id.rbTranscodFormat);
        rbTranscodTrim = $(R.id.rbTranscodTrim);
        rbTranscodQuality = $(R.id.rbTranscodQuality);

        rbTranscodFormat.setTypeface(Typeface.DEFAULT_BOLD);
        // Each tab first clears bold on all three buttons, then bolds itself and shows only its
        // own panel.
        rbTranscodFormat.setOnClickListener(view -> {
            setTypeface();
            rbTranscodFormat.setTypeface(Typeface.DEFAULT_BOLD);
            mFormat.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
            llTrim.setVisibility(View.GONE);
        });
        rbTranscodTrim.setOnClickListener(view -> {
            setTypeface();
            rbTranscodTrim.setTypeface(Typeface.DEFAULT_BOLD);
            // On first opening only, the range bar is sized after layout through post, using the
            // player's duration in milliseconds, and the whole clip becomes the initial range; the
            // handler message then builds the thumbnails.
            if (bNeedLoadCover) {
                bNeedLoadCover = false;
                mRangeSeekBar.post(new Runnable() {

                    @Override
                    public void run() {

                        final int mDurationS = MiscUtils.s2ms(mPlayer.getDuration());

                        mRangeSeekBar.setDuration(mDurationS);
                        mRangeSeekBar.setSeekBarRangeValues(0, mDurationS);
                    }
                });
                mHandler.sendEmptyMessage(WHAT_PLAYER_PREPARED);
            }
            mFormat.setVisibility(View.GONE);
            llTrim.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        });
        rbTranscodQuality.setOnClickListener(view -> {
            setTypeface();
            rbTranscodQuality.setTypeface(Typeface.DEFAULT_BOLD);
            mFormat.setVisibility(View.GONE);
            llTrim.setVisibility(View.GONE);
            llQuality.setVisibility(View.VISIBLE);
        });
    }

    private void setTypeface(){
        rbTranscodFormat.setTypeface(null);
        rbTranscodTrim.setTypeface(null);
        rbTranscodQuality.setTypeface(null);
    }

    private void initFormat() {
        // Clearing first keeps the list at six entries if this runs again.
        mFormatList.clear();
        mFormatList.add(getResources().getString(R.string.vepub_transcod_MP4));
        mFormatList.add(getResources().getString(R.string.vepub_transcod_MOV));
        mFormatList.add(getResources().getString(R.string.vepub_transcod_ASF));
        mFormatList.add(getResources().getString(R.string.vepub_transcod_3GP));
        mFormatList.add(getResources().getString(R.string.vepub_transcod_MKV));
        mFormatList.add(getResources().getString(R.string.vepub_transcod_WMV));

        //初始化格式列表
        mFormat = $(R.id.rcFormat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFormat.setLayoutManager(layoutManager);

        mFormatAdapter = new FormatAdapter(this);
        // Starts with item 0 checked, which matches the default mFormatPosition of 0.
        mFormatAdapter.addAll(mFormatList, 0);
        mFormatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Item 0 maps to 0 and any other item n maps to n plus 3; tapping item 2 stores 5
                // and item 5 stores 8.
                if (position == 0) {
                    mFormatPosition = 0;
                } else {
                    mFormatPosition = position + 3;
                }
            }
        });
        mFormat.setAdapter(mFormatAdapter);
    }

    private void initPlayer(){
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onGetCurrentPosition(final float timeMs) {

                // The player reports float time; it is converted once to integer ms so the label,
                // the play seek bar and the range bar share one scale.
                final int ms = MiscUtils.s2ms(timeMs);
                mTvVideoCurrentPos.setText(getTime(ms));
                mSbPlayControl.setProgress(ms);// 自动播放时回调 ms
                // Playback stops at the trim end. The player, the time label and the range bar
                // then go back to the trim start, so the next play starts inside the selected
                // range.
                if (ms >= mRangeSeekBar.getSelectedMaxValue()) {// 到达指示条结束位置时
                    pauseVideo();
                    mTvVideoCurrentPos.setText(getTime((int) mRangeSeekBar.getSelectedMinValue()));
                    mPlayer.seekTo(Utils.ms2s(mRangeSeekBar.getSelectedMinValue()));
                    mRangeSeekBar.setProgress(mRangeSeekBar.getSelectedMinValue());
                } else
                    mRangeSeekBar.setProgress(ms);// 自动播放时回调 ms

            }

            @Override
            public void onPlayerCompletion() {
                onComplete();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {

                Log.e(TAG, "onPlayerError: " + what + " extra:" + extra);
                SysAlertDialog.cancelLoadingDialog();
                onToast(R.string.veliteuisdk_preview_error);
                return false;
            }

            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                // Everything is sized from the prepared duration: the play seek bar max, the range
                // bar length and the labels. The trim labels first cover the full clip, e.g. 0 to
                // 12000 for a 12 s clip.
                final int duration = MiscUtils.s2ms(mPlayer.getDuration());
                mSbPlayControl.setMax(duration);

                mRangeSeekBar.setDuration(
                        duration);
                onTrimText(0, duration);
                mTvVideoDuration.setText(
                        getTime(duration));
                mTvVideoCurrentPos.setText(getTime(0));
                fixWatermarkRect();
            }

        });
    }

    /**
     * Runs when playback ends: rewinds to the start and resets both play icons; the range bar
     * position is left as it was.
     */
    private void onComplete() {
        onSeekTo(0);
        mSbPlayControl.setProgress(0);
        mIvVideoPlayState.setImageResource(R.drawable.veliteuisdk_btn_play);
        mPlay.setImageResource(R.drawable.vepub_btn_edit_play);
    }

    private void onEditorPreivewClick() {
        if (mPlayer.isPlaying())
            pauseVideo();
        else
            playVideo();
    }

    private void onExport() {
        // The player is paused without changing the play icon; onNextClick pauses through
        // pauseVideo first.
        mPlayer.pause();
        // addData and the cover callback below each build a fresh scene from the first media path,
        // trimmed to the selected range in range bar ms converted to player time. If the range is
        // rejected, the stack trace is printed and no scene is added.
        ExportHandler mExport = new ExportHandler(this, new ExportHandler.IExport() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                try {
                    Scene scene = VirtualVideo.createScene();
                    MediaObject clip = new MediaObject(mScene.getAllMedia().get(0).getMediaPath());
                    clip.setTimeRange(Utils.ms2s(mRangeSeekBar.getSelectedMinValue()),
                            Utils.ms2s(mRangeSeekBar.getSelectedMaxValue()));
                    scene.addMedia(clip);
                    virtualVideo.addScene(scene);
                }catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        VideoConfig videoConfig = new VideoConfig();
        // The export keeps the source clip's width-to-height ratio, paired with the chosen quality
        // value.
        float aspectF = (float) mScene.getAllMedia().get(0).getWidth() / (float) mScene.getAllMedia().get(0).getHeight();
        videoConfig.setAspectRatio(imgResotion, aspectF);
        videoConfig.setBackgroundColor(Color.BLACK);
        // The cover bitmap is rendered in onBackground and handed over in onEnd, so the export
        // starts only after the cover step returns.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap path = null;

            @Override
            public void onBackground() {
                path = CoverUtils.getBitmap(VideoTranscodActivity.this, mPlayer.getVideoWidth(),
                        mPlayer.getVideoHeight(), new CoverCallback() {
                            @Override
                            public void load(VirtualVideo virtualVideo) {

                                try {
                                    Scene scene = VirtualVideo.createScene();
                                    MediaObject clip = new MediaObject(mScene.getAllMedia().get(0).getMediaPath());
                                    clip.setTimeRange(Utils.ms2s(mRangeSeekBar.getSelectedMinValue()),
                                            Utils.ms2s(mRangeSeekBar.getSelectedMaxValue()));
                                    scene.addMedia(clip);
                                    virtualVideo.addScene(scene);
                                }catch (InvalidArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }

            @Override
            public void onEnd() {
                super.onEnd();

                // The format label comes from the adapter's checked index and the code from
                // mFormatPosition; path holds whatever bitmap getBitmap returned, or null.
                mExport.onTranscodExport(withWatermark, videoConfig,
                        mFormatList.get(mFormatAdapter.getChecked()), mFormatPosition, path);
            }
        });
    }

    /**
     * Moves the player and the current-time label only; callers update the seek bars themselves.
     */
    private void onSeekTo(int msec) {
        mPlayer.seekTo(MiscUtils.ms2s(msec));
        mTvVideoCurrentPos.setText(getTime(msec));
    }

    /**
     * 裁剪时间区域改变
     *
     * @param start 区域开始的位置
     * @param end   区域结束的位置
     */
    private void onTrimText(long start, long end) {

        mTvFrontTime.setText(gettime(start));
        mTvBehindTime.setText(gettime(end));
        // The remaining length never reads below MIN_THUMB_DURATION: start 2000 and end 2500 show
        // 1000.
        mTvRemainDuration.setText(gettime(Math.max(MIN_THUMB_DURATION, end
                - start)));
    }

    private void pauseVideo(){
        // Pause is called only while playing, but the icon is always reset, so repeated calls
        // leave the same state.
        if (mPlayer.isPlaying())
            mPlayer.pause();
        mPlay.setImageResource(R.drawable.vepub_btn_edit_play);
    }
    private void playVideo(){
        mPlayer.start();
        mPlay.setImageResource(R.drawable.vepub_btn_edit_pause);
    }
    /**
     * Playback is paused and the project reset before it is refilled, so mScene is added only once
     * per build.
     */
    private void build(){
        SysAlertDialog.showLoadingDialog(VideoTranscodActivity.this, R.string.veliteuisdk_loading);
        pauseVideo();
        mVirtualVideo.reset();
        reload(mVirtualVideo);
        try {
            // The loading dialog shown above is closed in onPlayerPrepared, onPlayerError or
            // when build throws.
            mVirtualVideo.build(mPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.veliteuisdk_preview_error);
        }
    }
    private void reload(VirtualVideo virtualVideo) {
        virtualVideo.addScene(mScene);
    }

    private void prepareThumb() {
        // Aspect ratio from the decoded video size, with 0.0f forcing float division.
        final float ratio =  (mPlayer.getVideoWidth()
                + 0.0f) / (mPlayer.getVideoHeight());
        // A separate project feeds the thumbnail view, so the preview project is not handed to it;
        // old thumbnails are recycled before the new project is set.
        VirtualVideo virtualVideo = new VirtualVideo();
        mThumbNailView.recycle(true);
        virtualVideo.addScene(mScene);
        mThumbNailView.setVirtualVideo(ratio, virtualVideo);
        mThumbNailView.setStartThumb();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPlayer) {
            // Position saved in ms so onResume can seek back to it.
            mLastPlayPostion = MiscUtils.s2ms(mPlayer.getCurrentPosition());
            pauseVideo();
        }
    }

    private int mLastPlayPostion;

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only if a position above 0 was saved; setting -1 stops a second onResume from
        // seeking again before the next onPause. A pause at 0 ms does not restart playback.
        if (mLastPlayPostion > 0 && null != mPlayer) {
            onSeekTo(mLastPlayPostion);
            mLastPlayPostion = -1;
            playVideo();
        }
    }

    @Override
    public void onDestroy() {
        // The player is stopped and cleaned up before the project is released, and both are nulled
        // so the null checks in onPause and onResume skip them.
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.cleanUp();
            mPlayer = null;
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus the play icon is matched to the player's state; when already playing,
        // playVideo also calls start again.
        if (hasFocus) {
            if (mPlayer.isPlaying())
                playVideo();
            else
                pauseVideo();
        }
    }

    @Override
    public void onExportVideo() {
        onExport();
    }

    @Override
    public void onNextClick() {
        // Unlike onExportVideo, this pauses through pauseVideo first, so the play icon is reset
        // too.
        pauseVideo();
        onExport();
    }

    private String gettime(long ms) {
        return gettime((int) ms);
    }

    private String gettime(int ms) {
        // Clamps below at 0, so a negative span prints as zero.
        ms = Math.max(0, ms);
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }
    private void initQuality(){
        llQuality = $(R.id.llQuality);
        tvLow = $(R.id.tvLow);
        tvIn = $(R.id.tvIn);
        tvHigh = $(R.id.tvHigh);
        // High is preselected to match the default imgResotion of 1080.
        tvHigh.setSelected(true);
        tvHigh.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_orange));

        tvLow.setOnClickListener(view -> {
            // restQuality clears every button's selection and background before one is
            // highlighted, so only one stays selected.
            restQuality();
            tvLow.setSelected(true);
            tvLow.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_orange));
            imgResotion = 480;
        });

        tvIn.setOnClickListener(view -> {
            restQuality();
            tvIn.setSelected(true);
            tvIn.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_orange));
            imgResotion = 720;
        });

        tvHigh.setOnClickListener(view -> {
            restQuality();
            tvHigh.setSelected(true);
            tvHigh.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_orange));
            imgResotion = 1080;
        });

    }
    private void restQuality(){
        tvLow.setSelected(false);
        tvIn.setSelected(false);
        tvHigh.setSelected(false);
        tvLow.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_transparent));
        tvIn.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_transparent));
        tvHigh.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_transparent));
    }
    private void initTrim(){
        llTrim = $(R.id.llTrim);
        mThumbNailView = (VideoThumbNailAlterView) $(R.id.split_videoview);
        mTvFrontTime = (TextView) $(R.id.tvInterceptFrontTime);
        mTvBehindTime = (TextView) $(R.id.tvInterceptBehindTime);
        mTvRemainDuration = (TextView) $(R.id.tvRemainDuration);

        // Range bar values use the same integer ms as the play seek bar; its duration is set in
        // onPlayerPrepared and again when the trim tab first opens.
        mRangeSeekBar = (InterceptToolTrimRangeSeekbarPlus) $(R.id.m_extRangeSeekBar);
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        mRangeSeekBar.setOnRangSeekBarChangeListener(mRangeSeekBarChangeListener);
    }

}
