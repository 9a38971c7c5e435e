/*
 * Lets the user pick a start and end inside one media item and returns that item with the chosen
 * time range. onCreate reads the media and wires a two-headed drag bar. Each head move updates
 * mStart or mEnd, seeks the preview and refreshes the length label. The preview player is built on
 * a copy of the media. onSure writes the range into the received media and returns it as
 * RESULT_OK.
 */
package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * 截取一段视频（提取音乐前选范围）：两头拖动选起止，确定后返回截好范围的媒体
 */
public class TrimMediaActivity extends BaseActivity {

    public static final String INTENT_EXTRA_MEDIA = "intent_extra_media";

    private MediaObject mMedia;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private TextView mTvTime;
    private float mStart, mEnd;

    /**
     * 截取视频的音乐（给 ActivityResultLauncher 启动）
     */
    public static Intent onMusicTrim(Context context, MediaObject mediaObject) {
        Intent intent = new Intent(context, TrimMediaActivity.class);
        intent.putExtra(INTENT_EXTRA_MEDIA, mediaObject);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_media);
        // Without the media extra the activity closes here, before the player fields are set, so
        // onPause and onDestroy must check them for null.
        mMedia = getIntent().getParcelableExtra(INTENT_EXTRA_MEDIA);
        if (mMedia == null) {
            finish();
            return;
        }
        mStart = 0;
        // The range starts as the whole media, so confirming without dragging returns its full
        // length.
        mEnd = mMedia.getIntrinsicDuration();
        mVirtualVideoView = $(R.id.vvp_video);
        mTvTime = $(R.id.tv_time);
        DoubleHeadedDragBar dragBar = $(R.id.drag_bar);
        // The right head's value is a length cut from the end, so it is turned back into an end
        // time against this duration.
        float duration = mEnd;
        // 左头是起点，右头是从末尾截掉的长度（两头不交叉）
        dragBar.setMinValue(0);
        dragBar.setMaxValue(duration);
        dragBar.setLeftProgress(0);
        dragBar.setRightProgress(0);
        dragBar.addDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            @Override
            public void onDown() {
                mVirtualVideoView.pause();
            }

            @Override
            public void onLeft(float value) {
                mStart = value;
                // Seeking to the moved head lets the preview show the frame at the new bound.
                mVirtualVideoView.seekTo(mStart);
                showTime();
            }

            @Override
            public void onRight(float value) {
                // For example, with a duration of 10 and the right head at 3, mEnd becomes 7.
                mEnd = duration - value;
                mVirtualVideoView.seekTo(mEnd);
                showTime();
            }

            @Override
            public void onUp() {
            }
        });
        $(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        $(R.id.btn_sure).setOnClickListener(v -> onSure());

        mVirtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        // The scene plays a copy; onSure sets the range on mMedia itself, which is what goes back
        // to the caller.
        scene.addMedia(mMedia.copy());
        mVirtualVideo.addScene(scene);
        try {
            // A failed build is only printed; the screen stays open and the range can still be
            // confirmed.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
        showTime();
    }

    private void showTime() {
        // The label shows the selected length, mEnd minus mStart, not either bound.
        mTvTime.setText(getTime(Utils.s2ms(mEnd - mStart)));
    }

    private void onSure() {
        mMedia.setTimeRange(mStart, mEnd);
        Intent data = new Intent();
        data.putExtra(INTENT_EXTRA_MEDIA, mMedia);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
        }
    }
}
