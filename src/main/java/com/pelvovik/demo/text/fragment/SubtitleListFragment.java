/*
 * Hosts a subtitle timeline editor over a preview player: a vertical list of text nodes scrolls in
 * step with a seek bar and with playback, so time maps linearly to scroll offset (time / duration
 * × max scroll). The owner must call setListener before the view is created, because onCreateView
 * reads the duration from it and most actions hand off to it. Adding and editing both open
 * SubtitleEditActivity through one result launcher; the shared mTextNode, mWordInfoExt and
 * isAddItem fields record which node is pending until the result returns. Each change to the nodes
 * rebuilds the player from the shared view model and reloads the list.
 */
package com.pelvovik.demo.text.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.demo.text.SubtitleEditActivity;
import com.pelvovik.demo.text.vm.CanvasFragmentViewModel;
import com.pelvovik.demo.text.vm.TextAnimActivityViewModel;
import com.pelvovik.demo.text.widget.ObservableScrollView;
import com.pelvovik.demo.text.widget.SubtitleListView;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.listener.ILoading;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.TTSHandler;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;

import java.util.ArrayList;
import java.util.List;

public class SubtitleListFragment extends BaseFragment {
    private static final String TAG = "SubtitleListFragment";
    private SubtitleListView mListView;
    private ObservableScrollView mScrollView;
    private LinearLayout mLlContent;
    private ExtSeekBar2 mSbar;
    private ImageView mIvPlay;
    private VirtualVideo mVirtualVideo = null;
    private VirtualVideoView mVirtualVideoView;
    /**
     * Pixels of list height per second of timeline: updateHeight sets the content height to
     * seconds × this value plus 120, so 12 s gives 2520 px.
     */
    private static final int ONE_SECOND = 200;
    private OnSubtitleListListener mListener;

    /**
     * True while paused, so user scrolling moves the bar and the time label; videoPlay clears it
     * so scroll events caused by playback-driven smoothScrollTo do not feed back into seeking.
     */
    private boolean enableCallback = true;
    private TextView tvProgress, tvDuration;
    /**
     * Timeline length in seconds (it is shown as × 1000 ms); taken from the listener at creation,
     * then replaced by the player's duration once the player is prepared.
     */
    private float mDuration;
    private TextAnimActivityViewModel mViewModel;
    private CanvasFragmentViewModel mCanvasFragmentViewModel;
    /**
     * The word extension of the node being added or edited; it is set before the editor is
     * launched and is overwritten when the result is applied.
     */
    private WordInfoExt mWordInfoExt;
    private TextNode mTextNode;
    private TTSViewModel mTTSViewModel;
    private ILoading mILoading;

    /**
     * Ignores a null node or a missing listener; otherwise the listener removes the node, the list
     * is reloaded from the view model's nodes and the preview is rebuilt from the updated data.
     */
    private void deleteItem(TextNode node) {
        if (null == mListener || node == null) return;
        mListener.onDeleteWord(node);
        mListView.setWordInfoList(mViewModel.mTextNodes);
        rebuild();
    }

    /**
     * Scroll range of the list inside the scroll view; it is zero or negative while the list is no
     * taller than the viewport.
     */
    private int getMaxScroll() {
        return mListView.getHeight() - mScrollView.getHeight();
    }

    /**
     * Maps a time to a scroll offset linearly: with a 10 s duration and 1800 px of max scroll, 2.5
     * s gives 450 px.
     */
    private int getTargetScrollYPX(float timeS) {
        return (int) (timeS / mDuration * getMaxScroll());
    }

    private void init() {
        initView();
        // reset is queued on the content view instead of running inline, so it runs after
        // onCreateView has returned.
        mLlContent.post(() -> reset());
    }

    /**
     * 时间显示
     */
    private void initValue() {
        // Position as a fraction of the duration, scaled to the bar: position 3 of 12 with a bar
        // max of 1000 gives 250.
        mSbar.post(() -> mSbar.setProportion((int) (mVirtualVideoView.getCurrentPosition() * 1.0f / mDuration * mSbar.getMax())));
        tvProgress.setText(DateTimeUtils.stringForMillisecondTime(mVirtualVideoView.getCurrentPosition() * 1000));
        tvDuration.setText("/" + DateTimeUtils.stringForMillisecondTime(mDuration * 1000));
    }

