/*
 * Lets the user choose a fixed-length time window and a crop rectangle, with rotation and
 * mirroring, for the first media object of an incoming Scene, then returns it in a new Scene.
 * onCreate reads the extras, caps the fixed duration at the media length, wires the trim bar, then
 * calls initView and loadVideo. Preview edits go to a copy, buildMedia, rebuilt by initPlayerData.
 * The first prepared callback sets up the crop view and posts one message that builds the trim-bar
 * thumbnails. Confirm maps the crop back to unrotated source coordinates and writes the clip,
 * window, angle and flip onto mMediaObject.
 */
package com.dalrivio.lite.demo.ae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.TrimConfiguration;
import com.dalrivio.lite.R;
import com.pelvovik.ui.crop.CropView;
import com.dalrivio.camera.base.BaseActivity;
import com.pelvovik.model.VideoOb;
import com.dalrivio.publik.ui.extrangseekbar.VideoTrimFixedView;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.ViewUtils;

public class AETrimMediaActivity extends BaseActivity {

    /**
     * Intent extra keys written by onAETrim and read in onCreate, where they default to 1 and
     * 1.0f.
     */
    public static final String CROP_ASPECTRATIO = "crop_aspectratio";
    public static final String PARAM_SINGLEFIXTRIM_DURATION = "param_singlefixtrim_duration";
    static final int RESULT_AE_REPLACE = -20;
    private static final String RESULT_DATA = "result_data";
    private final String TAG = AETrimMediaActivity.class.getSimpleName();
    private TextView mTvStart;
    private TextView mTvEnd;
    private VirtualVideoView mMediaPlayer;
    private TextView mTvRemainDuration;
    private ImageView mIvVideoPlayState;
    /**
     * Trim times in seconds: nStart/nEnd hold the selected window, while rStart/rEnd and
     * TStart/TEnd hold the same window scaled by media speed. Taken from the media tag, or built
     * in loadVideo when the tag is null.
     */
    private VideoOb mOb;
    /**
     * First media of the incoming scene; it is the object returned on confirm, while buildMedia is
     * only the preview copy.
     */
    private MediaObject mMediaObject;
    private float mMediaRatio;
    private PreviewFrameLayout mPreviewPlayer;
    /**
     * Fixed trim length in seconds; onCreate caps it at the media duration before it is handed to
     * the trim bar in milliseconds.
     */
    private float mSingleFixText = 0;
    private int mShotText = 2;
    private boolean mRightHandleChanged;
    private TrimConfiguration mTrimConfig;
    private View mTvResetAll;
    private boolean bFromMix = false;
    /**
     * When true, the prepared callback shows the crop view without setting its bounds; onCreate,
     * reset and ivRotate all set it false.
     */
    private boolean bOnlyLine = true;
    /**
     * Crop width over height; applyAspect(1, 1 / cropAspRatio) keeps that ratio, so 0.5 locks the
     * crop to 1:2.
     */
    private float cropAspRatio = 1.0f;
    private View btnRotate;
    private CropView cvCropView;
    /**
     * Crop rectangle in rotated preview coordinates that the prepared callback passes to
     * cvCropView.initialize.
     */
    private RectF mRectVideoClipBound;
    private VirtualVideo virtualVideo;
    private Scene mScene;
    private final boolean bFromAE = true;
    /**
     * Angle in degrees used by creatMedia; onRotateClick cycles it 0, 90, 180, 270 and back to 0.
     */
    private int rotateAngle = 0;
    /**
     * Preview copy of mMediaObject; rotate and mirror actions edit it in place, and confirm copies
     * its angle and flip back.
     */
    private MediaObject buildMedia;
    /**
     * Guards the thumbnail build so that only the first prepared callback starts it.
     */
    private boolean bNeedLoadCover = true;

