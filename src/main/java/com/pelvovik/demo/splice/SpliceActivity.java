/*
 * Arranges two to nine picked media as cells of a grid collage, previews them together as
 * picture-in-picture layers of one player, and hands the result to a typesetting editor. initView
 * checks the incoming list, binds the views and starts one worker per media to build its grid
 * item. When the last worker finishes, cells get their grid shapes and PreparedRunnable builds the
 * cell views, then loadAll rebuilds the player. Crop, rotate, mirror, replace, drag-swap, layout,
 * ratio and blend changes all edit the shared mSpliceMediaList and listPreview, then run that same
 * rebuild.
 */
package com.pelvovik.demo.splice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.BasePictureText;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.ui.DragZoomImageView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.EffectTagHelper;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SpliceActivity class
 **/
public class SpliceActivity extends BaseActivity implements ISpliceHandler {
    /**
     * Request code for picking a replacement media; onActivityResult matches it, while export uses
     * the literal 102.
     */
    private final int REQUESTCODE_FOR_REPLACE = 1001;
    private VirtualVideoView player;
    private ImageView mIvVideoPlayState, mClose;
    private TextView currentTv, totalTv, mExport;
    private ExtSeekBar2 mSeekBar;
    private TextView mCheckedTextViewStyle, mCheckedTextViewProportion, mBlend;
    /**
     * Fallback timeline length in seconds, used by initFixDuration when no media is a video;
     * prepared converts it with s2ms.
     */
    private final float MIN_DURATION = 4.0f;
    private PreviewFrameLayout mPreviewFrameLayout;
    private ExtDragLayout mExtDragLayout;
    /**
     * One view per grid cell, in the same order as mSpliceMediaList; each view's id is its index.
     */
    private List<VideoPreviewLayout> listPreview;
    private int mBgColor;
    /**
     * Cell last clicked in the grid; rotate, mirror and replace act on it. It is set by
     * onItemGridEditClick.
     */
    private VideoPreviewLayout mCurrentEdit;
    private SpliceModeFragment mModeFragment;
    /**
     * nMaxDuration is the longest video duration and becomes every layer's timeline length;
     * nCountDuration is the sum of video durations, raised to at least nMaxDuration.
     */
    private float nMaxDuration, nCountDuration;
    private int mModeIndex = 0;
    private VirtualVideo mVirtualVideo = null;
    private final String TAG = "SpliceActivity";
    /**
     * Count of finished workers in initThumb; it is read and changed only while holding the
     * activity's lock.
     */
    private int nThumbPrepared = 0;
    private SpliceModel mModel;
    /**
     * Whether playback was running at onPause, so onResume can start it again.
     */
    private boolean lastIsPlaying = false;
    /**
     * Main-thread handler; worker threads post UI work here, and onDestroy drops every pending
     * task.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 比例
     */
    private float mAsp = 1.0f;
    /**
     * Template effect from DataHandler; applyBlendImp copies it once per media to build each blend
     * effect.
     */
    private EffectFilterInfo mEffectFilterInfo;
    /**
     * One item per media, indexed like the incoming list; an entry stays null until its worker has
     * finished.
     */
    private List<SpliceGridMediaInfo> mSpliceMediaList;
    // 边框缩放
    private float mScale = 0.99f;
    /**
     * 拖动，选择模式
     */
    private boolean isUIMode = false;

    /**
     * Media objects added to the player by the last reload, at the same indexes as
     * mSpliceMediaList; applyBlendImp walks this list.
     */
    private List<MediaObject> mBuildList = new ArrayList<>();
    /**
     * Blend effects, one per built media when blend is above zero; applyBlend assumes index i
     * belongs to mSpliceMediaList item i.
     */
    private ArrayList<ExtEffectInfo> mBlendList = new ArrayList<>();
    /**
     * Blend strength; zero means no blend effects at all.
     */
    private float mBlendValue = 0f;
    private DataHandler mDataHandler;

    /**
     * Starts this screen for a result; context is cast to Activity, so it must be one. The flag
     * chooses the title text and the list travels under "extra_media_list".
     */
    public static void onSplice(Context context, ArrayList<MediaObject> mMediaList, boolean isFun, int code) {
        Intent intent = new Intent(context, SpliceActivity.class);
        intent.putExtra("typesetting", isFun);
        intent.putParcelableArrayListExtra("extra_media_list", mMediaList);
        ((Activity) context).startActivityForResult(intent, code);
    }

