/*
 * Callbacks for music picking: deliver the chosen SoundInfo, or close.
 */
package com.pelvovik.demo.music;

import com.pelvovik.model.SoundInfo;

/**
 * 音乐选择的宿主：选中一首音乐、关闭
 */
public interface OnMusicListener {
    void onMusic(SoundInfo soundInfo);

    void onClose();
}
