/*
 * Previews a video received under "album_result" and, when the confirm button is tapped, extracts
 * its audio track. The audio file path goes back to the caller under the same key with RESULT_OK.
 * Playback starts as soon as the player is prepared, and a video without audio only gets a toast.
 */
package com.pelvovik.demo.recorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.demo.text.helper.ExtractAudioHelper;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

public class ExtractAudioActivity extends BaseActivity {
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;

    /**
     * Reads the video's media info into a VideoConfig that carries the audio encoding parameters,
     * so hasAudio can be checked before extracting. Success sets the result and closes the screen;
     * failure only shows the error.
     */
    private void doAnim(Context context, String videoPath) {
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setAudioEncodingParameters(1, 16000, 128000);
        VirtualVideo.getMediaInfo(videoPath, videoConfig);
        if (videoConfig.hasAudio()) {
            ExtractAudioHelper extractAudioHelper = new ExtractAudioHelper(context,
                    new ExtractAudioHelper.Callback() {
                        @Override
                        public void failed(String error) {
                            onToast(error);
                        }

                        @Override
                        public void onSuccess(String audioPath) {
                            Intent intent = new Intent();
                            intent.putExtra("album_result", audioPath);
                            ExtractAudioActivity.this.setResult(Activity.RESULT_OK, intent);
                            ExtractAudioActivity.this.finish();
                        }
                    });
            extractAudioHelper.extract(videoPath);
        } else {
            onToast("该视频没有声音");
        }
    }

    /**
     * Reuses one VirtualVideo across calls and resets both it and the view before building a
     * single-scene project, so a repeat load replaces the old content rather than adding to it.
     * Build errors are only printed, leaving the view empty.
     */
    public void loadVideo(String videoPath) {
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        }
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        try {
            Scene scene = VirtualVideo.createScene();
            MediaObject mediaObject = new MediaObject(videoPath);
            scene.addMedia(mediaObject);
            mVirtualVideo.addScene(scene);
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_audio);
        String videoPath = getIntent().getStringExtra("album_result");

        // Without a path there is nothing to preview or extract.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }

        $(R.id.iv_left).setOnClickListener(view -> {
            finish();
        });

        mVirtualVideoView = $(R.id.vvp_video);

        loadVideo(videoPath);

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float pos) {

            }

            @Override
            public void onPlayerCompletion() {

            }

            // Starts the preview once build has prepared the player.
            @Override
            public void onPlayerPrepared() {
                mVirtualVideoView.start();
            }
        });

        $(R.id.tv_sure).setOnClickListener(view -> {
            doAnim(ExtractAudioActivity.this, videoPath);
        });

    }
}
