/*
 * Plays the file whose path gotoPlay puts in the intent, in a VideoView that fills the screen and
 * has the standard media controller.
 */
package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放导出的视频
 */
public class VideoPreviewActivity extends BaseActivity {
    private static final String PATH = "path";

    public static void gotoPlay(Context context, String path) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra(PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(PATH));
        // Playback starts from the prepared callback, once the video at the path is ready.
        videoView.setOnPreparedListener(mp -> videoView.start());
    }
}
