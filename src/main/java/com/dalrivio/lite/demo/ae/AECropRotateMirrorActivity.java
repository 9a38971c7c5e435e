/*
 * Lets the user crop, rotate and mirror the first media of a Scene over a live preview, then
 * returns that same Scene with the edited media. onCreate reads the scene and backs up its media.
 * It snaps the angle to a right angle and turns any requested aspect into a crop mode or a seeded
 * clip rect. initPlayer maps the stored clip into displayed (rotated) coordinates and snapshots
 * the defaults that the reset button restores. It then clears the clip and rebuilds the player.
 * Once the player reports prepared, the crop view is rebuilt and the buttons in clickView accept
 * input. onSure maps the crop back to source coordinates and finishes with RESULT_OK.
 */
package com.dalrivio.lite.demo.ae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.pelvovik.ui.crop.CropView;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

/**
 * 剪辑，支持旋转、镜像
 */
public class AECropRotateMirrorActivity extends LiteBaseActivity {

    private VirtualVideoView mVirtualVideoView;

    static final int RESULT_AE_REPLACE = -23;

    private CropView mCvCrop; // 裁剪控件
    private View mTvResetAll; // 重置按钮
    private Scene mScene;
    private boolean mIsPrepared = false;
    private boolean bShowProportion = false;
    private MediaObject mMedia;
    private MediaObject mBackup;

    /**
     * Crop box in displayed coordinates, so width and height are swapped when the media is
     * land-rotated; an empty rect means changeCropMode falls back to the whole frame.
     */
    private RectF mRectVideoClipBound;  //用于设置裁剪的原视频的aspect
    private PreviewFrameLayout mPlayout;
    private VideoOb mVideoOb;
    private int mCropMode;
    private float nLastPreviewAsp = 1f;

    /**
     * Snapshot taken when the player is first set up and restored by the reset button.
     */
    private RectF mCurDefaultClipBound;
    private float mCurDefaultAspect;
    private int mCurDefaultCropMode;
    private int mCurDefaultAngle;
    private FlipType mCurDefaultFlipType;

    private TextView tv_resets;

    private VirtualVideo mVirtualVideo;
    private static final String PARAM_MEDIA_ASP = "media_asp";
    /**
     * Crop aspect passed by the caller, or -1 when the extra is absent; when positive it seeds a
     * clip box on launch and after each rotation.
     */
    private float mAsp = -1;
    private static final String PARAM_HIDE_MIRROR_MENU = "hide_mirror_menu";
    private static final String PARAM_HIDE_MIRROR = "hide_mirror";
    private static final String PARAM_SHOW_PROPORTION = "show_proportion";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_SHOW_AE_REPLACE = "param_show_ae_replace";
    private static final String PARAM_HIDE_CROPVIEW = "hide_cropview";
    private static final String PARAM_DEFAULT_CROP_ASP = "param_default_crop_asp";
    private AnimationObject animationObject;


    /**
     * Only logs player info events and returns false.
     */
    private PlayerControl.OnInfoListener mInfoListener = new PlayerControl.OnInfoListener() {

        @Override
        public boolean onInfo(int what, int extra, Object arg) {
            Log.i(TAG, "onInfo: " + what + " >" + extra);
            return false;
        }
    };

    /**
     * Opens the editor for a result with the proportion picker off; bHideReset is stored under the
     * hide-mirror key, and act must be an Activity because of the cast below.
     */
    public static void onAECropRotateMirror(Context act, Scene scene, float cropAsp, boolean bHideReset, int req) {
        onAECropRotateMirrorImp(act, scene, cropAsp, bHideReset, true, req, act.getString(R.string.veliteuisdk_edit));
    }

    private static void onAECropRotateMirrorImp(Context act, Scene scene, float cropAsp, boolean bHideReset, boolean showAeReplace, int req, String title) {
        Intent it = new Intent();
        it.setClass(act, AECropRotateMirrorActivity.class);
        it.putExtra("intent_extra_scene", scene);
        it.putExtra(PARAM_SHOW_PROPORTION, false);
        it.putExtra(PARAM_SHOW_AE_REPLACE, showAeReplace);
        it.putExtra(PARAM_TITLE, title);
        it.putExtra(PARAM_MEDIA_ASP, cropAsp);
        it.putExtra(PARAM_HIDE_MIRROR, bHideReset);
        ((Activity) act).startActivityForResult(it, req);
    }

