/*
 * Host callbacks for the volume panel: confirm, pause playback, apply a new value, and give the
 * starting one.
 */
package com.pelvovik.demo.beats.listener;

/**
 * 音量面板：0~100
 */
public interface VolumeListener {
    void onSure();

    void onVideoPause();

    void onChangeVolume(int value);

    /**
     * @return 打开时的音量；小于 0 时不可调
     */
    int getVolumeInit();
}
