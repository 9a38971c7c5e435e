/*
 * Lets the user pick a fixed-length time window of a video and crop, rotate or mirror its
 * displayed region, with a live preview. initIntent reads the media, window length, original
 * media, preview aspect and container size from the intent. It builds a one-scene preview from a
 * stripped copy of the media and turns earlier regions into proportions for the crop view.
 * initView and init then wire the thumbnail strip, the interception window, the crop view and the
 * player, all acting on the single media in mSceneList. onSure maps the crop view's result back to
 * container proportions and returns it with the trim start and angle.
 */
package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.ui.edit.FixedInterceptionView;
import com.pelvovik.ui.edit.ProportionalCropView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频时间裁剪和裁剪活动
 */
public class InterceptAndCropActivity extends BaseActivity implements VideoListener {
    /**
     * Intent extra keys written by newInstance and read back by initIntent.
     */
    private static final String MEDIA = "media";
    private static final String TRIM_TIME = "trim_time";
    private static final String MEDIA_ORIGINAL = "media_original";
    private static final String PREVIEW_ASP = "preview_asp"; //原始预览宽高比
    private static final String CONTAINER_WIDTH = "container_width";
    private static final String CONTAINER_HEIGHT = "container_height";

    /**
     * Milliseconds, taken from the media's trim start in seconds; moved by the strip's scroll
     * listener and returned in seconds by onSure.
     */
    private int mTrimStart; //裁剪起始时间
    /**
     * Window length in milliseconds; a negative value marks an image and hides the trim layout.
     */
    private int mTrimTime; //裁剪时间
    @Nullable
    private MediaObject mMediaOriginal; //原始媒体
    /**
     * Defaults to 0 when the extra is absent; initIntent may replace 0 with the aspect of the
     * original clip rect.
     */
    private float mPreviewAsp; //原始预览宽高比
    /**
     * Container size in pixels, used to turn proportional rectangles into pixels before rotating
     * them so the rotation respects the real aspect; values of 1 or less end the activity.
     */
    private int mContainerWidth;
    private int mContainerHeight;

    /**
     * Copy of the preview media taken in init before any edit; the reset button hands it to the
     * crop view again.
     */
    private MediaObject mMediaObject;
    private FixedInterceptionView mFivViw;
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;
    private ProportionalCropView mPcvView;

    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private int mDuration;
    /**
     * False for images, which disables playback, the play button and all timeline updates.
     */
    private boolean mShowNailLine = true;
    private ImageView mBtnPlay;
    /**
     * Keyed by each listener's hashCode, so a second listener with the same hash replaces the
     * first.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();

    /**
     * Aspect of the video container, measured once it is laid out and applied to both player
     * objects.
     */
    private float mAsp = 1.0f;
    /**
     * Earlier show region relative to the original's show region, computed in initIntent; stays
     * null when nothing was changed or it cannot be derived.
     */
    private RectF mOldShowRectF; //原始显示区域

    private final ArrayList<Scene> mSceneList = new ArrayList<>();

    private TextView mTvProgress;
    private TextView mTvTrimStart;
    private TextView mTrimEnd;

    private RelativeLayout mRlVideo;
    /**
     * Earlier clip rect divided by the media's pixel size, e.g. (480,0,1440,1080) on 1920x1080
     * becomes (0.25,0,0.75,1); null when there was none.
     */
    private RectF mOldCropRectF; //原始cropRectF
    private TextView mTvRotate;

    private LinearLayout mLlIntercept;
    private LinearLayout mLlRotateMirror;
    private TextView tv_reset;
    private ImageView iv_reset;
    /**
     * Aspect handed to the crop view: the original clip rect's aspect, else show-rect aspect times
     * preview aspect, else the media's width over height.
     */
    private float mCropAsp;
    /**
     * init overwrites the shared item time through setItemTime, so this saved value is written
     * back on confirm and on back.
     */
    private float mItemTime; //进入时的单元时长，退出时恢复