    /**
     * 更改裁剪模式
     */
    private void changeCropMode(int cropMode) {
        // The crop view works in the displayed orientation, so a 1920x1080 clip shown land-rotated
        // gives a 1080x1920 bounding rect.
        final RectF aspectRect;
        if (checkIsLandRotate())
            aspectRect = new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth());
        else
            aspectRect = new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());

        if (mRectVideoClipBound.isEmpty())
            mRectVideoClipBound = new RectF(aspectRect);
        mCvCrop.initialize(mRectVideoClipBound, aspectRect, 0);
        // Setting this lets clickView accept the rotate, mirror, reset and confirm buttons.
        mIsPrepared = true;
        if (bShowProportion) {
            // Picker path: the mode chosen here is stored on the VideoOb, and the branches below
            // map each mode to a fixed crop ratio.
            mVideoOb.setCropMode(cropMode);
            mCvCrop.applyAspectText(getText(R.string.veliteuisdk_preview_crop).toString());
            // 设置裁剪区域
            if (cropMode == 2) //1:1
                mCvCrop.applySquareAspect();
            else if (cropMode == 0) //原比例
                mCvCrop.applyAspect(1, 1 / (aspectRect.width() / aspectRect.height()));
            else if (cropMode == -1) //16:9
                mCvCrop.applyAspect(1, 9 / 16f);
            else if (cropMode == -2) //9:16
                mCvCrop.applyAspect(1, 16 / 9f);
            else if (cropMode == 3) //3:4
                mCvCrop.applyAspect(1, 3 / 4f);
            else if (cropMode == 4) //4:3
                mCvCrop.applyAspect(1, 4 / 3f);
            else
                // 自由比例
                mCvCrop.applyFreeAspect();
        } else {
            // Locks the crop box to the current bound's shape; a bound of 800x450 gives
            // applyAspect(1, 1 / (800 / 450)) = 0.5625.
            mCvCrop.applyAspect(1, 1 / (mRectVideoClipBound.width() / mRectVideoClipBound.height()));
            mCvCrop.setCanMove(true);
        }
    }

    private boolean checkIsLandRotate() {
        return mMedia.checkIsLandRotate();
    }

    /**
     * Asks MiscUtils.fixClipRect for a rect of aspect asp inside the displayed frame size,
     * swapping width and height for land rotation, and returns it as floats.
     */
    private RectF getDefaultClip(float asp) {
        Rect rect = new Rect();
        if (checkIsLandRotate())
            MiscUtils.fixClipRect(asp, mMedia.getHeight(), mMedia.getWidth(), rect);
        else
            MiscUtils.fixClipRect(asp, mMedia.getWidth(), mMedia.getHeight(), rect);
        return new RectF(rect);
    }

    /**
     * Registers playback callbacks, converts the stored clip to displayed coordinates, records the
     * reset defaults, then rebuilds the player without the clip.
     */
    private void initPlayer() {
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onGetCurrentPosition(float currentPosition) {

            }

            @Override
            public void onPlayerCompletion() {
                // Pauses and rewinds to the start when playback reaches the end.
                videoPause();
                onSeekto(0);
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                onToast(R.string.veliteuisdk_preview_error);
                return true;
            }

            @Override
            public void onPlayerPrepared() {
                // Each reload ends here: the crop rect is rebuilt against the new frame and any
                // pending reveal is replaced, so the crop view that a rotation hid is shown again.
                SysAlertDialog.cancelLoadingDialog();
                mPlayout.removeCallbacks(mUpdateCrop);
                resetCropRect();
                mPlayout.postDelayed(mUpdateCrop, DELAY_UPDATE);
            }
        });
        RectF clipRectF = mMedia.getClipRectF();
        // The clip is stored in source coordinates; for 90 degrees on a 1920-wide source, a clip
        // of (0,0,960,540) becomes (0,960,540,1920) in the rotated frame.
        if (mMedia.getShowAngle() != 0) {
            int showWidth = mMedia.getWidth();
            int showHeight = mMedia.getHeight();
            RectF temRectF = new RectF();
            if (mMedia.getShowAngle() == 90) {
                float top = clipRectF.top;
                float left = showWidth - clipRectF.right;
                temRectF.set(top, left, top + clipRectF.height(), left + clipRectF.width());
            } else if (mMedia.getShowAngle() == 180) {
                float left = showWidth - clipRectF.right;
                float top = showHeight - clipRectF.bottom;
                temRectF.set(left, top, left + clipRectF.width(), top + clipRectF.height());
            } else if (mMedia.getShowAngle() == 270) {
                float l = showHeight - clipRectF.bottom;
                float t = clipRectF.left;
                temRectF.set(l, t, l + clipRectF.height(), t + clipRectF.width());
            } else {
                temRectF.set(clipRectF);
            }
            mRectVideoClipBound = new RectF(temRectF);

        } else {
            // Angles other than 90, 180 and 270, including 0, keep the clip as stored.
            mRectVideoClipBound = new RectF(clipRectF);
        }
        mCurDefaultClipBound = new RectF(mRectVideoClipBound);
        // Reset starts unhighlighted; a crop move, rotation or mirror highlights it.
        setResetClickable(false);

        mCurDefaultAngle = mMedia.getAngle();
        mCurDefaultCropMode = mVideoOb.getCropMode();
        mCropMode = mVideoOb.getCropMode();
        mCurDefaultFlipType = mMedia.getFlipType();

        mMedia.setClipRectF(null); // 清楚原有的剪切记录，因为除了第一次，其他每一次都是相对原视频的选中。
        mMedia.setShowRectF(null);
        // The preview plays the full frame while the crop view marks the region.
        reload();
        // Resumes at the position the caller passed, in seconds, or 0.
        mVirtualVideoView.seekTo(getIntent().getFloatExtra("extra_ext_progress", 0));
        mVirtualVideoView.setAutoRepeat(true);
        mVirtualVideoView.setOnInfoListener(mInfoListener);

    }

    private void initViews() {

        mVirtualVideoView = (VirtualVideoView) $(R.id.vvMediaPlayer);
        mCvCrop = (CropView) $(R.id.cvVideoCrop);
        mTvResetAll = $(R.id.tvResetAll);
        mPlayout = (PreviewFrameLayout) $(R.id.rlVideoCropFramePreview);
        tv_resets = (TextView) $(R.id.tv_resets);
        // Puts the crop overlay on a hardware layer.
        mCvCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCvCrop.setIcropListener(new CropView.ICropListener() {

            @Override
            public void onMove() {
                setResetClickable(true);
            }

            @Override
            public void onPlayState() {
                if (mVirtualVideoView.isPlaying())
                    videoPause();
                else
                    videoPlay();
            }
        });


        // Default preview aspect in displayed orientation; 1920x1080 land-rotated gives 1080 /
        // 1920 = 0.5625.
        if (checkIsLandRotate())
            mCurDefaultAspect = (float) mMedia.getHeight() / mMedia.getWidth();
        else
            mCurDefaultAspect = (float) mMedia.getWidth() / mMedia.getHeight();
        setPreviewAsp(mCurDefaultAspect);
        mVirtualVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVirtualVideoView.isPlaying())
                    videoPause();
                else
                    videoPlay();
            }
        });
    }

    /**
     * Seek
     */
    private void onSeekto(int msec) {
        // MiscUtils.ms2s converts the milliseconds passed in to the seconds that seekTo takes
        // here.
        mVirtualVideoView.seekTo(MiscUtils.ms2s(msec));
    }

    /**
     * 旋转
     */
    private void onSetRotate(boolean bRightAngle) {
        if (mMedia == null)
            return;
        // A rotation drops the clip and show rects, so the crop box is rebuilt from scratch after
        // the reload.
        int angle = mMedia.getShowAngle();
        mMedia.setShowRectF(null);
        mMedia.setClipRect(null);
        mPlayout.removeCallbacks(mUpdateCrop);
        if (bRightAngle)
            mMedia.setShowAngle(angle + 180);
        else {
            // The crop view stays hidden until the reloaded player is prepared and the posted
            // mUpdateCrop shows it again.
            mCvCrop.setVisibility(View.INVISIBLE);
            mMedia.setShowAngle(angle + 90);
        }
        // With a caller aspect the box is re-fitted to the new orientation; otherwise it is
        // emptied so the whole rotated frame becomes the bound.
        if (mAsp > 0)
            mRectVideoClipBound = getDefaultClip(mAsp);
        else
            mRectVideoClipBound.setEmpty();
        float w, h;
        if (checkIsLandRotate()) {
            w = mMedia.getHeight();
            h = mMedia.getWidth();
        } else {
            w = mMedia.getWidth();
            h = mMedia.getHeight();
        }
        // Preview aspect follows the new orientation, for example 1080 / 1920 after turning a
        // landscape source.
        setPreviewAsp(w / h);
    }

    /**
     * 确认完成,生成按钮
     */
    private void onSure() {
        // The crop rect is in displayed coordinates and is mapped back to the unrotated source
        // below.
        RectF rect = mCvCrop.getCrop();
        int w = mMedia.getWidth(); // 原视频宽高
        int h = mMedia.getHeight();
        int showAngle = mMedia.getShowAngle(); // 视频角度
        // Flipping both ways is the same as a 180 degree turn, so it is folded into the angle; 90
        // with both flips is handled as 270.
        if (mMedia.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL)
            showAngle = (showAngle + 180) % 360;
        RectF clipRectF;
        // Inverse of the mapping in initPlayer: with w=1920, a display crop of (0,0,540,960)
        // becomes (960,0,1500,540) in the source.
        if (showAngle == 90) {
            float left = w - rect.bottom;
            float top = rect.left;
            clipRectF = new RectF(left, top, left + rect.height(), top + rect.width());
        } else if (showAngle == 180) {
            float left = w - rect.right;
            float top = h - rect.bottom;
            clipRectF = new RectF(left, top, left + rect.width(), top + rect.height());
        } else if (showAngle == 270) {
            float left = rect.top;
            float top = h - rect.right;
            clipRectF = new RectF(left, top, left + rect.height(), top + rect.width());
        } else {
            clipRectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        }
        float clipAsp = clipRectF.width() / clipRectF.height();
        Log.e(TAG, "onSure: " + clipRectF + " >" + clipAsp + "  >" + (1 / clipAsp) + " >" + mAsp);
        mMedia.setClipRectF(clipRectF);
        // Show rect from the media as it arrived; unless it is the unit square, its height and
        // horizontal centre are kept and its width is set to clip aspect times height. For a clip
        // of 960x540 and a show rect of (0.2,0,0.8,0.5), the width becomes about 0.889 and the
        // span becomes 0.056 to 0.944.
        RectF showRectF = mBackup.getShowRectF();
        if (!clipRectF.isEmpty() && showRectF != null && (showRectF.width() != showRectF.height() || showRectF.width() != 1f)) {
            float centerX = showRectF.centerX();
            float w1 = clipRectF.width() / clipRectF.height() * showRectF.height();
            showRectF.left = centerX - w1 / 2;
            showRectF.right = showRectF.left + w1;
            mMedia.setShowRectF(showRectF);
        } else
            mMedia.setShowRectF(null);

        Intent it = new Intent();
        // The same Scene is returned, so the caller gets the media edited in place, plus the
        // playback position.
        it.putExtra("intent_extra_scene", mScene);
        it.putExtra("extra_ext_progress", mVirtualVideoView.getCurrentPosition());
        setResult(RESULT_OK, it);
        finish();
        overridePendingTransition(R.anim.veliteuisdk_alpha_in, R.anim.veliteuisdk_alpha_out);
    }

    /**
     * 重新加载视频
     */
    private void reload() {
        // Rebuilds the player from a new scene that holds only the edited media; a build failure
        // is only printed.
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

    /**
     * 重置裁剪框
     */
    private void resetCropRect() {
        mIsPrepared = false;
        // Without the proportion picker the current bound is kept, so the crop box keeps its shape
        // across reloads.
        if (bShowProportion)
            mRectVideoClipBound.setEmpty();
        changeCropMode(mCropMode);
    }

    private void setPreviewAsp(float asp) {
        // Keeps the player and its frame layout on the same aspect ratio.
        mVirtualVideoView.setPreviewAspectRatio(asp);
        mPlayout.setAspectRatio(asp);
    }

    private void setResetClickable(boolean bClick) {
        if (bClick) {
            tv_resets.setSelected(true);
        } else {
            tv_resets.setSelected(false);
        }
    }

    /*镜像*/
    private void setVideoMirror(boolean upDown) {
        // Utils works out the next flip type from the current one; the reload applies it to the
        // preview.
        if (upDown)
            mMedia.setFlipType(Utils.onVerticalFlipType(mMedia));
        else
            mMedia.setFlipType(Utils.onHorizontalFlipType(mMedia));
        reload();
        videoPlay();
    }

    private void videoPause() {
        // The null check matters because onDestroy clears the view.
        if (mVirtualVideoView != null && mVirtualVideoView.isPlaying())
            mVirtualVideoView.pause();
    }

    private void videoPlay() {
    }

    @Override
    public void clickView(View v) {
        int id = v.getId();
        // Cancel works at any time; the other buttons are ignored until the player is prepared,
        // and each of them clears the flag so repeated taps wait for the next reload.
        if (id == R.id.ivCancel) {
            mIsPrepared = false;
            onBackPressed();
        } else if (mIsPrepared) {
            videoPause();
            if (id == R.id.tvResetAll) {
                mIsPrepared = false;
                // Restores the angle, flip, clip bound and crop mode recorded when the player was
                // set up.
                mRectVideoClipBound = new RectF(mCurDefaultClipBound);
                mMedia.setShowAngle(mCurDefaultAngle);

                mMedia.setFlipType(mCurDefaultFlipType);
                changeCropMode(mCurDefaultCropMode);
                // changeCropMode sets the flag to true, so it is cleared again until the reloaded
                // player is prepared.
                mIsPrepared = false;

                mMedia.setShowRectF(null);
                mMedia.setClipRect(null);
                setPreviewAsp(mCurDefaultAspect);
                setResetClickable(false);
                reload();
                videoPlay();
            } else if (id == R.id.ivRotate) {
                mIsPrepared = false;
                onSetRotate(false);
                reload();
                videoPlay();
                setResetClickable(true);
            } else if (id == R.id.ivMirrorUpdown) {
                mIsPrepared = false;
                setVideoMirror(true);
                setResetClickable(true);
            } else if (id == R.id.ivMirrorLeftright) {
                mIsPrepared = false;
                setVideoMirror(false);
                setResetClickable(true);
            } else if (id == R.id.ivSure) {
                onSure();
            }
        }

    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent();
        // Even on cancel, the current position goes back to the caller.
        it.putExtra("extra_ext_progress", mVirtualVideoView.getCurrentPosition());
        setResult(RESULT_CANCELED, it);
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
        }
        finish();
        overridePendingTransition(R.anim.veliteuisdk_alpha_in, R.anim.veliteuisdk_alpha_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Debug-log tag for this activity, used by the Log calls in this file.
        TAG = "AECropRotateMirrorActivity";

        // The player cannot be built without AlvaZa, so the screen closes at once.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }

        setContentView(R.layout.velite_activity_ae_rotate_crop_layout);
        Intent intent = getIntent();
        mScene = intent.getParcelableExtra("intent_extra_scene");
        // Both aspect extras default to -1, which the checks below treat as not given.
        mAsp = intent.getFloatExtra(PARAM_MEDIA_ASP, -1);
        nLastPreviewAsp = intent.getFloatExtra(PARAM_DEFAULT_CROP_ASP, -1);
        if (mScene == null) {
            finish();
            return;
        }
        // Only the first media of the scene is edited; an unchanged copy is kept for onSure.
        mMedia = (MediaObject) mScene.getAllMedia().get(0);
        mBackup = mMedia.copy();
        // Integer division snaps the angle down to a right angle, so 135 becomes 90.
        mMedia.setShowAngle(mBackup.getShowAngle() / 90 * 90);
        // The VideoOb kept in the media tag holds the crop mode; one is created and attached if it
        // is missing.
        mVideoOb = (VideoOb) mMedia.getTag();
        if (mVideoOb == null) {
            mVideoOb = VideoOb.createVideoOb(mMedia.getMediaPath());
            mMedia.setTag(mVideoOb);
        }
        // Keeps the single valid animation group's first object, then strips animations so the
        // preview plays without them.
        if (mMedia.getAnimGroupList() != null && mMedia.getAnimGroupList().size() == 1 && mMedia.getAnimGroupList().get(0).isValid())
            animationObject = mMedia.getAnimGroupList().get(0).getAnimationObjectList().get(0);
        mMedia.setAnimationList(null);
        //记录比例
        if (nLastPreviewAsp > 0 && (mVideoOb.getCropMode() == 0 || mVideoOb.getCropMode() == 1 || mVideoOb.getCropMode() == 0)
                && (mMedia.getClipRectF() == null || mMedia.getClipRectF().isEmpty() || (Math.abs(mMedia.getClipRectF().width() - mMedia.getWidthInternal()) < 1 && Math.abs(mMedia.getClipRectF().height() - mMedia.getHeightInternal()) < 1) || (Math.abs(mMedia.getClipRectF().width() - mMedia.getHeightInternal()) < 1 && Math.abs(mMedia.getClipRectF().height() - mMedia.getWidthInternal()) < 1))) {
            if (Math.abs(nLastPreviewAsp - 1f) < 0.01f) // 1:1
                mVideoOb.setCropMode(2);
            else if (Math.abs(nLastPreviewAsp - 9 / 16f) < 0.01f) //9:16
                mVideoOb.setCropMode(-2);
            else if (Math.abs(nLastPreviewAsp - 16 / 9f) < 0.01f) //16:9
                mVideoOb.setCropMode(-1);
            else {
                // 设置裁剪模式正确，不然动态计算的裁剪数据相当于原视频来计算
                if (Math.abs(nLastPreviewAsp - (float) mMedia.getWidth() / mMedia.getHeight()) < 0.01f) {
                    mVideoOb.setCropMode(0);
                } else {
                    mVideoOb.setCropMode(0);
                    // Any other aspect seeds a clip of that ratio; this branch checks getAngle,
                    // not the show angle, to decide the orientation.
                    if (nLastPreviewAsp > 0) {
                        mRectVideoClipBound = new RectF();
                        Rect rect = new Rect();
                        if (mMedia.getAngle() == 270 || mMedia.getAngle() == 90)
                            MiscUtils.fixClipRect(nLastPreviewAsp, mMedia.getHeight(), mMedia.getWidth(), rect);
                        else
                            MiscUtils.fixClipRect(nLastPreviewAsp, mMedia.getWidth(), mMedia.getHeight(), rect);
                        mMedia.setClipRectF(new RectF(rect));
                    }
                }
            }
        }
        Rect clipRect = mMedia.getClipRect();
        // A missing or full-frame clip is replaced by one fitted to the caller's aspect when one
        // was passed.
        if ((clipRect == null || clipRect.isEmpty() || (clipRect.width() == mMedia.getWidth() && clipRect.height() == mMedia.getHeight())) && -1 != mAsp) {
            Rect rect = new Rect();
            MiscUtils.fixClipRect(mAsp, mMedia.getWidth(), mMedia.getHeight(), rect);
            mMedia.setClipRect(rect);
        }
        // initViews must run first because initPlayer uses the player view and frame layout it
        // looks up.
        initViews();
        initPlayer();
        mCvCrop.setOverlayShadowColor(getResources().getColor(R.color.transparent_black));
    }

    @Override
    public void onDestroy() {
        // The view is cleaned up before the activity and the VirtualVideo is released after it.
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

    private final int DELAY_UPDATE = 0;
    /**
     * Posted with zero delay, so it runs on a later pass of the main thread loop and shows the
     * crop view after the player has been rebuilt.
     */
    private Runnable mUpdateCrop = new Runnable() {

        @Override
        public void run() {
            mCvCrop.setVisibility(View.VISIBLE);
            mCvCrop.setUnAbleBorder();
        }
    };

    @Override
    public ExportConfiguration getExportConfig() {
        return null;
    }

    @Override
    public void onExportVideo() {

    }

    @Override
    public void onPause() {
        // Playback stops whenever the activity leaves the foreground.
        videoPause();
        super.onPause();
    }

    @Override
    public void onNextClick() {
        // The next action confirms the same way as the confirm button.
        onSure();
    }
}
