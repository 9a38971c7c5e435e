/*
 * Builds and plays the background music that sits under the spoken text, on a VirtualAudio player
 * of its own. loadMusic(float) derives the clip from the view model's background SoundInfo: it
 * trims the source from its trim start and places it on a timeline that spans the callback's music
 * delay plus a requested duration. prepare uses that clip for a live preview, while export and
 * loadMusic(VirtualAudio, float) hand the same clip to a caller for mixing. Each loadMusic(float)
 * call refreshes mBGDelay, which ExtTextHelper reads to hold back its completion report.
 */
package com.pelvovik.demo.textToSpeech.player;

import android.content.Context;
import android.util.Log;

import com.pelvovik.demo.textToSpeech.vm.TextToSpeechActivityViewModel;
import com.pelvovik.model.SoundInfo;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.exception.InvalidArgumentException;

class ExtMusicHelper {

    private static final String TAG = "ExtBGPlayer";
    private VirtualAudio mVirtualAudio;
    /**
     * Music delay captured by the most recent loadMusic(float) call; 0 until the first call.
     */
    private float mBGDelay = 0;

    private TextToSpeechActivityViewModel mViewModel;
    private PlayerCallback mCallback;

    public ExtMusicHelper(Context context, TextToSpeechActivityViewModel viewModel, PlayerCallback callback) {
        mCallback = callback;
        mVirtualAudio = new VirtualAudio(context);
        // This listener only logs, so positions from this player are dropped and progress comes
        // from ExtTextHelper's text player alone.
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float v) {

            }

            @Override
            public void onPlayerCompletion() {
                Log.e(TAG, "onPlayerCompletion: " + mVirtualAudio.getDuration());
            }

            @Override
            public void onPlayerPrepared() {
                Log.e(TAG, "onPlayerPrepared: " + this);
            }
        });

        mViewModel = viewModel;
    }

    public Music export(float duration) {
        return loadMusic(duration);
    }

    public float getBGDelay() {
        return mBGDelay;
    }

    public float getDuration() {
        return mVirtualAudio.getDuration();
    }

    public boolean isPlaying() {
        if (mVirtualAudio != null) {
            return mVirtualAudio.isPlaying();
        } else {
            return false;
        }

    }

    /**
     * Nothing is added when the view model has no background SoundInfo.
     */
    public void loadMusic(VirtualAudio va, float duration) throws InvalidArgumentException {
        Music music = loadMusic(duration);
        if (music != null) {
            va.addMusic(music, false);
        }
    }

    public void pause() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
        }
    }

    /**
     * Restarts the preview. It pauses and resets the player, then loads, builds and starts a new
     * clip only when background music is set. An InvalidArgumentException is printed and leaves
     * the player reset and silent.
     */
    public void prepare() {
        if (mVirtualAudio.isPlaying()) {
            mVirtualAudio.pause();
        }
        mVirtualAudio.reset();

        float d = mCallback.getMusicDelay();
        if (mViewModel.getBGMusic() != null) {
            try {
                // loadMusic adds the delay again to this duration, so the timeline ends at twice
                // the delay plus 1800. For example, a delay of 2 gives a timeline of 0 to 1804,
                // while the source range is still capped at the track's length.
                loadMusic(mVirtualAudio, d + 1800);
                mVirtualAudio.build();
                mVirtualAudio.start();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void recycle() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            mVirtualAudio.reset();
        }
    }

    public void start() {
        if (mVirtualAudio != null) {
            mVirtualAudio.start();
        }
    }

    public Music loadMusic(float duration) {

        mBGDelay = mCallback.getMusicDelay();
        SoundInfo soundInfo = mViewModel.getBGMusic();
        if (soundInfo != null) {
            Music music = soundInfo.getMusic().copy();
            // The source end is the trim start plus delay plus duration, capped at the intrinsic
            // length. For example, trim 5, delay 2, duration 30 and length 20 gives a source range
            // of 5 to 20.
            music.setTimeRange(soundInfo.getTrimStart(), Math.min(music.getIntrinsicDuration(), soundInfo.getTrimStart() + mBGDelay + duration));
            // Volume is multiplied by 10 and truncated; for example, 0.55 becomes 5.
            music.setMixFactor((int) (mCallback.getMusicVolume() * 10));
            music.setTimelineRange(0, mBGDelay + duration);
            return music;
        } else {
            return null;
        }

    }

}
