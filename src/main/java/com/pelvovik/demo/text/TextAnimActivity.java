/*
 * Previews and exports a video whose text captions are animated in sequence, and offers panels for
 * music, volume, canvas background, aspect ratio and caption editing. onCreate reads the intent
 * extras, sets up the view models and checks storage permission before the first build. Each build
 * runs on a worker thread and ends in onPlayerPrepared, which uses the flags first, bRecordBackup
 * and isAfterProportionModeChanged to decide the next step. That step is a measuring pass:
 * measureSize measures one TextNode, a CaptionBroadcastReceiver waits for its size and adds an
 * AnimNode, then measureSize runs again. Once every node is measured, loadAnim joins the nodes'
 * animations into keyframed words and triggers a final rebuild.
 */
package com.pelvovik.demo.text;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.text.bean.AnimNode;
import com.pelvovik.demo.text.bean.CanvasInfo;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.demo.text.fragment.CanvasFragment;
import com.pelvovik.demo.text.fragment.ProportionFragment;
import com.pelvovik.demo.text.fragment.SubtitleListFragment;
import com.pelvovik.demo.text.fragment.VolumeFragment;
import com.pelvovik.demo.text.vm.CanvasFragmentViewModel;
import com.pelvovik.demo.text.vm.ProportionFragmentViewModel;
import com.pelvovik.demo.text.vm.TextAnimActivityViewModel;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.subtitle.SubtitleColorFragment;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.listener.CoverCallback;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the VideoExportListener and ILoading for the export and panel code. Through those it
 * reports the preview aspect and duration, pauses playback and shows or hides the shared loading
 * dialog.
 */
public class TextAnimActivity extends BaseActivity implements VideoExportListener, ILoading {

    /**
     * Request code for the storage-permission request; onRequestPermissionsResult handles only
     * this code.
     */
    private final int REQUEST_CODE_READ_EXTERNAL_ = 0x01;
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private PreviewFrameLayout mPlayerContainer;
    private CheckBox mCbZoom;
    private EditExportHandler mExportHandler;

    /**
     * 水印
     */
    private boolean mWithWatermark = true;
    private CanvasFragmentViewModel mCanvasFragmentViewModel;
    private TextAnimActivityViewModel mViewModel;
    private ProportionFragmentViewModel mProportionFragmentViewModel;
    private FrameLayout mLlContainer;
    private ImageView mIvPlay;
    private RadioGroup mRG;
    private ExtSeekBar2 mSbPosition;
    private TextView mTvTotalTime;
    private TextView mTvCurrentTime;
    private View mMask;

    private SubtitleListFragment subtitleListFragment;
    private MusicFragment mMusicLibraryFragment;
    private com.pelvovik.demo.text.fragment.MusicFragment musicFragment;
    /**
     * Holds one AnimNode per measured caption, added by CaptionBroadcastReceiver in measuring
     * order. It is cleared before each new measuring pass so that nodes from an earlier ratio or
     * edit are not mixed in.
     */
    private final ArrayList<AnimNode> mAnimNodeList = new ArrayList<>();
    /**
     * Index of the next TextNode for measureSize to measure. It is reset to 0 before each pass and
     * moved forward once per measured node.
     */
    private int mAnimNodeIndex = 0;
    /**
     * Cyclic pattern read by getAnim and by the lookahead in loadAnim. Entries equal to 1 are
     * skipped when loadAnim picks lastAnim, and lastAnim == 2 is passed to getNextAnim as a flag.
     */
    private final int[] mAnimList = {1, 1, 1, 2, 1, 1, 1, 3};
    private CanvasFragment mCanvasFragment;

    private TTSViewModel mTTSViewModel;
    private Scene mBuildScene;
    private SubtitleColorFragment mColorFragment;
    private TextColorpickerView mTextColorpickerView;
    private LoadingDialog mLoadingDialog;
    private BaseFragment mCurrentFragment;


    /**
     * Request code for picking a video; its result starts ExtractAudioActivity.
     */
    public static final int EXTRACT_VIDEO = 201;

    /**
     * Request code for the audio extracted from the picked video, which becomes the VIDEO music
     * choice.
     */
    public static final int EXTRACT_VIDEO_NEW = 202;

    private static final String TAG = "TextAnimActivity";
    private static final String PARAM_VIDEO_PATH = "_video_path";
    private static final String PARAM_ANCHOR = "_anchor";
    private static final String PARAM_DURATION = "_duration";
    private static final String PARAM_TEXT_LIST = "_text_list";
    private static final String PARAM_MUSIC = "_music";
    private static final String PARAM_TTS_AUDIO_LIST = "_audio_list";

    /**
     * Packs the launch extras. onCreate reads them back, except the text list, which firstLoad
     * reads only after the first player prepare. The duration goes in as a float and is read with
     * a default of 0.
     */
    public static Intent createIntent(Context context, float duration, ItemVoice itemVoice, ArrayList<Music> music, ArrayList<TextNode> textList, String mVideoPath, MusicInfo musicInfo) {
        Intent intent = new Intent(context, TextAnimActivity.class);
        intent.putExtra(PARAM_ANCHOR, itemVoice);
        intent.putExtra(PARAM_DURATION, duration);
        intent.putExtra(PARAM_TTS_AUDIO_LIST, music);
        intent.putExtra(PARAM_TEXT_LIST, textList);
        intent.putExtra(PARAM_VIDEO_PATH, mVideoPath);
        intent.putExtra(PARAM_MUSIC, musicInfo);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_text_anim_layout);
        mTextColorpickerView = $(R.id.text_color_picker);
        // Resets the state flags so that the first onPlayerPrepared of this instance runs
        // firstLoad and does not run backup or the ratio handling.
        bRecordBackup = false;

