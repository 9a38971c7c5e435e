/*
 * Lets the user crop, rotate and mirror the first media of a Scene taken from the fragment
 * arguments, previewing it in a VirtualVideoView with a CropView overlay, and reports the result
 * through OnClicklistener. onAttach reads the arguments, then onCreateView runs init,
 * initProportion, initViews and initPlayer in that order, because each step uses fields the
 * earlier ones set (mMedia, mVideoOb, mRGCrop, mMediaPlayer, mCvCrop). initPlayer turns the
 * media's stored clip rect into preview coordinates, clears it on the media and rebuilds the
 * player; once the player reports it is prepared, the crop mode is applied to the overlay. On
 * confirm, onSure maps the overlay crop back through show angle and flip and writes it to the
 * media, while a cover crop instead saves a cropped bitmap and passes its location.
 * mRectVideoClipBound is the working rect these steps hand to each other.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.picture.BitmapUtil;
import com.pelvovik.model.MediaAnimParam;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.crop.CropView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/**
 * 截取视频
 */
public class CropFragment extends BaseFragment {

    private final static String TAG = "CropFragment";

    /** 是否显示自定义比例 */
    public static final String PARAM_SHOW_PROPORTION = "show_proportion";
    /** 默认宽高比 */
    private static final String PARAM_CROP_ASP = "param_default_crop_asp";
    /** 初始旋转角度 */
    private static final String PARAM_ROTATE = "rotate";
    /**
     * Read into bHideCropView in onAttach; when true the crop overlay stays hidden after the
     * player is prepared.
     */
    private static final String PARAM_HIDE_CROP_VIEW = "hide_crop_view";
    private static final String PARAM_HIDE_MIRROR = "hide_mirror";
    private static final String PARAM_COVER = "PARAM_COVER";
    /**
     * Read into mAsp with -1 as default; any other value makes init derive a clip rect for that
     * aspect on an untouched media.
     */
    private static final String PARAM_MEDIA_ASP = "media_asp";
    /**
     * When true, the rotate button only shows a toast and the angle is left unchanged.
     */
    private static final String PARAM_LOCK_ANGLE = "lock_angle";
    /**
     * A positive value forces applyAspect(mLockAsp, 1) at the end of every crop mode change; the
     * default -1 leaves the chosen mode alone.
     */
    private static final String PARAM_LOCK_ASP = "lock_asp";


    /**
     * Kept as the media's tag, so the crop mode it stores survives between edits of the same
     * media; also supplies the animation parameters used in onSure.
     */
    private VideoOb mVideoOb;

    private CropView mCvCrop;
    private RadioGroup mRGCrop;
    private PreviewFrameLayout mPlayout;
    private OnClicklistener mOnClickListener;
    private boolean hideMirror;

    /**
     * Working crop rect in preview coordinates, after rotation and flip. An empty rect tells
     * changeCropMode to start from the full frame instead of the previous crop.
     */
    private RectF mRectVideoClipBound ;
    /**
     * Angle from the arguments, -1 when absent; initPlayer sets it as the show angle before the
     * first reload.
     */
    private int mRotate;
    private MediaObject mMedia;
    private Scene mScene;
    private View mTvResetAll;
    /**
     * Gates clickView. It is cleared before every mode change or rebuild and set again only by
     * changeCropMode, so input is ignored while the overlay has no rect.
     */
    private boolean mIsPrepared;
    private boolean bShowProportion = true; //是否显示自定义比例
    private boolean bHideCropView = false;

    /**
     * Replaced in onAttach by PARAM_CROP_ASP or -1; only a positive value lets init pick a crop
     * mode from it.
     */
    private float nLastPreviewAsp = 1.0f; //默认裁剪比例

    private VirtualVideoView mMediaPlayer;
    private VirtualVideo mVirtualVideo;

    /**
     * Crop saved in onPause and restored into the overlay by onResume.
     */
    private RectF mCropF = null;
    /**
     * This and the next three fields form the snapshot taken in initPlayer that the reset button
     * restores.
     */
    private double mCurDefaultAspect;
    private int mCurDefaultCropMode;
    private FlipType mCurDefaultFlipType;
    private int mCurDefaultAngle;
    /**
     * First object of the media's single valid animation group; non-null only then, and used by
     * onSure as the condition for rebuilding animations.
     */
    private AnimationObject animationObject;
    /**
     * Seek position for the first preview frame; onCreateView raises anything below 0.1 to 0.1.
     */
    private float floatExtra;//预览到指定时间
    /**
     * Set when the user leaves through cancel or confirm, so onPause does not hide the overlay on
     * the way out.
     */
    private boolean mBackClick = false;
    private boolean isCover = false;
    private float mAsp;
    private RectF mCurDefaultClipBound;
    private boolean mLockAngle;
    private float mLockAsp;


