/*
 * Shows a preview of the first media item in a scene passed through the intent, and re-encodes
 * that item through the SDK compression service. onCreate reads the scene, binds the views,
 * attaches the player listener and builds the VirtualVideo into the player behind a loading
 * dialog, which the listener dismisses once the player is prepared. The update button pauses
 * playback and calls the base class's prepareExport(1); the onExportVideo override runs
 * videoExport. Compression callbacks, a background snapshot and mHandler share the epdExport,
 * dialog and mBitmap fields: the snapshot creates the progress dialog, and progress, completion
 * and error update or dismiss it.
 */
package com.dalrivio.lite.demo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.api.SdkService;
import com.dalrivio.api.manager.CompressConfiguration;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.api.manager.VideoMetadataRetriever;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.ICompressVideoCallback;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class VideoMD5Activity extends LiteBaseActivity implements View.OnClickListener {
    private static String TAG = "VideoMD5Activity";
    /**
     * Message code that the snapshot worker sends to mHandler once the first-frame bitmap is
     * ready.
     */
    private static final int SNAPSHOT = 100;
    private PreviewFrameLayout mPflVideoPreview;
    private TextView mTvVideoCurrentPos, mTvVideoDuration;
    private SeekBar mSbPlayControl;
    private ImageView mIvVideoPlayState;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mPlayer;
    private Scene mScene;
    /**
     * Position saved in onPause and restored in onResume, then set to -1 so each pause is restored
     * at most once; a saved 0 is never restored because onResume checks for > 0.
     */
    private int mLastPlayPostion;
    /**
     * Path or URI string of the first media item, read by getFileMD5.
     */
    private String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velite_activity_video_md5);
        // Without a scene there is nothing to preview, so the activity toasts and finishes; the
        // return keeps the rest of onCreate from using a null scene.
        mScene = getIntent().getParcelableExtra("intent_extra_scene");
        if (mScene == null) {
            onToast(R.string.select_media_hint);
            finish();
            return;
        }
        // Only the first media item is used; an empty media list would throw here.
        MediaObject mo = (MediaObject) mScene.getAllMedia().get(0);
        videoPath = mo.getMediaPath();
        initView();
        // initView must run first, since initPlayer attaches its listener to mPlayer, which
        // initView assigns.
        initPlayer();

        mVirtualVideo = new VirtualVideo();
        // Adding 0.0f forces float division, so 1920 by 1080 gives about 1.78 rather than the
        // integer 1.
        mPflVideoPreview.setAspectRatio(mo.getWidth() / (mo.getHeight() + 0.0f));
        showWatermark((RelativeLayout) findViewById(R.id.rlPreview));
        // 加载框
        SysAlertDialog.showLoadingDialog(this, R.string.veliteuisdk_loading);
        // The loading dialog is dismissed by onPlayerPrepared, onPlayerError or the build failure
        // branch.
        build();
    }

    private void build() {
        pauseVideo();
        // reset clears earlier scenes so a rebuild does not stack the same scene twice before it
        // is added again.
        mVirtualVideo.reset();
        mVirtualVideo.addScene(mScene);
        try {
            mVirtualVideo.build(mPlayer);
            playVideo();
        } catch (InvalidStateException e) {
            e.printStackTrace();
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.veliteuisdk_preview_error);
        }
    }

    // MD5 of the video file as a hex string
    private String getFileMD5() {
        // Returns null for an empty path, a source that cannot be opened, or any exception while
        // hashing.
        if (TextUtils.isEmpty(videoPath)) {
            Log.e(TAG, "路径为空");
            return null;
        }
        // The stream is read in 1024-byte chunks, and only len bytes are fed to the digest so a
        // short final chunk is hashed correctly.
        byte[] buffer = new byte[1024];
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            InputStream in;
            // Strings that MiscUtils treats as URIs are opened through the ContentResolver; other
            // strings are opened as plain file paths.
            if (MiscUtils.isUri(videoPath)) {
                try {
                    in = getContentResolver().openInputStream(Uri.parse(videoPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    in = null;
                }
            } else {
                try {
                    in = new FileInputStream(new File(videoPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    in = null;
                }
            }
            if (in == null) {
                return null;
            }
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes BigInteger read the digest as positive, and toString(16) drops leading
        // zeros, so a digest whose first byte is 0x0a gives 31 hex characters instead of 32.
        return new BigInteger(1, digest.digest()).toString(16);
    }

    private void initPlayer() {
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                // The duration is converted with s2ms into the same int unit as the seek bar
                // progress and onSeekTo, which converts back with ms2s.
                int duration = MiscUtils.s2ms(mPlayer.getDuration());
                mSbPlayControl.setMax(duration);
                mTvVideoDuration.setText(getTime(duration));
                mTvVideoCurrentPos.setText(getTime(0));
                fixWatermarkRect();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + " extra:" + extra);
                SysAlertDialog.cancelLoadingDialog();
                onToast(R.string.veliteuisdk_preview_error);
                return false;
            }

            @Override
            public void onPlayerCompletion() {
                onComplete();

            }

            @Override
            public void onGetCurrentPosition(float currentTime) {
                // Position updates arrive during playback, so each one hides the play-state icon.
                mIvVideoPlayState.setVisibility(View.INVISIBLE);
                int time = MiscUtils.s2ms(currentTime);

                mTvVideoCurrentPos.setText(getTime(time));
                // This programmatic setProgress passes fromUser false, so onProgressChanged does
                // not seek again.
                mSbPlayControl.setProgress(time);
            }
        });
    }

    private void initView() {
        ((TextView) $(R.id.tvTitle)).setText(R.string.veliteuisdk_update_md5);

        //视频预览部分
        mPflVideoPreview = (PreviewFrameLayout) $(R.id.rlPlayerContainer);
        mTvVideoCurrentPos = (TextView) $(R.id.tvEditorCurrentPos);
        mTvVideoDuration = (TextView) $(R.id.tvEditorDuration);
        mSbPlayControl = (SeekBar) $(R.id.sbEditor);
        mIvVideoPlayState = (ImageView) $(R.id.ivPlayerState);
        mPlayer = (VirtualVideoView) $(R.id.epvPreview);

        mPflVideoPreview.setClickable(true);
        $(R.id.ivPlayerState).setOnClickListener(this);
        mPflVideoPreview.setOnClickListener(this);
        $(R.id.btnLeft).setOnClickListener(this);
        $(R.id.btn_update).setOnClickListener(this);

        //各种组件的监听
        mSbPlayControl.setOnSeekBarChangeListener(mOnSeekbarListener);
    }

    /**
     * Remembers whether the player was running when the drag began, so releasing the thumb resumes
     * playback only in that case.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        private boolean IsPlayingOnSeek;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (IsPlayingOnSeek)
                playVideo();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mPlayer.isPlaying()) {
                pauseVideo();
                IsPlayingOnSeek = true;
            } else
                IsPlayingOnSeek = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek; setProgress calls from onGetCurrentPosition and onComplete
            // arrive with fromUser false.
            if (fromUser)
                onSeekTo(progress);
        }
    };

    private void onComplete() {
        // On completion the player is rewound to the start with the play icon shown, and playback
        // is not restarted.
        onSeekTo(0);
        mSbPlayControl.setProgress(0);
        mIvVideoPlayState.setImageResource(R.drawable.veliteuisdk_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    private void onSeekTo(int msec) {
        mPlayer.seekTo(MiscUtils.ms2s(msec));
        mTvVideoCurrentPos.setText(getTime(msec));
    }

    private void pauseVideo() {
        // The icon is set to "play" even when the player was already paused, which lets callers
        // use this to resync the UI.
        if (mPlayer.isPlaying())
            mPlayer.pause();
        mIvVideoPlayState.setImageResource(R.drawable.veliteuisdk_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    private void playVideo() {
        mPlayer.start();
        // The icon fades out through the animation and is then left invisible.
        mIvVideoPlayState.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.veliteuisdk_fade_out));
        mIvVideoPlayState.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        showCancelEditDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update) {
            pauseVideo();
            // Playback is paused before export starts; the argument 1 goes to the base class's
            // prepareExport.
            prepareExport(1);
        } else if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.ivPlayerState || id == R.id.rlPlayerContainer) {
            if (mPlayer.isPlaying())
                pauseVideo();
            else
                playVideo();
        }
    }

    @Override
    public void onDestroy() {
        // The player is stopped and cleaned up, then nulled so onPause's null check skips it.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.cleanUp();
            mPlayer = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // When focus returns, the icon and animation are resynced to the player's actual
            // state.
            if (mPlayer.isPlaying()) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPlayer) {
            // The position is captured before pausing so that onResume can seek back to it.
            mLastPlayPostion = MiscUtils.s2ms(mPlayer.getCurrentPosition());
            pauseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLastPlayPostion > 0) {
            if (null != mPlayer) {
                // Seeks to the saved position without resuming playback; the user restarts it.
                onSeekTo(mLastPlayPostion);
            }
            mLastPlayPostion = -1;
        }
    }


    @Override
    public void onExportVideo() {
        videoExport();
    }

    /**
     * Progress dialog and cancel-confirmation dialog, shared by the compression callbacks and
     * mHandler; the completion and error callbacks dismiss and null both.
     */
    private HorizontalProgressDialog epdExport = null;
    private Dialog dialog = null;


    //导出视频
    private void videoExport() {
        MediaObject mediaObject = (MediaObject) mScene.getAllMedia().get(0);
        String path = mediaObject.getMediaPath();
        VideoMetadataRetriever retriever = new VideoMetadataRetriever();
        retriever.setDataSource(path);
        // The bitrate and frame rate come from the source's metadata, so the output roughly
        // matches the input.
        int nrate = Integer.parseInt(retriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_BITRATE));
        // The bitrate is divided by a million with 0.01 added; for example, 8000000 gives 8.01.
        float bitrate = nrate / 1000f / 1000f + 0.01f;
        int nFrameRate = Integer.parseInt(retriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_FRAME_RATE));
        SdkService sdkService = BaseSdkEntry.getSdkService();
        // The compression settings are only pushed when getSdkService returns a service.
        if (sdkService != null) {
            // Software encoding, the source's own width and height, and the VEDCIM directory as
            // the save folder.
            CompressConfiguration compressConfiguration = new CompressConfiguration.Builder()
                    .enableHWCode(false)
                    .setBitRate(bitrate)
                    .setVideoSize(mediaObject.getWidth(), mediaObject.getHeight())
                    .setFrameRate(nFrameRate)
                    .setSavePath(PathUtils.getVEDCIM())
                    .get();
            sdkService.initCompressConfiguration(compressConfiguration);
        }
        SdkEntry.onCompressVideo(this, ((MediaObject) mScene.getAllMedia().get(0)).getMediaPath(), new ICompressVideoCallback() {
            @Override
            public void onCompressComplete(String path) {
                // On success both dialogs are closed, and the output path is returned under
                // "edit_result" with RESULT_OK before finishing.
                if (epdExport != null) {
                    epdExport.dismiss();
                    epdExport = null;
                }
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                onToast("导出成功");
                Intent intent = new Intent();
                intent.putExtra("edit_result", path);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCompressError(String path) {
                if (epdExport != null) {
                    epdExport.dismiss();
                    epdExport = null;
                }
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Clears the keep-screen-on flag that mHandler set when the progress dialog
                // appeared.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                onToast(R.string.export_failed);
            }

            @Override
            public void onProgress(int progress, int total) {
                // Progress reported before the snapshot has created the dialog is dropped.
                if (epdExport != null) {
                    epdExport.setProgress(progress);
                    epdExport.setMax(total);
                }
            }

            @Override
            public void onCompressStart() {
                // The snapshot is taken off the UI thread as a bitmap the size of the player's
                // video at time 0.0; on success, any pending SNAPSHOT message is removed before a
                // new one is sent, so at most one stays queued.
                ThreadPoolUtils.executeEx(() -> {
                    mBitmap = Bitmap.createBitmap(mPlayer.getVideoWidth(), mPlayer.getVideoHeight(), Bitmap.Config.ARGB_8888);
                    boolean ok = mVirtualVideo.getSnapshot(VideoMD5Activity.this, 0.0f, mBitmap, true);
                    if (ok) {
                        mHandler.removeMessages(SNAPSHOT);
                        mHandler.sendEmptyMessage(SNAPSHOT);
                    }
                });
            }
        });

    }

    /**
     * Written by the snapshot worker and read in mHandler to decorate the progress dialog.
     */
    private Bitmap mBitmap;

    /**
     * Created with the activity as a field initializer, so messages run on the thread that
     * constructs the activity, where the dialog can be built.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SNAPSHOT) {
                // The progress dialog is created only once; later SNAPSHOT messages just set the
                // screen flag again.
                if (epdExport == null) {
                    epdExport = SysAlertDialog.showHoriProgressDialog(VideoMD5Activity.this,
                            getResources().getString(R.string.exporting_md5), false, true,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });
                    epdExport.setBitmap(mBitmap);
                    epdExport.setCanceledOnTouchOutside(false);
                    epdExport.setOnCancelClickListener(new HorizontalProgressDialog.onCancelClickListener() {
                        @Override
                        public void onCancel() {
                            // Asks for confirmation: "no" does nothing, and "yes" cancels
                            // compression only while the progress dialog still exists.
                            dialog = SysAlertDialog.showAlertDialog(VideoMD5Activity.this, "", getString(R.string.cancel_export)
                                    , getString(R.string.veliteuisdk_no), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                        }
                                    }, getString(R.string.veliteuisdk_yes), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            if (null != epdExport) {
                                                SdkEntry.cancelCompressVideo();
                                            }
                                        }
                                    });
                        }
                    });
                }
                // Keeps the screen on while the export runs; the error callback clears this flag.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };

    @Override
    public ExportConfiguration getExportConfig() {
        // The export configuration is taken directly from the SDK service.
        SdkService sdkService = BaseSdkEntry.getSdkService();
        return sdkService.getExportConfig();
    }
}
