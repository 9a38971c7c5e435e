/*
 * Previews a recorded video file named in the launching intent, and lets the user scrub through
 * it, save it to the gallery, send it on for editing, re-record it or share it. onCreate reads the
 * path and closes at once if the file is missing. Otherwise init wires up the views and then build
 * loads the file into the player; once the player is prepared it sizes the seek bar and starts
 * playback. Export, edit and remake each set RESULT_OK, put SIGN_OUT, IMPORT_EDIT or RE_RECORD
 * under KEY so the caller can tell which was chosen, and finish.
 */
package com.pelvovik.demo.live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;

public class PreviewActivity extends BaseActivity {
    /**
     * Intent extra holding the source video path, read once in onCreate.
     */
    public static final String RECORDER_PATH = "recorderPath";
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private ExtSeekBar2 mSeekBar2;
    private TextView mTvStart, mTvEnd;
    private String mSrcPath;
    /**
     * SIGN_OUT, IMPORT_EDIT and RE_RECORD are the values put under KEY in the result intent.
     */
    public static final int SIGN_OUT = 88;
    public static final String KEY = "value";
    public static final int IMPORT_EDIT = 89;
    public static final int RE_RECORD = 90;

    /**
     * Only a caller that started this activity for a result sees the action codes that the exit
     * methods set.
     */
    public static Intent newInstance(Activity activity, String path) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(RECORDER_PATH, path);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_preview);
        mSrcPath = getIntent().getStringExtra(RECORDER_PATH);
        // With no existing source file there is nothing to play, so the activity closes before
        // init runs and the view fields stay null.
        if (!FileUtils.isExist(mSrcPath)) {
            finish();
            return;
        }
        init();
    }

    private void addBackMenu() {
        // Index 0 saves to the gallery and exports, and index 1 calls Utils.cleanTempFile on the
        // source and asks for a re-record; any other id changes nothing.
        String[] array = getResources().getStringArray(R.array.vemultitrack_recorder_save);
        SysAlertDialog.showListviewAlertMenu(this, getString(R.string.reload_exit_message), array, (dialogInterface, id) -> {
            if (id == 0) {
                String newPath = insert2Gallery();
                onExport(newPath);
            } else if (id == 1) {
                Utils.cleanTempFile(mSrcPath);
                onRemake();
            }
        });
    }

    private void init() {
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView = $(R.id.epvPreview);
        mTvStart = $(R.id.tv_start);
        mTvEnd = $(R.id.tv_end);

        // The callbacks use mSeekBar2, which is assigned further down; this works because playback
        // is only built by build() at the end of init.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float currentTime) {
                // Player time arrives in seconds and is converted with Utils.s2ms into the seek
                // bar's units; the user-seek path converts back with Utils.ms2s.
                int progress = Utils.s2ms(currentTime);
                mSeekBar2.setProgress(progress);
                mTvStart.setText(getTime(progress));
            }

            @Override
            public void onPlayerPrepared() {
                // The seek bar range can only be set once the duration is known, so it is set here
                // and playback starts automatically.
                int maxCount = Utils.s2ms(mVirtualVideo.getDuration());
                mSeekBar2.setMax(maxCount);
                mVirtualVideoView.start();
                mTvEnd.setText(getTime(maxCount));
            }

            @Override
            public void onPlayerCompletion() {
                // Rewinds and pauses, so the next tap on the preview plays from the beginning.
                mVirtualVideoView.pause();
                mVirtualVideoView.seekTo(0f);
                mSeekBar2.setProgress(0);
                mTvStart.setText(getTime(0));
            }
        });

        mSeekBar2 = $(R.id.sb_time);
        mSeekBar2.setHidePrompt();
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Records whether the video was playing when the drag began, so it resumes only in
            // that case.
            boolean play;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set from onGetCurrentPosition is ignored, so the
                // player is not made to seek to the position it just reported.
                if (fromUser) {
                    mVirtualVideoView.seekTo(Utils.ms2s(progress));
                    mTvStart.setText(getTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                play = mVirtualVideoView.isPlaying();
                mVirtualVideoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play)
                    mVirtualVideoView.start();
            }
        });

        $(R.id.rl_preview).setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying())
                mVirtualVideoView.pause();
            else
                mVirtualVideoView.start();
        });

        $(R.id.btn_export).setOnClickListener(v -> {
            String newPath = insert2Gallery();
            onExport(newPath);
        });

        $(R.id.btn_edit).setOnClickListener(v -> onEdit(mSrcPath));

        $(R.id.btnFulfillBack).setOnClickListener(v -> addBackMenu());
        // onShare returns silently if the file no longer exists.
        $(R.id.btn_share).setOnClickListener(v -> onShare(new File(mSrcPath)));
        build();
    }

    private String insert2Gallery() {
        // Returns the gallery path reported by InsertToGalleryUtils; onExport treats a null or
        // empty result as failure.
        return InsertToGalleryUtils.insert2Gallery(this, mSrcPath,
                getString(R.string.app_name), PathUtils.getRerativePath());
    }

    private void build() {
        // The project is reset and then given only this scene, which holds the single recorded
        // file.
        Scene scene = VirtualVideo.createScene();
        try {
            // Failures from MediaObject or from build are only printed, and the view is left
            // without content.
            MediaObject object = new MediaObject(mSrcPath);
            scene.addMedia(object);
            mVirtualVideo.reset();
            mVirtualVideo.addScene(scene);
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Even when the path is empty, the SIGN_OUT result is still sent with that path and the
     * activity finishes.
     */
    private void onExport(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            onToast(getString(R.string.export_failed));
        } else {
            onToast(filePath);
        }
        Intent intent = new Intent();
        intent.putExtra(KEY, SIGN_OUT);
        intent.putExtra("intent_key_video_path", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onEdit(String filePath) {
        // Passes on the original source path, not a gallery copy.
        Intent intent = new Intent();
        intent.putExtra(KEY, IMPORT_EDIT);
        intent.putExtra("intent_key_video_path", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onRemake() {
        Intent intent = new Intent();
        intent.putExtra(KEY, RE_RECORD);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void onShare(File file) {
        if (!file.exists()) {
            return;
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("video/*");
            startActivity(Intent.createChooser(share, "Share"));
        } catch (Exception e) {
            onToast(R.string.loading_error);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity on its own; it opens the same save/re-record menu as
        // the back button.
        addBackMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the case where onCreate finished early, before init, while onPause
        // and onDestroy still run.
        if (mVirtualVideoView != null && mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVirtualVideoView != null) {
            // The view is stopped and cleaned up before the VirtualVideo is released, and both
            // fields are nulled afterwards.
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }
}
