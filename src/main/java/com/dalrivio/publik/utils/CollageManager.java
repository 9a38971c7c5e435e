package com.dalrivio.publik.utils;

import java.util.List;

import com.alvaza.VirtualVideo;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;

/**
 * The picture-in-picture media in the editor's video: the video is the one the last media was put in.
 */
public class CollageManager {
    private static VirtualVideo sVideo;

    /**
     * Puts the media in the video (or updates it there).
     */
    public static void upInsertCollage(VirtualVideo video, CollageInfo info) {
        sVideo = video;
        DataManager.upInsertCollage(video, info);
    }

    /**
     * Puts each media in the video.
     */
    public static void loadMix(VirtualVideo video, List<CollageInfo> list) {
        for (CollageInfo info : list) {
            upInsertCollage(video, info);
        }
    }

    public static void update(CollageInfo info) {
        DataManager.upInsertCollage(sVideo, info);
    }

    public static void remove(CollageInfo info) {
        DataManager.removeCollage(sVideo, info, true);
    }
}
