/*
 * Lets the user pick a preset voice effect or set a custom pitch for one audio target, chosen by
 * the edit mode the host reports. Mode 1 edits the first media of the current scene, mode 4 edits
 * a SoundInfo or the host's music settings, and mode 5 edits a collage's media object. The seek
 * bar maps pitch times 100 to progress. The effect list maps positions to filter ordinals, so the
 * checked item follows the target's filter. The flag mIsChange makes sure at most one undo step is
 * saved per editing pass, and the back press saves a draft only when it is set.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.VoiceChangerAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

public class VoiceChangerFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    /**
     * Effect entries in display order; reset looks up positions here by filter ordinal, so it must
     * stay in step with the adapter's data.
     */
    private final ArrayList<MusicEffectInfo> mList = new ArrayList<>();
    private View mViewPitch;
    private View mViewEffect;
    private VoiceChangerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ExtSeekBar2 mSbar;
    private View mMask;

    /**
     * Last pitch read from the active target; it is only used to place the seek bar.
     */
    private float mPitchBackup = 0f;
    /**
     * True once an undo step has been saved in this pass, so later drags or clicks don't save
     * another until it is cleared.
     */
    private boolean mIsChange = false;
    private Scene mScene;
    private boolean isPad = false;

    /**
     * Returns the first position whose typeId matches, or 0 when none does, which is the custom
     * entry; for example, the BOY ordinal gives 2, because initData puts BOY third.
     */
    private int getCheckIndex(ArrayList<MusicEffectInfo> list, int typeId) {
        int size = list.size();
        int checked = 0;
        for (int i = 0; i < size; i++) {
            if (list.get(i).getTypeId() == typeId) {
                checked = i;
                break;
            }
        }
        return checked;
    }

    private SoundInfo mMusic;
    private CollageInfo mCollageInfo;

    /**
     * Needs initView to have run first, because it reads the seek bar and recycler view.
     */
    private void init() {
        int mode = mListener.getParamHandler().getEditMode();
        if (mode == 1) {
            // In mode 1, switchScene loads the scene; its reset call does nothing here on the
            // first pass, because the adapter is still null.
            if (mScene == null)
                switchScene();
            mPitchBackup = mScene.getAllMedia().get(0).getPitch();
        } else if (mode == 4) {
            if (mMusic != null) {
                mPitchBackup = mMusic.getPitch();
            } else {
                mPitchBackup = mListener.getParamHandler().getMusicPitch();
            }
        } else if (mode == 5) {
            if (mCollageInfo != null) {
                mPitchBackup = mCollageInfo.getMediaObject().getPitch();
            }
        }

        // NaN pitch shows as 0; otherwise the cast truncates, so a pitch of 1.257 becomes progress
        // 125.
        int progress = Float.isNaN(mPitchBackup) ? 0 : (int) (mPitchBackup * 100f);

        mSbar.setProgress(progress);
        mSbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Shared by the three callbacks; onStopTrackingTouch reads the value that
            // onStartTrackingTouch stored.
            int editMode;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips programmatic setProgress calls from init and setPosition, so restoring the
                // bar never rewrites the target.
                if (!fromUser) return;
                // Inverse of the progress mapping: progress 120 gives pitch 1.2, applied as the
                // custom filter.
                float pitch = progress / 100f;
                editMode = mListener.getParamHandler().getEditMode();

                if (editMode == 1) {
                    if (mScene == null)
                        switchScene();
                    mScene.getAllMedia().get(0).setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, pitch);
                } else if (editMode == 4) {

                    if (mMusic != null)
                        mMusic.setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, pitch);
                    else
                        mListener.getParamHandler().setMusicPitch(pitch);
                } else {
                    if (mCollageInfo != null) {
                        mCollageInfo.getMediaObject().setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, pitch);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused while dragging, and the undo step is saved before the first
                // pitch change of the pass.
                mListener.onVideoPause();
                editMode = mListener.getParamHandler().getEditMode();
                if (!mIsChange) {
                    mIsChange = true;
                    if (editMode == 1)
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), 1);
                    else if (editMode == 4) {
                        if (mMusic == null) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 61);
                        } else {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), mMusic.getMode());
                        }

                    } else if (editMode == 5) {
                        if (mCollageInfo != null)
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), 5);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Previews the edited range after the drag. In mode 1 it trims 50 from each end of
                // the host's index times, so [1000, 3000] previews 1050 to 2950.
                if (editMode == 1) {
                    int[] ii = mListener.getIndexTime();
                    mListener.onPreview(-1, ii[0] + 50, ii[1] - 50);
                } else if (editMode == 4) {
                    if (mMusic != null) {
                        mListener.onPreview(-1, mMusic.getStart(), mMusic.getEnd());
                    }
                } else if (editMode == 5) {
                    if (mCollageInfo != null)
                        mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                }

            }
        });

        // Pad layouts show a five-column vertical grid; other layouts use a horizontal list that
        // centres the scrolled item.
        if (isPad) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        } else {
            mRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }

        mAdapter = new VoiceChangerAdapter(getContext());
        mAdapter.setEnableRepeatClick(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<MusicEffectInfo>() {
            @Override
            public void onItemClick(int position, MusicEffectInfo entity) {
                mListener.onVideoStart();
                mRecyclerView.smoothScrollToPosition(position);
                int mode = mListener.getParamHandler().getEditMode();
                // Each branch saves an undo step only on the first change of the pass, then
                // applies the filter whose ordinal is the entry's typeId.
                if (mode == 1) {
                    if (!mIsChange) {
                        mIsChange = true;
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), 1);
                    }
                    if (mScene == null)
                        switchScene();
                    mScene.getAllMedia().get(0).setMusicFilterType(MusicFilterType.valueOf(entity.getTypeId()));
                    // Position 0 is the custom entry: it opens the pitch panel and clears the
                    // flag, so the next drag saves its own undo step.
                    if (position == 0) {
                        mIsChange = false;
                        mViewPitch.setVisibility(View.VISIBLE);
                        mViewEffect.setVisibility(View.GONE);
                    } else {
                        int[] ii = mListener.getIndexTime();
                        mListener.onPreview(-1, ii[0] + 50, ii[1] - 50);
                    }
                } else if (mode == 4) {
                    // Without a SoundInfo, the effect id is stored on the host instead of on a
                    // media object, and no preview runs.
                    if (mMusic == null) {
                        if (!mIsChange) {
                            mIsChange = true;

                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 62);
                        }
                        mListener.getParamHandler().setSoundEffectId(entity.getTypeId());
                    } else {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), mMusic.getMode());
                        }
                        mMusic.setMusicFilterType(MusicFilterType.valueOf(entity.getTypeId()));
                    }

                    if (position == 0) {
                        mIsChange = false;
                        mViewPitch.setVisibility(View.VISIBLE);
                        mViewEffect.setVisibility(View.GONE);
                    } else {
                        if (mMusic != null) {
                            mListener.onPreview(-1, mMusic.getStart(), mMusic.getEnd());
                        }
                    }

                } else if (mode == 5) {
                    if (mCollageInfo != null) {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), 5);
                        }
                        mCollageInfo.getMediaObject().setMusicFilterType(MusicFilterType.valueOf(entity.getTypeId()));
                        if (position == 0) {
                            mIsChange = false;
                            mViewPitch.setVisibility(View.VISIBLE);
                            mViewEffect.setVisibility(View.GONE);
                        } else {
                            mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                        }
                    }
                }
            }

        });
        mRecyclerView.setAdapter(mAdapter);
        ArrayList<MusicEffectInfo> list = initData();
        // The list is rebuilt on each init, so a repeated onCreateView doesn't duplicate entries.
        mList.clear();
        if (list.size() > 0)
            mList.addAll(list);
        mAdapter.addData(mList, 1);

        // Marks the entry that matches the target's current filter, now that the adapter exists.
        reset();
    }

    /**
     * Order matters: index 0 must be custom and index 1 normal, because item clicks and reset rely
     * on those positions. The string array needs at least 14 items.
     */
    private ArrayList<MusicEffectInfo> initData() {
        ArrayList<MusicEffectInfo> list = new ArrayList<>();
        String[] datas = getResources().getStringArray(R.array.music_filter_titles);
        list.add(new MusicEffectInfo(datas[0], MusicFilterType.MUSIC_FILTER_CUSTOM.ordinal()));
        list.add(new MusicEffectInfo(datas[1], MusicFilterType.MUSIC_FILTER_NORMAL.ordinal()));
        list.add(new MusicEffectInfo(datas[2], MusicFilterType.MUSIC_FILTER_BOY.ordinal()));
        list.add(new MusicEffectInfo(datas[3], MusicFilterType.MUSIC_FILTER_GIRL.ordinal()));
        list.add(new MusicEffectInfo(datas[4], MusicFilterType.MUSIC_FILTER_MONSTER.ordinal()));
        list.add(new MusicEffectInfo(datas[5], MusicFilterType.MUSIC_FILTER_CARTOON.ordinal()));
        list.add(new MusicEffectInfo(datas[6], MusicFilterType.MUSIC_FILTER_REVERB.ordinal()));
        list.add(new MusicEffectInfo(datas[7], MusicFilterType.MUSIC_FILTER_ECHO.ordinal()));
        list.add(new MusicEffectInfo(datas[8], MusicFilterType.MUSIC_FILTER_ROOM.ordinal()));
        list.add(new MusicEffectInfo(datas[9], MusicFilterType.MUSIC_FILTER_DANCE.ordinal()));
        list.add(new MusicEffectInfo(datas[10], MusicFilterType.MUSIC_FILTER_KTV.ordinal()));
        list.add(new MusicEffectInfo(datas[11], MusicFilterType.MUSIC_FILTER_FACTORY.ordinal()));
        list.add(new MusicEffectInfo(datas[12], MusicFilterType.MUSIC_FILTER_ARENA.ordinal()));
        list.add(new MusicEffectInfo(datas[13], MusicFilterType.MUSIC_FILTER_ELECTRI.ordinal()));
        return list;
    }

    private void initView() {
        mViewPitch = $(R.id.pitchParent);
        mViewEffect = $(R.id.effectParent);
        mRecyclerView = (RecyclerView) $(R.id.recyclerViewFilter);
        mSbar = (ExtSeekBar2) $(R.id.sbarPitch);
        mMask = $(R.id.mask);
    }

    public static VoiceChangerFragment newInstance() {
        return new VoiceChangerFragment();
    }

    /**
     * Does nothing until init has created the adapter.
     */
    private void reset() {
        if (mAdapter == null)
            return;

        int mode = mListener.getParamHandler().getEditMode();
        if (mode == 1) {
            if (mScene == null)
                switchScene();
            MusicFilterType type = mScene.getAllMedia().get(0).getMusicFilterType();
            if (type == null) {
                // A target with no filter shows as the normal entry at index 1.
                mAdapter.setChecked(1);
            } else {
                int ordinal = type.ordinal();
                mAdapter.setChecked(getCheckIndex(mList, ordinal));
            }
        } else if (mode == 4) {
            // Without a SoundInfo, the selection comes from the effect id that the item clicks
            // store on the host.
            if (mMusic == null) {

                int typeId = mListener.getParamHandler().getSoundEffectId();

                mAdapter.setChecked(getCheckIndex(mList, typeId));
            } else {
                if (mMusic.getMusicFilterType() != null) {
                    int ord = mMusic.getMusicFilterType().ordinal();
                    mAdapter.setChecked(getCheckIndex(mList, ord));
                } else {
                    mAdapter.setChecked(1);
                }
            }
        } else if (5 == mode) {
            // In mode 5 with no collage, the previous selection stays, but the list still scrolls
            // to it.
            if (mCollageInfo != null) {
                MusicFilterType musicFilterType = mCollageInfo.getMediaObject().getMusicFilterType();
                if (musicFilterType == null) {
                    mAdapter.setChecked(1);
                } else {
                    int ord = musicFilterType.ordinal();
                    mAdapter.setChecked(getCheckIndex(mList, ord));
                }
            }
        }
        mRecyclerView.smoothScrollToPosition(mAdapter.getChecked());
    }

    /**
     * Syncs the seek bar to the target's pitch without changing the list selection. It can be
     * called before attach, hence the null check.
     */
    private void setPosition() {
        if (mListener == null)
            return;

        int mode = mListener.getParamHandler().getEditMode();
        if (mode == 1) {
            // Unlike init, a missing scene is not loaded here; the bar keeps its position.
            if (mScene == null)
                return;
            mPitchBackup = mScene.getAllMedia().get(0).getPitch();
        } else if (mode == 4) {
            if (mMusic != null) {
                mPitchBackup = mMusic.getPitch();
            } else {
                mPitchBackup = mListener.getParamHandler().getMusicPitch();
            }
        } else if (mode == 5) {
            // With no collage, mPitchBackup keeps its earlier value and the bar is set from that.
            if (mCollageInfo != null) {
                mPitchBackup = mCollageInfo.getMediaObject().getPitch();
            }
        }

        int progress = 0;
        if (!Float.isNaN(mPitchBackup)) {
            progress = (int) (mPitchBackup * 100f);
        }
        mSbar.setProgress(progress);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // A draft is saved for modes 1, 4 and 5 only when an undo step was saved in this pass.
        if (mIsChange) {
            int mode = mListener.getParamHandler().getEditMode();
            if (mode == 5) {
                mListener.getParamHandler().onSaveDraft(5);
            } else if (mode == 4) {
                mListener.getParamHandler().onSaveDraft(4);
            } else if (mode == 1) {
                mListener.getParamHandler().onSaveDraft(1);
            }
        }
        // From the pitch panel, back returns to the effect list and starts a new pass; from the
        // list, it ends the edit through onSure(false).
        if (mViewPitch.getVisibility() == View.VISIBLE) {
            mIsChange = false;
            mViewPitch.setVisibility(View.GONE);
            mViewEffect.setVisibility(View.VISIBLE);
        } else
            mListener.onSure(false);
        // Always -1, whichever branch ran.
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The pad flag is read before inflating, because it picks both the layout here and the
        // layout manager in init.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_voice_changer, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_voice_changer, container, false);
        }

        // The confirm button behaves exactly like the back key.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_voice_changer);
        // Views must be looked up before init wires them.
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it starts a fresh pass and reloads the target's
        // state.
        if (!hidden) {
            mIsChange = false;
            mMask.setVisibility(View.GONE);
            switchScene();
        }
    }

    /**
     * Swaps the target and moves the bar to its pitch; the list selection waits for the next
     * reset.
     */
    public void setCollageInfo(CollageInfo info) {
        mCollageInfo = info;
        setPosition();
    }

    /**
     * Same as setCollageInfo, but for the SoundInfo target in mode 4.
     */
    public void setMusic(SoundInfo info) {
        mMusic = info;
        setPosition();
    }

    /**
     * 监听是否是视频
     */
    @Override
    public void switchScene() {
        // Mode 1 reloads the scene from the host each time, so edits go to whatever scene is
        // current.
        int mode = mListener.getParamHandler().getEditMode();
        if (mode == 1) {
            mScene = mListener.getCurrentScene();
            // For an image, the mask is shown and the bar and list are left as they were; only
            // other media refresh both.
            if (mScene.getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
            } else {
                mMask.setVisibility(View.GONE);
                setPosition();
                reset();
            }

        } else {

            // Other modes keep their target and only refresh the selected entry.
            reset();
        }
    }
}
