/*
 * Records voice takes or turns typed text into speech, then hands the result to TextAnimActivity
 * and passes its result back to the caller. An audio type held in AudioActivityViewModel picks the
 * mode: type 0 uses the typed text and an anchor from TTSViewModel, and type 1 records microphone
 * takes. Each take is written to its own temporary AAC file and becomes a Music placed after the
 * previous take on one shared timeline. The list of takes is then sent for recognition. A Handler
 * drives recording: one message starts a take, and another polls amplitude every 50 ms for the
 * waveform while recording. The music stream is muted while a take records and unmuted when it
 * stops or the activity is destroyed.
 */
package com.pelvovik.demo.text;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.demo.text.fragment.InscriptionLibraryFragment;
import com.pelvovik.demo.text.helper.Audio2TextHelper;
import com.pelvovik.demo.text.vm.AudioActivityViewModel;
import com.pelvovik.demo.text.widget.WaveformView;
import com.pelvovik.demo.textToSpeech.fragment.AnchorListFragment;
import com.pelvovik.demo.textToSpeech.listener.IAnchor;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音
 */
public class AudioActivity extends BaseActivity implements IAnchor {
    /**
     * Minimum trimmed text length that enables the confirm button in type 0; with 1, any non-blank
     * text qualifies.
     */
    private static final int LIMIT_TEXT_NUM = 1;
    /**
     * Handler message code sent by beginRecording; the handler starts a take on it at once, with
     * no delay.
     */
    @Deprecated
    private final int COUNTDOWN = 500;
    /**
     * Handler message code for the amplitude poll, which reposts itself every 50 ms while
     * mRecordingState is 2.
     */
    private final int START_RECORD = 501;

    private ViewGroup mFragmentParent;
    private RadioGroup mRadioGroup;
    private ImageView mIvRecord;
    private View mDelete;
    private EditText mEditText;
    private TextView tvAudioType;
    private TextView tvSure;
    private TextView mDuration;
    private TextView tvTTSAuthor;
    private WaveformView mWvRecording;

    /**
     * Built by initHandler at the end of onCreate; all its pending messages are removed in
     * onDestroy.
     */
    private Handler mHandler;
    /**
     * Non-null only while a take is recording; released and nulled by stopRecording, by a failed
     * start, or in onDestroy.
     */
    private MediaRecorder mMediaRecorder = null;
    /**
     * File of the current or most recent take; initMediaRecorder makes a new one for each take.
     */
    private File mAudioFile = null;
    /**
     * Set to 3 by beginRecording and by the COUNTDOWN message; pauseRecording does nothing unless
     * it is 3.
     */
    private int mCountdown = 3;
    /**
     * Counts amplitude polls, wrapping from 20 back to 0; set to 1 when a take is started.
     */
    private int mClickable = 0;
    /**
     * 0 means no take yet, 2 means recording, and 1 means stopped between takes; the record button
     * toggles between 1 and 2.
     */
    private int mRecordingState = 0;
    /**
     * Kept takes in order, each with a timeline range that starts where the previous one ends;
     * sent for speech recognition and to TextAnimActivity.
     */
    private final ArrayList<Music> mMusicList = new ArrayList<>();
    /**
     * Wall-clock time the current take started; stopRecording subtracts it from the end time to
     * get the take's length.
     */
    private long mStartTime;
    /**
     * Last mute state applied, so setMusicStreamMute calls AudioManager only when the state
     * changes.
     */
    private boolean mMusicStreamMute;

    private AudioManager mAudioManager;

    private Dialog mDialog;
    private AnchorListFragment mAnchorListFragment;
    private InscriptionLibraryFragment mLibraryFragment;
    /**
     * Every file written, including takes that were not kept, so deleteRecording can remove them
     * all.
     */
    private final ArrayList<File> mFiles = new ArrayList<>();
    private TTSViewModel mTTSViewModel;
    private AudioActivityViewModel mViewModel;

