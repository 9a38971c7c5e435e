/*
 * Records camera clips over a playing video and turns them into picture-in-picture overlays. Once
 * audio and camera permissions are granted, either directly or after a return from the settings
 * screen, initStart sets up RecorderCore, places a square preview over the host's container with a
 * draggable frame, and listens for playback events. A tap starts or cancels a countdown, and a
 * long press records while the button is held. Each finished clip is kept as a RecordData holding
 * its start position and a container-relative rect. onBackPressed hands these clips to the host as
 * collage entries and shuts the recorder down.
 */
package com.pelvovik.fragment.edit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.analyzer.CameraDrawListener;
import com.pelvovik.listener.PreviewListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.PermissionInfo;
import com.pelvovik.model.RecordData;
import com.pelvovik.ui.dialog.PermissionFailDialog;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.utils.CheckSDSizeUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecordFragment extends BaseFragment implements PreviewListener {
    private RelativeLayout mRecorderContainer;
    private TextView mTvTip, mTvCountDown;
    private RadioButton mBtnRecord, mBtnReset;
    /**
     * Seconds shown by the countdown. Every tap that starts or cancels it resets the value to 3,
     * and mCountDownRunnable decrements it once per tick.
     */
    private int mCountDownTime = 3;
    /**
     * True while a countdown is pending. mCountDownRunnable checks it on each tick, so clearing it
     * stops the countdown even if a callback is still queued.
     */
    private boolean mIsCountDown = false;
    /**
     * Playback position captured in onRecordBegin. It becomes the clip's start, and the recorder
     * seeks back to it on failure or reset.
     */
    private int mStartPosition;
    private VideoHandlerListener mListener;
    /**
     * Finished clips in recording order. The reset button removes only the last entry, and
     * onBackPressed converts all of them into collage entries.
     */
    private final ArrayList<RecordData> mRecordDataList = new ArrayList<>();
    /**
     * Preview rect in container pixels. addContainer sets it and dragging updates it, and
     * onRecordEnd divides it by the container size.
     */
    private final RectF mShowRect = new RectF();
    /**
     * Set by a long press and cleared by a single tap. The touch listener uses it to stop
     * recording on finger release only in hold-to-record mode.
     */
    private boolean mIsLong = false;
    /**
     * Output file of the clip in progress. startRecorder sets it, onRecordEnd stores it in a
     * RecordData, and it is set back to null after an end, a failure or a start exception.
     */
    private String mRecorderPath;
    private GestureDetector mGestureDetector;
    private PermissionFailDialog mPermissionFailDialog;
    private CameraDrawListener mCameraDrawListener;
    private CheckBox mCbCutout;
    private EditDragMediaView mDragMediaView;
    private ActivityResultLauncher<String[]> mPermissionLauncher;

    /**
     * Opens the app's system settings page. The result comes back to mSettingCallback, which
     * checks the permissions again.
     */
    private void actionPermissionSetting() {
        final Intent intent = Utils.getSettingIntent(mContext);
        mSettingLauncher.launch(intent);
    }

    /**
     * Runs on return from the system settings screen. It checks again the permissions listed by
     * loadPermission and the camera permission, and leaves the fragment if any are still denied.
     */
    private final ActivityResultCallback<ActivityResult> mSettingCallback = result -> {
        final List<PermissionInfo> info = loadPermission();
        List<String> notGranted = new ArrayList<>();
        for (PermissionInfo permissionInfo : info) {
            final String permission = permissionInfo.getPermission();
            int permissionCheck = getActivity().checkSelfPermission(permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            notGranted.add(Manifest.permission.CAMERA);
        }
        if (notGranted.isEmpty()) {
            initStart();
        } else {
            onBackPressed();
        }
    };

    /**
     * Registered in a field initializer, so the launcher exists before the fragment is created.
     */
    private ActivityResultLauncher mSettingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), mSettingCallback);

    /**
     * Builds the preview area centred in the host container, with a side of 40% of the smaller
     * dimension. For a 1080x1920 container, size = min(432, 768) = 432, px = (1080-432)/2 = 324
     * and py = (1920-432)/2 = 744, which gives the rect (324, 744, 756, 1176).
     */
    private void addContainer() {
        FrameLayout layout = mListener.getContainer();

        int size = (int) Math.min(layout.getWidth() * 0.4F, layout.getHeight() * 0.4F);
        int px = (layout.getWidth() - size) / 2;
        int py = (layout.getHeight() - size) / 2;

        mShowRect.set(px, py, px + size, py + size);

        mRecorderContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(size, size);
        param.width = size;
        param.height = size;
        param.leftMargin = px;
        param.topMargin = py;
        mRecorderContainer.setLayoutParams(param);

        layout.addView(mRecorderContainer);

        // The drag view is a separate overlay sized to the same rect. Moving it reports new rects
        // through onRectChange, which repositions the recorder container. Its angle is locked, and
        // setLimitArea(true) is passed so movement is limited to an area.
        mDragMediaView = new EditDragMediaView(getContext(), null);
        mDragMediaView.setLockAngle(true);
        mDragMediaView.setLimitArea(true);
        mDragMediaView.setData(new RectF(px, py, px + size, py + size), 0.0F);
        mDragMediaView.setListener(new EditDragMediaView.OnDragListener() {
            @Override
            public void onClick(float x, float y) {

            }

            FrameLayout.LayoutParams layoutParams;

            @Override
            public void onDown() {
                // Captures the container's current layout params at the start of each drag, so
                // onRectChange can edit and reapply them.
                layoutParams = (FrameLayout.LayoutParams) mRecorderContainer.getLayoutParams();
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onDelete() {

            }

            @Override
            public float getWidth() {
                return mListener.getContainer().getWidth();
            }

            @Override
            public float getHeight() {
                return mListener.getContainer().getHeight();
            }

            @Override
            public boolean onRectChange(RectF rectF, float yaw) {
                // Rects that arrive before any onDown are ignored. Both the width and the height
                // are set from rectF.width(), so the container stays square.
                if (null != layoutParams) {
                    mShowRect.set(rectF);
                    layoutParams.width = (int) rectF.width();
                    layoutParams.height = (int) rectF.width();

                    layoutParams.leftMargin = (int) rectF.left;
                    layoutParams.topMargin = (int) rectF.top;
                    mRecorderContainer.setLayoutParams(layoutParams);
                }
                return true;
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> pointFS, float yaw) {

                return false;
            }
        });
        mListener.getContainer().addView(mDragMediaView);
    }

    /**
     * Collects RECORD_AUDIO and CAMERA if either is missing and asks for them in one request. If
     * both are already granted, it goes straight to initStart. It does nothing if the fragment is
     * not attached to an activity.
     */
    private void applyPermission() {
        Context context = getActivity();
        if (null == context) {
            return;
        }

        List<String> lacksPermission = new ArrayList<>();
        int permissionCheck = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            lacksPermission.add(Manifest.permission.RECORD_AUDIO);
        }

        permissionCheck = context.checkSelfPermission(Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            lacksPermission.add(Manifest.permission.CAMERA);
        }
        if (!lacksPermission.isEmpty()) {
            String[] r = new String[lacksPermission.size()];
            for (int i = 0; i < lacksPermission.size(); i++) {
                r[i] = lacksPermission.get(i);
            }
            mPermissionLauncher.launch(r);
        } else {
            initStart();
        }
    }

    /**
     * The chroma key is attached to each clip recorded while the cutout box is checked. It keys on
     * green, and the mode, threshold and shadow values are passed to the filter as they are.
     */
    private VisualFilterConfig.ChromaKey getChromaKey() {
        VisualFilterConfig.ChromaKey chromaKey = new VisualFilterConfig.ChromaKey(Color.GREEN);
        chromaKey.setMode(3);
        chromaKey.setThreshold(1.0f);
        chromaKey.setShadow(0.1f);
        return chromaKey;
    }

    /**
     * Called from onCreateView. It sets up the permission launcher and the gesture handling before
     * initView looks up the widgets and applyPermission starts the permission flow.
     */
    private void init() {
        mPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // An empty result map is treated as granted and falls through to initStart. Any single
            // denial opens the failure dialog instead.
            if (!result.isEmpty()) {
                final Collection<Boolean> values = result.values();
                for (boolean r : values) {
                    if (!r) {
                        onPermissionsFail();
                        return;
                    }
                }
            }
            initStart();
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap stops a running recording. Otherwise it toggles the countdown. Cancelling
                // removes the queued tick and hides the counter. Starting it posts the first tick,
                // which runs later on the same looper, after the count and flag below have been
                // set.
                if (RecorderCore.isRecording()) {
                    stopRecorder();
                } else {
                    if (mIsCountDown) {
                        mIsCountDown = false;
                        mHandler.removeCallbacks(mCountDownRunnable);
                        mCountDownTime = 3;
                        mTvCountDown.setVisibility(View.GONE);
                    } else {
                        mHandler.post(mCountDownRunnable);
                        mCountDownTime = 3;
                        mIsCountDown = true;
                        mTvCountDown.setVisibility(View.VISIBLE);
                    }
                }
                mIsLong = false;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press starts recording at once with no countdown. The touch listener in
                // initView then stops it when the finger is lifted.
                if (RecorderCore.isRecording()) {
                    stopRecorder();
                } else {
                    startRecorder();
                }
                mIsLong = true;
            }
        });

        initView();
        applyPermission();
    }

    /**
     * Shows the count, then compares the count before decrementing it. Starting from 3, it shows
     * 3, 2, 1 and 0 at one-second intervals. On the tick that shows 0, the test 0 < 1 passes, so
     * recording starts about three seconds after the tap.
     */
    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsCountDown) {
                mTvCountDown.setText(String.valueOf(mCountDownTime));
                if (mCountDownTime-- < 1) {
                    startRecorder();
                    mIsCountDown = false;
                    mTvCountDown.setVisibility(View.GONE);
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Runs once permissions are granted. It creates the camera draw listener, joins the host's
     * position events, and builds the preview. It then configures and prepares RecorderCore inside
     * mRecorderContainer, so addContainer must run before prepare. It also clears any clips left
     * from before.
     */
    private void initStart() {
        mCameraDrawListener = new CameraDrawListener(getContext());
        mCameraDrawListener.setSegmentation(mCbCutout.isChecked());
        mListener.registerPositionListener(this);
        addContainer();

        mBtnRecord.setEnabled(true);
        mBtnReset.setEnabled(false);

        mRecordDataList.clear();
        mTvTip.setText(getString(R.string.edit_audio_start));
        BaseVirtual.Size size = AppConfiguration.getRecorderSize(1);

        // The recorder size comes from AppConfiguration key 1, and the configured bitrate is
        // multiplied by 1000 before it is passed on.
        RecorderCore.setRecorderConfig(new RecorderConfig()
                .setVideoSize(size.getWidth(), size.getHeight())
                .setVideoFrameRate(24)
                .setVideoBitrate(AppConfiguration.getRecorderBitrate() * 1000)
                .setEnableFront(true)

                .setEnableBeautify(true)
                .setBeauitifyLevel(5)
                .setKeyFrameTime(1)
        );
        RecorderCore.setMicFactor(AppConfiguration.getRecordMICFactor());
        RecorderCore.prepare(mRecorderContainer, true, new IRecorderCallBack() {
            @Override
            public void onPermissionFailed(int i, String s) {
                onToast(s);
            }

            @Override
            public void onRecordFailed(int i, String s) {
                // A failed recording is reported as low storage when the SD-card check fails, and
                // as an error code otherwise. Either way the UI resets and playback seeks back to
                // where the clip began.
                if (!CheckSDSizeUtils.getSDIsThanCurrentSize(PathUtils.getRdVideoPath())) {
                    onToast(getString(R.string.sd_not_enough_record));
                } else {
                    onToast(getString(R.string.error_code, i));
                }
                mRecorderPath = null;
                mBtnReset.setEnabled(false);
                mBtnRecord.setButtonDrawable(R.drawable.ic_pip_recorder_start);
                mListener.onSeekTo(mStartPosition, true);
                mTvTip.setText(getString(R.string.edit_audio_start));
            }

            @Override
            public void onRecordEnd(int i, String s) {
                mBtnReset.setEnabled(true);
                mDragMediaView.setVisibility(View.VISIBLE);
                mBtnRecord.setButtonDrawable(R.drawable.ic_pip_recorder_start);
                View mContainer = mListener.getContainer();
                // Store the preview rect relative to the container size
                RecordData recordData = new RecordData(mRecorderPath, mStartPosition, new RectF(mShowRect.left / mContainer.getWidth(), mShowRect.top / mContainer.getHeight(),
                        mShowRect.right / mContainer.getWidth(), mShowRect.bottom / mContainer.getHeight()));
                if (mCbCutout.isChecked()) {
                    recordData.setChromaKey(getChromaKey());
                }
                mRecordDataList.add(recordData);
                mRecorderPath = null;
            }

            @Override
            public void onRecordBegin(int i, String s) {
                // Playback is started first, and the start position is read from the host after
                // that.
                mListener.onVideoStart();
                mStartPosition = mListener.getCurrentPosition();
            }

            @Override
            public void onCamera(int i, String s) {
                if (i == -2) {
                    onToast(s);
                }
            }

            @Override
            public void onPrepared(int i, String s) {
                if (i != 1) {
                    onToast(s);
                }
            }

            @Override
            public void onGetRecordStatus(int time, int param1, int param2) {
                // The recorder's elapsed time replaces the hint text while a clip is being
                // recorded.
                mTvTip.setText(com.pelvovik.utils.Utils.stringForTime(time, false, false));
            }
        });
        RecorderCore.setMute(false);
        RecorderCore.setCameraExtraDrawListener(mCameraDrawListener, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // $ looks up views in mRoot, so this must run after onCreateView has inflated the layout.
        mBtnRecord = (RadioButton) $(R.id.btnRecord);

        mBtnReset = (RadioButton) $(R.id.btnReset);
        mTvTip = (TextView) $(R.id.tvTip);
        mTvCountDown = (TextView) $(R.id.tvCountDown);

        mBtnReset.setOnClickListener(v -> {
            // Undo removes the last clip, deletes its file and seeks back to its start. The button
            // stays enabled only while clips remain.
            if (mRecordDataList.size() > 0) {
                RecordData audioInfo = mRecordDataList.remove(mRecordDataList.size() - 1);
                PathUtils.deleteFile(audioInfo.getPath());
                mListener.onSeekTo(audioInfo.getStart(), true);
            }
            mBtnReset.setEnabled(mRecordDataList.size() > 0);
            mTvTip.setText(getString(R.string.edit_audio_start));
        });
        $(R.id.btnSave).setOnClickListener(v -> onBackPressed());

        // The button's touches go to the gesture detector. Lifting or cancelling after a long
        // press stops a running recording, and after a tap nothing is stopped here.
        mBtnRecord.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (mIsLong) {
                    if (RecorderCore.isRecording()) {
                        stopRecorder();
                    }
                }
            }
            return mGestureDetector.onTouchEvent(event);
        });
        mCbCutout = (CheckBox) $(R.id.sw_cutout);

        // Switches segmentation on the draw listener, then attaches it to the camera when checked
        // or detaches it when unchecked. It relies on initStart having created
        // mCameraDrawListener.
        mCbCutout.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mCameraDrawListener.setSegmentation(isChecked);

            if (isChecked) {
                RecorderCore.setCameraExtraDrawListener(mCameraDrawListener, false);
            } else {
                RecorderCore.setCameraExtraDrawListener(null, false);
            }
        });
    }

    /**
     * Only RECORD_AUDIO is listed here. mSettingCallback adds the camera check on its own.
     */
    private ArrayList<PermissionInfo> loadPermission() {
        ArrayList<PermissionInfo> permissionInfo = new ArrayList<>();
        permissionInfo.add(new PermissionInfo(R.drawable.ic_permission_storage, Manifest.permission.RECORD_AUDIO,
                getString(R.string.vemultitrack_permission_audio),
                getString(R.string.vemultitrack_permission_audio_memo)));
        return permissionInfo;
    }

    public static RecordFragment newInstance() {

        return new RecordFragment();
    }

    /**
     * The button shows the pause icon and the drag frame hides before the host is asked whether a
     * clip may start at the current position. If startRecord throws, the icon, the path and the
     * frame are restored.
     */
    private void startRecorder() {
        mBtnRecord.setButtonDrawable(R.drawable.ic_pip_recorder_pause);
        mRecorderPath = PathUtils.getMp4FileNameForSdcard();

        mDragMediaView.setVisibility(View.GONE);
        if (mListener.isCanAdd(mListener.getCurrentPosition())) {
            RecorderCore.setOrientation(0);
            try {
                RecorderCore.startRecord(mRecorderPath, null, 1d);
            } catch (Exception e) {
                e.printStackTrace();
                mRecorderPath = null;
                mBtnRecord.setButtonDrawable(R.drawable.ic_pip_recorder_start);
                mDragMediaView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Playback pauses before the recorder stops. onRecordEnd then stores the clip through the
     * callback.
     */
    private void stopRecorder() {
        mListener.onVideoPause();
        RecorderCore.stopRecord();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // While recording, back only stops the clip. A second call does the commit and teardown
        // below.
        if (RecorderCore.isRecording()) {
            stopRecorder();
        } else {
            if (mRecordDataList.size() > 0) {
                ArrayList<CollageInfo> mList = new ArrayList<>();
                // Clips with no collage info are skipped. The resulting list replaces the host's
                // collage list and is written to the editor video, and the newest entry is
                // selected.
                for (RecordData data : mRecordDataList) {
                    final CollageInfo collageInfo = data.getCollageInfo();
                    if (null == collageInfo) {
                        continue;
                    }
                    mList.add(collageInfo);
                }

                mListener.getParamHandler().setCollageInfoList(mList);
                DataManager.updateCollage(mListener.getEditorVideo(), mList);

                if (!mList.isEmpty()) {
                    mListener.onSelectData(mList.get(mList.size() - 1).getId());
                }
            }

            mBtnRecord.setEnabled(false);
            mRecordDataList.clear();
            // Removes every view from the host container, including the preview and the drag
            // frame. It then detaches from playback events and releases the recorder.
            mListener.getContainer().removeAllViews();
            mListener.unregisterPositionListener(this);
            mListener.onSure(false);

            RecorderCore.resetPrepared();

            RecorderCore.onDestory();

        }
        // Always returns -1, whichever branch ran.
        return -1;
    }

    @Override
    public void onCompletion() {
        if (RecorderCore.isRecording()) {
            RecorderCore.stopRecord();
            mListener.onVideoPause();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A tablet layout or a phone layout is chosen from the SDK UI config, and init runs on the
        // freshly inflated root.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_record, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_record, container, false);
        }
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(null!=mHandler){
            // Drops queued countdown ticks so none run after destruction. The handler is then set
            // to null.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler=null;
    }

    @Override
    public void onGetPosition(int position) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, permissions are checked and, once they are
        // granted, initStart runs.
        if (!hidden) {
            applyPermission();
        }
    }

    public void onPermissionsFail() {
        // While a failure dialog is showing, later denials do not open another one.
        if (null != mPermissionFailDialog && mPermissionFailDialog.isShowing()) {
            return;
        }
        mPermissionFailDialog = new PermissionFailDialog.Builder(mContext).
                setListener(new PermissionFailDialog.OnClickItemListener() {
                    @Override
                    public void onCancel() {
                        // Cancel leaves the fragment through onBackPressed. Confirm opens the
                        // system settings, and the outcome is handled by mSettingCallback.
                        mPermissionFailDialog.dismiss();
                        onBackPressed();
                    }

                    @Override
                    public void onSure() {
                        mPermissionFailDialog.dismiss();
                        actionPermissionSetting();
                    }
                })
                .create();
        mPermissionFailDialog.show();
    }

    @Override
    public void onPlayPause(boolean isPlay) {
        // Pausing playback ends any clip in progress, so a clip never runs past paused video.
        if (!isPlay && RecorderCore.isRecording()) {
            RecorderCore.stopRecord();
            mListener.onVideoPause();
        }
    }

    @Override
    public void onPrepared() {

    }
    /**
     * Bound to the looper of the thread that builds the fragment. Its callback handles no
     * messages, so it is used only to post the countdown runnable.
     */
    private Handler mHandler = new Handler(Looper.myLooper(), msg -> {
        return false;
    });
}
