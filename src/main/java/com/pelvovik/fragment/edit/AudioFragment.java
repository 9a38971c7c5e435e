/*
 * Records voice-over clips over video playback on an edit screen. Touches on the record button go
 * through a gesture detector: a long press records while the finger is held, a tap starts a
 * countdown before recording, and a tap or long press during recording stops it. Starting a
 * recording checks the microphone permission, refuses positions in the theme head or tail, mutes
 * the music stream and starts playback. Stopping measures the file, discards clips that are too
 * short and otherwise gives an AudioInfo to the host's param handler. The host supplies playback,
 * position callbacks and the param handler through VideoHandlerListener, and a counter lets the
 * undo button remove clips added in this session.
 */
package com.pelvovik.fragment.edit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.helper.AudioTipHelper;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.AudioInfo;
import com.pelvovik.model.PermissionInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.AudioTipView;
import com.pelvovik.ui.dialog.PermissionFailDialog;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.helper.AudioTipInputHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.utils.AudioRecorder;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioFragment extends BaseFragment implements PreviewPositionListener {

    /**
     * After stopping, VirtualVideo.getMediaInfo measures the clip; a clip at or below this value
     * is deleted and reported as too short.
     */
    private static final float MIN_RECORD_TIME = 0.1F;

    /**
     * Request code passed to requestPermissions in startRecord and matched in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_RECORD_AUDIO_CODE = 1;

    private ImageView mIvRecord; //录音按钮
    private ImageView mIvRevoke; //撤销
    private TextView mTvDown;
    private TextView mTvPrompt;

    private TextView mTvTime; //时间显示

    private boolean mIsRecord = false; //是否录音
    /**
     * Set by the last gesture: true after a long press and false after a tap. While it is true,
     * lifting the finger stops an active recording.
     */
    private boolean mIsLong = false;
    private AudioRecorder mAudioRecorder = null;
    /**
     * Each recording gets a new file from initMediaRecorder.
     */
    private File mAudioFile = null;
    /**
     * Clip being recorded. It is kept after a successful stop so onBackPressed can select it, and
     * it is cleared when a clip is too short.
     */
    private AudioInfo mAudioInfo = null;

    private OnAudioListener mOnAudioListener; //录音监听
    /**
     * False only between a successful start in onStartRecord and the next stopRecord, so
     * stopRecord does its work once per recording.
     */
    private boolean mIsStop = true; //是否停止录音
    private boolean ispad = false;
    private VideoHandlerListener mListener; //视频监听
    private GestureDetector mGestureDetector; //手势监听

    /**
     * Number of clips added since the screen opened that the undo button may still remove;
     * onBackPressed resets it to 0.
     */
    private int num = 0;

    public interface OnAudioListener {

        //开始录音
        void onStartRecord();

        //关闭录音
        void onStopRecord(boolean isAdd);

    }


    private PermissionFailDialog mPermissionFailDialog;

    private AudioManager mAudioManager;
    /**
     * Last mute state applied to the music stream, so setMusicStreamMute calls AudioManager only
     * when the state changes.
     */
    private boolean mbMusicStreamMute;


    public static AudioFragment newInstance() {
        AudioFragment mFragment = new AudioFragment();
        return mFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Pad and phone use different layouts; the pad layout has a separate prompt view and
        // title, which are handled further down.
        ispad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (ispad)
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_audio, container, false);
        else
            mRoot = inflater.inflate(R.layout.fragment_edit_audio, container, false);

        // The tip overlay attaches to the activity's rl_video view rather than to this fragment's
        // layout, so the activity must be present and must contain that id.
        mAudioTipHelper = new AudioTipHelper(getActivity().findViewById(R.id.rl_video));

        swAudioTip = $(R.id.swAudioTip);
        swAudioTip.setOnCheckedChangeListener(mOnCheckedChangeListener);

        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());


        //普通录音
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the gesture, so long
                // presses and taps are reported.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mIsRecord) {

                    stopRecord();
                } else {
                    // A long press during a countdown cancels the countdown and starts recording
                    // at once.
                    if (m_bIsWaiting) {
                        m_bIsWaiting = false;
                        mHandler.removeCallbacks(mRunnableWaiting);
                        mTvDown.setVisibility(View.GONE);
                    }
                    startRecord();
                }
                mIsLong = true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mIsRecord) {
                    stopRecord();
                } else {
                    // A tap during a countdown cancels it. step goes back to 3 so the next
                    // countdown starts from 3 again.
                    if (m_bIsWaiting) {
                        m_bIsWaiting = false;
                        mHandler.removeCallbacks(mRunnableWaiting);
                        step = 3;
                        mTvDown.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Otherwise a tap starts the countdown, and mRunnableWaiting ticks once a
                        // second until it starts recording.
                        mTvDown.setVisibility(View.VISIBLE);
                        m_bIsWaiting = true;
                        step = 3;
                        mHandler.post(mRunnableWaiting);
                    }

                }

                // A recording started by a tap keeps running after the finger lifts; only another
                // tap or a long press stops it.
                mIsLong = false;
                return true;
            }
        });


        if (ispad) {
            mTvPrompt = $(R.id.tv_prompt);
            TextView tvTitle = $(R.id.tvTitle);
            tvTitle.setText(R.string.edit_menu_record);
        } else {
            mTvPrompt = $(R.id.tvTitle);
        }
        mTvPrompt.setText(R.string.edit_audio_start);

        mIvRecord = $(R.id.btn_audio);
        mIvRecord.setOnTouchListener((v, event) -> {
            return onRecord(event);
        });

        mTvDown = $(R.id.tvCountDown);
        mTvTime = $(R.id.tvTime);

        mIvRevoke = $(R.id.ivRevoke);
        mIvRevoke.setEnabled(false);
        mIvRevoke.setOnClickListener((v) -> {
            if (num > 0) {
                //删除音效
                --num;
                SoundInfo audioInfo = mListener.getParamHandler().deleteAudio();
                mListener.onSeekTo(audioInfo.getStart(), true);
                mListener.freshDataGroup();

                if (num < 1)
                    mIvRevoke.setEnabled(false);
            }
        });

        mListener.registerPositionListener(this);
        return mRoot;
    }


    /**
     * 监听录音手势
     *
     * @param event 事件
     * @return boolean
     */

    private boolean onRecord(MotionEvent event) {
        // Without an OnAudioListener the touch is not consumed, so nothing can be recorded until
        // setOnAudioListener is called.
        if (null == mOnAudioListener) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Push-to-talk: releasing or cancelling the touch ends a recording that a long press
            // started. This check runs before the detector sees the event.
            if (mIsLong && mIsRecord) {

                stopRecord();
            }
        }

        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Countdown value shown in mTvDown; it is set to 3 before each countdown.
     */
    private int step = 3;
    /**
     * True while a countdown is pending. Every path that cancels it also removes mRunnableWaiting
     * and hides mTvDown.
     */
    private boolean m_bIsWaiting = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

        }

    };

    /**
     * Each run shows step and then decrements it. Starting from 3, it shows 3, 2, 1 and 0 one
     * second apart, and the run that shows 0 starts recording, about three seconds after the tap.
     * If m_bIsWaiting has been cleared, a queued run does nothing.
     */
    private Runnable mRunnableWaiting = new Runnable() {
        @Override
        public void run() {
            if (m_bIsWaiting)
            {
                mTvDown.setText(Integer.toString(step));
                // The post-decrement compares the value just shown, so only the run that displayed
                // 0 finishes and the others reschedule.
                if (step-- < 1)
                {
                    finishWaitingRecord();
                }
                else
                    mHandler.postDelayed(mRunnableWaiting, 1000);
            }
        }
    };

    /**
     * Ends the countdown and starts recording. Removing callbacks drops any tick still queued.
     */
    private void finishWaitingRecord()
    {
        m_bIsWaiting = false;
        mHandler.removeCallbacks(mRunnableWaiting);
        mTvDown.setVisibility(View.GONE);

        startRecord();
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Does nothing while detached, because the permission check needs the activity as its
        // context.
        Context context = getActivity();
        if (context == null) {
            return;
        }
        //检查麦克风권한
        int recordPermission = context.checkSelfPermission(
                Manifest.permission.RECORD_AUDIO);

        List<String> permissions = new ArrayList<>();
        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        // When the permission is missing, recording does not start here;
        // onRequestPermissionsResult starts it once the permission is granted.
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[0]),
                    PERMISSION_RECORD_AUDIO_CODE);
            return;
        }
        onStartRecord();
    }

    /**
     * 停止录音
     */

    private void stopRecord() {

        // Undo is enabled on every call, even one that added nothing; the num check in its click
        // handler makes a press do nothing when no clip is counted.
        mIvRevoke.setEnabled(true);

        // The elapsed-time display is reset before the early return, so even a redundant call
        // clears it.
        mTvTime.setText(com.pelvovik.utils.Utils.stringForTime(0, false, false));
        // pause and onBackPressed may reach this when nothing is recording; the method then only
        // resets the display and the undo button.
        if (null == mAudioRecorder || mIsStop) { //没有点击或者已经停止
            return;
        }

        mIsStop = true;

        if (null != mAudioRecorder) {
            mIsRecord = false;
            // A failure while stopping is only logged; the file is still measured below and judged
            // by its duration.
            try {
                mAudioRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != mAudioFile) {
                float duration = 0;
                // A missing file leaves duration at 0, so it counts as too short.
                if (mAudioFile.exists()) {
                    duration = VirtualVideo.getMediaInfo(PathUtils.getFilePath(mAudioFile),null);
                }
                if (0 >= duration || MIN_RECORD_TIME >= duration) {
                    onToast(R.string.record_audio_too_short_retry);
                    mAudioFile.delete();
                    mAudioInfo = null;
                    mOnAudioListener.onStopRecord(false);
                } else {
                    // A kept clip gets the current playback position as its end time, is added to
                    // the param handler and counted for undo, and then the view is refreshed.
                    mOnAudioListener.onStopRecord(true);
                    mAudioInfo.setEndRecordTime(mListener.getCurrentPosition());
                    mListener.getParamHandler().addAudio(mAudioInfo);
                    ++num;

                    mListener.onRefresh(false);
                }
            }

            // Clearing the recorder makes the next start build a new one and makes later
            // stopRecord calls return early.
            mAudioRecorder = null;
        }

        // Playback started together with the recording, so it is paused here and the music stream
        // is unmuted.
        mListener.onVideoPause();

        setMusicStreamMute(false);
        menuUI();
    }

    /**
     * Matches the record button image and the prompt text to mIsRecord; does nothing before the
     * view exists.
     */
    private void menuUI() {
        if (mIvRecord == null) {
            return;
        }
        mIvRecord.setImageResource(mIsRecord ? R.drawable.voice_text_btn_recording_pause : R.drawable.voice_text_btn_recording);
        mTvPrompt.setText(mIsRecord ? R.string.edit_audio_end : R.string.edit_audio_start);
    }

    /**
     * 初始化录音文件
     */
    private void initMediaRecorder() {
        // Each recording gets a new temp file, so clips already given to the param handler keep
        // their own paths.
        mAudioFile = new File(PathUtils.getTempFileNameForSdcard("recording", "mp3"));
        mAudioRecorder = new AudioRecorder(mAudioFile);
    }


    /**
     * 增加录音
     */

    private void onStartRecord() {
        // Reached from startRecord, from the permission result or from the return from settings.
        // Recording is refused inside the theme head, inside the theme tail or too close to the
        // end of the body.
        int position = mListener.getCurrentPosition();

        int offsetHead = mListener.getParamHandler().getThemeHeader();
        if (position < offsetHead) {
            onToast(getString(R.string.add_head_failed));
            return;
        }
        int offsetEnd = mListener.getParamHandler().getThemeLast();
        if (position > mListener.getDuration() - offsetEnd) {
            onToast(getString(R.string.add_end_failed));
            return;
        }

        int total = mListener.getDuration() - offsetHead - offsetEnd;
        // A clip must start at least min(total/20, 500) before the end of the body. For example,
        // duration 20000 with head 1000 and tail 1000 gives total 18000 and margin min(900, 500) =
        // 500, so any position above 18500 is refused.
        if (position > (offsetHead + total - Math.min(total / 20, 500))) {
            onToast(getString(R.string.add_failed));
            return;
        }

        //已经录音
        mOnAudioListener.onStartRecord();

        //暂时禁用声音播放
        setMusicStreamMute(true);

        // initMediaRecorder runs inside the try, so a failure to create the file or the recorder
        // is handled the same way as a failure to start.
        try {
            initMediaRecorder();
            if (null != mAudioRecorder) {
                mAudioRecorder.start();
            }
        } catch (Exception e) {
            // If the recorder fails to start, the mute is undone, the listener is told that
            // recording stopped and no AudioInfo is created.
            onToast(R.string.error_record_audio_retry);
            mIsRecord = false;
            mAudioRecorder = null;
            setMusicStreamMute(false);
            mOnAudioListener.onStopRecord(false);
            return;
        }

        // Undo stays disabled while recording. stopRecord enables it again.
        mIvRevoke.setEnabled(false);
        // State is set only after a successful start. mIsStop is cleared last, which lets
        // stopRecord act.
        mIsRecord = true;
        // The AudioInfo holds the file path and the playback position at start; onGetPosition
        // subtracts this start to show elapsed time.
        mAudioInfo = new AudioInfo(com.pelvovik.utils.Utils.getRandomId(), PathUtils.getFilePath(mAudioFile));
        mAudioInfo.setStartRecordTime(mListener.getCurrentPosition());

        // Playback runs during recording, so the clip spans from the start position to the
        // position reached at stop.
        mListener.onVideoStart();
        mIsStop = false;
        menuUI();
    }

    /**
     * Public stop for the host. It runs stopRecord, so it does nothing when no recording is
     * active.
     */
    public void pause() {
        stopRecord();
    }


    /**
     * 权限申请结果
     *
     * @param requestCode  权限对应的请求
     * @param permissions  权限
     * @param grantResults 是否给予授权
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_AUDIO_CODE) {
            // Only one permission is requested, so only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStartRecord();
            } else {
                onPermissionsFail();
            }
        }
    }

    public void onPermissionsFail() {
        // Keeps repeated denials from stacking a second dialog.
        if (mPermissionFailDialog != null && mPermissionFailDialog.isShowing()) {
            return;
        }
        mPermissionFailDialog = new PermissionFailDialog.Builder(mContext).setListener(new PermissionFailDialog.OnClickItemListener() {
            @Override
            public void onSure() {
                mPermissionFailDialog.dismiss();
                actionPermissionSetting();
            }

            @Override
            public void onCancel() {
                mPermissionFailDialog.dismiss();
                onToast(R.string.permission_audio_error_p_allow);
            }
        }).create();
        mPermissionFailDialog.show();
    }


    /**
     * 前往设置页面
     */
    private void actionPermissionSetting() {
        // The result of the settings screen arrives in the mSettingLauncher callback.
        Intent intent = Utils.getSettingIntent(mContext);
        mSettingLauncher.launch(intent);
    }

    /**
     * 设置页面返回 检查权限
     */
    private ActivityResultLauncher mSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Registered as a field initializer, so it exists before the fragment is created, as
        // registerForActivityResult requires. On return from settings, every permission from
        // loadPermission is checked again; if all are granted, recording starts directly without
        // going through startRecord.
        List<PermissionInfo> permissionInfos = loadPermission();
        List<String> permissions = new ArrayList<>();
        for (PermissionInfo info : permissionInfos) {
            String permission = info.getPermission();
            int permissionStatus = getActivity().checkSelfPermission(permission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (permissions.isEmpty()) {
            onStartRecord();
        } else {
            onToast(R.string.permission_audio_error_p_allow);
        }
    });

    /**
     * 读取权限
     *
     * @return list
     */
    private ArrayList<PermissionInfo> loadPermission() {
        // Below that API level the list stays empty, and the settings callback starts recording
        // without a check.
        ArrayList<PermissionInfo> permissions = new ArrayList<>();
        // RECORD_AUDIO is asked at run time from API 23 on, whatever the target API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //麦克风权限
            permissions.add(new PermissionInfo(
                    R.drawable.ic_permission_storage,
                    Manifest.permission.RECORD_AUDIO,
                    getString(R.string.vemultitrack_permission_audio),
                    getString(R.string.vemultitrack_permission_audio_memo)
            ));
        }
        return permissions;
    }

    /**
     * Takes a position that is converted with s2ms and shows the time since recording started.
     * Unlike onGetPosition it does not check mIsStop, so it still updates the display after a stop
     * while mAudioInfo is kept.
     */
    public void onGetCurrentPosition(float position) {
        if (null == mAudioInfo) {
            return;
        }
        int time = com.pelvovik.utils.Utils.s2ms(position) - mAudioInfo.getStartRecordTime();
        mTvTime.setText(com.pelvovik.utils.Utils.stringForTime(time, false, false));
    }

    @Override
    public void onGetPosition(int position) {
        if (null == mAudioInfo) {
            return;
        }

        // Updates only while recording. After a stop mAudioInfo may remain, and this check keeps
        // the display at the 0 set by stopRecord.
        if (!mIsStop) {
            position = position - mAudioInfo.getStartRecordTime();
            mTvTime.setText(com.pelvovik.utils.Utils.stringForTime(position, false, false));
        }
    }

    @Override
    public int onBackPressed() {
        // Leaving the screen cancels a countdown and stops a recording first, so the clip is
        // stored before onSure.
        if (m_bIsWaiting) {
            m_bIsWaiting = false;
            mHandler.removeCallbacks(mRunnableWaiting);
            mTvDown.setVisibility(View.GONE);
        }
        if (mIsRecord) {
            stopRecord();
        }
        // The undo count resets, so clips from this session can no longer be undone here.
        num = 0;
        mListener.onSure(false);

        // On phones the last kept clip is selected. If the last recording was too short,
        // mAudioInfo is null and nothing is selected.
        if (null != mAudioInfo && !ispad)
            mListener.onSelectData(mAudioInfo.getId());

        return -1;
    }


    private AudioTipView.Callback mCallback = new AudioTipView.Callback() {
        @Override
        public void onEdit() {
            // Phone only. Closing the tip saves its text, then an input helper edits it and
            // reopening shows the new text. The work is posted to mHandler, so it runs after this
            // callback returns.
            if (!ispad)
                mHandler.post(() -> {
                    closeView();
                    mAudioTipInputHelper = new AudioTipInputHelper();
                    mAudioTipInputHelper.onShow(getActivity());
                    mAudioTipInputHelper.setCallback(textTip ->
                    {
                        mTextTip = textTip;
                        open();
                    });
                });
        }
    };
    private AudioTipHelper mAudioTipHelper;
    private AudioTipInputHelper mAudioTipInputHelper;


    private Switch swAudioTip;
    private String mTextTip;
    /**
     * The switch drives the tip overlay; onHiddenChanged detaches this listener while the fragment
     * is hidden.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = (compoundButton, b) ->
    {
        if (b) {
            open();
        } else {
            closeView();
        }
    };

    private void open() {
        mAudioTipHelper.open(ispad, mCallback);
        // The text is applied in a later UI-thread pass, after the overlay has been opened.
        swAudioTip.post(() -> {
            mAudioTipHelper.setText(mTextTip);
        });
    }


    public void setOnAudioListener(OnAudioListener listener) {
        // Recording works only after this is set (see onRecord). The method also resets mIsRecord
        // and the button background, which is separate from the image that menuUI sets.
        this.mOnAudioListener = listener;
        mIsRecord = false;
        if (mIvRecord != null) {
            if (ispad)
                mIvRecord.setBackgroundResource(R.drawable.pad_voice_text_btn_recording);
            else
                mIvRecord.setBackgroundResource(R.drawable.voice_text_btn_recording);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (swAudioTip != null) {
            if (hidden) {
                // The listener is detached before unchecking, so the uncheck does not call
                // closeView a second time. When shown again, the switch stays unchecked and the
                // tip stays closed.
                swAudioTip.setOnCheckedChangeListener(null);
                swAudioTip.setChecked(false);
                closeView();
            } else
                swAudioTip.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }
        super.onHiddenChanged(hidden);
    }

    private void closeView() {
        // The current text is saved before closing, so the next open restores it.
        mTextTip = mAudioTipHelper.getText();
        mAudioTipHelper.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerPositionListener in onCreateView.
        mListener.unregisterPositionListener(this);
    }


    /**
     * Synchronized and state-tracked, so repeated mute or unmute calls reach AudioManager only
     * once per change. Each recording mutes at start and unmutes on stop or on a failed start.
     */
    private synchronized void setMusicStreamMute(boolean mute) {
        if (mbMusicStreamMute == mute) {
            return;
        }

        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);

        mbMusicStreamMute = mute;
    }

}
