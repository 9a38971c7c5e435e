/*
 * Gives a panel read access to the host's current SoundInfo.
 */
package com.pelvovik.demo.beats.listener;

import com.pelvovik.model.SoundInfo;

/**
 * 音乐面板的宿主：当前的音乐
 */
public interface MusicListener {
    SoundInfo getMusic();
}
