package com.dalrivio.publik;

import com.pelvovik.model.AudioInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;

import java.util.ArrayList;

/**
 * The video being edited: its theme's head and end (ms; 0 without a theme), its music, sounds and dubbing, and
 * its captions.
 */
public class TempVideoParams {
    private static TempVideoParams sInstance;
    private int mThemeHeader;
    private int mThemeLast;
    private ArrayList<SoundInfo> mMusicInfoList = new ArrayList<>();
    private ArrayList<SoundInfo> mSoundInfoList = new ArrayList<>();
    private ArrayList<AudioInfo> mAudioList = new ArrayList<>();
    private ArrayList<WordInfoExt> mWordInfos = new ArrayList<>();
    private int mEditingVideoDuration;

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

    /**
     * The captions being edited.
     */
    public ArrayList<WordInfoExt> getWordInfos() {
        return mWordInfos;
    }

    public void setSubs(ArrayList<WordInfoExt> list) {
        mWordInfos = new ArrayList<>(list);
    }

    /**
     * The video's length (ms), which the captions keep within.
     */
    public void setEditingVideoDuration(int duration) {
        mEditingVideoDuration = duration;
    }

    /**
     * Cuts the captions to a video of this length (ms): those starting after its end go, the others end by it.
     */
    public void checkParams(int duration) {
        for (int i = mWordInfos.size() - 1; i >= 0; i--) {
            WordInfoExt info = mWordInfos.get(i);
            if (info.getStart() >= duration) {
                mWordInfos.remove(i);
            } else if (info.getEnd() > duration) {
                info.setTimeline(info.getStart(), duration);
            }
        }
    }

    /**
     * Forgets the video: its theme, music, sounds, dubbing and captions.
     */
    public void recycle() {
        mThemeHeader = mThemeLast = mEditingVideoDuration = 0;
        mMusicInfoList = new ArrayList<>();
        mSoundInfoList = new ArrayList<>();
        mAudioList = new ArrayList<>();
        mWordInfos = new ArrayList<>();
    }
}
