/*
 * Music-first beat-video screen: it runs MusicActivity's flow and, once permissions are granted,
 * feeds the SoundInfo passed by newInstance into onMusic.
 */
package com.pelvovik.demo.beats;

import android.app.Activity;
import android.content.Intent;

import com.pelvovik.model.SoundInfo;

/**
 * 卡点视频：从给定的音乐开始（截取、卡点、选媒体、编辑），同 MusicActivity
 */
public class BeatsActivity extends MusicActivity {
    private static final String EXTRA_MUSIC = "extra_music";

    public static void newInstance(Activity activity, SoundInfo soundInfo, int requestCode) {
        // Started for result so the caller gets the outcome under requestCode.
        activity.startActivityForResult(new Intent(activity, BeatsActivity.class)
                .putExtra(EXTRA_MUSIC, soundInfo), requestCode);
    }

    @Override
    public void onPermissionsSuccess() {
        super.onPermissionsSuccess();
        SoundInfo soundInfo = getIntent().getParcelableExtra(EXTRA_MUSIC);
        // Without the extra, the screen behaves like a plain MusicActivity.
        if (soundInfo != null) {
            onMusic(soundInfo);
        }
    }
}
