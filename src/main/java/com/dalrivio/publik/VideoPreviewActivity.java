/*
 * Shows a player that previews one or more video files, or a single audio file, and lets the user
 * share it. onCreate collects the sources from the launching Intent (a viewed URI, one path with
 * an optional request code, or a list of paths) and sets up the seek bar and player listener. Once
 * storage read permission is settled, it calls reload, which builds scenes and optional music into
 * the VirtualVideo and binds it to the view. When the view reports it is prepared, prepare sizes
 * the seek bar in milliseconds and starts playback, and position callbacks then drive the bar and
 * time labels. The static isPreView flag, set through setPreView before launch, hides the share
 * and confirm controls and makes a back press delete the previewed path.
 */
package com.dalrivio.publik;

import com.dalrivio.camera.base.BaseActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.Scene;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.RUtils;
import com.dalrivio.camera.utils.UriUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class VideoPreviewActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only this code
     * and forwards any other to the superclass.
     */
    private static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS = 1;
    /**
     * Intent extra keys read in onCreate: ACTION_PATH carries one file path or URI string,
     * REQUEST_CODE an int that picks the title, and PARAM_LIST_PATH a list of paths used only when
     * ACTION_PATH is empty.
     */
    public static final String ACTION_PATH = "action_path";
    public static final String PARAM_LIST_PATH = "param_list_path";
    public static final String REQUEST_CODE = "request_code";
    //秒
    private float mLastPlayPostion;
    //播放器
    private TextView mTvVideoDuration, mTvVideoCurrentPos;
    private SeekBar mSbPlayControl;
    private ImageView mIvVideoPlayState;


    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private String mPath;
    private ImageView mIvAudioThumb;//音频缩略图
    private TextView mTvSure;

    /**
     * Sources played as scenes, one scene per entry in list order; audio input never goes here but
     * into mAudioPath, so the list is empty for an audio launch.
     */
    private List<String> mList;
    /**
     * Stays -1 unless the launching intent supplies REQUEST_CODE; only the value 102 changes the
     * video title.
     */
    private int request_code = -1;
    private boolean mIsAudio = false;
    private String mAudioPath;

    /**
     * Static, so it is shared by every instance and outlives the activity; it changes only through
     * setPreView or a back press that deletes mPath.
     */
    private static boolean isPreView = false;
    private ShareHelper mShareHelper;//视频分享

    /**
     * Formats a millisecond value for the time labels, in the same units the seek bar uses.
     */
    private String gettime(int ms) {
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }

    /**
     * Starts playback of a list of paths; FLAG_ACTIVITY_NEW_TASK lets the caller pass a Context
     * that is not an Activity.
     */
    public static void gotoPlay(Context context, ArrayList<String> list) {
        Log.e("===>", "gotoPlay:>list ");
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putStringArrayListExtra(PARAM_LIST_PATH, list);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts playback of a single file or URI string; requestCode only chooses the title, with -1
     * meaning none.
     */
    public static void gotoPlay(Context context, String path, int requestCode) {
        Log.e("===>", "gotoPlay: ");
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra(ACTION_PATH, path);
        intent.putExtra(REQUEST_CODE, requestCode);
        context.startActivity(intent);
    }

    /**
     * Plays one video or audio file, with no request code.
     */
    public static void gotoPlay(Context context, String path) {
        gotoPlay(context, path, -1);
    }

    /**
     * Called in onCreate before reload, so the callbacks are attached before the timeline is built
     * into the view.
     */
    private void initPlayer() {
        mVirtualVideoView.setPreviewAspectRatio(0f);
//监听播放状态
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                prepare(Utils.s2ms(mVirtualVideoView.getDuration()));
                int normal = CoreUtils.dip2px(VideoPreviewActivity.this, 24f);
                int batterm = CoreUtils.dip2px(VideoPreviewActivity.this, 24f);
                // Landscape video (width greater than height) gets a 150dp top margin on the
                // confirm button, otherwise 24dp; for example a 1920x1080 clip gets 150dp and a
                // 1080x1920 clip 24dp.
                int topMargin = (mVirtualVideoView.getVideoWidth() > mVirtualVideoView.getVideoHeight()) ? CoreUtils.dip2px(VideoPreviewActivity.this, 150f) : normal;
                ((LinearLayout.LayoutParams) mTvSure.getLayoutParams()).setMargins(batterm, topMargin, batterm, batterm);
                // Setting the same params object back makes the view apply the changed margins.
                mTvSure.setLayoutParams(mTvSure.getLayoutParams());
            }

            @Override
            public void onGetCurrentPosition(float curPos) {
                // Converting the reported position to ms keeps it in the seek bar's units, whose
                // max prepare set to the duration in ms.
                int ms = Utils.s2ms(curPos);
                mSbPlayControl.setProgress(ms);//进度条进度
                mTvVideoCurrentPos.setText(gettime(ms));
            }

            @Override
            public void onPlayerCompletion() {
                onComplete();
            }

            @Override
            public boolean onPlayerError(int error, int extra) {
                com.alvaza.utils.Log.e(TAG, "onPlayerError: " + error + " extra:" + extra);
                onToast(R.string.preview_error);
                return false;
            }
        });
        mVirtualVideoView.setOnClickListener(mPlayStateListener);
    }

    /**
     * Classifies a path by the prefix of its MIME type: an audio type returns true and any other
     * type false.
     */
    private boolean isAudio(String duration) {
        String mime = FileUtils.getMimeType(duration);
        return mime.toLowerCase().startsWith("audio");
    }

    /**
     * 跳转到指定位置
     *
     * @param x ms
     */
    private void onSeekTo(int x) {
        mVirtualVideoView.seekTo(Utils.ms2s(x));
    }

    /**
     * 准备工作
     *
     * @param endTime ms
     */
    private void prepare(int endTime) {
        if (mIvVideoPlayState.getVisibility() != View.VISIBLE)
            mIvVideoPlayState.setVisibility(View.VISIBLE);
        // prepare always restarts from 0; a position saved in onPause is restored by onResume
        // instead.
        onSeekTo(0);//播放器时间进度
        mTvVideoDuration.setText(gettime(endTime));
        mSbPlayControl.setMax(endTime);
        // -1 marks that no position was saved in onPause, so only then is the current-time label
        // reset to zero.
        if (mLastPlayPostion == -1)
            mTvVideoCurrentPos.setText(gettime(0));//播放器时间
        playVideo();
    }

    /**
     * Rebuilds the whole timeline: playback pauses, the VirtualVideo is reset, and each path
     * becomes its own scene in list order. A path the library rejects is logged and skipped rather
     * than ending the build.
     */
    private void reload() {
        pauseVideo();
        mVirtualVideo.reset();
        final int size = mList.size();
        for (int i = 0; i < size; i++) {
            Scene scene = VirtualVideo.createScene();
            try {
                scene.addMedia(mList.get(i));
                mVirtualVideo.addScene(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        // The audio file is added as music only if it exists; for an audio-only launch this is the
        // sole media.
        if (FileUtils.isExist(mAudioPath)) {
            try {
                mVirtualVideo.addMusic(BaseVirtual.createMusic(mAudioPath));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();

            }
        }
        try {
            // Binds the built timeline to the view; an InvalidStateException here is only logged.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /*
     * 点击播放区域 播放与暂停
     */
    private View.OnClickListener mPlayStateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickView(v);
        }
    };

    /**
     * During a drag, playback pauses and resumes afterwards only if it was playing when the touch
     * began.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        private boolean IsPlayingOnSeek;//拖动时是否播放

        /*
         * 拖动进度条
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek here; progress set from onGetCurrentPosition arrives with
            // fromUser false and is ignored.
            if (fromUser) seek(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mVirtualVideoView.isPlaying()) {
                pauseVideo();//拖动滚动条时默认暂停
                IsPlayingOnSeek = true;
            } else
                IsPlayingOnSeek = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {//停止拖动
            // Seeks once more to the final thumb position before any resume.
            seek(seekBar.getProgress());
            if (IsPlayingOnSeek)//前一时刻是否播放,停止拖动条仍旧播放
                playVideo();
        }

        private void seek(int progress) {
            mTvVideoCurrentPos.setText(DateTimeUtils.stringForMillisecondTime(progress, false, true));//当前进度
            mVirtualVideoView.seekTo(Utils.ms2s(progress));
        }
    };

    /**
     * Rewinds to the start and shows the play icon without restarting, so the next tap plays from
     * 0.
     */
    private void onComplete() {//播放完成
        onSeekTo(0);//重置到起点
        mSbPlayControl.setProgress(0);
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
        mTvVideoCurrentPos.setText(DateTimeUtils.stringForMillisecondTime(0, false, true));//当前进度
    }

    /**
     * Pauses only when playing but always shows the play icon, so it also serves to reset the
     * icon.
     */
    private void pauseVideo() {
        if (mVirtualVideoView.isPlaying())
            mVirtualVideoView.pause();
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the player and fades the icon out with the platform fade_out animation before hiding
     * it.
     */
    private void playVideo() {
        mVirtualVideoView.start();
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_pause);
        mIvVideoPlayState.setAnimation(AnimationUtils.loadAnimation(
                VideoPreviewActivity.this,
                android.R.anim.fade_out));
        mIvVideoPlayState.setVisibility(View.INVISIBLE);
    }

    /**
     * A tap on the video area toggles between pauseVideo and playVideo, based on whether the view
     * is playing.
     */
    @Override
    public void clickView(View v) {
        if (mVirtualVideoView.isPlaying())
            pauseVideo();
        else playVideo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mVirtualVideoView != null && mVirtualVideoView.isPlaying())
            pauseVideo();
        // In preview mode the file at mPath is deleted on leaving and the static flag reset, so
        // the next launch shows the share controls again.
        if (isPreView) {
            FileUtils.deleteAll(mPath);
            isPreView = false;
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vepub_activity_video_prieview);
        mShareHelper = new ShareHelper(this);
        Intent intent = getIntent();

        mIvAudioThumb = (ImageView) $(R.id.ivAudioThumb);

        // A view intent holds one URI: a file URI is reduced to its path, while any other scheme
        // keeps the full URI string. A missing URI leaves the list empty, and the activity then
        // finishes below.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            mList = new ArrayList<>();
            if (uri != null) {
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    mList.add(uri.getPath());
                } else {
                    mList.add(uri.toString());
                }
            }
        } else {
            mPath = intent.getStringExtra(ACTION_PATH);
            request_code = intent.getIntExtra(REQUEST_CODE, -1);
            if (!TextUtils.isEmpty(mPath)) {
                mList = new ArrayList<>();
                // Audio detection first checks the raw string; if that is not audio and it is a
                // URI, the resolved absolute path is checked too.
                boolean isAudio = isAudio(mPath);
                if (!isAudio && RUtils.isUri(mPath)) {
                    isAudio = isAudio(UriUtils.getAbsolutePath(this, Uri.parse(mPath)));
                }
                if (isAudio) {
                    mIsAudio = true;
                    mAudioPath = mPath;
                    mIvAudioThumb.setVisibility(View.VISIBLE);
                } else {
                    mList.add(mPath);
                }
            } else {
                // Without ACTION_PATH the list extra is used as it is and may be null.
                mList = intent.getStringArrayListExtra(PARAM_LIST_PATH);
            }
        }

        mTvVideoCurrentPos = (TextView) findViewById(R.id.tvEditorCurrentPos);
        mTvVideoDuration = (TextView) findViewById(R.id.tvEditorDuration);
        mSbPlayControl = (SeekBar) findViewById(R.id.sbEditor);
        mIvVideoPlayState = (ImageView) findViewById(R.id.ivPlayerState);
        mVirtualVideoView = (VirtualVideoView) findViewById(R.id.vvPriview);
        findViewById(R.id.btnLeft).setOnClickListener(v -> onBackPressed());
        mSbPlayControl.setOnSeekBarChangeListener(mOnSeekbarListener);
        // Placeholder max until prepare sets it to the duration in ms.
        mSbPlayControl.setMax(100);
        // -1 means no saved position; onPause overwrites it and onResume sets it back to -1.
        mLastPlayPostion = -1;

        // Finishes when there is nothing to play; an audio path alone is enough to continue.
        if (mList == null || mList.isEmpty()) {
            if (TextUtils.isEmpty(mAudioPath)) {
                finish();
                return;
            }
        }
        // The share target is the audio path when set, otherwise the first list entry.
        mShareHelper.init(TextUtils.isEmpty(mAudioPath) ? mList.get(0) : mAudioPath);
        findViewById(R.id.shareLayout).setVisibility(isPreView ? View.GONE : View.VISIBLE);
        mTvSure = (TextView) findViewById(R.id.tvSure);
        mTvSure.setVisibility(isPreView ? View.GONE : View.VISIBLE);
        mTvSure.setOnClickListener(v -> onBackPressed());
        findViewById(R.id.rlMore).setVisibility(isPreView ? View.GONE : View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView shareTips = (TextView) findViewById(R.id.tv_share_tips);

        // Audio gets the audio title. Video gets priview_titles for request code 102 and
        // priview_titles_xiao otherwise, and preview mode replaces either with priview_title.
        if (mIsAudio) {
            mStrActivityPageName = getString(isPreView ? R.string.priview_title : R.string.priview_titles_audio);
            shareTips.setText(getString(R.string.priview_share_audio));
        } else
            mStrActivityPageName = request_code != 102 ? getString(
                    isPreView ? R.string.priview_title : R.string.priview_titles_xiao) :
                    getString(isPreView ? R.string.priview_title : R.string.priview_titles);
        tvTitle.setText(mStrActivityPageName);
        mVirtualVideo = new VirtualVideo();

        initPlayer();
        int mTargetSdkVersion = Build.VERSION.SDK_INT;
        final List<String> permissionList = new ArrayList<>();
        // READ_EXTERNAL_STORAGE is requested when the device SDK or the app's target API is below
        // TIRAMISU and the permission is not yet granted.
        if ((mTargetSdkVersion < Build.VERSION_CODES.TIRAMISU
                || CoreUtils.getAppTargetApi() < Build.VERSION_CODES.TIRAMISU)
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // When permission is requested, reload waits for onRequestPermissionsResult; otherwise it
        // runs at once.
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            requestPermissions(permissions, REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS);
        } else {
            reload();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVirtualVideoView != null) {
            // Saves the position so onResume can seek back to it.
            mLastPlayPostion = mVirtualVideoView.getCurrentPosition();
            pauseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only for a saved position above 0, so a pause at exactly 0 leaves playback
        // stopped.
        if (mLastPlayPostion > 0 && mVirtualVideoView != null) {
            onSeekTo(Utils.s2ms(mLastPlayPostion));
            mLastPlayPostion = -1;
            playVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Any denied permission shows a toast and closes the activity, so reload runs only when
        // none was denied.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onToast(R.string.permission_external_storage_error);
                this.finish();
                return;
            }
        }
        reload();
    }

    /**
     * Must be called before launching, since onCreate reads the flag to hide the share, confirm
     * and more controls.
     */
    public static void setPreView(boolean isPreView) {
        VideoPreviewActivity.isPreView = isPreView;
    }
}
