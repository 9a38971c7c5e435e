/*
 * Lets the user type or import up to 5000 characters, choose a voice anchor, sound settings and
 * background music, and preview the synthesized speech while the spoken part of the text is
 * colored. The user can then export an mp3 or pass the result to the text animation screen.
 * Preview and save both go through onSynthesis, whose view-model callback prepares the player
 * helper; its prepared event starts playback, and position events drive the highlighting. The
 * isReTTS flag records that text, anchor or settings changed, so the next action synthesizes
 * again. Side panels are fragments swapped into one container, and back closes the open panel
 * first.
 */
package com.pelvovik.demo.textToSpeech.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.demo.text.TextAnimActivity;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.demo.textToSpeech.Util;
import com.pelvovik.demo.textToSpeech.fragment.AnchorListFragment;
import com.pelvovik.demo.textToSpeech.fragment.CopywritingMaterialsFragment;
import com.pelvovik.demo.textToSpeech.fragment.SoundSettingFragment;
import com.pelvovik.demo.textToSpeech.listener.SoftKeyBoardListener;
import com.pelvovik.demo.textToSpeech.listener.TTSListener;
import com.pelvovik.demo.textToSpeech.player.ExtTextHelper;
import com.pelvovik.demo.textToSpeech.player.PlayerCallback;
import com.pelvovik.demo.textToSpeech.vm.Callback;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.demo.textToSpeech.vm.TextToSpeechActivityViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.KeyboardUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.dalrivio.api.manager.ChangeLanguageHelper;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 文字转语音
 * TextToSpeech
 */
public class TextToSpeechActivity extends BaseActivity implements TTSListener {

    private TextView mTvAudition, mTvImportCopy, mTvBack, mTvNumber, mTvSingerName, mTvSingerDetails, mTvPauseTime;
    private LinearLayout mllShowSetPause;
    private ShapeableImageView mIvIcon;
    private EditText mEdText;
    private RelativeLayout mRlEmpty, mRlText;
    private ExtSeekBar2 mSbPauseTimeSet;

    //选择导出目录
    private ActivityResultLauncher mLauncher;
    /**
     * Starts the text animation screen; an OK result and its data are passed back to this screen's
     * caller, and this screen finishes whether or not the user confirmed.
     */
    private ActivityResultLauncher mTextAnimLauncher;

    private TextToSpeechActivityViewModel mViewModel;
    private TTSViewModel mTTSViewModel;
    private ExtTextHelper mExtTextHelper;
    /**
     * Foreground color applied to the part of the text already spoken, resolved once in onCreate.
     */
    private int nColorP;
    /**
     * Temporary mp3 written by export and read back by the directory-picker callback, which moves
     * it into the folder the user chose.
     */
    private String mExportPath;
    /**
     * Corner radius in pixels (4dp) used when loading the anchor cover.
     */
    private int mRoundCover;
    /**
     * Y positions measured after the first layout: mHeight is where the empty-area bar sits and
     * becomes the editor height; keyBoardHide moves the bar back to it.
     */
    private float mHeight, mRlTextY;

    /**
     * True when opened with PARAM_TEXT_ANIM; saving then leads to the text animation screen
     * instead of an mp3 export.
     */
    private boolean isTextAnim;
    public static final String PARAM_TEXT_ANIM = "_text_anim";

    private UIConfiguration mUIConfig;

    //是否需要重新语音合成
    private boolean isReTTS = true;
    /**
     * Set when background music is picked, so the next audition re-prepares the player instead of
     * toggling it; cleared in onPlayerPrepared.
     */
    private boolean isReplaceMusic = false;
    /**
     * Raised only while drawTextSpanImp rewrites the editor, so the TextWatcher treats that
     * rewrite as not being a user edit.
     */
    private boolean isSpannable = false;

