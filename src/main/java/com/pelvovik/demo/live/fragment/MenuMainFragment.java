/*
 * Drives the live-room control menu: toggling the menu bar, camera, mute, picture-in-picture,
 * music and the recording panel. Every action is forwarded to a LiveMenuListener that the host
 * Context provides in onAttach, while shared state lives in the activity-scoped LiveRoomViewModel.
 * initView first registers the ViewModel observers, then looks up and wires the views, and calls
 * initRecorder last. Observers on status, recorder count and recorder state LiveData refresh the
 * music button and recording panel. Back presses first restore a hidden menu, then end an active
 * recording, and only then fall through to the base class.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.listener.LiveMenuListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.ui.CameraMenu;
import com.dalrivio.camera.utils.ViewAnimationUtils;

public class MenuMainFragment extends BaseFragment
{
    private LinearLayout mAllMenuGroup;
    /**
     * Posted from the open button 3000 ms after expanding, so the menu labels disappear on their
     * own while the icons stay.
     */
    private Runnable mDelayAlphaGone = () -> onHideMenuText(true);
    private ImageView mIvOpen, mIvCancel;
    /**
     * Custom menu buttons whose text labels are shown and hidden together by onHideMenuText.
     */
    private CameraMenu mIvCamera, mTvSwitch, mTvFilter, mTvBeauty, mTvMute, mTvSegment, mTvPip, mTvBackground, mTvText, mTvHide,mTvRecorder;

    private LiveMenuListener mListener;

    private TextView mTvMusic;
    private View mTvMusicClose;
    private ViewGroup mRootMenu;

    private LiveRoomViewModel mViewModel;

    private Button mBtnDelete, mBtnSure;
    private ImageView mBtnRecord;
    private ViewGroup mRlRecorderShow;
    private TextView mTvFps, mTvDuration;

    /**
     * Called at the end of initView, after mViewModel and mTvPip exist, because the listeners
     * below use both.
     */
    private void initRecorder()
    {
        mTvRecorder = (CameraMenu) $(R.id.menu_recorder);
        mBtnDelete = (Button) $(R.id.btnDelete);
        mBtnRecord = (ImageView) $(R.id.btnRecord);
        mBtnSure = (Button) $(R.id.btnSure);
        mRlRecorderShow = (ViewGroup) $(R.id.rlRecordShow);
        mTvFps = (TextView) $(R.id.tvFps);
        mTvDuration = (TextView) $(R.id.tvRecorderDuration);

        // The recorder menu starts selected, matching the record button being visible from the
        // layout.
        mTvRecorder.setSelected(true);
        mTvRecorder.setOnClickListener(view ->
        {
            // Toggles the record button; hiding it while a recording is running also calls
            // onRecorder, so recording does not continue with no visible control.
            if (mBtnRecord.getVisibility() == View.VISIBLE)
            {
                mBtnRecord.setVisibility(View.GONE);
                mTvRecorder.setSelected(false);
                if (RecorderCore.isRecording())
                    mListener.onRecorder();
            }
            else
            {
                mBtnRecord.setVisibility(View.VISIBLE);
                mTvRecorder.setSelected(true);
            }

            // Re-syncs the picture-in-picture button with the ViewModel: it is selected whenever
            // the view is not full screen.
            mTvPip.setSelected(!mViewModel.isFullScreen());
        });

        mBtnDelete.setOnClickListener(view -> mViewModel.deleteRecorder());
        mBtnSure.setOnClickListener(view -> mListener.onExport());

        mBtnRecord.setOnClickListener(view ->
        {
            mListener.onRecorder();
        });
    }

    private void initViewModel()
    {
        // Scoped to the activity, so this fragment shares the instance with other fragments of the
        // same activity.
        mViewModel = new ViewModelProvider(requireActivity()).get(LiveRoomViewModel.class);
        mViewModel.getStatueLiveData().observe(this, (statue) ->
        {
            // Observers are registered before mTvMusic is looked up in initView, so the null check
            // skips updates that arrive too early; only the "music" status is handled here.
            if (mTvMusic != null && "music".equals(statue))
            {
                SoundInfo music = mViewModel.getLiveRoomData().getMusic();
                // With no music chosen, the button shows the default prompt and hides the clear
                // button; otherwise it shows the track name with a close button beside it.
                if (null == music)
                {
                    mTvMusic.setBackgroundResource(R.drawable.vecamera_bg_select_music);
                    mTvMusic.setText(R.string.vemultitrack_select_music);
                    mTvMusicClose.setVisibility(View.GONE);
                }
                else
                {
                    mTvMusic.setBackgroundResource(R.drawable.vecamera_bg_select_music_left);
                    mTvMusicClose.setVisibility(View.VISIBLE);
                    mTvMusic.setText(music.getName());
                }
            }
        });
        //录屏
        mViewModel.getRecorderData().observe(this, this::showDelete);

        // Status 2 refreshes only the duration and fps text; any other value redraws the record
        // button from RecorderCore.isRecording().
        mViewModel.getRecorderStatueData().observe(this, integer ->
        {
            if (integer == 2)
            {
                mTvDuration.setText(mViewModel.getRecorderDuration());
                mTvFps.setText(mViewModel.getFps());
            }
            else
                recorderUi(RecorderCore.isRecording());
        });
    }

    public static MenuMainFragment newInstance()
    {
        return new MenuMainFragment();
    }


    /**
     * Applies the same hide flag to all eleven menu buttons so their labels always change
     * together.
     */
    private void onHideMenuText(boolean hide)
    {
        mIvCamera.hideText(hide);
        mTvSwitch.hideText(hide);
        mTvFilter.hideText(hide);
        mTvBeauty.hideText(hide);
        mTvSegment.hideText(hide);
        mTvPip.hideText(hide);
        mTvBackground.hideText(hide);
        mTvText.hideText(hide);
        mTvHide.hideText(hide);
        mTvRecorder.hideText(hide);
        mTvMute.hideText(hide);
    }


    /**
     * When recording, showDelete(0) first hides the delete and confirm buttons and the info panel,
     * and the next lines show the panel again; the net result is duration and fps visible with no
     * delete or confirm available.
     */
    private void recorderUi(boolean recorder)
    {
        if (recorder)
        {
            showDelete(0);
            mBtnRecord.setImageResource(R.drawable.btn_record_n);
            mRlRecorderShow.setVisibility(View.VISIBLE);
        }
        else
            mBtnRecord.setImageResource(R.drawable.vecamera_record_stop);
    }

    /**
     * The count comes from the recorder LiveData; any positive value shows delete, confirm and the
     * info panel with fresh duration and fps, while 0 or less hides all three.
     */
    private void showDelete(int count)
    {
        if (count > 0)
        {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnSure.setVisibility(View.VISIBLE);
            mRlRecorderShow.setVisibility(View.VISIBLE);

            mTvDuration.setText(mViewModel.getRecorderDuration());
            mTvFps.setText(mViewModel.getFps());
        }
        else
        {
            mBtnDelete.setVisibility(View.GONE);
            mBtnSure.setVisibility(View.GONE);
            mRlRecorderShow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_live_room_menu;
    }

    @Override
    public void initView(View view)
    {
        // Must run before the click listeners below, which all read mViewModel.
        initViewModel();
        mRootMenu = (ViewGroup) $(R.id.rootMenu);
        mTvMusic = (TextView) $(R.id.tv_music);
        mTvMusicClose = $(R.id.tvClearSound);
        // 所有的功能menu
        mAllMenuGroup = (LinearLayout) $(R.id.menu_live_all);
        // 展开效果
        mIvOpen = (ImageView) $(R.id.menu_iv_open);
        // The toggle state is kept in the open button's selected flag. Any pending label-hide
        // callback is removed first, so a timer left from an earlier open cannot hide the labels
        // of a fresh one.
        mIvOpen.setOnClickListener(v ->
        {
            mIvOpen.clearAnimation();
            mIvOpen.removeCallbacks(mDelayAlphaGone);
            boolean newOpen = !mIvOpen.isSelected();
            if (newOpen)
            {
                mAllMenuGroup.setVisibility(View.VISIBLE);
                ViewAnimationUtils.expand(mAllMenuGroup);
                onHideMenuText(false);
                // Example: opening expands the bar with labels shown, and 3000 ms later
                // mDelayAlphaGone hides the labels; closing collapses the bar and hides the labels
                // at once.
                mIvOpen.postDelayed(mDelayAlphaGone, 3000);
            }
            else
            {
                mIvOpen.clearAnimation();
                ViewAnimationUtils.collapse(mAllMenuGroup);
                onHideMenuText(true);
            }

            mIvOpen.setSelected(newOpen);
        });
        mIvCancel = (ImageView) $(R.id.menu_cancel);
        mTvHide = (CameraMenu) $(R.id.menu_hide);
        mTvHide.setOnClickListener(v ->
        {
            // Hides the whole menu through showModel rather than just collapsing the bar.
            showModel(true);
        });
        mTvPip = (CameraMenu) $(R.id.menu_pip);
        mTvPip.setSelected(!mViewModel.isFullScreen());
        // switchCameraSize flips the ViewModel's full-screen state, and the selection is then read
        // back from the ViewModel instead of being toggled locally.
        mTvPip.setOnClickListener(v ->
        {
            mViewModel.switchCameraSize();
            mTvPip.setSelected(!mViewModel.isFullScreen());
            mListener.onHideMenu();
        });
        mTvSegment = (CameraMenu) $(R.id.menu_segment);
        mTvSegment.setSelected(true);
        mIvCamera = (CameraMenu) $(R.id.iv_camera);
        mIvCamera.setOnClickListener(v ->
        {

            // The five camera-dependent buttons are enabled to match the state read before the
            // toggle. For example, if isCloseCamera() is true, setCamera(false) is called, the
            // buttons become enabled and the icon switches to the open image.
            boolean closed = mViewModel.isCloseCamera();
            boolean selected = !closed;
            mViewModel.setCamera(selected);
            mTvSwitch.setEnabled(closed);
            mTvFilter.setEnabled(closed);
            mTvBeauty.setEnabled(closed);
            mTvPip.setEnabled(closed);
            mTvSegment.setEnabled(closed);
            if (selected)
                mIvCamera.setSrc(R.drawable.ic_live_room_camera_close);
            else
                mIvCamera.setSrc(R.drawable.ic_live_room_camera_open);
        });
        //禁/启麦克风
        mTvMute = (CameraMenu) $(R.id.menu_sound_mute);
        mTvMute.setOnClickListener(v ->
        {
            // The button's selected flag is the source of truth here; its new value is sent to
            // onMute, so selected means muted.
            boolean select = !mTvMute.isSelected();
            if (select)
                mViewModel.onMute(true);
            else
                mViewModel.onMute(false);
            mTvMute.setSelected(select);
        });
        // 翻转
        mTvSwitch = (CameraMenu) $(R.id.menu_switch);
        // 滤镜
        mTvFilter = (CameraMenu) $(R.id.menu_filter);
        // 美颜
        mTvBeauty = (CameraMenu) $(R.id.menu_beauty);
        mIvCancel.setOnClickListener(v -> mListener.onCancel());
        mTvSegment.setOnClickListener(v -> mListener.onSegment());
        // Flip, filter and beauty are also guarded here while the camera is closed, beyond being
        // disabled by the camera button.
        mTvSwitch.setOnClickListener(v ->
        {
            if (!mViewModel.isCloseCamera())
                mListener.onSwitchCamera();
        });
        mTvFilter.setOnClickListener(v ->
        {
            if (!mViewModel.isCloseCamera())
                mListener.onFilter();
        });
        mTvBeauty.setOnClickListener(v ->
        {
            if (!mViewModel.isCloseCamera())
                mListener.onBeauty();
        });
        // 背景墙
        mTvBackground = (CameraMenu) $(R.id.menu_background);
        mTvBackground.setOnClickListener(v -> mListener.onBackground());
        // 添加字幕
        mTvText = (CameraMenu) $(R.id.menu_subtitle);
        mTvText.setOnClickListener(v -> mListener.onSubtitle());
        // 选择音乐
        mTvMusic.setOnClickListener(v -> mListener.onMusic());
        // Clears the music only when one is set.
        mTvMusicClose.setOnClickListener((v) ->
        {
            if (mViewModel.getLiveRoomData().getMusic() != null)
                mViewModel.setMusicInfo(null, null);
        });

        // Segment changes are shown only while the camera is open, so a closed camera keeps its
        // last segment selection.
        mViewModel.getSegmentLiveData().observe(this, b ->
        {
            if (!mViewModel.isCloseCamera())
                mTvSegment.setSelected(b);
        });

        initRecorder();
    }

    public boolean isShow()
    {
        // Any visibility other than GONE, including INVISIBLE, counts as shown.
        return mRootMenu != null && mRootMenu.getVisibility() != View.GONE;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // A host that does not implement LiveMenuListener leaves mListener null, and the click
        // handlers above call it without a check.
        if (context instanceof LiveMenuListener)
            mListener = (LiveMenuListener) context;
    }


    @Override
    public int onBackPressed()
    {
        // When the whole menu was hidden via showModel(true), back restores it instead of leaving
        // the screen.
        if (mRootMenu.getVisibility() == View.GONE)
        {
            showModel(false);
            return 0;
        }
        else
        {

            // An active recording takes the next back press: it is passed to onRecorder and
            // consumed here.
            if (RecorderCore.isRecording())
            {
                mListener.onRecorder();
                return 0;
            }

            return super.onBackPressed();
        }

    }

    /**
     * True hides the entire menu root, notifies the listener and shows a short auto-hiding tip;
     * false only makes the root visible again.
     */
    public void showModel(boolean show)
    {
        if (show)
        {
            mRootMenu.setVisibility(View.GONE);
            mListener.onHideMenu();
            String tips = getString(R.string.vemultitrack_double_prompt);
            SysAlertDialog.showAutoHideDialog(getContext(), null, tips, Toast.LENGTH_SHORT);
        }
        else
            mRootMenu.setVisibility(View.VISIBLE);
    }
}
