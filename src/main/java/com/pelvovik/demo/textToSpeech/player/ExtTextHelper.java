/*
 * Plays the spoken text clips one after another on a single VirtualAudio player, while
 * ExtMusicHelper plays background music alongside, and exports both onto a shared timeline. The
 * clips are the ChildBeans of every TextMusic in the view model, flattened in order. nItemIndex
 * points at the next clip, and nLastDuration sums the lengths of the finished ones, so each
 * position the player reports is shifted onto one continuous timeline. prepare resets this state
 * and starts the chain; each completion then either loads the next clip through doNext or reports
 * the end after the background delay.
 */
package com.pelvovik.demo.textToSpeech.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.demo.textToSpeech.bean.ChildBean;
import com.pelvovik.demo.textToSpeech.bean.TextMusic;
import com.pelvovik.demo.textToSpeech.vm.TextToSpeechActivityViewModel;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MusicFilterType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExtTextHelper {
    private static final String TAG = "ExtPlayer";

    private PlayerControl.PlayerListener mPlayerListener;
    private VirtualAudio mVirtualAudio;
    private TextToSpeechActivityViewModel mViewModel;

    private ExtMusicHelper mExtMusicPlayer;
    /**
     * Index of the next clip in the flattened list. doItem advances it after each attempt, whether
     * the clip starts or fails.
     */
    private int nItemIndex;
    private ChildBean nLastChildBean;
    /**
     * Sum of the player durations of finished clips, used as the current clip's offset. Each
     * duration includes that clip's leading gap. For example, after clips of 3 and 4 it is 7, so a
     * position of 1.5 is reported as 8.5.
     */
    private float nLastDuration;

    private PlayerCallback mCallback;

    public ExtTextHelper(Context context, PlayerControl.PlayerListener l, TextToSpeechActivityViewModel viewModel, PlayerCallback callback) {

        mCallback = callback;

        mVirtualAudio = new VirtualAudio(context);
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float v) {
                float e = v + nLastDuration;
                l.onGetCurrentPosition(e);
            }

            @Override
            public void onPlayerCompletion() {
                // The finished clip's end position is reported before the offset grows. A duration
                // of zero or less is not added.
                if (hasNext) {
                    float e = nLastDuration + mVirtualAudio.getDuration();
                    l.onGetCurrentPosition(e);
                    float lastDuration = mVirtualAudio.getDuration();
                    if (lastDuration > 0) {
                        nLastDuration += lastDuration;
                    }
                    doNext();
                } else {
                    // With no clip left, completion is posted after the background delay read from
                    // ExtMusicHelper.
                    mHandler.postDelayed(() -> {
                        isComplete = true;
                        mPlayerListener.onPlayerCompletion();
                    }, Utils.s2ms(mExtMusicPlayer.getBGDelay()));
                }
            }

            @Override
            public void onPlayerPrepared() {
                // Only forwarded when nItemIndex is 1, its value once the first clip has been
                // started.
                if (nItemIndex == 1) {
                    mPlayerListener.onPlayerPrepared();
                }
            }
        });

        mPlayerListener = l;
        mViewModel = viewModel;
        mExtMusicPlayer = new ExtMusicHelper(context, mViewModel, callback);
    }

    /**
     * Plays one clip. The leading gap is the text delay for the first clip and the previous item's
     * next delay otherwise. The clip sits at that gap on the player's own timeline, and the item
     * records its absolute span.
     */
    private void doItem(ChildBean item) {
        if (mVirtualAudio.isPlaying()) {
            mVirtualAudio.pause();
        }
        mVirtualAudio.reset();

        Music music = loadItem(item.getAudioPath());
        float left = 0;
        if (nItemIndex == 0) {
            left = mCallback.getTextDelay();
        } else {
            if (nLastChildBean != null) {
                left = nLastChildBean.getNextDelay();
            }
        }

        // Timeline length is the trimmed length divided by speed; for example, 0 to 4.6 at speed 2
        // gives 2.3.
        float dta = music.getTrimEnd() - music.getTrimStart();
        dta = dta / music.getSpeed();
        music.setTimelineRange(left, left + dta);

        // For example, offset 7, gap 0.5 and length 2.3 give the item a span of 7.5 to 9.8.
        float feft = nLastDuration + left;
        item.setTimeLine(feft, feft + dta);

        try {
            mVirtualAudio.addMusic(music, true);
            mVirtualAudio.build();
            mVirtualAudio.start();
            // The index advances once the clip starts, or when the clip cannot be built and is skipped.
            nItemIndex++;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            nItemIndex++;
            // A skipped first clip never reports prepared, so the listener is told here instead.
            final boolean first = nItemIndex == 1;
            // Posting lets doItem return first, so nLastChildBean is stored and doNext has updated
            // hasNext before this runs. A skipped clip adds nothing to nLastDuration.
            mHandler.post(() -> {
                if (first) {
                    mPlayerListener.onPlayerPrepared();
                }
                if (hasNext) {
                    doNext();
                } else {
                    isComplete = true;
                    mPlayerListener.onPlayerCompletion();
                }
            });
        }

        // Stored even after a failure, so the following clip still uses this item's next delay.
        nLastChildBean = item;
    }


    /**
     * Main-looper handler that runs the posted completion and skip-ahead steps. prepare and
     * recycle clear whatever it still holds.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int nWhat = msg.what;

        }
    };

    /**
     * Rebuilds the flattened list from the view model on each call and plays the clip at
     * nItemIndex if there is one. hasNext is then set from the index doItem advanced: with 3
     * clips, playing index 2 leaves nItemIndex at 3 and hasNext false. An empty list plays
     * nothing.
     */
    private void doNext() {
        List<TextMusic> textMusicList = mViewModel.getTextMusicList();
        List<ChildBean> lstItem = new ArrayList<>();
        for (int i = 0; i < textMusicList.size(); i++) {
            lstItem.addAll(textMusicList.get(i).getChildBeanList());
        }

        if (nItemIndex <= lstItem.size() - 1) {
            doItem(lstItem.get(nItemIndex));
        }

        hasNext = nItemIndex <= lstItem.size() - 1;
    }

    /**
     * Mix factor is the anchor volume times 10. The clip uses the callback's speed and a custom
     * filter from the intonation, and 0.4 is cut from the end of the length that getMediaInfo
     * reports.
     */
    private Music loadItem(String path) {
        Music music = BaseVirtual.createMusic(path);
        music.setMixFactor(mCallback.getAnchorVolume() * 10);

        music.setSpeed(mCallback.getSpeakingSpeed(), true);
        music.setMusicFilter(MusicFilterType.MUSIC_FILTER_CUSTOM, mCallback.getAnchorIntonation());
        float v = VirtualAudio.getMediaInfo(path, null);
        music.setTimeRange(0, v - 0.4f);
        return music;
    }

    /**
     * Whether another clip remains after the one just started; only doNext writes it.
     */
    private boolean hasNext = false;
    /**
     * Set once the last clip has finished; start then replays from the first clip.
     */
    private boolean isComplete;

    /**
     * Covers finished clips plus the current one, not clips still to come.
     */
    public float getDuration() {
        return nLastDuration + mVirtualAudio.getDuration();
    }

    public boolean isPlaying() {
        return mVirtualAudio != null && mVirtualAudio.isPlaying();
    }

    public void pause() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
        }

        if (mExtMusicPlayer != null) {
            mExtMusicPlayer.pause();
        }
    }

    /**
     * Pending runnables are dropped and the counters zeroed before doNext, so the first clip gets
     * the text delay and a zero offset.
     */
    public void prepare() {
        mHandler.removeCallbacksAndMessages(null);
        isComplete = false;
        nLastDuration = 0;
        nItemIndex = 0;
        nLastChildBean = null;
        doNext();

        mExtMusicPlayer.prepare();

    }

    public void recycle() {
        // Stops a delayed completion from firing after both players have been reset.
        mHandler.removeCallbacksAndMessages(null);
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            mVirtualAudio.reset();
        }

        if (mExtMusicPlayer != null) {
            mExtMusicPlayer.recycle();
        }
    }

    /**
     * After completion, playback restarts through prepare instead of resuming the finished player.
     */
    public void start() {
        if (isComplete) {
            isComplete = false;
            prepare();
        } else {
            if (mVirtualAudio != null) {
                mVirtualAudio.start();
            }

            if (mExtMusicPlayer != null) {
                mExtMusicPlayer.start();
            }
        }
    }

    /**
     * Lays out every clip on the given player without playing it. Each clip starts at the running
     * position, and the next begins after that clip's end plus the item's next delay. For example,
     * text delay 1, lengths 2 and 3, and next delays of 0.5 give spans of 1 to 3 and 3.5 to 6.5. A
     * clip that fails to add is printed, but its time still advances.
     */
    public void export(VirtualAudio va) {
        List<TextMusic> textMusicList = mViewModel.getTextMusicList();
        List<ChildBean> lstItem = new ArrayList<>();
        for (int i = 0; i < textMusicList.size(); i++) {
            lstItem.addAll(textMusicList.get(i).getChildBeanList());
        }

        float start = mCallback.getTextDelay();
        for (int i = 0, size = lstItem.size(); i < size; i++) {
            ChildBean item = lstItem.get(i);
            Music music = loadItem(item.getAudioPath());
            float dta = (music.getTrimEnd() - music.getTrimStart()) / music.getSpeed() + start;
            music.setTimelineRange(start, dta);

            try {
                va.addMusic(music, false);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

            start = dta + item.getNextDelay();
        }

        try {
            // The final position becomes the music duration, and loadMusic adds the music delay on
            // top.
            mExtMusicPlayer.loadMusic(va, start);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as export(VirtualAudio), but appends a TextNode with its span and text for each
     * clip. Returns the background clip as a local MusicInfo named after its file, or null when no
     * background music is set.
     */
    public MusicInfo export(List<TextNode> nodes) {
        List<TextMusic> textMusicList = mViewModel.getTextMusicList();
        List<ChildBean> lstItem = new ArrayList<>();
        for (int i = 0; i < textMusicList.size(); i++) {
            lstItem.addAll(textMusicList.get(i).getChildBeanList());
        }

        float start = mCallback.getTextDelay();
        for (int i = 0, size = lstItem.size(); i < size; i++) {
            ChildBean item = lstItem.get(i);
            Music music = loadItem(item.getAudioPath());
            float dta = (music.getTrimEnd() - music.getTrimStart()) / music.getSpeed() + start;
            music.setTimelineRange(start, dta);

            TextNode node = new TextNode(start, dta, item.getText());
            node.setTTSMusic(music);
            nodes.add(node);
            start = dta + item.getNextDelay();
        }

        Music music = mExtMusicPlayer.export(start);
        if (music != null) {
            String path = music.getMusicPath();
            File file = new File(path);
            MusicInfo info = new MusicInfo(music, file.getName(), MusicInfo.MusicType.LOCAL);
            return info;
        } else {
            return null;
        }
    }

}
