/*
 * Android screen that previews one media file, lets the user pick a time range and an output
 * format, and exports that range as an audio file. onCreate reads the MediaObject extra, builds
 * the views in initView and the player in init, and then wires the range seek bar. Once the player
 * reports it is prepared, onPrepared sizes the seek bar and thumbnails to the clip. Seek bar
 * callbacks drive seekTo and onTrimText. onExport writes either into MediaStore or to a file path
 * and reports back through ExportListener and the main-thread mHandler; on success, gotoNext
 * returns the output path or URI to the caller.
 */
package com.dalrivio.lite.demo;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.pelvovik.utils.ExportUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.ViewUtils;

/**
 * @Description: .保存音乐
 */
public class ExtractSoundActivity extends LiteBaseActivity {

    /**
     * Player model built in init from mMusic's path and bound to mVirtualVideoView; onExportStart
     * also takes the progress dialog snapshot from it.
     */
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private Music mMusic;
    private VideoThumbNailAlterView mThumbNailView;
    private InterceptToolTrimRangeSeekbarPlus mRangeSeekBar;
    /**
     * Seek time most recently sent to the player; seekTo compares against it to skip small moves.
     */
    private long mLastProgress = 0;
    private TextView mTvDuration;
    private TextView mTvRemainDuration;
    private TextView mTvFrontTime;
    /**
     * Kept in a field so the cancel confirmation in mHandler can call cancelExport on the export
     * that is running.
     */
    private VirtualAudio mExportVirtualAudio;
    private TextView mTvVideoCurrentPos, mTvVideoDuration;
    private ImageView mIvVideoPlayState;
    private ImageView mPlay;
    private TextView rbSoundMP4;
    private TextView rbSoundAAC;