    /**
     * Builds the full-frame bound, swapping width and height when the media is rotated, so a
     * 1920x1080 video shown at 90 gives 0,0,1080,1920. It stores the mode on mVideoOb, seeds an
     * empty working rect with that bound, initializes the overlay and then applies an aspect: with
     * the proportion bar shown each mode maps to a fixed ratio and mode 1 or any unknown mode to
     * free cropping; without the bar the ratio of the current rect is kept.
     */
    private void changeCropMode(int mode) {
        RectF maxRect;
        if (checkIsLandRotate()) {
            maxRect = new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth());
        }else {
            maxRect = new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
        }
        mVideoOb.setCropMode(mode);

        // Callers empty the rect before a mode change, so the new aspect is fitted to the whole
        // frame rather than to the old crop.
        if (mRectVideoClipBound.isEmpty()) {
            mRectVideoClipBound = new RectF(maxRect);
        }

        mCvCrop.initialize(mRectVideoClipBound, maxRect, 0);
        // Readiness is set only after the overlay has a rect and bounds, which is what clickView
        // relies on.
        mIsPrepared = true;

        if (bShowProportion) {
            mCvCrop.applyAspectText(getText(R.string.preview_crop).toString());
            if (mode == 2) {
                mCvCrop.applySquareAspect();
            } else if (mode == 0) {
                // Mode 0 keeps the frame's own ratio: for a 1080x1920 bound, width/height is
                // 0.5625 and the second argument becomes 1/0.5625, about 1.778.
                mCvCrop.applyAspect(1.0f, 1.0f / (maxRect.width() / maxRect.height()));
            } else if (mode == -1) {
                mCvCrop.applyAspect(1.0f, 9.0f / 16.0f);
            } else if (mode == -2) {
                mCvCrop.applyAspect(1.0f, 16.0f / 9.0f);
            } else if (mode == 3) {
                mCvCrop.applyAspect(1.0f, 3.0f / 4.0f);
            } else if (mode == 4) {
                mCvCrop.applyAspect(1.0f, 4.0f / 3.0f);
            } else if (mode == 5) {
                mCvCrop.applyAspect(1.0f, 7.0f / 6.0f);
            } else if (mode == 6) {
                mCvCrop.applyAspect(1.0f, 5.0f / 4.0f);
            } else {
                mCvCrop.applyFreeAspect();
            }
        } else {
            // Keeps the ratio of the working rect; an 800x600 rect passes 1/(800/600) = 0.75, and
            // the crop may still be moved.
            mCvCrop.applyAspect(1.0f, 1.0f / (mRectVideoClipBound.width() / mRectVideoClipBound.height()));
            mCvCrop.setCanMove(true);
        }
        // Runs last so it overrides whatever aspect was applied above.
        if (mLockAsp>0){
            mCvCrop.applyAspect(mLockAsp, 1F);
        }
    }

    private boolean checkIsLandRotate() {//是否是横屏
        return mMedia.checkIsLandRotate();
    }


    /**
     * Takes the first media of the scene, snaps its angle to a multiple of 90, switches it to
     * keep-aspect display and gets or creates its VideoOb tag. It remembers a single valid
     * animation, then clears the media's animations so the preview shows the plain media. Finally
     * it may choose a crop mode from nLastPreviewAsp and may derive a clip rect from mAsp.
     */
    private void init() {
        mMedia = mScene.getAllMedia().get(0);
        //角度归整为90的倍数
        mMedia.setShowAngle(mMedia.getAngle() % 360 / 90 * 90);
        //设置展示方式为保持宽高比
        mMedia.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        mVideoOb = (VideoOb) mMedia.getTag();
        if (mVideoOb==null){
            mVideoOb = VideoOb.createVideoOb(mMedia.getMediaPath());
            mMedia.setTag(mVideoOb);
        }
        // With zero or several groups, or an invalid one, animationObject stays null and onSure
        // skips the animation rebuild.
        final List<AnimationGroup> list = mMedia.getAnimGroupList();
        if (list != null && list.size() == 1) {
            if (list.get(0).isValid()) {
                animationObject = list.get(0).getAnimationObjectList().get(0);
            }
        }

        //清除动画
        mMedia.setAnimationList(null);
        View llRotateMirror = $(R.id.llRotateMirror);
        if (hideMirror)
            llRotateMirror.setVisibility(View.GONE);

        if (!bShowProportion) {
            $(R.id.ivProportionLayout).setVisibility(View.GONE);
        }

        //如果预览比例不为负数 &&  裁剪类型为自由或原比例 && 剪切区间为空或者是全屏时（未裁剪）初始化裁剪类型
        if (nLastPreviewAsp>0 && (mVideoOb.getCropMode() == 1 || mVideoOb.getCropMode() == 0)){
            // The media counts as uncropped when it has no clip, an empty clip, or a clip within 1
            // unit of the internal width and height.
            if (mMedia.getClipRectF()==null || mMedia.getClipRectF().isEmpty()|| (Math.abs(mMedia.getClipRectF().width() - mMedia.getWidthInternal())<1F && Math.abs(mMedia.getClipRectF().height()-mMedia.getHeightInternal())<1F)) {
                // Ratios are matched within 0.01 in this order: 1.0 gives mode 2, 0.5625 gives
                // mode -2, 1.7777778 gives mode -1, and the media's own width/height gives mode 0.
                // A 1280x720 media with ratio 1.7778 therefore lands on -1 before the mode 0 test;
                // any other positive ratio becomes free mode with an empty working rect.
                if (Math.abs(nLastPreviewAsp - 1.0f) < 0.01f) {
                    mVideoOb.setCropMode(2);
                } else if (Math.abs(nLastPreviewAsp - 0.5625f) < 0.01f) {
                    mVideoOb.setCropMode(-2);
                } else if (Math.abs(nLastPreviewAsp - 1.7777778f) < 0.01f) {
                    mVideoOb.setCropMode(-1);
                } else if (Math.abs(nLastPreviewAsp - (mMedia.getWidth() / (float) mMedia.getHeight())) < 0.01f) {
                    mVideoOb.setCropMode(0);
                } else {
                    mVideoOb.setCropMode(1);
                    if (nLastPreviewAsp>0) {
                        mRectVideoClipBound = new RectF();
                    }
                }
            }
        }

        // Exact comparison with the media size. A clip that already differs from the full frame is
        // kept, with only the working rect reset when mAsp is set; an untouched media gets a clip
        // computed by fixClipRect from mAsp and its size, which initPlayer then converts.
        if (mMedia.getClipRectF() != null && !mMedia.getClipRectF().isEmpty() && (mMedia.getClipRectF().width() != mMedia.getWidth() || mMedia.getClipRectF().height() != mMedia.getHeight())) {
            if (-1F!= mAsp){
                mRectVideoClipBound = new RectF();
            }
        }else {
            if (-1F!= mAsp){
                mRectVideoClipBound = new RectF();
                Rect rect = new Rect();
                MiscUtils.fixClipRect(mAsp,mMedia.getWidth(),mMedia.getHeight(),rect);
                mMedia.setClipRectF(new RectF(rect));
            }
        }

    }


    /**
     * Registers the playback listener, converts the media's clip rect into preview coordinates
     * using its show angle and flip, and snapshots the result with angle, mode and flip for reset.
     * It then clears the clip and show rects and sets the angle to mRotate, so the player renders
     * the full uncropped frame and the crop lives only in the overlay until onSure; reload starts
     * the build that leads to onPlayerPrepared.
     */
    private void initPlayer() {

        mVirtualVideo = new VirtualVideo();
        //设置播放准备监听器
        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float position) {

            }

            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                if (!bHideCropView) {
                    mCvCrop.setVisibility(View.VISIBLE);
                    mCvCrop.setUnAbleBorder();
                }
                onVideoViewPrepared();
            }

            @Override
            public void onPlayerCompletion() {
            }

            @Override
            public boolean onPlayerError(int i, int i1) {

                onToast(R.string.preview_error);
                return true;
            }
        });

        int w = mMedia.getWidth();
        int h = mMedia.getHeight();

        // Example at 90 with w = 1920 and clip (100,200,500,400): left = top = 200, top = 1920 -
        // 500 = 1420, right = 200 + 200 = 400, bottom = 1420 + 400 = 1820, giving
        // (200,1420,400,1820). onSure maps this back to (100,200,500,400).
        if (mMedia.getShowAngle() != 0) {
            RectF clipRectF = mMedia.getClipRectF();
            RectF rectF;
            rectF = new RectF();
            if (mMedia.getShowAngle() == 90) {
                rectF.set(clipRectF.top, w - clipRectF.right, clipRectF.top + clipRectF.height(), w - clipRectF.right + clipRectF.width());
            } else if (mMedia.getShowAngle() == 180) {
                rectF.set(w - clipRectF.right, h - clipRectF.bottom, w - clipRectF.right + clipRectF.width(), h - clipRectF.bottom + clipRectF.height());
            } else if (mMedia.getShowAngle() == 270) {
                rectF.set(h - clipRectF.bottom, clipRectF.left, h - clipRectF.bottom + clipRectF.height(), clipRectF.left + clipRectF.width());
            } else {
                rectF.set(clipRectF);
            }

            mRectVideoClipBound = new RectF(rectF);
        } else {
            mRectVideoClipBound = new RectF(mMedia.getClipRectF());
        }
        FlipType flipType = mMedia.getFlipType();
        //上下翻转
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_VERTICAL) {
            float top = mRectVideoClipBound.top;
            float bottom = mRectVideoClipBound.bottom;
            mRectVideoClipBound.top = h - bottom;
            mRectVideoClipBound.bottom = h - top;
        }
        //左右翻转
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            float left = mRectVideoClipBound.left;
            float right = mRectVideoClipBound.right;
            mRectVideoClipBound.left = w - right;
            mRectVideoClipBound.right = w - left;
        }

        // Reset starts disabled because the working rect still equals this snapshot.
        mCurDefaultClipBound = new RectF(mRectVideoClipBound);
        setResetClickable(false);
        mCurDefaultAngle = mMedia.getShowAngle();
        mCurDefaultCropMode = mVideoOb.getCropMode();
        mCurDefaultFlipType = mMedia.getFlipType();
        mMedia.setClipRectF(null);
        mMedia.setShowRectF(null);
        // The argument value is applied as is, including -1 when no rotate argument was given.
        mMedia.setShowAngle(mRotate);
        reload();
        mMediaPlayer.setAutoRepeat(true);

    }

    /**
     * 初始化比例id
     */
    private void initProportion() {
        mRGCrop = (RadioGroup) $(R.id.rgCropProportionLine);
        $(R.id.rbCropOriginal).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbCropOriginal).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(0);
            setResetClickable(true);
        });
        $(R.id.rbCropFree).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbCropFree).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(1);
        });
        $(R.id.rbProportion1x1).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbProportion1x1).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(2);
            setResetClickable(true);

        });
        $(R.id.rbProportion169).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbProportion169).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(-1);
        });
        $(R.id.rbProportion916).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbProportion916).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(-2);
        });
        $(R.id.rbProportion43).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbProportion43).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(3);
        });
        $(R.id.rbProportion34).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbProportion34).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(4);
        });
        $(R.id.rbProportion67).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbProportion67).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(5);
        });
        $(R.id.rbProportion45).setOnClickListener(view -> {
            setBtnSelected();
            $(R.id.rbProportion45).setSelected(true);
            mIsPrepared = false;
            mRectVideoClipBound.setEmpty();
            changeCropMode(6);
        });
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        ((TextView)$(R.id.tvTitle)).setText(getResources().getString(R.string.vemultitrack_cancel));
        // Acts as cancel: the listener gets onSure with both arguments null and the media is left
        // unchanged.
        $(R.id.tvTitle).setOnClickListener(v -> {
            mIsPrepared = false;
            mBackClick = true;
            if (mOnClickListener != null) {
                mOnClickListener.onSure(null,null);
            }
        });
        $(R.id.btnSure).setOnClickListener(v -> onSure());

        mMediaPlayer = $(R.id.vvMediaPlayer);
        mCvCrop = $(R.id.cvVideoCrop);
        mTvResetAll = $(R.id.tvResetAll);
        mPlayout = $(R.id.rlVideoCropFramePreview);
        mCvCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCvCrop.setIcropListener(new CropView.ICropListener() {

            @Override
            public void onPlayState() {
                if (mMediaPlayer.isPlaying()) {
                    videoPause();
                } else {
                    videoPlay();
                }
            }

            @Override
            public void onMove() {
                // Reset is enabled once the crop size differs from the media's width and height;
                // after that it stays enabled until a reset or a fresh snapshot.
                if (!mTvResetAll.isClickable() && (mCvCrop.getCrop().width() != mMedia.getWidth() || mCvCrop.getCrop().height() != mMedia.getHeight())) {
                    setResetClickable(true);
                }
            }
        });

        // The preview frame follows the oriented size: a 1920x1080 video rotated to portrait gives
        // 1080/1920 = 0.5625.
        if (checkIsLandRotate()) {
            mCurDefaultAspect = mMedia.getHeight() / (double) mMedia.getWidth();
        } else {
            mCurDefaultAspect = mMedia.getWidth() / (double) mMedia.getHeight();
        }
        mPlayout.setAspectRatio(mCurDefaultAspect);

        //设置点击播放屏幕播放和暂停监听
        mPlayout.setOnClickListener(v -> {
            if (mMediaPlayer.isPlaying()) {
                videoPause();
            } else {
                videoPlay();
            }
        });
        menuEdit();
    }

    /**
     * Cover path: decodes the image sampled to the media size and cuts the crop out with
     * coordinates truncated to int, using the overlay rect as given without the rotation and flip
     * mapping onSure applies to videos. If decoding fails it returns without calling the listener.
     * The bitmap is saved through BitmapUtil, falling back to a "cover_" file under the download
     * path; the listener receives a null scene and the location string, or null if both saves
     * failed. Both bitmaps are recycled after the callback.
     */
    private void loadImage(String mediaPath, RectF crop){
        MediaObject media = mScene.getAllMedia().get(0);
        Bitmap b = BitmapUtil.decodeSampledBitmap(mContext, mediaPath,media.getWidth(), media.getHeight());
        if (b == null)
            return;
        Bitmap bmp = Bitmap.createBitmap(b, (int) crop.left, (int) crop.top, (int) crop.width(), (int) crop.height());
        Uri uri = BitmapUtil.saveBitmap(mContext, bmp);
        if (uri == null) {
            String path = PathUtils.getDownloadPath("cover_" + Utils.getId() + ".png");

            try {
                BitmapUtils.saveBitmapToFile(bmp, true, 100, path);
                uri = Uri.parse(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mOnClickListener != null) {
            mOnClickListener.onSure(null, uri != null ? uri.toString() : null);
        }
        b.recycle();
        bmp.recycle();
    }

    /**
     * Measures the first ratio button with measure(0,0), which is an unspecified measure spec,
     * then gives all nine buttons the same left margin computed by Utils.increaseDistance from the
     * count 9, that width and 6dp converted to pixels.
     */
    private void menuEdit() {
        $(R.id.rbCropOriginal).measure(0,0);
        int w = $(R.id.rbCropOriginal).getMeasuredWidth();
        int dip2px = CoreUtils.dip2px(mContext, 6F);
        int dis = Utils.increaseDistance(9, w, dip2px, dip2px);
        //原比例
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(R.id.rbCropOriginal).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbCropOriginal).setLayoutParams(layoutParams);
        //自由比例
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rbCropFree).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbCropFree).setLayoutParams(layoutParams);
        //1:1比例
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rbProportion1x1).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbProportion1x1).setLayoutParams(layoutParams);
        //16:9比例
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rbProportion169).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbProportion169).setLayoutParams(layoutParams);
        //9:16比例
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rbProportion916).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbProportion916).setLayoutParams(layoutParams);
        //4:3比例
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rbProportion43).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbProportion43).setLayoutParams(layoutParams);
        //3:4比例
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rbProportion34).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbProportion34).setLayoutParams(layoutParams);
        //6:7比例
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rbProportion67).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbProportion67).setLayoutParams(layoutParams);
        //4:5比例
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rbProportion45).getLayoutParams();
        layoutParams.setMargins(dis, 0, 0, 0);
        $(R.id.rbProportion45).setLayoutParams(layoutParams);
    }

    /**
     * 封面裁剪
     */
    public static CropFragment onCropCover(Scene scene, boolean hideMirror,Boolean cover,float asp) {
        CropFragment f = new CropFragment();
        Bundle b = new Bundle();
        b.putParcelable("intent_extra_scene", scene);
        b.putBoolean(PARAM_HIDE_MIRROR, hideMirror);//是否隐藏镜像
        b.putBoolean(PARAM_COVER, cover);//是否封面
        b.putFloat(PARAM_LOCK_ASP, asp);//锁定比例
        b.putBoolean(PARAM_SHOW_PROPORTION, false);
        //设置参数
        f.setArguments(b);
        return f;
    }


    /**
     * fNum becomes nLastPreviewAsp, from which init may choose the initial crop mode; progress is
     * the seek position, raised to at least 0.1.
     */
    public static CropFragment onCropEdit(Scene scene, float fNum, float progress, boolean lockAngle, int rotate) {

        CropFragment f = new CropFragment();
        Bundle b = new Bundle();
        b.putParcelable("intent_extra_scene", scene);
        b.putFloat(PARAM_CROP_ASP, fNum);
        b.putInt(PARAM_ROTATE, rotate);
        b.putBoolean(PARAM_LOCK_ANGLE,lockAngle);
        b.putFloat("extra_ext_progress", progress);
        //设置参数
        f.setArguments(b);
        return f;
    }

    /**
     * Without aspect or progress arguments, nLastPreviewAsp stays -1 so init keeps the stored crop
     * mode, and the preview seeks to 0.1.
     */
    public static CropFragment onCropEdit(Scene scene, boolean lockAngle,int rotate) {

        CropFragment f = new CropFragment();
        Bundle b = new Bundle();
        b.putInt(PARAM_ROTATE, rotate);
        b.putParcelable("intent_extra_scene", scene);
        b.putBoolean(PARAM_LOCK_ANGLE,lockAngle);
        //设置参数
        f.setArguments(b);
        return f;
    }

    /**
     * 视频旋转
     */
    private void onSetRotate(boolean bTurnAround) {
        if (mMedia == null) return;
        int show_angle = mMedia.getShowAngle();
        mMedia.setShowRectF(null);
        mMedia.setClipRectF(null);

        $(R.id.ivVideoCover).setVisibility(View.VISIBLE);
        if (bTurnAround) {
            show_angle += 180;
            mMedia.setShowAngle(show_angle);
        } else {
            mCvCrop.setVisibility(View.INVISIBLE);
            show_angle += 90;
            mMedia.setShowAngle(show_angle);
            mRectVideoClipBound = mCvCrop.getCrop();
        }

        if (checkIsLandRotate()) {
            mPlayout.setAspectRatio(mMedia.getHeight() / (double) mMedia.getWidth());
        } else {
            mPlayout.setAspectRatio(mMedia.getWidth() / (double) mMedia.getHeight());
        }

    }

    /**
     * For videos, maps the overlay crop back to source coordinates, first undoing rotation, then
     * flip, and stores it on the media. Angles other than 90, 180 and 270 copy the rect unchanged.
     */
    private void onSure() {
        videoPause();
        RectF rect = mCvCrop.getCrop();
        if (isCover){
            loadImage(mScene.getAllMedia().get(0).getMediaPath(),rect);
            return;
        }
        //原始宽
        int m_video_width = mMedia.getWidth();
        //原始高
        int m_video_height = mMedia.getHeight();
        RectF rectF;
        int angle = mMedia.getShowAngle();
        if (angle == 90) {
            // Inverse of the 90 case in initPlayer: with w = 1920 and rect (200,1420,400,1820),
            // left = 1920 - 1820 = 100, top = 200, right = 500, bottom = 400.
            rectF = new RectF(m_video_width - rect.bottom, rect.left, m_video_width - rect.bottom + rect.height(), rect.left + rect.width());
        } else if (angle == 180) {
            rectF = new RectF(m_video_width - rect.right, m_video_height - rect.bottom, (m_video_width - rect.right + rect.width()), m_video_height - rect.bottom + rect.height());
        } else if (angle == 270) {
            rectF = new RectF(rect.top, m_video_height - rect.right, rect.top + rect.height(), m_video_height - rect.right + rect.width());
        } else {
            rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        }
        FlipType flipType = mMedia.getFlipType();
        //上下翻转
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_VERTICAL) {
            // The flip steps read rectF after rotation. For a flipped axis, this mirrors the
            // rotated span inside the source size.
            float top = rectF.top;
            float bottom = rectF.bottom;
            rectF.top = m_video_height - bottom;
            rectF.bottom = m_video_height - top;
        }
        //左右翻转
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            float left = rectF.left;
            float right = rectF.right;
            rectF.left = m_video_width - right;
            rectF.right = m_video_width - left;
        }

        // The show rect is cleared so it is derived again from the new clip.
        mMedia.setClipRectF(rectF);
        mMedia.setShowRectF(null);

        if (mVideoOb != null) {
            MediaAnimParam param = mVideoOb.getAnimParam();
            // Animations are rebuilt only when VideoOb holds parameters and init captured an
            // animation, using nLastPreviewAsp.
            if (param != null && animationObject != null) {
                Utils.resetAnimList(mContext, mMedia, param, nLastPreviewAsp);
            }
        }

        if (mOnClickListener != null) {
            // The listener receives the edited scene and no path.
            mOnClickListener.onSure(mScene,null);
        }
        mBackClick = true;
    }
    /**
     * 视频准备完毕
     */
    private void onVideoViewPrepared() {

        // restoreUI runs first so the checked radio button matches the mode that changeCropMode
        // then applies.
        restoreUI();

        changeCropMode(mVideoOb.getCropMode());

        View ivVideoCover = $(R.id.ivVideoCover);
        ivVideoCover.startAnimation(AnimationUtils
                .loadAnimation(mContext, R.anim.alpha_out));
        ivVideoCover.setVisibility(View.GONE);
    }

    /**
     * Null checks and the nulling of both fields let onDestroyView and onDestroy both call this;
     * the second call does nothing.
     */
    private void recycle() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }

        if (mVirtualVideo != null) {
            mVirtualVideo.reset();
            mVirtualVideo = null;
        }
    }
    /**
     * 重新加载工程
     */
    private void reload() {
        mMediaPlayer.reset();
        mVirtualVideo.reset();
        final Scene video = VirtualVideo.createScene();
        video.addMedia(mMedia);//添加视频信息
        mVirtualVideo.addScene(video);
        try {
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化UI
     */
    private void restoreUI() {

        // Mode 0 and any unknown mode check Original. This uses the RadioGroup check state, while
        // the click handlers use setSelected.
        if (mVideoOb.getCropMode() == 1) {
            mRGCrop.check(R.id.rbCropFree);
        } else if (mVideoOb.getCropMode() == 2) {
            mRGCrop.check(R.id.rbProportion1x1);
        } else if (mVideoOb.getCropMode() == -1) {
            mRGCrop.check(R.id.rbProportion169);
        } else if (mVideoOb.getCropMode() == -2) {
            mRGCrop.check(R.id.rbProportion916);
        } else if (mVideoOb.getCropMode() == 3) {
            mRGCrop.check(R.id.rbProportion43);
        } else if (mVideoOb.getCropMode() == 4) {
            mRGCrop.check(R.id.rbProportion34);
        } else if (mVideoOb.getCropMode() == 5) {
            mRGCrop.check(R.id.rbProportion67);
        } else if (mVideoOb.getCropMode() == 6) {
            mRGCrop.check(R.id.rbProportion45);
        } else {
            mRGCrop.check(R.id.rbCropOriginal);
        }


    }

    /**
     * 清除所有比例按钮的选中状态
     */
    private void setBtnSelected() {
        $(R.id.rbCropOriginal).setSelected(false);
        $(R.id.rbCropFree).setSelected(false);
        $(R.id.rbProportion1x1).setSelected(false);
        $(R.id.rbProportion169).setSelected(false);
        $(R.id.rbProportion916).setSelected(false);
        $(R.id.rbProportion43).setSelected(false);
        $(R.id.rbProportion34).setSelected(false);
        $(R.id.rbProportion67).setSelected(false);
        $(R.id.rbProportion45).setSelected(false);
    }

    /**
     * 设置重置按钮是否可点击
     */
    private void setResetClickable(boolean bFresult) {
        // The clickable flag is also what onMove reads to avoid enabling reset repeatedly.
        if (bFresult) {
            mTvResetAll.setClickable(true);
        } else {
            mTvResetAll.setClickable(false);
        }
    }

    /**
     * 镜像翻转：true为上下，false为左右
     */
    private void setVideoMirror(boolean bTurnAround) {

        if (bTurnAround) {
            mMedia.setFlipType(Utils.onVerticalFlipType(mMedia));
        } else {
            mMedia.setFlipType(Utils.onHorizontalFlipType(mMedia));
        }
        reload();
        videoPlay();
    }

    private void videoPause() {
        // The overlay always shows the play icon, even when the player was not playing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(), R.drawable.btn_play));

    }

    private void videoPlay() {
        // Cover crops never start playback.
        if (isCover)
            return;

        mMediaPlayer.start();
        mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(), R.drawable.btn_pause));

        // The pause icon is shown briefly and cleared 500 ms later.
        mCvCrop.postDelayed(() -> {
            mCvCrop.setStatebmp(null);
        }, 500);

    }
    public void clickView(@NonNull View v){
        int id = v.getId();

        // Ignores all buttons until changeCropMode has run after the last rebuild.
        if (!mIsPrepared) {
            return;
        }

        videoPause();
        if (id == R.id.tvResetAll) {//重置
            // Order matters: the rect, angle and flip are restored before changeCropMode, which
            // initializes the overlay from them; the media rects are cleared and the frame ratio
            // reset before the rebuild.
            mIsPrepared = false;
            mRectVideoClipBound = new RectF(mCurDefaultClipBound);
            mMedia.setShowAngle(mCurDefaultAngle);
            mMedia.setFlipType(mCurDefaultFlipType);
            changeCropMode(mCurDefaultCropMode);
            mMedia.setShowRectF(null);
            mMedia.setClipRectF(null);
            mPlayout.setAspectRatio(mCurDefaultAspect);
            setResetClickable(false);
            reload();
            videoPlay();
        } else if (id == R.id.ivRotate) {//旋转
            // A locked angle only shows a toast; readiness stays set since nothing is rebuilt.
            if (mLockAngle) {//锁定角度
                onToast(getString(R.string.locking_angle_prompt));
            } else {
                mIsPrepared = false;
                onSetRotate(false);

                reload();
                videoPlay();
                setResetClickable(true);
            }
        } else if (id == R.id.ivMirrorUpdown) {//上下
            mIsPrepared = false;
            setVideoMirror(true);
            setResetClickable(true);
        } else if (id == R.id.ivMirrorLeftright) {//左右
            mIsPrepared = false;
            setVideoMirror(false);
            setResetClickable(true);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHideFragment = false;
        Bundle b = getArguments();
        if (b != null) {
            // Works on scene.copy(), and that copy is what onSure passes back. Defaults when a key
            // is missing: rotate -1, preview aspect -1, proportion bar shown, seek 0.1, no cover,
            // no locked angle or aspect.
            mScene = ((Scene) b.getParcelable("intent_extra_scene")).copy();
            mRotate = b.getInt(PARAM_ROTATE, -1);
            nLastPreviewAsp = b.getFloat(PARAM_CROP_ASP, -1);
            bShowProportion = b.getBoolean(PARAM_SHOW_PROPORTION, true);
            bHideCropView = b.getBoolean(PARAM_HIDE_CROP_VIEW, false);
            floatExtra = b.getFloat("extra_ext_progress",0.1f);
            hideMirror = b.getBoolean(PARAM_HIDE_MIRROR,false);
            isCover = b.getBoolean(PARAM_COVER,false);
            mAsp = b.getFloat(PARAM_MEDIA_ASP,-1);
            mLockAngle = b.getBoolean(PARAM_LOCK_ANGLE, false);
            mLockAsp = b.getFloat(PARAM_LOCK_ASP,-1f);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Init order is required: init sets mMedia and mVideoOb, initViews needs mMedia for the
        // frame ratio, and initPlayer needs the views found in initViews.
        mRoot = inflater.inflate(R.layout.fragment_edit_pad_crop,container,false);
        init();
        initProportion();
        initViews();
        initPlayer();
        if (floatExtra<0.1f){
            floatExtra = 0.1f;
        }
        mMediaPlayer.seekTo(floatExtra);
        return mRoot;
    }


    @Override
    public void onDestroy() {
        // Also called from onDestroyView; recycle tolerates the repeat.
        recycle();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        recycle();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (mCvCrop!=null){
            // Keep the crop so onResume can rebuild the crop view. It is re-initialised with the
            // saved rect as crop and the full media as bounds.
            mCropF = mCvCrop.getCrop();
            // Leaving through cancel or confirm keeps the overlay visible; other pauses hide it.
            if (!mBackClick)
                mCvCrop.setVisibility(View.INVISIBLE);
        }
        videoPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mCropF!=null){
            mRectVideoClipBound = new RectF(mCropF);
            // Bounds are swapped for rotated media, matching changeCropMode.
            RectF maxRect = checkIsLandRotate() ? new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth()) : new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
            mCvCrop.initialize(mRectVideoClipBound,maxRect,0);
        }
        super.onResume();
    }

    public void setOnClickListener(OnClicklistener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Receives both nulls on cancel, the edited scene for a video crop, or the saved image
     * location for a cover crop.
     */
    public interface OnClicklistener {
        void onSure(Scene scene,String path);
    }


}
