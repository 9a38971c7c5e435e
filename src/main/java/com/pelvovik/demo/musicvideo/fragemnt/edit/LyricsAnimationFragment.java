/*
 * A MusicVideoMenuFragment that supplies only its title string; layout, title view and confirm
 * button come from the base class.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import com.pelvovik.R;

public class LyricsAnimationFragment extends MusicVideoMenuFragment {

    public static LyricsAnimationFragment newInstance() {
        return new LyricsAnimationFragment();
    }

    @Override
    int getTitleId() {
        return R.string.music_video_lyrics_animation;
    }
}
