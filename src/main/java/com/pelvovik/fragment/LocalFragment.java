/*
 * Offers two tabs for picking a soundtrack: songs found on the device, and a child fragment that
 * takes audio from a local video. Songs load on a background thread and reach the adapter on the
 * main thread through mHandler. A tap reports the song and its selected range through
 * OnLocalListener.onMusic. The video fragment is added the first time its tab shows, then reused,
 * and forwards its path through onVideo.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SoundAdapter;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.utils.AudioUtils;

import java.util.ArrayList;

/**
 * 本地：手机里的音乐（可截取后使用），或从本地视频里取音乐
 */
public class LocalFragment extends BaseV4Fragment {

    private OnLocalListener mListener;
    private SoundAdapter mSoundAdapter;
    private LocalVideoMusicFragment mVideoFragment;
    /**
     * Main-looper handler so song results reach the adapter on the UI thread; its queue is cleared
     * in onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnLocalListener {
        /**
         * 选中的本地音乐（及截取的范围）
         */
        void onMusic(AudioMusicInfo audio);

        /**
         * 选中的本地视频：取它的音乐
         */
        void onVideo(String path);
    }

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    public void setListener(OnLocalListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_local_music, container, false);
        RecyclerView rvMusic = $(R.id.rv_music);
        rvMusic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mSoundAdapter = new SoundAdapter(getContext(), Glide.with(this));
        mSoundAdapter.setOnItemClickListener(new SoundAdapter.ItemClickListener<WebMusicInfo>() {
            @Override
            public void onPreview(int position) {
            }

            @Override
            public void onItemClick(int position, WebMusicInfo data) {
                // A max of -1 means no end was picked, so the whole song is used.
                if (mListener != null && data != null && data.isExists()) {
                    // For example, with getMax at -1 and a duration of 180000, end becomes 180000;
                    // otherwise the picked end is used unchanged. The casts drop any fraction of
                    // the duration.
                    int end = mSoundAdapter.getMax() == -1 ? (int) data.getDuration() : mSoundAdapter.getMax();
                    mListener.onMusic(new AudioMusicInfo(data.getLocalPath(), data.getMusicName(),
                            mSoundAdapter.getMin(), end, (int) data.getDuration()));
                }
            }
        });
        rvMusic.setAdapter(mSoundAdapter);
        $(R.id.btn_music).setOnClickListener(v -> showVideo(false));
        $(R.id.btn_video).setOnClickListener(v -> showVideo(true));
        loadSongs();
        return mRoot;
    }

    private void loadSongs() {
        // Taken before the task starts, since requireContext would throw if the fragment were
        // detached by the time the task ran.
        final Context appContext = requireContext().getApplicationContext();
        ThreadPoolUtils.execute(() -> {
            ArrayList<WebMusicInfo> songs = AudioUtils.getAllSongs(appContext);
            mHandler.post(() -> {
                if (mSoundAdapter != null) {
                    mSoundAdapter.addStyles(songs);
                    // The empty hint shows only when no songs were found.
                    $(R.id.tv_empty).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        });
    }

    /**
     * 音乐列表与本地视频之间切换
     */
    private void showVideo(boolean video) {
        $(R.id.rv_music).setVisibility(video ? View.GONE : View.VISIBLE);
        $(R.id.fl_video).setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            // Pauses any song preview before the video tab shows.
            mSoundAdapter.onPause();
            // Created and added only once; later switches just toggle visibility.
            if (mVideoFragment == null) {
                mVideoFragment = new LocalVideoMusicFragment();
                mVideoFragment.setMusicListener(path -> {
                    if (mListener != null) {
                        mListener.onVideo(path);
                    }
                });
                // commitAllowingStateLoss lets the add go through even after state was saved, at
                // the cost of it not being restored.
                getChildFragmentManager().beginTransaction().add(R.id.fl_video, mVideoFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPause() {
        if (mSoundAdapter != null) {
            // Stops song playback whenever the fragment leaves the foreground.
            mSoundAdapter.onStop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops pending posts so a late song result cannot touch the adapter after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mSoundAdapter != null) {
            mSoundAdapter.recycle();
        }
        super.onDestroy();
    }
}
