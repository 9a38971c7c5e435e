package com.dalrivio.publik;

import com.pelvovik.model.AudioInfo;
import com.pelvovik.model.SoundInfo;

import java.util.ArrayList;

/**
 * The video being edited: its theme's head and end (ms; 0 without a theme) and its music, sounds and dubbing.
 */
public class TempVideoParams {
    private static TempVideoParams sInstance;
    private int mThemeHeader;
    private int mThemeLast;
    private ArrayList<SoundInfo> mMusicInfoList = new ArrayList<>();
    private ArrayList<SoundInfo> mSoundInfoList = new ArrayList<>();
    private ArrayList<AudioInfo> mAudioList = new ArrayList<>();

    public static synchronized TempVideoParams getInstance() {
        if (sInstance == null) {
            sInstance = new TempVideoParams();
        }
        return sInstance;
    }

    public int getThemeHeader() {
        return mThemeHeader;
    }

    public int getThemeLast() {
        return mThemeLast;
    }

    public void setMusicInfoList(ArrayList<SoundInfo> list) {
        mMusicInfoList = list;
    }

    public void setSoundInfoList(ArrayList<SoundInfo> list) {
        mSoundInfoList = list;
    }

    public void setAudioList(ArrayList<AudioInfo> list) {
        mAudioList = list;
    }
}
