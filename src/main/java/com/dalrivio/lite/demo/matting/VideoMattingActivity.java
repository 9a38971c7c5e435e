/*
 * Shows one chosen clip or picture with a color keyed out over a color, picture, video or blurred
 * copy of itself, lets the user place, copy, flip and delete copies of it, set the frame's aspect
 * ratio and background music, and export the result. initView reads the path list from the Intent
 * and wires the views, init builds a single Scene from the first path, and initAsp sizes the
 * preview, in that order. loadVideo resets the player and rebuilds it through addDataSource from
 * the shared state: mSceneList (index 0 holds the base media), mCollageList (overlay copies),
 * mMusic and mMattingStrokeObject. The bottom tab fragments call back through the MattingHandler
 * methods, which change that state and then either update one scene in place or reload everything.
 * dragView is the on-screen handle for the selected media, and its touch callbacks write position,
 * size and rotation back into that MediaObject.
 */
package com.dalrivio.lite.demo.matting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MattingStrokeObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.demo.matting.fragment.AdjustFragment;
import com.dalrivio.lite.demo.matting.fragment.KeyingBgFragment;
import com.dalrivio.lite.demo.matting.fragment.KeyingFragment;
import com.dalrivio.lite.demo.matting.fragment.KeyingMusicFragment;
import com.dalrivio.lite.demo.matting.fragment.KeyingProportionFragment;
import com.dalrivio.lite.fragment.MusicFragment;
import com.dalrivio.lite.ui.color.ColorFragment;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.activity.SelectMediaActivity;
import com.dalrivio.publik.analyzer.AnalyzerManager;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.CollageInfo;
import com.dalrivio.publik.mvp.model.ProportionFragmentModel;
import com.pelvovik.ui.DragBorderLineView;
import com.dalrivio.publik.ui.DragMediaView;
import com.dalrivio.publik.ui.HighLightSeekBar;
import com.dalrivio.publik.utils.CollageManager;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.handler.MediaAnimHandler;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 视频抠像
 */