    /**
     * Panel fragments are created on first use and then reused, so each keeps its state between
     * openings.
     */
    private SoundSettingFragment mSoundSettingFragment;
    private BaseFragment mCurrentFragment;
    private MusicFragment mMusicFragment;
    private AnchorListFragment mAnchorListFragment;
    private CopywritingMaterialsFragment materialsFragment;

    //导入文本文件
    private ActivityResultLauncher<SAFRequst> mTextContracts;

    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each loading phase
     * builds a new dialog.
     */
    private LoadingDialog mLoadingDialog;
    private TextView tvNext;

    private void initView() {
        mTvBack = $(R.id.tv_back);
        // The keyboard is hidden before going back, so it does not stay open over the previous
        // screen.
        mTvBack.setOnClickListener(view -> {
            InputUtls.hideKeyboard(mEdText);
            onBackPressed();
        });

        mTvImportCopy = $(R.id.tv_import_copy);

        mTvImportCopy.setVisibility(View.VISIBLE);

        mIvIcon = $(R.id.iv_icon);
        mTvSingerName = $(R.id.tv_singer_name);
        mTvSingerDetails = $(R.id.tv_singer_details);
        mEdText = $(R.id.ed_text);
        mRlEmpty = $(R.id.rl_empty);
        mRlText = $(R.id.rl_text);
        //清除播放内容
        mEdText.setText(null);
        // On finger release with the keyboard down, keyboardListener resizes the editor and raises
        // the keyboard; returning false lets the EditText still place the cursor.
        mEdText.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (!KeyboardUtils.isKeyboardUp(this)) {
                    keyboardListener();
                }
            }
            return false;
        });
        mEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change with before or count above zero is a real edit, so it forces new
                // synthesis, resets the audition label and clears the highlight color. Rewrites
                // from drawTextSpanImp are skipped through isSpannable.
                if (!isSpannable && (before > 0 || count > 0)) {
                    isReTTS = true;
                    mTvAudition.setText(R.string.vemultitrack_tts_audition);
                    mEdText.setTextColor(Color.WHITE);
                }
                // Over 5000 characters the text is cut back and set again. That nested setText
                // re-enters this method with exactly 5000 characters, so it takes the else branch.
                if (s.toString().length() > 5000) {
                    onToast(getResources().getString(R.string.vemultitrack_max_text));
                    String str = s.toString().substring(0, 5000);
                    mEdText.setText(str);
                    mEdText.setSelection(str.length());
                    mTvNumber.setText(getString(R.string.vemultitrack_tts_text_num, str.length()));
                } else {
                    mTvNumber.setText(getString(R.string.vemultitrack_tts_text_num, s.toString().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // mTvNumber and mTvAudition are looked up after the watcher is attached; this works only
        // because the setText(null) above runs before the watcher exists.
        mTvNumber = $(R.id.tv_number);
        mTvNumber.setText(getString(R.string.vemultitrack_tts_text_num, 0));
        mTvAudition = $(R.id.tv_audition);
        // Extra left padding for the audition label when the app language is English.
        if (ChangeLanguageHelper.isEn(this)) {
            mTvAudition.setPadding(CoreUtils.dpToPixel(4), 0, 0, 0);
        }

        mRoundCover = CoreUtils.dip2px(this, 4);
        mllShowSetPause = $(R.id.ll_show_set_pause);
        mllShowSetPause.setVisibility(View.GONE);
        mTvPauseTime = $(R.id.tv_pause_time);
        mSbPauseTimeSet = $(R.id.sb_pause_time);
        mSbPauseTimeSet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags update the label. Progress is tenths of a second rounded to two
                // decimals, for example 5 gives 0.5 and "0.5s", and 13 gives 1.3 and "1.3s".
                if (b) {
                    float pauseTime = convert(i * 1.0f / 10);
                    mTvPauseTime.setText(pauseTime + "s");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbPauseTimeSet.setProgress(5);
        //初始化空白区域高度
        mRlEmpty.post(() -> {
            mHeight = mRlEmpty.getY();
            mRlTextY = mRlText.getY();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEdText.getLayoutParams();
            layoutParams.height = (int) mHeight;
            mEdText.setLayoutParams(layoutParams);
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_to_speech);

        // Keeps the screen on while text is synthesized, played or exported.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mViewModel = new ViewModelProvider(this).get(TextToSpeechActivityViewModel.class);

        mTTSViewModel = new ViewModelProvider(this).get(TTSViewModel.class);
        // The anchor must be loaded before initViewModel attaches the observer that shows its name
        // and cover.
        mTTSViewModel.initAnchor(this);
        initViewModel();
        // Result of the directory tree picker opened after a successful export. The file at
        // mExportPath is moved into the chosen tree, recorded in the cache list, and the screen
        // closes. Cancelling leaves the screen open and the file unmoved.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @SuppressLint("ResourceType")
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    mViewModel.moveExample(TextToSpeechActivity.this, result.getData().getData(), mExportPath);
                    mViewModel.addCacheList();
                    onToast(R.string.vemultitrack_tts_save_success);
                    finish();
                }
            }
        });
        mTextAnimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, result.getData());
            }
            finish();
        });
        //是否为文字动画
        isTextAnim = getIntent().getBooleanExtra(PARAM_TEXT_ANIM, false);
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        initView();
        tvNext = $(R.id.tv_immediate_synthesis);
        // In text animation mode, the synthesis button reads as a next-step button.
        if (isTextAnim) {
            tvNext.setText(R.string.next_step);
        }
        //文件导入
        mTextContracts = registerForActivityResult(new SAFContract(), result -> {
            if (result != null) {
                Uri uri = result.getUriList().get(0);
                int itakeFlags = result.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                grantUriPermission(getPackageName(), uri, itakeFlags);
                getContentResolver().takePersistableUriPermission(uri, itakeFlags);
                try {
                    InputStream is = getContentResolver().openInputStream(uri);
                    String str = Util.readTxtFile(is);
                    mEdText.setText(str);
                    mEdText.setSelection(str.length());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        nColorP = ContextCompat.getColor(this, R.color.vemultitrack_tts_synthesis_text_color);
        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener);
        // Player events drive the UI: prepared clears isReplaceMusic, closes the loading dialog
        // and starts playing, completion pauses and colors all the text, and each position update
        // advances the highlight.
        mExtTextHelper = new ExtTextHelper(this, new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                isReplaceMusic = false;
                hideLoading();
                onPlay();
            }

            @Override
            public void onPlayerCompletion() {
                pause();
                onComplete();
            }

            @Override
            public void onGetCurrentPosition(float v) {
                drawTextSpan(v);
            }
        }, mViewModel, new PlayerCallback() {
            @Override
            public float getMusicDelay() {
                return mMusicTime;
            }

            @Override
            public float getMusicVolume() {
                return mMusicVolume;
            }

            @Override
            public float getTextDelay() {
                return mTextTime;
            }

            @Override
            public int getAnchorVolume() {
                return mAnchorVolume;
            }

            @Override
            public float getSpeakingSpeed() {
                return mSpeakingSpeed;
            }

            @Override
            public float getAnchorIntonation() {
                return mAnchorIntonation;
            }
        });
    }

    /**
     * 保留2位小数
     */
    private float convert(float o) {
        // Multiplies by 100, rounds, and divides back, dropping float noise: 0.30000001 becomes 30
        // and then 0.3, and 1.234 becomes 123 and then 1.23.
        return ((long) Math.round(o * 100)) / 100f;
    }

    /**
     * Any keyboard show pauses playback. mShowKey stops repeated show events from moving views
     * twice. The first height is cached, and the editor is sized from it: for example, 1200 − 200
     * − 100 − 20 gives 880 pixels. The empty bar is then placed just above the keyboard.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int softKeyboardHeight) {
            if (mExtTextHelper != null && mExtTextHelper.isPlaying())
                pause();
            if (mShowKey) return;
            if (keyBoardShowHeight == 0) {
                keyBoardShowHeight = softKeyboardHeight;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEdText.getLayoutParams();
                layoutParams.height = (int) (keyBoardShowHeight - mRlTextY - mRlEmpty.getHeight() - 20);
                mEdText.setLayoutParams(layoutParams);
            }
            mShowKey = true;
            mRlEmpty.setY(softKeyboardHeight - mRlTextY - mRlEmpty.getHeight());
        }

        @Override
        public void keyBoardHide() {
            // Undoes keyBoardShow: the bar returns to its measured Y, the hint is restored if the
            // text is empty, and the height -1 (MATCH_PARENT) gives the editor its full size back.
            if (!mShowKey) return;
            mShowKey = false;
            mRlEmpty.setY(mHeight);
            if (mEdText.getText().length() < 1)
                mEdText.setHint(R.string.vemultitrack_tts_edit_text);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEdText.getLayoutParams();
            layoutParams.height = -1;
            mEdText.setLayoutParams(layoutParams);
        }
    };

    /**
     * mShowKey tracks whether the keyboard layout is applied; keyBoardShowHeight stays 0 until the
     * first keyboard show and is then never updated.
     */
    private boolean mShowKey = false;
    private int keyBoardShowHeight = 0;

    private void keyboardListener() {
        // The hint is blanked while the keyboard is up; keyBoardHide restores it when no text was
        // entered.
        mEdText.setHint(" ");
        // The cached height lets the editor shrink before the keyboard appears. On the very first
        // opening it is still 0, so sizing waits for keyBoardShow.
        if (keyBoardShowHeight != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEdText.getLayoutParams();
            layoutParams.height = (int) (keyBoardShowHeight - mRlTextY - mRlEmpty.getHeight() - 20);
            mEdText.setLayoutParams(layoutParams);
        }
        InputUtls.showInput(mEdText);
    }

    private void drawTextSpan(float v) {
        String text = mEdText.getText().toString();
        // The view model converts the playback position and the speaking speed into the number of
        // characters already spoken.
        int end = mViewModel.getSpanStringBuffer(v, text, mSpeakingSpeed);
        drawTextSpanImp(end, text);
    }

    private void onPlay() {
        if (mExtTextHelper != null) {
            mExtTextHelper.start();
            mTvAudition.setSelected(true);
            mTvAudition.setText(R.string.vemultitrack_tts_preview);
        }
    }

    private void pause() {
        if (mExtTextHelper != null) {
            mExtTextHelper.pause();
            mTvAudition.setSelected(false);
            mTvAudition.setText(R.string.vemultitrack_tts_paused);
        }
    }

    /**
     * Colors the characters from 0 to end and moves the cursor there. end must lie within 0 and
     * the text length, or setSpan and setSelection throw. isSpannable brackets the setText so the
     * TextWatcher does not mark the text for new synthesis.
     */
    private void drawTextSpanImp(int end, String str) {
        isSpannable = true;
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(nColorP), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEdText.setText(spannableString);
        mEdText.setMovementMethod(LinkMovementMethod.getInstance());
        mEdText.setSelection(end);
        isSpannable = false;
    }

    /**
     * On completion the whole text is colored, since the last position update may stop short of
     * the end.
     */
    private void onComplete() {
        String text = mEdText.getText().toString();
        drawTextSpanImp(text.length(), text);
    }

    private void initViewModel() {
        // Any anchor change, including a null one, forces new synthesis. The details line shows
        // the short name from its seventh character onward. A missing cover falls back to the
        // bundled drawable.
        mTTSViewModel.getTTSAuthorLiveData().observe(this, new Observer<ItemVoice>() {
            @Override
            public void onChanged(ItemVoice itemVoice) {
                isReTTS = true;
                String icon;
                if (itemVoice == null) {
                    mTvSingerName.setText("");
                    mTvSingerDetails.setText("");
                    icon = "";
                } else {
                    mTvSingerName.setText(itemVoice.getTitle());
                    mTvSingerDetails.setText(itemVoice.getShortName().substring(6));
                    icon = itemVoice.getCover();
                }
                if (!TextUtils.isEmpty(icon)) {
                    GlideUtils.setCover(Glide.with(TextToSpeechActivity.this), mIvIcon, icon, mRoundCover);
                } else {
                    GlideUtils.setCover(Glide.with(TextToSpeechActivity.this), mIvIcon, R.drawable.vemultitrack_ic_tts_gender_nan, mRoundCover);
                }
            }
        });

        // Progress is a fraction turned into a whole percent, for example 0.42 becomes "42%".
        // Updates are dropped while no loading dialog exists.
        mViewModel.getProgressLiveData().observe(this, progress -> {
            if (progress != null && mLoadingDialog != null) {
                int progressInt = (int) (progress * 100);
                String str = getString(R.string.vemultitrack_tts_loading_progress, progressInt + "%");
                mLoadingDialog.setProgress(str);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 101 are forwarded to the music fragment, which this activity only
        // creates when the background music panel is opened.
        switch (requestCode) {
            case 100:
            case 101:
                if (mMusicFragment != null) {
                    mMusicFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        // Every click except the audition button pauses playback first, because the audition
        // button handles pause itself.
        if (mExtTextHelper != null && mExtTextHelper.isPlaying() && id != R.id.tv_audition)
            pause();
        if (id == R.id.tv_import_copy) {
            InputUtls.hideKeyboard(mEdText);
            mTextContracts.launch(new SAFRequst(new String[]{"text/*"}, false));
        } else if (id == R.id.tv_more_anchors) {
            onAnchorList();
        } else if (id == R.id.tv_empty) {
            //清除播放内容
            mEdText.setText("");
            // setText("") has already fired the watcher, which set isReTTS to true for the
            // deletion; this line runs after it, so the flag ends up false.
            isReTTS = false;
            mTvAudition.setText(getResources().getString(R.string.vemultitrack_tts_audition));
            if (!KeyboardUtils.isKeyboardUp(this)) {
                mEdText.setHint(getResources().getString(R.string.vemultitrack_tts_edit_text));
            }
        } else if (id == R.id.tv_set_pause_time) {
            //设置停顿时间
            if (mEdText.getText().length() > 0) {
                InputUtls.hideKeyboard(mEdText);
                mllShowSetPause.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.iv_close_set_pause) {
            //关闭停顿时间设置
            mllShowSetPause.setVisibility(View.GONE);
        } else if (id == R.id.tv_copywriting_materials) {
            onCopywritingMaterials();
        } else if (id == R.id.tv_sound_settings) {
            onSoundSetting();
        } else if (id == R.id.tv_background_music) {
            onBackgroundMusic();
        } else if (id == R.id.tv_audition) {
            // Three cases: changed text or settings synthesize again; newly chosen music
            // re-prepares the player, and playback starts in onPlayerPrepared; otherwise the
            // button toggles play and pause.
            if (isReTTS && mEdText.getText().length() > 0) {
                onSynthesis(false);
            } else if (mEdText.getText().length() > 0) {
                if (isReplaceMusic)
                    loadVideo();
                else if (mExtTextHelper.isPlaying())
                    pause();
                else onPlay();
            } else
                onToast(getResources().getString(R.string.vemultitrack_asr_please_enter_text));
        } else if (id == R.id.tv_immediate_synthesis) {
            if (mEdText.getText().length() < 1) {
                onToast(getResources().getString(R.string.vemultitrack_asr_please_enter_text));
                return;
            }
            onSave();
        } else if (id == R.id.tv_add_pause_time) {
            //添加停顿时间
            onAddPauseTime();
        }
    }

    /**
     * Default sound settings, replaced as a set by onSoundSure and read by the PlayerCallback
     * getters.
     */
    private int mAnchorVolume = 10;
    private float mSpeakingSpeed = 1;
    private float mAnchorIntonation = 0.5f;
    private int mMusicVolume = 10;
    private int mMusicTime = 0;
    private int mTextTime = 0;

    @Override
    public void onSoundSure(int anchorVolume, float speakingSpeed, float anchorIntonation, int musicVolume, int musicTime, int textTime) {
        isReTTS = true;
        mAnchorVolume = anchorVolume;
        mSpeakingSpeed = speakingSpeed;
        mAnchorIntonation = anchorIntonation;
        mMusicVolume = musicVolume;
        mMusicTime = musicTime;
        mTextTime = textTime;
    }

    @Override
    public void onSure() {
        // Only a confirmation from the sound settings panel plays the preview, using the same
        // three-way logic as the audition button; every panel is hidden afterwards.
        if (mCurrentFragment instanceof SoundSettingFragment) {
            if (isReTTS && mEdText.getText().length() > 0) {
                onSynthesis(false);
            } else if (mEdText.getText().length() > 0) {
                if (isReplaceMusic)
                    loadVideo();
                else if (mExtTextHelper.isPlaying())
                    pause();
                else onPlay();
            } else
                onToast(getResources().getString(R.string.vemultitrack_asr_please_enter_text));
        }
        hideFragment();
    }

    @Override
    public ItemVoice getAnchor() {
        return mTTSViewModel.getTTSAuthorLiveData().getValue();
    }

    @Override
    public String getText() {
        return mEdText.getText().toString();
    }

    /**
     * Returns true when no background music is set in the view model.
     */
    @Override
    public boolean isBackground() {
        return mViewModel.getBGMusic() == null;
    }

    /**
     * Replaces the text with the chosen material. The counter and audition label are also set here
     * directly.
     */
    @Override
    public void refreshText(ItemText itemText) {
        String str = itemText.getText();
        mEdText.setText(str);
        mEdText.setSelection(str.length());
        isReTTS = true;
        mTvAudition.setText(R.string.vemultitrack_tts_audition);
        mTvNumber.setText(getString(R.string.vemultitrack_tts_text_num, str.length()));
    }

    @Override
    public void refreshAnchor(ItemVoice itemVoice) {
        // postValue delivers the anchor to the observer in initViewModel later on the main thread,
        // not during this call.
        mTTSViewModel.getTTSAuthorLiveData().postValue(itemVoice);
    }

    @Override
    public void onBackPressed() {
        // While a panel is visible, back goes to that panel's fragment instead of leaving the
        // screen.
        int visibility = findViewById(R.id.ll_tts_fragment).getVisibility();
        if (visibility == View.VISIBLE) {
            mCurrentFragment.onBackPressed();
        } else {
            pause();
            // Released here, because onDestroy skips the helper once it is cleared below.
            if (mExtTextHelper != null) {
                mExtTextHelper.recycle();
            }
            mExtTextHelper = null;
            // Called before finish, as the export path also does, so the view model's cache list
            // is updated on both exits.
            mViewModel.addCacheList();
            finish();
        }
    }

    /**
     * Inserts the pause label in brackets at the cursor: with text "ab", the cursor at 1 and label
     * "0.5s", the result is "a[0.5s]b". The inserted text also passes through the TextWatcher.
     */
    private void onAddPauseTime() {
        isReTTS = true;
        mllShowSetPause.setVisibility(View.GONE);
        int index = mEdText.getSelectionStart();
        mEdText.getText().insert(index, "[" + mTvPauseTime.getText().toString() + "]");
    }

    private void onAnchorList() {
        InputUtls.hideKeyboard(mEdText);
        if (mAnchorListFragment == null) {
            // Both list fragments get the resource type and filter URLs from the SDK UI
            // configuration.
            mAnchorListFragment = AnchorListFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl);
        }
        changeFragment(mAnchorListFragment);
    }

    private void onCopywritingMaterials() {
        if (materialsFragment == null) {
            materialsFragment = CopywritingMaterialsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl);
        }
        changeFragment(materialsFragment);
    }

    private void onBackgroundMusic() {
        if (mMusicFragment == null) {
            mMusicFragment = MusicFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.soundUrl, mUIConfig.mCloudAuthorizationInfo);
            // A picked sound is stored as a copy and marks the music as replaced, so the next
            // audition only re-prepares the player instead of synthesizing the speech again.
            mMusicFragment.setMusicListener(new MusicFragment.OnMusicListener() {
                @Override
                public void onAddMusic(SoundInfo soundInfo) {
                    isReplaceMusic = true;
                    mViewModel.setBGMusic(soundInfo.copy());
                }

                @Override
                public void onCancel() {
                    hideFragment();
                }
            });
        }
        changeFragment(mMusicFragment);
    }


    private void onSoundSetting() {
        if (mSoundSettingFragment == null) {
            mSoundSettingFragment = SoundSettingFragment.newInstance();
        }
        // The dimmed setting background is shown only for the sound settings panel; hideFragment
        // hides it for all panels.
        $(R.id.setting_bg).setVisibility(View.VISIBLE);
        changeFragment(mSoundSettingFragment);
    }

    private void onSave() {
        if (mExtTextHelper != null && mExtTextHelper.isPlaying())
            pause();
        if (mEdText.getText().length() == 0)
            return;
        // Text animation mode always synthesizes again with saving on. Otherwise, an unchanged
        // synthesis is exported directly; export(1.0f) means the progress runs from 0% to 100%
        // during export alone.
        if ((isReTTS || isTextAnim) && mEdText.getText().length() > 0) {
            onSynthesis(true);
        } else {
            if (isTextAnim) {//文字动画生成
                exportTextAnim();
            } else {//语音合成生成
                export(1.0f);
            }
        }
    }

    /**
     * 合成语音
     *
     * @param isSave 是否保存
     */
    private void onSynthesis(boolean isSave) {
        // Without a selected anchor this returns with no message; without a network it shows a
        // toast.
        if (mTTSViewModel.getTTSAuthorLiveData().getValue() == null)
            return;
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(R.string.vecamera_please_check_network);
            return;
        }
        String loading;
        // Saving shows a percentage that later updates start from, while a preview shows a plain
        // loading message.
        if (isSave && isTextAnim) {
            loading = getString(R.string.vemultitrack_tts_loading_progress, "0%");
        } else {
            if (isSave) {
                loading = getString(R.string.vemultitrack_tts_loading_progress, "0%");
            } else {
                loading = getString(R.string.vemultitrack_tts_loading);
            }
        }
        showLoading(loading);
        // The second flag is true only when saving in text animation mode. result() prepares
        // playback of the new audio; onAllSuccess continues to the mp3 export or the animation
        // screen.
        mViewModel.processTextList(isSave, isSave && isTextAnim, mEdText.getText().toString(), mTTSViewModel.getTTSAuthorLiveData().getValue(), new Callback() {
            @Override
            public void result() {
                isReTTS = false;
                loadVideo();
                isSpannable = false;
            }

            @Override
            public void onAllSuccess() {
                if (isTextAnim) {
                    exportTextAnim();
                } else {
                    // Passing 1 − MAX_TEXT_AUDIO_FACTOR makes export start its progress at
                    // MAX_TEXT_AUDIO_FACTOR and fill the rest, continuing the synthesis
                    // percentage.
                    export(1f - mViewModel.MAX_TEXT_AUDIO_FACTOR);
                }
            }

            @Override
            public void onFailed(com.alvaza.tts.constant.Error error, String str) {
                hideLoading();
                onToast(getResources().getString(R.string.vemultitrack_tts_failed_to_generate_audio));
                EdgeHelper.ttsFailedToast(TextToSpeechActivity.this, error);
            }
        });
    }

    private void loadVideo() {
        // Playback does not start here; it starts when the helper reports onPlayerPrepared.
        mExtTextHelper.prepare();
    }

    private void export(float xRatio) {
        // Progress begins at 1 − xRatio, and each export tick adds xRatio times the finished
        // share. With xRatio 1, nowTime 30 and allTime 60, the value is 0 + 1 × 30 / 60 = 0.5,
        // shown as "50%".
        float progress = 1.0f - xRatio;
        showLoading(getString(R.string.vemultitrack_tts_loading_progress, ((int) (progress * 100)) + "%"));
        mExportPath = PathUtils.getTempFileNameForSdcard("tts_export", "mp3");
        AudioConfig audioConfig = new AudioConfig();
        audioConfig.setAudioEncodingParameters(2, 44100, 128000);
        VirtualAudio exportAudio = new VirtualAudio(this);
        // The helper loads the current speech and music into the export object before export
        // begins.
        mExtTextHelper.export(exportAudio);
        exportAudio.export(this, mExportPath, audioConfig, new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int nowTime, int allTime) {
                mViewModel.getProgressLiveData().postValue(progress + xRatio * nowTime / allTime);
                return true;
            }

            @Override
            public void onExportEnd(int result, int nRet, String outpath) {
                hideLoading();
                // On success the user picks a target folder; mLauncher's callback then moves the
                // file from mExportPath into it.
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    mLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
                } else {
                    onToast(R.string.export_failed);
                }
            }
        });
    }

    private void exportTextAnim() {
        ArrayList<TextNode> list = new ArrayList<>();
        // The helper fills the list with text nodes and returns the music info; both go to the
        // text animation screen, whose result comes back through mTextAnimLauncher.
        MusicInfo musicInfo = mExtTextHelper.export(list);
        hideLoading();
        mTextAnimLauncher.launch(TextAnimActivity.createIntent(this, 0f, mTTSViewModel.getTTSAuthorLiveData().getValue(), null, list, null, musicInfo));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null here if onBackPressed already released it.
        if (mExtTextHelper != null) {
            mExtTextHelper.recycle();
        }
        mViewModel.recycle();
    }

    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void showLoading(String str) {
        if (mLoadingDialog == null) {
            // The dialog cannot be cancelled by back or by an outside touch, so it stays up until
            // hideLoading.
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false).create();
        }
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
        mLoadingDialog.setProgress(str);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground.
        if (mExtTextHelper != null && mExtTextHelper.isPlaying()) {
            pause();
        }
    }

    public void hideFragment() {
        $(R.id.setting_bg).setVisibility(View.GONE);
        if (mCurrentFragment != null) {
            // commitAllowingStateLoss lets panels hide even after the activity state is saved.
            // Clearing mCurrentFragment makes onSure's instanceof check fail until a panel is
            // opened again.
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        $(R.id.ll_tts_fragment).setVisibility(View.GONE);
        mCurrentFragment = null;
    }

    private void changeFragment(BaseFragment targetFragment) {
        if (targetFragment == null) {
            return;
        }
        // Only one panel is visible at a time: the current one is hidden before the target is
        // shown.
        if (this.mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(this.mCurrentFragment).commitAllowingStateLoss();
        }
        // A fragment not yet added is put into the ll_tts_fragment container; one already added is
        // only shown again. The container then slides in from the bottom each time.
        if (!targetFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(targetFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.ll_tts_fragment, targetFragment).show(targetFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(targetFragment).commitAllowingStateLoss();
        }
        $(R.id.ll_tts_fragment).setVisibility(View.VISIBLE);
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        $(R.id.ll_tts_fragment).startAnimation(inAnim);
        this.mCurrentFragment = targetFragment;
    }

}
