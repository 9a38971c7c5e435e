/*
 * Lets the user crop, rotate and mirror the first media item of a Scene passed in the Intent,
 * previewing it in a VirtualVideoView under a CropView frame, and then exports a cropped copy.
 * onCreate reads the extras, may preset the media's clip from a requested aspect, and calls
 * initPlayer, which converts the clip into the rotated display frame as mRectVideoClipBound,
 * clears the media's own clip and builds the player. When the player reports prepared,
 * changeCropMode lays the crop frame over the preview from that bound and the chosen ratio mode.
 * The rotate, mirror and ratio buttons edit mMedia and mRectVideoClipBound and rebuild the
 * preview. On confirm, onSure maps the frame back to media coordinates on a copy, and onExport
 * renders a cover bitmap in the background before handing off to ExportHandler; a watermark view
 * follows the frame's bottom-right corner.
 */
package com.dalrivio.lite.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.pelvovik.ui.crop.CropView;
import com.pelvovik.model.VideoOb;
import com.pelvovik.listener.CoverCallback;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频裁剪
 */
public class CropActivity extends LiteBaseActivity {

    /**
     * Intent extra key; when true, mUpdateCrop leaves the crop frame hidden after the player is
     * prepared.
     */
    private static final String PARAM_HIDE_CROPVIEW = "hide_cropview";

    private static final String PARAM_SHOW_PROPORTION = "show_proportion";
    private static final String PARAM_HIDE_MIRROR = "hide_mirror";
    private static final String PARAM_HIDE_MIRROR_MENU = "hide_mirror_menu";
    /**
     * Read into mAsp; it presets the media clip only when the media has no real clip of its own.
     */
    private static final String PARAM_MEDIA_ASP = "media_asp";
    /**
     * Read into nLastPreviewAsp; onCreate turns it into a crop mode or a clip rect before the
     * player is built.
     */
    private static final String PARAM_CROP_ASP = "param_default_crop_asp";
    private static final String PARAM_TITLE = "title";
    private final boolean bNeedExport = true;

    private boolean bShowProportion = true;
    private MediaObject mMedia;

    /**
     * Crop rectangle in the coordinates of the shown (rotated) frame, handed to
     * CropView.initialize. An empty rect makes changeCropMode start from the whole frame.
     */
    private RectF mRectVideoClipBound;
    private VirtualVideoView mVirtualVideoView;
    /**
     * 画框
     */
    private CropView mCvCrop;
    private RadioButton mRbOriginal, mRbFree, mRb1x1, mRb169, mRb916, mRb43,
            mRb34, mRb67, mRb45;

    /**
     * Ratio mode code: 0 original, 1 free, 2 1:1, -1 16:9, -2 9:16, 3 4:3, 4 3:4, 5 6:7, 6 4:5.
     * Any other value falls through to a free aspect in changeCropMode.
     */
    private int mCropMode;

    /**
     * -1 means no aspect was passed in; onCreate compares against -1 before using it.
     */
    private float mAsp = -1f;

    private Scene mScene;
    /**
     * Snapshot of the clip bound, angle, flip and preview aspect taken in initViews and
     * initPlayer, which the reset-all button restores.
     */
    private RectF mCurDefaultClipBound;
    private int mCurDefaultAngle;
    private FlipType mCurDefaultFlipType;
    private double mCurDefaultAspect;
    private float mDefaultValue = Float.NaN;
    /**
     * Set by the rotate button and cleared on the next prepared callback.
     */
    private boolean isRotate = false;
    private boolean hideMirrorMenu = false;
    private boolean bHideCropView = false;
    private String mCustomTitlte;
    /**
     * Playback position in seconds, the value that seeks resume from after a rebuild, a seek-bar
     * drag or play.
     */
    private float playTime;
    private ImageView btnPlay;
    private TextView tvPlayTime, tvTotalTime;
    private RelativeLayout rlTime;
    private SeekBar mSeekBarTime;
    private View mTvResetAll;
    /**
     * Holds the ratio buttons so changeMode can leave exactly the clicked one checked.
     */
    private List<RadioButton> rbs = new ArrayList<RadioButton>();
    /**
     * Copy of the media taken before any edits; only its show angle is read.
     */
    private MediaObject mBackup;
    /**
     * Cropped copy built by onSure and passed to onExport through onExportVideo.
     */
    private MediaObject mExportMedia;
    private CheckBox cbApplyToAll;
    private float nLastPreviewAsp = 1f;

    /**
     * A true result means the media shows rotated a quarter turn, so width and height are swapped
     * in every aspect computed below.
     */
    private boolean checkIsLandRotate() {
        return mMedia.checkIsLandRotate();
    }

    /**
     * Watermark overlay, its parent preview layout, and the size measured at its first pre-draw.
     */
    private View mWatermark;
    private RelativeLayout mWaterParent;
    private int mWaterW;
    private int mWaterH;

