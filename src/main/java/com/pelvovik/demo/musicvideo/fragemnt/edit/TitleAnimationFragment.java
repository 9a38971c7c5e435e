/*
 * A MusicVideoMenuFragment that supplies only its title string; layout, title view and confirm
 * button come from the base class.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import com.pelvovik.R;

public class TitleAnimationFragment extends MusicVideoMenuFragment {

    public static TitleAnimationFragment newInstance() {
        return new TitleAnimationFragment();
    }

    @Override
    int getTitleId() {
        return R.string.music_video_title_animation;
    }
}
