/*
 * Runs a live-room screen that composites a camera feed over a looping background video in a
 * VirtualVideoView, with picture-in-picture layers, stickers, subtitles, beauty, filter, toning
 * and music, and records the result to a local file or pushes it to a URL. After onCreate,
 * onPermissionsSuccess runs init, which wires the view model, the views, the player and the camera
 * listener. It then copies the bundled sample video once and hands its path to the view model.
 * LiveData events from LiveRoomViewModel drive in-place updates or a full rebuild through
 * loadVideo, which mIsReady and mIsLoadVideo serialise against the asynchronous prepare callback.
 * Taps pass through a GestureDetector into onClickPosition, which hit-tests picture-in-picture
 * layers, stickers and subtitles and shows the matching drag overlay whose edits are written back
 * as 0..1 fractions of the container.
 */
package com.pelvovik.demo.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.live.bean.LiveRoomData;
import com.pelvovik.demo.live.fragment.MediaFragment;
import com.pelvovik.demo.live.fragment.MenuMainFragment;
import com.pelvovik.demo.live.fragment.SegmentFragment;
import com.pelvovik.demo.live.fragment.StickerAndSubtitleFragment;
import com.pelvovik.demo.live.listener.CameraMediaListener;
import com.pelvovik.demo.live.listener.LiveMenuListener;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.fragment.recorder.RecorderBeautyFragment;
import com.pelvovik.fragment.recorder.RecorderFilterFragment;
import com.pelvovik.fragment.recorder.RecorderToningFragment;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.listener.OnEngineFaceListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AreaInfo;
import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.PermissionInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaRefreshType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.ExportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the main-menu callbacks (background, beauty, filter, music, segment, subtitle, record,
 * export, camera switch) and supplies the color picker view. Each menu callback opens a lazily
 * created second-level fragment through changeFragment.
 */
public class LiveRoomActivity extends BaseActivity implements LiveMenuListener, OnRecorderFragmentListener {
    /**
     * Message code that carries a resized camera frame from the frame callback to mHandler, which
     * passes it on to the color picker.
     */
    private static final int MSG_FRAME_DATA = 101;
    private TextView tvProgress;
    /**
     * Launches PreviewActivity after a successful export. Its result either finishes this screen
     * with a video path or clears the recordings and rebuilds the preview.
     */
    private ActivityResultLauncher<Intent> mPreviewLauncher;

    private LiveRoomViewModel mViewModel;
    /**
     * Width divided by height. init replaces the 9/16 default with the screen ratio, for example
     * 1080x2340 gives about 0.4615. The value is used for the preview, the rebuild and the
     * recorder's frame height.
     */
    private float mPreviewAsp = 9f / 16;
    private PreviewFrameLayout mPlayerContainer;
    // 视频
    private VirtualVideoView mVirtualVideoView;
    // 核心
    private VirtualVideo mVirtualVideo = new VirtualVideo();
    /**
     * Reference size for every normalised rectangle: pip and subtitle show rects are stored as
     * fractions of its width and height, and drag overlays convert them back to pixels with it.
     */
    private FrameLayout mFlContainer;
    /**
     * Black overlay that becomes visible when the player reports an error.
     */
    private FrameLayout mFlMask;
    /**
     * True when no build is in flight. It starts true so the first loadVideo builds. loadVideo
     * clears it, and onPlayerPrepared, or a failed build, sets it again.
     */
    private boolean mIsReady = true;
    /**
     * Set when loadVideo is called during a build, so onPlayerPrepared performs one more rebuild
     * instead of starting playback.
     */
    private boolean mIsLoadVideo = false;
    private UIConfiguration mUiConfiguration;


    //音乐选择界面
    private MusicFragment mMusicFragment;
    //背景
    private MediaFragment mMediaFragment;
    //分割
    private SegmentFragment mSegmentFragment;
    //主菜单
    private MenuMainFragment mMenuFragment;

    // 美颜
    private RecorderBeautyFragment mBeautyFragment;
    // 滤镜
    private RecorderFilterFragment mFilterFragment;
    // 调色
    private RecorderToningFragment mToningFragment;
    // 贴纸与字幕
    private StickerAndSubtitleFragment mStickerAndSubtitleFragment;

    /**
     * mMenuView holds the main menu fragment. mMenuLevelTwo holds whichever second-level fragment
     * changeFragment shows, and the two are never visible together after changeFragment or
     * hideFragment.
     */
    private View mMenuView, mMenuLevelTwo;
    /**
     * Overlay for moving, rotating and deleting the selected sticker or subtitle. The sticker and
     * word observers show it and hide the pip overlay.
     */
    private EditDragView mDragView;
    /**
     * Overlay for moving and resizing the selected picture-in-picture layer, with rotation locked
     * in initView.
     */
    private EditDragMediaView mDragMediaView;
    private ColorpickerView mColorpickerView;
    private SubtitleHandler mSubtitleHandler; // 编辑字幕

    private CameraMediaListener mMediaCameraListener;

    /**
     * Set by every clickCamera call that gets past the full-screen and closed-camera checks, so it
     * is null after a tap that misses. The pip buttons wired in onCreate pass it as it stands.
     */
    private MediaObject mEditPip;

    /**
     * Second-level fragment currently shown, or null once hideFragment has run. onActivityResult
     * forwards results to it.
     */
    private Fragment mCurrentFragment;

    /**
     * Swaps the second-level fragment: it hides the previous one, adds the new one to the
     * twoMenuFragment container or shows it if already added, and reveals the level-two panel.
     * Both drag overlays and the main menu are then hidden; hideFragment reverses this.
     */
    private void changeFragment(final Fragment fragment, boolean anim) {
        if (fragment == null)
            return;
        // Hiding the previous fragment first keeps only one second-level fragment visible in the
        // shared container.
        if (mCurrentFragment != null)
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        // commitAllowingStateLoss lets these transactions run even after the activity state has
        // been saved, at the cost of not restoring them.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.twoMenuFragment, fragment).show(fragment).commitAllowingStateLoss();
        } else
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        mMenuLevelTwo.setVisibility(View.VISIBLE);
        // The slide-in animation runs only when requested; filter and toning switch to each other
        // without it.
        if (anim) {
            Animation slide_in = AnimationUtils.loadAnimation(this, R.anim.slide_in);
            mMenuLevelTwo.startAnimation(slide_in);
        }
        mCurrentFragment = fragment;

