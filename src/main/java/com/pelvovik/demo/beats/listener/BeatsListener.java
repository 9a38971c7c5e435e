/*
 * Host callbacks for the beats panel, which change the music or read the current SoundInfo.
 */
package com.pelvovik.demo.beats.listener;

import com.pelvovik.model.SoundInfo;

/**
 * 卡点：当前音乐，关闭、添加、删除、截取音乐
 */
public interface BeatsListener {
    void onClose();

    void onAddMusic();

    void onDeleteMusic();

    void onTrimMusic();

    SoundInfo getSoundInfo();
}
