/*
 * Keeps one process-wide audio player and passes its play-state and progress events to listeners
 * registered under string keys. playMusic is the entry point. It pauses the current track if it is
 * playing, builds the player on first use, resumes the same track, or swaps in a new data source,
 * and the prepared callback then starts playback and reports true. mMusicKey and mMusicPath record
 * the requested track, and stopMusic releases the player and clears the path.
 */
package com.pelvovik.demo.music;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alvaza.MusicPlayer;

import java.util.HashMap;
import java.util.Map;

public class MusicManager {
    /**
     * Volatile so a thread that sees a non-null sInstance outside the lock also sees it fully
     * constructed.
     */
    private volatile static MusicManager sInstance = null;
    /**
     * Registering again under the same key replaces the earlier listener; calls follow HashMap
     * order, not registration order.
     */
    private final HashMap<String, OnMusicPlayListener> mListenerList = new HashMap<>();
    private String mMusicPath, mMusicKey;
    private MusicPlayer mMusicPlayer;

    private MusicManager() {
    }

    public static MusicManager getInstance() {
        if (sInstance == null) {
            synchronized (MusicManager.class) {
                // Second null check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) sInstance = new MusicManager();
            }
        }
        return sInstance;
    }

    /**
     * @param state 播放状态
     */
    private void playState(boolean state) {
        if (null == mMusicPlayer) return;
        // Map.forEach exists only from API 24 (N), so older devices walk entrySet instead; both
        // paths notify every listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mListenerList.forEach((key, value) -> value.onPlayState(state));
        } else {
            for (Map.Entry<String, OnMusicPlayListener> entry : mListenerList.entrySet()) {
                OnMusicPlayListener value = entry.getValue();
                value.onPlayState(state);
            }
        }
    }

    /**
     * @param second 播放秒
     */
    private void progress(float second) {
        if (null == mMusicPlayer) return;
        //获取播放点
        float progress = second / mMusicPlayer.getDuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mListenerList.forEach((key, value) -> value.onProgress(mMusicKey, mMusicPath, progress));
        } else {
            for (Map.Entry<String, OnMusicPlayListener> entry : mListenerList.entrySet()) {
                OnMusicPlayListener value = entry.getValue();
                value.onProgress(mMusicKey, mMusicPath, progress);
            }
        }
    }

    /**
     * 是否在播放中
     *
     * @return true 在播放中
     */
    public boolean isPlaying() {
        return mMusicPlayer != null && mMusicPlayer.isPlaying();
    }

    /**
     * 是否同一首歌曲
     *
     * @param path 音频路径
     * @return true 同一首歌曲
     */
    public boolean isSelected(String key, String path) {
        // Empty stored path or key, or a null player after stopMusic, all count as not selected.
        return !TextUtils.isEmpty(mMusicPath)
                && !TextUtils.isEmpty(mMusicKey)
                && mMusicPath.equals(path)
                && mMusicKey.equals(key) && mMusicPlayer != null;
    }

    /**
     * 暂停音频
     */
    public void pauseMusic() {
        if (mMusicPlayer != null) {
            mMusicPlayer.pause();
            playState(false);
        }
    }

    /**
     * 播放音频
     *
     * @param musicPath 音频本地路径
     */
    public void playMusic(Context context, String key, String musicPath) {
        // Asking again for the track that is playing acts as a pause toggle.
        if (isSelected(key, musicPath) && isPlaying()) {
            pauseMusic();
            return;
        }

        // First use wires the new player once: prepared starts playback, completion pauses and
        // reports false, and each progress tick becomes a fraction for listeners.
        if (null == mMusicPlayer) {
            mMusicPlayer = new MusicPlayer(context);
            mMusicPlayer.setOnPreparedListener(mMusicPlayer -> {
                mMusicPlayer.start();
                playState(true);
            });
            mMusicPlayer.setOnCompletionListener(mMusicPlayer -> pauseMusic());

            mMusicPlayer.setProgressListener((mediaPlayer, time) -> progress(time));

            mMusicPlayer.setDataSource(musicPath);
            mMusicPlayer.build();
        } else {
            if (isSelected(key, musicPath)) {
                mMusicPlayer.start();
                playState(true);
            } else {
                // Different track: stop and reset before setDataSource and build; playback starts
                // from the prepared callback set at creation.
                mMusicPlayer.stop();
                mMusicPlayer.reset();
                mMusicPlayer.setDataSource(musicPath);
                mMusicPlayer.build();
            }
        }

        // Stored after the player calls so the next isSelected compares against this request.
        mMusicPath = musicPath;
        mMusicKey = key;
    }

    /**
     * 注册监听
     *
     * @param key      监听标识
     * @param listener 监听
     */
    public void registerListener(String key, OnMusicPlayListener listener) {
        mListenerList.put(key, listener);
    }

    /**
     * 释放
     */
    public void release() {
        stopMusic();
        mListenerList.clear();
    }

    /**
     * 停止播放音频
     */
    public void stopMusic() {
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
            // Nulling the player makes the next playMusic create and wire a fresh one; mMusicKey
            // stays, but isSelected fails while the path is null.
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        mMusicPath = null;
    }

    public void unRegisterListener(String key) {
        mListenerList.remove(key);
    }
}
