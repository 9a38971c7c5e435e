/*
 * Drives a volume and audio-fade editing panel for one of several edit targets picked by an
 * integer mode: the first media of the current scene (1), a sticker's caption audio (3), a sound
 * info or the param handler's factor (4), or a collage media object (5). A host calls setMode or
 * setSticker to choose the target. If the views already exist the seek bars are synced at once;
 * otherwise initView reads the same fields when the view is created. User drags write new mix
 * factors and fades straight into the target, and onSaveStep records one undo step per showing of
 * the panel. onBackPressed deletes that step and writes back the values captured in mOldVolume and
 * the fade fields, while the confirm button keeps the edits; both clear the target fields and call
 * the listener's onSure.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/**
 * Holds the current edit target in one of mScene, mSoundInfo, mStickerInfo or mMediaObject (with
 * mCollageInfo), and every seek bar handler branches on mMode to pick which one it touches; for
 * modes other than 1, 3, 4 and 5 the progress handlers change nothing.
 */
public class VolumeFragment extends BaseFragment {
    private LinearLayout mLlVolume, mLlfadeInOut;
    private ExtSeekBar2 mSbVolume, mSbFadeIn, mSbFadeOut;
    private ExtButton mBtnVolume, mBtnFadeOut;
    private View mMask;
    /**
     * Numeric readouts belong to the pad layout; they are looked up in initView only when isPad is
     * true, so on phones they stay null and every write to them is guarded by isPad.
     */
    private TextView tvPositionVolume, tvPositionVolumeIn, tvPositionVolumeOut;

    /**
     * Filled lazily from the listener's current scene in mode 1, and cleared on confirm, back and
     * scene switch so the next use fetches the scene again.
     */
    private Scene mScene;
    private MediaObject mMediaObject;
    private SoundInfo mSoundInfo;
    /**
     * Created in onCreateView after onAttach has set mListener and before initView, whose release
     * handlers use it.
     */
    private EditKeyframeHandler mKeyframeHandler;
    /**
     * Supplies the preview range on release in mode 5 and the media object for the mode 5 fade
     * handlers, so it has to be set whenever mode 5 handlers run.
     */
    private CollageInfo mCollageInfo;
    private StickerInfo mStickerInfo;

    /**
     * Selects the edit target: 1 scene media, 3 sticker audio, 4 sound info or param handler
     * factor, 5 collage media; stays 0 until setMode or setSticker is called.
     */
    private int mMode = 0;
    /**
     * 原视频声音
     **/
    private int mOldVolume;
    /**
     * Fades captured together with mOldVolume when a target is loaded; reset() zeroes them and
     * onBackPressed writes them back in modes 1 and 5.
     */
    private float mOldFadeIn;
    private float mOldFadeOut;

    /**
     * Upper bound of a fade value: fade bar progress p maps to p * 10 / 100, so progress 35 gives
     * 3.5, and a stored fade f maps back to f / 10 of the bar's max.
     */
    private final float MAX_AUDIO_FADE = 10.0f;

    /**
     * Set by the first onSaveStep so a whole editing session records only one undo step; cleared
     * when the fragment is shown again or the scene switches, and read by onBackPressed to decide
     * whether to undo.
     */
    private boolean mIsChange = false;
    private VideoHandlerListener mListener;
    /**
     * Read from the SDK UI config in onCreateView before initView runs; it picks the layout, hides
     * the bar prompts and enables the text readouts.
     */
    private boolean isPad = false;

    public VolumeFragment() {
    }