        first = true;
        isAfterProportionModeChanged = false;
        mCanvasFragmentViewModel = new ViewModelProvider(this).get(CanvasFragmentViewModel.class);
        mViewModel = new ViewModelProvider(this).get(TextAnimActivityViewModel.class);
        mTTSViewModel = new ViewModelProvider(this).get(TTSViewModel.class);

        // A voice passed in the intent is pushed into the TTS view model. Without one, the view
        // model picks its own default through initAnchor.
        ItemVoice anchor = getIntent().getParcelableExtra(PARAM_ANCHOR);
        if (anchor != null) {
            mTTSViewModel.getTTSAuthorLiveData().setValue(anchor);
        } else {
            mTTSViewModel.initAnchor(this);
        }
        mCanvasFragmentViewModel.mVideoPath = getIntent().getStringExtra(PARAM_VIDEO_PATH);
        // Any signal from the canvas view model triggers a full rebuild at the current position,
        // with the loading dialog shown.
        mCanvasFragmentViewModel.getMutableShowSrcVideoLiveData().observe(this, s -> {
            showLoading();
            onRefresh(true);
        });

        mProportionFragmentViewModel = new ViewModelProvider(this).get(ProportionFragmentViewModel.class);
        // Acts only when the chosen ratio differs from the current preview aspect. The target size
        // keeps the longer side at getPreviewMaxWH: with 1080 and aspect 16/9 it is 1080x607, and
        // with 9/16 it is 607x1080.
        mProportionFragmentViewModel.getProportionMode().observe(this, integer -> {
            float aspect = mProportionFragmentViewModel.getPreviewAsp();
            if (mViewModel.mPreViewAsp != aspect) {
                videoPause();
                showLoading();
                int minSide = mVirtualVideoView.getPreviewMaxWH();
                BaseVirtual.Size size;
                if (aspect > 1f) {
                    size = new BaseVirtual.Size(minSide, (int) (minSide / aspect));
                } else {
                    size = new BaseVirtual.Size((int) (minSide * aspect), minSide);
                }
                // The flag makes the next onPlayerPrepared call afterProportionModeChanged, which
                // measures every caption again. The old AnimNodes are dropped now so that they
                // cannot leak into that pass.
                isAfterProportionModeChanged = true;
                mAnimNodeList.clear();
                mPlayerContainer.setAspectRatio(aspect);
                // 处理比例变化后字母树不对
                mLlContainer.postDelayed(() -> {
                    List<WordInfoExt> mWordList = mViewModel.mWordList;
                    if (mWordList != null && mWordList.size() > 0) {
                        // 上次比例
                        for (WordInfoExt info : mWordList) {
                            info.setParentSize(size.width, size.height);
                            info.setPreviewAsp(aspect);
                            info.fixAsp(mViewModel.mPreViewAsp, aspect);
                        }
                    }
                    // loadVideo reads mPreViewAsp for the preview and container ratio, so it must
                    // run after this assignment.
                    mViewModel.mPreViewAsp = aspect;
                    loadVideo(false);
                    seekTo(0);
                    setPosition(0);
                }, 200);
            }
        });
        initView();
        initVideo();