        // Editing happens inside the fragment, so the overlays are hidden here. onSubtitle shows
        // mDragView again afterwards when a sticker or word is selected.
        mDragMediaView.setVisibility(View.GONE);
        mDragView.setVisibility(View.GONE);
        mMenuView.setVisibility(View.GONE);
    }

    /**
     * Returns true and shows the pip drag overlay when the tap at pixel (x, y) lands inside a
     * picture-in-picture layer, allowing for its rotation. It returns false in full-screen or
     * closed-camera mode, or when no layer is hit.
     */
    private boolean clickCamera(float x, float y) {
        if (mViewModel.isFullScreen() ||
                mViewModel.isCloseCamera()) {
            return false;
        }

        // getPipMedia does a coarse, rotation-free lookup. The rotated check below then confirms
        // the hit.
        mEditPip = getPipMedia(x, y);

        if (mEditPip == null) {
            //当前选择中没有画中画
            return false;
        }
        RectF rectF = mEditPip.getShowRectF();

        // The tap is normalised by the container size, then rotated by minus the layer angle about
        // the rect centre, which puts it into the layer's unrotated frame. For example, in a
        // 1000x2000 container a tap at (500,1000) becomes (0.5,0.5), which is inside a rect of
        // 0.4..0.6 at angle 0.
        Matrix matrix = new Matrix();
        matrix.setRotate(-mEditPip.getAngle(), rectF.centerX(), rectF.centerY());
        float[] newPoint = new float[2];
        matrix.mapPoints(newPoint, new float[]{x / mFlContainer.getWidth(), y / mFlContainer.getHeight()});
        if (!rectF.contains(newPoint[0], newPoint[1]))
            return false;
        mDragMediaView.setVisibility(View.VISIBLE);
        // Posting waits for layout, so both widths are measured. The offset centres the overlay on
        // the container; for example, an overlay 1100 wide over a 1000-wide container gives tx 50.
        mDragMediaView.post(() -> {
            float tx = (mDragMediaView.getWidth() - mFlContainer.getWidth()) / 2.0f;
            float ty = (mDragMediaView.getHeight() - mFlContainer.getHeight()) / 2.0f;
            mDragMediaView.setTranX(tx, ty);
        });
        // Converts the fractional rect back to pixels. For example, 0.4..0.6 in a 1000x2000
        // container becomes left 400, top 800, right 600, bottom 1200.
        RectF dest = new RectF(rectF.left * mFlContainer.getWidth(), rectF.top * mFlContainer.getHeight(), rectF.right * mFlContainer.getWidth(), rectF.bottom * mFlContainer.getHeight());
        // The angle is negated for the overlay, and onRectChange negates the overlay rotation
        // again before storing it, so the two signs round-trip.
        mDragMediaView.setData(dest, -mEditPip.getShowAngle());
        return true;
    }

    /**
     * 未开启美颜时设置默认美颜参数
     */
    private void doBeauty() {
        if (!mViewModel.getLiveRoomData().enableBeauty()) {
            VisualFilterConfig.SkinBeauty skinBeautyMark = new VisualFilterConfig.SkinBeauty(0.5f);
            skinBeautyMark.setBeauty(0.5f);
            skinBeautyMark.setWhitening(0.5f);
            skinBeautyMark.setRuddy(0.5f);
            skinBeautyMark.setBeautyDetail(0.5f);
            mViewModel.getLiveRoomData().freshBeauty(skinBeautyMark);
        }
    }


    /**
     * Joins the recorded clips from the view model into one new MP4 and reports the path and
     * result code to the listener. A loading dialog covers the export from start to end, and
     * progress is not shown.
     */
    private void fastExport(final ExportEndListener listener) {
        final String path = PathUtils.getMp4FileNameForSdcard();
        ExportUtils.fastExport(this, mViewModel.getRecorderList(), path, new ExportListener() {
            @Override
            public void onExportEnd(int result, int extra, String info) {
                SysAlertDialog.cancelLoadingDialog();
                listener.onExportEnd(path, result);
            }

            @Override
            public void onExportStart() {
                SysAlertDialog.showLoadingDialog(LiveRoomActivity.this, null);
            }

            @Override
            public boolean onExporting(int progress, int max) {
                return true;
            }
        });
    }


    /**
     * 点击到文字 选择文字
     *
     * @param x 点击的坐标
     * @param y 点击的坐标
     * @return 是否点击到文字
     */
    private boolean clickJudgeText(float x, float y) {
        List<StickerInfo> stickerList = mViewModel.getLiveRoomData().getStickerList();

        for (int i = stickerList.size() - 1; i >= 0; i--) {
            StickerInfo stickerInfo = stickerList.get(i);
            // 计算原始坐标
            RectF rectOriginal = stickerInfo.getRectOriginal();
            Matrix matrix = new Matrix();
            matrix.setRotate(-stickerInfo.getRotateAngle(), rectOriginal.centerX(), rectOriginal.centerY());
            final float[] newPoint = new float[2];
            matrix.mapPoints(newPoint, new float[]{x, y});
            final float dx = newPoint[0];
            final float dy = newPoint[1];
            // The mapped point is truncated to whole pixels before the containment test.
            if (rectOriginal.contains((int) (dx), (int) (dy))) {
                mViewModel.setCurrentSticker(stickerInfo);
                return true;
            }
        }

        // Subtitle show rects are fractions, so the tap is normalised by the player container size
        // before the same rotate-and-test step.
        List<WordInfoExt> list = mViewModel.getLiveRoomData().getSubtitlesList();
        for (int i = list.size() - 1; i >= 0; i--) {
            WordInfoExt wordInfoExt = list.get(i);
            RectF rectF = wordInfoExt.getShowRectF();
            Matrix matrix = new Matrix();
            matrix.setRotate(-wordInfoExt.getAngle(), rectF.centerX(), rectF.centerY());
            float[] newPoint = new float[2];
            matrix.mapPoints(newPoint, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
            if (rectF.contains(newPoint[0], newPoint[1])) {
                mViewModel.setCurrentWord(wordInfoExt);
                return true;
            }
        }
        return false;
    }


    /**
     * Read from the live checkbox each time recording starts. The recorder callbacks then push a
     * stream when it is set, and save a local clip when it is clear.
     */
    private boolean enableLive = false;

    /**
     * Stops playback before finishing so the player is halted before onDestroy releases it.
     */
    private void finishCamGate() {
        videoStop();
        finish();
    }

    /**
     * 获取点击位置所在的画中画
     */
    private MediaObject getPipMedia(float x, float y) {
        float[] position = new float[]{x / mFlContainer.getWidth(), y / mFlContainer.getHeight()};
        List<MediaObject> foregroundList = mViewModel.getLiveRoomData().getForegroundList();
        if (foregroundList.size() <= 0) {
            return null;
        }

        int size = foregroundList.size();
        MediaObject mediaObject;
        for (int i = 0; i < size; i++) {
            mediaObject = foregroundList.get(i);
            // 在画中画上
            if (mediaObject.getShowRectF().contains(position[0], position[1])) {
                return mediaObject;
            }
        }
        return null;
    }

    /**
     * Reverses changeFragment: it hides the current fragment, clears mCurrentFragment, brings back
     * the main menu and resumes playback, which onMusic had paused.
     */
    private void hideFragment() {
        if (mCurrentFragment != null)
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        mCurrentFragment = null;
        mMenuLevelTwo.setVisibility(View.GONE);
        mMenuView.setVisibility(View.VISIBLE);
        videoStart();
    }

    /**
     * Runs only once permissions are granted. initView must precede initVideo, which uses
     * mVirtualVideoView and mPlayerContainer and creates mMediaCameraListener that the observers
     * at the end depend on.
     */
    private void init() {
        mUiConfiguration = SdkEntry.getSdkService().getUIConfig();
        DisplayMetrics dm = CoreUtils.getMetrics();
        // Preview ratio taken from the screen, for example 1080x1920 gives 0.5625.
        mPreviewAsp = 1.0f * dm.widthPixels / dm.heightPixels;

        initViewModel();
        initView();
        initVideo();

        mMenuFragment = MenuMainFragment.newInstance();
        changeFragment(R.id.maniMenuFragment, mMenuFragment);
        // freshOuterFrame re-sets the current word to itself, so the word observer runs again and
        // redraws the drag frame around the edited text.
        mSubtitleHandler = new SubtitleHandler(this, $(R.id.ll_root), new SubtitleHandler.SubtitleHandlerListener() {
            @Override
            public void freshOuterFrame() {
                mViewModel.setCurrentWord(mViewModel.getCurrentWord());
            }

            @Override
            public void onHideKeyboard() {

            }

            @Override
            public void onShowKeyboard() {

            }
        });
        // The bundled sample video is copied to storage only when the file is missing. Later
        // launches reuse the copy, and the first launch copies it on a pool thread before calling
        // initMediaPath in onEnd.
        final String path = PathUtils.getAssetFileNameForSdcard("liveRoom_", ".mp4");
        if (FileUtils.isExist(path)) {
            mViewModel.initMediaPath(path, mPreviewAsp);
        } else {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    CoreUtils.assetRes2File(getAssets(), "liveRoom.mp4", path);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    mViewModel.initMediaPath(path, mPreviewAsp);
                }
            });
        }


        // These observers forward view-model changes to the camera listener. They are registered
        // after initVideo, so the listener already exists.
        mViewModel.getUpdateSigmaSpace().observe(this, sigmaSpace -> mMediaCameraListener.updateSigmaSpace(sigmaSpace));

        mViewModel.getUpdateLightWrapping().observe(this, s -> mMediaCameraListener.updateLightWrapping(s));

    }

    /**
     * Wires the player callbacks, the camera listener with its face and frame callbacks, the
     * initial segmentation mode and the tap gestures on the player container.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        mVirtualVideoView.shotFrame();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            boolean first = true;

            @Override
            public void onGetCurrentPosition(float time) {
                // Shows "position/duration", converting both from seconds to milliseconds before
                // formatting.
                tvProgress.setText(DateTimeUtils.stringForMillisecondTime(Utils.s2ms(time)) + "/" + DateTimeUtils.stringForMillisecondTime(Utils.s2ms(mVirtualVideoView.getDuration())));
            }

            // When playback ends, it seeks to 0 and starts again, so the background video loops.
            @Override
            public void onPlayerCompletion() {
                onSeekTo(0);
                videoStart();
            }

            // Shows the black mask, toasts the error code and goes back. Going back may first ask
            // to discard recorded clips.
            @Override
            public boolean onPlayerError(int what, int extra) {
                mFlMask.setVisibility(View.VISIBLE);
                onToast("code:" + what + "  " + getString(R.string.preview_error));
                onBackPressed();
                return true;
            }

            // Marks the player ready. If a rebuild was requested meanwhile, it runs that rebuild
            // and leaves camera activation and playback to the next prepare. The push handler gets
            // the video ratio each time, for example 720x1280 gives 0.5625.
            @Override
            public void onPlayerPrepared() {
                if (first)
                    first = false;
                doBeauty();
                // Posted so the container has its final measured size when the shared style helper
                // is initialised.
                mPlayerContainer.post(() -> CommonStyleUtils.init(mFlContainer.getWidth(), mFlContainer.getHeight()));
                mIsReady = true;
                if (mIsLoadVideo) {
                    loadVideo();
                } else {
                    mMediaCameraListener.activation();
                    videoStart();
                }

                mLivePushHandler.init(mVirtualVideoView.getVideoWidth() * 1.0f / mVirtualVideoView.getVideoHeight());
            }
        });
        // Face tracking results are stored in the room data. On failure the points are cleared and
        // the mouth distance passed is 1.
        mMediaCameraListener = new CameraMediaListener(new OnEngineFaceListener() {
            @Override
            public void onFail(String errorMsg) {
                mViewModel.getLiveRoomData().freshFacePoints(null, null, 1);
            }

            @Override
            public void onSuccess(PointF[] faceMaskPoints, PointF[] facePoints, float mouthDis) {
                mViewModel.getLiveRoomData().freshFacePoints(faceMaskPoints, facePoints, mouthDis);
            }
        });
        // Called per camera frame. With no collage info the frame is recycled and dropped, because
        // nothing else will use it.
        mMediaCameraListener.setFrameCallback(frame -> {
            LiveRoomData liveRoomData = mViewModel.getLiveRoomData();
            if (liveRoomData == null || liveRoomData.getCollageInfo() == null) {
                frame.recycle();
                return;
            }

            MediaObject mediaObject = liveRoomData.getCollageInfo().getMediaObject();

            if (index < 30) {
                try {
                    BitmapUtils.saveBitmapToFile(frame, false, 100, PathUtils.getTempFileNameForSdcard("bmp_" + index, ".png"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                index++;
            }

            // Scales the frame to the pip's pixel size in the video view. For example, in a
            // 1080x1920 view a show rect 0.5 wide and 0.25 high gives a 540x480 bitmap.
            int w = mVirtualVideoView.getWidth(), h = mVirtualVideoView.getHeight();
            //修改帧尺寸  和画中画的尺寸保持一致
            Bitmap des = BitmapUtils.getScaleBitmap(frame, (int) (mediaObject.getShowRectF().width() * w), (int) (mediaObject.getShowRectF().height() * h));


            // recycle is true only when scaling produced a separate bitmap. The handler then frees
            // that copy after handing it to the color picker. The source frame is recycled right
            // below unless it is the bitmap being handed over.
            Frame f = new Frame(des, mediaObject.getShowRectF(), w, h, frame != des);
            mHandler.obtainMessage(MSG_FRAME_DATA, f).sendToTarget();
            if (frame != des)
                frame.recycle();
        });

        // Segmentation in the camera listener is on only when segment mode is set and green-screen
        // mode is not; the segment observer applies the same rule on later changes.
        mMediaCameraListener.onSegment(mViewModel.isSegment() && !mViewModel.isGreenScreen());
        // A double tap while the menu is hidden shows the menu and consumes the tap. A confirmed
        // single tap hit-tests when level two is hidden, and closes the open fragment through
        // onSure otherwise.
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mMenuFragment.isShow()) {
                    //如果是菜单隐藏状态  则显示  并且不回调任何单击事件
                    mMenuFragment.showModel(false);
                    return true;
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what lets the detector receive the rest of each
                // gesture and report taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // While the keyboard is up this calls onClickPosition, which returns at once, so
                // the tap changes nothing.
                if (mSubtitleHandler.isKeyboard() || mMenuLevelTwo.getVisibility() != View.VISIBLE) {
                    onClickPosition(e.getX(), e.getY());
                } else
                    onSure();
                return true;
            }
        });
        // The container's touches all go to the detector, and because onDown returns true the
        // container consumes every touch sequence.
        mPlayerContainer.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    int index;
    /**
     * Created with the activity, so frames are handled on the thread that built it. After setting
     * the frame on the color picker it recycles the bitmap only when the Frame marks it as a
     * scaled copy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FRAME_DATA:
                    Frame frame = (Frame) msg.obj;
                    mColorpickerView.setOriginalDrawable(frame.frame, 0, frame.mRectF, frame.w, frame.h);
                    if (frame.recycle)
                        frame.frame.recycle();
                    break;
            }
        }
    };

    /**
     * Looks up the views and wires both drag overlays. Their callbacks turn overlay pixels into
     * fractions of mFlContainer and write them back to the selected item.
     */
    private void initView() {
        mMenuView = $(R.id.maniMenuFragment);
        mMenuLevelTwo = $(R.id.menuLevelTwo);
        mPlayerContainer = (PreviewFrameLayout) $(R.id.pfl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        mFlContainer = $(R.id.container);
        //点击画中画
        mDragMediaView = $(R.id.dragMedia);
        // The pip overlay has no buttons and a locked angle, so it only moves and resizes.
        mDragMediaView.setDrawButton(false);
        mDragMediaView.setLockAngle(true);
        mDragMediaView.setListener(new EditDragMediaView.OnDragListener() {
            final RectF mShowRectF = new RectF();

            @Override
            public float getHeight() {
                return mFlContainer.getHeight();
            }

            @Override
            public float getWidth() {
                return mFlContainer.getWidth();
            }

            @Override
            public boolean onRectChange(RectF rectF, float rotate) {
                // Pixel rect to fractions, for example 400,800,600,1200 in a 1000x2000 container
                // becomes 0.4,0.4,0.6,0.6. The angle is negated back before being stored, and a
                // POSITION refresh redraws the layer.
                mShowRectF.set(rectF.left / mFlContainer.getWidth(),
                        rectF.top / mFlContainer.getHeight(),
                        rectF.right / mFlContainer.getWidth(),
                        rectF.bottom / mFlContainer.getHeight());
                if (mEditPip != null) {
                    mEditPip.setShowAngle((int) -rotate);
                    mEditPip.setShowRectF(mShowRectF);
                    mEditPip.refresh(MediaRefreshType.POSITION);
                }
                return true;
            }

            @Override
            public void onClick(float x, float y) {
                //选择其他
                onClickPosition(x, y);
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> points, float rotate) {
                return false;
            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onDown() {

            }

            @Override
            public void onTouchUp() {


            }
        });
        //点击文字
        mDragView = $(R.id.dragView);
        mDragView.setListener(new EditDragView.OnDragListener() {
            final RectF mShowRectF = new RectF();
            long time = 0;
            int clickNum = 0;

            @Override
            public void onDelete() {
                // A selected sticker takes precedence over a selected word. The item's render
                // objects are removed from the video before it leaves the view model, then the
                // selection is cleared, the preview is refreshed and the open fragment closes.
                if (mViewModel.getCurrentSticker() != null) {
                    StickerInfo currentSticker = mViewModel.getCurrentSticker();
                    currentSticker.removeListLiteObject(mVirtualVideo);
                    mViewModel.deleteSticker(currentSticker);
                    mViewModel.setCurrentSticker(null);

                } else if (mViewModel.getCurrentWord() != null) {
                    WordInfoExt currentWord = mViewModel.getCurrentWord();
                    currentWord.getCaption().removeListLiteObject();
                    mViewModel.deleteSubtitle(currentWord);
                    mViewModel.setCurrentWord(null);

                    mSubtitleHandler.hideInput();
                }
                mVirtualVideoView.refresh();
                if (mStickerAndSubtitleFragment != null)
                    mStickerAndSubtitleFragment.setCurrent(null, null);
                onSure();
            }

            @Override
            public void onEdit() {
                // Opening the editor needs the sticker-and-subtitle fragment to exist already;
                // otherwise the edit button does nothing.
                if (mViewModel.getCurrentWord() != null) {
                    if (mStickerAndSubtitleFragment != null) {
                        WordInfoExt wordInfoExt = mViewModel.getCurrentWord();
                        mStickerAndSubtitleFragment.setCurrent(wordInfoExt, null);
                        mSubtitleHandler.editWordExt(wordInfoExt);
                        onSubtitle();
                    }
                }
            }

            @Override
            public void onAlign(int i) {

            }

            @Override
            public void onClickOther(int i) {

            }

            @Override
            public float getWidth() {
                return mFlContainer.getWidth();
            }

            @Override
            public float getHeight() {
                return mFlContainer.getHeight();
            }

            @Override
            public boolean onRectChange(RectF rectF, float rotate) {
                // 位置
                mShowRectF.set(rectF.left / getWidth(),
                        rectF.top / getHeight(),
                        rectF.right / getWidth(),
                        rectF.bottom / getHeight());
                if (mViewModel.getCurrentSticker() != null) {
                    StickerInfo currentSticker = mViewModel.getCurrentSticker();
                    currentSticker.setCenterxy(new float[]{mShowRectF.centerX(), mShowRectF.centerY()});
                    currentSticker.setRectOriginal(rectF);
                    currentSticker.setRotateAngle(rotate);
                    ArrayList<CaptionLiteObject> currentList = currentSticker.getList();
                    if (currentList == null) {
                        new StickerExportHandler(LiveRoomActivity.this, currentSticker, mFlContainer.getWidth(), mFlContainer.getHeight()).export(mVirtualVideo);
                    } else {
                        for (CaptionLiteObject liteObject : currentList) {
                            liteObject.setShowRectF(mShowRectF);
                            liteObject.setAngle(-(int) currentSticker.getRotateAngle());
                            mVirtualVideo.fastCaptionLiteRect(liteObject);
                        }
                    }
                } else if (mViewModel.getCurrentWord() != null) {
                    // The angle is set before refreshShow so the caption's recomputed rect uses
                    // the new rotation.
                    WordInfoExt wordInfoExt = mViewModel.getCurrentWord();
                    wordInfoExt.setAngle(rotate);
                    wordInfoExt.refreshShow(mShowRectF);
                    wordInfoExt.getCaption().fastRefreshRectF();
                } else {
                    // With nothing selected there is nothing to move, so the overlay is hidden.
                    mDragView.setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            public void onClick(boolean doubleClick, float x, float y) {
                // Counts repeated double-click reports. The first report ever counts, a report
                // within 300 ms of the last one adds to the count, and a slower one resets it to
                // 0. At 2 the count resets and the editor opens for the selected sticker or word.
                if (doubleClick) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - time < 300 || time == 0) {
                        clickNum++;
                    } else {
                        clickNum = 0;
                    }
                    if (clickNum >= 2) {
                        clickNum = 0;
                        if (mViewModel.getCurrentSticker() != null) {
                            StickerInfo stickerInfo = mViewModel.getCurrentSticker();
                            if (mStickerAndSubtitleFragment != null) {
                                mStickerAndSubtitleFragment.setCurrent(null, stickerInfo);
                                onSubtitle();
                            }

                        } else if (mViewModel.getCurrentWord() != null) {
                            WordInfoExt wordInfoExt = mViewModel.getCurrentWord();
                            if (mStickerAndSubtitleFragment != null) {
                                mStickerAndSubtitleFragment.setCurrent(wordInfoExt, null);
                                mSubtitleHandler.editWordExt(wordInfoExt);
                                onSubtitle();
                            }

                        }
                    }
                    // The timestamp is updated after every double-click report, whether it was
                    // counted or not.
                    time = System.currentTimeMillis();
                } else
                    onClickPosition(x, y);


            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void unableTrackView(boolean unableMove) {

            }
        });
        mFlMask = $(R.id.flBlackScreen);
    }


    /**
     * Set by onPrepared when the result code is at least 1. While it is false, every
     * recordStartOrStop call configures and prepares the recorder again.
     */
    private boolean mRecorderPrepared = false;

    private void initViewModel() {
        // NewInstanceFactory creates LiveRoomViewModel through its no-argument constructor, and
        // the provider keeps one instance per activity.
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
        mViewModel.getCameraFrame().observe(this, aBoolean -> {
            if (mMediaCameraListener != null)
                mMediaCameraListener.setResultFrameData(aBoolean);
        });
        // "bg" updates the background in place, "_build_all" rebuilds everything and "music" swaps
        // the soundtrack between a pause and a start. Any other event is ignored.
        mViewModel.getStatueLiveData().observe(this, event -> {
            switch (event) {
                case "bg":
                    udpateBG();
                    break;
                case "_build_all":
                    loadVideo();
                    break;
                case "music":
                    videoPause();
                    mViewModel.updateMusic(mVirtualVideo, mVirtualVideoView);
                    videoStart();
                    break;
            }
        });
        mViewModel.getSegmentLiveData().observe(this, value -> {
            if (mMediaCameraListener != null)
                mMediaCameraListener.onSegment(mViewModel.isSegment() && !mViewModel.isGreenScreen());
        });

        mViewModel.getCameraLiveData().observe(this, value -> {
            // Camera changes are applied directly to the running video, without a rebuild.
            mViewModel.updateCamera(mVirtualVideo, mVirtualVideoView, value);
        });

        // A null sticker hides the overlay. Otherwise the overlay allows rotation and delete but
        // not edit or align, and it takes the sticker's pixel rect unchanged.
        mViewModel.getStickerLiveData().observe(this, stickerInfo -> {
            if (stickerInfo == null) {
                mDragView.setVisibility(View.GONE);
            } else {
                mDragMediaView.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                mDragView.setCtrRotation(true);
                mDragView.setCtrDelete(true);
                mDragView.setCtrAlign(false);
                mDragView.setCtrEdit(false);
                mDragView.setControl(false);
                mDragView.setEnabledAngle(true);
                mDragView.setEnabledProportion(false);
                mDragView.setOtherShow(false);
                mDragView.setShowArea(false);
                mDragView.setData(stickerInfo.getRectOriginal(), stickerInfo.getRotateAngle());
            }
        });

        // Words allow editing as well. When the caption has items, their rects and angles are
        // passed as extra outlines. The fractional show rect is scaled to container pixels before
        // being set.
        mViewModel.getWordLiveData().observe(this, wordInfoExt -> {
            if (wordInfoExt == null) {
                mDragView.setVisibility(View.GONE);
            } else {
                mDragMediaView.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                mDragView.setCtrRotation(true);
                mDragView.setCtrDelete(true);
                mDragView.setCtrAlign(false);
                mDragView.setCtrEdit(true);
                mDragView.setControl(false);
                mDragView.setEnabledAngle(true);
                mDragView.setEnabledProportion(false);
                mDragView.setShowArea(false);
                ArrayList<CaptionItem> captionAll = wordInfoExt.getCaption().getCaptionAll();
                if (captionAll != null) {
                    ArrayList<AreaInfo> areaInfos = new ArrayList<>();
                    for (CaptionItem captionItem : captionAll) {
                        areaInfos.add(new AreaInfo(captionItem.getShowRect(), captionItem.getAngle()));
                    }
                    mDragView.setOtherAreaList(areaInfos);
                    mDragView.setOtherShow(true);
                } else {
                    mDragView.setOtherShow(false);
                }
                //文字显示的矩形坐标(比例)
                RectF mShowRectF = wordInfoExt.getShowRectF();
                //映射到正常的控件坐标系
                RectF rectF = new RectF(mShowRectF.left * mFlContainer.getWidth(),
                        mShowRectF.top * mFlContainer.getHeight(),
                        mShowRectF.right * mFlContainer.getWidth(),
                        mShowRectF.bottom * mFlContainer.getHeight());
                mDragView.setData(rectF, wordInfoExt.getAngle());


            }
        });
    }

    /**
     * Rebuilds the whole preview: it resets the view and the video model, applies the ratio,
     * refreshes the camera listener, lets the view model add every source, then builds. When a
     * build is already running it only records a pending request; with a null view it does
     * nothing.
     */
    private void loadVideo() {
        if (mVirtualVideoView != null && mIsReady) {
            mIsLoadVideo = false;
            mIsReady = false;
            mVirtualVideoView.reset();
            mVirtualVideo.reset();
            mVirtualVideoView.setBackgroundColor(Color.BLACK);
            mVirtualVideoView.setAutoRepeat(true);
            mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
            mPlayerContainer.setAspectRatio(mPreviewAsp);
            mMediaCameraListener.refresh();
            if (mViewModel.isCloseCamera())
                mMediaCameraListener.closeCamera();
            // Falls back to the view's own ratio when mPreviewAsp is 0, for example a 1080x1920
            // view gives 0.5625.
            float asp = mPreviewAsp == 0 ? mVirtualVideoView.getWidth() * 1f / mVirtualVideoView.getHeight() : mPreviewAsp;
            mViewModel.addDataSource(mVirtualVideo, asp, mMediaCameraListener);
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
                // A failed build never reaches onPlayerPrepared, so readiness is restored here or
                // every later loadVideo would only queue.
                mIsReady = true;
            }
        } else if (!mIsReady) {
            mIsLoadVideo = true;
        }
    }

    /**
     * Starts this activity for a result with the given request code and a fade transition.
     */
    public static void newInstance(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Created once and reused. Its toning callback switches to the toning fragment, and the toning
     * fragment switches back, both without the slide animation.
     */
    private void onFilter(boolean anim) {
        if (mFilterFragment == null) {
            mFilterFragment = RecorderFilterFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.filterUrl);
            mFilterFragment.setFilterListener(new RecorderFilterFragment.OnFilterListener() {
                @Override
                public void onFilter(FilterInfo info) {
                    mViewModel.getLiveRoomData().freshFilter(info);
                }

                @Override
                public void videoPause() {
                }

                @Override
                public void videoStart() {
                }

                @Override
                public void onToning() {
                    LiveRoomActivity.this.onToning(false);
                }
            });
        }
        changeFragment(mFilterFragment, anim);
    }

    private void onToning(boolean anim) {
        if (mToningFragment == null) {
            mToningFragment = RecorderToningFragment.newInstance();
            // A current filter keeps its effect and only has its adjustment parameters replaced.
            // With no filter, a new FilterInfo is built from the adjustments alone.
            mToningFragment.setCallback(new RecorderToningFragment.OnToningListener() {
                @Override
                public void onData(IMediaParamImp mediaParamImp) {
                    LiveRoomData liveRoomData = mViewModel.getLiveRoomData();
                    FilterInfo filterInfo = liveRoomData.getFilterInfo();
                    if (filterInfo != null) {
                        //当前存在滤镜  则不改变滤镜原效果  只改变 mediaParamImp
                        filterInfo.setMediaParamImp(mediaParamImp);
                        liveRoomData.freshFilter(filterInfo);
                    } else {
                        //不存在 则按照调节效果来
                        liveRoomData.freshFilter(new FilterInfo(mediaParamImp));
                    }
                }

                @Override
                public void onFilter() {
                    LiveRoomActivity.this.onFilter(false);
                }
            });
        }
        changeFragment(mToningFragment, anim);
    }

    /**
     * Path of the clip being recorded locally. onRecordEnd adds it to the recordings and then
     * clears it, and it stays null in live mode.
     */
    private String mLocalSaveFileName;

    /**
     * Recorder events: prepare sets mRecorderPrepared, begin and end update the view model and
     * start or stop the push in live mode, and status is forwarded as recording time.
     */
    private final IRecorderCallBack mIRecorderCallBack = new IRecorderCallBack() {

        @Override
        public void onPrepared(int resultCode, String message) {
            LogUtil.i(TAG, "onPrepared: " + resultCode + " " + message);
            mRecorderPrepared = resultCode >= 1;
            // The mic factor is set after every prepare callback, whatever the result code.
            RecorderCore.setMicFactor(400);
        }

        @Override
        public void onPermissionFailed(int i, String mesage) {
            Log.e(TAG, "onPermissionFailed: " + i + " " + mesage);
            onToast("授权失败");
        }

        @Override
        public void onCamera(int result, String message) {
            LogUtil.i(TAG, "onCamera: " + result + " " + message);
        }

        @Override
        public void onRecordFailed(int errorCode, String message) {
            Log.e(TAG, "onRecordFailed: " + errorCode + " " + message);
            onToast("录制失败");
            // On failure the view model leaves the recording state, and after one second the push
            // panel returns only if it was visible when recording started.
            mViewModel.recorderEnd();
            mPushLayout.postDelayed(() -> {
                if (liveUIVisibility == View.VISIBLE)
                    mPushLayout.setVisibility(View.VISIBLE);
            }, 1000);
        }

        @Override
        public void onRecordBegin(int result, String message) {
            // The view model is told recording started before the result is checked. The push
            // starts only for a result of at least 1 in live mode.
            mViewModel.recorderStart();
            if (result >= 1) {
                if (enableLive) {
                    mLivePushHandler.startPush();
                    onToast(R.string.vemultitrack_start_live);
                }
            } else {
                Log.e(TAG, "onRecordBegin: " + result);
            }
        }

        @Override
        public void onRecordEnd(int errorCode, String message) {
            mViewModel.recorderEnd();
            if (enableLive) {
                mLivePushHandler.stopPush();
                onToast(R.string.vemultitrack_stop_live);
            } else {
                // A clip is added only when a local path was set, so an ended live session adds
                // nothing.
                if (!TextUtils.isEmpty(mLocalSaveFileName))
                    mViewModel.addRecorder(mLocalSaveFileName);
                mLocalSaveFileName = null;
            }
        }

        @Override
        public void onGetRecordStatus(int status, int time, int dtime) {
            mViewModel.recorderStatus(status, time);
        }
    };
    private CheckBox mCheckBox;

    /**
     * Created in onCreate and destroyed and nulled in onDestroy.
     */
    private LivePushHandler mLivePushHandler;

    /**
     * Toggles recording. Before a successful prepare it configures 720 wide with height 720 /
     * mPreviewAsp (0.5625 gives 1280), 30 fps, mono 44100 Hz audio and 5,000,000 bps, then
     * prepares. Stopping restores the push panel if it was visible before.
     */
    private void recordStartOrStop() {
        if (!mRecorderPrepared) {
            RecorderCore.setRecorderConfig(new RecorderConfig()
                    .setVideoSize(720, (int) (720 / mPreviewAsp))
                    //录制帧率
                    .setVideoFrameRate(30)
                    //音频声道数与采样率
                    .setAudioEncodingParameters(1, 44100)
                    .setVideoBitrate(5000000));
            RecorderCore.setVirtualVideoAndPrepare(mVirtualVideoView, mIRecorderCallBack);
        }
        if (RecorderCore.isRecording()) {
            RecorderCore.stopRecord();
            if (liveUIVisibility == View.VISIBLE)
                mPushLayout.setVisibility(View.VISIBLE);
        } else {
            // The panel's visibility is saved before it is hidden, so a later stop or failure
            // restores the same state.
            liveUIVisibility = mPushLayout.getVisibility();
            enableLive = mCheckBox.isChecked();
            if (enableLive) {
                // Live mode passes the URL to the push handler and does not call startRecord here.
                // An empty URL only shows a toast and leaves the panel open.
                String url = ((EditText) findViewById(R.id.tvUrl)).getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    mLivePushHandler.start(url);
                    mPushLayout.setVisibility(View.GONE);
                } else {
                    onToast(R.string.vemultitrack_push_url_error);
                }
            } else {
                // Local mode records to a new MP4 path, which onRecordEnd later adds to the
                // recordings.
                mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
                RecorderCore.startRecord(mLocalSaveFileName);
                mPushLayout.setVisibility(View.GONE);
            }
        }
    }

    //更新背景
    private void udpateBG() {
        // Updates the background in place, with the same ratio fallback as loadVideo.
        float asp = mPreviewAsp == 0 ? mVirtualVideoView.getWidth() * 1f / mVirtualVideoView.getHeight() : mPreviewAsp;
        mViewModel.updateBg(mVirtualVideo, mVirtualVideoView, asp);

    }

    private void videoPause() {
        // The view is null before initView and after onDestroy, so these three helpers do nothing
        // then.
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.pause();
    }

    private void videoStart() {
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.start();

    }

    private void videoStop() {
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.stop();
    }

    /**
     * Returns the color picker found in onCreate; mHandler feeds it the resized camera frames.
     */
    @Override
    public ColorpickerView getColorPickerView() {
        return mColorpickerView;
    }

    @Override
    public ArrayList<PermissionInfo> loadPermission() {
        // Camera and microphone are always listed. Write storage is added below Android 10, and
        // read storage below Android 13 or when the app targets an API below 13.
        ArrayList<PermissionInfo> mData = new ArrayList<>();
        mData.add(new PermissionInfo(R.drawable.ic_permission_camera, Manifest.permission.CAMERA,
                getString(R.string.vemultitrack_permission_camera),
                getString(R.string.vemultitrack_permission_camera_memo)));

        mData.add(new PermissionInfo(R.drawable.ic_permission_audio, Manifest.permission.RECORD_AUDIO,
                getString(R.string.vemultitrack_permission_audio),
                getString(R.string.vemultitrack_permission_audio_memo)));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mData.add(new PermissionInfo(R.drawable.ic_permission_storage, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.vemultitrack_permission_storage_write),
                    getString(R.string.vemultitrack_permission_storage_write_memo)));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || CoreUtils.getAppTargetApi() < Build.VERSION_CODES.TIRAMISU) {
            mData.add(new PermissionInfo(R.drawable.ic_permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.vemultitrack_permission_storage),
                    getString(R.string.vemultitrack_permission_storage_memo)));
        }
        return mData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragment != null)
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open second-level fragment, then gives the menu fragment a chance
        // (any result other than -1 consumes it). It then asks before discarding recorded clips,
        // and otherwise finishes.
        if (mMenuLevelTwo.getVisibility() == View.VISIBLE && mCurrentFragment != null) {
            hideFragment();
            return;
        }

        if (mMenuFragment.onBackPressed() != -1)
            return;

        if (mViewModel.getRecorderList().size() > 0) {
            Dialog dialog = SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips),
                    getString(R.string.cancel_all_changed), getString(R.string.cancel), R.color.confirm_exits
                    , (dialogInterface, i) -> dialogInterface.dismiss(), getString(R.string.sure), R.color.cancel,
                    (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        mViewModel.clearRecorder();
                        finishCamGate();
                    }, false, null);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return;
        }

        finishCamGate();
    }


    @Override
    public void onBackground() {
        // Created once with the resource URLs from the UI configuration and reused afterwards.
        if (mMediaFragment == null) {
            mMediaFragment = MediaFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.filterUrl);
        }
        changeFragment(mMediaFragment, true);
    }

    @Override
    public void onBeauty() {
        if (mBeautyFragment == null) {
            mBeautyFragment = RecorderBeautyFragment.newInstance();
            // The fragment is seeded with the current beauty values only when first created. Later
            // openings show the same fragment with its own state.
            mBeautyFragment.setData(mViewModel.getLiveRoomData().getBeautyValue(),
                    mViewModel.getLiveRoomData().getWhitening(),
                    mViewModel.getLiveRoomData().getRuddy(),
                    mViewModel.getLiveRoomData().getDetail());
            mBeautyFragment.setBeautyListener(new RecorderBeautyFragment.OnBeautyListener() {
                @Override
                public void onBeauty(VisualFilterConfig.SkinBeauty newBeauty) {
                    mViewModel.getLiveRoomData().freshBeauty(newBeauty);
                }

                @Override
                public void onFiveSense(float mWComposerNode, float mSigmaSpace, BeautyFaceInfo info) {
                    mViewModel.getLiveRoomData().freshFace(mWComposerNode, mSigmaSpace, info);
                    // After face shaping changes, the camera listener's face processing follows
                    // whether the room data now reports face beauty as on.
                    mMediaCameraListener.onBeauty(mViewModel.getLiveRoomData().isFace());
                }
            });
        }
        changeFragment(mBeautyFragment, true);
    }

    @Override
    public void onCancel() {
        onBackPressed();
    }

    /**
     * Ignored while the keyboard or the level-two panel is up. With the menu shown, a pip hit wins
     * over text and hides the text overlay, and a text hit hides the pip overlay. Otherwise, with
     * the menu hidden or no hit, both overlays are hidden.
     */
    public void onClickPosition(float x, float y) {
        if (mSubtitleHandler.isKeyboard() || mMenuLevelTwo.getVisibility() == View.VISIBLE)
            return;

        if (mMenuFragment.isShow())
            if (clickCamera(x, y)) {
                mDragView.setVisibility(View.GONE);
                return;
            } else if (clickJudgeText(x, y)) {
                mDragMediaView.setVisibility(View.GONE);
                return;
            }

        //点击其他地方
        mDragMediaView.setVisibility(View.GONE);
        mDragView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is set before the AlvaZa check so its log line carries it.
        TAG = "LiveRoomActivity";
        // Without an initialized AlvaZa the activity finishes before any view or field is set up,
        // so onDestroy checks each field for null.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.activity_live_room);
        tvProgress = $(R.id.tvPlayer);
        mColorpickerView = $(R.id.color_picker);
        AppConfiguration.fixAspectRatio(this);
        mCheckBox = findViewById(R.id.cbLive);
        mPushLayout = findViewById(R.id.pushLayout);
        mLivePushHandler = new LivePushHandler(this);

        // Registered in onCreate, as the activity-result API requires registration before the
        // activity starts. Result 88 finishes with continue_editing false and result 89 with
        // continue_editing true, both passing the video path. Any other value clears the
        // recordings and rebuilds the preview.
        mPreviewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result == null || result.getData() == null)
                    return;

                Intent data = result.getData();
                int rValue = data.getIntExtra("value", 0);
                if (rValue == 88) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("continue_editing", false);
                    resultIntent.putExtra("intent_key_video_path", data.getStringExtra("intent_key_video_path"));
                    setResult(RESULT_OK, resultIntent);

                    finishCamGate();
                } else if (rValue == 89) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("continue_editing", true);
                    resultIntent.putExtra("intent_key_video_path", data.getStringExtra("intent_key_video_path"));
                    setResult(RESULT_OK, resultIntent);
                    finishCamGate();
                } else {
                    // The observer added here removes all of this activity's observers on that
                    // LiveData at its first delivery. The list is then cleared and set to null.
                    mViewModel.getRecorderListLiveData().observe(LiveRoomActivity.this, strings -> mViewModel.getRecorderListLiveData().removeObservers(LiveRoomActivity.this));
                    mViewModel.clearRecorder();
                    mViewModel.getRecorderListLiveData().postValue(null);
                    loadVideo();
                }
            }
        });

        // These buttons act on mEditPip as set by the last tap, which may be null.
        findViewById(R.id.btnAddPip).setOnClickListener(v -> mViewModel.addPip(mVirtualVideo, mVirtualVideoView));
        findViewById(R.id.delPip).setOnClickListener(v -> mViewModel.delPip(mVirtualVideo, mVirtualVideoView, mEditPip));
        findViewById(R.id.restore).setOnClickListener(v -> mViewModel.restore());
        findViewById(R.id.btnTop).setOnClickListener(v -> mViewModel.top(mVirtualVideo, mEditPip));
        findViewById(R.id.btnBottom).setOnClickListener(v -> mViewModel.bottom(mVirtualVideo, mEditPip));

        findViewById(R.id.btnKeyAnim).setOnClickListener(v -> mViewModel.keyFrame(mVirtualVideoView, mEditPip));

        findViewById(R.id.btnEffect).setOnClickListener(v -> mViewModel.effect(mVirtualVideoView, mEditPip));

        findViewById(R.id.btnAnim).setOnClickListener(v -> mViewModel.anim(mVirtualVideoView, mEditPip));

        // Views beyond the few set above are created only when onPermissionsSuccess runs init.
        checkPermission();
    }

    /**
     * Each field is checked because init may never have run. Nulling the view and the video
     * afterwards turns later pause or start calls into no-ops, while the recorder teardown runs
     * every time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Switching camera frame delivery off goes through the view-model observer to the camera
        // listener.
        if (mViewModel != null)
            mViewModel.getCameraFrame().setValue(false);
        if (mMediaCameraListener != null)
            mMediaCameraListener.release();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        RecorderCore.onDestory();
        if (mLivePushHandler != null) {
            mLivePushHandler.destroy();
            mLivePushHandler = null;
        }
    }

    @Override
    public void onExport() {
        // A result of at least RESULT_SUCCESS opens the preview for the joined file and stops
        // playback. Any lower result only shows a toast.
        fastExport((path, result) -> {
            if (result >= BaseVirtual.RESULT_SUCCESS) {
                mPreviewLauncher.launch(PreviewActivity.newInstance(this, path));
                mVirtualVideoView.stop();
            } else
                onToast(getString(R.string.loading_error));
        });
    }

    @Override
    public void onHideMenu() {
        // Clearing the sticker hides mDragView through the sticker observer, and the pip overlay
        // is hidden directly.
        mViewModel.setCurrentSticker(null);
        mDragMediaView.setVisibility(View.GONE);
    }

    @Override
    public void onMusic() {
        if (mMusicFragment == null) {
            mMusicFragment = MusicFragment.newInstance(mUiConfiguration.soundTypeUrl,
                    mUiConfiguration.soundUrl, mUiConfiguration.mCloudAuthorizationInfo);
            // Cancel goes through hideFragment, which also resumes the playback paused below. A
            // chosen track is passed to the view model by its music path and name.
            mMusicFragment.setMusicListener(new MusicFragment.OnMusicListener() {
                @Override
                public void onCancel() {
                    LiveRoomActivity.this.hideFragment();
                }

                @Override
                public void onAddMusic(SoundInfo info) {
                    mViewModel.setMusicInfo(info.getMusic(),
                            info.getName());
                }
            });
        }
        changeFragment(mMusicFragment, false);
        // Playback stays paused while music is being chosen, so the preview is not heard over the
        // sound samples.
        videoPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPause();
        // Stops camera frame delivery through the observer. onResume does not switch it back on
        // here.
        if (mViewModel != null)
            mViewModel.getCameraFrame().setValue(false);
    }

    @Override
    public void onPermissionsSuccess() {
        init();
    }

    @Override
    public void onRecorder() {
        recordStartOrStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener exists only after init, so before permissions are granted resume does
        // nothing.
        if (mMediaCameraListener != null) {
            mMediaCameraListener.onResume();
            videoStart();
        }
    }


    public void onSeekTo(int progress) {
        // Clamps milliseconds to [0, duration] before converting to seconds, for example duration
        // 10000 and progress 12000 seeks to 10.0 s.
        int newTime = Math.max(0, Math.min(progress, mViewModel.getDuration()));
        if (mVirtualVideoView != null)
            mVirtualVideoView.seekTo(Utils.ms2s(newTime));
    }


    @Override
    public void onSegment() {
        // Created once and reused like the other second-level fragments.
        if (mSegmentFragment == null) {
            mSegmentFragment = SegmentFragment.newInstance();
        }
        changeFragment(mSegmentFragment, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMediaCameraListener != null)
            mMediaCameraListener.onStop();
    }


    @Override
    public void onSubtitle() {
        if (mStickerAndSubtitleFragment == null) {
            mStickerAndSubtitleFragment = StickerAndSubtitleFragment.newInstance();
            // Gives the fragment the video, the view, the container size in pixels and the
            // subtitle handler. The pause and start hooks are left empty.
            mStickerAndSubtitleFragment.setResourceListener(new StickerAndSubtitleFragment.OnResourceListener() {
                @Override
                public VirtualVideoView getVirtualVideoView() {
                    return mVirtualVideoView;
                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public VirtualVideo getVirtualVideo() {
                    return mVirtualVideo;
                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public int getWidth() {
                    return mFlContainer.getWidth();
                }

                @Override
                public int getHeight() {
                    return mFlContainer.getHeight();
                }

                @Override
                public SubtitleHandler getSubtitleHandler() {
                    return mSubtitleHandler;

                }
            });
        }
        changeFragment(mStickerAndSubtitleFragment, true);
        // changeFragment hid the overlay. It is shown again when a sticker or word is selected, so
        // the item can still be dragged while the fragment is open.
        if (mViewModel.getCurrentSticker() != null)
            mDragView.setVisibility(View.VISIBLE);
        else if (mViewModel.getCurrentWord() != null)
            mDragView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSure() {
        hideFragment();
    }

    @Override
    public void onSwitchCamera() {
        if (mMediaCameraListener != null)
            mMediaCameraListener.switchCamera();
    }

    @Override
    public void onFilter() {
        onFilter(true);
    }

    /**
     * Receives the export's output path and the result code passed to onExportEnd.
     */
    public interface ExportEndListener {
        void onExportEnd(String path, int result);
    }

    /**
     * Hands a resized camera frame and its pip rect, in fractions, together with the view size,
     * from the frame callback to mHandler. recycle marks a scaled copy that the handler frees
     * after use.
     */
    public static class Frame {
        Bitmap frame;
        RectF mRectF;
        int w, h;
        boolean recycle;

        public Frame(Bitmap frame, RectF rectF, int w, int h, boolean recycle) {
            this.frame = frame;
            this.mRectF = rectF;
            this.w = w;
            this.h = h;
            this.recycle = recycle;
        }


    }

    /**
     * ========================================================直播界面========================================================
     */
    private LinearLayout mPushLayout;
    /**
     * Push panel visibility saved when recording starts. The panel is shown again after a stop or
     * failure only if this is VISIBLE.
     */
    private int liveUIVisibility = View.GONE;
    /**
     * ========================================================直播界面========================================================
     */
}
