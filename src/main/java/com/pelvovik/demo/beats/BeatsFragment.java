/*
 * Runs a beat-marking screen for a music track: it plays the track through a VirtualAudio player,
 * draws its waveform, gets automatic beat times from BeatsHelper, and lets the user add or remove
 * points by hand. The scroll view, the timeline and the waveform view are kept in step with
 * playback through the scroll listener and the player's position callback. The flags mIsSeekTo and
 * mIsScroll stop these two paths from feeding back into each other. Each time the points change,
 * showData turns the sorted manual and automatic times inside the trim range into ReplaceMedia
 * segments, which the Next button passes on. initView must run the init methods before resetData
 * and loadAudio, because those need the views and the player that the init methods create.
 */
package com.pelvovik.demo.beats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.BeatsListener;
import com.pelvovik.demo.beats.listener.DiluteListener;
import com.pelvovik.demo.beats.listener.VolumeListener;
import com.pelvovik.listener.ScrollViewListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.utils.BeatsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 卡点 */

public class BeatsFragment extends BaseFragment implements BeatsHelper.CadenceTimeCallback {
    /**
     * Host activity, cast in onAttach; it supplies the SoundInfo and receives the close, add-music
     * and delete-music events.
     */
    private BeatsListener mListener;
    private RelativeLayout mRlFragment;
    private RelativeLayout mRlLoading;
    /**
     * Child panel currently shown inside rlFragment, or null when none is open; changeFragment
     * compares against it to avoid replacing a panel with itself.
     */
    private BaseFragment mCurrentFragment;
    private View mMask;
    private TextView mBtnNext;
    private LinearLayout mLlPoint;
    private TextView mTvPosition, mTvDuration, mTvBeats;

    private Button mBtnAddMusic;
    private ImageView mBtnPlayer;

    private RelativeLayout mRlTimeline;
    private LinearLayout mLlTimeline;

    private ThumbHorizontalScrollView mHsvTime;
    private TimelineView mTimeline;

    private TextView mKaDian;
    private WaveformView mBeatsView;

    /**
     * Track being edited; null means no music is loaded, and most methods return early in that
     * case.
     */
    private SoundInfo mSoundInfo;

    private VirtualAudio mVirtualAudio;

    /**
     * Runs work off the calling path and reports back through onGetCadenceTime, onMusicPath and
     * onError.
     */
    private BeatsHelper mBeatsHelper;

    /**
     * Set by scroll() so that the next onScrollChanged clears it instead of moving mBeatsView a
     * second time.
     */
    private boolean mIsScroll = false;

    /**
     * 视频是否在定位中。
     */
    private boolean mIsSeekTo = false;

    /**
     * 选择的时间。
     */
    private float mSelectedTime = -1;

    /**
     * Number of distinct beat points inside the trim range, computed by showData; Next does
     * nothing while it is 0.
     */
    private int mBeatsNumber = 0;
    /**
     * Running start, in seconds, of the segment that showData is building.
     */
    private float tempStart = 0f;
    /**
     * Segments built by showData; Next passes them on and getBeatsTine returns them.
     */
    private ArrayList<ReplaceMedia> mList = new ArrayList<>();

    /**
     * Ascending order, the same as the natural order of Float.
     */
    private final Comparator<Float> imageComparator = (o1, o2) -> {
        return Float.compare(o1, o2);
    };

    /**
     * 暂停音乐
     */
    private void audioPause() {
        // The icon is changed together with the player state, so the button always shows the
        // action a tap will take.
        mVirtualAudio.pause();
        mBtnPlayer.setImageResource(R.drawable.edit_music_play);
    }

    /**
     * 开始音乐
     */
    private void audioStart() {
        mVirtualAudio.start();
        mBtnPlayer.setImageResource(R.drawable.edit_music_pause);
    }


    /**
     * Pauses playback and writes the view's current manual and automatic times back into the
     * SoundInfo before leaving the screen.
     */
    private void changeBeatsData() {
        if (mSoundInfo == null) {
            return;
        }
        audioPause();
        mSoundInfo.setTimeList(mBeatsView.getTimeList(), mBeatsView.getAutoTimeList(), 1.0f);
    }

