/*
 * Generic over the timeline item type; implementers also expose the video, its view and the
 * current position.
 */
package com.pelvovik.listener;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

/**
 * 时间线上一类数据（T）的增删与播放器
 */
public interface TimeDataListener<T> {
    void onAdd(T info, boolean isAdd);

    void onDelete(int position);

    VirtualVideo getVideo();

    VirtualVideoView getVideoView();

    int getCurrentPosition();
}
