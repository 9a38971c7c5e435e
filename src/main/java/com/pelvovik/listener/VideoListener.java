/*
 * Implemented by the player host. getTime returns a string for a given duration, and
 * getParamHandler exposes the edit data.
 */
package com.pelvovik.listener;

import com.pelvovik.handler.edit.EditDataHandler;

/**
 * 播放器基础控制：暂停、跳转、时长与当前位置（单位 ms），以及编辑数据
 */
public interface VideoListener {
    void onVideoPause();

    void onSeekTo(int currentTime, boolean seekTo);

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    String getTime(int duration);

    EditDataHandler getParamHandler();
}