public class VideoMattingActivity extends LiteBaseActivity implements MattingHandler {
    /**
     * Request code passed to SelectMediaActivity.addMedia in onBgPath; onActivityResult matches it
     * and applies the first picked path as the scene background.
     */
    public static final int REQUESTCODE_FOR_BG = 0x036e;
    /**
     * Message id used by pickupColor's background task to hand the snapshot bitmap to mHandler on
     * the main thread.
     */
    private final int MSG_CUTOUT = 0x0000007b;// 获取drawable
    /**
     * onActivityResult matches this code and replaces mMusic with the returned track, trimmed to
     * its start and end, without reloading the player.
     */
    private static final int REQUSET_MUSICEX = 1000;
    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private DragBorderLineView mDragBorderLineView;
    private FrameLayout mLinearWords;
    private ImageView btnPlay;
    private HighLightSeekBar mSeekBar;
    private TextView mCurTime, mTotalTime;
    /**
     * Index 0 is the base scene and its first media is the keyed clip; most handlers read
     * get(0).getAllMedia().get(0) directly, so this list must hold that scene once init has run.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * Overlay copies added through the drag view's copy button; addDataSource mixes them over the
     * scenes, and clickJudgePIP tests them before the base media.
     */
    private ArrayList<CollageInfo> mCollageList = new ArrayList<>();
    private TextColorpickerView mTextColorpickerView;
    /**
     * Selected overlay; onMixItemAdd also takes the new copy's starting rect from it when it is
     * set.
     */
    private CollageInfo mCollageInfo;
    /**
     * At most one handle exists at a time: initDrag and onProportion remove and recycle the old
     * one before it is replaced or dropped.
     */
    private DragMediaView dragView;
    /**
     * Copy of the base media used as its own background by onOriginalBg, muted and
     * Gaussian-blurred.
     */
    private MediaObject OriginalBg = null;
    /**
     * Picked picture or video background; setBackgroundColor and setBackgroundStyle clear it
     * first, so it holds only the latest picked media.
     */
    private MediaObject bgMediaObject = null;
    private ColorFragment mColorFragment;
    /**
     * Pixel size of mLinearWords, captured in initDrag and used to convert normalized show rects
     * to pixels for the drag view.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Set by onReplaceKeying; when true, addDataSource hands scenes and overlays to
     * AnalyzerManager, otherwise it clears their extra draw listeners.
     */
    private boolean mIsExtraMedia = false;
    /**
     * Routes picked colors: true sends them to the keying stroke color, false to the scene
     * background color.
     */
    private boolean mIsExtraMediaColor = false;
    /**
     * Last option position reported by onReplaceKeying; starting at -1 makes the first call always
     * apply its stroke object. isShifting reports true for position 4.
     */
    private int mCurrentPosition = -1;
    private BaseFragment mCurrentFragment;
    private Fragment mCurrentAdjust;
    /**
     * Playback position in whole seconds, written by setCurTime; onResume treats 0 as "seek to
     * start", above 0 as "seek there and play", and sets -1 once that resume seek is done.
     */
    private int mLastPlayPostion;
    /**
     * True from export start until the export is cancelled; onResume skips its seek and auto-play
     * while it is set.
     */
    private boolean isExport = false;
    /**
     * Timeline length in seconds as reported by the built VirtualVideo; init converts it to
     * milliseconds for the seek bar.
     */
    private float mToTime = 0f;
    /**
     * Replaced in onCreate with the matting green color before any scene uses it.
     */
    private int mBackgroundColor = -2;
    /**
     * Keying settings received in onReplaceKeying; the size, alpha, offset and color setters
     * dereference it, so they rely on onReplaceKeying having run first.
     */
    private MattingStrokeObject mMattingStrokeObject;
    //底部
    private LinearLayout btnBg,// 背景
            btnKeing,//抠像
            btnProportion,//比例
            btnMusic;//音乐
    private ImageView ivBg, ivKeing, ivProportion, ivMusic;
    private TextView tvBg, tvKeing, tvProportion, tvMusic;
    private KeyingBgFragment mKeyingBgFragment;
    private KeyingFragment mKeyingFragment;
    private KeyingProportionFragment mKeyingProportionFragment;
    private KeyingMusicFragment mKeyingMusicFragment;
    private MusicFragment mMusicFragment;
    /**
     * Aspect ratio computed by fixPreviewSize from the media; used by loadVideo only while
     * mCurProportion is 0.
     */
    private float mPreviewAsp = 0f;
    /**
     * Aspect ratio chosen in the proportion panel; 0 means follow the media's own aspect.
     */
    private float mCurProportion = 0f;
    private List<String> mPathList;
    // 背景音乐
    private Music mMusic;
    /**
     * Created in initAsp and filled by fixPreviewSize; the preview and container aspect ratios are
     * derived from it.
     */
    private BaseVirtual.Size mNewSize;
    /**
     * True at start and after each proportion change, so that the next onPlayerPrepared runs
     * updatePreviewFrameAspect once instead of only setting the container ratio.
     */
    private boolean mUpdateAspectPending = true;
    /**
     * Aspect ratio last applied by updatePreviewFrameAspect.
     */
    private float nLastPreviewAsp = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velite_activity_video_keying);
        // The green default must be set before init so that the keying option that uses the
        // original video gets a defined background color.
        mBackgroundColor = ContextCompat.getColor(this, R.color.vepub_veliteuisdk_matting_green);
        initView();
        // initView calls finish() when no paths were passed; returning here keeps init from
        // reading an empty mPathList.
        if (isFinishing()) {
            return;
        }
        init();
        // Opens the keying panel by default; initAsp runs after init because fixPreviewSize needs
        // the base scene.
        onKeying();
        initAsp();
    }

    /**
     * Shows one bottom panel in R.id.ll_fragment. Earlier panels are hidden, not removed, so their
     * state survives switching tabs; a null fragment leaves the current panel in place.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (mCurrentFragment != null) {
            fragmentTransaction.hide(mCurrentFragment);
        }

        // A fragment not yet added is added and shown in one transaction; an added one is only
        // shown again.
        if (!fragment.isAdded()) {
            fragmentTransaction.remove(fragment);
            fragmentTransaction.add(R.id.ll_fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            fragmentTransaction.show(fragment).commitAllowingStateLoss();
        }
        // Remembered so the next switch knows which panel to hide.
        mCurrentFragment = fragment;
    }

    /**
     * 判断点击位置是否在素材显示区域中
     */
    private boolean clickJudgePIP(float x, float y) {
        int width = mLinearWords.getWidth();
        int height = mLinearWords.getHeight();
        // 先判断画中画是否在点击区域
        for (int i = mCollageList.size() - 1; i >= 0; i--) {
            CollageInfo collageInfo = mCollageList.get(i);
            RectF rect = collageInfo.getMediaObject().getShowRectF();
            Matrix matrix = new Matrix();
            matrix.setRotate(-collageInfo.getMediaObject().getAngle(), rect.centerX(), rect.centerY());
            float[] fs = new float[2];
            matrix.mapPoints(fs, new float[]{x / width, y / height});
            if(rect.contains(fs[0], fs[1])) {
                mCollageInfo = collageInfo;
                initDrag(collageInfo.getMediaObject());
                return true;
            }
        }
        //处理底层素材的点击
        for (int i = 0; i < mSceneList.size(); i++) {
            Scene scene = mSceneList.get(i);
            MediaObject mediaObject = scene.getAllMedia().get(0);
            RectF rect = mediaObject.getShowRectF();
            // A base media without a stored rect gets one from MiscUtils.fixShowRect, which fits
            // its width/height ratio into the container in pixels; the result is divided back into
            // 0..1 fractions.
            if (rect == null || rect.isEmpty()) {
                Rect viewPort = new Rect();
                float f = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
                MiscUtils.fixShowRect(f, width, height, viewPort);
                rect = new RectF(viewPort.left * 1.0f / width, viewPort.top * 1.0f / height, viewPort.right * 1.0f / width, viewPort.bottom * 1.0f / height);
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(-scene.getAllMedia().get(0).getAngle(), rect.centerX(), rect.centerY());
            float[] fs = new float[2];
            matrix.mapPoints(fs, new float[]{x / width, y / height});
            if(rect.contains(fs[0],fs[1])) {
                // Cleared only for a tap on the base media alone: onDelete reads null as "the base
                // media is selected". A tap on nothing keeps the selection and its drag view.
                mCollageInfo = null;
                initDrag(mediaObject);
                return true;
            }
        }
        // A tap outside every media selects nothing; the touch listener ignores this result.
        return false;
    }

    /**
     * Pauses playback and flags the export, so onResume does not seek or play while the export
     * screen is in front.
     */
    private void export() {
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        isExport = true;
        // ExportHandler asks addData to fill its own VirtualVideo (with isExport true so the
        // analyzer prepares for export); onCancel clears the flag and rebuilds the preview, since
        // the export path also calls addDataSource on the live scenes.
        final ExportHandler exportHandler = new ExportHandler(this, new ExportHandler.ExportCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                addDataSource(virtualVideo, true);
            }

            @Override
            public void onCancel() {
                isExport = false;
                loadVideo();
            }
        });
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private Bitmap path = null;

            @Override
            public void onBackground() {
                // Renders a cover bitmap at the preview video size off the main thread; only the
                // scenes are added here, with no overlays or music.
                path = CoverUtils.getBitmap(VideoMattingActivity.this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(), virtualVideo -> {
                    for (Scene scene : mSceneList) {
                        virtualVideo.addScene(scene.copy());
                    }
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                exportHandler.setBitmap(this.path);
                // The export receives the cover, the video width/height ratio and whether the base
                // media is a still picture.
                exportHandler.onExport((mVirtualVideoView.getVideoWidth() * 1.0f / mVirtualVideoView.getVideoHeight()), withWatermark, mSceneList.get(0).getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
            }
        });
    }

    /**
     * Puts the current scenes, overlays and music into the given VirtualVideo; both loadVideo and
     * the export path use it. AnalyzerManager is released first so each build starts without the
     * previous analyzer state.
     */
    private void addDataSource(VirtualVideo virtualVideo, boolean isExport) {
        AnalyzerManager.getInstance().release();
        int size = mSceneList.size();
        for (int i = 0; i < size; i++) {
            virtualVideo.addScene(mSceneList.get(i));
        }
        CollageManager.loadMix(virtualVideo, mCollageList);
        // Music is set to repeat so a short track covers the whole timeline; if addMusic rejects
        // it, the build goes on without music.
        if (mMusic != null) {
            try {
                mMusic.setEnableRepeat(true);
                virtualVideo.addMusic(mMusic);
            } catch (InvalidArgumentException e) {
            }
        }
        if (mIsExtraMedia) {
            AnalyzerManager.getInstance().extraMedia(mSceneList, isExport);
            AnalyzerManager.getInstance().extraCollage(mCollageList, isExport);
        } else {
            // Without extraction, the extra draw listeners are cleared on every scene and overlay
            // so none from an earlier keying mode keeps drawing.
            for (Scene scene : mSceneList) {
                scene.getAllMedia().get(0).setExtraDrawListener(null);
            }
            for (CollageInfo collageInfo : mCollageList
            ) {
                collageInfo.getMediaObject().setExtraDrawListener(null);
            }
        }
    }

    private void init() {
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        }
        // Only the first selected path is used. A still picture has its default image animation
        // turned off so it stays static under the keying.
        try {
            Scene scene = new Scene();
            scene.addMedia(mPathList.get(0));
            if (scene.getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                scene.getAllMedia().get(0).setClearImageDefaultAnimation(true);
            }
            // The base media starts filling the whole frame, 0..1 on both axes.
            RectF f = new RectF(0, 0, 1f, 1f);
            scene.getAllMedia().get(0).setShowRectF(f);
            mSceneList.add(scene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // Building the player first makes getDuration valid for the time labels and seek bar
        // below.
        loadVideo();
        mToTime = mVirtualVideo.getDuration();
        // The seek bar works in milliseconds, so a 12.5 s clip gives a maximum of 12500.
        int duration = Utils.s2ms(mToTime);
        mCurTime.setText(DateTimeUtils.stringForMillisecondTime(0, true, true));
        mTotalTime.setText(DateTimeUtils.stringForMillisecondTime(duration, true, true));
        mSeekBar.setMax(duration);
        // Delayed so mLinearWords has a measured size; initDrag reads its width and height to
        // place the handle.
        mLinearWords.postDelayed(() -> initDrag(mSceneList.get(0).getAllMedia().get(0)), 100);
    }

    /**
     * Seeds the size with the preview's largest dimension and a zero height, then lets
     * getMediaObjectOutSize fill both from the scenes and mCurProportion. Example: a filled size
     * of 1080x1920 gives mPreviewAsp = 0.5625.
     */
    private void fixPreviewSize() {
        mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        BaseVirtual.getMediaObjectOutSize(mSceneList, mCurProportion, mNewSize);
        mPreviewAsp = (mNewSize.width + 0.0f) / (mNewSize.height + 0.0f);
    }

    /**
     * Refits each scene's show rect to the new output aspect only when it differs from the aspect
     * before the change, then reloads so the player picks up the new ratio.
     */
    private void fixDataSourceAfterReload(float previewAspectOld) {
        fixPreviewSize();
        fixContainerAspRatio();
        float previewAspectNow = (mNewSize.width + 0.0f) / (mNewSize.height + 0.0f);
        if(previewAspectNow != previewAspectOld) {
            ProportionFragmentModel proportionFragmentModel = new ProportionFragmentModel();
            for (Scene sceneIt : mSceneList) {
                proportionFragmentModel.fixMediaShowRectF(VideoMattingActivity.this, sceneIt, previewAspectNow);
            }
        }
        loadVideo();
    }

    /**
     * mNewSize must exist before fixPreviewSize writes into it.
     */
    private void initAsp() {
        mNewSize = new BaseVirtual.Size(0, 0);
        fixPreviewSize();
        fixContainerAspRatio();
    }

    private void initBtn() {
        btnBg = $(R.id.btnBackground);
        btnKeing = $(R.id.btnKeying);
        btnProportion = $(R.id.btnProportion);
        btnMusic = $(R.id.btnMusic);
        ivBg = $(R.id.iv_background);
        tvBg = $(R.id.tv_background);
        ivMusic = $(R.id.iv_music);
        tvMusic = $(R.id.tv_music);
        ivKeing = $(R.id.iv_keying);
        tvKeing = $(R.id.tv_keying);
        ivProportion = $(R.id.iv_proportion);
        tvProportion = $(R.id.tv_proportion);

        btnBg.setOnClickListener(v -> {
            onBg();
        });
        btnMusic.setOnClickListener(v -> {
            onMusic();
        });
        btnKeing.setOnClickListener(v -> {
            onKeying();
        });
        btnProportion.setOnClickListener(v -> {
            onProportion();
        });
    }

    /**
     * Replaces the handle with one for mediaObject. The delete, copy, flip and touch callbacks
     * below all act on this mediaObject, so selecting other media requires calling initDrag again.
     */
    private void initDrag(MediaObject mediaObject) {
        if (dragView != null) {
            mLinearWords.removeView(dragView);
            dragView.recycle();
            dragView = null;
        }
        previewWidth = mLinearWords.getWidth();
        previewHeight = mLinearWords.getHeight();
        initDragViewByRect(mediaObject, new int[]{mLinearWords.getWidth(), mLinearWords.getHeight()});
        dragView.setCDeleBtn(true);
        dragView.setShowControl(true);
        dragView.setControl(true);
        dragView.setDelListener(new DragMediaView.onDelListener() {
            @Override
            public void onCopy() {
                mCollageInfo = onMixItemAdd(mediaObject.copy());
                mCollageList.add(mCollageInfo);
                initDrag(mCollageInfo.getMediaObject());
                loadVideo();
            }

            @Override
            public void onDelete(DragMediaView view) {
                // With no overlays only the base media is left, and it cannot be deleted, so one
                // media always remains on screen.
                if (mCollageList.size() < 1) {
                    onToast(getString(R.string.velite_matting_delete_tips));
                    return;
                }
                if (mCollageInfo != null) {
                    mCollageList.remove(mCollageInfo);
                    CollageManager.remove(mCollageInfo);
                    mCollageInfo = null;
                } else {
                    //将第一个画中画素材移到原始Scene上
                    CollageInfo collageInfo = mCollageList.remove(0);
                    CollageManager.remove(collageInfo);
                    Scene scene = mSceneList.get(0);
                    scene.getAllMedia().clear();
                    scene.addMedia(collageInfo.getMediaObject());
                    mSceneList.set(0, scene);
                }
                // After a delete the newest overlay is selected, or the base media when none are
                // left.
                if (mCollageList.size() > 0) {
                    mCollageInfo = mCollageList.get(mCollageList.size() - 1);
                    initDrag(mCollageInfo.getMediaObject());
                } else {
                    initDrag(mSceneList.get(0).getAllMedia().get(0));
                }
                loadVideo();
            }

            @Override
            public void onFlip() {
                onFlipHorizontal(mediaObject);
            }
        });
        dragView.setTouchListener(new DragMediaView.OnTouchListener() {
            // Snap tolerance of 20 dp around the container center for the guide lines and the
            // vibration.
            private final int OFF_PIXIL = CoreUtils.dpToPixel(20);
            private long nLastVibTime = 0;
            private int nLastX = 0;
            private int nLastY;

            // Runs while the handle is dragged, scaled or rotated. When the handle's center is
            // within OFF_PIXIL of the container center on either axis, the matching guide line is
            // drawn. Example: a width of 1080 and a center x of 545 give |545 - 540| = 5 px, which
            // is inside the tolerance. The device vibrates at most once a second, and only after
            // the center has moved more than OFF_PIXIL from where it last vibrated.
            @Override
            public void onRectChange() {
                pauseVideo();
                if (dragView == null) return;
                RectF srcRectF = dragView.getSrcRectF();
                if (mDragBorderLineView != null) {
                    int surfaceWidth = mLinearWords.getWidth();
                    Point ptCenter = dragView.getCenter();
                    boolean hit = (Math.abs(ptCenter.x - surfaceWidth / 2) < OFF_PIXIL);
                    mDragBorderLineView.drawHorLine(hit);
                    int surfaceHeight = mLinearWords.getHeight();
                    hit = (Math.abs(ptCenter.y - surfaceHeight / 2) < OFF_PIXIL);
                    mDragBorderLineView.drawVerLine(hit);
                    if ((Math.abs(ptCenter.x - surfaceWidth / 2) < OFF_PIXIL
                            || Math.abs(ptCenter.y - surfaceHeight / 2) < OFF_PIXIL)
                            && System.currentTimeMillis() - nLastVibTime > 1000
                            && (Math.abs(nLastX - ptCenter.x) > OFF_PIXIL
                            || Math.abs(nLastY - ptCenter.y) > OFF_PIXIL)) {
                        nLastVibTime = System.currentTimeMillis();
                        nLastX = ptCenter.x;
                        nLastY = ptCenter.y;
                        Utils.vibration(VideoMattingActivity.this);
                    }
                }

                // The rotation is written back negated, mirroring the negation when the handle is
                // created; then the media and the preview refresh without a full reload.
                final int rotateAngle = dragView.getRotateAngle();
                mediaObject.setShowAngle(-rotateAngle);
                mediaObject.setShowRectF(srcRectF);
                mediaObject.refresh();
                mVirtualVideoView.refresh();
            }

            @Override
            public void onTouchUp() {
                if (mDragBorderLineView != null) {
                    mDragBorderLineView.drawHorLine(false);
                    mDragBorderLineView.drawVerLine(false);
                }
            }
        });
        // The id is taken from the base scene's hash, the same for every handle.
        dragView.setId(mSceneList.get(0).hashCode());
        mLinearWords.addView(dragView);
    }

    /**
     * Chooses the handle's starting rect. A media with no rect, or one covering the full frame
     * (1x1), is scaled to 0.8 in both directions and that rect is stored on the media. Otherwise
     * the media's own stored show rect is used when it has one.
     */
    private void initDragViewByRect(MediaObject mediaObject, int[] ints) {
        RectF showRectF = MediaAnimHandler.getShowRectF(mediaObject, previewWidth, previewHeight);
        if (showRectF.isEmpty() || (showRectF.width() == showRectF.height() && showRectF.width() == 1)) {
            //默认缩放至0.8
            showRectF = MiscUtils.zoomRectF(new RectF(0, 0, 1, 1), 0.8f, 0.8f);
            mediaObject.setShowRectF(showRectF);
            mediaObject.refresh();
        } else {
            RectF origin = mediaObject.getShowRectF();
            if (origin != null && !origin.isEmpty()) {
                showRectF = origin;
            }
        }
        Rect rect = rectF2Px(showRectF, previewWidth, previewHeight);
        //角度取反
        dragView = new DragMediaView(mLinearWords.getContext(), -mediaObject.getShowAngle(), ints, rect, FlipType.FLIP_TYPE_NONE);
    }

    /**
     * Converts a 0..1 rect to pixels, truncating toward zero. Example: (0.1, 0.1, 0.9, 0.9) in
     * 1080x1920 gives (108, 192, 972, 1728).
     */
    private Rect rectF2Px(RectF rectF, int width, int height) {
        return new Rect((int) (rectF.left * width), (int) (rectF.top * height), (int) (rectF.right * width), (int) (rectF.bottom * height));
    }

    private void initView() {
        // Without at least one path there is nothing to key, so the activity closes before any
        // view is looked up.
        mPathList = getIntent().getStringArrayListExtra("extra_media_list");
        if (mPathList == null || mPathList.size() <= 0) {
            finish();
            return;
        }
        initDemoTitleBar(R.string.veliteuisdk_video_matting);
        mPlayerContainer = $(R.id.pfl_video);
        mVirtualVideoView = $(R.id.epvPreview);
        mDragBorderLineView = $(R.id.dblView);
        mLinearWords = $(R.id.linear_words);
        btnPlay = $(R.id.btnPlay);
        mSeekBar = $(R.id.sbEditor);
        mCurTime = $(R.id.tvCurTime);
        mTotalTime = $(R.id.tvTotalTime);
        mTextColorpickerView = $(R.id.text_color_picker);

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float positionTime) {
                // The player reports seconds; the label and seek bar use milliseconds.
                setCurTime((int) (positionTime * 1000));
                mSeekBar.setProgress((int) (positionTime * 1000));
            }

            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                // After the first build or a proportion change, the full aspect update also
                // re-initializes CommonStyleUtils; otherwise only the container ratio is set from
                // the video size.
                if (mUpdateAspectPending) {
                    updatePreviewFrameAspect(mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
                    mUpdateAspectPending = false;
                } else {
                    mPlayerContainer.setAspectRatio(mVirtualVideoView.getVideoWidth() * 1.0f / mVirtualVideoView.getVideoHeight());
                }
                fixWatermarkRect();
            }

            @Override
            public void onPlayerCompletion() {
                // At the end the position resets to 0, so onResume seeks to the start instead of
                // resuming.
                mLastPlayPostion = 0;
                pauseVideo();
                seekTo0();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                SysAlertDialog.cancelLoadingDialog();
                SysAlertDialog.showAlertDialog(VideoMattingActivity.this, "", getString(R.string.veliteuisdk_preview_error),
                        getString(R.string.veliteuisdk_sure),
                        null, null, null);
                // Returns false after showing the error dialog.
                return false;
            }
        });
        // Runs the hit test on each touch that reaches the container; returning false leaves the
        // event unconsumed here.
        mLinearWords.setOnTouchListener((v, event) -> {
            clickJudgePIP(event.getX(), event.getY());
            return false;
        });

        btnPlay.setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                pauseVideo();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is in milliseconds and is passed to the player as whole seconds, so
                    // 2750 seeks to 2.
                    onSeekTo((int) (progress * 1.0f / 1000));
                    setCurTime(progress);
                }
            }
        });

        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onColorSelected(int color) {
                // onColorSelected previews each color while the picker moves; onUp applies the
                // final one and hides the picker.
                if (mIsExtraMediaColor) {//提取前景色
                    setMattingColor(color);
                } else {
                    setBackgroundColor(color);
                }
            }

            @Override
            public void onUp() {
                int color = mTextColorpickerView.getColor();
                if (mIsExtraMediaColor) {//提取前景色
                    setMattingColor(color);
                } else {
                    setBackgroundColor(color);
                    // The background panel's swatch is updated only when the pick is committed.
                    mKeyingBgFragment.setPickupColor(mTextColorpickerView.getColor());
                }
                mTextColorpickerView.setVisibility(View.GONE);
            }
        });

        initBtn();
    }

    @Override
    public void onPickupColor(boolean isPickup) {
        mIsExtraMediaColor = isPickup;
        pickupColor();
    }

    /**
     * Renders the current frame of the scenes at the container's pixel size on a worker thread
     * and, when the snapshot succeeds, posts it to mHandler 200 ms later, where the eyedropper
     * shows it. A failed snapshot shows nothing. A negative position is clamped to 0.
     */
    private void pickupColor() {
        ThreadPoolUtils.executeEx(() -> {
            Bitmap bitmap = Bitmap.createBitmap(mPlayerContainer.getWidth(), mPlayerContainer.getHeight(), Bitmap.Config.ARGB_8888);
            float time = mVirtualVideoView.getCurrentPosition();

            VirtualVideo virtualVideo = new VirtualVideo();
            virtualVideo.setPreviewAspectRatio(mPlayerContainer.getWidth() * 1.0f / mPlayerContainer.getHeight());
            for (Scene scene : mSceneList) {
                virtualVideo.addScene(scene.copy());
            }

            if (virtualVideo.getSnapshot(VideoMattingActivity.this, Math.max(0, time), bitmap, true)) {
                Message build = mHandler.obtainMessage(MSG_CUTOUT, bitmap);
                mHandler.sendMessageDelayed(build, 200);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so the snapshot is shown on the UI thread; the
     * eyedropper maps the full 0..1 frame onto the container size.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CUTOUT) {
                Bitmap bitmap = (Bitmap) msg.obj;
                mTextColorpickerView.setVisibility(View.VISIBLE);
                mTextColorpickerView.setOriginalDrawable(bitmap, 0f, new RectF(0, 0, 1, 1), mPlayerContainer.getWidth(), mPlayerContainer.getHeight());
            }
            return false;
        }
    });

    @Override
    public boolean isShifting() {
        return mCurrentPosition == 4;
    }

    /**
     * Resets the label, the player and the seek bar together so they stay in step.
     */
    private void seekTo0() {
        setCurTime(0);
        onSeekTo(0);
        mSeekBar.setProgress(0);
    }

    private void onSeekTo(int pos) {
        mVirtualVideoView.seekTo(pos);
    }

    /**
     * Rebuilds the whole preview from the current state; every structural change (overlays, keying
     * option, music, proportion) goes through here, and each rebuild starts again at 0.
     */
    private void loadVideo() {
        mVirtualVideo.reset();
        mVirtualVideoView.reset();

        // A chosen proportion wins; 0 falls back to the media-derived aspect.
        float asp = (mCurProportion == 0.0f) ? mPreviewAsp : mCurProportion;
        mVirtualVideoView.setPreviewAspectRatio(asp);
        addDataSource(mVirtualVideo, false);
        try {
            mVirtualVideo.build(mVirtualVideoView);
            seekTo0();
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseVideo() {
        mVirtualVideoView.pause();
        btnPlay.setBackgroundResource(R.drawable.vepub_edit_music_play);
    }

    private void playVideo() {
        mVirtualVideoView.start();
        btnPlay.setBackgroundResource(R.drawable.vepub_edit_music_pause);
    }

    private void setCurTime(int milli) {
        // Stored in whole seconds, so 2750 ms becomes 2.
        mLastPlayPostion = (int) (milli * 1.0f / 1000);// 保存当前播放位置,可以在resume之后启用
        mCurTime.setText(DateTimeUtils.stringForMillisecondTime(milli, true, true));
    }

    @Override
    public void onReplaceKeying(int position, MattingStrokeObject mattingStrokeObject, boolean originalVideo) {
        mIsExtraMedia = originalVideo;
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        if (mCurrentPosition != position) {
            // 原视频
            if (originalVideo) {
                mSceneList.get(0).setBackground(mBackgroundColor);
            }
            mMattingStrokeObject = mattingStrokeObject;
            mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
            loadVideo();
        } else {
            if (position > 1) {
                AdjustFragment fragment = AdjustFragment.newInstance();
                fragment.setListener(new AdjustFragment.OnAdjustListener() {

                    @Override
                    public ArrayList<AdjustMenu> getMenuList() {
                        // The adjust panel gets an empty menu list; onChange only pauses playback.
                        return new ArrayList<>();
                    }

                    @Override
                    public void onChange(AdjustMenu menu, boolean record) {
                        pauseVideo();
                    }

                    @Override
                    public void onSure() {
                        $(R.id.ll_adjust_fragment).setVisibility(View.GONE);
                        if (mCurrentAdjust != null) {
                            getSupportFragmentManager().beginTransaction().remove(mCurrentAdjust).commitAllowingStateLoss();
                            mCurrentAdjust = null;
                        }

                    }

                    @Override
                    public void onReset() {

                    }
                });
                mCurrentAdjust = fragment;
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_adjust_fragment, fragment).commitAllowingStateLoss();
                $(R.id.ll_adjust_fragment).setVisibility(View.VISIBLE);
            }
        }
        mCurrentPosition = position;
    }

    @Override
    public void onOriginalBg() {//bg
        // Uses a muted copy of the base media as its own background, with Gaussian blur at
        // intensity 0.1. An existing Gaussian config is kept and only its intensity changes;
        // updateScene applies it without a full reload.
        OriginalBg = mSceneList.get(0).getAllMedia().get(0).copy();
        OriginalBg.setMixFactor(0);
        VisualFilterConfig.BlurConfig blurConfig = OriginalBg.getBlurConfig();
        if (blurConfig == null || (blurConfig.getBlurType() != VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN)) {
            blurConfig = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN);
        }
        blurConfig.setIntensity(0.1f);
        OriginalBg.setBlurConfig(blurConfig);
        mSceneList.get(0).setBackground(OriginalBg);
        mVirtualVideo.updateScene(mSceneList.get(0));
    }

    @Override
    public void onDefaultMusic() {
        // mMusic is read again only when addDataSource runs on the next loadVideo.
        mMusic = null;
        mKeyingMusicFragment.setMusicName(null);
    }

    @Override
    public void onVideoVolume(int volume) {
        // Sets the clip's own audio mix level; no reload follows here.
        mSceneList.get(0).getAllMedia().get(0).setMixFactor(volume);
    }

    /**
     * The stroke object is assigned to the base media again after each change; no reload or
     * refresh follows here.
     */
    @Override
    public void setSize(float size) {
        mMattingStrokeObject.setLine(size);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void setAlpha(float alpha) {
        mMattingStrokeObject.setAlpha(alpha);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void setOffSetX(float x) {
        mMattingStrokeObject.setOffSetX(x);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void setOffSetY(float y) {
        mMattingStrokeObject.setOffSetY(y);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void onNextClick() {
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        // prepareExport is defined in LiteBaseActivity.
        prepareExport();
    }

    @Override
    public void onExportVideo() {
        export();
    }

    /**
     * setSelected clears all four tabs before this one is highlighted; each panel fragment is
     * created on first use and reused after.
     */
    private void onBg() {
        setSelected();
        ivBg.setSelected(true);
        tvBg.setSelected(true);
        if (mKeyingBgFragment == null) {
            mKeyingBgFragment = KeyingBgFragment.newInstance();
        }
        changeFragment(mKeyingBgFragment);
    }

    private void onKeying() {
        setSelected();
        ivKeing.setSelected(true);
        tvKeing.setSelected(true);
        if (mKeyingFragment == null) {
            mKeyingFragment = KeyingFragment.newInstance();
        }
        changeFragment(mKeyingFragment);
    }

    private void onProportion() {
        setSelected();
        ivProportion.setSelected(true);
        tvProportion.setSelected(true);
        if (mKeyingProportionFragment == null) {
            mKeyingProportionFragment = KeyingProportionFragment.newInstance();
        }
        changeFragment(mKeyingProportionFragment);
    }

    private void onMusic() {
        setSelected();
        ivMusic.setSelected(true);
        tvMusic.setSelected(true);
        if (mKeyingMusicFragment == null) {
            mKeyingMusicFragment = KeyingMusicFragment.newInstance();
        }
        changeFragment(mKeyingMusicFragment);
    }

    private void setSelected() {
        ivBg.setSelected(false);
        tvBg.setSelected(false);
        ivMusic.setSelected(false);
        tvMusic.setSelected(false);
        ivKeing.setSelected(false);
        tvKeing.setSelected(false);
        ivProportion.setSelected(false);
        tvProportion.setSelected(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while exporting. A saved position of 0 seeks to the start; a positive one seeks
        // there, starts playback and is set to -1 so the next resume does not seek again.
        if (!isExport) {
            if (mLastPlayPostion == 0) {
                mVirtualVideoView.seekTo(0.0f);
            }
            if (mLastPlayPostion > 0 && mVirtualVideoView != null) {
                mVirtualVideoView.seekTo(mLastPlayPostion);
                mLastPlayPostion = -1;//设置seek之后，不再seek
                playVideo();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The view is stopped and cleaned up before the VirtualVideo that fed it is released; both
        // are nulled afterwards.
        super.onDestroy();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }

        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While the music picker is open, Back goes to it instead of the cancel dialog.
        if ($(R.id.ll_music_fragment).getVisibility() == View.VISIBLE) {
            mMusicFragment.onBackPressed();
            return;
        }
        pauseVideo();
        showCancelEditDialog();
    }


    @Override
    public void onBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * A color background replaces any picked media background, so bgMediaObject is cleared, and
     * the scene updates in place without a rebuild.
     */
    private void setBackgroundColor(int color) {
        bgMediaObject = null;
        mBackgroundColor = color;
        mSceneList.get(0).setBackground(mBackgroundColor);
        mVirtualVideo.updateScene(mSceneList.get(0));
    }

    @Override
    public void onBgPath(int position, String path) {
        // Position 1 opens the media picker for a single item with REQUESTCODE_FOR_BG; any other
        // position uses the given path directly.
        if (position == 1) {
            SelectMediaActivity.addMedia(this, true, 0, 1, REQUESTCODE_FOR_BG);
        } else {
            setBackgroundStyle(path);
        }
    }

    private void setBackgroundStyle(String path) {
        bgMediaObject = null;
        // An empty path removes the background. A picked file is muted and expanded to fill while
        // keeping its aspect; if it cannot be opened, the background is left as it was.
        if (TextUtils.isEmpty(path)) {
            mSceneList.get(0).setBackground(null);
        } else {
            try {
                bgMediaObject = new MediaObject(VideoMattingActivity.this, path);
                bgMediaObject.setAudioMute(true);
                bgMediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                mSceneList.get(0).setBackground(bgMediaObject);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        mVirtualVideo.updateScene(mSceneList.get(0));
    }

    @Override
    public void onColorFragment(boolean extractFrontColor) {
        mIsExtraMediaColor = extractFrontColor;
        onSwatches(extractFrontColor ? mMattingStrokeObject.getColor() : mBackgroundColor);
    }

    /**
     * The color fragment is added once and then only updated; its listener reads
     * mIsExtraMediaColor when each callback fires, so one instance serves both modes.
     */
    private void onSwatches(int color) {
        if (mColorFragment == null) {
            mColorFragment = ColorFragment.newInstance(color);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_color_fragment, mColorFragment).show(mColorFragment).commitAllowingStateLoss();
            mColorFragment.setOnSubtitleColorListener(new ColorFragment.OnSubtitleColorListener() {
                @Override
                public void onSubtitleColor(int color) {
                    if (mIsExtraMediaColor) {//提取前景色
                        setMattingColor(color);
                    } else {
                        setBackgroundColor(color);
                    }
                }

                @Override
                public void onSure(boolean extractFrontColor, int color) {
                    if (mIsExtraMediaColor) {//提取前景色
                        setMattingColor(color);
                    } else {
                        setBackgroundColor(color);
                        mKeyingBgFragment.setPickupColor(color);
                    }
                    $(R.id.ll_color_fragment).setVisibility(View.GONE);
                }
            });
        } else {
            mColorFragment.setExtractColorViewColor(color);
        }
        $(R.id.ll_color_fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onProportion(float proportion) {
        // The handle is dropped because the frame geometry changes; a later tap on a media creates
        // a new one.
        if (dragView != null) {
            mLinearWords.removeView(dragView);
            dragView.recycle();
            dragView = null;
        }
        pauseVideo();
        // The old aspect is taken from the built video so fixDataSourceAfterReload can tell
        // whether show rects need refitting.
        float previewAspectOld = mVirtualVideoView.getVideoWidth() / (mVirtualVideoView.getVideoHeight() * 1.0f);
        mCurProportion = proportion;
        mUpdateAspectPending = true;
        fixDataSourceAfterReload(previewAspectOld);
    }

    @Override
    public void onKeyingColor(int color) {
        mMattingStrokeObject.setColor(color);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    /**
     * Unlike onKeyingColor, also updates the keying panel's swatch, because this path comes from
     * the picker or the color panel.
     */
    private void setMattingColor(int color) {
        mKeyingFragment.setPickupColor(color);
        mMattingStrokeObject.setColor(color);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }


    @Override
    public void onMusicVolume(int volume) {
        // Without music there is nothing to adjust, and the volume is dropped.
        if (mMusic != null) {
            mMusic.setMixFactor(volume);
        }
    }

    @Override
    public void onReplaceMusic() {
        replaceMusic();
    }

    /**
     * The music picker is created when opened and destroyed again by musicBack, so each opening
     * starts a new picker.
     */
    private void replaceMusic() {
        if (mMusicFragment == null) {
            mMusicFragment = new MusicFragment();
            mMusicFragment.setOnMusicListener(new MusicFragment.OnMusicListener() {
                @Override
                public void onCancel() {
                    musicBack();
                }

                @Override
                public void onSure(AudioMusicInfo musicinfo) {
                    // Picking a track resets playback to 0, trims the music to the chosen range
                    // (converted from milliseconds to seconds), shows its name and rebuilds with
                    // it.
                    setCurTime(0);
                    onSeekTo(0);
                    mSeekBar.setProgress(0);
                    mMusic = BaseVirtual.createMusic(musicinfo.getPath());
                    mMusic.setTimeRange(Utils.ms2s(musicinfo.getStart()), Utils.ms2s(musicinfo.getEnd()));
                    mKeyingMusicFragment.setMusicName(musicinfo.getName());
                    loadVideo();
                    musicBack();
                }
            });
            changeFragment(R.id.ll_music_fragment, mMusicFragment);
        }
        $(R.id.ll_music_fragment).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the music container, then removes and recycles the picker so replaceMusic builds a new
     * one next time.
     */
    private void musicBack() {
        //音频
        $(R.id.ll_music_fragment).setVisibility(View.GONE);
        if (mMusicFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mMusicFragment).commitAllowingStateLoss();
            mMusicFragment.recycle();
            mMusicFragment = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSET_MUSICEX) {
            if (resultCode == RESULT_OK) {
                mLastPlayPostion = 0;
                setCurTime(0);
                onSeekTo(0);
                mSeekBar.setProgress(0);
                // The Intent extra is read with the key "musicinfo.....".
                AudioMusicInfo info = data.getParcelableExtra("musicinfo.....");
                Music m = BaseVirtual.createMusic(info.getPath());
                m.setTimeRange(Utils.ms2s(info.getStart()), Utils.ms2s(info.getEnd()));
                mMusic = m;
            }
        } else if (requestCode == REQUESTCODE_FOR_BG) {
            // 背景素材
            if (resultCode == RESULT_OK && data != null) {
                // Only the first picked path is used; it becomes the background and is appended to
                // the background panel's list.
                ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
                if (pathList == null || pathList.size() <= 0) {
                    return;
                }
                String path = pathList.get(0);
                setBackgroundStyle(path);
                if (mKeyingBgFragment != null) {
                    mKeyingBgFragment.append(path);
                }
            }
        } else if (requestCode == MusicFragment.CODE_FOR_EXTRACT_MUSIC || requestCode == 300) {
            if (mMusicFragment != null) {
                mMusicFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public String getPath() {
        return mPathList.get(0);
    }


    @Override
    public ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    /**
     * Toggles the flip of the selected media between none and horizontal; any other flip type
     * becomes none. Nothing changes without a handle.
     */
    public void onFlipHorizontal(MediaObject mediaObject) {
        if (dragView != null && mediaObject != null) {
            FlipType none = FlipType.FLIP_TYPE_NONE;
            if (mediaObject.getFlipType() == none) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else {
                mediaObject.setFlipType(none);
            }
            mediaObject.refresh();
            mVirtualVideoView.refresh();
        }
    }

    /**
     * Offsets the copy 0.02 of the frame width to the right of the selected overlay, or of the
     * base media when none is selected. Example: left 0.10 and right 0.90 become 0.12 and 0.92.
     * The copy spans the whole timeline and blends with what lies below it.
     */
    private CollageInfo onMixItemAdd(MediaObject mediaObject) {
        RectF showRectF;
        if (mCollageInfo != null) {
            showRectF = mCollageInfo.getMediaObject().getShowRectF();
        } else {
            showRectF = mSceneList.get(0).getAllMedia().get(0).getShowRectF();
        }
        // 复制的素材向右偏移
        showRectF.left += 0.02f;
        showRectF.right += 0.02f;
        mediaObject.setShowRectF(showRectF);
        mediaObject.setBlendEnabled(true);
        mediaObject.setTimeRange(0, mVirtualVideoView.getDuration());
        mediaObject.setTimelineRange(0, mVirtualVideoView.getDuration());
        return new CollageInfo(mediaObject, null, null);
    }

    /**
     * A proportion of 0 follows the media-derived size; otherwise the chosen ratio is applied
     * directly.
     */
    private void fixContainerAspRatio() {
        if (mCurProportion == 0) {
            mPlayerContainer.setAspectRatio((float) mNewSize.getWidth() / (float) mNewSize.getHeight());
        } else {
            mPlayerContainer.setAspectRatio(mCurProportion);
        }
    }

    private void updatePreviewFrameAspect(int width, int height) {
        float previewAspect = (width + 0.0f) / (height + 0.0f);
        nLastPreviewAsp = previewAspect;
        mPlayerContainer.setAspectRatio(previewAspect);
        // Posted so CommonStyleUtils receives the container's size after the new aspect ratio has
        // been laid out.
        mPlayerContainer.post(() -> CommonStyleUtils.init(mPlayerContainer.getWidth(), mPlayerContainer.getHeight()));
    }
}