    /**
     * onSure answers through setResult, so callers start the returned intent for a result.
     */
    public static Intent newInstance(Context context, MediaObject media, int trimTime, MediaObject mediaOriginal, float asp, int containerWidth, int containerHeight) {
        Intent intent = new Intent(context, InterceptAndCropActivity.class);
        intent.putExtra(MEDIA, media);
        intent.putExtra(TRIM_TIME, trimTime);
        intent.putExtra(MEDIA_ORIGINAL, mediaOriginal);
        intent.putExtra(PREVIEW_ASP, asp);
        intent.putExtra(CONTAINER_WIDTH, containerWidth);
        intent.putExtra(CONTAINER_HEIGHT, containerHeight);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mItemTime is read before init can change it; if initIntent returns true it has already
        // called finish and no views are wired.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercept_and_crop);
        mItemTime = EditValueUtils.ITEM_TIME;
        if (initIntent()) return;
        initView();
        init();
    }

    /**
     * Extras: "show" and "crop" from getCropData, the trim start in seconds, and the preview angle
     * (relative to the original) plus the original's angle, passed unreduced, so 270 plus 180
     * gives 450.
     */
    private void onSure() {
        EditValueUtils.setItemTime(mItemTime);
        Intent intent = new Intent();
        RectF[] data = getCropData();
        intent.putExtra("show", data[0]);
        intent.putExtra("crop", data[1]);
        intent.putExtra("trim_start", Utils.ms2s(mTrimStart));
        intent.putExtra("angle", mSceneList.get(0).getAllMedia().get(0).getShowAngle() + mMediaOriginal.getShowAngle());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * @return RectF[] : showRectF, cropRectF
     */
    private RectF[] getCropData() {
        // Index 0 is the show region relative to the earlier one, null when the user never cropped
        // the show region; index 1 is the crop rect.
        RectF[] rectFs = mPcvView.getCropRectF();
        // This angle is already relative to the original, because initIntent subtracted the
        // original's angle.
        int angle = mSceneList.get(0).getAllMedia().get(0).getShowAngle();
        RectF oldShowRectF = mMediaOriginal.getShowRectF();
        // Pixel round trip example: container 1000x500, rect (0,0.2,0.5,0.8) is (0,100,500,400)
        // around (250,250); a 90-degree turn gives (100,0,400,500), i.e. (0.1,0,0.4,1). The rect
        // is changed in place.
        if (angle % 180 != 0 && oldShowRectF != null) //旋转了90或270度，原始显示矩形跟着旋转
        {
            oldShowRectF.set(oldShowRectF.left * mContainerWidth, oldShowRectF.top * mContainerHeight, oldShowRectF.right * mContainerWidth, oldShowRectF.bottom * mContainerHeight); //转成显示控件大小
            Matrix matrix = new Matrix();
            matrix.postRotate(angle, oldShowRectF.centerX(), oldShowRectF.centerY());
            matrix.mapRect(oldShowRectF, oldShowRectF); //旋转后坐标
            oldShowRectF.set(oldShowRectF.left / mContainerWidth, oldShowRectF.top / mContainerHeight, oldShowRectF.right / mContainerWidth, oldShowRectF.bottom / mContainerHeight); //转成比例
        }

        RectF showRectF; //最终的显示裁剪位置

        // No new show crop, so the earlier show region is kept as it was.
        if (null == rectFs[0]) //没有显示裁剪过
        {
            showRectF = new RectF(oldShowRectF);
        } else //显示裁剪过：oldShowRectF为空时：说明上次进行背景拉伸，就将rectFs[0]转为比例坐标
        {
            // Without an earlier show region the crop view's rect is fitted into the preview
            // frame, letterboxed by the original clip aspect.
            if (oldShowRectF == null || oldShowRectF.isEmpty())
            {
                //读取背景拉伸，计算裁剪位置。
                RectF cropRectf = mMediaOriginal.getClipRectF();
                if (cropRectf != null && !cropRectf.isEmpty()) //上次裁剪了区域
                {
                    float cropAsp = cropRectf.width() / cropRectf.height(); //裁剪的比例

                    // Example: clip aspect 2 in a square preview gives scale 0.5 and dy 0.25, so
                    // top 0 and bottom 1 map to 0.25 and 0.75.
                    if (cropAsp > mPreviewAsp) //比预览宽高比大，缩放高度
                    {
                        float scale = mPreviewAsp / cropAsp;
                        float dy = (1 - scale) / 2;
                        showRectF = new RectF(rectFs[0].left, scale * rectFs[0].top + dy, rectFs[0].right, scale * rectFs[0].bottom + dy);
                    } else //比预览比例小，缩放宽度
                    {
                        // Example: clip aspect 0.5 in a square preview gives scale 0.5 and dx
                        // 0.25, centring the rect horizontally.
                        float scale = cropAsp / mPreviewAsp;
                        float dx = (1 - scale) / 2;
                        showRectF = new RectF(scale * rectFs[0].left + dx, rectFs[0].top, scale * rectFs[0].right + dx, rectFs[0].bottom);
                    }
                } else {
                    // No clip rect either, so the earlier, empty or null, region is copied.
                    showRectF = new RectF(oldShowRectF);
                }
            } else
                showRectF = new RectF(oldShowRectF.left + rectFs[0].left * oldShowRectF.width(), oldShowRectF.top + rectFs[0].top * oldShowRectF.height(),
                        oldShowRectF.left + rectFs[0].right * oldShowRectF.width(), oldShowRectF.top + rectFs[0].bottom * oldShowRectF.height()); //保存显示的区域坐标
        }
        // The crop rect is passed through exactly as the crop view gave it.
        return new RectF[]{showRectF, rectFs[1]};
    }

    /**
     * Starts the thread pool that onDestroy recycles. Images hide the trim and play controls;
     * videos size the interception window and thumbnail strip.
     */
    private void init() {
        EditThreadPoolUtils.getInstance().init();
        mMediaObject = mSceneList.get(0).getAllMedia().get(0).copy();
        if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) { // 图片
            mLlIntercept.setVisibility(View.GONE);
            mLlRotateMirror.setVisibility(View.VISIBLE);
            mTvRotate.setVisibility(View.GONE);
            mBtnPlay.setVisibility(View.GONE);
            mShowNailLine = false;
        } else {
            mTvRotate.setVisibility(View.GONE);
            mLlIntercept.setVisibility(View.VISIBLE);
            mLlRotateMirror.setVisibility(View.VISIBLE);
            mFivViw.setShadowColor(Color.parseColor("#cc101010"));
            // Posted so the window is measured; its init returns the time per thumbnail, stored
            // globally, and twice its left edge serves as screen width.
            mFivViw.post(() -> {
                float itemTime = mFivViw.init(mTrimTime);
                EditValueUtils.setItemTime(itemTime);
                mNailLine.setScreenWidth((int) (mFivViw.getLeftValue() * 2));
                mNailLine.zoomChange();
            });
            mShowNailLine = true;
            // This first sizing uses the item time current before the post above runs;
            // onPlayerPrepared sizes the strip again.
            setThumbWidth(mDuration);
            mNailLine.setSceneList(mSceneList);
        }
        mPcvView.setShadowColor(Color.parseColor("#99101010"));
        // Posted so the container has its measured size before the aspect is taken; loadVideo
        // needs mAsp.
        mRlVideo.post(() -> {
            mAsp = (((mRlVideo.getWidth()) * 1.0f) / mRlVideo.getHeight());
            loadVideo();
        });
    }