    /**
     * Binds views and listeners, then syncs the bars to whatever target setMode or setSticker
     * stored before the view existed; relies on isPad, mListener and mKeyframeHandler already
     * being set by onAttach and onCreateView.
     */
    private void initView() {
        mLlVolume = (LinearLayout) $(R.id.ll_volume);
        mLlfadeInOut = (LinearLayout) $(R.id.fade_in_out);
        mSbVolume = (ExtSeekBar2) $(R.id.sb_factor);
        mSbFadeIn = (ExtSeekBar2) $(R.id.sb_volume_in);
        mSbFadeOut = (ExtSeekBar2) $(R.id.sb_volume_out);
        // The pad layout shows values in its text views, so the bars' own prompts are hidden.
        if (isPad) {
            mSbVolume.setHidePrompt();
            mSbFadeIn.setHidePrompt();
            mSbFadeOut.setHidePrompt();
        }
        mBtnVolume = (ExtButton) $(R.id.btn_volume);
        mBtnFadeOut = (ExtButton) $(R.id.btn_fade_in_out);
        mMask = $(R.id.mask);
        if (isPad) {
            tvPositionVolume = (TextView) $(R.id.tv_position_volume);
            tvPositionVolumeIn = (TextView) $(R.id.tv_position_volume_in);
            tvPositionVolumeOut = (TextView) $(R.id.tv_position_volume_out);
        }
        // The two buttons act as tabs: each shows one of the volume and fade rows, hides the
        // other, and setVolumeAndFadeinoutUI highlights the matching button.
        mBtnVolume.setOnClickListener(view -> {
            mLlVolume.setVisibility(View.VISIBLE);
            mLlfadeInOut.setVisibility(View.GONE);
            setVolumeAndFadeinoutUI(true);
        });
        mBtnFadeOut.setOnClickListener(view -> {
            mLlVolume.setVisibility(View.GONE);
            mLlfadeInOut.setVisibility(View.VISIBLE);
            setVolumeAndFadeinoutUI(false);
        });
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write to the target; the setProgress calls made while loading a
                // target also fire this listener and must not overwrite values.
                if (fromUser) {
                    if (mMode == 1) {
                        if (mScene == null) {
                            mScene = mListener.getCurrentScene();
                        }
                        // The volume bar maps its full range to 0..200; with a max of 100,
                        // progress 50 gives 100.
                        int oldVolume = (int) (progress * 1.0f / seekBar.getMax() * 200);
                        // Mode 1 always edits the first media of the scene; its VideoOb tag is
                        // created on demand so the factor is stored in both the tag and the media
                        // object.
                        MediaObject obj = mScene.getAllMedia().get(0);
                        VideoOb videoOb = (VideoOb) obj.getTag();
                        if (videoOb == null) {
                            videoOb = VideoOb.createVideoOb(obj.getMediaPath());
                            obj.setTag(videoOb);
                        }

                        videoOb.setMixFactor(oldVolume);
                        obj.setMixFactor(oldVolume);
                        // Any drag clears a set mute flag before the host is notified through
                        // onOriginalMixFactor.
                        if (mListener.getParamHandler().isMute()) {
                            mListener.getParamHandler().setMute(false);
                        }
                        mListener.onOriginalMixFactor();
                        if (isPad) {
                            tvPositionVolume.setText(Integer.toString(oldVolume));
                        }
                    } else if (mMode == 4) {
                        // With a sound info the factor spans 0..200. Without one, the bar drives
                        // the param handler's factor over 0..500, and 0 also sets mute: with a max
                        // of 100, progress 20 gives 100, and progress 0 mutes.
                        if (mSoundInfo != null) {
                            int factor = (int) (progress * 1.0f / seekBar.getMax() * 200);
                            mSoundInfo.setMixFactor(factor);
                            if (isPad) {
                                tvPositionVolume.setText(Integer.toString(factor));
                            }
                        } else {
                            int factor = (int) (progress * 1.0f / seekBar.getMax() * 500);
                            mListener.getParamHandler().setFactor(factor);
                            mListener.getParamHandler().setMute(factor == 0);
                            mListener.onOriginalMixFactor();
                            if (isPad) {
                                tvPositionVolume.setText(Integer.toString(factor));
                            }
                        }
                    } else if (mMode == 5) {
                        // Collage media gets the same tag-and-object write as mode 1, followed by
                        // refresh() on the media object.
                        int factor = (int) (progress * 1.0f / seekBar.getMax() * 200);
                        if (mMediaObject != null) {
                            VideoOb videoOb = (VideoOb) mMediaObject.getTag();
                            if (videoOb == null) {
                                videoOb = VideoOb.createVideoOb(mMediaObject.getMediaPath());
                                mMediaObject.setTag(videoOb);
                            }
                            videoOb.setMixFactor(factor);
                            mMediaObject.setMixFactor(factor);
                            mMediaObject.refresh();
                        }
                        if (isPad) {
                            tvPositionVolume.setText(Integer.toString(factor));
                        }
                    } else if (mMode == 3) {
                        // Sticker mode stores the factor on the sticker info and copies it to
                        // every audio track of the sticker's first caption object.
                        int factor = (int) (progress * 1.0f / seekBar.getMax() * 200);
                        if (mStickerInfo != null) {
                            mStickerInfo.setMixFactor(factor);
                            CaptionLiteObject captionLiteObject = (CaptionLiteObject) mStickerInfo.getList().get(0);
                            List<Music> musicList = captionLiteObject.getAudioList();
                            if (musicList != null && musicList.size() > 0) {
                                for (Music music : musicList) {
                                    music.setMixFactor(factor);
                                }
                            }
                        }
                        if (isPad) {
                            tvPositionVolume.setText(Integer.toString(factor));
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Records an undo step before the first change of this session; later calls return
                // early through mIsChange.
                onSaveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Mode 1 has nothing to do on release, since every move has already notified the
                // host.
                if (mMode == 1) {
                } else if (mMode == 4) {
                    if (mSoundInfo != null) {
                        // Sound info edits become a music keyframe, and the view is refreshed once
                        // on release rather than on every move.
                        mKeyframeHandler.addKeyframeMusic(mSoundInfo, true);
                        mListener.onRefresh(false);
                    }
                } else if (mMode == 5) {
                    if (mMediaObject != null) {
                        // Previews the collage's range, from its start to its end, with the new
                        // volume.
                        mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                    }
                } else if (mMode == 3) {
                    // Playback is paused. Then, for each caption track, the track's timeline range
                    // is set from the sticker's timeline (converted with MiscUtils.ms2s), its mix
                    // factor points are copied to the sticker, and it is added as a keyframe. With
                    // several tracks, the sticker ends up holding the last track's points.
                    mListener.onVideoPause();
                    if (mStickerInfo != null) {
                        CaptionLiteObject captionLiteObject = (CaptionLiteObject) mStickerInfo.getList().get(0);
                        List<Music> musicList = captionLiteObject.getAudioList();
                        if (musicList != null && musicList.size() > 0) {
                            for (Music music : musicList) {
                                music.setTimelineRange(MiscUtils.ms2s(mStickerInfo.getTimeLineFrom()), MiscUtils.ms2s(mStickerInfo.getTimeLineTo()));
                                mStickerInfo.setPoints(music.getMixFactorPoints());
                                mKeyframeHandler.addKeyframeMusic(music, true);
                            }
                        }
                    }
                }
            }
        });

        mSbFadeIn.setProportion(MAX_AUDIO_FADE);
        mSbFadeIn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onSaveStep();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    // Fade value from progress: 35 becomes 3.5, and progress 100 gives the
                    // MAX_AUDIO_FADE of 10.
                    float fadeIn = progress * MAX_AUDIO_FADE / 100;
                    // Mode 5 reaches the media through mCollageInfo and mode 1 through the scene's
                    // first media. Mode 3 updates each caption audio track, passing its current
                    // fade-out back unchanged.
                    if (mMode == 5) {
                        mCollageInfo.getMediaObject().setAudioFadeIn(fadeIn);
                    } else if (mMode == 1) {
                        mScene.getAllMedia().get(0)
                                .setAudioFadeIn(fadeIn);
                    } else if (mMode == 3) {
                        if (mStickerInfo != null) {
                            CaptionLiteObject captionLiteObject = (CaptionLiteObject) mStickerInfo.getList().get(0);
                            List<Music> musicList = captionLiteObject.getAudioList();
                            if (musicList != null && musicList.size() > 0) {
                                for (Music music : musicList) {
                                    music.setFadeInOut(fadeIn, music.getFadeOutTime());
                                }
                            }
                        }
                    }
                    if (isPad) {
                        tvPositionVolumeIn.setText(Float.toString(fadeIn));
                    }
                }
            }
        });

        mSbFadeOut.setProportion(MAX_AUDIO_FADE);
        mSbFadeOut
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        onSaveStep();
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            // Mirrors the fade-in handler; on caption tracks the current fade-in
                            // is kept and only the fade-out changes.
                            float fadeOut = progress * MAX_AUDIO_FADE / 100;
                            if (mMode == 5) {
                                mCollageInfo.getMediaObject().setAudioFadeOut(
                                        fadeOut);
                            } else if (mMode == 1) {
                                mScene.getAllMedia().get(0)
                                        .setAudioFadeOut(fadeOut);
                            } else if (mMode == 3) {
                                if (mStickerInfo != null) {
                                    CaptionLiteObject captionLiteObject = (CaptionLiteObject) mStickerInfo.getList().get(0);
                                    List<Music> musicList = captionLiteObject.getAudioList();
                                    if (musicList != null && musicList.size() > 0) {
                                        for (Music music : musicList) {
                                            music.setFadeInOut(music.getFadeInTime(), fadeOut);
                                        }
                                    }
                                }
                            }
                            if (isPad) {
                                tvPositionVolumeOut.setText(Float.toString(fadeOut));
                            }
                        }
                    }
                });

        // Initial sync of the bars to a target chosen before the view was created.
        if (mMode == 4) {
            if (mSoundInfo == null) {
                // The param handler factor spans 0..500, so it is scaled to the bar's max: a
                // factor of 250 with a max of 100 gives progress 50.
                mSbVolume.setProportion(0.2f);
                mSbVolume
                        .setProgress((int) (mListener.getParamHandler().getFactor() / 500f * mSbVolume
                                .getMax()));
                if (isPad) {
                    tvPositionVolume.setText(Integer.toString(mListener.getParamHandler().getFactor()));
                }
            } else {
                // Sound info factors are set directly as progress.
                mSbVolume.setProportion(1.0f);
                mSbVolume.setProgress(mSoundInfo.getMixFactor());
                if (isPad) {
                    tvPositionVolume.setText(Integer.toString(mSoundInfo.getMixFactor()));
                }
            }
            // Mode 4 has no fade controls.
            mLlfadeInOut.setVisibility(View.GONE);
        } else if (mMode == 5) {
            if (mMediaObject != null) {
                mSbVolume.setProportion(1.0f);
                mOldVolume = mMediaObject.getMixFactor();
                mOldFadeIn = mMediaObject.getAudioFadeIn();
                mOldFadeOut = mMediaObject.getAudioFadeOut();
                mSbVolume.setProgress(mOldVolume);
                // Fades convert back to progress as fade / 10 * max: a 2.5 fade with a max of 100
                // gives 25.
                mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
                if (isPad) {
                    tvPositionVolume.setText(Integer.toString(mOldVolume));
                    tvPositionVolumeIn.setText(Float.toString(mOldFadeIn));
                    tvPositionVolumeOut.setText(Float.toString(mOldFadeOut));
                }
                mLlfadeInOut.setVisibility(View.GONE);
            }
        } else if (mMode == 1) {
            if (mScene == null) {
                mScene = mListener.getCurrentScene();
            }
            MediaObject obj = mScene.getAllMedia().get(0);
            mOldVolume = obj.getMixFactor();
            mOldFadeIn = obj.getAudioFadeIn();
            mOldFadeOut = obj.getAudioFadeOut();
            mSbVolume.setProportion(1.0f);
            mSbVolume.setProgress(obj.getMixFactor());
            mSbFadeIn.setProgress((int) (obj.getAudioFadeIn() / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
            mSbFadeOut.setProgress((int) (obj.getAudioFadeOut() / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
            if (isPad) {
                tvPositionVolume.setText(Integer.toString(obj.getMixFactor()));
                tvPositionVolumeIn.setText(Float.toString(obj.getAudioFadeIn()));
                tvPositionVolumeOut.setText(Float.toString(obj.getAudioFadeOut()));
            }
        } else if (mMode == 3) {
            if (mStickerInfo != null) {
                // Starts from the defaults, so a sticker without audio keeps a volume of 100 and
                // zero fades as its old values.
                reset();
                CaptionLiteObject captionLiteObject = (CaptionLiteObject) mStickerInfo.getList().get(0);
                List<Music> musicList = captionLiteObject.getAudioList();
                if (musicList != null && musicList.size() > 0) {
                    // Only the first track seeds the bars, although drags write to every track.
                    Music music = musicList.get(0);
                    mOldVolume = music.getMixFactor();
                    mOldFadeIn = music.getFadeInTime();
                    mOldFadeOut = music.getFadeOutTime();
                    mSbVolume.setProportion(1.0f);
                    mSbVolume.setProgress(music.getMixFactor());
                    mSbFadeIn.setProgress((int) (music.getFadeInTime() / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                    mSbFadeOut.setProgress((int) (music.getFadeOutTime() / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
                    if (isPad) {
                        tvPositionVolume.setText(Integer.toString(music.getMixFactor()));
                        tvPositionVolumeIn.setText(Float.toString(music.getFadeInTime()));
                        tvPositionVolumeOut.setText(Float.toString(music.getFadeOutTime()));
                    }
                }
            }
        }

        // The fade tab menu is shown only in modes 1 and 5; in the pad layout the fade row is made
        // visible instead of the menu.
        if (mMode == 1 || mMode == 5) {
            if (isPad) {
                mLlfadeInOut.setVisibility(View.VISIBLE);
            } else {
                $(R.id.menu).setVisibility(View.VISIBLE);
            }
        } else {
            $(R.id.menu).setVisibility(View.GONE);
        }

        // Phone layouts always open on the volume tab.
        if (!isPad) {
            mLlVolume.setVisibility(View.VISIBLE);
            mLlfadeInOut.setVisibility(View.GONE);
            setVolumeAndFadeinoutUI(true);
        }

    }

    /**
     * Takes no arguments; the target is supplied afterwards through setMode or setSticker.
     */
    public static VolumeFragment newInstance() {
        VolumeFragment fragment = new VolumeFragment();
        return fragment;
    }

    /**
     * Saves one undo step per session through the param handler, tagged by target. Mode 1 uses 1,
     * mode 3 uses 3 and mode 5 uses 5. A sound info passes its own mode, but only when that mode
     * is 32, 33 or 34. The param handler factor uses 60, with a different prompt.
     */
    private void onSaveStep() {
        if (!mIsChange) {
            if (mMode == 1) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 1);
            } else if (mMode == 4) {
                if (mSoundInfo != null) {
                    if (mSoundInfo.getMode() == 32)
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 32);
                    else if (mSoundInfo.getMode() == 33)
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 33);
                    else if (mSoundInfo.getMode() == 34)
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 34);
                } else {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 60);
                }
            } else if (mMode == 5) {
                if (mMediaObject != null)
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 5);
            } else if (mMode == 3) {
                if (mStickerInfo != null)
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 3);
            }
            // Set even when no branch saved a step, so later drags in this session skip all of
            // this.
            mIsChange = true;
        }
    }

    /**
     * Confirms by keeping the edited values; it only drops the target references before notifying
     * the host.
     */
    private void onSure() {
        mScene = null;
        mMediaObject = null;
        mSoundInfo = null;
        mStickerInfo = null;
        mListener.onSure(false);
    }

    /**
     * Defaults used when a target has no value to capture: volume 100 and no fades.
     */
    private void reset() {
        mOldVolume = 100;
        mOldFadeIn = 0f;
        mOldFadeOut = 0f;
    }

    /**
     * true highlights the volume button and dims the fade button; false does the reverse.
     */
    private void setVolumeAndFadeinoutUI(boolean isSetVolume) {
        if (isSetVolume) {
            mBtnVolume.setBackgroundResource(R.drawable.cover_head_p);
            mBtnVolume.setTextColor(Color.BLACK);
            mBtnFadeOut.setBackgroundResource(R.drawable.rb_menu_right_n);
            mBtnFadeOut.setTextColor(Color.WHITE);
        } else {
            mBtnVolume.setBackgroundResource(R.drawable.rb_menu_left_n);
            mBtnVolume.setTextColor(Color.WHITE);
            mBtnFadeOut.setBackgroundResource(R.drawable.cover_tail_p);
            mBtnFadeOut.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    /**
     * Undoes a session: deletes the saved step, writes the captured old values back to the target,
     * clears the target references and calls onSure(false); always returns -1.
     */
    @Override
    public int onBackPressed() {
        if (mIsChange) {
            // In mode 4 a step exists only for the param handler factor or for a sound info of
            // mode 32 to 34, so the delete is skipped for any other sound info mode.
            if (mMode != 4 || mSoundInfo == null || (mSoundInfo.getMode() >= 32 && mSoundInfo.getMode() <= 34))
                mListener.getParamHandler().onDeleteStep();
            // Mode 1 restores the scene's first media, then notifies the host again.
            if (mMode == 1) {
                if (mScene != null) {
                    MediaObject obj = mScene.getAllMedia().get(0);
                    obj.setMixFactor(mOldVolume);
                    obj.setAudioFadeIn(mOldFadeIn);
                    obj.setAudioFadeOut(mOldFadeOut);
                }
                mListener.onOriginalMixFactor();
            } else if (mMode == 4) {
                if (mSoundInfo != null) {
                    mSoundInfo.setMixFactor(mOldVolume);
                } else {
                    // In setMode this old value was taken from getFactor, so writing it back
                    // undoes a change on the 0..500 scale.
                    mListener.getParamHandler().setFactor(mOldVolume);
                    mListener.onOriginalMixFactor();
                }
            } else if (mMode == 5) {
                // The mix factor and both fades are written back here.
                if (mMediaObject != null) {
                    mMediaObject.setMixFactor(mOldVolume);
                    mMediaObject.setAudioFadeIn(mOldFadeIn);
                    mMediaObject.setAudioFadeOut(mOldFadeOut);
                    mMediaObject.refresh();
                }
            } else if (mMode == 3) {
                // Each caption track gets mOldVolume back as its mix factor.
                if (mStickerInfo != null) {
                    CaptionLiteObject captionLiteObject = (CaptionLiteObject) mStickerInfo.getList().get(0);
                    List<Music> musicList = captionLiteObject.getAudioList();
                    if (musicList != null && musicList.size() > 0) {
                        for (Music music : musicList) {
                            music.setMixFactor(mOldVolume);
                        }
                    }
                }
            }
        }

        // Targets are cleared in every case, so the next showing needs a new setMode or setSticker
        // call.
        mScene = null;
        mMediaObject = null;
        mSoundInfo = null;
        mStickerInfo = null;
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // isPad must be known before inflating and before initView, which branches on it.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_volume, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_volume, container, false);
        }
        // The confirm button keeps the edits through onSure, while the back path goes through
        // onBackPressed.
        $(R.id.btnSure).setOnClickListener(v -> onSure());
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_volume);

        mKeyframeHandler = new EditKeyframeHandler(mListener);
        initView();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each new showing starts a fresh undo session and hides the image mask that switchScene
        // may have shown.
        if (!hidden) {
            mIsChange = false;
            mMask.setVisibility(View.GONE);
        }
    }

    /**
     * Selects a sound info target (mode 4) or the scene target (mode 1). Once the views exist, it
     * captures the current volume as the undo value and syncs the bar; before initView it only
     * stores the fields.
     */
    public void setMode(int mode, SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mMode = mode;
        mMediaObject = null;
        mStickerInfo = null;
        reset();
        if (mSbVolume != null) {
            if (mMode == 4) {
                if (mSoundInfo == null) {
                    // Param handler factor: captured as is, and shown scaled from 0..500 to the
                    // bar's max.
                    mOldVolume = mListener.getParamHandler().getFactor();
                    mSbVolume.setProportion(0.2f);
                    mSbVolume.setProgress((int) (mOldVolume / 500f * mSbVolume
                            .getMax()));
                } else {
                    // The starting volume is the keyframe curve's value at the playhead. Point
                    // times are relative to the sound's start, so each is offset by that start
                    // before being compared with the playhead, and the factor is interpolated
                    // linearly between the bracketing points.
                    List<Music.MixFactorPoint> list = mSoundInfo.getMixFactorPoints();
                    float time = Utils.ms2s(mListener.getCurrentPosition());
                    if (list != null && list.size() > 1) {
                        // the left point only counts when a point after the current time exists
                        Music.MixFactorPoint left = null, right = null, previous = null;
                        // Example: start 2000 ms, points (0 s, 100) and (4 s, 200), playhead 4 s.
                        // The first point falls before the playhead and the second, at 6 s, after
                        // it, so left is 100 and right is 200, factorTime is 2, and the result is
                        // 100 + 100 * 2 / 4 = 150.
                        for (int i = 0; i < list.size(); i++) {
                            if (time < list.get(i).time + Utils.ms2s(mSoundInfo.getStart())) {
                                right = list.get(i);
                                left = previous;
                                break;
                            } else {
                                previous = list.get(i);
                            }
                        }
                        if (left != null && right != null) {
                            int leftFactor = left.factor;
                            int speedLeft = right.factor - leftFactor;
                            float factorTime = time - Utils.ms2s(mSoundInfo.getStart()) - left.time;
                            mOldVolume = (int) (leftFactor + speedLeft * (factorTime / (right.time - left.time)));
                        } else if (left != null) {
                            mOldVolume = left.factor;
                        } else if (right != null) {
                            mOldVolume = right.factor;
                        } else {
                            mOldVolume = mSoundInfo.getMixFactor();
                        }
                    } else if (list != null && list.size() > 0) {
                        // A single point holds its factor for the whole sound.
                        mOldVolume = list.get(0).factor;
                    } else {
                        mOldVolume = mSoundInfo.getMixFactor();
                    }
                    mSbVolume.setProportion(1.0f);
                    mSbVolume.setProgress(mOldVolume);
                    if (isPad) {
                        tvPositionVolume.setText(Integer.toString(mOldVolume));
                    }
                }
            } else if (mMode == 1) {
                if (mScene == null) {
                    mScene = mListener.getCurrentScene();
                }
                MediaObject obj = mScene.getAllMedia().get(0);
                mOldVolume = obj.getMixFactor();
                mOldFadeIn = obj.getAudioFadeIn();
                mOldFadeOut = obj.getAudioFadeOut();
                mSbVolume.setProportion(1.0f);
                mSbVolume.setProgress(mOldVolume);
                mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
                if (isPad) {
                    tvPositionVolume.setText(Integer.toString(mOldVolume));
                    tvPositionVolumeIn.setText(Float.toString(mOldFadeIn));
                    tvPositionVolumeOut.setText(Float.toString(mOldFadeOut));
                }
            } else if (mMode == 3) {
                if (mStickerInfo != null) {
                    CaptionLiteObject captionLiteObject = (CaptionLiteObject) mStickerInfo.getList().get(0);
                    List<Music> musicList = captionLiteObject.getAudioList();
                    if (musicList != null && musicList.size() > 0) {
                        Music music = musicList.get(0);
                        List<Music.MixFactorPoint> list = music.getMixFactorPoints();
                        float time = Utils.ms2s(mListener.getCurrentPosition());
                        if (list != null && list.size() > 1) {
                            Music.MixFactorPoint left = null, right = null, previous = null;
                            for (int i = 0; i < list.size(); i++) {
                                if (time < list.get(i).time + Utils.ms2s(mStickerInfo.getStart())) {
                                    right = list.get(i);
                                    left = previous;
                                    break;
                                } else {
                                    previous = list.get(i);
                                }
                            }

                            if (left != null && right != null) {
                                int leftFactor = left.factor;
                                int speedLeft = right.factor - leftFactor;
                                float factorTime = time - Utils.ms2s(mStickerInfo.getStart()) - left.time;
                                mOldVolume = (int) (leftFactor + speedLeft * (factorTime / (right.time - left.time)));
                            } else if (left != null) {
                                mOldVolume = left.factor;
                            } else if (right != null) {
                                mOldVolume = right.factor;
                            } else {
                                mOldVolume = music.getMixFactor();
                            }
                        } else if (list != null && list.size() > 0) {
                            mOldVolume = list.get(0).factor;
                        } else {
                            mOldVolume = music.getMixFactor();
                        }
                        mSbVolume.setProportion(1.0f);
                        mSbVolume.setProgress(mOldVolume);
                        if (isPad) {
                            tvPositionVolume.setText(Integer.toString(mOldVolume));
                        }
                    }
                }
            }

            // On phones the highlighted tab is kept matched to whichever row is currently visible;
            // the other modes force the volume row and hide the menu.
            if (mMode == 1 || mMode == 5) {
                if (isPad) {
                    mLlfadeInOut.setVisibility(View.VISIBLE);
                } else {
                    $(R.id.menu).setVisibility(View.VISIBLE);
                    setVolumeAndFadeinoutUI(mLlVolume.getVisibility() == View.VISIBLE);
                }
            } else {
                $(R.id.menu).setVisibility(View.GONE);
                mLlVolume.setVisibility(View.VISIBLE);
                mLlfadeInOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects a sticker target. Once the bars exist, it needs a non-null sticker with at least one
     * caption in its list, and it seeds the old values and the bars from the first audio track,
     * leaving the reset() defaults when there is no track.
     */
    public void setSticker(int mode, StickerInfo stickerInfo) {
        mSoundInfo = null;
        mMode = mode;
        mMediaObject = null;
        mCollageInfo = null;
        mStickerInfo = stickerInfo;

        if (mSbVolume != null && mSbFadeIn != null && mSbFadeOut != null) {
            reset();
            CaptionLiteObject captionLiteObject = (CaptionLiteObject) mStickerInfo.getList().get(0);
            List<Music> musicList = captionLiteObject.getAudioList();
            if (musicList != null && musicList.size() > 0) {
                Music music = musicList.get(0);
                mOldVolume = music.getMixFactor();
                mOldFadeIn = music.getFadeInTime();
                mOldFadeOut = music.getFadeOutTime();
                mSbVolume.setProportion(1.0f);
                mSbVolume.setProgress(mOldVolume);
                mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
            }
        }
        if (isPad) {
            tvPositionVolume.setText(Integer.toString(mOldVolume));
            tvPositionVolumeIn.setText(Float.toString(mOldFadeIn));
            tvPositionVolumeOut.setText(Float.toString(mOldFadeOut));
        }
    }

    /**
     * On a scene change in mode 1, the new scene's first media becomes the target and a fresh undo
     * session starts. Image media get the mask over the controls and default old values; other
     * media have their values captured and shown.
     */
    @Override
    public void switchScene() {
        mScene = null;
        mStickerInfo = null;
        if (mSbVolume != null && mMode == 1) {
            mIsChange = false;
            mScene = mListener.getCurrentScene();
            MediaObject obj = mScene.getAllMedia().get(0);
            if (obj.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
                reset();
            } else {
                mOldVolume = obj.getMixFactor();
                mOldFadeIn = obj.getAudioFadeIn();
                mOldFadeOut = obj.getAudioFadeOut();
                mSbVolume.setProportion(1.0f);
                mSbVolume.setProgress(mOldVolume);
                mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
                mMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects a collage media target; the collage info must be non-null, since its media object is
     * read at once, and the later preview and fade handlers go through it.
     */
    public void setMode(int mode, CollageInfo collageInfo) {
        mSoundInfo = null;
        mMode = mode;
        mMediaObject = null;
        mStickerInfo = null;
        mCollageInfo = collageInfo;
        mMediaObject = mCollageInfo.getMediaObject();

        if (mSbVolume != null && mSbFadeIn != null && mSbFadeOut != null) {
            reset();
            // Captured so that onBackPressed can restore these values and refresh the media.
            mOldVolume = mMediaObject.getMixFactor();
            mOldFadeIn = mMediaObject.getAudioFadeIn();
            mOldFadeOut = mMediaObject.getAudioFadeOut();
            mSbVolume.setProportion(1.0f);
            mSbVolume.setProgress(mOldVolume);
            mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
            mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
        }
        if (isPad) {
            tvPositionVolume.setText(Integer.toString(mOldVolume));
            tvPositionVolumeIn.setText(Float.toString(mOldFadeIn));
            tvPositionVolumeOut.setText(Float.toString(mOldFadeOut));
        }
    }
}