    private void initView() {
        $(R.id.ivSure).setOnClickListener(v -> onBackPressed());
        $(R.id.btn_cancel).setOnClickListener(v -> onBackPressed());
        // Asks the listener to revert the nodes, then rebuilds the preview and resizes the
        // timeline using the view model's backed-up duration.
        $(R.id.btnReduction).setOnClickListener(v -> {
            mListener.restore();
            rebuild();
            updateHeight(mViewModel.mBackupDuration, mViewModel.mTextNodes);
        });
        $(R.id.btnClear).setOnClickListener(v -> {
            mListener.onClearWord();
            mListView.setWordInfoList(mViewModel.mTextNodes);
        });
        // Pauses first so the bar time stays fixed; a node is created and the editor opened only
        // when no existing node starts within 100 ms of that time.
        $(R.id.btnAdd).setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying())
                videoPause();
            float ratio = mSbar.getProgress() * 1.0f / mSbar.getMax();
            int timeMs = Utils.s2ms(mDuration * ratio);
            // Marks the pending edit as an add, so a cancelled editor deletes the new node again.
            isAddItem = true;
            if (isText(timeMs)) {
                mTextNode = mListener.getNewWord(timeMs);
                mWordInfoExt = mTextNode.getWordExt();
                mEditLauncher.launch(SubtitleEditActivity.newInstance(requireContext(), mWordInfoExt.copy(), mListener.getPreviewAsp()));
            } else {
                onToast(getResources().getString(R.string.vemultitrack_unable_to_add));
            }
        });

        mLlContent = (LinearLayout) $(R.id.llContent);
        mListView = (SubtitleListView) $(R.id.list);
        //滚动条
        mSbar = (ExtSeekBar2) $(R.id.bar_position);
        mScrollView = (ObservableScrollView) $(R.id.scroll);
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Scroll offset as a fraction of the max scroll; it is applied only while
                // enableCallback is set, so playback-driven scrolling does not seek.
                float progress = mScrollView.getScrollY() * 1.0f / getMaxScroll();
                if (progress >= 0 && enableCallback) {
                    mSbar.setProgress((int) (mSbar.getMax() * progress));
                    seektoUI(progress * mDuration);

                }
            }

            @Override
            public void updateUI(float curTime) {
                // Called with a time in seconds; moves the list, the label and the bar without
                // seeking the player.
                seektoUI(curTime);
                mSbar.setProgress((int) (curTime * 1.0f / mDuration * mSbar.getMax()));
            }
        });

        mScrollView.setSubtitleListView(mListView);

        mSbar.setHidePrompt();
        mSbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags (b true) seek the player; setProgress calls from playback or
                // scrolling arrive here with b false and are ignored, which avoids a seek loop.
                if (b) {
                    float progress = i * 1.0f / seekBar.getMax();
                    float curTime = progress * mDuration;
                    seektoUI(curTime);
                    mVirtualVideoView.seekTo(curTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag pauses playback, which also turns scroll-driven seeking back on.
                videoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        initValue();
    }

    /**
     * Returns false when an existing node starts within 100 ms on either side of timeMs: a node at
     * 5000 ms blocks 5080 ms but not 5101 ms.
     */
    private boolean isText(int timeMs) {
        List<TextNode> mTextNodes = mViewModel.mTextNodes;
        for (TextNode node : mTextNodes) {
            if (Math.abs(node.getWordExt().getStart() - timeMs) <= 100) {
                return false;
            }
        }
        return true;
    }

    public static SubtitleListFragment newInstance() {
        return new SubtitleListFragment();
    }

    /**
     * Wraps text into lines of at most 8 characters: a 12-character text becomes 8 characters, a
     * newline, then the last 4; a 16-character text gets a single newline and no trailing one.
     */
    private String participle(String txt) {
        StringBuilder sb = new StringBuilder();
        while (txt.length() > 8) {
            sb.append(txt.substring(0, 8)).append("\n");
            txt = txt.substring(8);
        }
        sb.append(txt);
        return sb.toString();
    }

    /**
     * Tears the preview down and rebuilds it from the view model's data; a build failure is only
     * printed. A new playback listener is attached each time, so its nLast starts at 0 and the
     * first prepare after a rebuild resizes the timeline unless the duration is 0.
     */
    private void rebuild() {
        mVirtualVideoView.pause();
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mViewModel.addDataSource(mVirtualVideo, mCanvasFragmentViewModel, false);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            float nLast = 0;

            @Override
            public void onGetCurrentPosition(float msec) {
                // Playback drives the bar and the list; this setProgress reaches the seek listener
                // with fromUser false, so it does not seek again.
                mSbar.setProgress((int) (mSbar.getMax() * 1.0f * msec / mDuration));
                seektoUI(msec);
            }

            @Override
            public void onPlayerCompletion() {
                videoPause();
            }

            @Override
            public void onPlayerPrepared() {
                // The prepared player's duration replaces the listener's value and is shared
                // through the view model; the list height changes only when that duration changes.
                mDuration = mVirtualVideoView.getDuration();
                mViewModel.mDuration = mDuration;
                initValue();
                if (mDuration != nLast) {
                    nLast = mDuration;
                    updateHeight(mDuration, mViewModel.mTextNodes);
                }
            }
        });
    }

    private void reset() {
        // Does nothing without a listener; otherwise sizes the timeline and wires the list's
        // callbacks for scroll mapping, touch interception, delete and edit.
        if (null == mListener) return;
        updateHeight(mDuration, mViewModel.mTextNodes);
        mListView.setListener(new SubtitleListView.OnSubtitleListener() {
            @Override
            public int getTargetScrollY(float curTime) {
                return getTargetScrollYPX(curTime);
            }

            @Override
            public void intercept(boolean isIntercept) {
                // Any touch on a list item pauses playback; isIntercept then tells the scroll view
                // whether to leave the gesture to the list.
                if (mVirtualVideoView.isPlaying())
                    videoPause();
                mScrollView.requestDisallowInterceptTouchEvent(isIntercept);
            }

            @Override
            public void onDelete(TextNode node) {
                deleteItem(node);
            }

            @Override
            public void onEdit(TextNode node) {
                if (mListener != null) {
                    mTextNode = node;
                    mWordInfoExt = mTextNode.getWordExt();
                    // An edit keeps the node in place: isAddItem is cleared, so a cancelled editor
                    // does not delete it.
                    isAddItem = false;
                    mEditLauncher.launch(SubtitleEditActivity.newInstance(requireContext(), mTextNode.getWordExt().copy(),
                            mListener.getPreviewAsp()));
                }
            }
        });
    }

    /**
     * Moves the list, the scroll position and the time label to a time in seconds; a negative
     * target, which occurs while the list fits in the viewport, is not scrolled to.
     */
    private void seektoUI(float seek) {
        mListView.setProgress(seek);
        int targetScroll = getTargetScrollYPX(seek);
        if (targetScroll >= 0) {
            mScrollView.smoothScrollTo(0, targetScroll);
        }
        tvProgress.setText(DateTimeUtils.stringForMillisecondTime(seek * 1000));
    }

    private void updateHeight(float s, List<TextNode> list) {

        // The content's layout params must be FrameLayout params, as the cast requires; the same
        // seconds and scale also go to the list view.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlContent.getLayoutParams();
        params.height = (int) (s * ONE_SECOND) + 120;
        mLlContent.setLayoutParams(params);

        mListView.setItemTime(s, ONE_SECOND);
        mListView.setWordInfoList(list);
    }

    /**
     * True while the editor is open for a newly added node, false for an edit of an existing one.
     */
    private boolean isAddItem;

    private ActivityResultLauncher mEditLauncher;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ILoading, or the cast fails; it shows progress while
        // text-to-speech runs.
        mILoading = (ILoading) context;
    }

    @Override
    public int onBackPressed() {
        // With a listener, back is reported as a confirm and -1 is returned in place of the base
        // result.
        if (mListener != null) {
            mListener.onClickSure();
            return -1;
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_subtitle, container, false);
        mViewModel = new ViewModelProvider(requireActivity()).get(TextAnimActivityViewModel.class);
        mTTSViewModel = new ViewModelProvider(requireActivity()).get(TTSViewModel.class);

        mCanvasFragmentViewModel = new ViewModelProvider(requireActivity()).get(CanvasFragmentViewModel.class);

        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView = (VirtualVideoView) $(R.id.preview);

        mEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            // Only a node created by the add button is discarded; a cancelled edit of an existing
            // node leaves it unchanged.
            if (Activity.RESULT_CANCELED == resultCode) {
                if (isAddItem) {
                    isAddItem = false;
                    deleteItem(mTextNode);
                    mTextNode = null;
                }
            } else if (Activity.RESULT_OK == resultCode) {
                // An OK result carries the edited word under "wordInfo"; an empty text deletes the
                // node, an unchanged text is applied directly and a changed text first regenerates
                // speech.
                WordInfoExt wordInfoExt = result.getData().getParcelableExtra("wordInfo");
                if (wordInfoExt != null) {
                    if (mTextNode != null) {
                        String text = wordInfoExt.getText();
                        if (TextUtils.isEmpty(text)) {
                            deleteItem(mTextNode);
                            return;
                        }

                        if (!TextUtils.equals(mWordInfoExt.getText(), text)) {
                            // The loading indicator is hidden and the edit applied on success and
                            // on failure alike, so a speech error still keeps the new text.
                            mILoading.showLoading(getString(R.string.loading));
                            // The voice is the TTS view model's current author value, which must
                            // be an ItemVoice for this cast.
                            new TTSHandler(((ItemVoice) mTTSViewModel.getTTSAuthorLiveData().getValue()).toTTSItem(), new TTSHandler.Callback() {
                                @Override
                                public void start() {

                                }

                                /**
                                 * 成功
                                 */
                                @Override
                                public void success(String audioPath) {
                                    // The length is kept in seconds, fractions included, so a
                                    // clip shorter than 1 s still gets music.
                                    float duration = VirtualAudio.getMediaInfo(audioPath, null);
                                    // Music is attached only for a positive length. 0.4 s is
                                    // trimmed from the end, and the clip starts at the node's
                                    // begin and ends no later than the node's end: begin 2 s, end
                                    // 5 s and a 4 s clip give a source range of 0–3.6 s placed at
                                    // 2–5 s.
                                    if (duration > 0) {
                                        Music music = BaseVirtual.createMusic(audioPath);
                                        music.setTimeRange(0, duration - 0.4f);
                                        music.setTimelineRange(mTextNode.getBegin(), Math.min(duration + mTextNode.getBegin() - 0.4f,
                                                mTextNode.getEnd()));
                                        mTextNode.setTTSMusic(music);
                                    }
                                    mILoading.hideLoading();
                                    wordEditSuccess(wordInfoExt, text);
                                }

                                /**
                                 * 失败
                                 */
                                @Override
                                public void failed(com.alvaza.tts.constant.Error error) {
                                    Log.e(TAG, "failed: " + error);
                                    mILoading.hideLoading();
                                    wordEditSuccess(wordInfoExt, text);
                                }
                            }).process(requireContext(), text);
                        } else {
                            wordEditSuccess(wordInfoExt, text);
                        }
                    }
                }
            }
        });
        mIvPlay = (ImageView) $(R.id.ivPlayer);
        mIvPlay.setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying()) {
                videoPause();
            } else {
                // Resumes from the bar's position, or from 0 when within 0.1 s of the end: a 10 s
                // duration with the bar at its max gives 10 ≥ 9.9, so play starts at 0.
                float prog = mVirtualVideoView.getDuration() * mSbar.getProgress() * 1.0f / mSbar.getMax();
                if (prog >= mVirtualVideoView.getDuration() - 0.1f) {
                    prog = 0;
                }
                mVirtualVideoView.seekTo(prog);
                videoPlay();
            }
        });

        tvProgress = (TextView) $(R.id.tvProgressValue);
        tvDuration = (TextView) $(R.id.tvDurationValue);

        // The listener must already be set. rebuild runs before init, which sets up the views that
        // its playback callbacks later update.
        mDuration = mListener.getDuration();
        rebuild();
        init();
        return mRoot;
    }

    /**
     * Applies the editor's result to the pending node: the raw text goes to the node, the
     * 8-character wrapped text to its word extension, which is then re-registered and re-measured
     * before the list and the preview refresh.
     */
    private void wordEditSuccess(WordInfoExt wordInfoExt, String text) {
        mWordInfoExt.setWordInfoExt(wordInfoExt);
        mTextNode.setText(text);
        mWordInfoExt.setText(participle(text));
        mWordInfoExt.registeredCaption();
        mWordInfoExt.refreshMeasuring();
        mWordInfoExt.refresh(false);
        mListView.setWordInfoList(mViewModel.mTextNodes);
        rebuild();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and the virtual video are normally already released in onDestroyView.
        releasePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVirtualVideoView != null) {
            videoPause();
        }
        releasePlayer();
    }

    /**
     * The null checks and nulling of both fields make a second call a no-op.
     */
    private void releasePlayer() {
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.reset();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.reset();
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    private void videoPause() {
        // Pausing turns scroll-driven seeking back on and shows the play icon; videoPlay does the
        // reverse.
        enableCallback = true;
        mVirtualVideoView.pause();
        mIvPlay.setImageResource(R.drawable.btn_edit_play);
    }

    private void videoPlay() {
        enableCallback = false;
        mVirtualVideoView.start();
        mIvPlay.setImageResource(R.drawable.btn_edit_pause);
    }


    /**
     * Callbacks to the owner, which holds the node data: creating, deleting, clearing and
     * restoring nodes, supplying durations and the preview aspect, and handling the confirm
     * action.
     */
    public interface OnSubtitleListListener {
        void onClearWord();

        TextNode getNewWord(int timeMs);

        ArrayList<WordInfoExt> getWordList();

        float getPreviewAsp();

        void onClickSure();

        void onDeleteWord(TextNode node);

        float getCurrentPosition();

        void restore();

        float getDuration();
    }

    public void setListener(OnSubtitleListListener listener) {
        mListener = listener;
    }
}
