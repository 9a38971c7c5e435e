/*
 * Trim panel callbacks; extending MusicListener lets the panel also read the music.
 */
package com.pelvovik.demo.beats.listener;

/**
 * 音乐切点：关闭、下一步
 */
public interface TrimListener extends MusicListener {
    void onClose();

    void onClickNext();
}
