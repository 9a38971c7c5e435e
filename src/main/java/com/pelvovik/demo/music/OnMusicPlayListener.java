package com.pelvovik.demo.music;

/**
 * 试听（MusicManager）的状态
 */
public interface OnMusicPlayListener {
    void onPlayState(boolean play);

    /**
     * @param key      登记时的标识
     * @param path     播放中的音频
     * @param progress 播放进度 0~1
     */
    void onProgress(String key, String path, float progress);
}
