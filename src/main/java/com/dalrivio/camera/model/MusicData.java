package com.dalrivio.camera.model;

import com.alvaza.Music;

import java.io.File;

/**
 * A song for the recorder: a phone file, a catalogue song (its url, and where it is saved once downloaded) or a
 * template's music. Its Music is made once from the saved file, so a trim set on it is what the recorder plays.
 */
public class MusicData {
    private final String mMusicUrl;
    private String mName;
    private String mLocalPath;
    private long mDuration;
    private Music mMusic;

    public MusicData(String musicUrl) {
        this(musicUrl, new File(musicUrl).getName());
    }

    public MusicData(String musicUrl, String name) {
        mMusicUrl = musicUrl;
        mName = name;
        mLocalPath = musicUrl;
    }

    public MusicData(Music music) {
        this(music == null ? "" : music.getMusicPath());
        mMusic = music;
    }

    public String getMusicUrl() {
        return mMusicUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * In milliseconds.
     */
    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public boolean isExists() {
        return mLocalPath != null && new File(mLocalPath).exists();
    }

    public Music getMusic() {
        if (mMusic == null && mLocalPath != null) {
            mMusic = new Music(mLocalPath);
        }
        return mMusic;
    }
}
