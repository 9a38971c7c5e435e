package com.dalrivio.publik;

/**
 * The editor that hosts the music panel.
 */
public interface IVideoMusicEditor {
    void pause();

    /**
     * The music panel is left.
     */
    void onBack();
}
