/*
 * Players report position through the inherited interface and lifecycle events through these three
 * methods.
 */
package com.pelvovik.listener;

import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;

/**
 * 预览进度之外，还接收预览的准备完成、播放/暂停与播放完成
 */
public interface PreviewListener extends PreviewPositionListener {
    void onPrepared();

    void onPlayPause(boolean isPlaying);

    void onCompletion();
}
