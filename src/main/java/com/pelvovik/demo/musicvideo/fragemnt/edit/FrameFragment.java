/*
 * A MusicVideoMenuFragment that supplies only its title; the base class provides everything else.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import com.pelvovik.R;

public class FrameFragment extends MusicVideoMenuFragment {

    public static FrameFragment newInstance() {
        return new FrameFragment();
    }

    @Override
    int getTitleId() {
        return R.string.music_video_frame;
    }
}
