package com.dalrivio.publik;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

/**
 * The editor screen that hosts a panel: its preview player (times in ms) and its virtual video.
 */
public interface IVideoEditorHandler {

    VirtualVideoView getEditor();

    VirtualVideo getEditorVideo();

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(int position);

    int getDuration();

    int getCurrentPosition();

    /**
     * A panel's edit is kept.
     */
    void onSure();

    void registerEditorPostionListener(EditorPreivewPositionListener listener);

    void unregisterEditorProgressListener(EditorPreivewPositionListener listener);

    /**
     * The preview's progress, as the player reports it.
     */
    interface EditorPreivewPositionListener {
        void onEditorPrepred();

        void onEditorGetPosition(int time, int duration);

        void onEditorPreviewComplete();
    }
}
