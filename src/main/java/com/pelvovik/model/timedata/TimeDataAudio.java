/*
 * Binds one SoundInfo to a timeline block whose edges are edited in milliseconds and written back
 * by apply. The block starts with the sound's duration and the sound's own name, or a numbered
 * label when the sound has none. Copies made by copy share the same SoundInfo, so applying any of
 * them edits one sound.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.model.SoundInfo;

/**
 * 时间线上的音频：32 音乐、33 音效、34 录音、300 文字转语音；时间为毫秒。
 * 移动只改时间线位置；改变长度时截取范围跟着变（左边拖动同时移动截取起点）
 */
public class TimeDataAudio extends BaseTimeData<SoundInfo> {
    private static final int COLOR_AUDIO = 0xFF3AC2FF;
    private final SoundInfo mSoundInfo;

    private TimeDataAudio(TimeDataAudio info) {
        super(info);
        mSoundInfo = info.mSoundInfo;
    }

    public TimeDataAudio(Context context, SoundInfo info, int type, int index) {
        super(context);
        mSoundInfo = info;
        String name = info.getName();
        // A sound without a name gets the audio label plus a one-based number, so index 0 shows as
        // label1.
        if (TextUtils.isEmpty(name)) {
            name = mContext.getString(R.string.edit_menu_audio) + (index + 1);
        }
        mName = name;
        mId = info.getId();
        mColor = COLOR_AUDIO;
        mTime = info.getDuration();
        mIndex = index;
        mType = type;
        restore();
    }

    @Override
    public void apply(boolean undo) {
        if (undo) {
            mSoundInfo.setLevel(mLevel);
        }
        int start = getTimelineStart();
        int end = getTimelineEnd();
        // Trim is recomputed only when the length changed, so a plain move keeps it. The trim
        // start shifts by as much as the left edge moved. Example: sound at 1000, trim start 500,
        // left edge dragged to 1500, end 5000: the length 3500 differs from 4000, so the trim
        // becomes 1000 to 4500. Below 0 it is clamped.
        if (end - start != mSoundInfo.getDuration()) {
            int trimStart = Math.max(0, mSoundInfo.getTrimStart() + start - mSoundInfo.getStart());
            mSoundInfo.setTrimTime(trimStart, trimStart + (end - start));
        }
        mSoundInfo.setLineTime(start, end);
    }

    @Override
    public TimeDataInfo<SoundInfo> copy() {
        return new TimeDataAudio(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 4;
    }

    @Override
    public SoundInfo getData() {
        return mSoundInfo;
    }

    @Override
    public int getOldEnd() {
        return mSoundInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mSoundInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mSoundInfo.getStart();
    }

    @Override
    public void setRealLevel(int level) {
        mSoundInfo.setLevel(level);
    }
}
