/*
 * A MusicVideoMenuFragment that supplies only its title string; the shared layout and confirm
 * button come from the base.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import com.pelvovik.R;

public class LyricsEditFragment extends MusicVideoMenuFragment {

    public static LyricsEditFragment newInstance() {
        return new LyricsEditFragment();
    }

    @Override
    int getTitleId() {
        return R.string.music_video_add_lyrics;
    }
}
