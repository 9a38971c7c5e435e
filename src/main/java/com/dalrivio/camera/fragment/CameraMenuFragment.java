/*
 * Drives the camera screen's overlay controls by binding the menu buttons, record button, zoom
 * controls, speed picker and music label, and passing user actions to a CameraMenuListener
 * supplied by the host. Shared state lives in an activity-scoped CameraViewModel. The fragment
 * observes its facing, template and zoom LiveData to update the flash button, record-button mode,
 * music label and zoom text. The host pushes recording progress, clip deletions and recording
 * start and stop back in through the public methods. The listener must be set before the view is
 * created, because onCreateView queries it without a null check. Timed hides for the menu labels,
 * speed panel and zoom bar are each cancelled before being rescheduled.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.R;
import com.dalrivio.camera.activity.RecorderActivity;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.api.manager.CameraUI;
import com.dalrivio.camera.base.AbstractRecordActivity;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.listener.CameraMenuListener;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.MusicData;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.ui.CameraMenu;
import com.dalrivio.camera.ui.CustomMenuView;
import com.pelvovik.ui.ExtRadioGroup;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RecorderProgressViewNew;
import com.dalrivio.camera.ui.ZoomView;
import com.dalrivio.camera.ui.ZoomViewBar;
import com.dalrivio.camera.utils.GlideUtils;
import com.dalrivio.camera.utils.PopWindCameraProportion;
import com.dalrivio.camera.utils.PopWindCameraWhiteBalance;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.camera.utils.ViewAnimationUtils;
import com.dalrivio.camera.viewmodel.CameraViewModel;

import java.util.ArrayList;
import java.util.List;

public class CameraMenuFragment extends BaseFragment {
    private LinearLayout mAllMenuGroup;
    private ImageView mIvOpen;
    private ImageView mIvCancel;
    private ImageView mIvAlbum;
    private ViewGroup mAlbumParent;
    private TextView mTvTime;
    private CameraMenu mTvSpeed;
    private CameraMenu mTvCountDown;
    private CameraMenu mTvBeautify;
    private CameraMenu mTvFilter;
    private CameraMenu mTvParticle;
    private CameraMenu mTvSetting;
    private CameraMenu mTvFlashLamp;
    private ZoomView mTVZoom;
    private CameraMenu mTvProportion;
    private RecorderProgressViewNew mBtnRecorder;
    private CameraMenuListener mMenuListener;
    private CameraMenu mTvBalance;
    private CameraMenu mTvFlip;
    /**
     * Playback speed factors picked by index from the speed radio group. Index 2 is the 1x entry,
     * which getSpeedIndex also uses as its fallback and which leaves the speed button unselected.
     */
    private static final double[] SPEED_DEFINE = {1 / 3.0, 0.5, 1, 2, 3};
    /**
     * Only ever assigned a value from SPEED_DEFINE or this initial 1, so the exact double
     * comparison in getSpeedIndex finds a match.
     */
    private double mCurrentSpeed = 1;
    private CameraViewModel mViewModel;
    private ImageView mIvDelete;
    private ImageView mIvComplete;
    /**
     * Camera UI type read from the SDK config in onCreateView before initView runs, since initView
     * and the switcher setup branch on it.
     */
    private int mUIType = 0;
    private CustomMenuView mCustomMenuView;
    private TextView mTvMusic;
    private View mTvMusicClose;

    /**
     * Posted 3 s after the collapsed menu is expanded, so the item labels fade out while the icons
     * stay visible.
     */
    private Runnable mDelayAlphaGone = () -> onHideMenuText(true);
    private ViewGroup aeTempletMenu;
    private ExtRoundRectSimpleDraweeView mBtnTemp;
    private ZoomViewBar mZoomViewBar;
    private ViewGroup mBottomLayout;
    private TextView tvZoomValue;
    private ViewGroup mZoomGroup;
    /**
     * Message code that collapses the zoom bar when delivered. onDelayZoomOut schedules it and
     * onSeekStart cancels it.
     */
    private final int MSG_ANIM_ZOOM = 2;
    /**
     * Bound to the main looper, so the delayed zoom collapse and the speed auto-hide run on the UI
     * thread where the views can be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_ANIM_ZOOM) {
                outZoomBar();
            }
        }
    };

    /**
     * Called by the host as recording advances. It moves the ring on the record button and
     * refreshes the elapsed-time label together.
     */
    public void setProgress(int progress) {
        mBtnRecorder.setProgress(progress);
        updateRecordTime(progress);
    }

    public void setRecording(boolean recording) {
        mBtnRecorder.setRecording(recording);
    }

    /**
     * Guarded because the host can call this before onCreateView has bound the record button.
     */
    public void setRecordVideoMaxTime(int videoMaxTime) {
        if (mBtnRecorder != null) {
            mBtnRecorder.setTotalTime(videoMaxTime);
        }
    }

    /**
     * Music-bar visibility derived once from the SDK network config. Restore paths reuse it
     * instead of VISIBLE, so a bar turned off by config stays hidden after the zoom bar or
     * recording ends.
     */
    private int nMusicVisibility = View.VISIBLE;
    /**
     * Gallery query chosen from the camera-only mode in onCreateView. It must be set before
     * loadAlbum runs.
     */
    private ImageManager.ImageListParam ilpParam;

    public void addPauseTime() {
        mBtnRecorder.addPauseTime();
    }

    public void hideZoom(boolean hide) {
        if (mTVZoom != null) {
            mTVZoom.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Undoes enterZoomBar. It shows the zoom button again, restores the menu strip, cancel button
     * and music bar, re-enables the host's touch view, and hides the full-screen catcher.
     */
    private void outZoomBar() {
        tvZoomValue.setVisibility(View.GONE);
        mTVZoom.setVisibility(View.VISIBLE);
        mZoomGroup.setVisibility(View.GONE);
        $(R.id.svMenu).setVisibility(View.VISIBLE);
        $(R.id.ivCancel).setVisibility(View.VISIBLE);
        $(R.id.musicLayout).setVisibility(nMusicVisibility);
        View root = mMenuListener.getTouchView();
        if (root != null) {
            root.setEnabled(true);
        }
        $(R.id.mainLayout).setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Layout inflation comes first, because each view lookup in the rest of this method reads
        // from it.
        mRoot = inflater.inflate(R.layout.vecamera_menu_fragment_layout, container, false);

        mBottomLayout = (ViewGroup) $(R.id.bottomLayout);
        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);
        // LiveData delivers to this observer only once the view lifecycle is started, which is
        // after onCreateView has returned and initView has bound the views it touches.
        mViewModel.getIsFront().observe(getViewLifecycleOwner(), this::onFrontCamera);

        // Reacts to a template being picked or cleared. It swaps the template button image,
        // switches the record button between normal and template mode, and replaces the selected
        // music.
        mViewModel.getTemplateInfoMutableLiveData().observe(getViewLifecycleOwner(), aeTemplateInfo -> {
            if (aeTemplateInfo == null) {
                Glide.with(this).load(R.drawable.vecamera_menu_template).into(mBtnTemp);
                mBtnRecorder.setStatue(RecorderActivity.POSITION_REC);

                //选择音乐为空
                selectedMusic(null);
            } else {
                GlideUtils.setCover(Glide.with(this), mBtnTemp, aeTemplateInfo.getIconPath());
                mBtnRecorder.setStatue(RecorderActivity.POSITION_TEMP);

                //选择音乐
                MusicData musicData = new MusicData(aeTemplateInfo.getMusic());
                musicData.setName(aeTemplateInfo.getName());
                selectedMusic(musicData);
            }
            // A template change affects both whether the aspect ratio can be changed and how long
            // a clip may be. Both are recomputed for the currently selected switcher entry.
            checkProportion();
            fixRecordMaxTime(mCustomMenuView.getMenuId(mCustomMenuView.getIndex()));
        });
        // Must be read before initView, whose visibility branches depend on it.
        mUIType = SdkEntry.getSdkService().getCameraConfig().cameraUIType;

        initView();
        mAllMenuGroup = (LinearLayout) $(R.id.menu_live_all);
        mIvOpen = (ImageView) $(R.id.menu_iv_open);
        // Toggles the expanded menu group. Any pending label fade is removed first, so repeated
        // taps never stack timers. Expanding shows the labels and schedules them to hide after 3
        // s. Collapsing hides them at once.
        mIvOpen.setOnClickListener(v -> {
            mIvOpen.clearAnimation();
            mIvOpen.removeCallbacks(mDelayAlphaGone);
            boolean selected = !mIvOpen.isSelected();
            if (selected) {
                mAllMenuGroup.setVisibility(View.VISIBLE);
                ViewAnimationUtils.expand(mAllMenuGroup);
                onHideMenuText(false);
                mIvOpen.postDelayed(mDelayAlphaGone, 3000);
            } else {
                mIvOpen.clearAnimation();
                ViewAnimationUtils.collapse(mAllMenuGroup);
                onHideMenuText(true);
            }
            mIvOpen.setSelected(selected);
        });

        // The album thumbnail source follows the camera-only mode: photos, videos, or all media
        // otherwise.
        if (mMenuListener.getCameraOnlyMode() == RecorderActivity.ONLY_PHOTO) {
            ilpParam = ImageManager.allPhotos(true, true);
            mCustomMenuView.setVisibility(View.INVISIBLE);
            // The zero delay runs the switch on a later main-loop turn, after onCreateView has
            // returned and the fragment has finished its setup. The menu switcher stays INVISIBLE
            // because the mode is fixed to photo.
            mCustomMenuView.postDelayed(() -> {
                mCurrentMenu = RecorderActivity.POSITION_PHOTO;
                onRectOrPhoto(mCurrentMenu);
            }, 0L);
        } else if (mMenuListener.getCameraOnlyMode() == RecorderActivity.ONLY_RECORD) {
            ilpParam = ImageManager.allVideos(true, true);
            mCustomMenuView.setVisibility(View.INVISIBLE);
            // Same deferral as the photo-only branch, fixed to video.
            mCustomMenuView.postDelayed(() -> {
                mCurrentMenu = RecorderActivity.POSITION_REC;
                onRectOrPhoto(mCurrentMenu);
            }, 0L);
        } else {
            ilpParam = ImageManager.allMedia(true, true);
            ArrayList<CustomMenuView.Bean> menus = new ArrayList<>();
            // The 15-second UI type adds its entry ahead of video and photo.
            if (mUIType == CameraUI.ONLY_15_SECOND_SHORT_VIDEO) {
                menus.add(new CustomMenuView.Bean(getString(R.string.vecamera_menu_MV_15s), RecorderActivity.POSITION_MV));
            }
            menus.add(new CustomMenuView.Bean(getString(R.string.vecamera_menu_videotape), RecorderActivity.POSITION_REC));
            menus.add(new CustomMenuView.Bean(getString(R.string.vecamera_menu_photograph), RecorderActivity.POSITION_PHOTO));
            // mCurrentMenu is still its REC default here, so video is the entry selected at start.
            mCustomMenuView.addMenu(menus, mCurrentMenu);
            // The switcher reports a position index, which is mapped to its menu id so the ids
            // match RecorderActivity's POSITION constants no matter whether the MV entry was
            // added.
            mCustomMenuView.setListener(index -> onRectOrPhoto(mCustomMenuView.getMenuId(index)));
        }

        mTVZoom = (ZoomView) $(R.id.tvZoom);
        // A repeated press on the zoom button opens the full zoom bar. A single step passes 1 when
        // big is true and 2 otherwise to the view model.
        mTVZoom.setCallback(new ZoomView.Callback() {
            @Override
            public void onRepeat() {
                enterZoomBar();
            }

            @Override
            public void onZoomValue(boolean big) {
                if (big) {
                    mViewModel.updateZoom(1);
                } else {
                    mViewModel.updateZoom(2);
                }
            }
        });
        mViewModel.getZoomValueLiveData().observe(getViewLifecycleOwner(), zoomValue -> {
            if (zoomValue != null) {
                mTVZoom.updateValue(zoomValue);
                mZoomViewBar.setValue(zoomValue);
                // Whole values drop the decimal part, so 2.0 is shown as "2x" while 1.5 stays
                // "1.5x".
                tvZoomValue.setText((zoomValue % 1 == 0 ? String.valueOf((int) (float) zoomValue) : String.valueOf(zoomValue)) + "x");
            }
        });

        // While the bar is dragged, each value goes straight to the view model. Starting a drag
        // cancels the pending auto-collapse, and releasing restarts the 3 s countdown.
        mZoomViewBar.setOnSeekListener(new ZoomViewBar.OnSeekListener() {
            @Override
            public void onSeek(float value) {
                mViewModel.updateZoom(value);
            }

            @Override
            public void onSeekEnd(float value) {
                mViewModel.updateZoom(value);
                onDelayZoomOut();
            }

            @Override
            public void onSeekStart(float value) {
                mHandler.removeMessages(MSG_ANIM_ZOOM);
            }
        });
        // 0 is the value of View.VISIBLE, so the music bar shows only when the SDK network config
        // provides a sound URL.
        nMusicVisibility = TextUtils.isEmpty(SdkEntry.getSdkService().getNetConfig().mSoundUrl) ? View.GONE : 0;
        $(R.id.musicLayout).setVisibility(nMusicVisibility);

        loadAlbum();
        return mRoot;
    }

    /**
     * The aspect-ratio button is offered only when no template is selected and no clip has been
     * recorded yet. Once either is present, the ratio stays fixed.
     */
    private void checkProportion() {
        if (mViewModel.getTemplateInfoMutableLiveData().getValue() == null) {
            mTvProportion.setVisibility(((List) mViewModel.getRecordVideoList().getValue()).size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            mTvProportion.setVisibility(View.GONE);
        }

    }

    /**
     * A template's duration always wins. Without one, the MV menu is capped at 15000 ms (15 s) and
     * every other menu uses the app-wide maximum.
     */
    private void fixRecordMaxTime(int menu) {
        AETemplateInfo templateInfo = mViewModel.getTemplateInfoMutableLiveData().getValue();
        if (templateInfo != null) {
            ((AbstractRecordActivity) requireActivity()).setRecordVideoMaxTime(templateInfo.getDurationMs());
        } else if (menu == RecorderActivity.POSITION_MV) {
            ((AbstractRecordActivity) requireActivity()).setRecordVideoMaxTime(RecorderProgressViewNew.ITEM_MV_DURATION);
        } else {
            ((AbstractRecordActivity) requireActivity()).setRecordVideoMaxTime(AppConfiguration.getRecordMaxDurationMs());
        }
    }

    /**
     * Binds the views and wires every click to the listener. Most handlers do nothing while
     * mMenuListener is null.
     */
    private void initView() {
        tvZoomValue = (TextView) $(R.id.tvZoomValue);

        mZoomViewBar = (ZoomViewBar) $(R.id.zoomViewBar);
        mZoomGroup = (ViewGroup) $(R.id.groupZoomLayout);
        mBtnRecorder = (RecorderProgressViewNew) $(R.id.btnRecorder);
        mIvCancel = (ImageView) $(R.id.ivCancel);
        mIvAlbum = (ImageView) $(R.id.ivAlbum);
        mAlbumParent = (ViewGroup) $(R.id.linearAlbum);
        mIvDelete = (ImageView) $(R.id.ivDelete);
        mIvComplete = (ImageView) $(R.id.ivComplete);
        mIvDelete.setVisibility(View.GONE);
        mIvComplete.setVisibility(View.GONE);
        mTvTime = (TextView) $(R.id.tvTime);
        mTvSetting = (CameraMenu) $(R.id.tvSetting);
        mTvSpeed = (CameraMenu) $(R.id.tvSpeed);
        mTvCountDown = (CameraMenu) $(R.id.tvCountDown);
        mTvFlashLamp = (CameraMenu) $(R.id.tvFlashLamp);
        mTvFlip = (CameraMenu) $(R.id.tvFlip);
        mTvBalance = (CameraMenu) $(R.id.tvWhiteBalance);
        mTvBeautify = (CameraMenu) $(R.id.tvBeautify);
        mTvParticle = (CameraMenu) $(R.id.tvParticle);
        mTvFilter = (CameraMenu) $(R.id.tvFilter);
        mTvProportion = (CameraMenu) $(R.id.tvProportion);
        mExtRadioGroup = (ExtRadioGroup) $(R.id.mixRecorderSpeed);
        mCustomMenuView = (CustomMenuView) $(R.id.cmv_rec_photo);
        aeTempletMenu = (ViewGroup) $(R.id.aeTempletMenu);
        mBtnTemp = (ExtRoundRectSimpleDraweeView) $(R.id.ivRecorderTemplet);
        mTvMusic = (TextView) $(R.id.tv_music);
        mTvMusicClose = $(R.id.tvClearSound);

        // Each UI type fixes whether the ratio button shows and the initial record-button mode.
        // Free switching and 15-second show the ratio button, 15-second starts in MV mode, and
        // same-style and template shooting start in template mode. Every listed type shows the
        // template menu and the switcher. A type not listed keeps the layout's defaults.
        if (mUIType == CameraUI.ONLY_FREE_SWITCHING_CAN_CHANGE) {
            mTvProportion.setVisibility(View.VISIBLE);
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(RecorderActivity.POSITION_REC);
        } else if (mUIType == CameraUI.ONLY_SQUARE_CAN_CHANGE) {
            mTvProportion.setVisibility(View.GONE);
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(RecorderActivity.POSITION_REC);
        } else if (mUIType == CameraUI.ONLY_FULL_SCREEN_SCREEN) {
            mTvProportion.setVisibility(View.GONE);
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(RecorderActivity.POSITION_REC);
        } else if (mUIType == CameraUI.ONLY_15_SECOND_SHORT_VIDEO) {
            mTvProportion.setVisibility(View.VISIBLE);
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(RecorderActivity.POSITION_MV);
        } else if (mUIType == CameraUI.ONLY_SAME_STYLE) {
            mTvProportion.setVisibility(View.GONE);
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(RecorderActivity.POSITION_TEMP);
        } else if (mUIType == CameraUI.ONLY_TEMPLATE_SHOOTING) {
            mTvProportion.setVisibility(View.GONE);
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(RecorderActivity.POSITION_TEMP);
        }
        // Choosing a speed marks the speed button as selected for any factor other than 1x,
        // reports the factor, and restarts the 3 s hide timer for the speed panel.
        mExtRadioGroup.setListener(index -> {
            mTvSpeed.setSelected(index != 2);
            mCurrentSpeed = SPEED_DEFINE[index];
            if (mMenuListener != null) {
                mMenuListener.onSpeed(mCurrentSpeed);
            }

            autoDelayHideSpeed();
        });

        // Registered before addMenu, so the group starts on the entry that matches mCurrentSpeed.
        int speedIndex = getSpeedIndex();
        mExtRadioGroup.addMenu(speedIndex, getResources().getStringArray(R.array.vecamera_record_speed));

        mIvCancel.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onCancel();
            }
        });

        // Closes any open child fragment, then opens the ratio popup with the current aspect type.
        // The user's choice is written back into the shared LiveData for observers to apply.
        mTvProportion.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.exitChildFragment();
            }

            new PopWindCameraProportion().show(getActivity(), mTvProportion, mViewModel.getRecordAspType().getValue(),
                    value -> mViewModel.getRecordAspType().setValue(value));
        });

        mTvSetting.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onSetting();
            }
        });

        // When a child fragment was open and has just been closed, the speed panel is opened
        // outright. Otherwise the tap toggles the panel's current visibility.
        mTvSpeed.setOnClickListener(v -> {
            if (mMenuListener != null) {
                if (mMenuListener.exitChildFragment()) {
                    showSpeedLayout(true);
                } else {
                    showSpeedLayout($(R.id.ll_speed).getVisibility() != View.VISIBLE);
                }
            }
        });

        mTvCountDown.setOnClickListener(v -> {
            if (mMenuListener != null) {
                // Each feature button that opens a panel first calls shotBtn(true), which hides
                // the bottom bar and speed panel so the panel has room.
                shotBtn(true);
                mMenuListener.onCountDown(mBtnRecorder.getTotalTime());
            }
        });
        mTvFlashLamp.setOnClickListener(v -> {
            if (mMenuListener != null) {
                // The selected state flips at once for visual feedback. The posted runnable reads
                // it 50 ms later, when it is applied to the recorder core.
                mTvFlashLamp.setSelected(!mTvFlashLamp.isSelected());
                mTvFlashLamp.postDelayed(() -> {
                    RecorderCore.setFlashMode(mTvFlashLamp.isSelected());
                    // re-post the current facing so observers refresh the flash state
                    mViewModel.getIsFront().postValue(mViewModel.getIsFront().getValue());
                }, 50L);
            }
        });
        mTvFlip.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onFlip();
            }
        });
        // Closes the speed panel and any child fragment before opening the white-balance popup, so
        // only one overlay is open at a time.
        mTvBalance.setOnClickListener(v -> {
            showSpeedLayout(false);
            if (mMenuListener != null) {
                mMenuListener.exitChildFragment();
            }

            new PopWindCameraWhiteBalance().show(getActivity(), mTvBalance, mViewModel);
        });

        mTvBeautify.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onBeautify();
            }
        });
        mTvParticle.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onParticle();
            }
        });
        mTvFilter.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onFilter();
            }
        });
        mAlbumParent.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onAlbum();
            }
        });

        mIvDelete.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onDelete();
            }
        });
        mIvComplete.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onComplete();
            }
        });
        // Raw touch events are forwarded so the listener can tell press, hold and release apart.
        // Returning true claims the whole gesture for the button.
        mBtnRecorder.setOnTouchListener((v, event) -> {
            if (mMenuListener != null) {
                mMenuListener.onRecorder(event);
            }
            return true;
        });
        mBtnTemp.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onTemplate();
            }
        });

        mTvMusic.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onMusic();
            }
        });
        // Clearing goes through selectedMusic, so the listener is also told that no music is
        // selected.
        mTvMusicClose.setOnClickListener(v -> selectedMusic(null));
    }

    private Runnable mDelayHideSpeed = () -> showSpeedLayout(false);

    /**
     * Removing the pending runnable first means each call pushes the hide out to a full 3 s from
     * now, instead of adding a second timer.
     */
    private void autoDelayHideSpeed() {
        mHandler.removeCallbacks(mDelayHideSpeed);
        mHandler.postDelayed(mDelayHideSpeed, 3000L);
    }

    /**
     * Maps mCurrentSpeed to its radio index. For example, 0.5 gives 1, and any value not in the
     * table falls back to 2, the 1x entry.
     */
    private int getSpeedIndex() {
        for (int i = 0, len = SPEED_DEFINE.length; i < len; i++) {
            if (mCurrentSpeed == SPEED_DEFINE[i]) {
                return i;
            }
        }
        return 2;
    }

    /**
     * Shows the label formatted by Utils.stringForTime only when progress is positive. Zero or a
     * negative value hides it, which onRemake relies on.
     */
    private void updateRecordTime(int progress) {
        if (progress > 0) {
            if (mTvTime.getVisibility() != View.VISIBLE) {
                mTvTime.setVisibility(View.VISIBLE);
            }
            mTvTime.setText(Utils.stringForTime(progress, false, false));
        } else {
            mTvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the first item of the gallery list built from ilpParam as the album thumbnail. When
     * getImageAt(0) returns null, the button keeps its layout image.
     */
    private void loadAlbum() {
        Context context = requireActivity();
        if (context != null) {
            IImage item = ImageManager.makeImageList(context.getContentResolver(), ilpParam).getImageAt(0);
            if (item != null) {
                GlideUtils.setCover(Glide.with(this), mIvAlbum, item.getDataPath());
            }
        }
    }

    public static CameraMenuFragment newInstance() {
        return new CameraMenuFragment();
    }

    /**
     * Lets the host re-apply the length limit for the selected switcher entry after its config
     * changes. It does nothing until the view has been created.
     */
    public void reSetConfig() {
        if (mCustomMenuView != null) {
            fixRecordMaxTime(mCustomMenuView.getMenuId(mCustomMenuView.getIndex()));
        }
    }

    /**
     * The front camera disables the flash button and clears it. The rear camera re-enables it and
     * restores the selection from the recorder core's current flash mode. It returns early while
     * the view is unbound.
     */
    private void onFrontCamera(boolean b) {
        if (mTvFlashLamp == null) {
            return;
        }
        if (b) {
            mTvFlashLamp.setEnabled(false);
            mTvFlashLamp.setSelected(false);
        } else {
            mTvFlashLamp.setEnabled(true);
            mTvFlashLamp.setSelected(RecorderCore.getFlashMode());
        }

    }

    /**
     * Shows or hides the text labels of the ten menu items together, leaving their icons in place.
     */
    private void onHideMenuText(boolean hide) {
        mTvSetting.hideText(hide);
        mTvSpeed.hideText(hide);
        mTvFilter.hideText(hide);
        mTvCountDown.hideText(hide);
        mTvFlashLamp.hideText(hide);
        mTvFlip.hideText(hide);
        mTvBalance.hideText(hide);
        mTvBeautify.hideText(hide);
        mTvParticle.hideText(hide);
        mTvProportion.hideText(hide);
    }

    /**
     * Passing true hides the bottom bar and also closes the speed panel. Passing false only shows
     * the bar again and leaves the speed panel closed.
     */
    public void shotBtn(boolean shot) {
        mBottomLayout.setVisibility(shot ? View.GONE : View.VISIBLE);
        if (shot) {
            showSpeedLayout(false);
        }
    }

    /**
     * Delete and complete are toggled as a pair. The mode switcher takes the opposite state, and
     * the template button shows only while the listener reports no clips.
     */
    public void showDeleteBtn(boolean showDelete) {
        if (mIvDelete != null) {
            mIvDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            mIvComplete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            showCustomMenuBtn(!showDelete);
            showTempletBtn(mMenuListener.getVideoList() == 0);
        }
    }

    /**
     * Last selected capture mode. It is passed to the switcher as its initial selection and used
     * when a video mode re-applies the length limit.
     */
    private int mCurrentMenu = RecorderActivity.POSITION_REC;

    /**
     * In photo mode, speed and countdown are hidden. Video modes re-apply the length limit
     * and show them again. In both cases the timer stays hidden until progress arrives.
     */
    public void onRectOrPhoto(int nStatus) {
        // Stored first, so that fixRecordMaxTime below and later switcher setup see the new mode.
        mCurrentMenu = nStatus;
        if (mMenuListener != null) {
            mMenuListener.onRectOrPhoto(nStatus);
        }
        mBtnRecorder.setStatue(nStatus);
        if (nStatus == RecorderActivity.POSITION_PHOTO) {
            mTvSpeed.setVisibility(View.GONE);
            mTvCountDown.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
        } else {
            fixRecordMaxTime(mCurrentMenu);
            mTvSpeed.setVisibility(View.VISIBLE);
            mTvCountDown.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.GONE);
        }

    }

    public void setMenuListener(CameraMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public void showProportionBtn(boolean show) {
        mTvProportion.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fixed photo-only or video-only modes, and the same-style and template UI types, always hide
     * the switcher. Other cases show it only when show is true and no clip has been recorded.
     * INVISIBLE keeps its space in the layout.
     */
    public void showCustomMenuBtn(boolean show) {
        if (mMenuListener.getCameraOnlyMode() == RecorderActivity.ONLY_PHOTO) {
            mCustomMenuView.setVisibility(View.INVISIBLE);
        } else if (mMenuListener.getCameraOnlyMode() == RecorderActivity.ONLY_RECORD) {
            mCustomMenuView.setVisibility(View.INVISIBLE);
        } else {
            if (mUIType == CameraUI.ONLY_15_SECOND_SHORT_VIDEO) {
                mCustomMenuView.setVisibility(show && ((List) mViewModel.getRecordVideoList().getValue()).size() == 0 ? View.VISIBLE : View.INVISIBLE);
            } else if (mUIType == CameraUI.ONLY_SAME_STYLE || mUIType == CameraUI.ONLY_TEMPLATE_SHOOTING) {
                mCustomMenuView.setVisibility(View.INVISIBLE);
            } else {
                mCustomMenuView.setVisibility(show && ((List) mViewModel.getRecordVideoList().getValue()).size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Hiding also drops any pending auto-hide, so a stale timer cannot act after the panel was
     * closed another way.
     */
    public void showSpeedLayout(boolean show) {
        $(R.id.ll_speed).setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            autoDelayHideSpeed();
        } else {
            mHandler.removeCallbacks(mDelayHideSpeed);
        }
    }

    /**
     * gone is true while recording is running. The eight listed controls and the side buttons
     * become INVISIBLE so the layout does not shift.
     */
    public void showMenu(boolean gone) {
        setRecording(gone);
        List<View> views = new ArrayList<>();

        views.add(mTvFlashLamp);
        views.add(mTvSetting);
        views.add($(R.id.ivLine));
        views.add(mTvCountDown);
        views.add(mTvBeautify);
        views.add(mTvFilter);
        views.add(mAllMenuGroup);
        views.add(mIvOpen);
        for (View view : views) {
            view.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
        }
        mIvCancel.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
        mIvDelete.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
        mIvComplete.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
        mExtRadioGroup.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
        $(R.id.musicLayout).setVisibility(gone ? View.INVISIBLE : nMusicVisibility);


        // Settings and the album stay hidden after recording whenever clips exist, because both
        // are offered only before the first clip.
        mTvSetting.setVisibility(gone || mMenuListener.getVideoList() != 0 ? View.GONE : View.VISIBLE);
        mAlbumParent.setVisibility(gone || mMenuListener.getVideoList() != 0 ? View.INVISIBLE : View.VISIBLE);
        // This first call covers the no-clip case. When clips exist, the block below hides the
        // switcher again along with the ratio button and the zoom button.
        showCustomMenuBtn(!gone);
        if (!gone && mMenuListener.getVideoList() > 0) {
            showProportionBtn(false);
            showCustomMenuBtn(false);
            hideZoom(true);
        }

        // While recording, the template button is always hidden. Afterwards it returns only if no
        // clip has been recorded.
        if (gone) {
            showTempletBtn(false);
        } else {
            showTempletBtn(mMenuListener.getVideoList() == 0);
        }
    }

    /**
     * Updates the music label and clear button, and reports the music path to the listener, or
     * null when cleared. It returns early while the view is unbound.
     */
    public void selectedMusic(MusicData music) {
        if (mTvMusic == null) {
            return;
        }
        if (music == null) {
            mTvMusic.setText(R.string.vecamera_music_selected);
            mTvMusicClose.setVisibility(View.GONE);
            mTvMusic.setBackgroundResource(R.drawable.vecamera_bg_select_music);
            mMenuListener.onMusic(null);
        } else {
            mTvMusic.setBackgroundResource(R.drawable.vecamera_bg_select_music_left);
            mTvMusicClose.setVisibility(View.VISIBLE);
            mTvMusic.setText(music.getName());
            mMenuListener.onMusic(music.getMusic());
        }
    }

    public void showTempletBtn(boolean show) {
        aeTempletMenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The value passed is handed both to the record button and to the timer. The visibility
     * updates below re-read the clip count from the listener, so controls tied to having no clips
     * come back once the last clip is deleted.
     */
    public void onDelete(int videoList) {
        mBtnRecorder.delete(videoList);
        updateRecordTime(videoList);
        showDeleteBtn(mMenuListener.getVideoList() > 0);
        hideZoom(mMenuListener.getVideoList() > 0);
        mAlbumParent.setVisibility(mMenuListener.getVideoList() == 0 ? View.VISIBLE : View.INVISIBLE);
        mTvSetting.setVisibility(mMenuListener.getVideoList() != 0 ? View.GONE : View.VISIBLE);
        checkProportion();
    }

    /**
     * A progress of -1 resets the record button, and 0 hides the elapsed-time label.
     */
    public void onRemake() {
        if (mBtnRecorder != null) {
            mBtnRecorder.setProgress(-1);
            updateRecordTime(0);
        }
    }

    private ExtRadioGroup mExtRadioGroup;

    /**
     * Removes any pending collapse and schedules a new one, so the zoom bar closes 3 s after the
     * last interaction.
     */
    private void onDelayZoomOut() {
        mHandler.removeMessages(MSG_ANIM_ZOOM);
        mHandler.sendEmptyMessageDelayed(MSG_ANIM_ZOOM, 3000L);
    }

    /**
     * Applies only while the zoom bar is closed, since the open bar controls this label itself,
     * and only when the visibility would actually change.
     */
    public void onZoomValueVisible(int visible) {
        if (tvZoomValue != null && mZoomGroup != null && mZoomGroup.getVisibility() != View.VISIBLE && tvZoomValue.getVisibility() != visible) {
            tvZoomValue.setVisibility(visible);
        }
    }

    /**
     * Opens the full zoom bar. It hides the menu strip, cancel button and music bar, disables the
     * host's touch view so touches do not reach the camera surface, and shows the full-screen
     * catcher that closes the bar on tap. The bar collapses by itself after 3 s.
     */
    private void enterZoomBar() {
        mTVZoom.setVisibility(View.GONE);
        mZoomGroup.setVisibility(View.VISIBLE);
        tvZoomValue.setVisibility(View.VISIBLE);
        $(R.id.svMenu).setVisibility(View.GONE);
        $(R.id.ivCancel).setVisibility(View.GONE);
        $(R.id.musicLayout).setVisibility(View.GONE);
        View root = mMenuListener.getTouchView();
        if (root != null) {
            root.setEnabled(false);
        }
        onDelayZoomOut();
        $(R.id.mainLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mainLayout is visible only while the zoom bar is open, so a tap outside the bar closes
        // it at once instead of waiting for the timer.
        $(R.id.mainLayout).setOnClickListener(v -> {
            outZoomBar();
        });
    }
}
