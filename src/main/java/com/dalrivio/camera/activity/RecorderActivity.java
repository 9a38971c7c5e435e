/*
 * Runs a camera screen that records video in one or more segments, or takes photos, through the
 * static RecorderCore API, and returns the resulting file paths to the caller with setResult.
 * onCreate reads the intent extras and the SDK camera configuration, and wires CameraViewModel
 * LiveData so that filter, beauty, white-balance and zoom values flow into the recorder. Once the
 * camera is usable, initCameraLayout configures and prepares the recorder, and the menu fragment
 * turns touches into start and stop calls. The IRecoder callbacks add each finished segment to the
 * view model's list and its length to mRecordTotalTime. gotoEdit then checks the duration limits,
 * and saveMedia picks the photo, single-segment or merge path by how many segments exist.
 */
package com.dalrivio.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.mnnkit.entity.HandGestureDetectionReport;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.Log;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.camera.R;
import com.dalrivio.camera.analyzer.engine.MNNFaceEngine;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.api.manager.CameraConfiguration;
import com.dalrivio.camera.api.manager.CameraUI;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.camera.base.AbstractRecordActivity;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.fragment.BeautyFragment;
import com.dalrivio.camera.fragment.CameraMenuFragment;
import com.dalrivio.camera.fragment.DelayFragment;
import com.dalrivio.camera.fragment.FilterGroupFragment;
import com.dalrivio.camera.fragment.MusicFragment;
import com.dalrivio.camera.fragment.ParticleFragment;
import com.dalrivio.camera.fragment.TemplateFragment;
import com.dalrivio.camera.handler.CameraZoomHandler;
import com.dalrivio.camera.handler.ZoomCallback;
import com.dalrivio.camera.helper.IFilterHandler;
import com.dalrivio.camera.listener.CameraMenuListener;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.BeautyModel;
import com.dalrivio.camera.model.MusicData;
import com.dalrivio.camera.model.bean.BeautyFaceInfo;
import com.dalrivio.camera.model.bean.FaceBean;
import com.dalrivio.camera.ui.AppConfiguration;
import com.pelvovik.ui.GlTouchView;
import com.pelvovik.utils.CheckSDSizeUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.camera.utils.dialog.AlertDialog;
import com.dalrivio.camera.viewmodel.CameraViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * 录制界面
 */
public class RecorderActivity extends AbstractRecordActivity implements IFilterHandler {
    /**
     * Intent extra read in onCreate into editResult; when true, results leave through
     * goToEditResult and multi-shoot is forced off.
     */
    public static final String EDIT_CAMERA_WAY = "edit_camera_way";
    private final String TAG = RecorderActivity.class.getSimpleName();
    /*************************************************************************************************/
    public static final String ONLY_RECORD_MODE = "only_mode";
    public static final int ONLY_RECORD = 1;
    public static final int ONLY_PHOTO = 2;
    public static final String PARAM_AE = "ae_Info";
    /**
     * Values held in curPosition; the menu's onRectOrPhoto sets them, and POSITION_PHOTO also sets
     * bSelectPhoto.
     */
    public static final int POSITION_MV = 100;
    public static final int POSITION_REC = 101;
    public static final int POSITION_PHOTO = 102;
    public static final int POSITION_TEMP = 103;
    /**
     * Keys written by onTemplate; onCreate reads IS_TEMPLATE and TEMPLATE_TIME back from the
     * launching intent.
     */
    private static final String TEMPLATE_STATUE = "template_statue";
    private static final String TEMPLATE_TIME = "template_time";
    private static final String IS_TEMPLATE = "is_template";
    /*************************************************************************************************/
    private int nCameraOnlyMode = -1;
    /**
     * Request code matched in onActivityResult before any of its result branches run.
     */
    private final int RECORDER_PREVIEW = 0x10A;
    private int mUIType = 0;            //摄像头模式
    private int m_DisplayWidth;         //屏幕宽度
    /**
     * Starts in video mode; the 15-second UI type switches it to POSITION_MV in onCreate.
     */
    private int curPosition = POSITION_REC;  //默认位置
    //MV模式录制时间限制
    private int mVideoMaxTime = 0;
    private int mVideoMinTime = 0;
    private int mMVMaxTime = 0;
    private int mMVMinTime = 0;
    private CameraConfiguration cameraConfig;
    //
    private boolean bSelectPhoto;    //是否拍照
    //倒计时
    private int step = 5; //倒计时
    //全局变量
    private double mRecordSpeed = 1.0;
    private final int tempVideoOriention = 0;
    /**
     * Milliseconds of all finished segments: onRecordEnd adds to it, onDeleteClick subtracts from
     * it, and goPreviewByCameraSizeMode and the preview result reset it to 0.
     */
    private int mRecordTotalTime = 0;
    /**
     * Gate on ACTION_DOWN, where a segment starts only while this is below the display width;
     * goPreviewByCameraSizeMode resets it to 0.
     */
    private int mTotalWidth = 0;
    private boolean mUseMultiShoot = false;
    private boolean editResult = false;
    private boolean mCanBeauty;
    /**
     * Finished segments plus the running segment, refreshed by onGetRecordStatus; isInMin and the
     * 800 ms floor in gotoEdit read it.
     */
    private int mCurrentTotalTime;
    private boolean mIsRecording;
    private String mLocalSaveFileName;
    private String mLocalSavePicName;
    private CameraViewModel mViewModel;
    private AETemplateInfo mAETemplateInfo;
    /**
     * Created only when the recorder is prepared; stopLiveOrRecordStream writes its save flag
     * before each stop.
     */
    private IRecoder iListener;
    //控件
    private RelativeLayout cameraParent;
    private PreviewFrameLayout cameraPreview;
    private GlTouchView mGlTouchView;
    private CameraZoomHandler m_hlrCameraZoom;

    private TextView mTVDelay;
    private boolean isFinish;          //是否关闭
    /**
     * Set by onStop when a recording is still being stopped, so that onRecordEnd performs the
     * resetPrepared call that onStop skipped.
     */
    private boolean needPostRecycleCameraView; //释放
    private boolean enableMultiMerge = true;//添加是否需要合成
    private boolean enableMultiVideoSaveToAlbum = false;
    //模板
    private int mTemplateTime = 0;
    private boolean mIsTemplate = false;
    //Fragment
    private MusicFragment mMusicFragment;
    private CameraMenuFragment mMenuFragment;
    private BeautyFragment mBeautyFragment;
    private FilterGroupFragment mFilterGroupFragment;
    private ParticleFragment mParticleFragment;
    private DelayFragment mDelayFragment;
    private TemplateFragment mTemplateFragment;
    //倒计时音效
    private VirtualAudio mVirtualAudio;
    //美颜Model
    private BeautyModel mBeautyModel;
    private boolean mIsSaveToAlbum;
    /**
     * Countdown guard: mRunnableWaiting does nothing while it is false, so clearing it halts a
     * countdown even if a tick is already queued.
     */
    private boolean m_bIsWaiting;//倒计时动画
    /**
     * Opens the settings screen; when it returns, the camera layout is rebuilt, and the menu
     * config is reset only if no segment has been recorded yet.
     */
    private ActivityResultLauncher mConfigLauncher;

