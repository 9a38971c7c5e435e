/*
 * A recording clip that maps record start and end times onto the start, end and trim of its
 * SoundInfo base.
 */
package com.pelvovik.model;

/**
 * 一段录音（配音）：录音文件与录制时时间线上的起止（毫秒）；加入时间线时作为 SoundInfo 复制
 */
public class AudioInfo extends SoundInfo {

    public AudioInfo(int id, String path) {
        setId(id);
        setPath(path);
    }

    public AudioInfo(AudioInfo info) {
        super(info);
    }

    public int getStartRecordTime() {
        return getStart();
    }

    /**
     * 录音在时间线上开始的位置（毫秒）
     */
    public void setStartRecordTime(int start) {
        setStart(start);
        // Keeps end from falling before start: with end 500 and a new start of 800, end becomes
        // 800.
        setEnd(Math.max(start, getEnd()));
    }

    public int getEndRecordTime() {
        return getEnd();
    }

    /**
     * 录音结束的位置（毫秒）：文件截取的是录下的整段
     */
    public void setEndRecordTime(int end) {
        setEnd(end);
        // After each end change, the trim is reset to run from 0 to getDuration().
        setTrimTime(0, getDuration());
    }
}