    /**
     * 加载预览
     */
    private void loadVideo() {
        // Builds the preview from the single scene, reusing the VirtualVideo if present. Original
        // audio is muted; a build failure is only printed and leaves the preview empty.
        if (mVirtualVideoView == null)
            return;
        if (mVirtualVideo == null)
            mVirtualVideo = new VirtualVideo();
        else
            mVirtualVideo.reset();
        mVirtualVideoView.reset();
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mVirtualVideo.setPreviewAspectRatio(mAsp);
        mVirtualVideoView.setBackgroundColor(Color.parseColor("#101010"));
        mVirtualVideo.addScene(mSceneList.get(0));
        mVirtualVideo.setOriginalMixFactor(0); //去除原视频声音
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true after calling finish when the media or original is missing or a container size
     * is 1 or less; the defaults of 1 make missing size extras fail.
     */
    private boolean initIntent() {
        Intent intent = getIntent();
        MediaObject media = intent.getParcelableExtra(MEDIA);
        if (null == media) {
            finish();
            return true;
        }
        mTrimStart = Utils.s2ms(media.getTrimStart());
        // Without the extra the window spans the whole unsped duration.
        if ((mTrimTime = intent.getIntExtra(TRIM_TIME, Utils.s2ms(media.getDurationNoneSpeed()))) < 0) //为图片
            findViewById(R.id.mTrimLayout).setVisibility(View.GONE);
        mMediaOriginal = intent.getParcelableExtra(MEDIA_ORIGINAL);
        mPreviewAsp = intent.getFloatExtra(PREVIEW_ASP, 0);
        mContainerWidth = intent.getIntExtra(CONTAINER_WIDTH, 1);
        mContainerHeight = intent.getIntExtra(CONTAINER_HEIGHT, 1);
        if (mMediaOriginal == null || mContainerWidth <= 1 || mContainerHeight <= 1) {
            finish();
            return true;
        }

        //=== 原始裁剪区域
        RectF cropRectF = mMediaOriginal.getClipRectF();
        if (cropRectF != null && !cropRectF.isEmpty()) {
            mCropAsp = cropRectF.width() / cropRectF.height();
        } else {
            RectF rectF = mMediaOriginal.getShowRectF();
            if (rectF != null && !rectF.isEmpty()) {
                // Proportions times preview aspect give a pixel aspect: a rect 0.5 wide and 1 tall
                // in a 16:9 preview gives about 0.889.
                mCropAsp = (rectF.width() / rectF.height()) * mPreviewAsp;
            } else
                //原始宽高
                mCropAsp = 1.0f * mMediaOriginal.getWidth() / mMediaOriginal.getHeight();
        }
        //旋转角度
        int oldAngle = mMediaOriginal.getShowAngle();
        //===

        //===获取原始显示区域
        RectF oldShowRectF = media.getShowRectF();
        if (oldShowRectF != null && !oldShowRectF.isEmpty()) {
            RectF showRectF = mMediaOriginal.getShowRectF();
            int newAngle = media.getShowAngle();
            // Integer division truncates toward zero, so 135 becomes 90 and -270 stays -270.
            int resultAngle = (newAngle - oldAngle) / 90 * 90; //约束角度：取整为90的倍数
            // Same pixel round trip as in getCropData, so the original's region lines up with the
            // media's rotated state.
            if (resultAngle % 180 != 0 && showRectF != null) //不是180度的倍数，且显示过区域
            {
                showRectF.set(showRectF.left * mContainerWidth, showRectF.top * mContainerHeight, showRectF.right * mContainerWidth, showRectF.bottom * mContainerHeight); //转成显示控件大小
                Matrix matrix = new Matrix();
                matrix.postRotate(resultAngle, showRectF.centerX(), showRectF.centerY());
                matrix.mapRect(showRectF, showRectF); //旋转后坐标
                showRectF.set(showRectF.left / mContainerWidth, showRectF.top / mContainerHeight, showRectF.right / mContainerWidth, showRectF.bottom / mContainerHeight); //转成比例
            }
            // equals is false for a null argument, so a null showRectF reaches the reset check
            // below.
            if (!oldShowRectF.equals(showRectF)) //不相等,修改了背后中间区域
            {
                // Null, empty or the full unit square count as a reset region.
                if (showRectF == null || showRectF.isEmpty() || (showRectF.width() == showRectF.height() && showRectF.width() == 1f)) //被重置裁剪
                {
                    RectF cropRect = mMediaOriginal.getClipRectF();
                    // Inverse of the letterbox mapping in getCropData: clip aspect 2 in a square
                    // preview gives scale 0.5 and dy 0.25, so top 0.25 and bottom 0.75 become 0
                    // and 1. With no clip rect mOldShowRectF stays null.
                    if (cropRect != null && !cropRect.isEmpty()) //==裁剪背景拉伸
                    {
                        float asp = cropRect.width() / cropRect.height();
                        // When no preview aspect came in, the clip aspect is used, which makes the
                        // scale 1 and leaves the rect unchanged.
                        if (mPreviewAsp == 0) mPreviewAsp = asp;
                        if (asp > mPreviewAsp) //当前是高度大，则高度需要再压缩适应预览比例，宽度不变
                        {
                            float scale = mPreviewAsp / asp; //缩放比例
                            float dy = (1 - scale) / 2;
                            mOldShowRectF = new RectF(oldShowRectF.left, (oldShowRectF.top - dy) / scale, oldShowRectF.right, (oldShowRectF.bottom - dy) / scale);
                        } else //当前宽度大，宽度再压缩适应预览宽度，高度不变
                        {
                            float scale = asp / mPreviewAsp; //缩放比例
                            float dx = (1 - scale) / 2;
                            mOldShowRectF = new RectF((oldShowRectF.left - dx) / scale, oldShowRectF.top, (oldShowRectF.right - dx) / scale, oldShowRectF.bottom);
                        }
                    }
                } //正常显示区域=====
                else
                    mOldShowRectF = new RectF((oldShowRectF.left - showRectF.left) / showRectF.width(), (oldShowRectF.top - showRectF.top) / showRectF.height(),
                            (oldShowRectF.right - showRectF.left) / showRectF.width(), (oldShowRectF.bottom - showRectF.top) / showRectF.height()); //得到比例显示窗口
            }
        }

        // The variable is reused for the media's own clip rect, which is in pixels of the media.
        cropRectF = media.getClipRectF(); //获取媒体的裁剪区域
        if (cropRectF != null && !cropRectF.isEmpty()) //之前裁剪过
            mOldCropRectF = new RectF(cropRectF.left / media.getWidth(), cropRectF.top / media.getHeight(), cropRectF.right / media.getWidth(), cropRectF.bottom / media.getHeight()); //得到比例显示窗口

        // The preview copy drops clip, time ranges, speed and alpha so the whole source plays at
        // normal speed uncropped.
        MediaObject mediaObject = media.copy();
        mediaObject.setClipRectF(null);
        mediaObject.setTimeRange(0, 0);
        mediaObject.setSpeed(1f); //1.0速度
        mediaObject.setAlpha(1.0f);
        mediaObject.setTimelineRange(0, 0);
        mediaObject.setShowAngle((mediaObject.getShowAngle() - oldAngle) / 90 * 90); //相对原始媒体的旋转角度

        Scene scene = VirtualVideo.createScene();  //创建一个场景，每个场景中可以设置多个媒体对象和动画
        scene.addMedia(mediaObject);
        mSceneList.add(scene);
        // Initial maximum in milliseconds; replaced by the built video's duration once the player
        // is prepared.
        mDuration = Utils.s2ms(mediaObject.getDuration()); //设置最大裁剪时长
        return false;
    }

    /**
     * Binds views and listeners; showProgress here already relies on the trim values from
     * initIntent.
     */
    private void initView() {
        $(R.id.ivCancel).setOnClickListener(v -> onBackPressed());
        $(R.id.ivSure).setOnClickListener(v -> onSure());
        mTvRotate = $(R.id.btn_rotate);
        mLlIntercept = $(R.id.ll_intercept);
        mLlRotateMirror = $(R.id.llRotateMirror);
        mFivViw = $(R.id.fiv);
        mHsvThumb = $(R.id.hsv_timeline);
        mNailLine = $(R.id.thumbnail);
        mNailLine.setBase(true);
        iv_reset = $(R.id.iv_resets);
        tv_reset = $(R.id.tv_resets);
        iv_reset.setEnabled(false);
        tv_reset.setEnabled(false);
        mTvProgress = $(R.id.tv_trim_time);
        mTvTrimStart = $(R.id.tvInterceptFrontTime);
        mTrimEnd = $(R.id.tvInterceptBehindTime);
        showProgress();
        mRlVideo = $(R.id.rl_video);
        mVirtualVideoView = $(R.id.vvp_video);

        // A drag pauses playback; while paused the trim start follows the strip, clamped so the
        // window fits: duration 10000, window 3000, progress 8000 gives start 7000 and a scroll to
        // match. Until the player is prepared mFirstTime is 0, so only moves within 3000 ms of the
        // start are taken.
        mHsvThumb.setScrollViewListener((currentX, totalDragged, isAnim) -> {
            if (totalDragged) {
                onVideoPause();
            }
            if (!isPlaying()) {
                // 首次加载3秒后，或滑动位置与起点相差不足3000ms时，才更新起点
                if ((mFirstTime > 0 && ((System.currentTimeMillis() - mFirstTime) > 3000)) ||
                        Math.abs(mHsvThumb.getProgress() - mTrimStart) < 3000) {
                    mTrimStart = mHsvThumb.getProgress();
                }

                if (mTrimStart + mTrimTime > mDuration) {
                    mTrimStart = mDuration - mTrimTime;
                    onSeekTo(mTrimStart, true);
                } else {
                    onSeekTo(mTrimStart, false);
                }
                if (isAnim)
                    mNailLine.startLoadPictureSeek();
                else
                    mNailLine.startLoadPicture(2);
                mFivViw.setProgress(0);
                showProgress();
                notifyPosition(getCurrentPosition());
            }
        });

        // On the first prepare the crop view is set up once laid out and its region is written to
        // the preview media. For videos each prepare rereads the duration, resizes and reloads the
        // strip, seeks to the trim start and starts the 3-second timer.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                if (first) {
                    mPcvView.post(() -> {
                        MediaObject oldMedia = mSceneList.get(0).getAllMedia().get(0);
                        RectF showRectF = mPcvView.init(mCropAsp, mOldCropRectF, mOldShowRectF, oldMedia);
                        oldMedia.setShowRectF(showRectF);
                        oldMedia.refresh();
                    });
                }
                first = false;
                if (mShowNailLine) {
                    mDuration = Utils.s2ms(mVirtualVideo.getDuration()); //重新设置时长
                    setThumbWidth(mDuration);
                    mNailLine.startLoadPicture(mSceneList);
                    onSeekTo(mTrimStart, true);
                    mFirstTime = System.currentTimeMillis();
                }
            }

