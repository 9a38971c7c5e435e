/*
 * Drives an audio recording screen. The record, pause and stop buttons drive the AudioRecordEntry
 * engine, and the screen also switches between tab fragments for the file library and the toolbox.
 * Starting a recording first checks permissions, then asks for notification permission, then
 * creates an output target in initPath and passes it to the engine with a fresh AudioRecordConfig.
 * The engine reports back through mListener: sample callbacks update micVolume and appVolume,
 * which a 50 ms handler loop draws into the waveform, and success or failure either publishes or
 * deletes the output. enableUri, mPathOUri and mContentValues are set per recording in initPath
 * and read by the success and failure callbacks.
 */
package com.pelvovik.demo.recorder.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.recorder.AudioRecordEntry;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.demo.recorder.MusicHelper;
import com.pelvovik.demo.recorder.core.AudioRecordConfig;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.demo.recorder.core.RecSdkManager;
import com.pelvovik.demo.recorder.dialog.CompleteDialog;
import com.pelvovik.demo.recorder.fragment.AudioEffectFragment;
import com.pelvovik.demo.recorder.fragment.AudioNSFragment;
import com.pelvovik.demo.recorder.fragment.FileLibraryFragment;
import com.pelvovik.demo.recorder.fragment.MyFragment;
import com.pelvovik.demo.recorder.fragment.ToolboxFragment;
import com.pelvovik.demo.recorder.fragment.VolumeFragment;
import com.pelvovik.demo.recorder.ui.CustomMenuView;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.ui.WaveformView;
import com.pelvovik.utils.ExportUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MusicFilterType;
import com.pelvovik.utils.PathUtils;
import com.dalrivio.camera.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class RecorderActivityNew extends BaseActivity implements IRecordCallback {

    /**
     * Request code for the runtime permission request made by the record button;
     * onRequestPermissionsResult matches on it before calling startRecord.
     */
    private final int CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    /**
     * Handler message that re-posts itself every 50 ms while recording to feed the waveform; it is
     * removed on pause, stop and destroy.
     */
    private final int MSG_VOLUME = 201;
    /**
     * Handler message carrying elapsed recording time in arg1, posted from onGetRecordStatus.
     */
    private final int MSG_DURATION = 202;
    private final static int RC_POST_NOTIFICATIONS = 202;
    /**
     * Intent extra key for a Uri of an existing audio file that onCreate adds to the album before
     * opening the file library tab.
     */
    public final static String FILTE_AUDIO = "flie_audio";

    private WaveformView mWvRecording;
    private ImageView mButton, mSuspend, mStop;
    private ImageView mIvTape, mIvFileLibrary, mIvToolBox, mIvMy;
    private TextView tvDuration, mMenuTape, mMenuFileLibrary, mMenuToolBox, mMenuMy, mTvRight, mBackupsName;
    private ImageView mIconbackups, mIconSelectAll;
    private LinearLayout mLlAdministration, mLlStop;
    private TextView mTvSelectAll;
    /**
     * True on Android Q and above, where output goes through a MediaStore row. In that case
     * mPathOUri holds a content Uri string rather than a file path.
     */
    private boolean enableUri;
    private String mPathOUri;
    private ContentValues mContentValues;
    private int micVolume, appVolume;
    /**
     * nPushDuration is the latest elapsed time reported by the engine and is compared with the
     * waveform's pushed duration. nEffectIndex is the last effect position chosen, handed back to
     * the effect fragment.
     */
    private int nPushDuration, nEffectIndex = 0;
    private int nAudioSource = 1; // 1: 话筒，2 内录 3 混录
    private MusicFilterType mFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private CustomMenuView mCustomMenuView;
    private Fragment mFragment;
    private AudioEffectFragment mAudioEffectFragment;
    private AudioNSFragment mAudioNSFragment;
    private VolumeFragment mVolumeFragment;
    private MyFragment mMyFragment;
    private ToolboxFragment mToolboxFragment;
    private FileLibraryFragment mFileLibraryFragment;

    /**
     * Runs on the main looper so the waveform and duration text can be touched from engine
     * callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VOLUME:
                    // The louder of the two sources is drawn, so mixed recording shows whichever
                    // input dominates.
                    mWvRecording.putValue(Math.max(micVolume, appVolume));
                    int pushedDuration = mWvRecording.getPushedDuration();
                    // If the engine's reported time is more than 50 ms ahead of what the waveform
                    // has drawn, one extra value is pushed to help the drawing catch up. For
                    // example, 1200 reported against 1100 drawn gives 100 > 50, so two values are
                    // pushed on this tick.
                    if ((nPushDuration - pushedDuration) > 50) {
                        mWvRecording.putValue(Math.max(micVolume, appVolume));
                    }
                    // Reschedules itself, which keeps the loop alive until
                    // removeMessages(MSG_VOLUME) is called.
                    mHandler.sendEmptyMessageDelayed(MSG_VOLUME, 50);
                    break;
                case MSG_DURATION:
                    final int millis = msg.arg1;
                    tvDuration.setText(DateTimeUtils.stringForMillisecondTime(millis, true, true));
                    break;
            }
        }
    };

    /**
     * Engine callbacks registered in initTape and unregistered in onDestroy. UI work goes through
     * mHandler, or through methods that only set views.
     */
    private RecSdkManager.RecSdkMessageListener mListener = new RecSdkManager.RecSdkMessageListener() {

        @Override
        public void onRecordSuccess() {
            mButton.setImageResource(R.drawable.vemultitrack_ic_recorder_tape_start);
            onSuccess();
        }

        @Override
        public void onRecordFailed(int code, String msg) {
            // Discards the partial output made by initPath: the pending MediaStore row when
            // enableUri is set, otherwise the file at the path.
            if (enableUri)
                getContentResolver().delete(Uri.parse(mPathOUri), null, null);
            else
                FileUtils.deleteAll(mPathOUri);
        }

        @Override
        public void onRecordBegin() {
            recordingUI();
        }

        @Override
        public void onMICData(short[] data, int nReadLen) {
            // Only stores the level; the MSG_VOLUME loop reads it on its next 50 ms tick.
            micVolume = getVolume(data, nReadLen);
        }

        @Override
        public void onAppData(short[] data, int nReadLen) {
            appVolume = getVolume(data, nReadLen);
        }

        @Override
        public void onGetRecordStatus(int i) {
            nPushDuration = i;
            // Both arg1 and arg2 carry the time, but the handler reads only arg1.
            mHandler.obtainMessage(MSG_DURATION, i, i).sendToTarget();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is initialised before the layout is inflated, and initTape later registers
        // mListener with it. So the engine exists before any button can start a recording.
        checkPermission();
        AudioRecordEntry.initilize(this);
        setContentView(R.layout.activity_recorder_new);
        initMenu();
        initTape();
        initManager();
        // When the activity is opened with an audio Uri, the file is registered in the album and
        // the file library tab is shown instead of the recorder.
        Uri fileUri = getIntent().getParcelableExtra(FILTE_AUDIO);
        if (fileUri != null) {
            try {
                // Takes a persistable write grant. This throws if the Uri was not granted that
                // way, and the catch then falls back to fixPath.
                getContentResolver().takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String pathByUri = UriUtils.getAbsolutePath(this, fileUri);
                // A resolved path is used only if it points to an existing file; otherwise the
                // content Uri is copied or resolved through fixPath.
                if (!TextUtils.isEmpty(pathByUri) && FileUtils.isExist(pathByUri)) {
                    MusicHelper.insertToAlbum(this, pathByUri);
                } else {
                    fixPath(fileUri);
                }
            } catch (Exception e) {
                fixPath(fileUri);
            }
            // Mirrors the file library tab click so the tab highlight matches the fragment shown.
            menuBtnSelected();
            mMenuFileLibrary.setSelected(true);
            mIvFileLibrary.setSelected(true);
            onFileLibrary();
        }
    }

    private void fixPath(Uri fileUri) {
        // Second attempt at resolving the Uri with the "audio" type. An empty result shows a
        // parsing error toast, and nothing is inserted.
        String pathByUri = UriUtils.getFilePathFromContentUri(RecorderActivityNew.this, fileUri, "audio");
        if (!TextUtils.isEmpty(pathByUri)) {
            MusicHelper.insertToAlbum(this, pathByUri);
        } else {
            Toast.makeText(this, getString(R.string.error_parsing), Toast.LENGTH_SHORT).show();
        }
    }

    private void initManager() {
        mLlAdministration = $(R.id.ll_administration);
        mBackupsName = findViewById(R.id.backups_name);
        mIconbackups = findViewById(R.id.icon_backups);
        mIconSelectAll = findViewById(R.id.icon_select_all);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        // Toggles select-all in the file library. When the flag is true the text reads "deselect
        // all", and the icon's selected state is always set to the opposite of the flag.
        $(R.id.ll_select_all).setOnClickListener(view -> {
            if (isSelectAll) {
                isSelectAll = false;
                mTvSelectAll.setText(getResources().getText(R.string.vemultitrack_select_all));
            } else {
                isSelectAll = true;
                mTvSelectAll.setText(getResources().getText(R.string.vemultitrack_deselect_alls));

            }
            mIconSelectAll.setSelected(!isSelectAll);
            // Needs mFileLibraryFragment to exist; it is created only in onFileLibrary.
            mFileLibraryFragment.setSelectAll(isSelectAll);
        });
        $(R.id.ll_delete).setOnClickListener(view -> mFileLibraryFragment.onDelete());
    }

    private boolean isSelectAll = false;

    private void initMenu() {
        $(R.id.iv_left).setOnClickListener(view -> {
            onBackPressed();
        });
        mMenuTape = $(R.id.tvTape);
        mMenuFileLibrary = $(R.id.tvFileLibrary);
        mMenuToolBox = $(R.id.tvToolbox);
        mMenuMy = $(R.id.tvMy);
        mIvTape = $(R.id.ivTape);
        mIvFileLibrary = $(R.id.ivFileLibrary);
        mIvToolBox = $(R.id.ivToolbox);
        mIvMy = $(R.id.ivMy);

        // The tape tab starts highlighted, matching the initial screen, where no tab fragment is
        // shown.
        mMenuTape.setSelected(true);
        mIvTape.setSelected(true);
        // Each tab click clears every highlight through menuBtnSelected, marks its own label and
        // icon, then swaps the content. Leaving the library also hides its playback bar.
        $(R.id.llTape).setOnClickListener(v -> {
            menuBtnSelected();
            mMenuTape.setSelected(true);
            mIvTape.setSelected(true);
            onTape();
            if (mFileLibraryFragment != null) {
                mFileLibraryFragment.hideRlPlay();
            }
        });
        $(R.id.llFileLibrary).setOnClickListener(v -> {
            menuBtnSelected();
            mMenuFileLibrary.setSelected(true);
            mIvFileLibrary.setSelected(true);
            onFileLibrary();
        });
        $(R.id.llToolbox).setOnClickListener(v -> {
            menuBtnSelected();
            mMenuToolBox.setSelected(true);
            mIvToolBox.setSelected(true);
            onToolbox();
            if (mFileLibraryFragment != null) {
                mFileLibraryFragment.hideRlPlay();
            }
        });
        // This tab does not change selection or content; it only hides library playback and shows
        // a toast.
        $(R.id.llMy).setOnClickListener(v -> {
            if (mFileLibraryFragment != null) {
                mFileLibraryFragment.hideRlPlay();
            }
            onToast("该功能暂未实现");
        });
    }

    private void initTape() {
        mTvRight = $(R.id.iv_right);
        tvDuration = $(R.id.tv_duration);

        mWvRecording = $(R.id.recording_track);
        mWvRecording.setTimelineInBottom(true);
        mButton = $(R.id.btnAudioRecorder);
        mLlStop = $(R.id.ll_stop);
        mSuspend = $(R.id.btnAudioSuspend);
        mStop = $(R.id.btnAudioStop);
        // Pause and resume act only while a recording is active. Resuming restarts the volume loop
        // and pausing removes it, so the waveform does not move while paused.
        mSuspend.setOnClickListener(v -> {
            if (AudioRecordEntry.isRecording()) {
                if (AudioRecordEntry.isPausing()) {
                    AudioRecordEntry.continueRecord(this);
                    mSuspend.setImageResource(R.drawable.vemultitrack_ic_recorder_suspend);
                    mHandler.sendEmptyMessage(MSG_VOLUME);
                } else {
                    AudioRecordEntry.pauseRecord(this);
                    mSuspend.setImageResource(R.drawable.vemultitrack_ic_recorder_continue);
                    mHandler.removeMessages(MSG_VOLUME);
                }
            }
        });
        mStop.setOnClickListener(v -> {
            stopRecord();
        });

        mTvRight.setOnClickListener(v -> {
            onRecorderVolume();
        });
        $(R.id.btnNs).setOnClickListener(v -> {
            onAudioNS();
        });
        $(R.id.btnEffect).setOnClickListener(v -> {
            onAudioEffect();
        });

        // The main button doubles as stop while recording. Otherwise it gathers only the missing
        // permissions, so the permission prompt lists just those.
        mButton.setOnClickListener(v -> {
            if (AudioRecordEntry.isRecording()) {
                stopRecord();
            } else {
                int sdkInt = Build.VERSION.SDK_INT;
                List<String> requestPermissions = new ArrayList<>();
                // Storage write permission is requested only below Q, because from Q onward output
                // goes through MediaStore in initPath.
                if (sdkInt < Build.VERSION_CODES.Q && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                    requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED)
                    requestPermissions.add(Manifest.permission.RECORD_AUDIO);
                if (!requestPermissions.isEmpty()) {
                    // The grant result arrives in onRequestPermissionsResult, which starts
                    // recording only if every requested permission was granted.
                    requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]), CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS);
                } else {
                    startRecord();
                }
            }
        });

        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add(getString(R.string.vemultitrack_recorder_mic));
        menuItems.add(getString(R.string.vemultitrack_recorder_all));
        menuItems.add(getString(R.string.vemultitrack_recorder_mic_all));
        mCustomMenuView = $(R.id.cvAudioSource);
        mCustomMenuView.setUserPoint(false);
        // Three sources are offered in this order, with position 0 preselected. swtichAudioSource
        // maps each position to an engine source code.
        mCustomMenuView.addMenu(menuItems, 0);
        mCustomMenuView.setListener(this::swtichAudioSource);

        AudioRecordEntry.setCallBack(mListener);
    }

    /**
     * Shows the record button again, stops the volume loop and the engine, freezes the waveform,
     * then shows the completion dialog. Publishing the file happens later in onSuccess, when the
     * engine reports success.
     */
    private void stopRecord() {
        setRecordBtn(false);
        mHandler.removeMessages(MSG_VOLUME);
        AudioRecordEntry.stopRecord(this);
        mWvRecording.setRecordingPause(true);
        CompleteDialog.show(this);
    }

    private void menuBtnSelected() {
        mMenuTape.setSelected(false);
        mMenuToolBox.setSelected(false);
        mMenuFileLibrary.setSelected(false);
        mMenuMy.setSelected(false);

        mIvTape.setSelected(false);
        mIvToolBox.setSelected(false);
        mIvFileLibrary.setSelected(false);
        mIvMy.setSelected(false);
    }

    private BaseFragment mCurrentFragment;

    /**
     * Only hides the tab container. mCurrentFragment keeps its value, so the next changeFragment
     * hides that fragment before showing another.
     */
    private void onTape() {
        $(R.id.ll_tape_fragment).setVisibility(View.GONE);
    }

    /**
     * The fragment and its manage listener are created once. On later visits the fragment is
     * refreshed after 200 ms instead of being rebuilt.
     */
    private void onFileLibrary() {
        if (mFileLibraryFragment == null) {
            mFileLibraryFragment = new FileLibraryFragment();
            mFileLibraryFragment.setOnManageLinstener(new FileLibraryFragment.OnManageListener() {
                @Override
                public void onManage(boolean isManage) {
                    // Leaving manage mode shows the administration bar and resets its text to
                    // "select all". Entering it hides the bar. Either way the select-all flag and
                    // the backup icon states are reset.
                    if (isManage == false) {
                        mTvSelectAll.setText(getResources().getText(R.string.vemultitrack_select_all));
                        mLlAdministration.setVisibility(View.VISIBLE);
                    } else {
                        mLlAdministration.setVisibility(View.GONE);
                    }
                    isSelectAll = false;
                    mIconSelectAll.setSelected(!isSelectAll);
                    mIconbackups.setSelected(false);
                    mBackupsName.setSelected(false);
                }

                @Override
                public void onMultiple(boolean isMultiple) {
                    mIconbackups.setSelected(isMultiple);
                    mBackupsName.setSelected(isMultiple);
                }
            });
        } else {
            mHandler.postDelayed(() -> mFileLibraryFragment.updateUI(), 200);
        }
        changeFragment(mFileLibraryFragment);
    }

    private void onToolbox() {
        if (mToolboxFragment == null) {
            mToolboxFragment = ToolboxFragment.newInstance();
        }
        changeFragment(mToolboxFragment);
    }

    private void onMy() {
        if (mMyFragment == null) {
            mMyFragment = new MyFragment();
        }
        changeFragment(mMyFragment);
    }

    /**
     * Tape sub-panels (volume, noise suppression, effect) go into fragmentParent and are tracked
     * in mFragment, separate from the tab fragments in mCurrentFragment. onBackPressed removes
     * them through clearFragment.
     */
    private void tapeChangeFragment(Fragment mFragment) {
        this.mFragment = mFragment;
        changeFragment(R.id.fragmentParent, mFragment);
    }

    private void onRecorderVolume() {
        if (mVolumeFragment == null) {
            mVolumeFragment = VolumeFragment.newInstance();
        }
        tapeChangeFragment(mVolumeFragment);
    }

    private void onAudioNS() {
        if (mAudioNSFragment == null) {
            mAudioNSFragment = AudioNSFragment.newInstance();
        }
        tapeChangeFragment(mAudioNSFragment);
    }

    //音频特效
    private void onAudioEffect() {
        if (mAudioEffectFragment == null) {
            mAudioEffectFragment = AudioEffectFragment.newInstance();
        }
        // Passes the last chosen effect position so the panel opens with the current selection.
        mAudioEffectFragment.setFilterType(nEffectIndex);
        tapeChangeFragment(mAudioEffectFragment);
    }


    //隐藏Fragement
    public void hideFragment() {
        // Hides the shown tab fragment without removing it, so it keeps its state for the next
        // changeFragment.
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        $(R.id.ll_tape_fragment).setVisibility(View.GONE);
        mCurrentFragment = null;
    }

    /**
     * Removes, rather than hides, the current sub-panel and forgets it, so the next panel is added
     * fresh.
     */
    private void clearFragment() {
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            mFragment = null;
        }
    }

    /**
     * Tab switch: hide the current tab fragment, add the target if it is not yet added (removing
     * it first), or just show it if it is. Then make the container visible and record the target
     * as current. Commits allow state loss so a switch after onSaveInstanceState does not throw.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.ll_tape_fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        $(R.id.ll_tape_fragment).setVisibility(View.VISIBLE);
        mCurrentFragment = fragment;
    }

    /**
     * Adds up the squares of every sample in data into a long, divides by nReadLen and converts
     * the result to decibels. For example, 1024 samples all equal to 100 with nReadLen 1024 give a
     * sum of 10,240,000, a mean of 10,000 and 10·log10(10000) = 40. If the sum is zero (silence)
     * the result is 0, so log10(0) is never called.
     */
    private int getVolume(short[] data, int nReadLen) {
        long sum = 0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i] * data[i];
        }
        int volume = 0;
        if (sum > 0) {
            double amplitude = (double) sum / nReadLen;
            volume = (int) (10.0 * Math.log10(amplitude));
        }
        return volume;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Notification permission result. On Android 13 and above a denial shows a toast and
        // closes the screen. Other request codes go to whichever tab fragment is current.
        if (requestCode == RC_POST_NOTIFICATIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    onToast(getString(R.string.vemultitrack_ar_post_notifications));
                    finish();
                    return;
                }
            }
        } else {
            if (mCurrentFragment instanceof FileLibraryFragment) {
                mFileLibraryFragment.onActivityResult(requestCode, resultCode, data);
            } else if (mCurrentFragment instanceof ToolboxFragment) {
                mToolboxFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open, visible tape sub-panel. Only when none is showing does it
        // stop any active recording and close the activity.
        if (mFragment instanceof AudioEffectFragment && mAudioEffectFragment.isVisible()) {
            clearFragment();
        } else if (mFragment instanceof AudioNSFragment && mAudioNSFragment.isVisible()) {
            clearFragment();
        } else if (mFragment instanceof VolumeFragment && mVolumeFragment.isVisible()) {
            clearFragment();
        } else {
            if (AudioRecordEntry.isRecording()) {
                stopRecord();
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 50 ms loop before the waveform is recycled, so the handler does not draw into
        // a recycled view. The engine callback is also cleared before the SDK exits.
        mHandler.removeMessages(MSG_VOLUME);
        mWvRecording.recycle();
        AudioRecordEntry.setCallBack(null);
        RecSdkManager.exit(this);
        mVolumeFragment = null;
        mAudioEffectFragment = null;
        mAudioNSFragment = null;
        mFileLibraryFragment = null;
        mToolboxFragment = null;
        mMyFragment = null;
    }

    private void initPath() {
        //Android 10
        enableUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        mContentValues = null;
        ExportConfiguration configuration = SdkEntry.getSdkService().getExportConfig();
        if (enableUri) {
            // On Q and above a MediaStore audio row is inserted under the configured relative path
            // and marked IS_PENDING 1 while recording. onSuccess later clears the flag, and
            // onRecordFailed deletes the row.
            mContentValues = ExportUtils.createContentValue(0, 0, 3,
                    configuration.getArtist(), PathUtils.createAudioDisplayName(), 0);
            mContentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, configuration.getRelative_path_audio());
            mContentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mContentValues);
            mPathOUri = uri.toString();
        } else {
            // Below Q the output is a file path under the configured save directory, published
            // through insertToAlbumP in onSuccess.
            mPathOUri = PathUtils.getMp3(configuration.saveDir);
        }
    }

    /**
     * 音频特效回调
     */
    @Override
    public void setFilterType(MusicFilterType type, int nIndex) {
        // Stored for the next recording, since doStartNext passes mFilterType into the config.
        // nIndex is kept so the effect panel can show it again.
        nEffectIndex = nIndex;
        this.mFilterType = type;
    }

    @Override
    public int getNsLevel() {
        // Starts at -1 until the noise suppression panel sets a level; the value is passed into
        // the config at start.
        return nsLevel;
    }


    private int nsLevel = -1;

    @Override
    public void setNsLevel(int index) {
        nsLevel = index;
    }

    /**
     * Mic and app mix factors, both 50 by default. They go into the config at start and are also
     * pushed to the engine live while recording.
     */
    private int nMICFactor = 50;
    private int nAppFactor = 50;


    @Override
    public int getMICFactor() {
        return nMICFactor;
    }

    @Override
    public void setMICFactor(int factor) {
        nMICFactor = factor;
        // A change made while idle is only stored; it takes effect through the config at the next
        // start.
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.setMICFactor(this, factor);
        }
    }

    @Override
    public int getAppFactor() {
        return nAppFactor;
    }

    @Override
    public void setAppFactor(int factor) {
        nAppFactor = factor;
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.setAppFactor(this, factor);
        }
    }

    private void startRecord() {
        // Asks for notification permission before recording. On Android 13 and above recording
        // starts only if the result is granted; below that it always starts.
        com.pelvovik.demo.recorder.Utils.requestNotificationPermission(this, RC_POST_NOTIFICATIONS, i -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    doStartNext();
                }
            } else {
                doStartNext();
            }
        });
    }

    private void doStartNext() {
        // Switches to the pause/stop controls and creates a new output target through initPath,
        // which must run before setPath reads mPathOUri.
        setRecordBtn(true);
        initPath();
        AudioRecordConfig audioRecordConfig = new AudioRecordConfig();
        audioRecordConfig.setInSamplerate(44100);
        // 64 * 1024 gives a bitrate of 65,536, with stereo 16-bit samples at 44,100 Hz.
        audioRecordConfig.setBitrate(64 * 1024);
        audioRecordConfig.setNumChannels(2);
        audioRecordConfig.setBitPerSample(16);
        audioRecordConfig.setNsLevel(nsLevel);
        audioRecordConfig.setPath(mPathOUri);
        audioRecordConfig.setAudioSource(nAudioSource); // 1: 话筒，2 内录 3 混录
        audioRecordConfig.setFilterType(mFilterType);
        audioRecordConfig.setMicFactor(nMICFactor);
        audioRecordConfig.setAppFactor(nAppFactor);
        AudioRecordEntry.startRecord(this, audioRecordConfig);
        mWvRecording.setRecordingPause(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS == requestCode) {
            boolean isPermission = true;
            // Any single denied entry stops the scan, and recording is refused with a toast.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                    break;
                }
            }
            if (isPermission) {
                startRecord();
            } else {
                onToast(R.string.permission_audio_error);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void swtichAudioSource(int nIndex) {
        // Menu positions are shifted by one, so position 0 selects source 1 (microphone), 1
        // selects 2 and 2 selects 3, matching the codes noted at nAudioSource. A change during
        // recording is sent to the engine immediately.
        nIndex = nIndex + 1;
        if (nIndex == 0) {
            nAudioSource = 0;
        } else if (nIndex == 1) {
            nAudioSource = 1;
        } else if (nIndex == 2) {
            nAudioSource = 2;
        } else if (nIndex == 3) {
            nAudioSource = 3;
        }
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.switchAudioSource(this, nAudioSource);
        }
    }

    /**
     * Called from onRecordBegin. It resets the displayed time to zero and restarts the volume
     * loop, removing any pending tick first so only one loop runs.
     */
    private void recordingUI() {
        mButton.setImageResource(R.drawable.vemultitrack_ic_recorder_tape_stop);
        tvDuration.setText(DateTimeUtils.stringForMillisecondTime(0, true, true));
        mHandler.removeMessages(MSG_VOLUME);
        mHandler.sendEmptyMessage(MSG_VOLUME);
    }

    private void onSuccess() {
        // The finished file is opened to read its duration, which Utils.s2ms turns into durationMs
        // for the album entry.
        Music music = BaseVirtual.createMusic(mPathOUri);
        int durationMs = Utils.s2ms(music.getDuration());
        if (enableUri) {
            // Writes the duration and clears IS_PENDING on the row inserted by initPath, which
            // publishes the recording to other apps.
            mContentValues.put(MediaStore.MediaColumns.DURATION, durationMs);
            mContentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            getContentResolver().update(Uri.parse(mPathOUri), mContentValues, null, null);
        } else {
            ExportUtils.insertToAlbumP(this, mPathOUri,
                    0, 0,
                    3, SdkEntry.getSdkService().getExportConfig().getArtist(), durationMs);
        }
        // Clears the waveform, and passing 0 through the listener resets nPushDuration and the
        // duration text for the next recording.
        mWvRecording.deleteAll();
        mListener.onGetRecordStatus(0);
    }

    /**
     * true hides the record button and shows the pause/stop row; false does the reverse.
     */
    private void setRecordBtn(boolean disable) {
        if (disable) {
            mLlStop.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.GONE);
        } else {
            mLlStop.setVisibility(View.GONE);
            mButton.setVisibility(View.VISIBLE);
        }
    }

}