    /**
     * Closes at once when the AlvaZa engine is not ready. DataHandler must exist before
     * initBaseEffect, and both come before initView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized AlvaZa the screen closes before any view or player is created.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.activity_splice_layout);
        mDataHandler = new DataHandler(this);
        mEffectFilterInfo = mDataHandler.initBaseEffect(this);
        initView();
    }

    /**
     * Reads and checks the media list, binds views and listeners, shows the layout tab and a
     * loading dialog, and starts preparing thumbnails.
     */
    @SuppressWarnings("unchecked")
    private void initView() {
        ArrayList<MediaObject> mediaList = getIntent().getParcelableArrayListExtra("extra_media_list");
        if (null == mediaList || mediaList.size() == 0) {
            Log.e(TAG, "onCreate: mediaList is null");
            onToast(R.string.select_media_hint);
            finish();
            return;
        }
        // An empty list is rejected above; this rejects one item and more than nine, so only two
        // to nine media get through.
        if (mediaList.size() == 1 || mediaList.size() > 9) {
            Log.e(TAG, "onCreate: mediaList.size() must 1<?< 9  ");
            onToast(getString(R.string.media_un_exceed_num, 9));
            finish();
            return;
        }
        ((TextView) $(R.id.tvTitle)).setText((getIntent().getBooleanExtra("typesetting", false)
                ?getResources().getString(R.string.vemultitrack_spliceSample)
                :getResources().getString(R.string.vemultitrack_typesetting)));
        listPreview = new ArrayList<>();
        mBgColor = getResources().getColor(R.color.black);
        mVirtualVideo = new VirtualVideo();
        player = $(R.id.splicePlayer);
        mIvVideoPlayState = $(R.id.btnPlayerState);

        currentTv = $(R.id.tvCurTime);
        totalTv = $(R.id.tvTotalTime);
        mClose = $(R.id.btnClose);
        mExport = $(R.id.btnExport);

        mSeekBar = $(R.id.sb_time);

        mSeekBar.setHidePrompt();
        // Pauses while the thumb is dragged and resumes on release only if playback was running.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean isPlaying = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; onSeekTo also calls setProgress during
                // playback, and without this check each update would seek again.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The assignment stores whether the player was playing when the touch began, and
                // onStopTrackingTouch reads it.
                if (isPlaying = player.isPlaying()) {
                    isPlaying = true;
                    pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    start();
                }
            }
        });
        mCheckedTextViewStyle = $(R.id.btn_splice_layout);
        mCheckedTextViewStyle.setSelected(true);
        mCheckedTextViewProportion = $(R.id.btn_splice_proportion);

        mBlend = $(R.id.btn_blend);

        mPreviewFrameLayout = $(R.id.previewFrame);

        mExtDragLayout = $(R.id.spliceParent);

        mExtDragLayout.setBackgroundColor(mBgColor);

        mIvVideoPlayState.setOnClickListener((v) -> {
            onPreviewClick();
        });
        player.setOnClickListener(view -> {
            onPreviewClick();
        });

        mModel = new SpliceModel();
        // Modes depend on the media count; the first one is the starting layout, matching
        // mModeIndex 0.
        List<SpliceModeInfo> list = mModel.getSpliceList(this, mediaList.size());
        SpliceModeInfo currentMode = list.get(0);

        mModeFragment = SpliceModeFragment.newInstance();
        mModeFragment.setList(list);
        // setLayout picks the tab shown by the fragment: 0 layout, 1 proportion, 2 blend, as in
        // clickView.
        mModeFragment.setLayout(0);
        changeFragment(R.id.fl_fragment_container, mModeFragment);
        // The dialog stays until PreparedRunnable's delayed task, a player info event, an error or
        // onPlayerPrepared closes it.
        SysAlertDialog.showLoadingDialog(this, getString(R.string.loading), false, null);
        mPreviewFrameLayout.setAspectRatio(mAsp);
        initPlayer();

        // The callback runs on the last finishing worker while it holds the activity lock; it only
        // assigns grid data and posts the view work to the main thread.
        initThumb(mediaList, () -> {
            initSpliceMedia(currentMode);
            mHandler.post(new PreparedRunnable());
        });

        mClose.setOnClickListener(v -> {
            // Result code 2 differs from RESULT_OK and RESULT_CANCELED, so the caller can tell a
            // close apart from a back press.
            setResult(2);
            finish();
        });

        mExport.setOnClickListener(v -> {
            onExport();
        });
    }

    /**
     * 导出
     */
    private void onExport() {
        // Playback is paused first. The item in the first cell becomes the single base scene, and
        // each other item becomes a CollageInfo carrying its path and crop. When blend is on, the
        // first blend effect gets apply range 1 and loses its layer target. The editor's answer
        // comes back under request 102.
        if (isPlaying()) {
            pause();
        }
        ArrayList<Scene> mExtSceneList = new ArrayList<>();
        ArrayList<BasePictureText> mPictureTextList = new ArrayList<>();

        // Drag swaps exchange media between items and grid shapes stay put, so index 0 here is
        // always the first cell's current media.
        int len = mSpliceMediaList.size();
        for (int i = 0; i < len; i++) {
            MediaObject mediaObject = mSpliceMediaList.get(i).getMediaObject();
            if (0 == i) {
                Scene scene = VirtualVideo.createScene();
                mediaObject.setTimelineRange(0, 0);
                scene.addMedia(mediaObject);
                mExtSceneList.add(scene);
            } else {
                mediaObject.setTimelineRange(0, mediaObject.getDuration());

                BasePictureText pictureText = new CollageInfo(mediaObject, null, null);
                pictureText.setAddTextOriginalImageUrl(mediaObject.getMediaPath());
                pictureText.setAddTextCrop(mediaObject.getClipRectF());
                mPictureTextList.add(pictureText);
            }
        }
        if (mBlendList.size() > 0) {
            ExtEffectInfo extEffectInfo = mBlendList.get(0);
            extEffectInfo.setApplyRange(1);
            extEffectInfo.setPIPMediaobject(null);
        }
        SdkEntry.editTypesetting(this, mExtSceneList, mPictureTextList, mBlendList, mAsp, 102);
    }

    @Override
    public void onBlend(float blend) {
        // Blend 0 drops every effect; any other value updates or builds them, and applyEffect then
        // pushes mBlendList to the player.
        pause();
        mBlendValue = blend;
        if (blend == 0) {
            mVirtualVideo.clearEffects(player);
            mBlendList.clear();
        } else {
            applyBlend();
        }
        applyEffect();
    }

    /**
     * Existing effects are edited in place, with DataHandler setting each one's parameters from
     * its cell's grid and the new value; with none yet, a fresh set is built.
     */
    private void applyBlend() {
        if (mBlendList.size() > 0) {
            int size = mBlendList.size();
            for (int i = 0; i < size; i++) {
                ExtEffectInfo extEffectInfo = mBlendList.get(i);
                SpliceGridMediaInfo mediaInfo = mSpliceMediaList.get(i);
                GridInfo gridInfo = mediaInfo.getGridInfo();

                mDataHandler.applyBlend(mediaInfo.getMediaObject(),
                        extEffectInfo.getUniformParamList(),
                        gridInfo,
                        mBlendValue,
                        true);
            }
        } else {
            applyBlendImp(true);
        }
    }

    /**
     * 普通模式
     *
     * @param isPreview
     */
    private void applyBlendImp(boolean isPreview) {
        // Builds one blend effect per built media from a copy of the template filter, spanning the
        // whole timeline. Apply range 0 with the media as layer target ties each effect to one
        // layer. Effects are appended, so callers start from an empty list, as reload and
        // applyBlend both do.
        int len = mBuildList.size();
        for (int i = 0; i < len; i++) {
            SpliceGridMediaInfo mediaInfo = mSpliceMediaList.get(i);
            GridInfo gridInfo = mediaInfo.getGridInfo();
            EffectFilterInfo copy = this.mEffectFilterInfo.copy();

            MediaObject mediaObject = mBuildList.get(i);
            ExtEffectInfo extEffectInfo = new ExtEffectInfo();
            extEffectInfo.setFilterId(copy.getCoreFilterId());
            extEffectInfo.setTimelineRange(0, nMaxDuration);
            extEffectInfo.setUniformParamList(copy.getAllParamList());
            extEffectInfo.setEffectRepeats(copy.getEffectRepeats());
            EffectTagHelper.initEffectTag(extEffectInfo, mEffectFilterInfo);

            extEffectInfo.setApplyRange(0);
            extEffectInfo.setPIPMediaobject(mediaObject);
            mDataHandler.applyBlend(mediaInfo.getMediaObject(),
                    extEffectInfo.getUniformParamList(),
                    gridInfo,
                    mBlendValue,
                    isPreview);
            mBlendList.add(extEffectInfo);
        }
    }

    /**
     * 应用混合特效
     */
    private void applyEffect() {
        // Clearing first and then adding every entry keeps the player's effects equal to
        // mBlendList; an effect the engine rejects is logged and skipped.
        mVirtualVideo.clearEffects(player);
        for (ExtEffectInfo effectInfo : mBlendList) {
            try {
                mVirtualVideo.addEffect(effectInfo);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        mVirtualVideo.updateEffects(player);
    }


    /**
     * 拼图回调
     *
     * @param iThumb
     */
    private void initThumb(List<MediaObject> mediaObjectList, IThumb iThumb) {
        // Builds one grid item per media on pool threads, storing each at its own index.
        int len = mediaObjectList.size();
        nThumbPrepared = 0;
        // Filling the list with nulls gives it its final size, so each worker can set its index
        // without racing on add.
        mSpliceMediaList = new ArrayList<>(Collections.nCopies(len, (SpliceGridMediaInfo) null));
        for (int i = 0; i < len; i++) {
            final int index = i;
            ThreadPoolUtils.executeEx(new Runnable() {
                @Override
                public void run() {
                    // A screen closed meanwhile has dropped its model and lists.
                    if (!isRunning) return;
                    SpliceGridMediaInfo info = new SpliceGridMediaInfo();
                    mModel.initItemMedia(SpliceActivity.this, mediaObjectList.get(index), info);
                    // Workers finish in any order, so the store and the counter share the activity
                    // lock.
                    synchronized (SpliceActivity.this) {
                        if (!isRunning) return;
                        // Each item is stored at its own index, so the list follows the order
                        // of mediaObjectList whatever order the workers finish in.
                        mSpliceMediaList.set(index, info);
                        // Only the last worker finishes setup. With three media the first two
                        // raise the counter from 0 to 1 to 2, and the third sees 2 equal to len -
                        // 1, fixes the durations and calls the callback.
                        if (nThumbPrepared == len - 1) {
                            initFixDuration();
                            if (iThumb != null) {
                                iThumb.onThumbPrepared();
                            }
                        } else {
                            nThumbPrepared++;
                        }
                    }
                }
            });
        }
    }

    /**
     * Gives item i the mode's grid cell i; null keeps the current grids, as for a ratio change.
     * Crops are always cleared, so a crop made for the old cell shape is not carried over.
     */
    private void initSpliceMedia(@Nullable SpliceModeInfo info) {
        int len = mSpliceMediaList.size();
        for (int i = 0; i < len; i++) {
            SpliceGridMediaInfo mediaInfo = mSpliceMediaList.get(i);
            if (null != info) {
                mediaInfo.setGridInfo(info.getGridInfoList().get(i));
            }
            mediaInfo.setClipValue(null);
            mediaInfo.setClipRectF(null, null);
            MediaObject mediaObject = mediaInfo.getMediaObject();
            if (null != mediaObject) {
                mediaObject.setClipRect(null);
            }
        }
    }

    /**
     * 根据切换分辨率比例，加载九宫格布局
     */
    private void initGridLayout() {
        // Rebuilds one cell view per item from scratch. Cell rectangles are scaled from the
        // preview frame's current width and height, so the frame must already be laid out.
        listPreview.clear();
        mExtDragLayout.removeAllViews();
        // mutate gives this view its own background drawable state, so the alpha change does not
        // reach other views sharing that drawable.
        mExtDragLayout.getBackground().mutate().setAlpha(0);
        FrameLayout.LayoutParams gridPar = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int len = mSpliceMediaList.size();
        int width = mPreviewFrameLayout.getWidth();
        int height = mPreviewFrameLayout.getHeight();
        float backBorderWidth = getBorderWidth(width);
        for (int i = 0; i < len; i++) {
            SpliceGridMediaInfo info = mSpliceMediaList.get(i);
            VideoPreviewLayout customLayout = new VideoPreviewLayout(this, null);
            customLayout.setId(i);
            // The same scaled rectangle is given to the player layer in reload, so the cell view
            // lies over its video.
            customLayout.setCustomRect(mModel.getScaledRectF(width, height, info.getGridInfo().getRectF(), backBorderWidth, info.getGridInfo().isAlien()));
            mExtDragLayout.addView(customLayout, gridPar);

            DragZoomImageView dragZoomImageView = new DragZoomImageView(this);
            dragZoomImageView.setCallback(new DragZoomImageView.Callback() {
                @Override
                public void onTouchBegin() {
                    if (!isRunning) return;
                    otherEnable(false, dragZoomImageView);
                }

                @Override
                public void onTouchMove() {
                    // While the finger moves, the cell's layer is removed from the player and the
                    // image view alone shows the change; onTouchUp sends the media to the player
                    // again.
                    mVirtualVideo.deletePIPMediaObject(info.getMediaObject(), true);
                    player.refresh();
                }

                @Override
                public void onTouchUp() {
                    if (!isRunning) return;
                    otherEnable(true, dragZoomImageView);
                    if (null == mModel) {
                        return;
                    }
                    // The view's clip is mapped twice through the model, once with the media
                    // size's left and top and once with its right and bottom, and the pair is
                    // stored as the item's crop.
                    RectF clip = dragZoomImageView.getClip();
                    int rotateAngle = (int) dragZoomImageView.getRotateAngle();
                    info.getMediaObject().setAngle(rotateAngle);
                    if (null != clip && !clip.isEmpty()) {
                        info.setClipValue(dragZoomImageView.getMatrixValue());
                        RectF rectF1 = customLayout.getVideoRectF();
                        Rect size = info.getSize();
                        RectF leftRect = mModel.fixClipRectF(size.left, size.top, clip, rectF1, rotateAngle);
                        RectF rightRect = mModel.fixClipRectF(size.right, size.bottom, clip, rectF1, rotateAngle);
                        info.setClipRectF(leftRect, rightRect);
                    } else {
                        info.setClipRectF(null, null);
                        info.setClipValue(null);
                    }

                    // A non-empty clip is sent to the player; otherwise the media is put back
                    // as it is and the clip is logged.
                    if (null != info.getClipRectF() && !info.getClipRectF().isEmpty()) {
                        MediaObject media = info.getMediaObject();
                        media.setClipRectF(info.getClipRectF());
                        mVirtualVideo.updatePIPMediaObject(media, true);

                        applyEffect();
                    } else {
                        Log.e(TAG, "onTouchUp: xxx" + info.getClipRectF());
                        mVirtualVideo.updatePIPMediaObject(info.getMediaObject(), true);
                        applyEffect();
                    }
                }
            });
            // A click opens DataHandler's popup, whose dismiss clears selection marks, and makes
            // this cell the current edit.
            dragZoomImageView.setOnClickListener((view) -> {
                mDataHandler.onPopWindow(view, () -> exitUISelectMode());
                onItemGridEditClick(customLayout);
            });
            String transPath = info.getGridInfo().getTransPath();
            dragZoomImageView.setPointFList(info.getGridInfo().getPointFList());
            // The media's stored angle is passed along, so a rotation survives the view being
            // rebuilt.
            dragZoomImageView.setBitmap(info.getThumbBmp(), info.getMediaObject().getAngle(), mModel.getTransBmp(this, transPath));
            customLayout.setBindGrid(info);
            customLayout.setDragZoomImageView(dragZoomImageView);
            customLayout.addView(dragZoomImageView, gridPar);
            listPreview.add(customLayout);
        }
        mExtDragLayout.setListener(new ExtDragLayout.IDragChangeListener() {
            @Override
            public void onChangeItem(VideoPreviewLayout item, VideoPreviewLayout src) {
                Log.e(TAG, "initGridLayout: " + item + "  to:" + src);
                SpliceGridMediaInfo mediaInfo = item.getBindGrid();
                MediaObject tempMedia = mediaInfo.getMediaObject();
                Bitmap tempBmp = mediaInfo.getThumbBmp();
                String tempPath = mediaInfo.getThumbPath();
                Rect size = mediaInfo.getSize();

                SpliceGridMediaInfo bindGrid = src.getBindGrid();
                mediaInfo.updateMedia(bindGrid.getMediaObject(), bindGrid.getThumbBmp(), bindGrid.getThumbPath());
                mediaInfo.setSize(bindGrid.getSize());

                bindGrid.updateMedia(tempMedia, tempBmp, tempPath);
                bindGrid.setSize(size);

                mHandler.postDelayed(() -> {
                    loadAll();
                }, 200);
            }

            @Override
            public void onTouch() {
                pause();
            }
        });
    }

    /**
     * Half the width lost by scaling cells by mScale; with 0.99 and a width of 1000 this gives (1
     * - 0.99) * 1000 / 2 = 5.
     */
    private float getBorderWidth(int width) {
        return (1 - mScale) * width / 2.0F;
    }

    /**
     * 退出删除模式
     */
    private void exitUISelectMode() {
        // Clears the check mark and shadow from every cell.
        int len = listPreview.size();
        for (int i = 0; i < len; i++) {
            VideoPreviewLayout previewLayout = listPreview.get(i);
            previewLayout.getDragZoomImageView().setCheckBox(false);
            previewLayout.getDragZoomImageView().setShadowMode(false);
        }
    }

    /**
     * 设置持续时间
     */
    private void initFixDuration() {
        // Videos 3 s and 5 s plus an image give max 5 and count 8; images only give max 0, so both
        // become MIN_DURATION 4. This runs on a worker thread, which is why prepared posts its UI
        // work.
        int len = mSpliceMediaList.size();
        nMaxDuration = 0;
        nCountDuration = 0;
        for (int i = 0; i < len; i++) {
            MediaObject mImageObject = mSpliceMediaList.get(i).getMediaObject();
            if (mImageObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                nMaxDuration = Math.max(mImageObject.getDuration(), nMaxDuration);
                nCountDuration += mImageObject.getDuration();
            }
        }
        if (nMaxDuration == 0) {
            nMaxDuration = MIN_DURATION;
        }
        if (nCountDuration < nMaxDuration) {
            nCountDuration = nMaxDuration;
        }
        prepared(nMaxDuration);
    }

    private boolean isPlaying() {
        return player.isPlaying();
    }

    private void initPlayer() {

        player.setOnInfoListener((what, extra, obj) -> {
            // Info code 4 is taken as the preview being ready, and only the loading dialog is
            // closed.
            if (what == 4) {
                onPreparedUI();
                return true;
            }
            return false;
        });
        player.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float v) {
                // The player reports seconds; the seek bar and time label use milliseconds.
                onSeekTo(Utils.s2ms(v));
            }

            @Override
            public void onPlayerCompletion() {
                // At the end the preview rewinds to 0 and stays paused.
                seekTo(0);
                pause();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + extra + "..." + what);
                onToast(getString(R.string.preview_error));
                onPreparedUI();
                return false;
            }

            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                // The duration the player reports replaces the one computed in initFixDuration for
                // the seek bar range.
                prepared(player.getDuration());
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initPlayerData() {
        // Resets engine and player, sets ratio and background, adds all layers and builds. A build
        // refused in the wrong state is logged and leaves the player empty.
        mVirtualVideo.reset();
        try {
            player.reset();
            player.setPreviewAspectRatio(1920, mAsp);
            player.setBackgroundColor(mBgColor);
            reload(mVirtualVideo);
            mVirtualVideo.build(player);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将所有拼图素材加入画中画并重建混合特效
     *
     * @param mInstance
     */
    private void reload(VirtualVideo mInstance) {
        // Each item becomes a non-repeating layer drawn in its scaled cell rectangle, with its mix
        // factor and any stored crop. Images get nMaxDuration as length, and every layer spans 0
        // to nMaxDuration so all play side by side. Blend effects are then rebuilt for the new
        // layers when blend is above zero.
        mBuildList.clear();
        for (int i = 0, num = mSpliceMediaList.size(); i < num; i++) {
            SpliceGridMediaInfo mediaInfo = mSpliceMediaList.get(i);
            MediaObject mImageObject = mediaInfo.getMediaObject();
            mImageObject.enableRepeat(false);
            mImageObject.setClearImageDefaultAnimation(true);
            mImageObject.setMixFactor(mediaInfo.getMixFactor());
            GridInfo info = mediaInfo.getGridInfo();
            int width = mPreviewFrameLayout.getWidth();
            int height = mPreviewFrameLayout.getHeight();
            float mBackBorderWidth = getBorderWidth(width);
            mImageObject.setShowRectF(mModel.getScaledRectF(width, height, info.getRectF(), mBackBorderWidth, info.isAlien()));
            if (null != mediaInfo.getClipRectF() && !mediaInfo.getClipRectF().isEmpty()) {
                mImageObject.setClipRectF(mediaInfo.getClipRectF());
            }
            if (mImageObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mImageObject.setIntrinsicDuration(nMaxDuration);
            }
                // Every media type, video or image, gets this range.
                mImageObject.setTimelineRange(0, nMaxDuration);
            mInstance.addPIPMediaObject(mImageObject);
            mBuildList.add(mImageObject);
        }
        mBlendList.clear();
        if (mBlendValue > 0f) {
            applyBlendImp(false);
        }
        for (ExtEffectInfo extEffectInfo : mBlendList) {
            try {
                mVirtualVideo.addEffect(extEffectInfo);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void prepared(float duration) {
        // Posted because initFixDuration calls this from a worker thread.
        mHandler.post(() -> {
            int max = Utils.s2ms(duration);
            mSeekBar.setMax(max);
            totalTv.setText(getFormatTime(max));
        });
    }

    private String getFormatTime(int msec) {
        return DateTimeUtils.stringForMillisecondTime(msec, true, true);
    }


    private void start() {
        player.start();
        mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_pause);
    }

    private void pause() {
        player.pause();
        mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_play);
    }

    /**
     * seek
     *
     * @param msec
     */
    private void seekTo(int msec) {
        // The seek bar works in milliseconds and the player in seconds.
        player.seekTo(Utils.ms2s(msec));
        onSeekTo(msec);
    }

    private void onSeekTo(int msec) {
        currentTv.setText(getFormatTime(msec));
        mSeekBar.setProgress(msec);
    }

    @Override
    public void onRotate() {
        // Turns the view by 90 degrees: 270 + 90 gives 360 % 360 = 0.
        float angle = (mCurrentEdit.getDragZoomImageView().getRotateAngle() + 90) % 360;
        mCurrentEdit.getDragZoomImageView().setRotateAngle(angle);
        // After 300 ms the view's state is saved, which also writes the angle into the media, so
        // the check below reads the new angle. The crop is fitted to the cell's shape times mAsp,
        // with width and height swapped at 90 and 270, and flipping is reset.
        mHandler.postDelayed(() -> {
            MediaObject media = mCurrentEdit.getBindGrid().getMediaObject();
            onSaveItem(mCurrentEdit);
            Rect rect = new Rect();
            float v = (media.getShowRectF().width() * 1.0f / media.getShowRectF().height()) * mAsp;
            if (media.getAngle() == 90 || media.getAngle() == 270) {
                MiscUtils.fixClipRect(v, media.getHeight(), media.getWidth(), rect);
            } else {
                MiscUtils.fixClipRect(v, media.getWidth(), media.getHeight(), rect);
            }
            media.setClipRect(rect);
            media.setFlipType(FlipType.FLIP_TYPE_NONE);
            mVirtualVideo.updatePIPMediaObject(media);
        }, 300);
    }

    @Override
    public void onReplace() {
        // The picked media returns in onActivityResult under REQUESTCODE_FOR_REPLACE.
        SelectMediaActivity.replaceMedia(this, 0, false, REQUESTCODE_FOR_REPLACE, true);
    }

    @Override
    public void onMirrorH() {
        // Toggles the view's mirror flag and asks DataHandler to flip the media, then refreshes
        // the media.
        mCurrentEdit.getDragZoomImageView().onMirrorH(!mCurrentEdit.getDragZoomImageView().getMirrorH());
        MediaObject media = mCurrentEdit.getBindGrid().getMediaObject();
        mDataHandler.onMirror(true, media);
        media.refresh();
    }

    @Override
    public void onMirrorV() {
        mCurrentEdit.getDragZoomImageView().onMirrorV(!mCurrentEdit.getDragZoomImageView().getMirrorV());
        MediaObject media = mCurrentEdit.getBindGrid().getMediaObject();
        mDataHandler.onMirror(false, media);
        media.refresh();
    }


    /**
     * 添加删除，素材替换
     */
    private void onItemGridEditClick(VideoPreviewLayout mediaObject) {
        // Pauses and marks only the given cell as checked, with shadows cleared on all.
        if (player.isPlaying()) {
            pause();
        }
        mCurrentEdit = mediaObject;
        int len = listPreview.size();
        for (int i = 0; i < len; i++) {
            VideoPreviewLayout videoPreviewLayout = listPreview.get(i);
            videoPreviewLayout.getDragZoomImageView().setShadowMode(false);
            videoPreviewLayout.getDragZoomImageView().setCheckBox(videoPreviewLayout == mediaObject);
        }
    }

    /**
     * 选中本次编辑
     */
    private void onSaveItem(VideoPreviewLayout currentEdit) {
        // Stores a cell's rotation and view clip into its item, mapped the same way as in
        // onTouchUp; with no clip the crop is cleared.
        SpliceGridMediaInfo mediaInfo = currentEdit.getBindGrid();
        if (null == currentEdit.getDragZoomImageView()) {
            mediaInfo.setClipRectF(null, null);
            mediaInfo.setClipValue(null);
            return;
        }
        RectF temp = currentEdit.getDragZoomImageView().getClip();
        int rotate = (int) currentEdit.getDragZoomImageView().getRotateAngle();
        mediaInfo.getMediaObject().setAngle(rotate);
        if (null != temp && !temp.isEmpty()) {
            mediaInfo.setClipValue(currentEdit.getDragZoomImageView().getMatrixValue());
            RectF rectF = currentEdit.getVideoRectF();
            Rect rect = mediaInfo.getSize();
            RectF leftRectF = mModel.fixClipRectF(rect.left, rect.top, temp, rectF, rotate);
            RectF rightRectF = mModel.fixClipRectF(rect.right, rect.bottom, temp, rectF, rotate);
            mediaInfo.setClipRectF(leftRectF, rightRectF);
        } else {
            mediaInfo.setClipRectF(null, null);
            mediaInfo.setClipValue(null);
        }
    }

    /**
     * 1.设置ui选择模式
     * 2.暂停播放
     */
    private void onPreviewClick() {
        // One tap toggles both the drag overlay's visibility and playback.
        if (isUIMode) {  //非选择模式
            isUIMode = false;
            mExtDragLayout.setVisibility(View.GONE);
        } else {
            isUIMode = true;
            mExtDragLayout.setVisibility(View.VISIBLE);
        }
        if (player.isPlaying()) {
            pause();
        } else {
            start();
        }
    }


    private void onPreparedUI() {
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * Saves every cell's clip before a rebuild, since the player reset drops layer state.
     */
    private void getClip() {
        for (VideoPreviewLayout customLayout : listPreview) {
            onSaveItem(customLayout);
        }
    }

    /**
     * Order matters: clips are saved before initPlayerData reads them in reload, then the view
     * shows the start, paused.
     */
    private void loadAll() {
        getClip();
        initPlayerData();
        onSeekTo(0);
        pause();
    }

    /**
     * 锁死其他触控操作
     */
    private void otherEnable(boolean enable, DragZoomImageView imageView) {
        // While one cell is touched the others are disabled, so one gesture drives one cell at a
        // time.
        for (VideoPreviewLayout customLayout : listPreview) {
            View mParent = customLayout.getDragZoomImageView();
            if (imageView != mParent) {
                mParent.setEnabled(enable);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a replace, a worker loads the new media into the current cell's item, and the old
        // thumbnail goes to ReplaceItemRunnable to recycle once the view shows the new one.
        // Export's result is passed on and closes this screen; a cancelled export closes it too,
        // as cancelled.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_FOR_REPLACE) {
                List<MediaObject> list = data.getParcelableArrayListExtra("album_result");
                MediaObject mediaObject = list.get(0);
                if (null != mediaObject) {
                    if (mCurrentEdit != null) {
                        SysAlertDialog.showLoadingDialog(this, getString(R.string.isloading), false, null);
                        ThreadPoolUtils.executeEx(() -> {
                            Bitmap tempBmp = mCurrentEdit.getBindGrid().getThumbBmp();
                            mModel.initItemMedia(this, mediaObject, mCurrentEdit.getBindGrid());
                            mHandler.post(new ReplaceItemRunnable(tempBmp, 0));
                        });
                    }
                }
            } else if (requestCode == 102) {
                Intent intent = new Intent();
                intent.putExtra("edit_result", data.getStringExtra("edit_result"));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            if (requestCode == 102) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The assignment stores the playing state for onResume.
        if (lastIsPlaying = player.isPlaying()) {
            pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts from 0, not from where it paused.
        if (lastIsPlaying) {
            player.seekTo(0);
            start();
        }
    }

    @Override
    public void onMode(int fType, SpliceModeInfo spliceModeInfo) {
        // A new layout reassigns grids, rebuilds cell views, then reloads the player 200 ms later.
        this.mModeIndex = fType;
        if (player.isPlaying()) {
            pause();
        }
        SysAlertDialog.showLoadingDialog(this, R.string.isloading);
        initSpliceMedia(spliceModeInfo);
        initGridLayout();
        mHandler.postDelayed(() -> {
            loadAll();
        }, 200);
    }

    @Override
    public void onProportion(float proportion) {
        if (player.isPlaying()) {
            pause();
        }
        // initGridLayout reads the frame's new size, so it runs 200 ms after the ratio is set, and
        // loadAll 200 ms after that.
        this.mAsp = proportion;
        for (int i = 0, len = listPreview.size(); i < len; i++) {
            listPreview.get(i).setIsFirst(true);
        }
        mExtDragLayout.removeAllViews();
        mPreviewFrameLayout.setAspectRatio(proportion);
        SysAlertDialog.showLoadingDialog(this, R.string.isloading);
        mHandler.postDelayed(() -> {
            initSpliceMedia(null);
            initGridLayout();
            mHandler.postDelayed(() -> {
                loadAll();
            }, 200);
        }, 200);
    }

    @Override
    public void clickView(View view) {
        // Selects only the tapped tab button and shows the matching fragment page; the blend page
        // also pauses.
        int viewId = view.getId();
        mCheckedTextViewStyle.setSelected(viewId == R.id.btn_splice_layout);
        mCheckedTextViewProportion.setSelected(viewId == R.id.btn_splice_proportion);
        mBlend.setSelected(viewId == R.id.btn_blend);
        if (viewId == R.id.btn_splice_layout) {
            mModeFragment.setLayout(0);
        } else if (viewId == R.id.btn_splice_proportion) {
            mModeFragment.setLayout(1);
        } else if (viewId == R.id.btn_blend) {
            mModeFragment.setLayout(2);
            pause();
        }
    }

    @Override
    public float getProportion() {
        return mAsp;
    }

    @Override
    public int getCheckedModeIndex() {
        return mModeIndex;
    }

    @Override
    public float getBlend() {
        return mBlendValue;
    }

    @Override
    public void onDestroy() {
        // isRunning is cleared first, so pending workers stop before storing into the lists
        // released below.
        isRunning = false;
        mHandler.removeCallbacksAndMessages(null);
        if (null != player) {
            player.setOnPlaybackListener(null);
            player.stop();
            player.cleanUp();
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (null != mSpliceMediaList) {
            for (int i = 0, len = mSpliceMediaList.size(); i < len; i++) {
                // A media whose thumbnail is still being prepared has no item yet.
                if (null != mSpliceMediaList.get(i)) {
                    mSpliceMediaList.get(i).recycle();
                }
            }
            mSpliceMediaList.clear();
            mSpliceMediaList = null;
        }
        if (null != listPreview) {
            listPreview.clear();
            listPreview = null;
        }
        if (null != mModeFragment) {
            mModeFragment.recycle();
            mModeFragment = null;
        }
        mCurrentEdit = null;
        mModel = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Called once when every grid item has been built.
     */
    public interface IThumb {
        void onThumbPrepared();
    }

    /**
     * Runs on the main thread: cell views are built, and after 1000 ms the dialog closes and the
     * player loads.
     */
    public class PreparedRunnable implements Runnable {
        private PreparedRunnable() {
        }

        @Override
        public void run() {
            initGridLayout();
            mHandler.postDelayed(() -> {
                SysAlertDialog.cancelLoadingDialog();
                loadAll();
            }, 1000);
        }
    }


    /**
     * Shows a replaced media in the current cell. The item already holds the new thumbnail, the
     * clip is reset and the view returns to its default matrix. Durations are computed again
     * because the new media can change the timeline. The old bitmap is recycled only after the
     * view has its new one.
     */
    public class ReplaceItemRunnable implements Runnable {
        private Bitmap oldThumb;
        private int angle;

        public ReplaceItemRunnable(Bitmap thumb, int rotate) {
            oldThumb = thumb;
            angle = rotate;
        }

        @Override
        public void run() {
            if (null != mCurrentEdit) {
                mCurrentEdit.getBindGrid().setClipValue(null);
                Bitmap bitmap = mCurrentEdit.getBindGrid().getThumbBmp();
                mCurrentEdit.getDragZoomImageView().setBitmap(bitmap, angle, mModel.getTransBmp(SpliceActivity.this, mCurrentEdit.getBindGrid().getGridInfo().getTransPath()));
                mCurrentEdit.getDragZoomImageView().setDefaultMatrix();
                initFixDuration();

                if (null != oldThumb) {
                    oldThumb.recycle();
                    oldThumb = null;
                }
            }
            loadAll();
            SysAlertDialog.cancelLoadingDialog();
        }
    }
}
