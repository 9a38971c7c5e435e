package com.dalrivio.publik.fragment;

import com.pelvovik.model.AudioMusicInfo;

/**
 * Picking a sound or a music.
 */
public class SoundSelectionFragment {

    public interface OnSelectionListener {
        /**
         * A music (its trimmed span) is picked.
         */
        void onSelection(AudioMusicInfo info);

        void onCancel();
    }
}
