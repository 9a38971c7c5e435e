/*
 * Lets the user trim, crop, rotate and flip the first media of a Scene passed in the intent (a
 * video or an image), then returns the edited MediaObject under "edit_result". onCreate reads the
 * scene, initView wires the player and range-bar listeners, and createType picks the video or
 * photo UI. Then init turns the trim range into a breakpoint list (intercept) and composes the
 * preview from it (build). Each time the player is prepared, the range bar and labels are synced
 * to the selection, thumbnails load once, and a still frame is drawn into the crop view. Crop
 * gestures are converted by clipVideo and initClip into a source-pixel rect that is applied to the
 * preview, and the confirm button writes time range, volume, angle, flip and crop onto the media.
 */
package com.dalrivio.lite.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.OneShotPreDrawListener;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.cliputil.ClipImageView;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.dalrivio.camera.base.BaseActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.model.VideoOb;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理视频或图片的裁剪
 */
@SuppressWarnings("deprecation")
public class ClipVideoImgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra carrying the onlyImage flag. When it is true, confirm skips trimming and only applies
     * angle, flip and crop, and the replace button opens the album with type 2 instead of 0.
     */
    public static final String PARAM_MUSIC_ALBUM = "_music_album";//是否图片选择

    private ImageView mBtnPlay;
    private InterceptToolTrimRangeSeekbarPlus mRangeSeekBar;
    private VirtualVideoView mMediaPlayer;
    private VideoThumbNailAlterView mThumbNailView;
    private TextView mTvMin;
    private TextView mTvTrimDuration;
    private TextView mTvMax;

    /**
     * Start of the first segment of the last breakpoint list, in seconds, set by build. It is
     * added to the range-bar selection to give mOb.TStart and TEnd.
     */
    private float mStart = 0;
    private Scene mScene = null;

    /**
     * Handle being touched on the range bar, as the switches use it: 1 left, 2 right, 3 progress,
     * 0 none.
     */
    private int m_nCurrentThumbPressed;

    /**
     * Sum of the segment lengths of the last breakpoint list, in seconds, recomputed on every
     * prepare.
     */
    private float srcVideoDuration = 0;
    /**
     * True until the first prepare of a source has set the time labels and the range-bar span;
     * onActivityResult sets it back for a new source.
     */
    private boolean mIsFirst = true;
    private VirtualVideo mVirtualVideo;
    /**
     * Original-audio mix factor given to a replaced source. init also turns a stored factor of 100
     * into 30.
     */
    private final int DEFAULT_FACTOR = 30;
    private TextView maxVolume;
    private SeekBar seekBarTime;
    /**
     * Slider value written onto the media on confirm; it changes only on user drags.
     */
    private int volumeValue = DEFAULT_FACTOR;
    /**
     * Factor read from the media in init and pushed to the slider, label and preview by
     * createType.
     */
    private int oldVolumeValue = DEFAULT_FACTOR;
    /**
     * Time of the last rebuild in playVideo, used to allow at most one rebuild every 2000 ms.
     */
    long nLastTime;
    /**
     * Thumbnails load on the first prepare after this is set, then it is cleared.
     */
    private boolean isloadThumb = true; //是否需要重新加载缩略图
    private MediaObject mMediaObject;
    /**
     * Mirrors the reset label's selected state. The reset-all button does nothing while it is
     * false.
     */
    private boolean isSelected = false; //重置状态
    private ClipImageView mClipImageView;
    private TextView tv_resets;
    /**
     * Preview width/height ratio after rotation, set by initMediaParam and applied to the player
     * in build.
     */
    private float mAsp = 1;
    /**
     * Snapshot shown under the crop box. Null means drawFrame must run; non-null also makes
     * playVideo rebuild with the current crop.
     */
    private Bitmap mOriginalBitmap;

    /**
     * Segment lists in seconds, each flat as start0, end0, start1, end1. Only the last list is
     * read.
     */
    private ArrayList<ArrayList<Float>> mBreakpoint = new ArrayList<>();
    /**
     * intercept appends to this list and then adds this same list object to mBreakpoint.
     */
    private ArrayList<Float> temp = new ArrayList<>();
    /**
     * Trim state: nStart/nEnd are the range-bar selection in seconds, rStart/rEnd the same scaled
     * by speed, and TStart/TEnd add mStart.
     */
    private VideoOb mOb;
    /**
     * Media of the last scene added by build. Crop and flip changes are applied to it directly for
     * live preview.
     */
    private MediaObject mPreviewMedia;
    private PreviewFrameLayout flParent;
    private View btnVideoRotate;
    private boolean onlyImage;
    /**
     * Rotation in degrees, stepped by 90 through 0, 90, 180, 270 by the rotate buttons.
     */
    private int mAngle = 0;
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;

    /**
     * Opens the editor for a result with the flag above. The caller gets the edited media under
     * "edit_result".
     */
    public static void startVideoForResult(Activity activity, int requestCode, Scene scene, boolean onlyImage) {
        Intent videoIntent = new Intent(activity, ClipVideoImgActivity.class);
        videoIntent.putExtra(PARAM_MUSIC_ALBUM, onlyImage);
        videoIntent.putExtra("intent_extra_scene", scene);
        activity.startActivityForResult(videoIntent, requestCode);
    }

    /**
     * Same as above, without the flag, so onlyImage reads as false.
     */
    public static void startVideoForResult(Activity activity, int requestCode, Scene scene) {
        Intent videoIntent = new Intent(activity, ClipVideoImgActivity.class);
        videoIntent.putExtra("intent_extra_scene", scene);
        activity.startActivityForResult(videoIntent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an initialized SDK, nothing else is set up and the activity closes.
        if(!BaseSdkEntry.isInitialized()){
            finish();
            return;
        }

        setContentView(R.layout.velite_activity_clip_video);
        $(R.id.btnLeft).setOnClickListener(this);
        $(R.id.iv_b_sure).setOnClickListener(this);
        Button btnRight = $(R.id.btnRight);
        btnRight.setOnClickListener(this);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.velite_shape_reverse_preview_bg_n);
        btnRight.setTextColor(getResources().getColor(R.color.white));
        btnRight.setText(R.string.replace);

        $(R.id.ivMirrorUpdown).setOnClickListener(this);
        $(R.id.ivMirrorLeftright).setOnClickListener(this);
        $(R.id.ivRotate).setOnClickListener(this);
        $(R.id.tvResetAll).setOnClickListener(this);

        btnVideoRotate = $(R.id.btnVideoRotate);
        btnVideoRotate.setOnClickListener(this);
        flParent = $(R.id.flParent);
        mClipImageView = $(R.id.clip_image_view);
        // Every crop change converts the displayed image rect and the crop border into a
        // source-pixel rect and refreshes the preview with it.
        mClipImageView.setZoomImgListener(new ClipImageView.zoomImgListener() {
            @Override
            public void onChange() {
                RectF rectF = mClipImageView.getMatrixRectF();
                if (!rectF.isEmpty()) {
                    RectF clipRectF = clipVideo(rectF, mClipImageView.getClipBorder());
                    if (mPreviewMedia != null){
                        mPreviewMedia.setClipRectF(clipRectF);
                        mPreviewMedia.refresh();
                    }

                }
            }

            @Override
            public void onDown() {
                // Pausing shows the crop view again; a missing snapshot is drawn now so the user
                // drags over a frame.
                pauseVideo();
                if (mOriginalBitmap == null) {
                    drawFrame();
                }
            }

            @Override
            public void onUp(RectF matrixRectF, Rect borderBitmap) {
                // Same conversion as onChange, and it also enables reset-all, since the crop now
                // differs.
                RectF rectF = mClipImageView.getMatrixRectF();
                if (!rectF.isEmpty()) {
                    RectF clipRectF = clipVideo(rectF, mClipImageView.getClipBorder());
                    setResetClickable(true);
                    if (mPreviewMedia != null){
                        mPreviewMedia.setClipRectF(clipRectF);
                        mPreviewMedia.refresh();
                    }
                }
            }
        });

        // Read before the scene check; it only affects confirm and the album type.
        onlyImage = getIntent().getBooleanExtra(PARAM_MUSIC_ALBUM, false);
        mScene = (Scene) getIntent().getParcelableExtra("intent_extra_scene");
        if (mScene != null) {
            // Only the first media of the scene is edited; a missing scene shows a toast and
            // finishes before any preview is built.
            mMediaObject = mScene.getAllMedia().get(0);
        }else{
            onToast(R.string.no_media);
            finish();
            return;
        }
        // Rotation and flip start from the media's current values, so a second edit continues from
        // the first.
        mAngle = mMediaObject.getShowAngle();
        mFlipType = mMediaObject.getFlipType();

        // initView must come first, because createType and init use the slider, labels and preview
        // views it looks up.
        initView();
        createType();

    }

    /**
     * Shows the video or photo UI and builds the preview through init. For videos only, it then
     * pushes the stored mix factor to the slider, label and preview.
     */
    private void createType() {

        if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mediaUI(false);
        } else {
            mediaUI(true);
        }
        init();
        if (mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE){
            seekBarTime.setProgress(oldVolumeValue);
            maxVolume.setText(oldVolumeValue + "");
            mVirtualVideo.setOriginalMixFactor(oldVolumeValue);
        }
    }

    /**
     * Video mode shows the rotate button, the video panel and the player. Photo mode shows the
     * photo panel and changes the title. Both modes hide the play button.
     */
    private void mediaUI(boolean isVideo) {
        if (isVideo) {
            btnVideoRotate.setVisibility(View.VISIBLE);
            $(R.id.videoUI).setVisibility(View.VISIBLE);
            $(R.id.photoUI).setVisibility(View.GONE);

            $(R.id.btnPlay).setVisibility(View.GONE);

            $(R.id.epvPreviewHori).setVisibility(View.VISIBLE);
            $(R.id.flParent).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tv_b_title)).setText(R.string.edit);
        } else {
            btnVideoRotate.setVisibility(View.GONE);
            $(R.id.photoUI).setVisibility(View.VISIBLE);
            $(R.id.videoUI).setVisibility(View.GONE);
            $(R.id.btnPlay).setVisibility(View.GONE);
            ((TextView) $(R.id.tv_b_title)).setText(R.string.preview_crop);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {

        tv_resets = $(R.id.tv_resets);

        seekBarTime = $(R.id.seekBarVolume);
        maxVolume = $(R.id.maxVolume);

        mBtnPlay = $(R.id.btnPlay);

        mTvMax = $(R.id.tvInterceptBehindTime);
        mTvTrimDuration = $(R.id.tvRemainDuration);
        mTvMin = $(R.id.tvInterceptFrontTime);

        mThumbNailView = $(R.id.split_videoview);
        mRangeSeekBar = $(R.id.m_extRangeSeekBar);
        mMediaPlayer = $(R.id.epvPreviewHori);

        mBtnPlay.setOnClickListener(this);
        mMediaPlayer.setOnClickListener(this);
        // 进度变化更新
        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onGetCurrentPosition(float milliSeconds) {
                int currentPos = Utils.s2ms(milliSeconds);
                mRangeSeekBar.setProgress(currentPos);

                // With a 50 ms margin: before the selection start it jumps forward, and at or past
                // its end it rewinds to 0 and pauses. For example, with nEnd of 5 s this happens
                // at 4950 ms.
                if (currentPos < Utils.s2ms(mOb.nStart) - 50) {
                    mMediaPlayer.seekTo(mOb.nStart);
                }

                if (currentPos >= Utils.s2ms(mOb.nEnd) - 50) {
                    mMediaPlayer.seekTo(0);
                    mRangeSeekBar.setProgress(Utils.s2ms(0));
                    m_nCurrentThumbPressed = 0;
                    pauseVideo();
                }

            }

            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                if (mOb != null){
                    srcVideoDuration = 0;
                    // Walks the last list backwards in pairs, summing end minus start. For
                    // example, [2, 5, 7, 10] gives (10 - 7) + (5 - 2) = 6 s. It needs an even
                    // count, which intercept guarantees.
                    ArrayList<Float> list = mBreakpoint.get(mBreakpoint.size() - 1);
                    for (int i = list.size() - 1; i >= 0; i -=2) {
                        srcVideoDuration += (list.get(i) - list.get(i - 1));
                    }

                    if (mIsFirst) {
                        /**视频剩余多长**/
                        mTvMin.setText(getTime(0));
                        int duration = Utils.s2ms(srcVideoDuration);
                        mTvMax.setText(getTime(duration));
                        mTvTrimDuration.setText(getString(R.string.veliteuisdk_to_intercept) + getTime(duration));

                        // The bar spans play time, so the length is divided by speed: 6000 ms at
                        // speed 2 gives a 3000 ms bar.
                        duration /= mMediaObject.getSpeed();
                        mRangeSeekBar.setDuration(duration);
                        mRangeSeekBar.setSeekBarRangeValues(0, duration);

                        mRangeSeekBar.setProgress(0L);
                        mIsFirst = false;
                    }
                }


                if (isloadThumb) {
                    isloadThumb = false;
                    loadThumb();
                }
                // Each prepare re-reads the selection, so mOb follows the bar even after rebuilds.
                mOb.nEnd = Utils.ms2s(mRangeSeekBar.getSelectedMaxValue());
                mOb.nStart = Utils.ms2s(mRangeSeekBar.getSelectedMinValue());

                // 选中的时间加上起始偏移
                mOb.TEnd = Utils.ms2s(mRangeSeekBar.getSelectedMaxValue()) + mStart;
                mOb.TStart = Utils.ms2s(mRangeSeekBar.getSelectedMinValue()) + mStart;
                // Lands on 0.25 s rather than 0 before the snapshot position is read.
                mMediaPlayer.seekTo(0.25f);
                recycleImageViewBitmap();
                // The view drops the cached frame now, not when the posted clear runs, so no draw
                // in between meets it recycled.
                mClipImageView.setImageBitmap(null);
                // The old snapshot belongs to the previous build's angle and flip, so it is
                // dropped and drawFrame below captures a new one.
                recycleFrame();

                mClipImageView.setVisibility(View.VISIBLE);
                if (mOriginalBitmap == null) {
                    drawFrame();
                }
            }

            @Override
            public void onPlayerCompletion() {
                // On completion it rewinds, shows the play icon and puts the progress at the left
                // handle.
                mMediaPlayer.seekTo(0);
                mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
                mRangeSeekBar.setProgress(mRangeSeekBar.getSelectedMinValue());
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                SysAlertDialog.cancelLoadingDialog();
                SysAlertDialog.showAlertDialog(ClipVideoImgActivity.this, "", getString(R.string.veliteuisdk_preview_error),
                        getString(R.string.veliteuisdk_sure), null, null, null);
                return false;
            }

        });
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        mRangeSeekBar.setOnRangSeekBarChangeListener(new RangSeekBarBase.OnRangeSeekBarChangeListener() {
            // Returns whether the bar should go on with the touch. No handle gives false. The
            // progress handle during playback only pauses and gives false. Handles 1 and 2, or 3
            // while paused, give true.
            @Override
            public boolean beginTouch(int type) {
                ClipVideoImgActivity.this.m_nCurrentThumbPressed = type;
                if (ClipVideoImgActivity.this.m_nCurrentThumbPressed != 0) {
                    if (mMediaPlayer.isPlaying()) {
                        pauseVideo();
                        if (ClipVideoImgActivity.this.m_nCurrentThumbPressed == 3) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;

            }

            @Override
            public void rangeSeekBarValuesChanged(long minValue, long maxValue, long progress) {
                // A progress of -1 is handled as a range-only change and updates mOb from the
                // given values. Otherwise, handles 1 and 2 seek to their edge and re-prepare, and
                // handle 3 only seeks.
                if (progress == -1L) {
                    prepareMedia(minValue, maxValue);
                } else {
                    switch (m_nCurrentThumbPressed) {
                        case 1:
                            seekTo(minValue);
                            prepareMedia(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                            break;
                        case 2:
                            seekTo(maxValue);
                            prepareMedia(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                            break;
                        case 3:
                            ClipVideoImgActivity.this.seekTo(progress);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void rangeSeekBarValuesChanging(long progress) {
                switch (m_nCurrentThumbPressed) {
                    case 1:
                    case 2:
                        ClipVideoImgActivity.this.seekTo((int) progress);
                        long startPos = mRangeSeekBar.getSelectedMinValue();
                        long endPos = mRangeSeekBar.getSelectedMaxValue();
                        onTrimText(startPos, endPos);
                        break;
                    case 3:

                        ClipVideoImgActivity.this.seekTo((int) progress);
                        break;
                    default:
                        break;
                }
            }
        });

        // resID 1 seeks to the given start, and 2 rewinds to 0.
        mRangeSeekBar.setOnInterceptActivityListener((start, end, resID) -> {
            if (resID == 1) {
                seekTo(start);
            } else if (resID == 2) {
                seekTo(0);
            }
        });
        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags change volumeValue, so the setProgress call in createType leaves
                // it as read from the media.
                if (b) {
                    volumeValue = i;

                    maxVolume.setText(volumeValue + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 原声音频调节
                mVirtualVideo.setOriginalMixFactor(volumeValue);
            }
        });
    }


    /**
     * Cancel only closes the dialog; confirm finishes without setting a result, so edits are
     * dropped.
     */
    private void onShowAlert() {
        SysAlertDialog
                .createAlertDialog(ClipVideoImgActivity.this, getString(R.string.veliteuisdk_dialog_tips), getString(R.string.veliteuisdk_cancel_all_changed),
                        getString(R.string.veliteuisdk_cancel), (dialog, which) -> {
                        }, getString(R.string.veliteuisdk_sure),
                        (dialog, which) -> {
                            dialog.dismiss();
                            ClipVideoImgActivity.this.finish();
                        }, false, null)
                .show();
    }


    //seek to new position
    private void seekTo(long msec) {
        // The range bar works in milliseconds and the player in seconds.
        mMediaPlayer.seekTo(Utils.ms2s(msec));
    }

    /**
     * After a right-handle drag, play starts 3 s before the end: at 10000 ms it seeks 7000, and at
     * 2000 ms it seeks 0. After a left-handle drag, it starts at the left edge.
     */
    private void playOrPause() {
        if (mMediaPlayer.isPlaying()) {
            pauseVideo();
        } else {
            /**如果拖动的是右边的缩略图，那么拖动至左边3秒在播放**/
            if (m_nCurrentThumbPressed == 2) {
                if ((mRangeSeekBar.getSelectedMaxValue() - 3 * 1000) > 0) { //如果选中的结束帧-3秒大于0,则拖动至结束帧的结束前3秒;
                    seekTo(mRangeSeekBar.getSelectedMaxValue() - 3 * 1000);
                } else { //否则都拖动至0
                    seekTo(0);
                }
            } else if (m_nCurrentThumbPressed == 1) {
                seekTo(mRangeSeekBar.getSelectedMinValue());
            }
            mRangeSeekBar.drawDottedline(0);
            playVideo();
        }
    }

    /**
     * 播放视频或者裁剪视频
     */
    private void playVideo() {
        // Once a snapshot exists, the crop is written onto the media and the preview rebuilt, at
        // most once per 2000 ms. A rebuild re-runs prepare, which redraws the snapshot.
        if (mOriginalBitmap != null) {
            if ((System.currentTimeMillis() - nLastTime) > 2000) {
                nLastTime = System.currentTimeMillis();
                fixClipVideo();
                build();
            }
        }
        // Re-seeks to the current position before starting, so play resumes where it stopped.
        float currentPlay = mMediaPlayer.getCurrentPosition();
        mMediaPlayer.seekTo(currentPlay);
        mRangeSeekBar.setPlayingStatus(true);
        startPlayer();
        mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_pause);
    }

    /**
     * video time str
     */
    @Override
    public String getTime(int paramInt) {
        // Negative times show as zero.
        return DateTimeUtils.stringForMillisecondTime(Math.max(0, paramInt), true, true);
    }

    private void pauseVideo() {
        // Playing status and pause apply only while playing. The crop view is shown either way, so
        // the still frame covers the paused preview.
        if (mMediaPlayer.isPlaying()) {
            mRangeSeekBar.setPlayingStatus(false);
            mMediaPlayer.pause();
        }
        mClipImageView.setVisibility(View.VISIBLE);
        mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
    }

    /**
     * 创建
     */
    private void init() {
        // A mix factor of 100 is replaced by 30 before it is read as the starting volume.
        if (mMediaObject.getMixFactor() == 100) {
            mMediaObject.setMixFactor(30);
        }
        oldVolumeValue = mMediaObject.getMixFactor();
        volumeValue = oldVolumeValue;
        initMediaParam(mMediaObject.getShowAngle(), mMediaObject);
        flParent.setOnClickListener(this);
        // A VideoOb stored as the media's tag keeps an earlier trim. Otherwise one is built from
        // the trim range, where a trim end of 0 means the full intrinsic duration.
        mOb = (VideoOb) mMediaObject.getTag();
        if (mOb == null) {
            float end = mMediaObject.getTrimEnd();
            if (end == 0) {
                end = mMediaObject.getIntrinsicDuration();
            }

            // All three start/end pairs begin equal to the trim range.
            mOb = new VideoOb(mMediaObject.getTrimStart(), end,
                    mMediaObject.getTrimStart(), end,
                    mMediaObject.getTrimStart(), end, 0, null, 0);
        }

        mVirtualVideo = new VirtualVideo();
        // intercept makes the first breakpoint list; without an even one there is nothing to
        // preview, so the activity closes.
        if (intercept()) {
            build();
        } else {
            SysAlertDialog.cancelLoadingDialog();
            finish();
        }
    }

    /**
     * 页面上展示的视频内容合成
     */
    private void build() {

        if (mBreakpoint.size() <= 0) {
            Log.e(TAG, "build: " + mBreakpoint);
            return;
        }
        // Both are reset first, so scenes from earlier builds do not pile up.
        mMediaPlayer.reset();
        mVirtualVideo.reset();
        mMediaPlayer.setPreviewAspectRatio(mAsp);
        ArrayList<Float> list = mBreakpoint.get(mBreakpoint.size() - 1);
        mStart = list.get(0);
        for (int i = 0; i < list.size(); i += 2) {
            float start = list.get(i);
            float end = list.get(i + 1);
            if (start >= end || Math.abs(end - start) < 0.1) {
                continue;
            }


            try {
                mPreviewMedia = new MediaObject(ClipVideoImgActivity.this, mMediaObject.getMediaPath());
                mPreviewMedia.setTimeRange(start, end);
                mPreviewMedia.setShowAngle(mAngle);
                mPreviewMedia.setFlipType(mFlipType);

                Scene timeLineScene0 = VirtualVideo.createScene();
                timeLineScene0.addMedia(mPreviewMedia);
                mVirtualVideo.addScene(timeLineScene0);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }


        }
        // Auto-repeat loops the preview.
        mMediaPlayer.setAutoRepeat(true);
        try {
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }


    private void startPlayer() {
        // The crop view is hidden while playing, so the moving video is visible.
        mMediaPlayer.start();
        mClipImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Takes milliseconds; negative values show as zero.
     */
    private void onTrimText(long start, long end) {
        /**剩余多长**/
        mTvTrimDuration.setText(getString(R.string.veliteuisdk_to_intercept) + getTime((int) Math.max(0, end - start)));
        mTvMax.setText("" + getTime((int) Math.max(0, end)));
        mTvMin.setText("" + getTime((int) Math.max(0, start)));
    }

    /**
     * 根据选择范围预算裁剪范围
     */
    private void prepareMedia(long start, long end) {
        if (mMediaObject != null && mOb != null) {
            mOb.nStart = Utils.ms2s(start);
            mOb.nEnd = Utils.ms2s(end);
            float speed = mMediaObject.getSpeed();

            mOb.rStart = Utils.ms2s((int) (start * speed));
            mOb.rEnd = Utils.ms2s((int) (end * speed));

            mOb.TStart = Utils.ms2s((int) (start * speed)) + mStart;
            mOb.TEnd = Utils.ms2s((int) (end * speed)) + mStart;
            onTrimText(start, end);
        }
    }

    /**
     * 超出范围的处理
     */
    private boolean intercept() {

        int sz = mBreakpoint.size();
        if (sz > 0) {
            ArrayList<Float> breakPointTime = mBreakpoint.get(sz - 1);
            int i;
            for (i = 0; i < breakPointTime.size(); i++) {
                if (i != 0 && i % 2 == 0) {
                    mOb.TStart += (breakPointTime.get(i) - breakPointTime.get(i - 1));
                    mOb.TEnd += (breakPointTime.get(i) - breakPointTime.get(i - 1));
                }
                if (breakPointTime.get(i) > mOb.TStart) {
                    temp.add(mOb.TStart);
                    break;
                }
            }
            while (i < breakPointTime.size()) {
                if (i != 0 && i % 2 == 0) {
                    mOb.TEnd += breakPointTime.get(i) - breakPointTime.get(i - 1);
                }
                if (breakPointTime.get(i) > mOb.TEnd) {
                    temp.add(mOb.TEnd);
                    break;
                }
                temp.add(breakPointTime.get(i));
                i++;
            }

        } else {
            temp.add(mOb.TStart);
            temp.add(mOb.TEnd);

        }
        // Only an even count forms whole pairs; otherwise it shows a toast and reports failure.
        if (temp.size() % 2 == 0) {
            mBreakpoint.add(temp);
            return true;
        } else {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return false;
        }


    }

    /**
     * 加载缩略图片
     */
    private void loadThumb() {
        // Thumbnails use their own VirtualVideo, with one scene per pair built from copies of the
        // media, so they do not touch the preview's scenes.
        VirtualVideo virtualVideo = new VirtualVideo();
        ArrayList<Float> list = mBreakpoint.get(mBreakpoint.size() - 1);
        for (int i = 0; i < list.size(); i += 2) {
            MediaObject mediaObject = new MediaObject(mMediaObject);
            mediaObject.setTimeRange(
                    list.get(i),
                    list.get(i + 1));
            Scene timeLineScene = VirtualVideo.createScene();
            timeLineScene.addMedia(mediaObject);
            virtualVideo.addScene(timeLineScene);
        }

        // The width is made float first so the ratio is not integer division.
        float aspect = mMediaPlayer.getVideoWidth() + 0.0f;
        aspect = aspect / mMediaPlayer.getVideoHeight();

        mThumbNailView.recycle(true);
        mThumbNailView.setVirtualVideo(aspect, virtualVideo);
        mThumbNailView.setStartThumb();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //视频\图片编辑的返回
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            // Breakpoints are cleared only for a new source: the album left with nothing picked
            // keeps the current one's, which the next prepare reads.
            temp.clear();
            mBreakpoint.clear();
            // A new source starts with the default volume, no rotation and no flip, and its first
            // prepare sets the labels and range bar to its own length.
            oldVolumeValue = DEFAULT_FACTOR;
            volumeValue = DEFAULT_FACTOR;
            mIsFirst = true;
            try {
                // Only the first picked item is used, as a path string.
                String mediaPath = String.valueOf(data.getParcelableArrayListExtra("album_result").get(0));
                MediaObject object = new MediaObject(mediaPath);

                // Images get a scene built from the path. Videos also re-arm the thumbnail load
                // for the next prepare.
                if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    String path = object.getMediaPath();
                    mScene = VirtualVideo.createScene();
                    mScene.addMedia(path);
                } else {
                    mScene = new Scene().addMedia(object);
                    isloadThumb = true;
                }

                // build and drawFrame read these, so they are reset before createType rebuilds for
                // the new source.
                mAngle = 0;
                mFlipType = FlipType.FLIP_TYPE_NONE;
                mMediaObject = mScene.getAllMedia().get(0);

                createType();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回时提示是否放弃修改
     */
    @Override
    public void onBackPressed() {
        onShowAlert();
    }

    /**
     * 各种按钮的点击监听
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Steps the rotation (270 becomes 0), swaps the aspect, drops the old crop and rebuilds;
        // the next prepare draws a new snapshot.
        if (i == R.id.btnVideoRotate || i == R.id.ivRotate) {
            setResetClickable(true);
            pauseVideo();
            recycleImageViewBitmap();
            mClipImageView.setVisibility(View.GONE);
            mAngle = (mAngle + 90) % 360;
            initMediaParam(mAngle, mMediaObject);
            mMediaObject.setClipRect(null);
            build();
        } else if (i == R.id.tvResetAll) {
            // Reset works only after something changed.
            if (!isSelected) {
                return;
            }
            setResetClickable(false);
            pauseVideo();
            mAngle = 0;
            mFlipType = FlipType.FLIP_TYPE_NONE;
            recycleImageViewBitmap();
            mClipImageView.setVisibility(View.GONE);
            initMediaParam(mAngle, mMediaObject);
            // The crop is set to the full source frame.
            mMediaObject.setClipRect(new Rect(0, 0,
                    mMediaObject.getWidth(), mMediaObject.getHeight()));
            // Posted after the posted view clear, so the view lets go of the bitmap before it is
            // recycled.
            mClipImageView.post(() -> recycleFrame());
            build();
        } else if (i == R.id.ivMirrorUpdown) {
            //垂直翻转
            pauseVideo();
            setVideoMirror(true);
        } else if (i == R.id.ivMirrorLeftright) {
            //水平翻转
            pauseVideo();
            setVideoMirror(false);
        } else if (i == R.id.btnPlay || i == R.id.epvPreviewHori) {    //点击播放按钮
            // Resets the handle state, then toggles playback.
            mRangeSeekBar.setHandle(0);
            playOrPause();
        } else if (i == R.id.btnLeft) {// 返回键
            finish();
        } else if (i == R.id.iv_b_sure) {    // 确认裁剪
            // After the clear, intercept sees no lists and yields the single pair [TStart, TEnd],
            // so the loop below sets one time range. Image-only mode skips trimming.
            temp.clear();
            mBreakpoint.clear();
            if (onlyImage) {
                mMediaObject.setShowAngle(mAngle);
                mMediaObject.setFlipType(mFlipType);
                fixClipVideo();
                result(mMediaObject);
            } else if (intercept()) {
                ArrayList<Float> breakPointTime = mBreakpoint.get(mBreakpoint.size() - 1);
                for (int i1 = 0; i1 < breakPointTime.size(); i1 += 2) {     //每两个为一组

                    if (mMediaObject != null) {
                        // A pair whose ends are equal would give an empty range and is skipped.
                        if (breakPointTime.get(i1).floatValue() != breakPointTime.get(i1 + 1).floatValue()) {
                            mMediaObject.setTimeRange(
                                    breakPointTime.get(i1), //开始帧
                                    breakPointTime.get(i1 + 1));//结束帧
                            mMediaObject.setMixFactor(volumeValue);
                            mMediaObject.setShowAngle(mAngle);
                            mMediaObject.setFlipType(mFlipType);
                            fixClipVideo();
                        }
                    }

                }
                result(mMediaObject);
            }

        } else if (i == R.id.btnRight) {// 更换视频源
            // onlyImage picks album type 2 instead of 0, and 30 is the request code
            // onActivityResult checks.
            SelectMediaActivity.addMedia(this, true, onlyImage ? 2 : 0, 1, 30);
        }
    }

    /**
     * The selected look marks reset-all as available, and isSelected gates the reset-all button.
     */
    private void setResetClickable(boolean isClickable) {
        isSelected = isClickable;
        if (isClickable) { //恢复原状显示
            tv_resets.setSelected(true);
        } else { //设置恢复原状不可点击状态
            tv_resets.setSelected(false);
        }
    }

    /**
     * 水平或者垂直翻转
     * @param type true为垂直翻转，false为水平翻转
     */
    private void setVideoMirror(boolean type) {
        // Flips the live preview media and keeps the result in mFlipType for later builds,
        // snapshots and confirm. It rebuilds the player and returns to the same position.
        setResetClickable(true);
        if (type) {
            mPreviewMedia.setFlipType(Utils.onVerticalFlipType(mPreviewMedia));
        } else {
            mPreviewMedia.setFlipType(Utils.onHorizontalFlipType(mPreviewMedia));
        }
        mFlipType = mPreviewMedia.getFlipType();
        float playerCurrent = mMediaPlayer.getCurrentPosition();
        mMediaPlayer.build();
        mMediaPlayer.seekTo(playerCurrent);
    }

    /**
     * 处理结束后的视频列表
     */
    private void result(MediaObject object) {

        // The result is always a one-item list holding the edited media.
        ArrayList<MediaObject> list = new ArrayList<>();
        Intent intent = new Intent();
        list.add(object);
        intent.putParcelableArrayListExtra(
                "edit_result",
                list);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 开始绘制预览裁剪的预览图片
     */
    private void drawFrame() {
        // The frame takes the preview's size: before the preview is laid out, it is drawn once it is.
        if (flParent.getWidth() == 0 || flParent.getHeight() == 0) {
            OneShotPreDrawListener.add(flParent, this::drawFrame);
            return;
        }
        // The snapshot runs on a worker thread, which ends after it; only the image view update
        // goes back to the UI thread.
        ExecutorService frameExecutor = Executors.newFixedThreadPool(1);
        frameExecutor.execute(() -> {
            // The bitmap takes the preview area's size.
            int width = flParent.getWidth(); int height = flParent.getHeight();//预览区域宽高作为bitmap尺寸
            VirtualVideo virtualVideo = new VirtualVideo();
            Scene Timeline = VirtualVideo.createScene();
            try {
                MediaObject mediaObject = Timeline.addMedia(mMediaObject.getMediaPath());
                mediaObject.setShowAngle(mAngle);
                mediaObject.setFlipType(mFlipType);
                virtualVideo.addScene(Timeline);
                // Time is clamped to at least 0.1 s and at most 0.05 s before the end: position 8
                // of an 8 s preview gives 7.95.
                float currentTime = Math.max(0.1f,Math.min(mMediaPlayer.getDuration()-0.05f,mMediaPlayer.getCurrentPosition())) ;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // On failure the bitmap is freed and mOriginalBitmap stays null, so the next touch
                // tries again.
                if (virtualVideo.getSnapshot(ClipVideoImgActivity.this, currentTime, bitmap,true)) {
                    mOriginalBitmap = bitmap;
                    runOnUiThread(() -> mClipImageView.setImageBitmap(mOriginalBitmap));
                }else{
                    bitmap.recycle();
                }
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            } finally {
                // The temporary VirtualVideo is released whether or not the snapshot worked.
                virtualVideo.release();
            }
        });
        // shutdown lets the queued snapshot finish, then the thread ends.
        frameExecutor.shutdown();

    }
    /**
     * Takes the displayed image rect and the crop border in view pixels. The crop origin is the
     * image's offset, and each edge becomes a fraction of the image size. For example, a 1000x500
     * image at left -200 with a 500x500 border gives 0.2, 0, 0.7, 1.0; at angle 0 on a 1920x1080
     * source this is 384, 0, 1344, 1080.
     */
    private RectF clipVideo(RectF tempf, Rect clipRect) {
        float width = tempf.width();
        float height = tempf.height();

        float left = Math.abs(tempf.left);
        float top = Math.abs(tempf.top);
        RectF clipViewRectF = new RectF(left, top, left + clipRect.width()
                , top + clipRect.height());


        RectF matrix = new RectF(); //matrixRectf

        int videoWidth = mMediaObject.getWidth();
        int videoHeight = mMediaObject.getHeight();
        matrix.left = clipViewRectF.left / (width);
        matrix.top = clipViewRectF.top / (height);
        matrix.right = clipViewRectF.right / (width);
        matrix.bottom = clipViewRectF.bottom / (height);

        matrix = initClip(videoWidth, videoHeight, mAngle, matrix);//逻辑RectF


        return matrix;
    }

    /**
     * Maps fractions of the rotated display back to unrotated source pixels for each angle, then
     * clamps to the frame. At 90 degrees, fractions 0.2, 0, 0.7, 1 give left 0, top 0.2H, right W,
     * bottom 0.7H.
     */
    private RectF initClip(int videoWidth, int videoHeight, int angle, RectF matrix) {
        RectF clip;

        if (angle == 90) {
            clip = new RectF(videoWidth * (1 - matrix.bottom), videoHeight * matrix.left, videoWidth * (1 - matrix.top), videoHeight * matrix.right);
        } else if (angle == 180) {
            clip = new RectF(videoWidth * (1 - matrix.right), (1 - matrix.bottom) * videoHeight, (1 - matrix.left) * videoWidth, (1 - matrix.top) * videoHeight);
        } else if (angle == 270) {
            clip = new RectF(videoWidth * matrix.top, (1 - matrix.right) * videoHeight, videoWidth * matrix.bottom, (1 - matrix.left) * videoHeight);
        } else {
            clip = new RectF(videoWidth * matrix.left, matrix.top * videoHeight, videoWidth * matrix.right, matrix.bottom * videoHeight);
        }

        clip.left = Math.max(0, clip.left);
        clip.top = Math.max(0, clip.top);
        clip.right = Math.min(videoWidth, clip.right);
        clip.bottom = Math.min(videoHeight, clip.bottom);
        return clip;
    }

    /**
     * Writes the current crop onto the edited media. It does nothing while the crop view has no
     * image rect.
     */
    private void fixClipVideo() {
        if (mClipImageView == null) {
            return;
        }
        if (mMediaObject == null) {
            return;
        }
        RectF rectF = mClipImageView.getMatrixRectF();
        if (rectF.isEmpty()) {
            return;
        }
        RectF clipRectF = clipVideo(rectF, mClipImageView.getClipBorder());
        mMediaObject.setClipRectF(clipRectF);
    }

    /**
     * Aspect is width/height, inverted for 90 and 270: 1920x1080 at 90 gives 0.5625. The crop view
     * gets the size swapped the same way.
     */
    private void initMediaParam(int angle, MediaObject mediaObject) {
        float asp =
                (float) (mediaObject.getWidth()) / (mediaObject.getHeight() + 0.0f);
        if (angle == 90 || angle == 270) {
            mAsp = 1 / asp;
            flParent.setAspectRatio(mAsp);
            mClipImageView.setAspect(mediaObject.getHeight(), mediaObject.getWidth());
        } else {
            mAsp = asp;
            flParent.setAspectRatio(mAsp);
            mClipImageView.setAspect(mediaObject.getWidth(), mediaObject.getHeight());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            pauseVideo();
        }


        // With more than one stored list, intercept runs again on the last one.
        if (mBreakpoint.size() > 1) {
            intercept();
        }


    }


    @Override
    public void onDestroy() {
        // Each resource is released and its field nulled, so later checks for null skip it.
        if (null != mMediaPlayer) {
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }
        if (mThumbNailView != null) {
            mThumbNailView.recycle();
            mThumbNailView = null;
        }

        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        recycleFrame();
        super.onDestroy();
    }

    /**
     * Nulling after recycling makes the next touch or prepare draw a new snapshot.
     */
    private void recycleFrame() {
        if (mOriginalBitmap != null) {
            mOriginalBitmap.recycle();
            mOriginalBitmap = null;
        }
    }

    private void recycleImageViewBitmap() {
        // Posted to the view's queue. A recycleFrame that should follow it must also be posted, or
        // the view clears the image directly first as in onPlayerPrepared.
        mClipImageView.post(() -> mClipImageView.setImageBitmap(null));
    }


}
