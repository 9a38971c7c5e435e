package com.pelvovik.demo.musicvideo.utils;

import com.alvaza.Music;

/**
 * 音频文件信息
 */
public class AudioUtils {

    /**
     * The file's length in milliseconds (0 when it can't be read).
     */
    public static int getMusicItemDuration(String path) {
        return Math.round(new Music(path).getIntrinsicDuration() * 1000);
    }
}