    private void changeFragment(BaseFragment fragment) {
        // The click-catching overlay is shown even when no new panel is committed; a tap on it
        // calls hideFragment.
        $(R.id.view).setVisibility(View.VISIBLE);
        // A panel is committed only when it differs from the current one and music is loaded, so
        // without a track the tool buttons open nothing.
        if (mCurrentFragment != fragment && fragment != null && mSoundInfo != null) {
            audioPause();
            getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment)
                    .commitAllowingStateLoss();
            mCurrentFragment = fragment;
            mRlFragment.setVisibility(View.VISIBLE);
        }
    }

    private void emptyMusic(boolean isEmpty) {
        // Half the screen width in pixels is handed to initData together with the track; with a
        // null track this resets the view.
        float time = CoreUtils.getMetrics().widthPixels / 2f;
        mBeatsView.initData(mSoundInfo, time);
        if (isEmpty) {
            mMask.setVisibility(View.VISIBLE);
            mBtnAddMusic.setVisibility(View.VISIBLE);
            mLlPoint.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
            // With no track the scrollable width falls back to the screen width alone.
            setThumbWidth(0);
        } else {
            mMask.setVisibility(View.GONE);
            mBtnAddMusic.setVisibility(View.GONE);
            mLlPoint.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
            // The duration in seconds is converted to milliseconds because setThumbWidth and the
            // scroll view work in milliseconds.
            int duration = Utils.s2ms(mSoundInfo.getMusic().getDuration());
            setThumbWidth(duration);
        }
    }

    /**
     * Takes one of three routes: it reuses a cached automatic list, analyses an already converted
     * file, or first converts the audio, in which case onMusicPath calls back into this method.
     * The loading overlay stays up until a result or an error arrives.
     */
    private void getCadence() {
        if (mSoundInfo == null) {
            return;
        }
        mRlLoading.setVisibility(View.VISIBLE);
        if (mSoundInfo.getInternalPath() == null) {
            // The cache key joins the source path with the trim start, trim end and speed, so a
            // different trim or speed gives a different converted file.
            final String path = mSoundInfo.getPath() + mSoundInfo.getTrimStart() + mSoundInfo.getTrimEnd() + mSoundInfo.getSpeed();
            mSoundInfo.setInternalPath(PathUtils.getMusicPath(path));
        }

        ArrayList<Float> list = mSoundInfo.getAutoTimeList();
        if (list != null && list.size() > 0) {
            mBeatsView.setAutoTimeList(list);
            mRlLoading.setVisibility(View.GONE);
            mSoundInfo.setIsAutoPlanting(true);
            showData();
        } else {
            final String path = mSoundInfo.getInternalPath();
            if (PathUtils.fileExists(path)) {
                mBeatsHelper.getCadenceTime(getContext(), path, 1.0f);
            } else {
                Music music = mSoundInfo.getMusic();
                // The ranges are cleared on the object returned by copy(), and that object, not
                // the SoundInfo's own Music, is sent for conversion.
                Music music1 = music.copy();
                music1.setTimeRange(0, 0);
                music1.setTimelineRange(0, 0);
                mBeatsHelper.convertAudio(getContext(), music1, mSoundInfo.getInternalPath());
            }
        }
    }

    private String getTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    /**
     * 获得音乐的波形
     */
    private void getWaveform() {
        // Waveform sampling runs in the thread pool's background step; the loading dialog stays
        // open until onEnd.
        if (mSoundInfo == null) {
            return;
        }
        SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Highest peak across both channels over all samples, used afterwards to scale every
            // bar.
            float maximum = 0;

            @Override
            public void onBackground() {
                Music music = mSoundInfo.getMusic();
                if (music == null) {
                    return;
                }
                // The track is sampled in 0.05 s buckets; for example, a 180 s intrinsic duration
                // gives 180 / 0.05 = 3600 points, with the count truncated to an int.
                float ofDuration = 0.05F;
                int nCount = (int) (music.getIntrinsicDuration() / ofDuration);

                // Reads from the source path starting at 0, so the waveform covers the whole file
                // and not just the trimmed part.
                AudioWavePointInfo wavePointInfo = VirtualAudio.getWavePointInfo(mSoundInfo.getPath(), 0, ofDuration, nCount);
                if (wavePointInfo == null) {
                    return;
                }
                ArrayList<WaveInfo> list = new ArrayList<>();
                List<AudioWavePointInfo.AudioWavePoint> wavePointList = wavePointInfo.getWavePoints();
                for (int i = 0; i < wavePointList.size(); i++) {
                    AudioWavePointInfo.AudioWavePoint audioWavePoint = wavePointList.get(i);
                    float leftValue = audioWavePoint.getLeftCHMaximum() * 1.0f;
                    float rightValue = audioWavePoint.getRightCHMaximum() * 1.0f;

                    list.add(new WaveInfo(leftValue, rightValue));
                    maximum = Math.max(maximum, Math.max(leftValue, rightValue));
                }

                // Normalising runs only after the loop, because the overall maximum is known only
                // once every point has been read.
                for (WaveInfo data : list) {
                    data.normalized(maximum);
                }
                // The list is handed over here, but the redraw is requested only in onEnd.
                mBeatsView.setWaveList(list);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                SysAlertDialog.cancelLoadingDialog();
                mBeatsView.invalidate();
            }
        });
    }

    private void hideFragment() {
        $(R.id.view).setVisibility(View.GONE);
        if (mCurrentFragment != null) {
            // The panel is hidden rather than removed, and the field is cleared so the next
            // changeFragment always commits.
            getChildFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;
        mRlFragment.setVisibility(View.GONE);
    }

    /**
     * 添加卡点
     */
    private void initAdd() {
        mRlLoading = $(R.id.loading);
        mKaDian = $(R.id.addKaDian);
        mKaDian.setOnClickListener(v -> {
            //添加卡点
            if (mKaDian.getText().equals(getResources().getText(R.string.vemultitrack_add_point))) {
                // Adds a point at the current scroll position, converted from milliseconds to
                // seconds; changeTime(true, …) instead removes the selected time.
                int time = mHsvTime.getProgress();
                mBeatsView.changeTime(false, Utils.ms2s(time));
            } else {
                //删除卡点
                mBeatsView.changeTime(true, mSelectedTime);
                mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
                mKaDian.setBackgroundResource(R.drawable.ic_beats_add);

            }
            // Recounts the points and rebuilds the segments after every add or delete.
            showData();
        });
        mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
        mKaDian.setBackgroundResource(R.drawable.ic_beats_add);
        $(R.id.btnAuto).setOnClickListener(view -> {
            // Toggles automatic beats: when on, the automatic list is dropped from the view; when
            // off, getCadence reuses the cached list or starts the analysis.
            if (mSoundInfo.isAutoPlanting()) {
                mSoundInfo.setIsAutoPlanting(false);
                mBeatsView.setAutoTimeList(null);
            } else {
                getCadence();
            }
            showData();
        });
        $(R.id.btnClear).setOnClickListener(view -> {
            // Clears all points and turns automatic mode off, so a later tap on Auto recomputes or
            // reuses the cache.
            mBeatsView.clearAll();
            mSoundInfo.setIsAutoPlanting(false);
            showData();
        });

        mBeatsView = $(R.id.kadian);
        mBeatsView.setZoom(EditValueUtils.ITEM_TIME);
        // Reports the time of the point the user tapped, and whether a point is selected, so the
        // add/delete button can switch mode.
        mBeatsView.setOnTimeSelectListener((isSelect, time) -> {
            mSelectedTime = time;
            if (isSelect) {
                //删除卡点
                mKaDian.setBackgroundResource(R.drawable.ic_beats_delete);
                mKaDian.setText(getResources().getText(R.string.vemultitrack_delete_point));
            } else {
                //添加卡点
                mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
                mKaDian.setBackgroundResource(R.drawable.ic_beats_add);

            }
        });
    }

    /**
     * 基础功能
     */
    private void initFunc() {
        $(R.id.btnClose).setOnClickListener(v -> {
            mListener.onClose();
        });
        mBtnNext = $(R.id.btnNext);
        // Acts only when at least one beat exists: it saves the points and opens template editing
        // with the segment list, using request code 200.
        mBtnNext.setOnClickListener(v -> {
            if (mBeatsNumber > 0) {
                changeBeatsData();
                SelectMediaActivity.templateEdit(getContext(), 0, mList, 200);
            }
        });
        mTvPosition = $(R.id.tvPosition);
        mTvDuration = $(R.id.tvDuration);
        mTvBeats = $(R.id.tvBeats);

        mBtnAddMusic = $(R.id.btnAddMusic);
        mMask = $(R.id.mask);
        mLlPoint = $(R.id.llPoint);
        mBtnAddMusic.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAddMusic();
            }
        });

        mRlFragment = $(R.id.rlFragment);
        $(R.id.btnDilute).setOnClickListener(view -> {
            // Fade panel: the fade values go into the SoundInfo, and onRefresh rebuilds the player
            // so they take effect.
            DiluteFragment fragment = DiluteFragment.newInstance();
            fragment.setListener(new DiluteListener() {
                @Override
                public void onRefresh() {
                    refreshMusic();
                }

                @Override
                public void onSure() {
                    hideFragment();
                }

                @Override
                public void onVideoPause() {
                    audioPause();
                }

                @Override
                public void onChangeVolume(float fadein, float fadeout) {
                    // A negative value means "leave unchanged"; for example, (-1, 2.0) sets only
                    // the fade-out.
                    if (fadein >= 0) {
                        mSoundInfo.setAudioFadeIn(fadein);
                    }
                    if (fadeout >= 0) {
                        mSoundInfo.setAudioFadeOut(fadeout);
                    }
                }

                @Override
                public float[] getVolumeInit() {
                    // The panel receives its starting values as [duration, fade-in, fade-out].
                    return new float[]{mSoundInfo.getMusic().getDuration(), mSoundInfo.getAudioFadeIn(), mSoundInfo.getAudioFadeOut()};
                }
            });
            changeFragment(fragment);
        });
        $(R.id.btnEdit).setOnClickListener(view -> {
            // Trim panel: on confirm the new trim is applied, and the timeline and player are
            // rebuilt for it.
            TrimMusicFragment fragment = TrimMusicFragment.newInstance();
            fragment.setListener(new TrimMusicFragment.OnTrimMusicListener() {
                @Override
                public void onClose() {
                    hideFragment();
                }

                @Override
                public void onSure(SoundInfo info) {
                    if (mSoundInfo != null) {
                        mSoundInfo.setTrimStart(info.getTrimStart());
                        mSoundInfo.setTrimEnd(info.getTrimEnd());
                        // The line time and the existing points were measured against the old
                        // trim, so they are reset instead of kept.
                        mSoundInfo.setLineTime(0, 0);
                        mSoundInfo.setTimeList(null, null, 1.0f);
                        // mSoundInfo is non-null inside this branch, so this always takes the
                        // track-present path.
                        emptyMusic(mSoundInfo == null);
                        loadAudio();
                        hideFragment();
                    }
                }
            });
            changeFragment(fragment);
        });
        $(R.id.btnDelete).setOnClickListener(view -> {
            // Deletion is confirmed first; on confirm the host is told, the local track is
            // dropped, the UI is reset to empty and the player is reset.
            SysAlertDialog.showAlertDialog(requireContext(), R.string.vemultitrack_beat_delete_audio, R.string.cancel, (dialogInterface, i) -> {
            }, R.string.sure, (dialogInterface, i) -> {
                if (mListener != null) {
                    mListener.onDeleteMusic();
                    mSoundInfo = null;
                    emptyMusic(true);
                    mTvDuration.setText("/" + getTime(0));
                    mTvPosition.setText(getTime(0));
                    showData();
                    mVirtualAudio.reset();
                }
            });
        });
        $(R.id.btnVolume).setOnClickListener(view -> {
            // Volume panel: the value is stored as the SoundInfo mix factor and read back to
            // initialise the panel.
            VolumeFragment fragment = VolumeFragment.newInstance();
            fragment.setListener(new VolumeListener() {
                @Override
                public void onSure() {
                    hideFragment();
                }

                @Override
                public void onVideoPause() {
                    audioPause();
                }

                @Override
                public void onChangeVolume(int value) {
                    mSoundInfo.setMixFactor(value);
                }

                @Override
                public int getVolumeInit() {
                    return mSoundInfo.getMixFactor();
                }
            });
            changeFragment(fragment);
        });
    }

    /**
     * 初始化时间轴
     */
    private void initTime() {
        mRlTimeline = $(R.id.rl_timeline);
        mLlTimeline = $(R.id.ll_timeline);
        //滚动组件
        mHsvTime = $(R.id.hsv_timeline);

        //时间轴
        mTimeline = $(R.id.timeline);
        mTimeline.setZoom(EditValueUtils.ITEM_TIME);
        //中心线
        CenterlineView centerline = $(R.id.center_line);
        centerline.setMode(2);

        //设置监听，然时间轴跟着滚动位置进行滚动
        mHsvTime.setScrollViewListener(new ScrollViewListener() {
            int lastX = 0;

            @Override
            public void onScrollChanged(int x, boolean isMove, boolean isUp) {
                //无需重复计算
                if (lastX == x && !isUp) {
                    return;
                }
                lastX = x;
                // A user drag pauses playback and clears mIsSeekTo, so that later non-touch
                // scrolls seek again.
                if (isMove) {//触摸
                    audioPause();
                    mIsSeekTo = false;

                    // No seek on release, because the last move event already sought to this
                    // position.
                    if (isUp) {
                        return;
                    }
                    onSeekTo(mHsvTime.getProgress());
                } else {//自动滚动

                    // Non-touch scrolls seek only while paused and not driven by the player;
                    // otherwise a player-driven scroll would seek back into the player.
                    if (!mVirtualAudio.isPlaying() && !mIsSeekTo) {
                        onSeekTo(mHsvTime.getProgress());
                    }

                }
                // The scroll made by scroll() skips moving mBeatsView once and just clears the
                // flag.
                if (!mIsScroll) {
                    int time = mHsvTime.getProgress();
                    mBeatsView.setPosition(time);
                } else {
                    mIsScroll = false;
                }

            }
        });
        ((EditZoomRelativeLayout) $(R.id.rl_thumbnail)).setListener(new EditZoomRelativeLayout.OnZoomListener() {
            // Zoom level and scroll time captured at gesture start, so scaling is relative to the
            // start rather than compounding on every event.
            float time = 1;
            int currentTime = 0;

            @Override
            public void onSingleDown() {

            }

            @Override
            public void onDown() {
                time = mBeatsView.getZoom();
                currentTime = mHsvTime.getProgress();
            }

            @Override
            public void onZoom(double mScaleFactor) {
                //缩放
                float zoom = Math.max(0.1f, Math.min(15.0f, (float) (time * mScaleFactor)));
                mBeatsView.setZoom(zoom);
                mTimeline.setZoom(zoom);
                // The width is recomputed for the new zoom, then the view scrolls back to the time
                // captured at onDown.
                int duration = Utils.s2ms(mSoundInfo.getMusic().getDuration());
                setThumbWidth(duration);
                scroll(currentTime);
            }


            @Override
            public void onUp() {
            }
        });
    }

    private void initVideo() {
        mBtnPlayer = $(R.id.btnPlayer);
        mBtnPlayer.setOnClickListener(view -> {
            if (mSoundInfo != null) {
                if (mVirtualAudio.isPlaying()) {
                    audioPause();
                } else {
                    audioStart();
                }
            }
        });
        // Created after initTime, so the playback callbacks can use the scroll view and the
        // position text.
        mVirtualAudio = new VirtualAudio(getContext());
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                                                /** 第一次进入的标志*/
                                                boolean first = true;

                                                @Override
                                                public void onGetCurrentPosition(float time) {
                                                    if (mHsvTime != null) {
                                                        // Marks the coming scroll as player-driven so the
                                                        // scroll listener does not seek the player back.
                                                        mIsSeekTo = true;
                                                        int position = Utils.s2ms(time);
                                                        mHsvTime.appScrollTo(mHsvTime.getScrollX(position), true);
                                                    }
                                                    mTvPosition.setText(getTime(Utils.s2ms(time)));
                                                }

                                                @Override
                                                public void onPlayerCompletion() {
                                                    audioPause();
                                                }


                                                @SuppressLint("SetTextI18n")
                                                @Override
                                                public void onPlayerPrepared() {
                                                    // The waveform and cadence load only on the first
                                                    // prepare; later prepares after a rebuild just
                                                    // refresh the duration and the counts.
                                                    if (first) {
                                                        first = false;
                                                        getWaveform();
                                                        getCadence();
                                                    }
                                                    mTvDuration.setText("/" + getTime(Utils.s2ms(mVirtualAudio.getDuration())));
                                                    showData();
                                                }
                                            }

        );
    }

    /**
     * 加载音乐
     */
    private void loadAudio() {
        // Rebuilds the player with only this track; an invalid argument is only logged, leaving
        // the player empty.
        if (mSoundInfo == null) {
            return;
        }
        try {
            mVirtualAudio.reset();
            mVirtualAudio.addMusic(mSoundInfo.getMusic());
            mVirtualAudio.build();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public static BeatsFragment newInstance() {
        return new BeatsFragment();
    }

    private void refreshMusic() {
        if (mSoundInfo != null && mVirtualAudio != null) {
            // The position is read before the rebuild and restored afterwards, so applying fades
            // does not jump playback to the start.
            float time = mVirtualAudio.getCurrentPosition();
            loadAudio();
            mVirtualAudio.seekTo(time);
        }
    }

    private void resetData() {
        // Returns early until the host is attached and initFunc has created the views, so the host
        // can call updateMusic early without error.
        if (mListener == null || mBtnAddMusic == null) {
            return;
        }
        mSoundInfo = mListener.getSoundInfo();
        emptyMusic(mSoundInfo == null);
    }


    private void scroll(int time) {
        // Negative times are clamped to 0 before scrolling and before the position text is set.
        time = Math.max(0, time);
        mIsScroll = true;
        mHsvTime.appScrollTo(mHsvTime.getScrollX(time), true);
        mTvPosition.setText(getTime(time));
    }

    private void setThumbWidth(int duration) {
        // Track width in pixels = seconds / zoom × THUMB_WIDTH, rounded up; for example, 30000 ms
        // at zoom 2 gives 15 × THUMB_WIDTH. One screen width is added to the total width.
        int timeWidth = (int) Math.ceil(Utils.ms2s(duration) / mBeatsView.getZoom() * EditValueUtils.THUMB_WIDTH);
        int screenWidth = CoreUtils.getMetrics(getContext()).widthPixels;
        int width = screenWidth + timeWidth;
        // The scroll view gets both the duration and the track width so it can map between pixels
        // and milliseconds.
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(timeWidth);
        // All four stacked views get the same width so that times line up across them.
        FrameLayout.LayoutParams rlP = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        rlP.width = width;
        mRlTimeline.setLayoutParams(rlP);
        RelativeLayout.LayoutParams llP = (RelativeLayout.LayoutParams) mLlTimeline.getLayoutParams();
        llP.width = width;
        mLlTimeline.setLayoutParams(llP);
        LinearLayout.LayoutParams tP = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        tP.width = width;
        mTimeline.setLayoutParams(tP);
        LinearLayout.LayoutParams cP = (LinearLayout.LayoutParams) mBeatsView.getLayoutParams();
        cP.width = width;
        mBeatsView.setLayoutParams(cP);
    }

    /**
     * Example: trim 0–10 s with points [2, 5, 5, 12] gives segments of 2000, 3000 and 5000 ms, and
     * mBeatsNumber 2. The second 5 fails x <= tempStart, 12 hits the break, and the tail covers 5
     * to 10.
     */
    private void showData() {
        mList.clear();
        if (mSoundInfo != null) {
            tempStart = Utils.ms2s(mSoundInfo.getTrimStart());
            List<Float> totalList = new ArrayList<>();
            float start = Utils.ms2s(mSoundInfo.getTrimStart());
            float end = Utils.ms2s(mSoundInfo.getTrimEnd());
            // A trim end of 0 or less means the track is untrimmed, so the full duration is used
            // instead.
            if (end <= 0) {
                end = mSoundInfo.getMusic().getDuration();
            }
            Set<Float> stringSet = new HashSet<>();
            List<Float> times = mBeatsView.getTimeList();
            totalList.addAll(times);
            List<Float> autoTimes = mBeatsView.getAutoTimeList();
            for (int i = 0; i < autoTimes.size(); i++) {
                totalList.add(autoTimes.get(i));
            }
            Collections.sort(totalList, imageComparator);
            // With no points no segments are built at all, not even one covering the whole range.
            if (totalList.size() > 0) {
                for (float x : totalList) {
                    // x <= tempStart drops duplicate times and points that fall exactly on the
                    // current segment start.
                    if (x < start || x <= tempStart) {
                        continue;
                    }
                    if (x > end) {
                        break;
                    }
                    ReplaceMedia media = new ReplaceMedia(ReplaceType.TypeScene);
                    media.setDuration(Utils.s2ms(x - tempStart));
                    mList.add(media);
                    tempStart = x;
                    stringSet.add(x);
                }
                if (end - tempStart > 0) {
                    ReplaceMedia media = new ReplaceMedia(ReplaceType.TypeScene);
                    media.setDuration(Utils.s2ms(end - tempStart));
                    mList.add(media);
                }
            }
            stringSet.remove(0f);
            mBeatsNumber = stringSet.size();
        } else {
            mBeatsNumber = 0;
        }
        // Next is styled as enabled only when at least one beat exists, matching the check in its
        // click handler.
        if (mBeatsNumber > 0) {
            mBtnNext.setBackgroundResource(R.drawable.vemultitrack_shape_next_bg);
            mBtnNext.setTextColor(getResources().getColor(R.color.black));
        } else {
            mBtnNext.setBackgroundResource(R.drawable.vemultitrack_no_kadian_bg);
            mBtnNext.setTextColor(getResources().getColor(R.color.vemultitrack_recorder_new_727272));
        }
        String s = getString(R.string.edit_menu_kadian) + "：" + mBeatsNumber;
        mTvBeats.setText(s);
    }

    public ArrayList<ReplaceMedia> getBeatsTine() {
        // Returns the field itself, which showData clears and refills on each recount.
        return mList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_beats;
    }

    @Override
    public void initView(View view) {
        // The order matters: initAdd creates mBeatsView, which later init steps and resetData use,
        // and initVideo creates the player that loadAudio needs.
        mBeatsHelper = new BeatsHelper(this);
        initAdd();
        initTime();
        initFunc();
        initVideo();
        resetData();
        loadAudio();

        $(R.id.view).setOnClickListener((view1 -> {
            hideFragment();
        }));

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement BeatsListener; otherwise this cast throws.
        mListener = (BeatsListener) context;
    }

    @Override
    public int onBackPressed() {
        if (mCurrentFragment != null) {
            // A child panel returning -1 is closed here; when a panel is open the back press is
            // always reported as handled with 0.
            if (mCurrentFragment.onBackPressed() == -1)
                hideFragment();
        } else
            return super.onBackPressed();
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the fragment is destroyed.
        mVirtualAudio.cleanUp();

    }

    @Override
    public void onError(String message) {
        // Hides the loading overlay so that onGetCadenceTime ignores any late result for the
        // failed request.
        mRlLoading.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetCadenceTime(String fileName, List<Float> list) {
        // Stale results are dropped: either the overlay is already hidden, or the file name no
        // longer matches the current track and trim key.
        if (mRlLoading.getVisibility() == View.GONE || mSoundInfo == null) {
            return;
        }
        if (!fileName.equals(mSoundInfo.getInternalPath())) {
            return;
        }
        // Cached on the SoundInfo so a later getCadence skips the analysis.
        mSoundInfo.setAutoTimeList(list);
        mSoundInfo.setIsAutoPlanting(true);
        mBeatsView.setAutoTimeList(mSoundInfo.getAutoTimeList());
        mRlLoading.setVisibility(View.GONE);
        showData();
    }

    @Override
    public void onMusicPath(String path) {
        // Conversion finished: the path is stored and getCadence runs again, this time taking the
        // analysis route.
        if (!TextUtils.isEmpty(path) && mSoundInfo != null) {
            mSoundInfo.setInternalPath(path);
            getCadence();
        }
    }

    public void onSeekTo(int time) {
        // Converts milliseconds to seconds for the player, after clamping negatives to 0.
        time = Math.max(0, time);
        mTvPosition.setText(getTime(time));
        mVirtualAudio.seekTo(Utils.ms2s(time));
    }

    public void updateMusic() {
        // Called when the host changes the track: the track is reloaded, and if the view exists
        // the old points are cleared and the player, waveform and cadence are rebuilt.
        resetData();
        if (mBtnPlayer == null || !isAdded()) {
            return;
        }
        if (mSoundInfo != null) {
            mSoundInfo.setTimeList(null, null, 1.0f);
            loadAudio();
            getWaveform();
            getCadence();
        }

    }
}