    /**
     * Delay in milliseconds for the posted watermark and crop-frame updates.
     */
    private final int DELAY_UPDATE = 10;
    /**
     * Repositions the watermark to the current crop frame and only then shows it, so it never
     * appears at a stale spot.
     */
    private Runnable mUpdateWaterRect = new Runnable() {
        @Override
        public void run() {
            fixWaterRect();
            if (mWatermark != null)
                mWatermark.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Removing the pending run before posting collapses a burst of calls (for example during a
     * drag) into one update 10 ms after the last one.
     */
    private void postUpdate() {
        if (mWatermark == null)
            return;
        mWatermark.removeCallbacks(mUpdateWaterRect);
        mWatermark.postDelayed(mUpdateWaterRect, DELAY_UPDATE);
    }

    /**
     * Shows the crop frame shortly after the player is prepared, unless the intent asked to hide
     * it.
     */
    private Runnable mUpdateCrop = new Runnable() {
        @Override
        public void run() {
            if (!bHideCropView) {
                mCvCrop.setVisibility(View.VISIBLE);
                mCvCrop.setUnAbleBorder();
            }
        }
    };

    /**
     * getCropF is scaled by the parent size, so its edges are treated as fractions of the preview.
     * Example: right 0.8, bottom 0.9 in a 500x400 parent with a 100x40 watermark gives leftMargin
     * 300 and topMargin 320, putting the watermark inside the frame's bottom-right corner.
     */
    private void fixWaterRect() {
        if (mWatermark == null || mCvCrop == null) {
            return;
        }

        RectF rect = mCvCrop.getCropF();
        int mw = mWaterParent.getWidth();
        int mh = mWaterParent.getHeight();
        rect.left *= mw;
        rect.right *= mw;
        rect.top *= mh;
        rect.bottom *= mh;

        // Before the first pre-draw mWaterW and mWaterH are 0, so the margins then land exactly on
        // the corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWaterW, mWaterH);
        params.leftMargin = (int) (rect.right - mWaterW);
        params.topMargin = (int) (rect.bottom - mWaterH);

        mWatermark.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "CropActivity";

        // The screen cannot work without an initialised AlvaZa, so it closes before inflating the
        // layout.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }

        // Below Android 10 the screen requires external write permission and closes without a
        // layout if it is not granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                finish();
                return;
            }
        }
        setContentView(R.layout.velite_activity_crop_layout);

        Intent intent = getIntent();
        mScene = intent.getParcelableExtra("intent_extra_scene");
        // True shows the title bar and, further down, the play button and seek bar; false hides
        // the title bar and shows a bottom title with the custom text, or the default text when
        // none is given.
        boolean bottom = intent.getBooleanExtra("param_gone_bottom_menu", false);
        mCustomTitlte = intent.getStringExtra(PARAM_TITLE);
        if (bottom) {
            initDemoTitleBar(R.string.veliteuisdk_screen_crop);
        } else {
            findViewById(R.id.titlebar_layout).setVisibility(View.GONE);
            TextView textView = $(R.id.tvBottomTitle);
            if (!TextUtils.isEmpty(mCustomTitlte))
                textView.setText(mCustomTitlte);
            else
                textView.setText(R.string.veliteuisdk_preview_edit_pic);
        }

        mWaterParent = findViewById(R.id.rlVideoCropFramePreview);
        // Inflated without a parent and added with params that pin it to the parent's
        // bottom-right, until the repositioning runnable replaces those params.
        mWatermark = LayoutInflater.from(this).inflate(R.layout.vepub_watermark_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // One-shot listener: it unregisters itself and records the watermark's measured size for
        // later positioning.
        mWatermark.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mWatermark.getViewTreeObserver().removeOnPreDrawListener(this);
                mWaterW = mWatermark.getWidth();
                mWaterH = mWatermark.getHeight();
                return true;
            }
        });

        // Kept invisible until mUpdateWaterRect has placed it.
        mWatermark.setVisibility(View.INVISIBLE);
        mWaterParent.addView(mWatermark, params);
        mWatermark.findViewById(R.id.ivWatermarkClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlertRemove();
            }
        });
        mAsp = intent.getFloatExtra(PARAM_MEDIA_ASP, -1);
        nLastPreviewAsp = intent.getFloatExtra(PARAM_CROP_ASP, -1);
        bShowProportion = intent
                .getBooleanExtra(PARAM_SHOW_PROPORTION, true);
        boolean hideMirror = intent.getBooleanExtra(PARAM_HIDE_MIRROR, false);

        bHideCropView = intent.getBooleanExtra(PARAM_HIDE_CROPVIEW, false);
        mCustomTitlte = intent.getStringExtra(PARAM_TITLE);
        initProportion();

        // The separate mirror-menu flag is read only when the whole rotate and mirror row is
        // shown.
        if (!hideMirror) {
            hideMirrorMenu = intent.getBooleanExtra(PARAM_HIDE_MIRROR_MENU, false);
            if (hideMirrorMenu) {
                $(R.id.ivMirrorLeftright).setVisibility(View.GONE);
                $(R.id.ivMirrorUpdown).setVisibility(View.GONE);
            }
        }

        mProportionLayout = $(R.id.ivProportionLayout);
        if (!bShowProportion) {
            mProportionLayout.setVisibility(View.GONE);
        }

        // Without a scene there is nothing to edit, so the screen closes.
        if (mScene == null) {
            finish();
            return;
        }
        // Only the first media of the scene is edited; mBackup keeps its state before any change.
        mMedia = mScene.getAllMedia().get(0);
        mBackup = mMedia.copy();
        // Integer division truncates the show angle to a multiple of 90, e.g. 135 becomes 90.
        mMedia.setShowAngle(mBackup.getShowAngle() / 90 * 90);
        // The VideoOb tag carries the crop mode on the media object; one is created and attached
        // when absent.
        mVideoOb = (VideoOb) mMedia.getTag();
        if (mVideoOb == null) {
            mVideoOb = VideoOb.createVideoOb(mMedia.getMediaPath());
            mMedia.setTag(mVideoOb);
        }

        // A single valid animation group keeps its first animation object; then all animations are
        // removed from the previewed media.
        List<AnimationGroup> animGroupList = mMedia.getAnimGroupList();
        if (animGroupList != null && animGroupList.size() == 1 && animGroupList.get(0).isValid()) {
            animationObject = animGroupList.get(0).getAnimationObjectList().get(0);
        }
        mMedia.setAnimationList(null);

        // 0: 原始比例, 1: 自由
        if (nLastPreviewAsp > 0 && (mVideoOb.getCropMode() == 0
                || mVideoOb.getCropMode() == 1
                || mVideoOb.getCropMode() == 0)) {
            // The requested preview aspect applies only when the media has no real crop: a null or
            // empty clip, or one within 1 px of the full size in either orientation.
            if (mMedia.getClipRectF() == null || mMedia.getClipRectF().isEmpty()
                    || (Math.abs(mMedia.getClipRectF().width() - mMedia.getWidthInternal()) < 1f
                            && Math.abs(mMedia.getClipRectF().height() - mMedia.getHeightInternal()) < 1f)
                    || (Math.abs(mMedia.getClipRectF().width() - mMedia.getHeightInternal()) < 1f
                            && Math.abs(mMedia.getClipRectF().height() - mMedia.getWidthInternal()) < 1f)) {
                // Matching uses a 0.01 tolerance; e.g. 0.5625 matches 9/16 and selects mode -2.
                if (Math.abs(nLastPreviewAsp - 1f) < 0.01f) {
                    mVideoOb.setCropMode(2);
                } else if (Math.abs(nLastPreviewAsp - 9f / 16f) < 0.01f) {
                    mVideoOb.setCropMode(-2);
                } else if (Math.abs(nLastPreviewAsp - 16f / 9f) < 0.01f) {
                    mVideoOb.setCropMode(-1);
                } else if (Math.abs(nLastPreviewAsp - (float) mMedia.getWidth() / (float) mMedia.getHeight()) < 0.01f) {
                    mVideoOb.setCropMode(0);
                } else {
                    // An aspect matching no preset keeps the original mode and stores a clip of
                    // that aspect computed by MiscUtils, with width and height swapped when the
                    // media angle is 90 or 270.
                    mVideoOb.setCropMode(0);
                    if (nLastPreviewAsp > 0) {
                        mRectVideoClipBound = new RectF();
                        Rect rect = new Rect();
                        if (mMedia.getAngle() == 270 || mMedia.getAngle() == 90) {
                            MiscUtils.fixClipRect(nLastPreviewAsp, mMedia.getHeight(), mMedia.getWidth(), rect);
                        } else {
                            MiscUtils.fixClipRect(nLastPreviewAsp, mMedia.getWidth(), mMedia.getHeight(), rect);
                        }
                        mMedia.setClipRectF(new RectF(rect));
                    }
                }
            }
        }

        // A second preset from mAsp, applied when the clip is still missing, empty or exactly the
        // full media size.
        RectF clipF = mMedia.getClipRectF();
        if (clipF == null || clipF.isEmpty()
                || (clipF.width() == mMedia.getWidth() && clipF.height() == mMedia.getHeight())) {
            if (-1 != mAsp) {
                Rect rect = new Rect();
                MiscUtils.fixClipRect(mAsp, mMedia.getWidth(), mMedia.getHeight(),
                        rect);
                mMedia.setClipRect(rect);
            }
        }
        mllRotateMirror = $(R.id.llRotateMirror);
        if (hideMirror) {
            mllRotateMirror.setVisibility(View.GONE);
        }

        // The apply-to-all checkbox is always hidden here while its container is shown.
        cbApplyToAll = $(R.id.cbApplyToAll);
        findViewById(R.id.mRCLayout).setVisibility(View.VISIBLE);
        cbApplyToAll.setVisibility(View.GONE);

        // initViews must run first: initPlayer uses the video view, the reset button and the
        // preview layout it looks up.
        initViews();
        initPlayer();

        rlTime = $(R.id.rlTime);
        btnPlay = $(R.id.btnPlay);
        tvPlayTime = $(R.id.tvPlayTime);
        tvTotalTime = $(R.id.tvTotalTime);
        mSeekBarTime = $(R.id.seekBarTime);
        // Playback controls are wired only in the title-bar layout; the crop overlay also gets a
        // darker shadow there.
        if (bottom) {
            mCvCrop.setOverlayShadowColor(ContextCompat.getColor(this, R.color.transparent_black));
            rlTime.setVisibility(View.VISIBLE);
            btnPlay.setOnClickListener(v -> playVideo());
            mSeekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Remembers whether playback was running when the drag began, so it resumes on
                // release.
                boolean isPlaying = false;

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The progress fraction times totalTime gives seconds; e.g. progress 250 of
                    // max 1000 on an 8 s video seeks to 2 s.
                    playTime = (float) seekBar.getProgress() / (float) seekBar.getMax() * totalTime;
                    mVirtualVideoView.seekTo(playTime);
                    if (isPlaying) {
                        videoPlay();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isPlaying = mVirtualVideoView.isPlaying();
                    if (isPlaying) {
                        videoPause();
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // While dragging, the time label and preview follow the thumb through
                        // onSeekto, which takes milliseconds.
                        playTime = (float) progress / (float) seekBar.getMax() * totalTime;
                        onSeekto(MiscUtils.s2ms(playTime));
                    }
                }
            });
        }
    }

    private VirtualVideo mVirtualVideo;
    private View mllRotateMirror;
    private View mProportionLayout;

    private void initPlayer() {
        // Each time the player is set up, the ratio mode starts as free (1).
        mCropMode = 1;
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerCompletion() {
                // At the end of playback the preview pauses and rewinds to 0 with the seek bar.
                videoPause();
                playTime = 0;
                onSeekto(0);
                mSeekBarTime.setProgress(0);
            }

            @Override
            public void onPlayerPrepared() {
                // On prepared: the ratio bar becomes clickable, the loading dialog closes, the
                // crop frame is laid out again, and it is shown 10 ms later; any earlier pending
                // show is dropped first.
                mProportionLayout.setClickable(true);
                SysAlertDialog.cancelLoadingDialog();
                mPlayout.removeCallbacks(mUpdateCrop);
                onVideoViewPrepared();
                mPlayout.postDelayed(mUpdateCrop, DELAY_UPDATE);
                // Duration in seconds, used to scale the seek bar and the total-time label.
                totalTime = mVirtualVideoView.getDuration();
                int ms = MiscUtils.s2ms(totalTime);
                String timeStr = getTime(ms);
                tvTotalTime.setText(timeStr);
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                onToast(R.string.veliteuisdk_preview_error);
                return true;
            }

            @Override
            public void onGetCurrentPosition(float curPosition) {
                playTime = curPosition;
                // Position to seek-bar units: e.g. 3 s of 12 s with max 100 gives 25.
                float progress = (float) curPosition / (float) totalTime * (float) mSeekBarTime.getMax();
                String timeStr = getTime(MiscUtils.s2ms(curPosition));
                tvPlayTime.setText(timeStr);
                mSeekBarTime.setProgress((int) Math.floor(progress));
            }
        });

        // Converts the media's clip from media coordinates into the rotated display frame. Example
        // at 90 with a 1920-wide media: clip (0,0,960,540) becomes (0,960,540,1920).
        RectF showf = mMedia.getClipRectF();
        if (mMedia.getShowAngle() != 0) {
            int mPhotoWidth = mMedia.getWidth();
            int mPhotoHeight = mMedia.getHeight();
            RectF mTemp = new RectF();
            if (mMedia.getShowAngle() == 90) {
                mTemp.set(showf.top, mPhotoWidth - showf.right,
                        showf.top + showf.height(),
                        mPhotoWidth - showf.right + showf.width());
            } else if (mMedia.getShowAngle() == 180) {
                mTemp.set(mPhotoWidth - showf.right,
                        mPhotoHeight - showf.bottom,
                        mPhotoWidth - showf.right + showf.width(),
                        mPhotoHeight - showf.bottom + showf.height());
            } else if (mMedia.getShowAngle() == 270) {
                mTemp.set(mPhotoHeight - showf.bottom, showf.left,
                        mPhotoHeight - showf.bottom + showf.height(),
                        showf.left + showf.width());
            } else {
                // Angles other than 90, 180 and 270 keep the clip unchanged.
                mTemp.set(showf);
            }
            mRectVideoClipBound = new RectF(mTemp);
        } else {
            mRectVideoClipBound = new RectF(showf);
        }

        // Snapshot for reset-all; the reset button starts deselected.
        mCurDefaultClipBound = new RectF(mRectVideoClipBound);
        setResetClickable(false);
        mCurDefaultAngle = mMedia.getAngle();
        mCurDefaultFlipType = mMedia.getFlipType();

        // The media's own clip and show rect are cleared so the preview shows the whole frame and
        // the cropping is only drawn by the CropView.
        mMedia.setClipRectF(null);
        mMedia.setShowRectF(null);
        reload();
        // Resumes at the position the caller passed in; onBackPressed returns that position under
        // the same key.
        float extProgress = getIntent().getFloatExtra("extra_ext_progress", 0);
        mVirtualVideoView.seekTo(extProgress);
        mVirtualVideoView.setAutoRepeat(false);
        mVirtualVideoView.setOnInfoListener(mInfoListener);
    }

    private float totalTime;
    /**
     * Returns false for every info event.
     */
    private PlayerControl.OnInfoListener mInfoListener = (what, extra, obj) -> false;

    /**
     * Each ratio button passes its mode code and itself to changeMode.
     */
    private void initProportion() {
        mRbOriginal = $(R.id.rbCropOriginal);
        mRbFree = $(R.id.rbCropFree);
        mRb1x1 = $(R.id.rbProportion1x1);
        mRb169 = $(R.id.rbProportion169);
        mRb916 = $(R.id.rbProportion916);
        mRb43 = $(R.id.rbProportion43);
        mRb34 = $(R.id.rbProportion34);
        mRb67 = $(R.id.rbProportion67);
        mRb45 = $(R.id.rbProportion45);

        mRbOriginal.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(0, mRbOriginal);
            }
        });
        mRbFree.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(1, mRbFree);
            }
        });
        mRb1x1.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(2, mRb1x1);
            }
        });
        mRb169.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(-1, mRb169);
            }
        });
        mRb916.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(-2, mRb916);
            }
        });
        mRb43.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(3, mRb43);
            }
        });
        mRb34.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(4, mRb34);
            }
        });
        mRb67.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(5, mRb67);
            }
        });
        mRb45.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeMode(6, mRb45);
            }
        });

        // The order here is the order changeMode walks when it unchecks the other buttons.
        rbs.add(mRbOriginal);
        rbs.add(mRbFree);
        rbs.add(mRb1x1);
        rbs.add(mRb169);
        rbs.add(mRb916);
        rbs.add(mRb43);
        rbs.add(mRb34);
        rbs.add(mRb67);
        rbs.add(mRb45);
    }

    /**
     * The selected state of the reset button doubles as the "something changed" flag that onMove
     * checks.
     */
    @SuppressLint("ResourceType")
    private void setResetClickable(boolean b) {
        mTvResetAll.setSelected(b);
    }

    private void initViews() {
        mVirtualVideoView = (VirtualVideoView) $(R.id.vvMediaPlayer);
        mCvCrop = findViewById(R.id.cvVideoCrop);
        mTvResetAll = $(R.id.tvResetAll);

        mPlayout = findViewById(R.id.rlVideoCropFramePreview);

        // A hardware layer for the crop overlay, which is redrawn while the user drags.
        mCvCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCvCrop.setIcropListener(new CropView.ICropListener() {
            @Override
            public void onMove() {
                if (!mTvResetAll.isSelected()) {
                    // Enables reset once the frame differs in size from the unrotated media; once
                    // selected, later moves skip the check.
                    if (mCvCrop.getCrop().width() != mMedia.getWidth() || mCvCrop.getCrop().height() != mMedia.getHeight()) {
                        setResetClickable(true);
                    }
                }
                fixWaterRect();
                postUpdate();
            }

            @Override
            public void onPlayState() {

            }
        });

        // Preview aspect for the display orientation: a 1920x1080 media that is land-rotated gives
        // 1080/1920 = 0.5625.
        if (checkIsLandRotate()) {
            mCurDefaultAspect = (double) mMedia.getHeight()
                    / mMedia.getWidth();
        } else {
            mCurDefaultAspect = (double) mMedia.getWidth()
                    / mMedia.getHeight();
        }
        mPlayout.setAspectRatio(mCurDefaultAspect);
    }

    /**
     * Deleting removes the overlay, clears the watermark path in the shared export configuration,
     * and nulls the field, so every later watermark step is skipped.
     */
    private void onAlertRemove() {
        SysAlertDialog.showAlertDialog(this, R.string.veliteuisdk_alert_remove_watermark, R.string.veliteuisdk_del,
                (dialog, which) -> {
                    mWaterParent.removeView(mWatermark);
                    BaseSdkEntry.getSdkService().getExportConfig().setWatermarkPath(null);
                    mWatermark = null;
                }, R.string.veliteuisdk_cancel, (dialog, which) -> {
                });
    }

    @Override
    public void clickView(View v) {
        int id = v.getId();
        // Cancel is handled before the pause that all other buttons share.
        if (id == R.id.ivCancel) {
            onBackPressed();
            return;
        }

        videoPause();
        if (id == R.id.tvResetAll) {
            // Reset restores the snapshot angle, flip and clip bound, returns to free mode,
            // rebuilds, and rewinds the preview to 0.
            mRectVideoClipBound = new RectF(mCurDefaultClipBound);
            mMedia.setShowAngle(mCurDefaultAngle);
            mMedia.setFlipType(mCurDefaultFlipType);
            changeMode(1, mRbFree);
            mMedia.setShowRectF(null);
            mMedia.setClipRectF(null);
            mPlayout.setAspectRatio(mCurDefaultAspect);
            setResetClickable(false);
            reload();
            tvPlayTime.setText("00:00.0");
            mVirtualVideoView.seekTo(0f);
            mSeekBarTime.setProgress(0);
            playTime = 0;

        } else if (id == R.id.ivRotate) {
            isRotate = true;
            onSetRotate();
            setResetClickable(true);
        } else if (id == R.id.ivMirrorUpdown) {
            // Reflects the crop vertically within the photo: photo height 1080, top 100 and height
            // 300 give top 980 and bottom 680, so the kept band is 680 to 980, with values
            // truncated to whole pixels.
            RectF rectF = new RectF(mCvCrop.getCrop());
            float top = (int) (mCvCrop.getPhoto().height() - rectF.top);
            float bottom = (int) (top - rectF.height());
            mRectVideoClipBound.set(rectF.left, bottom, rectF.right, top);
            setVideoMirror(true);
            setResetClickable(true);
        } else if (id == R.id.ivMirrorLeftright) {
            // Same reflection across the width: photo width 1920, left 100 and width 400 give the
            // range 1420 to 1820.
            RectF rectF = new RectF(mCvCrop.getCrop());
            float right = (int) (mCvCrop.getPhoto().width() - rectF.left);
            float left = (int) (right - rectF.width());
            mRectVideoClipBound.set(left, rectF.top, right, rectF.bottom);
            setVideoMirror(false);
            setResetClickable(true);
        } else if (id == R.id.ivSure) {
            onSure();
        }
    }

    private VideoOb mVideoOb;
    private PreviewFrameLayout mPlayout;
    private AnimationObject animationObject;

    /**
     * Maps the crop frame from display coordinates back to media coordinates, the inverse of the
     * mapping in initPlayer. Example at 90 with width 1920: frame (0,960,540,1920) becomes
     * (0,0,960,540).
     */
    private void onSure() {
        RectF rectF = mCvCrop.getCrop();

        int width = mMedia.getWidth();
        int height = mMedia.getHeight();

        RectF clipRectF = null;
        if (mMedia.getShowAngle() == 90) {
            clipRectF = new RectF(width - rectF.bottom, rectF.left,
                    width - rectF.bottom + rectF.height(), rectF.left + rectF.width());
        } else if (mMedia.getShowAngle() == 180) {
            clipRectF = new RectF(width - rectF.right, height - rectF.bottom,
                    width - rectF.right + rectF.width(), height - rectF.bottom + rectF.height());
        } else if (mMedia.getShowAngle() == 270) {
            clipRectF = new RectF(rectF.top, height - rectF.right,
                    rectF.top + rectF.height(), height - rectF.right + rectF.width());
        } else {
            clipRectF = new RectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
        }
        videoPause();
        // The clip goes on a copy, so the previewed media stays without a clip; mExportMedia is
        // what onExportVideo later passes to onExport.
        mExportMedia = mMedia.copy();
        mExportMedia.setClipRectF(clipRectF);

        prepareExport();
    }

    private void onExport(final MediaObject mediaObject) {
        videoPause();
        // With nothing to export, the screen finishes and reports RESULT_CANCELED.
        if (mediaObject == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // The export builds its video from a single scene holding the cropped media.
        ExportHandler exportHandler = new ExportHandler(this, video -> {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(mediaObject);
            video.addScene(scene);
        });

        // Output aspect is clip width over height, swapped for a land-rotated media; e.g. a
        // 960x540 clip gives about 1.78. It stays 0 when there is no clip.
        float aspect = 0;
        RectF clipF = mediaObject.getClipRectF();
        if (clipF != null && !clipF.isEmpty()) {
            float w;
            float h;
            if (mediaObject.checkIsLandRotate()) {
                w = clipF.height();
                h = clipF.width();
            } else {
                w = clipF.width();
                h = clipF.height();
            }
            aspect = w / h;
        }

        final float finalAspect = aspect;
        // The cover bitmap is rendered off the UI thread at the preview's video size from another
        // copy of the media; onEnd then passes the bitmap and aspect to the handler.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap path = null;

            @Override
            public void onBackground() {
                path = CoverUtils.getBitmap(CropActivity.this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(),
                        new CoverCallback() {
                            @Override
                            public void load(VirtualVideo vb) {
                                Scene scene = VirtualVideo.createScene();
                                scene.addMedia(mediaObject.copy());
                                vb.addScene(scene);
                            }
                        });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                exportHandler.setBitmap(path);
                exportHandler.onExport(finalAspect, withWatermark);
            }
        });
    }

    /**
     * Takes milliseconds; the label shows them and the player receives seconds.
     */
    private void onSeekto(int ms) {
        tvPlayTime.setText(getTime(ms));
        mVirtualVideoView.seekTo(MiscUtils.ms2s(ms));
    }

    /**
     * Toggles playback; starting seeks to playTime first so play resumes where the seek bar
     * points.
     */
    private void playVideo() {
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.stop();
            videoPause();
        } else {
            mVirtualVideoView.seekTo(playTime);
            videoPlay();
        }
    }

    /**
     * The null check covers calls after onDestroy; the play icon is reset either way.
     */
    private void videoPause() {
        if (mVirtualVideoView != null) {
            if (mVirtualVideoView.isPlaying()) {
                mVirtualVideoView.pause();
            }
        }
        btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
    }

    private void videoPlay() {
        mVirtualVideoView.start();
        btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_pause);
    }

    /**
     * The new flip is derived from the media's current flip, then the preview is rebuilt and
     * returned to playTime.
     */
    private void setVideoMirror(boolean vertical) {
        if (vertical) {
            mMedia.setFlipType(Utils.onVerticalFlipType(mMedia));
        } else {
            mMedia.setFlipType(Utils.onHorizontalFlipType(mMedia));
        }
        mVirtualVideoView.build();
        mVirtualVideoView.seekTo(playTime);
    }

    /**
     * Each press adds 90 to the show angle. The frame and watermark are hidden until the rebuilt
     * player is prepared and re-lays them.
     */
    private void onSetRotate() {
        if (mMedia == null)
            return;
        int angle = mMedia.getShowAngle();
        mMedia.setShowRectF(null);
        mMedia.setClipRectF(null);
        mCvCrop.setVisibility(View.INVISIBLE);
        if (mWatermark != null)
            mWatermark.setVisibility(View.INVISIBLE);
        angle += 90;
        mMedia.setShowAngle(angle);
        // In free mode the current crop is rotated with the frame; in a ratio mode it is emptied
        // so the ratio is applied again over the whole rotated frame.
        if (mCropMode == 1) {
            mRectVideoClipBound = Utils.rotateClipRecF(
                    mCvCrop.getCrop(), mCvCrop.getPhoto());
        } else {
            mRectVideoClipBound.setEmpty();
        }

        // Emptying the snapshot makes a later reset start from the whole frame.
        mCurDefaultClipBound.setEmpty();
        double asp;
        if (checkIsLandRotate()) {
            asp = (double) mMedia.getHeight() / (double) mMedia.getWidth();
        } else {
            asp = (double) mMedia.getWidth() / (double) mMedia.getHeight();
        }
        // The preview aspect is recomputed for the new orientation before the rebuild.
        mPlayout.setAspectRatio(asp);
        mVirtualVideoView.build();
        mVirtualVideoView.seekTo(playTime);
    }

    private void onVideoViewPrepared() {
        // Lays the crop frame out again for the current mode after each prepare, since the preview
        // size may have changed.
        resetCropRect();// 重置一次剪切框的大小
        if (isRotate) {
            isRotate = false;
        }
    }

    /**
     * The bound is emptied so the new ratio starts from the whole frame; any mode except free
     * enables reset.
     */
    private void changeMode(int currectCropMode, RadioButton mRadioButton) {
        if (bShowProportion) {
            mRectVideoClipBound.setEmpty();
        }

        mRectVideoClipBound.setEmpty();
        this.mCropMode = currectCropMode;
        changeCropMode(mCropMode);
        if (currectCropMode != 1) {
            setResetClickable(true);
        }

        // Leaves the given button checked and all others unchecked.
        for (int t = 0; t < rbs.size(); t++) {
            if (mRadioButton != rbs.get(t)) {
                rbs.get(t).setChecked(false);
            } else {
                rbs.get(t).setChecked(true);
            }
        }
    }

    private void changeCropMode(int currectCropMode) {
        if (mWatermark != null)
            mWatermark.setVisibility(View.INVISIBLE);
        RectF photoSize;
        // Photo size in display orientation, so the crop frame matches what the preview shows.
        if (checkIsLandRotate()) {
            photoSize = new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth());
        } else {
            photoSize = new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
        }

        if (mRectVideoClipBound.isEmpty()) {
            mRectVideoClipBound = new RectF(photoSize);
        }

        // The frame is initialized from the stored bound before a ratio constraint is applied.
        mCvCrop.initialize(mRectVideoClipBound, photoSize, 0);

        // applyAspect takes height per unit of width: 16:9 passes 9/16 = 0.5625, and original
        // passes the photo's height over its width. The chosen mode is also stored on the VideoOb.
        if (bShowProportion) {
            mVideoOb.setCropMode(currectCropMode);
            mCvCrop.applyAspectText(
                    this.getText(R.string.veliteuisdk_preview_crop).toString());
            if (currectCropMode == 2) {
                // 1:1
                mCvCrop.applySquareAspect();
            } else if (currectCropMode == 0) {
                // 原始比例
                mCvCrop.applyAspect(1, 1 / (photoSize.width() / photoSize.height()));
            } else if (currectCropMode == -2) {
                // 9:16
                mCvCrop.applyAspect(1, 16f / 9f);
            } else if (currectCropMode == -1) {
                // 16:9
                mCvCrop.applyAspect(1, 9f / 16f);
            } else if (currectCropMode == 4) {
                // 3:4
                mCvCrop.applyAspect(1, 4f / 3f);
            } else if (currectCropMode == 3) {
                // 4:3
                mCvCrop.applyAspect(1, 3f / 4f);
            } else if (currectCropMode == 5) {
                // 6:7
                mCvCrop.applyAspect(1, 7f / 6f);
            } else if (currectCropMode == 6) {
                // 4:5
                mCvCrop.applyAspect(1, 5f / 4f);
            } else {
                mCvCrop.applyFreeAspect();
            }
        } else {
            // Without the ratio bar, the ratio stays locked to the current bound and the frame can
            // be moved.
            mCvCrop.applyAspect(1, 1 / (mRectVideoClipBound.width() / mRectVideoClipBound.height()));
            mCvCrop.setCanMove(true);
        }

        // The watermark, hidden above, is placed again and shown 10 ms later.
        postUpdate();
    }

    private void resetCropRect() {
        changeCropMode(mCropMode);
    }

    private void reload() {
        // Both the view and the VirtualVideo are reset and rebuilt from a new scene with the
        // current mMedia; a build failure is only printed and leaves the preview empty.
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mMedia);
        mVirtualVideo.addScene(scene);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The view is cleaned up before super.onDestroy and the VirtualVideo is released after it;
        // both fields are nulled.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        super.onDestroy();

        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses the preview and resets the play icon.
        videoPause();
        super.onPause();
    }

    @Override
    public ExportConfiguration getExportConfig() {
        // Returns the shared export configuration of the SDK service, the same object whose
        // watermark path onAlertRemove clears.
        ExportConfiguration exportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        return exportConfig;
    }

    @Override
    public void onExportVideo() {
        // Exports the copy that the last onSure prepared.
        onExport(mExportMedia);
    }

    @Override
    public void onNextClick() {
        onSure();
    }

    @Override
    public void onBackPressed() {
        // Returns the current position under extra_ext_progress with RESULT_CANCELED, so the
        // caller can restore its place, then finishes with a fade.
        Intent intent = new Intent();
        intent.putExtra("extra_ext_progress", mVirtualVideoView.getCurrentPosition());
        setResult(Activity.RESULT_CANCELED, intent);
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
        }
        finish();
        this.overridePendingTransition(R.anim.veliteuisdk_alpha_in, R.anim.veliteuisdk_alpha_out);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Keeps the play button icon in step with the actual player state when focus changes.
        if (mVirtualVideoView.isPlaying()) {
            videoPlay();
        } else {
            videoPause();
        }
    }

    /**
     * Launcher that always shows the ratio bar, the mirror row and the title-bar layout with
     * playback controls; it uses a result request only when the context is an Activity and
     * requestCode is positive.
     */
    public static void onCrop(Context context, Scene scene, int requestCode) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra("need_export", true);
        intent.putExtra(PARAM_SHOW_PROPORTION, true);
        intent.putExtra(PARAM_HIDE_MIRROR, false);
        intent.putExtra(PARAM_TITLE, context.getString(R.string.veliteuisdk_preview_crop));
        intent.putExtra("param_gone_bottom_menu", true);
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

}