    /**
     * Clears the selection and background on both format buttons, so each click handler can then
     * highlight only the button it belongs to.
     */
    private void btnRecovery() {
        rbSoundMP4.setSelected(false);
        rbSoundAAC.setSelected(false);
        rbSoundAAC.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_transparent));
        rbSoundMP4.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_transparent));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "ExtractSoundActivity";
        // Without an initialized SDK, none of the player or export calls below can run, so the
        // screen closes at once.
        if (!BaseSdkEntry.isInitialized()) {
            Log.e(TAG, "onCreate: SdkEntry not initialized!");
            finish();
            return;
        }
        // Keeps the display on while the clip previews or exports.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.veliteuisdk_activity_extract_sound);
        MediaObject mMediaObject = getIntent().getParcelableExtra("extra_media_list");
        // The clip to work on must arrive as the "extra_media_list" parcelable; without it there
        // is nothing to show, so the activity finishes.
        if (null == mMediaObject) {
            finish();
            return;
        }
        mMusic = VirtualVideo.createMusic(mMediaObject.getMediaPath());
        mThumbNailView = (VideoThumbNailAlterView) $(R.id.split_videoview);
        mRangeSeekBar = (InterceptToolTrimRangeSeekbarPlus) findViewById(R.id.m_extRangeSeekBar);
        mTvDuration = (TextView) findViewById(R.id.tvInterceptBehindTime);
        mTvRemainDuration = (TextView) findViewById(R.id.tvRemainDuration);
        mTvRemainDuration.setTextColor(getResources().getColor(R.color.vepub_setting_color));
        mTvFrontTime = (TextView) findViewById(R.id.tvInterceptFrontTime);
        // initView assigns mPlay, mIvVideoPlayState and the time labels, which pause(), start()
        // and the player callbacks set in init use, so it must run first.
        initView();

        init();

        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        mRangeSeekBar.setOnRangSeekBarChangeListener(new RangSeekBarBase.OnRangeSeekBarChangeListener() {

            // Handle grabbed at the start of a touch. 1 seeks to the left value, 2 to the right
            // value and 3 to the progress value; 0 means no handle, and every case statement
            // ignores it.
            private int m_nCurrentThumbPressed;

            @Override
            public boolean beginTouch(int nCurrentThumbPressed) {
                m_nCurrentThumbPressed = nCurrentThumbPressed;
                // Touches that grab no handle are refused. If the clip is playing it is paused,
                // and the method returns true for handles 1 and 2 and false for handle 3. When
                // paused, it returns true for every nonzero handle.
                if (nCurrentThumbPressed == 0)
                    return false;
                if (mVirtualVideoView.isPlaying()) {
                    pause();
                    return nCurrentThumbPressed != 3;
                }
                return true;
            }

            @Override
            public void rangeSeekBarValuesChanged(long nLeftValue, long nRightValue, long nProgressValue) {
                // On release, moving the left or right handle also refreshes the trim labels
                // through prepareMedia; moving the progress handle only seeks.
                switch (m_nCurrentThumbPressed) {
                    case 1:
                        seekTo(nLeftValue);
                        prepareMedia(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                        break;
                    case 2:
                        seekTo(nRightValue);
                        prepareMedia(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                        break;
                    case 3:
                        seekTo(nProgressValue);
                        break;
                }
                // Reset so that changing callbacks arriving without a fresh beginTouch match no
                // case.
                m_nCurrentThumbPressed = 0;
            }

            @Override
            public void rangeSeekBarValuesChanging(long nValue) {
                // While dragging, both range handles seek and update the trim labels live; the
                // progress handle only seeks.
                switch (m_nCurrentThumbPressed) {
                    case 1:
                    case 2:
                        seekTo((int) nValue);
                        long selectedMinValue = mRangeSeekBar.getSelectedMinValue();
                        long selectedMaxValue = mRangeSeekBar.getSelectedMaxValue();
                        onTrimText(selectedMinValue, selectedMaxValue);
                        break;
                    case 3:
                        seekTo((int) nValue);
                        break;
                }
            }
        });
    }

    /**
     * Pauses playback and swaps both play controls back to their play images, leaving the center
     * state icon visible.
     */
    private void pause() {
        mVirtualVideoView.pause();
        mIvVideoPlayState.clearAnimation();
        mIvVideoPlayState.setImageResource(R.drawable.veliteuisdk_btn_play);
        mPlay.setImageResource(R.drawable.vepub_btn_edit_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mIvVideoPlayState = (ImageView) findViewById(R.id.ivPlayerState);
        mIvVideoPlayState.setOnClickListener(mOnClickListener);
        initDemoTitleBar(R.string.veliteuisdk_extract_sound);
        mTvVideoCurrentPos = (TextView) $(R.id.tvEditorCurrentPos);
        mTvVideoDuration = (TextView) $(R.id.tvEditorDuration);
        mPlay = (ImageView) $(R.id.ivPlay);
        rbSoundMP4 = (TextView) $(R.id.rbSoundMP4);
        // Matches mFormat's initial "mp3" value, so the first button starts selected.
        rbSoundMP4.setSelected(true);
        rbSoundAAC = (TextView) $(R.id.rbSoundAAC);
        mPlay.setOnClickListener(v -> onEditorPreivewClick());
        rbSoundMP4.setOnClickListener(v -> {
            // Sets the format that onExport passes to PathUtils when naming the output.
            mFormat = "mp3";
            btnRecovery();
            rbSoundMP4.setSelected(true);
            rbSoundMP4.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_orange));
        });
        rbSoundAAC.setOnClickListener(v -> {
            mFormat = "AAC";
            btnRecovery();
            rbSoundAAC.setSelected(true);
            rbSoundAAC.setBackground(getResources().getDrawable(R.drawable.vepub_format_text_bg_orange));
        });
    }

    /**
     * 编辑预览
     */
    private void onEditorPreivewClick() {
        if (mVirtualVideoView.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    private HorizontalProgressDialog vExpDialog;

    /**
     * Message code posted from the export thread once the snapshot bitmap is ready; mHandler then
     * shows the progress dialog.
     */
    private static final int SNAPSHOT = 100;

    /**
     * Message code posted after the user confirms cancelling; mHandler then shows the "canceling"
     * loading dialog.
     */
    private final int CANCEL_EXPORT = 233;

    private Dialog mCancelLoading;
    /**
     * Set by onExport and read later by onExportEnd. They choose MediaStore or file handling, hold
     * the pending row values, and hold the output as a content URI string or a file path.
     */
    private boolean enableUri;
    private ContentValues mContentValues;
    private String mPathOUri;

    private void onExport() {
        if (mVirtualVideoView.isPlaying()) {
            pause();
        }
        final ExportConfiguration config = BaseSdkEntry.getSdkService().getExportConfig();
        // The MediaStore route is used only on Android Q or later and only when the export config
        // asks to save to the album; otherwise output goes to a file under config.saveDir.
        enableUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && config.saveToAlbum;
        mContentValues = null;
        if (enableUri) {
            mContentValues = ExportUtils.createContentValue(0,
                    0, 3, config.getArtist(),
                    PathUtils.createAudioDisplayName(mFormat), 0);
            // The row is inserted with is_pending set to 1, which MediaStore uses to hide an entry
            // from other apps until it is cleared; the returned content URI string becomes the
            // export target.
            mContentValues.put("relative_path", config.getRelative_path_audio());
            mContentValues.put("is_pending", 1);
            mPathOUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mContentValues).toString();
        } else {
            mPathOUri = PathUtils.getMp3(config.saveDir, mFormat);
        }

        AudioConfig audioConfig = new AudioConfig();
        audioConfig.setAudioEncodingParameters(2, 44100, 128000);
        mExportVirtualAudio = new VirtualAudio(this);
        Music music = BaseVirtual.createMusic(mMusic.getMusicPath());
        // Clamps the selected range to the clip. The start can't go below 0 and the end can't pass
        // mMusic's duration, so a right handle beyond the clip length is cut to that duration.
        music.setTimeRange(Math.max(0, Utils.ms2s(mRangeSeekBar.getSelectedMinValue())), Math.min(mMusic.getDuration(), Utils.ms2s(mRangeSeekBar.getSelectedMaxValue())));
        try {
            // A rejected argument is only logged, and export still proceeds with whatever the
            // audio object then holds.
            mExportVirtualAudio.addMusic(music, true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mExportVirtualAudio.export(this, mPathOUri, audioConfig, new ExportListener() {
            @Override
            public void onExportStart() {
                // Runs off the main thread. It draws frame 0 into a bitmap sized to the preview
                // video, and only when the snapshot succeeds does it signal the main thread. Any
                // earlier SNAPSHOT message is removed first, so the dialog is queued only once.
                ThreadPoolUtils.executeEx(() -> {
                    mBitmap = Bitmap.createBitmap(mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(),
                            Bitmap.Config.ARGB_8888);
                    if (mVirtualVideo.getSnapshot(ExtractSoundActivity.this, 0, mBitmap,
                            true)) {
                        mHandler.removeMessages(SNAPSHOT);
                        mHandler.sendEmptyMessage(SNAPSHOT);
                    }
                });
            }

            @Override
            public void onExportEnd(int result, int err, String outputPath) {
                if (vExpDialog != null) {
                    vExpDialog.cancel();
                    vExpDialog = null;
                }
                SysAlertDialog.cancelLoadingDialog();

                // Any result at or above RESULT_SUCCESS counts as success; everything below is a
                // cancel or a failure.
                if (BaseVirtual.RESULT_SUCCESS <= result) {
                    Music music;
                    if (enableUri) {
                        music = VirtualVideo.createMusic(mPathOUri);
                        // The exported file is opened again to read its duration. The row is then
                        // updated with that duration and with is_pending set to 0, which makes the
                        // entry visible.
                        mContentValues.put("duration", Utils.s2ms(music.getDuration()));
                        mContentValues.put("is_pending", 0);
                        getContentResolver().update(Uri.parse(mPathOUri), mContentValues, null, null);
                    } else {
                        music = VirtualVideo.createMusic(mPathOUri);
                        // For plain file output, the path and its duration are registered through
                        // ExportUtils.insertToAlbumP instead.
                        ExportUtils.insertToAlbumP(ExtractSoundActivity.this,
                                mPathOUri, 0, 0, 3, BaseSdkEntry.getSdkService().getExportConfig().getArtist(), Utils.s2ms(music.getDuration()));
                    }
                    gotoNext(mPathOUri);
                } else {
                    // Closes the "canceling" dialog shown by CANCEL_EXPORT, if it is still open,
                    // before reporting the outcome.
                    if (mCancelLoading != null) {
                        mCancelLoading.cancel();
                        mCancelLoading.dismiss();
                        mCancelLoading = null;
                    }
                    if (result == BaseVirtual.WHAT_EXPORT_CANCEL) {
                        onToast(getString(R.string.veliteuisdk_export_canceled));
                    } else {
                        onToast(getString(R.string.export_failed));
                    }
                    // The failed or cancelled output is discarded the same way it was created: the
                    // MediaStore row is deleted, or the path is passed to FileUtils.deleteAll.
                    if (enableUri) {
                        getContentResolver().delete(Uri.parse(mPathOUri), null, null);
                    } else {
                        FileUtils.deleteAll(mPathOUri);
                    }
                }
            }

            @Override
            public boolean onExporting(int amount, int curPosition) {
                if (vExpDialog != null) {
                    // The dialog maximum is set from curPosition and its progress from amount on
                    // every callback. Returning true lets the export go on.
                    vExpDialog.setMax(curPosition);
                    vExpDialog.setProgress(amount);
                }
                return true;
            }
        });
    }

    /**
     * Written by the pool thread in onExportStart and read on the main thread when SNAPSHOT is
     * handled.
     */
    private Bitmap mBitmap;

    /**
     * 导出完成
     *
     * @param result
     */
    private void gotoNext(String result) {
        // Hands the output path or content URI string back under "edit_result" with RESULT_OK,
        // then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("edit_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SNAPSHOT:
                    // Creates the progress dialog only once the snapshot exists, so the dialog
                    // opens with the first frame as its image.
                    vExpDialog = SysAlertDialog.showHoriProgressDialog(ExtractSoundActivity.this,
                            getResources().getString(R.string.veliteuisdk_extract_sound), false, false, dialog -> {

                            });
                    vExpDialog.setBitmap(mBitmap);
                    vExpDialog.setCanceledOnTouchOutside(false);
                    // Cancelling asks for confirmation first. Choosing yes closes the progress
                    // dialog, stops the export and posts CANCEL_EXPORT; choosing no does nothing.
                    vExpDialog.setOnCancelClickListener(() -> SysAlertDialog.showAlertDialog(ExtractSoundActivity.this, "", getString(R.string.cancel_export),
                            getString(R.string.veliteuisdk_no), (dialog, which) -> {
                            },
                            getString(R.string.veliteuisdk_yes), (dialog, which) -> {
                                vExpDialog.cancel();
                                vExpDialog.dismiss();
                                mExportVirtualAudio.cancelExport();
                                mHandler.obtainMessage(CANCEL_EXPORT).sendToTarget();
                            }));
                    break;
                case CANCEL_EXPORT: {
                    // The loading dialog starts non-cancelable, and its cancel listener clears
                    // mCancelLoading so that later code won't touch a closed dialog.
                    mCancelLoading = SysAlertDialog.showLoadingDialog(ExtractSoundActivity.this,
                            R.string.veliteuisdk_canceling, false, dialog -> {
                                mCancelLoading = null;
                            });
                    // If cancelling has not finished after 5000 ms, the dialog becomes cancelable
                    // so the user is not stuck; onDestroy removes this pending runnable.
                    mHandler.postDelayed(() -> {
                        if (mCancelLoading != null) {
                            mCancelLoading.setCancelable(true);
                        }
                    }, 5000);
                }
            }
        }

    };

    /**
     * Runs once the player is prepared. It builds a separate VirtualVideo holding only this clip
     * for the thumbnail strip, then resets the seek bar and labels to the full length.
     */
    private void onPrepared() {
        VirtualVideo virtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(mMusic.getMusicPath());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        virtualVideo.addScene(scene);

        // Adding 0.f forces float division, so for example 1280 and 720 give an aspect ratio of
        // about 1.78 instead of the integer 1.
        mThumbNailView.setVirtualVideo((mVirtualVideoView.getVideoWidth() + 0.f) / mVirtualVideoView.getVideoHeight(), virtualVideo);
        mThumbNailView.setStartThumb();

        // The selection starts as the whole clip, from 0 to its full duration, with the progress
        // at the start.
        int duration = Utils.s2ms(mVirtualVideoView.getDuration());
        mRangeSeekBar.setDuration(duration);
        mRangeSeekBar.setSeekBarRangeValues(0, duration);
        mRangeSeekBar.setProgress(0L);
        //多久
        mTvDuration.setText(getTime(duration));
        //剩余多久
        mTvRemainDuration.setText(getTime(duration));
        //剪切到多久
        mTvFrontTime.setText(getTime(0));
    }

    /**
     * Floor for the remaining-length label, so a selection narrower than 1000 is still shown as
     * 1000.
     */
    private final int MIN_THUMB_DURATION = 1000;

    private void prepareMedia(long nLeftValue, long nRightValue) {
        onTrimText(nLeftValue, nRightValue);

    }

    /**
     * Refreshes the start, end and selected-length labels. For example, left 2000 and right 2500
     * give a difference of 500, which is raised to 1000, while left 1000 and right 5000 show 4000.
     */
    private void onTrimText(long nLeftValue, long rightValue) {
        mTvFrontTime.setText(getTime((int) nLeftValue));
        mTvDuration.setText(getTime((int) rightValue));
        mTvRemainDuration.setText(getTime((int) Math.max(MIN_THUMB_DURATION, rightValue - nLeftValue)));
    }

    private void seekTo(long nSeekTime) {

        // Throttles player seeks: a value under 500 always seeks, and otherwise the seek happens
        // only when the new time differs from mLastProgress by more than 150. After a seek at
        // 1000, a move to 1100 only updates the label, while a move to 1200 seeks and becomes the
        // new mLastProgress.
        if (nSeekTime < 500 || Math.abs(mLastProgress - nSeekTime) > 150) {
            mVirtualVideoView.seekTo(Utils.ms2s((int) nSeekTime));
            mLastProgress = nSeekTime;
        }
        //seek时 为当前播放
        mTvVideoCurrentPos.setText(getTime((int) (nSeekTime)));
    }

    /**
     * Fills the given VirtualVideo with one scene holding mMusic's path; if the media is rejected,
     * the error is logged and the video stays without that scene.
     */
    private void reload(VirtualVideo video) {
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(mMusic.getMusicPath());
            video.addScene(scene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化预览控件
     */
    private void init() {
        mVirtualVideoView = (VirtualVideoView) $(R.id.mPlayer);
        mVirtualVideoView.setOnClickListener(mOnClickListener);
        // The playback listener is set before build so that the prepared callback, which sizes the
        // UI, is not missed.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                int dr = MiscUtils.s2ms(mVirtualVideoView.getDuration());
                mTvVideoDuration.setText(getTime(dr));
                mTvVideoCurrentPos.setText(getTime(0));
                onPrepared();
            }

            @Override
            public boolean onPlayerError(int err, int extra) {
                Log.e(TAG, "mute-onPlayerError: " + err + "..." + extra);
                return false;
            }

            @Override
            public void onGetCurrentPosition(float position) {
                int progress = Utils.s2ms(position);
                mTvVideoCurrentPos.setText(getTime(progress));
                mRangeSeekBar.setProgress((long) progress);
                // Keeps playback inside the selection. Once the position reaches the selected end,
                // the player pauses and rewinds to the selected start.
                if (progress >= mRangeSeekBar.getSelectedMaxValue()) {
                    pause();
                    progress = (int) mRangeSeekBar.getSelectedMinValue();
                    mRangeSeekBar.setProgress(progress);
                    mVirtualVideoView.seekTo(Utils.ms2s(progress));
                }
            }

            @Override
            public void onPlayerCompletion() {
                Log.i(TAG, "onPlayerCompletion:  ->" + mVirtualVideoView.getDuration());
                // When the clip plays to its natural end, the player rewinds to the selection
                // start and pauses, the same as when it reaches the selection end.
                int progress = (int) mRangeSeekBar.getSelectedMinValue();
                mRangeSeekBar.setProgress(progress);
                mVirtualVideoView.seekTo(Utils.ms2s(progress));
                pause();
            }

        });
        // The player model is filled with the clip before build attaches it to the view; a build
        // failure is only logged.
        reload(mVirtualVideo = new VirtualVideo());

        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mVirtualVideoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    };

    private void start() {
        mVirtualVideoView.start();
        mPlay.setImageResource(R.drawable.vepub_btn_edit_pause);// 暂停
        ViewUtils.fadeOut(this, mIvVideoPlayState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 means there is no saved position; otherwise the player returns to where onPause left
        // it.
        if (lastProgress != -1)
            mVirtualVideoView.seekTo(lastProgress);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset first so that a missing view leaves nothing to restore.
        lastProgress = -1;
        if (null != mVirtualVideoView) {
            if (mVirtualVideoView.isPlaying()) {
                pause();
            }
            lastProgress = mVirtualVideoView.getCurrentPosition();
        }
    }

    /**
     * Player position saved in onPause, with -1 as the sentinel for no saved position.
     */
    private float lastProgress = -1;

    @Override
    public void onDestroy() {
        // The view is stopped and cleaned up before its model is released. Then handler messages,
        // including the delayed cancelable runnable, are dropped and the thumbnails are recycled.
        if (null != mVirtualVideoView) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        if (null != mThumbNailView) {
            mThumbNailView.recycle();
            mThumbNailView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, the play controls are reapplied to match whether the player is still
        // running.
        if (hasFocus) {
            if (mVirtualVideoView.isPlaying()) {
                start();
            } else {
                pause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. Confirming pauses the player and finishes without
        // exporting or setting a result.
        SysAlertDialog.showAlertDialog(ExtractSoundActivity.this, "", getString(R.string.veliteuisdk_quit_edit),
                getString(R.string.veliteuisdk_cancel), (dialog, which) -> dialog.dismiss(),
                getString(R.string.veliteuisdk_sure), (dialog, which) -> {
                    if (null != mVirtualVideoView) {
                        mVirtualVideoView.pause();
                    }
                    finish();
                });
    }

    @Override
    public void onExportVideo() {
        // Export starts from a paused preview, so the player and the encoder don't run at once.
        pause();
        onExport();
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onNextClick() {
        pause();
        // Export is offered only when the clip has an audio track; otherwise a warning toast is
        // shown.
        if (hasAudio(mMusic)) {
            prepareExport(3);
        } else {
            onToast(R.string.velite_extract_video_warning);
        }
    }

    /**
     * Reads the media info for mMusic's path into a fresh VideoConfig and reports its hasAudio
     * flag.
     */
    private boolean hasAudio(Music music) {
        VideoConfig config = new VideoConfig();
        VirtualVideo.getMediaInfo(music.getMusicPath(), config, true);
        return config.hasAudio();
    }

    /**
     * Output format name passed to PathUtils for the file or display name; the format buttons set
     * it to "mp3" or "AAC".
     */
    private String mFormat = "mp3";
}
