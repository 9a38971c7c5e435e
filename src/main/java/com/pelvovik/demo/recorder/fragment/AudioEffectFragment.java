/*
 * Shows a horizontal list of voice-change effects for a recording and reports the chosen one to
 * the host. onAttach takes the host as IRecordCallback. onViewCreated builds the list through
 * initView, then fills it from initData with nEffectIndex as the selected entry. A tap always
 * passes the effect to the host through the callback. Only while a recording is running does it
 * also apply the effect at once through AudioRecordEntry. The cancel and confirm buttons both just
 * go back.
 */
package com.pelvovik.demo.recorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.VoiceChangerAdapter;
import com.pelvovik.demo.recorder.AudioRecordEntry;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.MusicEffectInfo;
import com.alvaza.models.MusicFilterType;

import java.util.ArrayList;

/**
 * 录音变声
 */
public class AudioEffectFragment extends BaseFragment {

    private IRecordCallback mCallback;
    private RecyclerView mRecyclerView;
    private VoiceChangerAdapter mAdapter;

    /**
     * Index of the entry to select when the list is filled. It is read only once, in
     * onViewCreated, so it stays 0 (the first entry, the normal voice) unless setFilterType ran
     * earlier.
     */
    private int nEffectIndex = 0;

    public static AudioEffectFragment newInstance() {
        Bundle args = new Bundle();
        AudioEffectFragment fragment = new AudioEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 数据初始化，变声列表
     */
    private ArrayList<MusicEffectInfo> initData() {
        // Builds the entries in display order, each pairing a title with the filter's ordinal as
        // its type id. Titles start at index 1 of the string array, so titles[0] is never shown
        // and the array needs at least 14 items. For example, list position 2 gets titles[3] and
        // MUSIC_FILTER_GIRL.
        ArrayList<MusicEffectInfo> filterList = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.music_filter_titles);
        filterList.add(new MusicEffectInfo(titles[1], MusicFilterType.MUSIC_FILTER_NORMAL.ordinal()));
        filterList.add(new MusicEffectInfo(titles[2], MusicFilterType.MUSIC_FILTER_BOY.ordinal()));
        filterList.add(new MusicEffectInfo(titles[3], MusicFilterType.MUSIC_FILTER_GIRL.ordinal()));
        filterList.add(new MusicEffectInfo(titles[4],MusicFilterType.MUSIC_FILTER_MONSTER.ordinal()));
        filterList.add(new MusicEffectInfo(titles[5], MusicFilterType.MUSIC_FILTER_CARTOON.ordinal()));
        filterList.add(new MusicEffectInfo(titles[6], MusicFilterType.MUSIC_FILTER_REVERB.ordinal()));
        filterList.add(new MusicEffectInfo(titles[7], MusicFilterType.MUSIC_FILTER_ECHO.ordinal()));
        filterList.add(new MusicEffectInfo(titles[8], MusicFilterType.MUSIC_FILTER_ROOM.ordinal()));
        filterList.add(new MusicEffectInfo(titles[9], MusicFilterType.MUSIC_FILTER_DANCE.ordinal()));
        filterList.add(new MusicEffectInfo(titles[10], MusicFilterType.MUSIC_FILTER_KTV.ordinal()));
        filterList.add(new MusicEffectInfo(titles[11], MusicFilterType.MUSIC_FILTER_FACTORY.ordinal()));
        filterList.add(new MusicEffectInfo(titles[12], MusicFilterType.MUSIC_FILTER_ARENA.ordinal()));
        filterList.add(new MusicEffectInfo(titles[13], MusicFilterType.MUSIC_FILTER_ELECTRI.ordinal()));


        return filterList;
    }

    private void initView() {
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.vemultitrack_recorder_sound_effects);

        mRecyclerView = (RecyclerView) $(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new VoiceChangerAdapter(getContext());

        mAdapter.setEnableRepeatClick(true);
        // Tapping the entry at position 2 passes its stored ordinal to MusicFilterType.valueOf and
        // hands the result and 2 to the host. The host always hears of the choice, while the
        // recorder itself is updated only when isRecording() is true.
        mAdapter.setOnItemClickListener((OnItemClickListener<MusicEffectInfo>) (position, item) -> {
            MusicFilterType type = MusicFilterType.valueOf(item.getTypeId());
            if (AudioRecordEntry.isRecording())//录音中
                AudioRecordEntry.setEffectFilter(getContext(), type);
            mCallback.setFilterType(type, position);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IRecordCallback or this cast throws ClassCastException.
        mCallback = (IRecordCallback) context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_audio_record_effect_layout, container, false);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // initView must run first because it creates mAdapter.
        mAdapter.addData(initData(), nEffectIndex);
        $(R.id.ivCancel).setOnClickListener(v -> getActivity().onBackPressed());
        $(R.id.ivSure).setOnClickListener(v -> getActivity().onBackPressed());
    }

    /**
     * Takes effect only if called before the view is created, since nEffectIndex is read just
     * once, when the list is filled.
     */
    public void setFilterType(int index){
        nEffectIndex = index;
    }
}