    /**
     * 获取源素材的裁减区域
     * <p/>
     *
     * @return RectF
     */
    private RectF getSrcClipRect(MediaObject object) {

        // Maps the stored source clip into the frame as shown at the media's angle, swapping width
        // and height at 90 and 270. Example at 90 with w 1920: rect (0,0,1080,1080) gives left 0,
        // top 1920-1080=840, result (0,840,1080,1920). Angles other than 90, 180 and 270 copy the
        // rect unchanged.
        RectF rect = object.getClipRectF();
        if (object.getShowAngle() != 0) {
            int w = object.getWidth();
            int h = object.getHeight();
            RectF rectF = new RectF();
            if (object.getShowAngle() == 90) {
                float left = rect.top;
                float top = w - rect.right;
                rectF.set(left, top, left + rect.height(), top + rect.width());
            } else if (object.getShowAngle() == 180) {
                float left = w - rect.right;
                float top = h - rect.bottom;
                rectF.set(left, top, left + rect.width(), top + rect.height());
            } else if (object.getShowAngle() == 270) {
                float left = h - rect.bottom;
                float top = rect.left;
                rectF.set(left, top, left + rect.height(), top + rect.width());
            } else {
                rectF.set(rect);
            }
            return new RectF(rectF);
        } else {
            return new RectF(rect);
        }
    }

