package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.os.Bundle;

import com.pelvovik.R;

public class BackgroundFragment extends MusicVideoMenuFragment {
    private static final String PARAM_URL = "background_url";

    /**
     * @param url 背景资源的地址（UIConfiguration.backgroundUrl）
     */
    public static BackgroundFragment newInstance(String url) {
        BackgroundFragment fragment = new BackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getTitleId() {
        return R.string.music_video_background;
    }
}
