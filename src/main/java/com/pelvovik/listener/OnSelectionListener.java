/*
 * Callback from the cloud music picker; onCancel fires when nothing is chosen.
 */
package com.pelvovik.listener;

import com.pelvovik.model.AudioMusicInfo;

/**
 * 云音乐选择：选中（含裁剪区间）或取消
 */
public interface OnSelectionListener {
    void onSelection(AudioMusicInfo info);

    void onCancel();
}