    private View.OnClickListener mOnPlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playOrPause();
        }
    };
    private static final int WHAT_PLAYER_PREPARED = 0X6a;
    /**
     * Created during activity construction, so this handler runs prepareThumb on that thread's
     * looper once the player reports it is prepared.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_PLAYER_PREPARED) {
                prepareThumb((MediaObject) msg.obj);
            }
        }
    };

    private boolean checkIsLandRotate() {
        return buildMedia.checkIsLandRotate();
    }

    private PlayerControl.PlayerListener mPlayViewListener = new PlayerControl.PlayerListener() {
        private boolean bCanScaleBigger = true;

        @Override
        public void onPlayerPrepared() {
            // Sizes the preview frame to the player's reported video size before any crop geometry
            // is computed.
            updatePreviewFrameAspect(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            if (mOb != null) {
                onTrimText(Utils.s2ms(mOb.nStart), Utils.s2ms(mOb.nEnd));
            }
            if (bOnlyLine) {
                cvCropView.setVisibility(View.VISIBLE);
                SysAlertDialog.cancelLoadingDialog();
            } else {
                // The full frame is the photo area for the crop view; width and height are swapped
                // when the preview copy is rotated into landscape.
                RectF clip;
                if (buildMedia.checkIsLandRotate()) {
                    clip = new RectF(0, 0, buildMedia.getHeight(),
                            buildMedia.getWidth());
                } else {
                    clip = new RectF(0, 0, buildMedia.getWidth(),
                            buildMedia.getHeight());
                }
                Rect rect = new Rect();
                if (buildMedia.checkIsLandRotate()) {
                    // MiscUtils.fixClipRect fills rect from the crop aspect and the frame size,
                    // and that rect becomes the starting crop bound.
                    MiscUtils.fixClipRect(cropAspRatio, buildMedia.getHeight(), buildMedia.getWidth(),
                            rect);
                } else {
                    MiscUtils.fixClipRect(cropAspRatio, buildMedia.getWidth(), buildMedia.getHeight(),
                            rect);
                }
                mRectVideoClipBound = new RectF(rect);
                // The crop view is set up 300 ms later on the handler, and only then is the
                // loading dialog closed.
                mHandler.postDelayed(() -> {
                    cvCropView.initialize(mRectVideoClipBound, clip, 0);
                    cvCropView.applyAspect(1, 1 / cropAspRatio);
                    if (!bCanScaleBigger) {
                        cvCropView.setCanMove(true);
                    }
                    cvCropView.setCanMove(true);
                    cvCropView.setVisibility(View.VISIBLE);
                    SysAlertDialog.cancelLoadingDialog();
                }, 300);
            }
            // Only the first prepare builds thumbnails; the copy is limited to TStart..TEnd before
            // it is posted.
            if (bNeedLoadCover) {
                bNeedLoadCover = false;
                MediaObject object = mMediaObject.copy();
                object.setTimeRange(mOb.TStart, mOb.TEnd);
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_PLAYER_PREPARED, object));
            }
        }

        @Override
        public void onPlayerCompletion() {
            // Completion rewinds to rStart and shows the play icon again.
            mMediaPlayer.seekTo(mOb.rStart);
            mIvVideoPlayState.setImageResource(R.drawable.veliteuisdk_btn_play);
            mIvVideoPlayState.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onPlayerError(int what, int extra) {
            Log.e(TAG, "Player error:" + what + "," + extra);
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.veliteuisdk_preview_error);
            return false;
        }

        @Override
        public void onGetCurrentPosition(float timestamp) {
            // Keeps playback inside the window, with 50 ms of tolerance before the start. Example:
            // nStart 2.0 s is 2000 ms, so 1960 ms plays on but 1940 ms seeks back; any position
            // past nEnd also jumps to nStart.
            int timestampMs = Utils.s2ms(timestamp);
            if (timestampMs < Utils.s2ms(mOb.nStart) - 50) {
                mMediaPlayer.seekTo(mOb.nStart);
            }
            if (timestampMs > Utils.s2ms(mOb.nEnd)) {
                mMediaPlayer.seekTo(mOb.nStart);
            }
            mVtfvFixed.setProgress(timestampMs);
        }
    };
    private VideoTrimFixedView mVtfvFixed;

    /**
     * Rebuilds the preview from a fresh copy at rotateAngle over the full intrinsic duration. The
     * trim window is enforced in onGetCurrentPosition, not by the time range. A build failure
     * closes the loading dialog and shows the preview error.
     */
    private void initPlayerData() {
        mMediaPlayer.reset();
        virtualVideo.reset();
        // The preview always plays the full intrinsic duration; creatMedia decides the angle and
        // clears any crop on the copy.
        Scene scene = VirtualVideo.createScene();
        buildMedia = creatMedia();
        buildMedia.setTimeRange(0, buildMedia.getIntrinsicDuration());
        scene.addMedia(buildMedia);
        virtualVideo.addScene(scene);
        try {
            mMediaPlayer.setAutoRepeat(true);
            mMediaPlayer.setPreviewAspectRatio(0);
            virtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.veliteuisdk_preview_error);
        }
    }

    private MediaObject creatMedia() {
        MediaObject object;
        // Copying keeps mMediaObject untouched until confirm. Clip and show rects are cleared so
        // the preview shows the whole frame at rotateAngle, and the crop view supplies the crop
        // instead.
        object = mMediaObject.copy();
        object.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO); // 视频达到横屏或竖屏的效果
        object.setClipRectF(null);
        object.setShowRectF(null);
        object.setShowAngle(rotateAngle);
        return object;
    }

    private void initView() {
        mTvResetAll = $(R.id.tvResetAll);
        btnRotate = $(R.id.btnRotate);
        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRotateClick();
            }
        });
        String btnLeftText = mTrimConfig.buttonCancelText;
        String btnRightText = mTrimConfig.buttonConfirmText;
        int menuBackgroundColor = mTrimConfig.buttonColor;
        mPreviewPlayer = (PreviewFrameLayout) $(R.id.rlPreview_player);
        mMediaPlayer = (VirtualVideoView) $(R.id.epvPreview);
        cvCropView = (CropView) $(R.id.cvVideoCrop);
        // onCreate sets bFromMix true and bOnlyLine false before this runs, so at creation the
        // crop view starts visible and movable.
        if (bFromMix) {
            if (bOnlyLine) {
                cvCropView.setVisibility(View.GONE);
            } else {
                cvCropView.setVisibility(View.VISIBLE);
                cvCropView.setCanMove(true);
                cvCropView.setIcropListener(new CropView.ICropListener() {

                    @Override
                    public void onMove() {
                        if (!mTvResetAll.isSelected()) {
                            // The first move that makes the crop differ from the full media size
                            // marks reset as selectable; once selected, later moves skip the
                            // check.
                            if (cvCropView.getCrop().width() != buildMedia.getWidth()
                                    || cvCropView.getCrop().height() != buildMedia.getHeight()) {
                                setResetClickable(true);
                            }
                        }
                    }

                    @Override
                    public void onPlayState() {
                        playOrPause();
                    }
                });
            }
        } else {
            cvCropView.setVisibility(View.GONE);
        }
        mPreviewPlayer.setAspectRatio(mMediaRatio);
        mMediaPlayer.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        mMediaPlayer.setBackgroundColor(getResources().getColor(R.color.veliteuisdk_black));
        // A button color of 0 keeps the layout's own menu background.
        if (menuBackgroundColor != 0) {
            $(R.id.public_menu_cancel).setBackgroundColor(menuBackgroundColor);
        }
        // A null text keeps the layout's label; a custom label also drops the button's compound
        // drawables.
        if (null != btnRightText) {
            TextView btnRight = (ExtButton) $(R.id.ebtnSure);
            btnRight.setText(btnRightText);
            btnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (null != btnLeftText) {
            TextView btnLeft = (ExtButton) $(R.id.ebtnCancel);
            btnLeft.setText(btnLeftText);
            btnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        mPreviewPlayer.setOnClickListener(mOnPlayListener);
        mIvVideoPlayState = (ImageView) $(R.id.ivPlayerState);
        mIvVideoPlayState.setOnClickListener(mOnPlayListener);
        mTvRemainDuration = (TextView) $(R.id.tvRemainDuration);
        mTvStart = (TextView) $(R.id.tvInterceptFrontTime);
        mTvEnd = (TextView) $(R.id.tvInterceptBehindTime);
        mMediaPlayer.setOnPlaybackListener(mPlayViewListener);
    }

    private void loadVideo() {
        // With no trim tag, all three start/end pairs are seeded from the media's own trim range.
        if (mOb == null) {
            mOb = new VideoOb(mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                    mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                    mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), 0, null, 0);
        }
        // This limits the source media to the window, while the preview copy built next overrides
        // it with the full duration.
        mMediaObject.setTimeRange(mOb.TStart, mOb.TEnd);
        virtualVideo = new VirtualVideo();
        initPlayerData();
    }

    /**
     * Launches the trimmer for a result. The context must be an Activity because of the cast, and
     * the chosen scene comes back under the same "intent_extra_scene" key.
     */
    public static void onAETrim(Context context, Scene scene, float singlefixDuration,
                                float cropAspRatio, int requestCode) {
        Intent intent = new Intent(context, AETrimMediaActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra(CROP_ASPECTRATIO, cropAspRatio);
        intent.putExtra(PARAM_SINGLEFIXTRIM_DURATION, singlefixDuration);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void clickView(View v) {
        super.clickView(v);
        int id = v.getId();
        // Every click pauses playback first, including confirm and cancel.
        pauseVideo();
        if (id == R.id.btnRight) {
            // Inverse of getSrcClipRect: maps the crop from rotated preview coordinates back to
            // the unrotated source. Example at 90 with w 1920: (0,840,1080,1920) gives left
            // 1920-1920=0 and top 0, so (0,0,1080,1080). A null or empty crop leaves the old clip
            // in place.
            RectF rect = cvCropView.getCrop();
            if (rect != null && !rect.isEmpty()) {
                RectF clip = null;
                int w = mMediaObject.getWidth();
                int h = mMediaObject.getHeight();
                // The angle is read from buildMedia because ivRotate rotates that copy without
                // updating rotateAngle.
                rotateAngle = buildMedia.getShowAngle();
                if (rotateAngle == 90) {
                    float left = w - rect.bottom;
                    float top = rect.left;
                    clip = new RectF(left, top, left + rect.height(), top + rect.width());
                } else if (rotateAngle == 180) {
                    float left = w - rect.right;
                    float top = h - rect.bottom;
                    clip = new RectF(left, top, left + rect.width(), top + rect.height());
                } else if (rotateAngle == 270) {
                    float left = rect.top;
                    float top = h - rect.right;
                    clip = new RectF(left, top, left + rect.height(), top + rect.width());
                } else {
                    clip = new RectF(rect.left, rect.top, rect.right, rect.bottom);
                }
                mMediaObject.setClipRectF(clip);
            }
            // The returned time range is the selected window in seconds, not the speed-scaled T
            // values.
            if (mOb != null) {
                mMediaObject.setTimeRange(mOb.nStart, mOb.nEnd);
            }
            Intent mIntent = new Intent();
            // Only the media object goes back, wrapped in a new one-media Scene with RESULT_OK.
            mMediaObject.setShowAngle(rotateAngle);
            mMediaObject.setFlipType(buildMedia.getFlipType());
            Scene scene = new Scene();
            scene.addMedia(mMediaObject);
            mIntent.putExtra("intent_extra_scene", scene);
            setResult(Activity.RESULT_OK, mIntent);
            onBackPressed();
        } else if (id == R.id.btnLeft) {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        } else if (id == R.id.tvResetAll) {
            // Reset rebuilds buildMedia from mMediaObject at rotateAngle, which drops ivRotate
            // turns and flips made on the old copy. mOb is not null here, so the trim window is
            // kept.
            bOnlyLine = false;
            cvCropView.setVisibility(View.GONE);
            loadVideo();
            setResetClickable(false);
        } else if (id == R.id.ivRotate) {
            bOnlyLine = false;
            onSetRotate();
            setResetClickable(true);
        } else if (id == R.id.ivMirrorUpdown) { // 上下
            // Reflects the crop across the photo height so the same picture area stays selected
            // after the vertical flip. Example: height 1080, crop top 100 and height 500 give
            // bottom 980 and top 480; the casts to int drop fractions.
            RectF rect = new RectF(cvCropView.getCrop());
            float bottom = (int) (cvCropView.getPhoto().height() - rect.top);
            float top = (int) (bottom - rect.height());
            mRectVideoClipBound.set(rect.left, top, rect.right, bottom);
            setVideoMirror(true);
            setResetClickable(true);

        } else if (id == R.id.ivMirrorLeftright) { // 左右
            // Same reflection across the photo width for the horizontal flip.
            RectF rect = new RectF(cvCropView.getCrop());
            float right = (int) (cvCropView.getPhoto().width() - rect.left);
            float left = (int) (right - rect.width());
            mRectVideoClipBound.set(left, rect.top, right, rect.bottom);
            setVideoMirror(false);
            setResetClickable(true);
        }
    }

    /**
     *
     * 重置可点状态
     * <p>
     * @param state
     */
    private void setResetClickable(boolean state) {
        mTvResetAll.setSelected(state);
    }

    private void setVideoMirror(boolean bIsTB) {
        if (bIsTB) {
            // The new flip type is derived from the copy's current one, then the player is rebuilt
            // and returned to the start.
            buildMedia.setFlipType(Utils.onVerticalFlipType(buildMedia));
        } else {
            buildMedia.setFlipType(Utils.onHorizontalFlipType(buildMedia));
        }
        mMediaPlayer.build();
        mMediaPlayer.seekTo(0);
    }

    /**
     *
     * 动态调整预览窗口比例
     * <p>
     */
    private void updatePreviewFrameAspect(int width, int height) {
        mPreviewPlayer.setAspectRatio((float) width / (float) height);
    }

    private void prepareMedia(long start, long end) {
        // Called from the trim bar's OnChanged with milliseconds; it does nothing until both the
        // media and mOb exist.
        if (mMediaObject == null || mOb == null) {
            return;
        }
        mOb.nStart = Utils.ms2s(start);
        mOb.nEnd = Utils.ms2s(end);
        // 保存原始的时间信息
        float curSpeed = mMediaObject.getSpeed();
        // Speed scales the stored times. Example: speed 2 with start 1000 and end 4000 gives
        // startTms 2000 and endTms 8000, which become the r and T values once converted to
        // seconds.
        int startTms = (int) (start * curSpeed);
        int endTms = (int) (end * curSpeed);
        {// 当前原始时间
            mOb.rStart = Utils.ms2s(startTms);
            mOb.rEnd = Utils.ms2s(endTms);
        }
        {// 剪切后时间
            mOb.TStart = Utils.ms2s(startTms);
            mOb.TEnd = Utils.ms2s(endTms);
        }
        onTrimText(start, end);
    }

    @Override
    public void onBackPressed() {
        // Confirm and cancel both close through here, so the result set just before is kept and
        // the fade transition applies to both.
        finish();
        // 淡出效果
        overridePendingTransition(R.anim.veliteuisdk_alpha_in, R.anim.veliteuisdk_alpha_out);
    }

    private void onRotateClick() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        // The old crop bound is cleared because the frame is rotated. The loading dialog shown
        // next is closed by the prepared callback or by a failed build in initPlayerData.
        mRectVideoClipBound.setEmpty();
        rotateAngle = (rotateAngle + 90) % 360;
        SysAlertDialog.showLoadingDialog(this, R.string.veliteuisdk_isloading);
        initPlayerData();
    }

    /**
     *
     * 设置截取时间文本
     * <p>
     * @param showText
     * @param text
     */
    private void onTrimText(long showText, long text) {
        // Both arguments are milliseconds; the third label shows the window length.
        mTvStart.setText(getTime((int) showText));
        mTvEnd.setText(getTime((int) text));
        mTvRemainDuration.setText(getTime((int) (text - showText)));
    }

    private void onSetRotate() {
        // Rotates the preview copy in place by 90 on top of its current angle, with no modulo. It
        // also rotates the current crop into mRectVideoClipBound through Utils.rotateClipRecF and
        // hides the crop view.
        if (buildMedia == null) {
            return;
        }
        int showAngle = buildMedia.getShowAngle();
        buildMedia.setShowRectF(null);
        buildMedia.setClipRectF(null);
        buildMedia.setShowAngle(showAngle + 90);
        mRectVideoClipBound = Utils.rotateClipRecF(cvCropView.getCrop(), cvCropView.getPhoto());
        cvCropView.setVisibility(View.GONE);
        int w;
        int h;
        // When the copy is rotated into landscape, the preview ratio uses the swapped dimensions.
        if (checkIsLandRotate()) {
            h = buildMedia.getWidth();
            w = buildMedia.getHeight();
        } else {
            h = buildMedia.getHeight();
            w = buildMedia.getWidth();
        }
        double ratio = w / (double) h;
        mPreviewPlayer.setAspectRatio(ratio);
        mMediaPlayer.build();
        // The rebuilt player resumes at the window start.
        mMediaPlayer.seekTo(mOb.nStart);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The mode flags are set before super.onCreate, so they are already fixed when initView
        // runs later.
        bFromMix = true;
        bOnlyLine = false;
        cropAspRatio = intent.getFloatExtra(CROP_ASPECTRATIO, 1);
        super.onCreate(savedInstanceState);
        // Without an initialized SDK the activity closes before any layout is inflated.
        if (!BaseSdkEntry.isInitialized()) {
            Log.e(TAG, "onCreate: SdkEntry not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.velite_activity_ae_trim_layout);
        mVtfvFixed = (VideoTrimFixedView) $(R.id.vtfv_fixed);
        bNeedLoadCover = true;
        mTrimConfig = BaseSdkEntry.getSdkService().getTrimConfig();
        mShotText = mTrimConfig.trimDuration1;
        // The fixed duration defaults to 1.0 s when the launcher omitted it.
        mSingleFixText = intent.getFloatExtra(PARAM_SINGLEFIXTRIM_DURATION, 1.0f);
        mScene = (Scene) intent.getParcelableExtra("intent_extra_scene");
        if (mScene == null) {
            Log.w(TAG, "Trim media object not exists!");
            onToast(R.string.veliteuisdk_file_not_found);
            finish();
            return;
        }
        // Only the first media of the scene is trimmed.
        mMediaObject = mScene.getAllMedia().get(0);
        mRectVideoClipBound = getSrcClipRect(mMediaObject);
        rotateAngle = mMediaObject.getShowAngle();
        mMediaObject.setShowAngle(rotateAngle);
        // A positive probed duration caps the fixed length: a 3 s clip with 5 s requested gives 3.
        // A duration of 0 or less keeps the requested 5.
        float duration = VirtualVideo.getMediaInfo(mMediaObject.getMediaPath(), null);
        float curDuration = duration > 0 ? Math.min(duration, mSingleFixText) : mSingleFixText;
        mSingleFixText = curDuration;
        // May be null, in which case loadVideo builds one from the media trim range.
        mOb = (VideoOb) mMediaObject.getTag();
        mMediaRatio = (float) mMediaObject.getWidth() / mMediaObject.getHeight();
        bFromMix = true;
        rotateAngle = mMediaObject.getShowAngle();
        // The trim bar drives preview seeking, pausing and window changes through these three
        // callbacks.
        mVtfvFixed.setListener(new VideoTrimFixedView.OnChangeListener() {
            @Override
            public void OnSeek(long timestamp) {
                seekTo(timestamp);
            }

            @Override
            public void OnPause() {
                pauseVideo();
            }

            @Override
            public void OnChanged(long start, long end) {
                prepareMedia(start, end);
            }
        });
        // The views must exist before loadVideo builds the player and registers the playback
        // listener.
        initView();
        setResetClickable(false);
        loadVideo();
    }

    private long mLastProgress = 0L;

    /**
     *
     * 视频区间改变时,指定新的开始播放时间
     *
     * @param progress
     */
    private void seekTo(long progress) {
        // Throttles seeks while dragging: positions under 500 ms always seek, others only if more
        // than 150 ms from the last seek. Example: last 2000, 2100 is skipped and 2200 seeks.
        int progressMs = (int) progress;
        if (progressMs < 500 || Math.abs(mLastProgress - progressMs) > 150) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(Utils.ms2s(progressMs));
            }
            mLastProgress = progressMs;
        }
    }

    /**
     *
     * 暂停播放
     * <p>
     */
    private void pauseVideo() {
        // The play icon is shown even if the player was already paused.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mIvVideoPlayState.setImageResource(R.drawable.veliteuisdk_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    /**
     *
     * 播放视频
     * <p>
     */
    private void playVideo() {
        // The icon fades out instead of hiding at once.
        mMediaPlayer.start();
        ViewUtils.fadeOut(this, mIvVideoPlayState);
    }

    private void playOrPause() {
        mIvVideoPlayState.bringToFront();
        if (mMediaPlayer.isPlaying()) {
            pauseVideo();
        } else {
            // When this flag is set, playback restarts from the window start and the flag is
            // cleared.
            if (mRightHandleChanged) {
                mMediaPlayer.seekTo(mOb.nStart);
                mRightHandleChanged = false;
            }
            playVideo();
        }
    }

    /**
     *
     * 准备截取控件的缩略图
     * <p>
     */
    private void prepareThumb(MediaObject obj) {
        // The thumbnail ratio comes from the player's current video size.
        float previewRatio = (mMediaPlayer.getVideoWidth() + 0.0f) / mMediaPlayer.getVideoHeight();
        VirtualVideo videotEditor = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        // Thumbnails come from their own VirtualVideo over the whole uncropped media, so the bar
        // covers the full length while the fixed duration and TStart set the selectable window in
        // milliseconds.
        obj = mMediaObject.copy();
        obj.setClipRect(null);
        obj.setTimeRange(0, obj.getIntrinsicDuration());
        scene.addMedia(obj);
        videotEditor.addScene(scene);
        if (null != mOb) {
            mVtfvFixed.setVirtualVideo(previewRatio, videotEditor, Utils.s2ms(mSingleFixText),
                    Utils.s2ms(mOb.TStart));
        } else {
            mVtfvFixed.setVirtualVideo(previewRatio, videotEditor, Utils.s2ms(mSingleFixText));
        }
        mVtfvFixed.setStartThumb();
        // The seek lands 0.25 s inside the window start.
        mMediaPlayer.seekTo(mOb.nStart + 0.250f);
    }

    @Override
    public void onDestroy() {
        // Releases the player, the editor and the trim bar, nulling each so later callbacks see
        // null.
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }
        if (null != virtualVideo) {
            virtualVideo.release();
            virtualVideo = null;
        }
        if (null != mVtfvFixed) {
            mVtfvFixed.recycle();
            mVtfvFixed = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers onPause after onDestroy has cleared the player.
        if (mMediaPlayer != null) {
            pauseVideo();
        }
    }

}