            // Field of the anonymous listener, so the crop view is set up only on the first
            // prepare.
            boolean first = true;

            @Override
            public void onGetCurrentPosition(float time) {
                if (mShowNailLine) {
                    mNailLine.startLoadPicture(1);
                    int currentPosition = Utils.s2ms(time); //得到当前毫秒
                    if (currentPosition < mTrimStart) {
                        onSeekTo(mTrimStart, true);
                    } else if (currentPosition > mTrimStart + mTrimTime) {
                        onSeekTo(mTrimStart, false);
                    }
                    mFivViw.setProgress(currentPosition - mTrimStart);
                    notifyPosition(currentPosition);
                }
            }

            @Override
            public void onPlayerCompletion() {
            }
        });

        // Most callbacks are stubs; only the scene list, scroll view, seeking, long-press pausing
        // and position listeners do work.
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {
            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public int getIndexStartTime(int index) {
                return 0;
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public void onClickCover() {
            }

            @Override
            public void onEnding() {
            }

            @Override
            public void onLoad(int index, boolean loaded) {
            }

            @Override
            public boolean onLongBegin(int index) {
                onVideoPause();
                return false;
            }

            @Override
            public void onLongSort(int from, int to) {
                onVideoPause();
            }

            @Override
            public void onLongUp(boolean changed, int index) {
            }

            @Override
            public void onMute(boolean mute) {
            }

            @Override
            public void onSaveDraft(int index) {
            }

            @Override
            public void onSaveMediaStep(String name, int mode) {
            }

            @Override
            public void onScene(int index) {
            }

            @Override
            public void onSeekTo(int time) {
                // Seeks the player only; the strip is not scrolled.
                InterceptAndCropActivity.this.onSeekTo(time, false);
            }

            @Override
            public void onTransition(int index) {
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                if (mPositionListenerList != null) {
                    mPositionListenerList.append(listener.hashCode(), listener);
                }
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                if (mPositionListenerList != null) {
                    mPositionListenerList.remove(listener.hashCode());
                }
            }
        });

        // Assigned here, before init's posted work and the first prepare use it.
        mPcvView = $(R.id.pcv);
        mPcvView.setListener(new ProportionalCropView.OnProportionalListener() {
            @Override
            public void onChange(RectF rec) {
                iv_reset.setEnabled(true);
                tv_reset.setEnabled(true);
                MediaObject oldMedia = mSceneList.get(0).getAllMedia().get(0);
                oldMedia.setShowRectF(rec);
                oldMedia.refresh();
            }

            @Override
            public int getAngle() {
                MediaObject media = mSceneList.get(0).getAllMedia().get(0);
                // Truncates to a multiple of 90 degrees.
                return (media.getShowAngle() / 90) * 90;
            }

            @Override
            public int[] getMediaSize() {
                MediaObject media = mSceneList.get(0).getAllMedia().get(0);
                return new int[]{media.getWidth(), media.getHeight()};
            }

            // Records the state before onDown pauses, so a tap toggles from what was playing when
            // the finger went down.
            private boolean isPlaying;

            @Override
            public void onDown() {
                isPlaying = isPlaying();
                onVideoPause();
            }

            @Override
            public void onClick() {
                // Images have no playback, so taps do nothing.
                if (!mShowNailLine)
                    return;
                if (isPlaying)
                    onVideoPause();
                else
                    onVideoStart();
            }
        });
        // This button is hidden in both branches of init; unlike ivRotate it does not enable
        // reset.
        $(R.id.btn_rotate).setOnClickListener(v -> {
            MediaObject oldMedia = mSceneList.get(0).getAllMedia().get(0);
            oldMedia.setShowAngle((oldMedia.getShowAngle() + 90) % 360);
            oldMedia.refresh();
        });
        mBtnPlay = $(R.id.btn_play);
        mBtnPlay.setOnClickListener((v) -> {
            if (!mShowNailLine)
                return;
            onVideoStart();
        });
    }

    @Override
    public void clickView(View v) {
        if (v.getId() == R.id.ivRotate) // 顺时针旋转
        {
            iv_reset.setEnabled(true);
            tv_reset.setEnabled(true);
            MediaObject oldMedia = mSceneList.get(0).getAllMedia().get(0);
            oldMedia.setShowAngle((oldMedia.getShowAngle() + 90) % 360);
            oldMedia.refresh();
        } else if (v.getId() == R.id.ivMirrorUpdown) // 上下镜像
        {
            iv_reset.setEnabled(true);
            tv_reset.setEnabled(true);
            MediaObject model = mSceneList.get(0).getAllMedia().get(0);
            if (model.getFlipType() == FlipType.FLIP_TYPE_VERTICAL)
                model.setFlipType(FlipType.FLIP_TYPE_NONE);
            else if (model.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL)
                model.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            else
                model.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            model.refresh();
        } else if (v.getId() == R.id.ivMirrorLeftright) // 左右镜像
        {
            iv_reset.setEnabled(true);
            tv_reset.setEnabled(true);
            MediaObject model = mSceneList.get(0).getAllMedia().get(0);
            if (model.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL)
                model.setFlipType(FlipType.FLIP_TYPE_NONE);
            else if (model.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL)
                model.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            else
                model.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            model.refresh();
        } else if (v.getId() == R.id.ivReset) // 重置
        {
            // Reset sets the angle to 0, rebuilds the crop view from the entry values and the copy
            // made in init, clears flips and disables reset again.
            MediaObject oldMedia = mSceneList.get(0).getAllMedia().get(0);
            oldMedia.setShowAngle(0);
            RectF showRectF = mPcvView.init(mCropAsp, mOldCropRectF, mOldShowRectF, mMediaObject);
            oldMedia.setShowRectF(showRectF); //修改显示区域
            oldMedia.setFlipType(FlipType.FLIP_TYPE_NONE);
            oldMedia.refresh();
            iv_reset.setEnabled(false);
            tv_reset.setEnabled(false);
        }
    }

    /**
     * Strip length is duration over item time times thumb width, rounded up: 10000 ms with 2 s
     * items gives five thumb widths. Screen width is added so the strip can scroll through the
     * full duration.
     */
    private void setThumbWidth(int duration) {
        int width = (int) (mFivViw.getLeftValue() * 2);
        mNailLine.setScreenWidth(width);
        int thumbWidth = (int) Math.ceil(1.0f * duration / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        mHsvThumb.setDuration(duration);
        mHsvThumb.setLineWidth(thumbWidth);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        params.width = width + thumbWidth;
        mNailLine.setLayoutParams(params);
    }

    /**
     * Set when the player is prepared; the scroll listener compares against it.
     */
    private long mFirstTime = 0;

    @Override
    public void onVideoPause() {
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.pause();
        mBtnPlay.setVisibility(mShowNailLine ? View.VISIBLE : View.GONE);
    }

    private void onVideoStart() {
        if (mVirtualVideoView == null)
            return;
        // Within 100 ms of the end playback restarts from 0, with the strip scrolled back.
        if (Math.abs(getCurrentPosition() - mDuration) < 100)
            seekAndScroll(0);
        mVirtualVideoView.start();
        mBtnPlay.setVisibility(View.GONE);
    }

    @Override
    public void onSeekTo(int currentTime, boolean seekTo) {
        // The player seek is clamped to 0..mDuration, while the scroll gets the raw time, floored
        // at 0 in seekAndScroll.
        int time = Math.max(0, Math.min(currentTime, mDuration));
        if (mVirtualVideoView != null)
            mVirtualVideoView.seekTo(Utils.ms2s(time));
        if (seekTo)
            seekAndScroll(currentTime);
    }

    private void seekAndScroll(int currentTime) {
        currentTime = Math.max(0, currentTime);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(currentTime), false);
    }

    @Override
    public void onBackPressed() {
        // Restores the item time saved on entry; onSure does the same.
        super.onBackPressed();
        EditValueUtils.setItemTime(mItemTime);
    }

    @Override
    public void onDestroy() {
        // Stops, then releases the view and the engine and nulls them so later callbacks' null
        // checks return; also recycles the strip and the thread pool started in init.
        super.onDestroy();
        stop();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mNailLine != null)
            mNailLine.recycler();
        EditThreadPoolUtils.getInstance().recycler();
    }

    private void stop() {
        // Stops only when both the view and the engine exist.
        if (mVirtualVideoView == null || mVirtualVideo == null)
            return;
        mVirtualVideoView.stop();
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public EditDataHandler getParamHandler() {
        return null;
    }

    @Override
    public int getCurrentPosition() {
        // The player reports seconds; 0 once the view is released.
        return mVirtualVideoView != null ? Utils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
    }

    @Override
    public String getTime(int duration) {
        // Negative durations show as zero.
        return DateTimeUtils.stringForMillisecondTime(Math.max(0, duration), true, true);
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    /**
     * Calls every registered listener with the time in milliseconds.
     */
    private void notifyPosition(int currentTime) {
        if (mPositionListenerList == null)
            return;
        for (int i = 0; i < mPositionListenerList.size(); ++i) {
            mPositionListenerList.valueAt(i).onGetPosition(currentTime);
        }
    }

    /**
     * Shows window length, start and end, all in milliseconds.
     */
    private void showProgress() {
        mTvProgress.setText(getTime(mTrimTime));
        mTvTrimStart.setText(getTime(mTrimStart));
        mTrimEnd.setText(getTime(mTrimTime + mTrimStart));
    }
}