    /**
     * Starts this activity for a result in template mode, passing the template type and the length
     * limit as extras, with a fade transition.
     */
    public static void onTemplate(Activity context, int type, int time, int requestCode) {
        Intent intent = new Intent(context, RecorderActivity.class);
        intent.putExtra(IS_TEMPLATE, true);
        intent.putExtra(TEMPLATE_STATUE, type);
        intent.putExtra(TEMPLATE_TIME, time);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * The view model observers are registered before any view exists. LiveData delivers values
     * only while the activity is at least started, so the zoom observer cannot reach
     * m_hlrCameraZoom before initView creates it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MNNFaceEngine.getInstance().initVideoDetector(this);
        mViewModel = new ViewModelProvider(this).get(CameraViewModel.class);
        mViewModel.getFilterLiveData().observe(this, RecorderCore::setFilter);
        mViewModel.getFilterValueLiveData().observe(this, RecorderCore::setFilterValue);
        mViewModel.getWhiteBalance().observe(this, RecorderCore::setWhiteBalance);
        // All three beauty sliders share beautyValue, which rebuilds the whole SkinBeauty from
        // their current values rather than using the one that changed.
        mViewModel.getLiveBeauty().observe(this, this::beautyValue);
        mViewModel.getLiveWhitening().observe(this, this::beautyValue);
        mViewModel.getLiveRuddy().observe(this, this::beautyValue);

        // An aspect change rebuilds the preview only once the menu fragment exists, because
        // switchAsp ends up calling menu methods.
        mViewModel.getRecordAspType().observe(this, sizeMode -> {
            if (mMenuFragment != null) {
                switchAsp();
            }
        });
        mViewModel.getIsFront().observe(this, front -> {
            if (mGlTouchView != null)
                mGlTouchView.updateFocus();
        });
        mViewModel.getZoomValueLiveData().observe(this, value -> m_hlrCameraZoom.setZoom(value));

        final Intent intent = getIntent();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        editResult = intent.getBooleanExtra(EDIT_CAMERA_WAY, false);
        nCameraOnlyMode = intent.getIntExtra(ONLY_RECORD_MODE, -1);

        cameraConfig = SdkEntry.getSdkService().getCameraConfig();
        enableMultiMerge = cameraConfig.enableMultiMerge;
        enableMultiVideoSaveToAlbum = cameraConfig.enableMultiRecordSaveToAlbum;

        // Clears any preview or texture callbacks left on the shared RecorderCore.
        RecorderCore.setPreviewCallBack(null);
        RecorderCore.setTextureCallBack(null);
        mVideoMaxTime = cameraConfig.videoMaxTime * 1000;
        mVideoMinTime = cameraConfig.videoMinTime * 1000;
        mMVMaxTime = cameraConfig.cameraMVMaxTime * 1000;
        // A missing MV maximum falls back to 15 seconds, so the MV limit in onGetRecordStatus is
        // never 0.
        if (mMVMaxTime == 0) mMVMaxTime = 15 * 1000;
        mMVMinTime = cameraConfig.cameraMVMinTime * 1000;
        mUIType = cameraConfig.cameraUIType;
        mIsSaveToAlbum = cameraConfig.isSaveToAlbum;
        // The camera starts on the front side unless the configuration asks for the rear camera
        // first.
        mViewModel.getIsFront().setValue(!cameraConfig.dafaultRearCamera);
        if (editResult) {
            mUseMultiShoot = false;
        }
        setContentView(R.layout.vecamera_activity_recorder_layout);


        //UI界面配置
        if (mUIType == CameraUI.ONLY_FREE_SWITCHING_CAN_CHANGE || mUIType == CameraUI.ONLY_FULL_SCREEN_SCREEN) {
            mViewModel.getRecordAspType().setValue(4);
        } else if (mUIType == CameraUI.ONLY_15_SECOND_SHORT_VIDEO) {
            curPosition = POSITION_MV;
        } else if (mUIType == CameraUI.ONLY_SQUARE_CAN_CHANGE) {
            mViewModel.getRecordAspType().setValue(1);
        } else if (mUIType == CameraUI.ONLY_SAME_STYLE || mUIType == CameraUI.ONLY_TEMPLATE_SHOOTING) {
            mAETemplateInfo = intent.getParcelableExtra(PARAM_AE);
            mViewModel.getRecordAspType().setValue(4);
        }

        initView();
        checkPermission(true);
        // registerForActivityResult has to be called before the activity reaches the started
        // state, which is why the launcher is created here rather than in the menu listener.
        mConfigLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    initCameraLayout();
                    // The menu config is reset only when the segment list is empty, so returning
                    // from settings in the middle of a multi-segment take keeps the current
                    // choices.
                    if (mMenuFragment != null && mViewModel.getRecordVideoList().getValue().size() == 0) {
                        mMenuFragment.reSetConfig();
                    }
                });
        mTVDelay = (TextView) $(R.id.waiting_text);
        mIsTemplate = intent.getBooleanExtra(IS_TEMPLATE, false);
        if (mIsTemplate) {
            mTemplateTime = intent.getIntExtra(TEMPLATE_TIME, 0);
        }
    }

    private void initView() {
        // The empty click listener makes the function panel clickable, so taps on it are consumed
        // and do not reach the preview beneath.
        $(R.id.functionFragment).setOnClickListener(view -> {

        });
        DisplayMetrics metrics = CoreUtils.getMetrics(this);
        m_DisplayWidth = metrics.widthPixels;
        cameraParent = (RelativeLayout) $(R.id.cameraParentLayout);
        cameraPreview = (PreviewFrameLayout) $(R.id.cameraPreviewLayout);
        mGlTouchView = (GlTouchView) $(R.id.glTouch);
        // Tap-to-focus runs only once the camera is prepared, and only for the rear camera; taps
        // on the front camera are ignored.
        mGlTouchView.setViewHandler((x, y) -> {
            if (mCameraPrepared) {
                if (RecorderCore.isFaceFront()) {
                } else {
                    RecorderCore.cameraFocus(x, y, null);
                }
            }
        });
        // Pinch zoom shows the zoom value. Each scale step removes the pending mDelayOut and posts
        // it again 800 ms later, so the value stays visible while pinching and hides 800 ms after
        // the last step.
        m_hlrCameraZoom = new CameraZoomHandler(this, new ZoomCallback() {
            @Override
            public void onScale() {
                if (mMenuFragment != null)
                    mMenuFragment.onZoomValueVisible(View.VISIBLE);
                mGlTouchView.removeCallbacks(mDelayOut);
                mGlTouchView.postDelayed(mDelayOut, 800);
            }

            @Override
            public void onScaleBegin() {
                if (mMenuFragment != null)
                    mMenuFragment.onZoomValueVisible(View.VISIBLE);
            }
        });
        mGlTouchView.setZoomHandler(m_hlrCameraZoom, mViewModel::updateZoom);
        mBeautyModel = new BeautyModel(this, false);
    }

    /**
     * Hides the zoom value indicator; it is posted with a delay by the zoom callback.
     */
    private final Runnable mDelayOut = new Runnable() {
        @Override
        public void run() {
            if (mMenuFragment != null) {
                mMenuFragment.onZoomValueVisible(View.GONE);
            }
        }
    };

    /**
     * Back is handled in priority order: an open music fragment handles it itself, then an open
     * function panel closes, then an active recording asks for confirmation, and only otherwise
     * does the screen close.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentFragment != null && mCurrentFragment == mMusicFragment) {
            mMusicFragment.onBackPressed();
            return;
        }
        if (findViewById(R.id.functionFragment).getVisibility() == View.VISIBLE) {
            removeFragment();
        } else {
            if (RecorderCore.isRecording()) {
                AlertDialog dialog = new AlertDialog(this);
                dialog.setMessage(getString(R.string.vecamera_recording_msg));
                dialog.setPositiveButton(getString(R.string.vecamera_recording_exit), (dialog1, which) -> {
                    dialog1.dismiss();
                    finishCamGate();
                });
                dialog.setNegativeButton(getString(R.string.vecamera_recording_cancel), (dialog12, which) -> dialog12.dismiss());
                dialog.show();
            } else {
                finishCamGate();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Closes the screen and tears down the shared recorder; isCloseing is raised only for the
     * length of the teardown.
     */
    private void finishCamGate() {
        isCloseing = true;
        isFinish = true;
        finish();
        RecorderCore.resetPrepared();
        RecorderCore.onDestory();
        isCloseing = false;
    }

    /**
     * Closes the function panel: it hides the particle overlay, restores the shot button and hides
     * the container. It returns true only if the panel was visible, and it requires the menu
     * fragment to exist.
     */
    private boolean removeFragment() {
        boolean close = false;
        if (mCurrentFragment instanceof ParticleFragment) {
            ((ParticleFragment) mCurrentFragment).goneParticleView();
        }
        mMenuFragment.shotBtn(false);
        View view = $(R.id.functionFragment);
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            close = true;
        }
        return close;
    }

    /**
     * Maps the aspect mode to preview layout and recorder size, then pushes a fresh
     * RecorderConfig. The mode LiveData must hold a value because it is unboxed.
     * RecorderCore.prepare runs only while mRecordPrepared is false, so repeat calls only reapply
     * the config until switchAsp or the preview result clears the flag.
     */
    private void initCameraLayout() {
        if (cameraParent == null) {
            cameraParent = (RelativeLayout) $(R.id.cameraParentLayout);
            cameraPreview = (PreviewFrameLayout) $(R.id.cameraPreviewLayout);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int sizeMode = mViewModel.getRecordAspType().getValue();
        params.gravity = sizeMode == 4 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        cameraPreview.setLayoutParams(params);
        cameraPreview.setAspectRatio(Utils.getAsp(sizeMode, this));

        // Frame size, frame rate, bitrate (configured value times 1000), facing, beauty flag and
        // key-frame time all go into one config object.
        BaseVirtual.Size size = AppConfiguration.getRecorderSize(sizeMode);
        RecorderConfig config = new RecorderConfig()
                .setVideoSize(size.getWidth(), size.getHeight())
                .setVideoFrameRate(cameraConfig.getRecordVideoFrameRate())
                .setVideoBitrate(AppConfiguration.getRecorderBitrate() * 1000)
                .setEnableFront(mViewModel.getIsFront().getValue())
                .setEnableBeautify(mCanBeauty)
                .setBeauitifyLevel(5)
                .setKeyFrameTime(cameraConfig.recordVideoKeyFrameTime);
        // White balance is applied only when the view model holds a non-empty value; otherwise the
        // recorder keeps its own setting.
        String balance = mViewModel.getWhiteBalance().getValue();
        if (!TextUtils.isEmpty(balance))
            config.setWhiteBalance(balance);
        config.setEnableFront(mViewModel.getIsFront().getValue());
        RecorderCore.setRecorderConfig(config);
        RecorderCore.setMicFactor(AppConfiguration.getRecordMICFactor());
        if (!mRecordPrepared) {
            iListener = new IRecoder();
            mRecordPrepared = true;
            RecorderCore.prepare(cameraParent, iListener);
            RecorderCore.setCameraZoomHandler(m_hlrCameraZoom);
            RecorderCore.setMute(cameraConfig.audioMute);
        }
    }

    /**
     * Creates the template panel once and reuses it, but resets its AE template info on every
     * open; autoItem reports whether the UI type is a template mode.
     */
    private void onTemplateClick() {
        if (mTemplateFragment == null) {
            mTemplateFragment = TemplateFragment.newInstance(SdkEntry.getSdkService().getNetConfig(), mAETemplateInfo);
            mTemplateFragment.setTemplateListener(new TemplateFragment.TemplateListener() {
                @Override
                public BeautyModel getBeautyModel() {
                    return mBeautyModel;
                }

                @Override
                public void onSure() {
                    removeFragment();
                }

                @Override
                public void loadParticle() {
                    if (mParticleFragment != null) {
                        mParticleFragment.applyItemEffect();
                    }

                }

                @Override
                public boolean autoItem() {
                    return Utils.isTemplateMode(mUIType);
                }
            });
        }
        mTemplateFragment.setAETemplateInfo(mAETemplateInfo);
        changeFragment(mTemplateFragment);
    }

    /**
     * Used from onStop: it stops an active recording without going on to save and edit.
     */
    private void doStop() {
        if (mIsRecording) {
            stopLiveOrRecordStream(false);
        }
    }

    private void changeFragment(BaseFragment fragment) {
        changeFragment(R.id.functionFragment, fragment, false);
    }

    /**
     * The argument is ignored; all three current slider values are read, so the three observers
     * produce the same result.
     */
    private void beautyValue(Float value) {
        RecorderCore.enableBeauty(new VisualFilterConfig.SkinBeauty()
                .setBeauty(mViewModel.getLiveBeauty().getValue())
                .setWhitening(mViewModel.getLiveWhitening().getValue())
                .setRuddy(mViewModel.getLiveRuddy().getValue()));
    }

    /**
     * Runs once per activity instance: the flag set here stops later permission grants, such as
     * those from switchAsp, from reinstalling the menu. Template UI types open the template panel
     * but keep its container hidden.
     */
    private void doMainFragment() {
        isNotPrepared = true;
        initMenuLayout();
        goPreviewByCameraSizeMode();
        if (Utils.isTemplateMode(mUIType)) {
            onTemplateClick();
            $(R.id.functionFragment).setVisibility(View.GONE);
        }
    }

    /**
     * Becomes true after the first doMainFragment run; onCameraPermissionGranted checks it to skip
     * the menu setup afterwards.
     */
    private boolean isNotPrepared;
    @Override
    public void onCameraPermissionGranted() {
        if (mHandler != null && mRunnableWaiting != null)
            mHandler.removeCallbacks(mRunnableWaiting);
        m_bIsWaiting = false;
        if (mHandler != null) mHandler.removeCallbacks(mRunnableWaiting);
        if (mBeautyModel != null) mBeautyModel.reInit();
        initCameraLayout();
        if (!isNotPrepared) {
            doMainFragment();
        }
        if (isTips && mAETemplateInfo != null &&
                (mAETemplateInfo.getName().equals("林中阳光") ||
                        mAETemplateInfo.getName().equals("雪景"))) {
            isTips = false;
            onToast(getString(R.string.vecamera_green_screen));
        }

    }
    private boolean isTips = true;

    /**
     * The menu fragment and its listener are created once; after that the stored instance is only
     * attached again. The listener routes each menu action to a method of this activity.
     */
    private void initMenuLayout() {
        if (mMenuFragment == null) {
            mMenuFragment = CameraMenuFragment.newInstance();
            mMenuFragment.setMenuListener(new CameraMenuListener() {
                @Override
                public void onAlbum() {
                    goToAlbum();
                }

                @Override
                public void onFlip() {
                    onSwitchCameraButtonClick();
                }

                @Override
                public void onCountDown(int time) {
                    onDelayClick(time);
                }

                @Override
                public void onFilter() {
                    onFilterClick();
                }

                @Override
                public void onTemplate() {
                    onTemplateClick();
                }

                @Override
                public void onParticle() {
                    onParticleClick();
                }

                @Override
                public void onBeautify() {
                    onBeautifyClick();
                }

                @Override
                public void onSetting() {
                    mConfigLauncher.launch(new Intent(RecorderActivity.this, RecorderConfigActivity.class));
                }

                // Only the photo position sets bSelectPhoto, so the REC and MV positions both
                // record video.
                @Override
                public void onRectOrPhoto(int type) {
                    curPosition = type;
                    bSelectPhoto = type == POSITION_PHOTO;
                }

                // Video mode: a press starts or stops a segment, but presses within 1000 ms of the
                // last start are ignored. A release after holding longer than the long-press
                // timeout stops without saving, so holding records and a quick tap leaves
                // recording running. For example, press at 0 then release at 300 keeps recording,
                // and a new press at 2000 stops it. Photo mode shoots on release. Returning false
                // never consumes the event.
                @Override
                public boolean onRecorder(MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (bSelectPhoto) {
                                onShot(mViewModel.getRecordAspType().getValue());
                            } else {
                                if (SystemClock.uptimeMillis() - mLastClickTime > ViewConfiguration.getLongPressTimeout()) {
                                    if (mIsRecording) {
                                        stopLiveOrRecordStream(false);
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            if (!bSelectPhoto) {
                                if (SystemClock.uptimeMillis() - mLastClickTime < 1000) return false;
                                if (mTotalWidth < m_DisplayWidth) {
                                    mLastClickTime = SystemClock.uptimeMillis();
                                    onRecordButtonClick();
                                }
                            }
                            break;
                    }
                    return false;
                }

                // Time of the last press that started a segment; presses that did not start one
                // leave it unchanged.
                private long mLastClickTime = 0;

                @Override
                public void onCancel() {
                    onBackPressed();
                }

                @Override
                public void onComplete() {
                    onSureClick();
                }

                @Override
                public void onDelete() {
                    onDeleteClick();
                }

                @Override
                public void onMusic() {
                    onClickMusic();
                }

                @Override
                public void onSpeed(double value) {
                    setRecordSpeed(value);
                }

                @Override
                public int getVideoList() {
                    return mViewModel.getRecordVideoList().getValue().size();
                }

                @Override
                public boolean exitChildFragment() {
                    return removeFragment();
                }

                @Override
                public GlTouchView getTouchView() {
                    return mGlTouchView;
                }

                @Override
                public int getCameraOnlyMode() {
                    return nCameraOnlyMode;
                }

                // Stores the chosen music; null removes it from the recorder. With template info
                // present the music is loaded at once, and otherwise startLiveOrRecordStream loads
                // it when each segment starts.
                @Override
                public void onMusic(Music music) {
                    mViewModel.getMusicMutableLiveData().setValue(music);
                    if (music == null) {
                        RecorderCore.clearMusic();
                    } else {
                        if (mViewModel.getTemplateInfoMutableLiveData().getValue() != null) {
                            loadMusic();
                        }
                    }
                }

            });
        }
        changeFragment(R.id.menuFragment, mMenuFragment);
    }

    /**
     * Builds a new music fragment on each open. Removing it with commitAllowingStateLoss and
     * clearing the field stops onBackPressed from sending back presses to a closed fragment.
     */
    private void onClickMusic() {
        NetWorkConfiguration netConfig = SdkEntry.getSdkService().getNetConfig();
        mMusicFragment = MusicFragment.newInstance(netConfig.mTypeUrl, netConfig.mSoundUrl);
        mMusicFragment.setMusicListener(new MusicFragment.OnMusicListener() {
            private void removeMusicFragment() {
                if (mMusicFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(mMusicFragment).commitAllowingStateLoss();
                    mMusicFragment = null;
                }
            }

            @Override
            public void onSure() {
                removeFragment();
                removeMusicFragment();
            }

            @Override
            public void onMusic(MusicData music) {
                if (mMenuFragment != null)
                    mMenuFragment.selectedMusic(music);
                removeFragment();
                removeMusicFragment();
            }

        });
        changeFragment(mMusicFragment);
    }

    /**
     * Created once; the shared beauty model is passed in again on each open.
     */
    private void onBeautifyClick() {
        if (mBeautyFragment == null) {
            mBeautyFragment = BeautyFragment.newInstance();
            mBeautyFragment.setCallback(new BeautyFragment.Callback() {

                @Override
                public BeautyFaceInfo getFace() {
                    return mBeautyModel.getFace();
                }

                @Override
                public void onChange(BeautyFaceInfo info) {
                    mBeautyModel.setFaceParam(info);
                }

                @Override
                public void onSure() {
                    removeFragment();
                }
            });
        }
        mBeautyFragment.setModel(mBeautyModel);
        changeFragment(mBeautyFragment);
    }

    /**
     * The face and hand listeners are registered on the beauty model only when the fragment is
     * first created, and they forward detection results to it while it exists.
     */
    private void onParticleClick() {
        if (mParticleFragment == null) {
            mParticleFragment = ParticleFragment.newInstance();
            mParticleFragment.setCallback(new ParticleFragment.Callback() {
                @Override
                public void enableFacePoint(boolean b) {
                    mBeautyModel.enableFacePoint(b);
                }

                @Override
                public void enableHand(boolean b) {
                    mBeautyModel.enableHand(b);
                }

                @Override
                public void sure() {
                    removeFragment();
                }
            });
            mBeautyModel.setFaceListener((FaceBean bean) -> {
                if (mParticleFragment != null) {
                    mParticleFragment.setFace(bean);
                }
            });
            mBeautyModel.setHandListener((HandGestureDetectionReport bean) -> {
                if (mParticleFragment != null) {
                    mParticleFragment.setHand(bean);
                }
            });
        }
        changeFragment(mParticleFragment);
    }

    /**
     * Created once; choosing a filter closes the panel through removeFragment.
     */
    private void onFilterClick() {
        if (mFilterGroupFragment == null) {
            mFilterGroupFragment = FilterGroupFragment.newInstance(SdkEntry.getSdkService().getNetConfig(), true);
            mFilterGroupFragment.setOnFilterClickListener(this::removeFragment);
        }
        changeFragment(mFilterGroupFragment);
    }

    /**
     * The callback is replaced on every open so getMaxDuration reports the latest limit. Choosing
     * a delay overwrites mVideoMaxTime with the fragment's value before the countdown starts.
     */
    private void onDelayClick(int nMaxDuration) {
        if (mDelayFragment == null)
            mDelayFragment = DelayFragment.newInstance();
        mDelayFragment.setCallback(new DelayFragment.Callback() {

            @Override
            public void onDelay(int second, int nMaxTime) {
                mVideoMaxTime = nMaxTime;
                removeFragment();
                startWaitingRecord(second);
            }

            @Override
            public int getMaxDuration() {
                return nMaxDuration;
            }
        });
        changeFragment(mDelayFragment);
    }

    /**
     * Drops the newest segment, subtracts its duration from the total and deletes its file. For
     * example, segments of 2000 and 3500 ms give 5500, and a delete leaves 2000. The recorder and
     * the menu progress are then set to the new total.
     */
    private void onDeleteClick() {
        if (mViewModel.getRecordVideoList().getValue().size() > 0) {
            MediaObject object = mViewModel.removeLast();
            mRecordTotalTime -= Utils.s2ms(object.getDuration());
            mCurrentTotalTime = mRecordTotalTime;
            PathUtils.deleteFile(object.getMediaPath());
            RecorderCore.setRecordTime(mRecordTotalTime);
            mMenuFragment.onDelete(mRecordTotalTime);
        }
    }

    private void goToAlbum() {
        // Returns the camera-to-album result with no data.
        setResult(BaseSdkEntry.RESULT_CAMERA_TO_ALBUM);
        finish();
    }

    /**
     * The MV-edit flag is true only when the take was made in the MV position.
     */
    private void backUseMvEdit(Intent intent) {
        intent.putExtra("intent_key_use_mv_edit", curPosition == POSITION_MV);
    }

    private void onSureClick() {
        onCloseOrPauseRecordClick();
    }

    /**
     * Merges every recorded segment, in list order, into mLocalSaveFileName; the listener receives
     * the result code.
     */
    private void fastSave(ExportEndListener listener) {
        fast(mViewModel.getRecordVideoList().getValue(), null, mLocalSaveFileName, listener);
    }

    /**
     * Chooses the save path by segment count: one segment is used as it is, several are merged,
     * and none means a photo.
     */
    private void saveMedia() {
        if (mViewModel.getRecordVideoList().getValue().size() == 1) {
            onSingleVideoSavedEndGoResultSize1();
        } else if (mViewModel.getRecordVideoList().getValue().size() > 1) {
            onSingleVideoSavedEndGoResultMore();
        } else {
            onSingleVideoSavedEndGoResultSize0();
        }
    }

    /**
     * While recording, the minimum length is enforced, then the recording stops with save set so
     * onRecordEnd continues to gotoEdit. When not recording, it goes to gotoEdit directly.
     */
    private void onCloseOrPauseRecordClick() {
        if (mIsRecording) {
            if (curPosition == POSITION_REC) {
                if (!bSelectPhoto) {
                    if (isInMin()) {
                        onToast(getString(R.string.camera_min_limit_text, String.valueOf(mVideoMinTime / 1000)));
                        return;
                    }
                }
            } else if (curPosition == POSITION_MV) {
                if (isInMin()) {
                    onToast(getString(R.string.camera_min_limit_text, String.valueOf(mMVMinTime / 1000)));
                    return;
                }
            }
            stopLiveOrRecordStream(true);
        } else {
            gotoEdit();
        }
    }

    /**
     * Checks the minimum again for the current position, then applies a fixed 800 ms floor to
     * non-template video, so a 600 ms take shows the 0.8 toast. Photos skip both checks.
     */
    private void gotoEdit() {
        if (curPosition == POSITION_REC) {
            if (!bSelectPhoto && isInMin()) {
                onToast(getString(R.string.camera_min_limit_text, String.valueOf(mVideoMinTime / 1000)));
                return;
            }
        } else if (curPosition == POSITION_MV) {
            if (isInMin()) {
                onToast(getString(R.string.camera_min_limit_text, String.valueOf(mMVMinTime / 1000)));
                return;
            }
        }
        if (!mIsTemplate && (curPosition == POSITION_REC || curPosition == POSITION_MV) &&
                mCurrentTotalTime < 800) {
            onToast(getString(R.string.camera_min_limit_text, String.valueOf(0.8)));
            return;
        }
        saveMedia();
    }

    /**
     * Reports whether the current total is still under the minimum. When the minimum and maximum
     * differ by less than 800 ms, 500 ms of slack is allowed: min 15000 and max 15000 means only
     * totals under 14500 fail. With min 3000 and max 60000 the test is a strict total below 3000.
     * A minimum of 0 and positions other than REC and MV never fail.
     */
    private boolean isInMin() {
        if (curPosition == POSITION_REC) {
            if (mVideoMinTime == 0) return false;
            if (mVideoMaxTime > 0 && Math.abs(mVideoMinTime - mVideoMaxTime) < 800) {
                return mCurrentTotalTime < mVideoMinTime - 500;
            } else {
                return mCurrentTotalTime < mVideoMinTime;
            }
        } else if (curPosition == POSITION_MV) {
            if (mMVMinTime == 0) return false;
            if (mMVMaxTime > 0 && Math.abs(mMVMinTime - mMVMaxTime) < 800) {
                return mCurrentTotalTime < mMVMinTime - 500;
            } else {
                return mCurrentTotalTime < mMVMinTime;
            }
        }
        return false;
    }

    /**
     * Returns either the photo path, or the video path plus the segment list when it is non-empty,
     * with the MV flag, then tears the recorder down.
     */
    private void goToEditResult(ArrayList<String> s) {
        Intent intent = new Intent();
        if (bSelectPhoto) {
            intent.putExtra("intent_key_picture_path", mLocalSavePicName);
        } else {
            intent.putExtra("intent_key_video_path", mLocalSaveFileName);
            if (s != null && s.size() > 0)
                intent.putStringArrayListExtra("intent_key_video_list_path", s);
        }
        backUseMvEdit(intent);
        setResult(RESULT_OK, intent);
        finishCamGate();
    }

    /**
     * Moves the file into DCIM and adds it to the gallery. It returns the gallery path, or null
     * with a toast when the source or the result file does not exist.
     */
    private String insertPicToGallery(String path) {
        if (!FileUtils.isExist(this, path)) {
            Log.e(TAG, "insertPicToGallery: file not found : " + path);
            onToast(R.string.file_not_found);
            return null;
        }
        String galleryPath = Utils.insertToGallery(this, Utils.cutFile2DCIM(this, path));
        if (FileUtils.isExist(this, galleryPath)) {
            return galleryPath;
        }
        Log.e(TAG, "insertPicToGallery: save gallery failed : " + galleryPath);
        onToast(R.string.save_file_failed);
        return null;
    }

    /**
     * Updates the flag and the menu on the UI thread, so recorder callbacks can call it.
     */
    private void setRecordingStatus(final Boolean bStatus) {
        runOnUiThread(() -> {
            mIsRecording = bStatus;
            mMenuFragment.showMenu(mIsRecording);
        });
    }

    /**
     * The save flag is stored on the listener before stopping, because onRecordEnd reads it to
     * decide whether to continue to gotoEdit. Music is cleared only when no template info is set.
     */
    private void stopLiveOrRecordStream(boolean save) {
        if (mIsRecording) {
            iListener.setSave(save);
            RecorderCore.stopRecord();
            if (mViewModel.getTemplateInfoMutableLiveData().getValue() == null) {
                RecorderCore.clearMusic();
            }
        }
    }

    /**
     * Each segment gets a new output file. Errors from starting are only printed; the recording
     * flag is set later by onRecordBegin, not here.
     */
    private void startLiveOrRecordStream() {
        mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
        RecorderCore.setOrientation(tempVideoOriention);
        try {
            if (mViewModel.getTemplateInfoMutableLiveData().getValue() == null)
                loadMusic();
            RecorderCore.startRecord(mLocalSaveFileName, null, mRecordSpeed);
            if (mMenuFragment != null)
                mMenuFragment.hideZoom(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the recorder's music first so that repeated loads never add the same track twice.
     */
    private void loadMusic() {
        Music music = mViewModel.getMusicMutableLiveData().getValue();
        RecorderCore.clearMusic();
        if (music != null) {
            RecorderCore.addMusic(music);
        }
    }

    /**
     * The beauty model is told about the switch before the camera flips.
     */
    @Override
    public void onSwitchCameraButtonClick() {
        mBeautyModel.onSwitchCamera();
        RecorderCore.switchCamera();
    }

    /**
     * Recording is stopped without saving. Because mIsRecording stays true until onRecordEnd, an
     * active recording defers resetPrepared to that callback, while an idle camera is reset here.
     * The countdown and its sound are cancelled too.
     */
    @Override
    public void onStop() {
        super.onStop();
        doStop();
        if (!isFinish && permissionGranted) {
            if (mIsRecording) {
                needPostRecycleCameraView = true;
            } else {
                needPostRecycleCameraView = false;
                RecorderCore.resetPrepared();
            }
        }
        mIsRecording = false;
        if (mHandler != null && mRunnableWaiting != null) {
            mHandler.removeCallbacks(mRunnableWaiting);
        }
        stopDelayMusic();
    }

    //动画倒计时
    private final Runnable mRunnableWaiting = new Runnable() {
        @Override
        public void run() {
            if (!m_bIsWaiting) return;

            if (step < 1) {
                finishWaitingRecord();
                synchronized (RecorderActivity.this) {
                    if (bSelectPhoto) {
                        onShot(mViewModel.getRecordAspType().getValue());
                    } else {
                        onRecordButtonClick();
                    }
                }
            } else {
                mTVDelay.setText(Integer.toString(step));
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                mTVDelay.startAnimation(scaleAnimation);
                mHandler.postDelayed(this, 1000);
                step--;
            }
        }
    };

    /**
     * 开始倒记时拍摄
     */
    private void startWaitingRecord(int nStep) {
        // Ignored while a countdown or a recording is already active. The sound is copied from the
        // assets on first use, and a 3-second countdown plays only the last 3.2 seconds of it. The
        // countdown begins once the audio is prepared, or at once without sound if the music
        // cannot be created.
        if (m_bIsWaiting || mIsRecording) return;
        m_bIsWaiting = true;
        step = nStep;
        try {
            File file = new File(PathUtils.getAssetPath(), "camera_delay.mp3");
            if (!file.exists()) {
                CoreUtils.assetRes2File(getAssets(), "camera_delay.mp3", file.getAbsolutePath());
            }
            Music music = BaseVirtual.createMusic(file.getPath());
            music.setFadeInOut(0f, 0f);
            if (nStep == 3) {
                music.setTimeRange(music.getDuration() - 3.2f, music.getDuration());
            }
            mVirtualAudio = new VirtualAudio(this);
            mVirtualAudio.addMusic(music);
            mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                @Override
                public void onGetCurrentPosition(float v) {

                }

                @Override
                public void onPlayerCompletion() {

                }

                @Override
                public void onPlayerPrepared() {
                    mVirtualAudio.start();
                    mTVDelay.setVisibility(View.VISIBLE);
                    mHandler.post(mRunnableWaiting);
                }
            });
            mVirtualAudio.build();
        } catch (InvalidArgumentException e) {
            mVirtualAudio = null;
            e.printStackTrace();
            mTVDelay.setVisibility(View.VISIBLE);
            mHandler.post(mRunnableWaiting);
        }
    }

    /**
     * 停止屏幕计数音频
     */
    private void stopDelayMusic() {
        // Stop, reset and clear, so later calls do nothing until a new countdown creates the
        // player again.
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            mVirtualAudio.reset();
            mVirtualAudio = null;
        }
    }

    /**
     * 录像录制
     */
    public void onRecordButtonClick() {
        // Storage is checked before the audio permission. Inside the permission callback it
        // toggles: it starts a segment, or stops without saving and marks a pause on the menu.
        if (!CheckSDSizeUtils.getSDIsThanCurrentSize(PathUtils.getVideoPath()))// 检查存储空间
        {
            onToast(R.string.sd_not_enough_record);
            return;
        }
        checkAudioPermission(() -> {
            if (!mIsRecording) {
                startLiveOrRecordStream();
            } else {
                stopLiveOrRecordStream(false);
                mMenuFragment.addPauseTime();
            }
        });
    }

    /**
     * Recorder callbacks for this activity; mIsFailed and mSave carry state from one callback to
     * the next.
     */
    public class IRecoder implements IRecorderCallBackShot {
        /**
         * Set by onRecordFailed so the next onRecordBegin is skipped, leaving the recording status
         * unchanged; that callback then clears it.
         */
        private boolean mIsFailed = false;
        private boolean mSave = true;

        /**
         * arg 1 means prepared. The facing, beauty and filter values are posted again so the
         * observers push them into the newly prepared recorder. A NaN filter strength leaves the
         * filter's default unchanged, and the strength LiveData must hold a value because it is
         * unboxed.
         */
        @Override
        public void onPrepared(int arg, String errString) {
            LogUtil.i(TAG, "onPrepared: " + arg + " " + errString + " " + RecorderCore.isFaceFront());
            if (arg == 1) {
                mGlTouchView.onPrepared();
                mViewModel.getIsFront().postValue(RecorderCore.isFaceFront());
                mViewModel.postBeauty();
                VisualFilterConfig filterConfig = mViewModel.getFilterLiveData().getValue();
                if (filterConfig != null) {
                    float value = mViewModel.getFilterValueLiveData().getValue();
                    if (!Float.isNaN(value))
                        filterConfig.setDefaultValue(value);
                    mViewModel.getFilterLiveData().postValue(filterConfig);
                }
                if (mTemplateFragment != null) {
                    mTemplateFragment.initAETemp();
                }
                // A pending delayed AE template is told the recorder is now ready.
                if (mViewModel.getDelayAETemplate().getValue() != null) {
                    mViewModel.getPreparedForDelay().setValue(true);
                }
                mViewModel.getTemplateInfoMutableLiveData().getValue();
            } else {
                Log.e(TAG, "onPrepared: " + arg + " " + errString);
            }
        }

        /**
         * -2 marks the camera as unusable and reports a permission failure; any value from 1 up
         * enables tap focus and syncs the facing.
         */
        @Override
        public void onCamera(int arg, String errString) {
            LogUtil.i(TAG, "onCamera: " + arg + " " + "resultInfo:" + errString + " ");

            if (arg == -2) {
                mCameraPrepared = false;
                onCameraPermissionFailed();
            } else if (arg >= 1) {
                mCameraPrepared = true;
                mViewModel.getIsFront().setValue(RecorderCore.isFaceFront());
            }
        }

        /**
         * State 1 is success. In edit mode the photo always goes to the gallery before gotoEdit.
         * Multi-shoot only saves to the gallery and stays on screen. Otherwise the gallery copy is
         * used only when the save-to-album setting is on, else the raw path.
         */
        @Override
        public void onScreenShot(int state, String path) {
            if (state == 1) {
                if (editResult) {
                    String pic = insertPicToGallery(path);
                    if (!TextUtils.isEmpty(pic)) {
                        mLocalSavePicName = pic;
                        gotoEdit();
                    }
                } else if (mUseMultiShoot) {
                    insertPicToGallery(path);
                } else {
                    String pic;
                    if (mIsSaveToAlbum) {
                        pic = insertPicToGallery(path);
                    } else {
                        pic = path;
                    }
                    if (!TextUtils.isEmpty(pic)) {
                        mLocalSavePicName = pic;
                        gotoEdit();
                    }
                }
            } else {
                Toast.makeText(RecorderActivity.this, getResources().getString(R.string.vecamera_take_photo_failed), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRecordBegin(int state, String msg) {
            if (mIsFailed) {
                mIsFailed = false;
                return;
            }
            setRecordingStatus(RecorderCore.isRecording());
        }

        /**
         * Only error codes -3 (audio permission) and -16 show a toast; other codes only set the
         * failure flag.
         */
        @Override
        public void onRecordFailed(int errCode, String msg) {
            mIsFailed = true;
            if (errCode == -3) {
                Toast.makeText(RecorderActivity.this, getString(R.string.vecamera_permission_audio_error_p_allow), Toast.LENGTH_SHORT).show();
            } else if (errCode == -16) {
                Toast.makeText(RecorderActivity.this, getString(R.string.vecamera_error_code, errCode), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs any resetPrepared deferred by onStop. A state of 1 or more adds the file's measured
         * length to the total when positive, and appends the segment even if the length is 0. It
         * continues to gotoEdit only when the stop asked for saving.
         */
        @Override
        public void onRecordEnd(int state, String msg) {
            mIsRecording = false;
            if (needPostRecycleCameraView) {
                needPostRecycleCameraView = false;
                RecorderCore.resetPrepared();
            }
            // 非法性检查
            if (state >= 1) {
                VideoConfig config = new VideoConfig();
                int times = Utils.s2ms(VirtualVideo.getMediaInfo(mLocalSaveFileName, config));
                if (times > 0) {
                    mRecordTotalTime += times;
                }
                mCurrentTotalTime = mRecordTotalTime;
                try {
                    MediaObject object = VirtualVideo.createScene().addMedia(mLocalSaveFileName);
                    mViewModel.getRecordVideoList().getValue().add(object);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                setRecordingStatus(false);
                if (mSave) {
                    gotoEdit();
                }
            }
        }

        /**
         * nCurrentTime is added to the finished total. In MV the limit is the smaller of both
         * maxima when a video maximum is set: with 10000 and 15000 the take stops past 10000. REC
         * stops past the video maximum only when it is non-zero. A stop returns early, before
         * mCurrentTotalTime is refreshed.
         */
        @Override
        public void onGetRecordStatus(int nCurrentTime, int result, int audioVolume) {
            if (mIsTemplate) {
                if (mTemplateTime <= (mRecordTotalTime + nCurrentTime)) {
                    onCloseOrPauseRecordClick();
                }
            }
            if (mMenuFragment != null) {
                mMenuFragment.setProgress(mRecordTotalTime + nCurrentTime);
            }
            if (curPosition == POSITION_MV) {
                if (mIsRecording) {
                    if ((mRecordTotalTime + nCurrentTime) > (mVideoMaxTime > 0 ? Math.min(mVideoMaxTime, mMVMaxTime) : mMVMaxTime)) {
                        onCloseOrPauseRecordClick();
                        return;
                    }
                }
            } else if (curPosition == POSITION_REC) {
                if (mVideoMaxTime != 0) {
                    if (mIsRecording && (mRecordTotalTime + nCurrentTime) > mVideoMaxTime) {
                        onCloseOrPauseRecordClick();
                        return;
                    }
                }
            }
            mCurrentTotalTime = mRecordTotalTime + nCurrentTime;
        }

        public void setSave(boolean save) {
            this.mSave = save;
        }
    }

    //切换比例
    private void switchAsp() {
        mCameraPrepared = false;
        mRecordPrepared = false;
        RecorderCore.resetPrepared();
        goPreviewByCameraSizeMode();
        onCameraPermissionGranted();
    }

    /**
     * Starts a fresh take: counters and the segment list are cleared and the menu is reset. It
     * requires the menu fragment to exist.
     */
    private void goPreviewByCameraSizeMode() {
        mTotalWidth = 0;
        mRecordTotalTime = 0;
        mViewModel.getRecordVideoList().getValue().clear();
        mMenuFragment.showDeleteBtn(false);
        mIsRecording = false;
        mCanBeauty = RecorderCore.isBeautyEnabled();
        mMenuFragment.onRemake();
    }

    /**
     * Ends the countdown display and its sound; the removeCallbacks drops any queued tick.
     */
    private void finishWaitingRecord() {
        m_bIsWaiting = false;
        mHandler.removeCallbacks(mRunnableWaiting);
        mTVDelay.setVisibility(View.GONE);
        stopDelayMusic();
    }

    @Override
    public void setRecordVideoMaxTime(int nSecond) {
        // The value is stored and forwarded without scaling.
        mVideoMaxTime = nSecond;
        if (mMenuFragment != null)
            mMenuFragment.setRecordVideoMaxTime(mVideoMaxTime);
    }

    @Override
    public void setRecordSpeed(double mRecordSpeed) {
        this.mRecordSpeed = mRecordSpeed;
    }

    /**
     * Posting to the LiveData lets the onCreate observer apply the filter to RecorderCore.
     */
    @Override
    public void changeFilterLookup(VisualFilterConfig config, int position, String title) {
        mViewModel.getFilterLiveData().postValue(config);
    }

    @Override
    public void changeFilterValue(float value) {
        mViewModel.getFilterValueLiveData().postValue(value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RECORDER_PREVIEW results with RESULT_OK. Two value codes return a path and
        // finish. A result with no data resets the take, unregisters any OSD and re-prepares the
        // recorder through initCameraLayout.
        if (resultCode == RESULT_OK && requestCode == RECORDER_PREVIEW) {
            if (data != null) {
                int value = data.getIntExtra("value", 0);
                if (value == 88) {
                    String path = data.getStringExtra("path");
                    Intent t = new Intent();
                    t.putExtra("intent_key_action", 0);
                    t.putExtra("intent_key_video_path", path);
                    setResult(-1, t);
                    finish();
                } else if (value == 89) {
                    String path = data.getStringExtra("path");
                    mLocalSaveFileName = path;

                    mIsSaveToAlbum = true;
                    mLocalSaveFileName = doSaveAlbum(path);

                    Intent intent = new Intent();
                    intent.putExtra("intent_key_action", 1);
                    intent.putExtra("intent_key_picture_path", mLocalSavePicName);
                    intent.putExtra("intent_key_video_path", mLocalSaveFileName);
                    intent.putExtra("intent_key_use_mv_edit", false);
                    setResult(RESULT_OK, intent);
                    finishCamGate();
                }
            } else {
                mViewModel.getRecordVideoList().getValue().clear();
                mRecordTotalTime = 0;
                if (mMenuFragment != null) {
                    mMenuFragment.setProgress(-1);
                    mMenuFragment.showTempletBtn(true);
                    mMenuFragment.showDeleteBtn(false);
                    mMenuFragment.showCustomMenuBtn(false);
                }
                mRecordPrepared = false;
                if (RecorderCore.isRegistedOsd()) {
                    RecorderCore.registerOSD(null);
                }
                initCameraLayout();
            }
        }
    }

    /**
     * With merging on, segments are merged into a new file. On success each segment is copied to
     * the album or cleaned up. On failure every segment except the first is deleted, so the first
     * can serve as a fallback. With merging off, the individual paths (album copies when enabled)
     * are returned and mLocalSaveFileName is cleared.
     */
    private void fixSave2DCIM(CallBack back) {
        if (enableMultiMerge) {
            mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
            fastSave(result -> {
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    for (MediaObject object : mViewModel.getRecordVideoList().getValue()) {
                        if (enableMultiVideoSaveToAlbum) {
                            doSaveAlbum(object.getMediaPath());
                        } else {
                            Utils.cleanTempFile(object.getMediaPath());
                        }
                    }
                    back.onSuccess(mLocalSaveFileName);
                } else {
                    for (MediaObject object : mViewModel.getRecordVideoList().getValue()) {
                        if (!object.equals(mViewModel.getRecordVideoList().getValue().get(0))) {
                            Utils.cleanTempFile(object.getMediaPath());
                        }
                    }
                    back.onMergeFailed();
                }
            });
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (MediaObject object : mViewModel.getRecordVideoList().getValue()) {
                String temp = object.getMediaPath();
                if (enableMultiVideoSaveToAlbum) {
                    temp = doSaveAlbum(temp);
                }
                paths.add(temp);
            }
            mLocalSaveFileName = null;
            back.onSuccess(paths);
        }
    }

    /**
     * After a merge, paths is null and mLocalSaveFileName carries the result; without merging the
     * segment list is returned instead.
     */
    private void onSingleVideoSavedEndGoResultMore() {
        fixSave2DCIM(new CallBack() {
            @Override
            public void onMergeFailed() {
                onSingleVideoSavedEndGoResultSizeBiggerFailed(null);
            }

            @Override
            public void onSuccess(String path) {
                onSaveSuccessed(null);
            }

            @Override
            public void onSuccess(ArrayList<String> paths) {
                onSaveSuccessed(paths);
            }
        });
    }

    /**
     * An existing single output file is first saved to the album and replaced by the returned
     * path, then the result goes out either through the edit path or as a direct RESULT_OK intent.
     */
    private void onSaveSuccessed(ArrayList<String> paths) {
        if (FileUtils.isExist(this, mLocalSaveFileName)) {
            mLocalSaveFileName = doSaveAlbum(mLocalSaveFileName);
        }
        if (editResult) {
            goToEditResult(paths);
        } else {
            Intent intent = new Intent();
            intent.putExtra("intent_key_picture_path", mLocalSavePicName);
            intent.putExtra("intent_key_video_path", mLocalSaveFileName);
            if (paths != null && paths.size() > 0)
                intent.putStringArrayListExtra("intent_key_video_list_path", paths);
            backUseMvEdit(intent);
            setResult(RESULT_OK, intent);
            finishCamGate();
        }
    }

    /**
     * Falls back to the first segment's file, which the merge failure path left in place;
     * multi-shoot treats it as a back press.
     */
    private void onSingleVideoSavedEndGoResultSizeBiggerFailed(ArrayList<String> paths) {
        if (editResult) {
            mLocalSaveFileName = mViewModel.getRecordVideoList().getValue().get(0).getMediaPath();
            goToEditResult(paths);
        } else {
            if (!mUseMultiShoot) {
                Intent intent = new Intent();
                intent.putExtra("intent_key_picture_path", mLocalSavePicName);
                intent.putExtra("intent_key_video_path", mViewModel.getRecordVideoList().getValue().get(0).getMediaPath());
                backUseMvEdit(intent);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                onBackPressed();
            }
        }
    }

    private void onSingleVideoSavedEndGoResultSize0() {
        // The shot callback has already copied the photo to the gallery where the settings ask for it.
        String path = mLocalSavePicName;
        mLocalSavePicName = path;
        if (editResult) {
            goToEditResult(null);
        } else {
            if (!mUseMultiShoot) {
                Intent intent = new Intent();
                intent.putExtra("intent_key_picture_path", mLocalSavePicName);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * A single segment needs no merge, so its file becomes the result directly; an empty path does
     * nothing.
     */
    private void onSingleVideoSavedEndGoResultSize1() {
        String path = mViewModel.getRecordVideoList().getValue().get(0).getMediaPath();
        mLocalSaveFileName = path;
        if (!TextUtils.isEmpty(path)) {
            onSaveSuccessed(null);
        }
    }

    /**
     * Result of fixSave2DCIM: the String form carries a merged file, the list form carries
     * unmerged segment paths.
     */
    public interface CallBack {
        void onMergeFailed();

        void onSuccess(String path);

        void onSuccess(ArrayList<String> paths);
    }
}