        // A fallback value; onPlayerPrepared overwrites it with the real preview duration on every
        // prepare.
        mViewModel.mDuration = getIntent().getFloatExtra(PARAM_DURATION, 0);
        mViewModel.mMusicInfo = getIntent().getParcelableExtra(PARAM_MUSIC);
        ArrayList<Music> music = getIntent().getParcelableArrayListExtra(PARAM_TTS_AUDIO_LIST);
        if (music != null) {
            mViewModel.mMusicList.addAll(music);
        }
        // Below Android 10, write permission is requested. From 10 on, read permission is
        // requested only when the device is below 13 or the app targets below 13. With nothing to
        // request, init runs at once; otherwise init waits for the permission result.
        int flag = Build.VERSION.SDK_INT;
        List<String> permissions = new ArrayList<>();
        if (flag < Build.VERSION_CODES.Q) { //小于android 10
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if ((flag < Build.VERSION_CODES.TIRAMISU || CoreUtils.getAppTargetApi() < Build.VERSION_CODES.TIRAMISU)
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Android 10 及以上，未按 Android 13 运行时只请求读取权限
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_READ_EXTERNAL_);
        } else {
            init();
        }
        // Export settings handler, used by the export button, the export broadcast and
        // onBackPressed.
        mExportHandler = new EditExportHandler(this, getSupportFragmentManager(), $(R.id.ll_root), false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // At most one permission is requested, so this loop normally runs once: a grant starts
        // init, a denial shows a notice and closes the screen. If the request is interrupted the
        // result arrays are empty and neither branch runs.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    SysAlertDialog.showAutoHideDialog(this, null, getString(R.string.un_allow_video_photo), Toast.LENGTH_SHORT);
                    finish();
                }
            }
        }
    }

    /**
     * Starts the first build with the loading dialog shown. The first prepare keeps the dialog up,
     * and it is hidden by the prepare that follows loadAnim's rebuild.
     */
    private void init() {
        showLoading();
        loadVideo(false);
    }

    private void initVideo() {
        mVirtualVideoView = $(R.id.epvPreview);
        mVirtualVideo = new VirtualVideo();
        // Playback callbacks report times in seconds; they are converted to milliseconds before
        // the UI is updated.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float i) {
                setPosition(Utils.s2ms(i));
            }

            @Override
            public void onPlayerCompletion() {
                videoPause();
            }

            @Override
            public void onPlayerPrepared() {
                mViewModel.mDuration = mVirtualVideoView.getDuration();
                Log.e(TAG, "onPlayerPrepared: " + first + " " + bRecordBackup + " " + this + " " + mViewModel.mDuration);
                // On the first prepare and after a ratio change a measuring pass follows, and that
                // pass ends in another rebuild. So the loading dialog and mask stay up until the
                // prepare of that later rebuild.
                if (!first && !isAfterProportionModeChanged) {
                    hideLoading();
                    mMask.setVisibility(View.GONE);
                }

                // Posted so that mLlContainer has been laid out and reports its real size before
                // CommonStyleUtils.init uses it.
                mPlayerContainer.post(() -> {
                    CommonStyleUtils.init(mLlContainer.getWidth(), mLlContainer.getHeight());
                    // The first prepare starts the caption pass. The next prepare, which follows
                    // loadAnim's rebuild, takes the single backup that restore() later copies
                    // from; later prepares skip both.
                    if (first) {
                        first = false;
                        firstLoad();
                    } else if (!bRecordBackup) {
                        bRecordBackup = true;
                        backup();
                    }
                    // Checked separately from the branch above, so it can run on the same prepare
                    // as backup.
                    if (isAfterProportionModeChanged) {
                        isAfterProportionModeChanged = false;
                        afterProportionModeChanged();
                    }
                });
                mTvTotalTime.setText(getFormatTime(Utils.s2ms(mViewModel.mDuration)));
            }
        });
    }

    /***第一次加载模拟的数据***/
    private boolean first = true;
    /**
     * Set by the ratio observer and by confirming caption edits; onPlayerPrepared clears it and
     * then runs afterProportionModeChanged.
     */
    private boolean isAfterProportionModeChanged = false;
    /**
     * Makes sure backup is taken only once per activity instance.
     */
    private boolean bRecordBackup = false;

    /**
     * Copies the intent's text nodes into the view model and starts measuring from index 0. If no
     * list was passed, no measuring happens and loadAnim is never reached.
     */
    private void firstLoad() {
        List<TextNode> nodes = getIntent().getParcelableArrayListExtra(PARAM_TEXT_LIST);
        if (nodes != null) {
            mAnimNodeIndex = 0;
            mViewModel.mTextNodes.clear();
            mViewModel.mTextNodes.addAll(nodes);
            measureSize();
        }
    }

    private void initView() {
        mRG = $(R.id.rgMenu);
        mPlayerContainer = $(R.id.rlPreview);
        mLlContainer = $(R.id.linearWords);
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        // With a custom export guide, this registers for the "msg_export" reply; mReceiver
        // unregisters itself once the reply arrives. Otherwise it exports directly with the
        // handler's current config.
        $(R.id.btnExport).setOnClickListener(v -> {
            if (SdkEntry.getSdkService().getExportConfig().isUseCustomExportGuide()) {
                LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("msg_export"));
                SdkEntryHandler.getInstance().onExportClick(this);
            } else {
                exportVideo(mExportHandler.getConfig());
            }
        });
        mMask = $(R.id.mask);
        mCbZoom = $(R.id.zoom);
        mIvPlay = $(R.id.ivPlayer);

        mTvCurrentTime = $(R.id.tvCurTime);
        mTvTotalTime = $(R.id.tvTotalTime);
        mSbPosition = $(R.id.sbProgress);
        // Progress is a fraction of 1000. Dragging to 250 on an 8 s video gives 0.25 * 8 = 2 s,
        // and seekTo receives 2000 ms.
        mSbPosition.setMax(1000);
        mSbPosition.setHidePrompt();
        mSbPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float time = progress / (float) seekBar.getMax();
                    float cur = time * mVirtualVideoView.getDuration();
                    seekTo(Utils.s2ms(cur));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses while dragging so that position callbacks do not move the thumb under the
                // finger.
                videoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mIvPlay.setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying()) {
                videoPause();
            } else {
                videoPlay();
            }
        });

        $(R.id.btnMusic).setOnClickListener(v -> onClickMusic());

        $(R.id.btnVolume).setOnClickListener(v -> onClickVolume());

        $(R.id.btnEdit).setOnClickListener(v -> onClickEdit());

        $(R.id.btnBackground).setOnClickListener(v -> onClickBackground());
        $(R.id.btnProportion).setOnClickListener(v -> onClickProportion());
        // Opens the music panel as the default tool.
        onClickMusic();
    }

    //进行合并最重要的逻辑1：处理动画时间顺序
    private void loadAnim() {
        // Sorts the AnimNodes by their natural order, then rebuilds mWordList with one keyframed
        // word per node. Each word carries its own animation plus transitions toward up to four
        // following nodes.
        Collections.sort(mAnimNodeList);
        mViewModel.mWordList.clear();
        //处理字幕动画选择
        float bottom = 0.5f;
        // Finds the lowest caption bottom, at least 0.5 and capped at 0.85, and moves every node
        // to it. For example, bottoms 0.55 and 0.62 give 0.62, and a bottom of 0.9 is capped to
        // 0.85.
        for (AnimNode node : mAnimNodeList) {
            bottom = Math.max(node.getShowRectF().bottom, bottom);
        }
        bottom = Math.min(0.85f, bottom);
        for (AnimNode node : mAnimNodeList) {
            node.offsetTo(bottom);
        }
        // For node i the lookahead covers j from i+1 while j < i+5, so at most four followers.
        // With 10 nodes and i = 0 that is j = 1 to 4.
        for (int i = 0; i < mAnimNodeList.size(); i++) {
            List<AnimationObject> list = new ArrayList<>();
            AnimNode node = mAnimNodeList.get(i);
            float end = node.getEndTime();
            if (!node.isEmpty()) {
                //1、遍历规则
                AnimationObject baseObject = node.getCurrentAnim();
                list.add(baseObject);
                int lastAnim = -1;
                // off starts at -1 and grows for every follower, empty ones included, so the
                // pattern position tracks distance from i and not only the number of animations
                // added.
                int off = -1;
                for (int j = i + 1; j < mAnimNodeList.size() && i + 5 > j; j++) {
                    AnimNode cur = mAnimNodeList.get(j);
                    off++;
                    if (!cur.isEmpty()) {
                        AnimationObject now = baseObject.copy();
                        // The pattern entry at (i + off) mod 8. For i = 6 and off = 1 that is
                        // mAnimList[7] = 3.
                        int anim = getAnim(i, off);
                        // lastAnim is picked again on the first step or when it equals anim. The
                        // scan starts at (i + off + 1) mod 8 and takes the first entry that is not
                        // 1. For i = 0 and off = 0 it reads index 1 (1), index 2 (1), then index 3
                        // (2), so lastAnim becomes 2. The scan stops within eight steps because
                        // the pattern holds values other than 1.
                        if (lastAnim == anim || lastAnim == -1) {
                            for (int k = 0, size = mAnimList.length, index = (i + off + 1) % size; k < size; k++) {
                                if (mAnimList[index] != 1) {
                                    lastAnim = mAnimList[index];
                                    break;
                                }
                                index = (index + 1) % size;
                            }
                        }
                        // The follower builds the next state from a copy of the current one. It
                        // receives the pattern value, the lastAnim == 2 flag, the start time of
                        // node i and the preview aspect.
                        baseObject = cur.getNextAnim(now, anim, lastAnim == 2, node.getStartTime(), mViewModel.mPreViewAsp);
                        // The held copy moves to 0.2 s before the next state, but never earlier
                        // than it already was. With the next state at 3.0 s and the copy at 2.5 s,
                        // it moves to 2.8 s. With the copy at 2.9 s, 2.8 would be too early, so it
                        // moves to 3.0 s.
                        float at = baseObject.getAtTime() - 0.2f;
                        if (at < now.getAtTime()) {
                            at = baseObject.getAtTime();
                        }
                        now.setAtTime(at);
                        // Delays the next state by 0.9 of the follower's duration, capped at 0.4
                        // s. A 2 s follower adds 0.4 s; a 0.3 s follower adds 0.27 s.
                        baseObject.setAtTime(baseObject.getAtTime() + Math.min(cur.getDuration() * 0.9f, 0.4f));
                        list.add(now);
                        list.add(baseObject);
                        // The word for node i stays on screen at least until the latest follower
                        // it animates toward has started.
                        end = Math.max(end, cur.getStartTime());
                    }
                }
                //处理最后一个动画的时间长度
                if (i + 5 >= mAnimNodeList.size()) {
                    // When the lookahead window reaches the end of the list, the word also lasts
                    // until the last node ends.
                    end = Math.max(end, mAnimNodeList.get(mAnimNodeList.size() - 1).getEndTime());
                }
            }
            // Even an empty node adds a word, with an empty animation list, so mWordList keeps the
            // same order and size as mAnimNodeList.
            mViewModel.mWordList.add(node.keyframes(end, list));
        }
        // A full rebuild so that the new keyframed words appear in the preview.
        onRefresh(true);
    }

    //1、遍历规则
    private int getAnim(int i, int now) {
        // Returns the pattern entry at (i + now) mod the pattern length, so offsets past the end
        // wrap around.
        final int[] anim = mAnimList;
        final int index = anim[(i + now) % anim.length];
        return index;
    }

    /**
     * One step of the measuring pass. It either starts measuring the next TextNode and returns,
     * leaving the receiver to call it again, or, once the index has passed the last node, combines
     * the animations. With no text nodes it goes straight to loadAnim.
     */
    private void measureSize() {
        if (mAnimNodeIndex >= mViewModel.mTextNodes.size()) {
            //逻辑2：组合字幕动画
            loadAnim();
        } else {
            TextNode text = mViewModel.mTextNodes.get(mAnimNodeIndex);
            //测量宽度
            WordInfoExt info = measureSizeItem(text);
            // When a word already exists at this index, its settings are carried over to the newly
            // measured one so that edits survive a ratio change or an edit confirmation.
            if (mViewModel.mWordList != null && mAnimNodeIndex < mViewModel.mWordList.size()) {
                info.setWordInfoExt(mViewModel.mWordList.get(mAnimNodeIndex));
            }
            info.refreshMeasuring();
            mAnimNodeIndex++;
        }
    }

    /**
     * Builds a default caption for the node's text and attaches a receiver that waits for its
     * measured size. The result arrives later through CaptionBroadcastReceiver, not through the
     * return value.
     */
    private WordInfoExt measureSizeItem(TextNode text) {
        WordInfoExt wordInfoExt = new WordInfoExt();
        wordInfoExt.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
        wordInfoExt.initDefault(text.getText());
        wordInfoExt.setText(text.getText());
        // Initial box in fractions of the preview: 10% to 60% across and 45% to 55% down. The
        // receiver may widen it later.
        wordInfoExt.refreshShow(new RectF(0.1f, 0.45f, 0.6f, 0.55f));
        // A placeholder 0 to 1000 timeline used only while measuring.
        wordInfoExt.setTimeline(0, 1000);
        //通过广播等待测量结果，处理文字折行与双行问题
        CaptionBroadcastReceiver receiver = new CaptionBroadcastReceiver();
        wordInfoExt.getCaption().registered(receiver);
        receiver.setAction(wordInfoExt, text);
        text.setWord(wordInfoExt);
        return wordInfoExt;
    }

    /**
     * Reuses one CanvasFragment but sets its listener again on every open. Nothing happens if the
     * canvas panel is already the current one.
     */
    private void onClickBackground() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof CanvasFragment)) {

            if (mCanvasFragment == null) {
                mCanvasFragment = CanvasFragment.newInstance();
            }
            mCanvasFragment.setListener(new CanvasFragment.OnCanvasListener() {

                @Override
                public void onClickSure() {
                    hideFragment();
                }

                @Override
                public CanvasInfo getInit() {
                    return mViewModel.mCanvasInfo;
                }

                @Override
                public void reload() {
                    onRefresh(true);
                }

                @Override
                public void onStrawColor() {
                    onStraw();
                }

                @Override
                public void onSwatchesColor(int color) {
                    onSwatches(color);
                }

                // changeBG stores the choice in the view model, updateBG applies it to the
                // preview's scene, and updateScene pushes that scene into the player before the
                // view is redrawn.
                @Override
                public void onChange(String path, int color) {
                    changeBG(color, path);
                    updateBG(mBuildScene);
                    mVirtualVideo.updateScene(mBuildScene);
                    mVirtualVideoView.refresh();
                }

            });
            changeFragment(mCanvasFragment);
        }
    }

    /**
     * Shows the colour container, creating and adding the colour fragment only once. Later calls
     * only preset its colour and replace its listener.
     */
    private void onSwatches(int color) {
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
        if (mColorFragment == null) {
            mColorFragment = SubtitleColorFragment.newInstance(color);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment, mColorFragment).show(mColorFragment).commitAllowingStateLoss();
        }
        mColorFragment.setExtractColorViewColor(color);
        mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {

            @Override
            public void onSubtitleColor(int selectColor) {
                changeBG(selectColor, null);
                updateBG(mBuildScene);
                mVirtualVideo.updateScene(mBuildScene);
                mVirtualVideoView.refresh();
            }

            @Override
            public void onSure(boolean bColor, int color) {
                // Passes the chosen colour back to the canvas panel. onBackPressed then hides the
                // colour container through its first branch.
                mCanvasFragment.setStarawColor(bColor, color);
                onBackPressed();
            }
        });
    }

    /**
     * Renders the current frame off the main thread into a bitmap the size of the caption
     * container. It uses a separate VirtualVideo with the same sources, which is released after
     * the snapshot. The picker is then shown over that bitmap.
     */
    private void onStraw() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap bmp;

            @Override
            public void onBackground() {
                VirtualVideo virtualVideo = new VirtualVideo();
                addDataSource(virtualVideo);
                virtualVideo.setPreviewAspectRatio(mViewModel.mPreViewAsp);
                bmp = Bitmap.createBitmap(mLlContainer.getWidth(), mLlContainer.getHeight(), Bitmap.Config.ARGB_8888);
                // Clamped at 0 and converted to seconds for getSnapshot.
                float currentPosition = Math.max(0, Utils.ms2s(TextAnimActivity.this.getCurrentPosition()));
                virtualVideo.getSnapshot(TextAnimActivity.this, currentPosition, bmp, true);
                virtualVideo.release();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mTextColorpickerView.setVisibility(View.VISIBLE);
                mTextColorpickerView.setOriginalDrawable(bmp, 0f, new RectF(0f, 0f, 1f, 1f), mLlContainer.getWidth(), mLlContainer.getHeight());
                mCanvasFragment.setStarawColor(true, mTextColorpickerView.getColor());
            }
        });
        // Each colour the picker reports becomes the background, and the canvas panel is told it
        // came from the picker. Lifting the finger hides the picker.
        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onColorSelected(int selectColor) {
                changeBG(selectColor, null);
                updateBG(mBuildScene);
                mVirtualVideo.updateScene(mBuildScene);
                mCanvasFragment.setStarawColor(true, selectColor);
            }

            @Override
            public void onUp() {
                mTextColorpickerView.setVisibility(View.GONE);
                int color = mTextColorpickerView.getColor();
                mCanvasFragment.setStarawColor(true, color);
            }
        });
    }

    /**
     * Opens a new ratio panel unless the ratio panel is already the current one.
     */
    private void onClickProportion() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof ProportionFragment)) {
            changeFragment(ProportionFragment.newInstance());
        }
    }

    /**
     * Opens a new volume panel with its own listener unless the volume panel is already the
     * current one.
     */
    private void onClickVolume() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof VolumeFragment)) {
            VolumeFragment fragment = VolumeFragment.newInstance();
            fragment.setVolumeListener(new VolumeFragment.OnVolumeListener() {
                @Override
                public void onClickSure() {
                    hideFragment();
                }

                @Override
                public void onChangeOriginal(int volume) {
                    mViewModel.updateMusicListVolume(volume);
                }

                @Override
                public void onChangeMusic(int volume) {
                    mViewModel.updateMusicVolume(volume);
                }

                @Override
                public int[] getInitVolume() {
                    return mViewModel.getInitVolume();
                }
            });
            changeFragment(fragment);
        }
    }


    /**
     * Codes 100 and 101 go to the music library panel while it exists. Picking music from a video
     * takes two steps: EXTRACT_VIDEO takes the first picked path and starts the extractor, and
     * EXTRACT_VIDEO_NEW gives the extracted audio to the music panel as a VIDEO choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 100 || requestCode == 101) && mMusicLibraryFragment != null) {
            mMusicLibraryFragment.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case EXTRACT_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> videoList = data.getStringArrayListExtra("album_result");
                    if (videoList.size() > 0) {
                        String path = videoList.get(0);
                        Intent intent = new Intent(TextAnimActivity.this, ExtractAudioActivity.class);
                        intent.putExtra("album_result", path);
                        startActivityForResult(intent, EXTRACT_VIDEO_NEW);
                    }
                }
                break;
            case EXTRACT_VIDEO_NEW:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("album_result");
                    SoundInfo info = new SoundInfo();
                    info.setPath(path);
                    musicFragment.setSelect(info, MusicInfo.MusicType.VIDEO);
                }
                break;
        }
    }

    /**
     * Takes deep copies of the text nodes and the current duration. restore() copies from these
     * again, so discarding edits several times always returns to this state.
     */
    private void backup() {
        ArrayList<TextNode> nodes = new ArrayList<>();
        if (mViewModel.mTextNodes.size() > 0) {
            for (TextNode node : mViewModel.mTextNodes) {
                nodes.add(node.copy());
            }
        }
        mViewModel.mBackupNodes.clear();
        mViewModel.mBackupNodes.addAll(nodes);
        mViewModel.mBackupDuration = mVirtualVideoView.getDuration();
    }

    /**
     * One caption list panel lives for each editing session. It is created, and playback paused,
     * only when none exists; every call puts it into the edit container.
     */
    private void onClickEdit() {
        if (subtitleListFragment == null) {
            subtitleListFragment = SubtitleListFragment.newInstance();
            subtitleListFragment.setListener(new SubtitleListFragment.OnSubtitleListListener() {
                @Override
                public void onDeleteWord(TextNode node) {
                    // Removes the caption from the video, then removes the word and node from
                    // their lists so that the preview, mWordList and mTextNodes stay consistent.
                    node.getWordExt().getCaption().removeListLiteObject();
                    mViewModel.mWordList.remove(node.getWordExt());
                    mViewModel.mTextNodes.remove(node);
                    mVirtualVideoView.refresh();
                }

                @Override
                public void onClickSure() {
                    // Sorts nodes and words by start time. It then forces a full rebuild followed
                    // by a new measuring pass, checks the menu button of the panel that was open,
                    // and removes the caption panel.
                    Collections.sort(mViewModel.mTextNodes, (o1, o2) -> o1.getWordExt().getStart() > o2.getWordExt().getStart() ? 1 : -1);
                    Collections.sort(mViewModel.mWordList, (o1, o2) -> o1.getStart() > o2.getStart() ? 1 : -1);
                    isAfterProportionModeChanged = true;
                    mAnimNodeList.clear();

                    showLoading();
                    loadVideo(false);
                    seekTo(0);
                    setPosition(0);
                    if (mCurrentFragment instanceof com.pelvovik.demo.text.fragment.MusicFragment) {
                        mRG.check(R.id.btnMusic);
                    } else if (mCurrentFragment instanceof VolumeFragment) {
                        mRG.check(R.id.btnVolume);
                    } else if (mCurrentFragment instanceof CanvasFragment) {
                        mRG.check(R.id.btnBackground);
                    } else if (mCurrentFragment instanceof ProportionFragment) {
                        mRG.check(R.id.btnProportion);
                    }
                    if (subtitleListFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(subtitleListFragment).commitAllowingStateLoss();
                        subtitleListFragment = null;
                    }
                }

                // Copies the backup nodes again so that the backup list itself is never changed by
                // edits.
                @Override
                public void restore() {
                    mViewModel.mTextNodes.clear();
                    for (TextNode node : mViewModel.mBackupNodes) {
                        mViewModel.mTextNodes.add(node.copy());
                    }
                }

                // Creates a 3000 ms caption with the hint text. With start = 5000 the word covers
                // 5000 to 8000 ms and the node covers 5.0 to 8.0 s.
                @Override
                public TextNode getNewWord(int start) {
                    WordInfoExt info = new WordInfoExt();
                    info.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                    info.initDefault(getString(R.string.sub_hint));
                    info.setTimeline(start, start + 3000);
                    mViewModel.mWordList.add(info);
                    TextNode textNode = new TextNode(info.getStart() / 1000f, info.getEnd() / 1000f, info.getText());
                    textNode.setWord(info);
                    mViewModel.mTextNodes.add(textNode);
                    return textNode;
                }

                @Override
                public float getPreviewAsp() {
                    return mViewModel.mPreViewAsp;
                }

                @Override
                public ArrayList<WordInfoExt> getWordList() {
                    return mViewModel.mWordList;
                }

                @Override
                public void onClearWord() {
                    mViewModel.mTextNodes.clear();
                }

                @Override
                public float getCurrentPosition() {
                    return Utils.ms2s(TextAnimActivity.this.getCurrentPosition());
                }

                @Override
                public float getDuration() {
                    return mVirtualVideoView.getDuration();
                }

            });
            videoPause();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.editFragment, subtitleListFragment).commitAllowingStateLoss();
    }

    /**
     * Keeps the current playback position across a reload. rebuild true rebuilds the whole video;
     * false reloads only the music.
     */
    private void onRefresh(boolean rebuild) {
        videoPause();
        int pos = Math.max(0, Utils.s2ms(mVirtualVideoView.getCurrentPosition()));
        loadVideo(!rebuild);
        seekTo(pos);
        setPosition(pos);
    }

    /**
     * Creates a new music panel each time it opens. musicFragment also receives play and pause UI
     * updates and the extracted-audio result.
     */
    private void onClickMusic() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof com.pelvovik.demo.text.fragment.MusicFragment)) {
            musicFragment = com.pelvovik.demo.text.fragment.MusicFragment.newInstance();
            musicFragment.setMusicListener(new com.pelvovik.demo.text.fragment.MusicFragment.OnMusicListener() {
                @Override
                public void onClickSure() {
                    hideFragment();
                }

                @Override
                public MusicInfo getInitMusic() {
                    return mViewModel.mMusicInfo;
                }

                @Override
                public void onChangeMusic(MusicInfo musicInfo) {
                    mViewModel.mMusicInfo = musicInfo;
                    // A music change reloads only the music tracks, not the whole video.
                    onRefresh(false);
                }

                @Override
                public void requestMusic(MusicInfo.MusicType type) {
                    // Network and local choices open the library panel with the URLs from the UI
                    // config. A VIDEO choice starts extraction, which continues in
                    // onActivityResult.
                    if (type == MusicInfo.MusicType.NETWORK || type == MusicInfo.MusicType.LOCAL) {
                        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
                        String httpTypeUrl = config.soundTypeUrl;
                        String httpListUrl = config.soundUrl;
                        mMusicLibraryFragment = MusicFragment.newInstance(httpTypeUrl, httpListUrl, type == MusicInfo.MusicType.LOCAL, false);
                        mMusicLibraryFragment.setMusicListener(new MusicFragment.OnMusicListener() {
                            @Override
                            public void onAddMusic(SoundInfo music) {
                                musicFragment.setSelect(music, type);
                            }

                            @Override
                            public void onCancel() {
                                if (mMusicLibraryFragment != null) {
                                    getSupportFragmentManager().beginTransaction().remove(mMusicLibraryFragment).commitAllowingStateLoss();
                                    mMusicLibraryFragment = null;
                                }
                            }
                        });
                        getSupportFragmentManager().beginTransaction().replace(R.id.editFragment, mMusicLibraryFragment).commitAllowingStateLoss();
                    } else if (type == MusicInfo.MusicType.VIDEO) {
                        SdkEntry.extractMusic(TextAnimActivity.this, EXTRACT_VIDEO);
                    }
                }

                @Override
                public boolean isPlayStart() {
                    return mVirtualVideoView.isPlaying();
                }
            });
            changeFragment(musicFragment);
        }
    }

    /**
     * Removes the current panel. mCurrentFragment is cleared even when nothing was shown.
     */
    private void hideFragment() {
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;
    }

    /**
     * Back is handled in priority order: colour container, music library, caption list, export
     * handler. Each of these stops here when it consumes the event; a nonzero return means
     * consumed. Only then is leaving confirmed with a dialog.
     */
    @Override
    public void onBackPressed() {
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return;
        }
        if (mMusicLibraryFragment != null) {
            int back = mMusicLibraryFragment.onBackPressed();
            if (back != 0) {
                mMusicLibraryFragment = null;
                return;
            }
        }
        if (subtitleListFragment != null) {
            int back = subtitleListFragment.onBackPressed();
            if (back != 0) {
                subtitleListFragment = null;
                return;
            }
        }
        if (mExportHandler != null) {
            int back = mExportHandler.onBackPressed();
            if (back != 0) {
                return;
            }
        }
        Dialog alertDialog = SysAlertDialog.showAlertDialog(this, getString(R.string.cancel_all_changed), getString(R.string.cancel),
                (dialog, which) -> {
                },
                getString(R.string.sure),
                (dialog, which) -> finish());
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Records the panel so that the onClick checks can skip reopening the same kind of panel.
     */
    private void changeFragment(BaseFragment fragment) {
        mCurrentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss();
    }


    @Override
    public void onPause() {
        super.onPause();
        videoPause();
    }

    /**
     * Releases the preview player and the video after clearing the view model's temporary data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel.clearTemp();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
        }
    }

    private String getFormatTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    /**
     * Updates the label and, when the duration is positive, the progress, then seeks in seconds.
     * 2000 ms on an 8 s video gives progress 250.
     */
    private void seekTo(int pro) {
        mTvCurrentTime.setText(getFormatTime(pro));
        if (mVirtualVideoView.getDuration() > 0)
            mSbPosition.setProgress((int) ((Utils.ms2s(pro) / mVirtualVideoView.getDuration()) * mSbPosition.getMax()));
        mVirtualVideoView.seekTo(Utils.ms2s(pro));
    }

    private void exportVideo(final VideoConfig config) {
        videoPause();
        onExportVideo(config);
    }

    /**
     * The export handler and the cover renderer both rebuild the sources through addDataSource.
     * Export starts only after the cover bitmap is ready on the main thread. A cancel rebuilds the
     * preview.
     */
    private void onExportVideo(final VideoConfig config) {
        videoPause();
        final ExportHandler exportHandler = new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            float coverDuration = 0;

            @Override
            public void addData(VirtualVideo capture) {
                addDataSource(capture);
            }

            @Override
            public void onSuccess(String path) {
                ExportHandler.gotoNext(TextAnimActivity.this, path);
            }

            @Override
            public void onCancel() {
                onToast(getString(R.string.export_canceled));
                if (coverDuration > 0) {
                    coverDuration = 0;
                }
                onRefresh(true);
            }
        });
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap path = null;

            @Override
            public void onBackground() {
                // The cover is rendered at the preview video's width and height.
                path = CoverUtils.getBitmap(TextAnimActivity.this, mVirtualVideoView.getVideoWidth(),
                        mVirtualVideoView.getVideoHeight(), new CoverCallback() {
                            @Override
                            public void load(VirtualVideo virtualVideo) {
                                TextAnimActivity.this.addDataSource(virtualVideo);
                            }
                        });

            }

            @Override
            public void onEnd() {
                super.onEnd();
                exportHandler.setBitmap(path);
                // The watermark flag may have been set by the export guide reply in mReceiver.
                exportHandler.onExport(mWithWatermark, config, false, 0);
            }
        });

    }

    /**
     * Same display update as seekTo without seeking; called from playback position callbacks.
     */
    private void setPosition(int pos) {
        mTvCurrentTime.setText(getFormatTime(pos));
        mSbPosition.setProgress((int) ((Utils.ms2s(pos) / mVirtualVideoView.getDuration()) * mSbPosition.getMax()));
    }

    /**
     * Every pause also updates the music panel's UI when the panel exists.
     */
    private void videoPause() {
        mVirtualVideoView.pause();
        mIvPlay.setImageResource(R.drawable.btn_edit_play);
        if (musicFragment != null) {
            musicFragment.onPlayerPauseUI();
        }
    }

    private void videoPlay() {
        mVirtualVideoView.start();
        mIvPlay.setImageResource(R.drawable.btn_edit_pause);
        if (musicFragment != null) {
            musicFragment.onPlayerPauseUI();
        }
    }

    /**
     * Handles the export guide's reply and unregisters itself, so each export click gets one
     * reply. Without a config flag, settings come from the SDK export configuration with the
     * current preview aspect and a black background.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "msg_export")) {
                mWithWatermark = intent.getBooleanExtra("msg_export_watermark", true);
                boolean config = intent.getBooleanExtra("msg_export_config", false);
                LocalBroadcastManager.getInstance(TextAnimActivity.this).unregisterReceiver(mReceiver);

                VideoConfig videoConfig;
                if (config) {
                    videoConfig = mExportHandler.getConfig();
                } else {
                    videoConfig = new VideoConfig();
                    ExportConfiguration configuration = SdkEntry.getSdkService().getExportConfig();
                    videoConfig.setAspectRatio(configuration.getVideoMinSide(), mViewModel.mPreViewAsp);
                    videoConfig.setVideoEncodingBitRate(configuration.getVideoBitRateBps());
                    videoConfig.setVideoFrameRate(configuration.getVideoFrameRate());
                    videoConfig.setBackgroundColor(0xFF000000);
                }
                exportVideo(videoConfig);
            }
        }
    };

    @Override
    public float getPreviewAsp() {
        return mViewModel.mPreViewAsp;
    }

    /**
     * The preview duration in milliseconds.
     */
    @Override
    public int getDuration() {
        return Utils.s2ms(mVirtualVideoView.getDuration());
    }

    /**
     * The playback position in milliseconds; the caption panel converts it back to seconds.
     */
    public int getCurrentPosition() {
        return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
    }

    @Override
    public void onVideoPause() {
        videoPause();
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.loading));
    }

    /**
     * The dialog is created lazily, cannot be cancelled, and is reused while showing, with only
     * its message changed.
     */
    @Override
    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(msg);
        if (mMask != null) {
            mMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dismissed dialog is dropped, so the next showLoading builds a new one.
     */
    @Override
    public void hideLoading() {
        SysAlertDialog.cancelLoadingDialog();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mMask != null) {
            mMask.setVisibility(View.GONE);
        }
    }

    /**
     * No scene list is provided here.
     */
    @Override
    public List<Scene> getSceneList() {
        return null;
    }

    /**
     * 选择背景转换视图
     */
    private void changeBG(int color, String path) {
        mViewModel.changeBG(color, path);
    }

    private void updateBG(final Scene scene) {
        mViewModel.updateBG(scene);
    }

    /**
     * true reloads only the music into the existing player. false resets the player, applies the
     * background colour and aspect, then adds the sources and builds on a worker thread. A
     * successful build leads to onPlayerPrepared; a failed build shows the exception text.
     */
    private void loadVideo(boolean changeMusic) {
        if (changeMusic) {
            mVirtualVideo.clearMusic();
            mViewModel.loadMusic(mVirtualVideo);
            mVirtualVideo.updateMusic(mVirtualVideoView);
        } else {
            mVirtualVideo.reset();
            mVirtualVideoView.reset();
            mVirtualVideoView.setViewBackgroundColor(ContextCompat.getColor(this, R.color.vemultitrack_main_bg_color));
            mVirtualVideoView.setPreviewAspectRatio(mViewModel.mPreViewAsp);
            mPlayerContainer.setAspectRatio(mViewModel.mPreViewAsp);
            ThreadPoolUtils.executeEx(() -> {
                addDataSource(mVirtualVideo);
                try {
                    mVirtualVideo.build(mVirtualVideoView);
                } catch (InvalidStateException e) {
                    onToast(e.toString());
                }
            });
        }
    }

    /**
     * The view model builds the scene into any video passed in. Only the preview video's scene is
     * kept, because the background changes update that scene. Snapshot and export videos do not
     * replace it.
     */
    private void addDataSource(VirtualVideo virtualVideo) {
        Scene scene = mViewModel.addDataSource(virtualVideo, mCanvasFragmentViewModel, true);
        if (virtualVideo == mVirtualVideo) {
            mBuildScene = scene;
        }
    }

    /**
     * Restarts measuring at the first text node from position 0.
     */
    private void afterProportionModeChanged() {
        mAnimNodeList.clear();
        mAnimNodeIndex = 0;
        seekTo(0);
        measureSize();
    }

    /**
     * One receiver per measured caption. It ties the WordInfoExt to its TextNode until the
     * measured size arrives.
     */
    public class CaptionBroadcastReceiver extends BroadcastReceiver {
        WordInfoExt info;
        TextNode textNode;

        /**
         * Scales the box so its width becomes 0.8, keeping its left edge. The box 0.1..0.6 by
         * 0.45..0.55 is scaled 1.6 times around its centre to -0.05..0.75 by 0.42..0.58, then
         * shifted right by 0.15 to 0.1..0.9.
         */
        private RectF getCorrectionRectF(RectF showRectF) {
            float asp = 0.8f / showRectF.width();
            Matrix matrix = new Matrix();
            RectF mRectF = new RectF();
            matrix.postScale(asp, asp, showRectF.centerX(), showRectF.centerY());
            matrix.mapRect(mRectF, showRectF);
            mRectF.offset(showRectF.left - mRectF.left, 0);
            showRectF = mRectF;
            return showRectF;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the label status intent and unregisters at once, so each caption is
            // counted once. After the size refresh the caption may be widened when zoom is
            // checked. It is then recorded as an AnimNode, removed from the video, and the next
            // node's measuring starts.
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (info != null) {
                    CaptionExtObject caption = info.getCaption();
                    caption.unRegistered(this);
                    caption.refreshSize(false);
                    RectF showRectF = info.getShowRectF();
                    // 去掉字幕宽度过长
                    if (mCbZoom.isChecked()) {
                        RectF correctionRectF = getCorrectionRectF(showRectF);
                        info.refreshShow(correctionRectF);
                    }
                    mAnimNodeList.add(new AnimNode(textNode, info, showRectF));

                    info.getCaption().removeListLiteObject();
                    measureSize();
                }

            }
        }

        /**
         * Must be called for each receiver; without it info stays null and the measuring chain
         * stops at this caption.
         */
        public void setAction(WordInfoExt wordInfoExt, TextNode text) {
            info = wordInfoExt;
            this.textNode = text;
        }
    }
}