    private LoadingDialog mLoadingDialog;
    private ActivityResultLauncher mTextAnimLauncher;
    /**
     * Text nodes built line by line in text2Voice, then passed along with the speech result to
     * TextAnimActivity.
     */
    private ArrayList<TextNode> mTTSNode;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_text_anim_record_layout);
        mRadioGroup = $(R.id.rgDuration);
        init();
        initView();
        // Whatever TextAnimActivity returns, this activity finishes; the returned data is
        // forwarded only on RESULT_OK.
        mTextAnimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        setResult(RESULT_OK, result.getData());
                    }
                    finish();
                });
        // Runs after initView because its observers write to the views found there.
        initViewModel();
        mWvRecording.setListener(new WaveformView.WaveListener() {
            @Override
            public void onCanRecording(boolean canUse) {
            }

            @Override
            public void onDrag() {
            }

            @Override
            public void onTime(long mTime) {
                mDuration.setText(DateTimeUtils.stringForTime(mTime));
                // Reaching the limit of the checked duration button calls pauseRecording, which
                // stops the take from state 2. For example, with the 30 s button a time of 30000
                // ms stops it.
                if (mTime >= getMaxDuration()) {
                    pauseRecording();
                }
            }
        });
        // Created last; no message is sent until the user taps record.
        initHandler();
    }

    @Override
    public void onBackPressed() {
        // While the side panel is shown, back goes to its fragments first. A nonzero return from a
        // fragment's onBackPressed means the fragment handled the press. Only when both fragments
        // return 0, or are absent, are they removed and the panel hidden.
        if (mFragmentParent.getVisibility() == View.VISIBLE) {
            // 优先处理二级页面返回事件， 避免一次性错误退出activity
            if (mAnchorListFragment == null || mAnchorListFragment.onBackPressed() == 0) {
                if (mLibraryFragment == null || mLibraryFragment.onBackPressed() == 0) {
                    if (mAnchorListFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(mAnchorListFragment).commitAllowingStateLoss();
                        mAnchorListFragment = null;
                    }

                    if (mLibraryFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(mLibraryFragment).commitAllowingStateLoss();
                        mLibraryFragment = null;
                    }

                    mFragmentParent.setVisibility(View.GONE);
                }
            }
        } else {
            // With no panel shown, back asks for confirmation; only the confirm button finishes
            // the activity, and cancel does nothing.
            Dialog dialog = SysAlertDialog.showAlertDialog(this, getString(R.string.cancel_all_changed), getString(R.string.cancel), (dialog1, which) -> {
            }, getString(R.string.sure), (dialog12, which) -> finish());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A take still being recorded is released with its polling loop, and music gets its
        // sound back.
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        setMusicStreamMute(false);
    }

    private void init() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private void initView() {

        mFragmentParent = $(R.id.ll_inscription);

        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());

        mDelete = $(R.id.ivDelete);
        mDelete.setOnClickListener(v -> onDelete());
        tvSure = $(R.id.ivSure);
        // Confirm runs text-to-speech in type 0 and speech recognition of the kept takes in type
        // 1.
        tvSure.setOnClickListener(view -> {
            int audioType = mViewModel.getAudioTypeLiveData().getValue();
            if (audioType == 0) {
                text2Voice();
            } else {
                voice2Text();
            }
        });
        mIvRecord = $(R.id.ivRecord);
        // In type 0 the record button opens the anchor list instead. In type 1, state 0 starts a
        // first take, and states 1 and 2 both go to pauseRecording, which resumes from 1 and stops
        // from 2.
        mIvRecord.setOnClickListener(view -> {
            int audioType = mViewModel.getAudioTypeLiveData().getValue();
            if (audioType == 0) {
                onAnchorList();
            } else {
                if (mRecordingState == 0) {
                    beginRecording();
                } else if (mRecordingState == 1) {
                    pauseRecording();
                } else if (mRecordingState == 2) {
                    pauseRecording();
                }
            }
        });

        mEditText = $(R.id.subtitle_et);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only type 0 ties the confirm button to the text; in type 1 the button follows
                // the recording state.
                int audioType = mViewModel.getAudioTypeLiveData().getValue();
                if (audioType == 0) {
                    tvSure.setEnabled(mEditText.getText().toString().trim().length() >= LIMIT_TEXT_NUM);
                }

            }
        });
        mDuration = $(R.id.tvDuration);
        mWvRecording = $(R.id.wave);
        // With text present, the button toggles a menu, so a tap while the menu is showing just
        // closes it. With blank text it opens the library straight away.
        $(R.id.btnExport).setOnClickListener(v -> {
            if (!mEditText.getText().toString().trim().isEmpty()) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                    return;
                }
                inscriptionMenu();
            } else {
                getInscriptionLibrary();
            }
        });

        tvTTSAuthor = $(R.id.tvTTSAuthor);
        tvAudioType = $(R.id.tvAudioType);
        tvAudioType.setOnClickListener(v -> {
            // Flips the type between 0 and 1; the observer in initViewModel then restyles the
            // controls.
            int audioType = mViewModel.getAudioTypeLiveData().getValue();
            mViewModel.getAudioTypeLiveData().postValue(audioType == 0 ? 1 : 0);
        });
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(AudioActivityViewModel.class);

        mTTSViewModel = new ViewModelProvider(this).get(TTSViewModel.class);
        mTTSViewModel.initAnchor(this);

        // Recognition result: a non-empty node list opens TextAnimActivity with the recorded
        // takes, while an empty or null list shows a failure toast.
        mViewModel.getTextNodeListData().observe(this, textNodeList -> {
            hideLoading();
            if (textNodeList != null && textNodeList.size() > 0) {
                mTextAnimLauncher.launch(TextAnimActivity.createIntent(this, 0, mTTSViewModel.getTTSAuthorLiveData().getValue(), mMusicList, textNodeList, null, null));
            } else {
                onToast(getResources().getString(R.string.vemultitrack_ai_recognition_failed));
            }
        });

        mViewModel.getFailedAiMsg().observe(this, msg -> {
            hideLoading();
            if (!TextUtils.isEmpty(msg)) {
                onToast(msg);
            }
        });

        // Speech result: the list from the view model goes in the music position of the intent,
        // and mTTSNode goes in the text-node position.
        mViewModel.getTTSLiveData().observe(this, textNodeList -> {
            hideLoading();
            mTextAnimLauncher.launch(TextAnimActivity.createIntent(this, 0, mTTSViewModel.getTTSAuthorLiveData().getValue(), textNodeList, mTTSNode, null, null));
        });

        mViewModel.getFailedTTSMsg().observe(this, msg -> {
            if (msg != null) {
                hideLoading();
                onToast(msg);
            }
        });

        // Type 1 shows the record icon and hides the anchor label and confirm button. Type 0 shows
        // both and enables confirm by text length.
        mViewModel.getAudioTypeLiveData().observe(this, audioType -> {
            if (audioType == 1) {
                tvAudioType.setText(R.string.vemultitrack_text_anim_audio_record);
                tvTTSAuthor.setVisibility(View.INVISIBLE);
                mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_rec_start);
                tvSure.setVisibility(View.GONE);
            } else {
                tvAudioType.setText(R.string.vemultitrack_text_anim_audio_zishuo);
                tvTTSAuthor.setVisibility(View.VISIBLE);
                mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_type_zishuo);
                tvSure.setEnabled(mEditText.getText().toString().trim().length() >= LIMIT_TEXT_NUM);
                tvSure.setVisibility(View.VISIBLE);
            }
        });

        // Anchor changes update the label only in type 0; in type 1 the label stays hidden.
        mTTSViewModel.getTTSAuthorLiveData().observe(this, ttsAuthor -> {
            int audioType = mViewModel.getAudioTypeLiveData().getValue();
            if (audioType == 0) {
                tvTTSAuthor.setText(getString(R.string.vemultitrack_text_text_anchor, ttsAuthor != null ? ttsAuthor.getTitle() : ""));
                tvTTSAuthor.setVisibility(View.VISIBLE);
                tvSure.setEnabled(mEditText.getText().toString().trim().length() >= LIMIT_TEXT_NUM);
                tvSure.setVisibility(View.VISIBLE);
            }
        });

        mViewModel.getProgressLiveData().observe(this, progress -> {
            if (progress != null) {
                updateProgress(progress);
            }
        });


    }

    private void onDelete() {
        onShowDelete();
    }

    private void onShowDelete() {
        // Delete always asks first; only the confirm button calls deleteRecording.
        Dialog dialog = SysAlertDialog.showAlertDialog(AudioActivity.this, getString(R.string.cancel_all_changed), getString(R.string.cancel), (dialog1, which1) -> {
        }, getString(R.string.sure), (dialog12, which12) -> deleteRecording());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Resets to state 0: removes every written file and forgets all takes and the waveform. It
     * then reposts the current type so its observer restores the record icon and buttons.
     */
    private void deleteRecording() {
        //删除
        for (File file : mFiles) {
            if (file.exists()) {
                file.delete();
            }
        }
        mFiles.clear();
        mMusicList.clear();
        mAudioFile = null;
        mWvRecording.deleteAll();
        mRecordingState = 0;
        mDelete.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        tvAudioType.setVisibility(View.VISIBLE);
        mViewModel.getAudioTypeLiveData().postValue(mViewModel.getAudioTypeLiveData().getValue());
    }

    private void beginRecording() {
        // Without microphone permission, the request is made and the state reset; the user must
        // tap again once permission is granted.
        int recordAudio = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        List<String> permission = new ArrayList<>();
        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!permission.isEmpty()) {
            requestPermissions(permission.toArray(new String[0]), 1);
            deleteRecording();
            return;
        }

        // Starts only from state 0. The state becomes 2 before the queued message is handled, so
        // the poll sent by startRecording sees state 2 and keeps running.
        if (mRecordingState == 0) {
            mCountdown = 3;
            mHandler.sendEmptyMessage(COUNTDOWN);
            mRecordingState = 2;
        }
    }

    private void pauseRecording() {
        if (mCountdown != 3) return;
        if (mRecordingState == 1) {
            // A take is not resumed once the waveform already holds the full allowed duration.
            if (mWvRecording.getDuration() >= getMaxDuration()) {
                return;
            }
            mRecordingState = 2;
            startRecording();

        } else if (mRecordingState == 2) {
            // Stopping shows the paused icon, the delete button and an enabled confirm button, so
            // the kept takes can be sent or discarded.
            mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_rec_pause);
            mDelete.setVisibility(View.VISIBLE);
            tvSure.setEnabled(true);
            tvSure.setVisibility(View.VISIBLE);
            mRecordingState = 1;
            stopRecording();
        }
    }

    private int getMaxDuration() {
        // Maximum length in ms from the checked radio button: 15, 30 or 60 seconds, or 300000 ms
        // (five minutes) when none of those is checked.
        int selectId = mRadioGroup.getCheckedRadioButtonId();
        if (selectId == R.id.rbDuration15) {
            return 15 * 1000;
        } else if (selectId == R.id.rbDuration30) {
            return 30 * 1000;
        } else if (selectId == R.id.rbDuration60) {
            return 60 * 1000;
        } else {
            return 5 * 60 * 1000;
        }
    }

    private void initHandler() {
        mHandler = new Handler(msg -> {
            if (msg.what == COUNTDOWN) { // 倒数
                mCountdown = 3;

                startRecording();
                mClickable = 1;
            } else if (msg.what == START_RECORD) {
                if (mRecordingState == 2) {
                    // Reposts before reading, so the poll runs every 50 ms until the state leaves
                    // 2 and then stops on its own.
                    mHandler.sendEmptyMessageDelayed(START_RECORD, 50);

                    if (mMediaRecorder != null) {
                        // getMaxAmplitude gives the peak since the last call, and 20 times log10
                        // turns it into decibels. For example, 1000 gives 60 and 32767 gives about
                        // 90.
                        int value = (int) (20 * Math.log10(mMediaRecorder.getMaxAmplitude()));
                        mWvRecording.putValue(value);
                    }
                    if (mClickable == 20) {
                        mClickable = 0;
                    } else {
                        mClickable = mClickable + 1;
                    }
                }
            }
            // Returning false lets Handler also call its own handleMessage, which is not
            // overridden here.
            return false;
        });
    }


    /**
     * Mutes music first so playback does not reach the take. Any setup failure is caught so the
     * screen stays usable.
     */
    private void startRecording() {
        tvAudioType.setVisibility(View.GONE);
        setMusicStreamMute(true);
        mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_rec_stop);
        mDelete.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        try {
            initMediaRecorder();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
            mHandler.sendEmptyMessage(START_RECORD);
        } catch (Exception e) {
            e.printStackTrace();
            // A recorder that never started is let go, so the next tap does not stop it.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            onToast(R.string.vemultitrack_error_record_audio_retry);
            return;
        }
        // Only a take that actually started unpauses the waveform.
        mWvRecording.setRecordingPause(false);
    }

    private void stopRecording() {
        // Nothing to stop when no recorder is live, for example after a failed start.
        if (mMediaRecorder == null) return;
        // stop throws when the take holds no data yet (stopped right after it started); such a take
        // is not kept.
        boolean stopped = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }

        // Taken right after stop; the take's length is endTime minus mStartTime.
        long endTime = System.currentTimeMillis();

        mMediaRecorder.release();
        mMediaRecorder = null;
        setMusicStreamMute(false);
        // Added even when stop failed, so deleteRecording still removes the file.
        mFiles.add(mAudioFile);

        // If the waveform reports not limited and no take has been kept yet, everything is
        // discarded with a toast. Otherwise only a take that stopped cleanly is kept.
        if (!mWvRecording.isLimited() && mMusicList.size() == 0) {
            onToast(R.string.vemultitrack_text_anim_text_null);
            deleteRecording();
        } else if (stopped) {
            // The new take starts where the last kept one ends. If that ends at 4.2 and this take
            // lasted 3000 ms, its range runs from 4.2 to 4.2 plus ms2s of 3000; the first take
            // starts at 0.
            final Music music = BaseVirtual.createMusic(mAudioFile.getAbsolutePath());
            float currentLast = 0F;
            if (mMusicList.size() > 0) {
                currentLast = mMusicList.get(mMusicList.size() - 1).getTimelineEnd();
            }
            music.setTimelineRange(currentLast, Utils.ms2s(endTime - mStartTime) + currentLast);
            mMusicList.add(music);
        }
        mWvRecording.setRecordingPause(true);
    }

    private void initMediaRecorder() {
        // Each take gets a new temporary .aac path with the prefix tts.
        mAudioFile = new File(PathUtils.getTempFileNameForSdcard("tts", "aac"));
        mMediaRecorder = new MediaRecorder();
        // Setters follow the order MediaRecorder requires: source, then output format, then
        // encoder and its settings, then output file. startRecording calls prepare and start
        // afterwards.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setAudioSamplingRate(44100);
        mMediaRecorder.setAudioEncodingBitRate(96000);
        mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
    }

    private void onAnchorList() {
        // Created once with URLs from the SDK UI configuration and reused until back or onSure
        // removes it.
        if (mAnchorListFragment == null) {
            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            mAnchorListFragment = AnchorListFragment.newInstance(uiConfig.mResTypeUrl, uiConfig.filterUrl);
        }
        mFragmentParent.setVisibility(View.VISIBLE);
        changeFragment(mFragmentParent.getId(), mAnchorListFragment);
    }

    private void inscriptionMenu() {
        // Item 0 opens the library and item 1 clears the text. mDialog is nulled on dismiss so
        // btnExport knows no menu is open.
        mDialog = SysAlertDialog.showListviewAlertMenu(this, null, getResources().getStringArray(R.array.vemultitrack_text_anim_inscription_library), (dialog, which) -> {
            dialog.dismiss();
            if (which == 0) {
                getInscriptionLibrary();
            } else if (which == 1) {
                mEditText.setText("");
            }
        });
        mDialog.setOnDismissListener(dialog -> mDialog = null);
    }

    private void getInscriptionLibrary() {
        // Created and added only once; later calls just show the panel again.
        if (mLibraryFragment == null) {
            mLibraryFragment = new InscriptionLibraryFragment();
            mLibraryFragment.setListener(new InscriptionLibraryFragment.InscriptionListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void sure(ArrayList<String> names) {
                    // Replaces the text with the chosen names one per line; for example [a, b, c]
                    // gives three lines with no trailing newline. It then runs the activity's back
                    // handling to close the panel.
                    mEditText.setText("");
                    int num = names.size();
                    for (int i = 0; i < num; i++) {
                        mEditText.append(names.get(i));
                        if (i != (num - 1)) {
                            mEditText.append("\n");
                        }
                    }
                    AudioActivity.this.onBackPressed();
                }
            });
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.ll_inscription, mLibraryFragment);
            fragmentTransaction.commit();
        }
        findViewById(R.id.ll_inscription).setVisibility(View.VISIBLE);
    }


    @Override
    public ItemVoice getAnchor() {
        // Anchor reads and writes go through TTSViewModel, so the anchor list fragment and the
        // label observer share one value.
        return mTTSViewModel.getTTSAuthorLiveData().getValue();
    }

    @Override
    public void refreshAnchor(ItemVoice anchor) {
        // postValue delivers the anchor to observers later, on the main thread, not before this
        // returns.
        mTTSViewModel.getTTSAuthorLiveData().postValue(anchor);
    }

    @Override
    public void onSure() {
        if (mAnchorListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mAnchorListFragment).commitAllowingStateLoss();
            mAnchorListFragment = null;
        }
        mFragmentParent.setVisibility(View.GONE);
    }

    @Override
    public String getText() {
        // Text used to preview an anchor; blank input falls back to a preview string.
        String text = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.vemultitrack_text_text_anchor_preview);
        }
        return text;
    }

    private void text2Voice() {
        // Needs non-blank text and a network connection before any work or loading dialog starts.
        String text = mEditText.getText().toString().trim();
        if (text.isEmpty()) {
            onToast(R.string.vemultitrack_text_anim_word_empty);
            return;
        }
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(R.string.vecamera_please_check_network);
            return;
        }
        String[] split = text.split("\n");
        int num = split.length;
        showLoading(getString(R.string.vemultitrack_text_text_processing, "0%"));

        final List<String> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add(split[i]);
        }

        mTTSNode = new ArrayList<>();
        // Each line is split into nodes starting where the previous line's last node ends, so
        // lines follow each other on one timeline; the first line, or any line after lines that
        // gave no nodes, starts at 0.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                mViewModel.participle(mTTSNode, list.get(i), 0);
            } else {
                if (mTTSNode.size() > 0) {
                    mViewModel.participle(mTTSNode, list.get(i), mTTSNode.get(mTTSNode.size() - 1).getEnd());
                } else {
                    mViewModel.participle(mTTSNode, list.get(i), 0);
                }
            }
        }
        // Starts synthesis. Results arrive through getTTSLiveData or getFailedTTSMsg, and progress
        // through getProgressLiveData.
        mViewModel.onText2Voice(this, mTTSNode, mTTSViewModel.getTTSAuthorLiveData().getValue());
    }

    private void updateProgress(float progress) {
        if (mLoadingDialog != null) {
            // Progress is a fraction; 0.374 becomes 37 after multiplying by 100 and truncating.
            int currProgress = (int) (progress * 100);
            mLoadingDialog.setProgress(getString(R.string.vemultitrack_text_text_processing, currProgress + "%"));
        }
    }

    private void showLoading(String progress) {
        // Builds a dialog only when none exists. Both its listener and its cancel listener cancel
        // the view model's work and drop the reference.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCancelable(false).setCanceledOnTouchOutside(true).setListener(() -> {
                mViewModel.onCancel();
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }).create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(progress);
        mLoadingDialog.setOnCancelListener(dialog -> {
            mViewModel.onCancel();
            mLoadingDialog = null;
        });
    }

    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Nulled even when not showing, so the next showLoading builds a fresh dialog.
        mLoadingDialog = null;
    }

    public synchronized void setMusicStreamMute(boolean bMusicStreamMute) {
        // Synchronized and change-only: AudioManager is called only when the requested state
        // differs from the last one applied.
        if (mMusicStreamMute != bMusicStreamMute) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, bMusicStreamMute);
            mMusicStreamMute = bMusicStreamMute;
        }
    }

    private void voice2Text() {
        // Does nothing with no kept takes. The helper's callbacks post to LiveData, so the
        // observers in initViewModel handle the result on the main thread.
        if (mMusicList.size() == 0) {
            return;
        }

        new Audio2TextHelper(this, mMusicList, new TextCallback() {
            @Override
            public void onFailed(String msg) {
                mViewModel.getFailedAiMsg().postValue(msg);
            }

            @Override
            public void onSuccess(ArrayList<TextNode> textNodeList) {
                mViewModel.getTextNodeListData().postValue(textNodeList);
            }
        }).process(true);
    }


}
