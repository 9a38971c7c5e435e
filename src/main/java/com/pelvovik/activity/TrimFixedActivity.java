/*
 * Lets the user choose where a fixed-length clip starts inside a single scene, then returns the
 * scene with its first media object trimmed to that window. The intent supplies the scene, the
 * trim length in seconds and a start time in ms. The activity builds a VirtualVideo player and a
 * scrollable thumbnail timeline and keeps them in step: dragging the timeline seeks the paused
 * player, and during playback the player's position callback scrolls the timeline. Both paths end
 * in notifyPosition, which updates the current-time label and forwards the time to registered
 * listeners. onDestroy releases the player, the thumbnails and the shared helpers set up in init.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.ThumbNailDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.WeakDataHolder;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 固定时长裁剪
 */
public class TrimFixedActivity extends BaseActivity {
    //固定时长
    public static final String DURATION = "duration";
    /**
     * The start time is read in ms, while DURATION is a float in seconds.
     */
    public static final String START_TIME = "start_time"; // ms

    /**
     * Seconds. onCreate checks it against the scene's duration, and notifyPosition and onSure
     * check it against mDuration converted to seconds.
     */
    private float mTrimDuration;// s
    private int mStartTime;//ms
    /**
     * Total length in ms. loadVideo first sets it to the sum of the scene durations, and
     * onPlayerPrepared later overwrites it with the built video's duration.
     */
    private int mDuration; //ms
    private TextView mTvTrimTime;
    private TextView mTvCurrent;
    private TextView mTvTotal;
    private ImageView mBtnPlay;

    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;

    /**
     * Keyed by the listener's hashCode, so a second listener with an equal hash replaces the
     * first, and unregistering removes by that hash.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    /**
     * Holds only the scene from the intent; onSure reads index 0.
     */
    private final ArrayList<Scene> mSceneList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_fixed);

        Intent intent = getIntent();
        Scene scene = intent.getParcelableExtra("intent_extra_scene");
        mTrimDuration = intent.getFloatExtra(DURATION, -1f);
        mStartTime = intent.getIntExtra(START_TIME, 0);
        // A missing scene, a missing duration (the default is -1) or a trim longer than the scene
        // closes the screen before any view is bound.
        if (null == scene || mTrimDuration < 0 || mTrimDuration > scene.getDuration()) {
            finish();
            return;
        }
        mSceneList.add(scene);

        // initView must run first, because init writes to the views it binds.
        initView();
        init();
    }

    private void init() {
        // The thumbnail cache and thread pool have to be ready before the timeline loads pictures;
        // onDestroy recycles both.
        ThumbNailCache.getInstance().init(PathUtils.getRdThumbNail());
        EditThreadPoolUtils.getInstance().init();

        // For example, 3.0f is shown as "+3.0s".
        mTvTrimTime.setText(String.format(Locale.CANADA, "+%.1fs", mTrimDuration));

        mNailLine.setSceneList(mSceneList);
        loadVideo();
        // seekTo clamps against the mDuration that loadVideo has just summed, so a start time past
        // the end lands at the end.
        seekTo(mStartTime);
        // The scroll is deferred until after layout, so getScrollX maps the time using the line
        // width set by setThumbWidth.
        mHsvThumb.post(() -> {
            mHsvThumb.appScrollTo(mHsvThumb.getScrollX(mStartTime), false);
        });
    }

    private void initView() {
        TextView btnExport = $(R.id.btnExport);
        btnExport.setVisibility(View.VISIBLE);

        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(getString(R.string.preview_trim));
        tvTitle.setVisibility(View.VISIBLE);

        $(R.id.btnClose).setOnClickListener(view -> onBackPressed());

        btnExport.setText(getString(R.string.save));
        $(R.id.btnExport).setOnClickListener(view -> onSure());

        mHsvThumb = $(R.id.hsv_timeline);
        mNailLine = $(R.id.thumbnail);
        mVirtualVideoView = $(R.id.vvp_video);
        mTvTrimTime = $(R.id.tv_trim_time);
        mTvTotal = $(R.id.tv_total_time);
        mTvCurrent = $(R.id.tv_current_time);
        mBtnPlay = $(R.id.btn_play);

        mBtnPlay.setOnClickListener(v -> play());

        //滚动视图
        mHsvThumb.setScrollViewListener((scrollX, fromUser, isFling) -> {
            // A user drag pauses playback. While the player is running, the block below is
            // skipped, so the player's own position callback drives the timeline instead.
            if (fromUser) {
                pause();
            }
            if (!isPlaying()) {
                seekTo(mHsvThumb.getProgress());
                // Fling and slow drag use different thumbnail-loading calls.
                if (isFling) { //快滑
                    mNailLine.startLoadPictureSeek();
                } else { //慢滑
                    mNailLine.startLoadPicture(2);
                }

                // Reads the position back from the player rather than using the scroll progress,
                // so the label shows where the seek actually landed.
                notifyPosition(getCurrentPosition());
            }
        });

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Replaces the summed scene durations with the prepared video's real length. This
                // is the value that seekTo, start and the end-of-clip checks use afterwards.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                mNailLine.startLoadPicture(mSceneList);
                mTvTotal.setText(getTime(mDuration));
            }

            @Override
            public void onPlayerCompletion() {
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            }

            @Override
            public void onGetCurrentPosition(float position) {
                mNailLine.startLoadPicture(1);

                int time = Utils.s2ms(position);
                // Scrolls the timeline to follow playback, converting seconds to ms and then to a
                // scroll offset.
                mHsvThumb.appScrollTo(mHsvThumb.getScrollX(time), false);
                notifyPosition(time);
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                // Delegates to the interface's default handling.
                return super.onPlayerError(what, extra);
            }
        });

        mNailLine.setBase(true);
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {
            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public void onMute(boolean isMute) {

            }

            @Override
            public void onSaveDraft(int currentIndex) {

            }

            @Override
            public void onSaveMediaStep(String path, int type) {

            }

            // Starting a long-press sort pauses playback so the timeline can be rearranged without
            // moving.
            @Override
            public void onLongSort(int from, int to) {
                pause();
            }

            @Override
            public void onLongUp(boolean hasMove, int position) {

            }

            @Override
            public void onScene(int position) {

            }

            @Override
            public void onTransition(int position) {

            }

            @Override
            public void onLoad(int err, boolean encrypt) {

            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public void onEnding() {

            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public boolean onLongBegin(int index) {
                pause();
                // Pauses and returns false for every index.
                return false;
            }

            @Override
            public void onSeekTo(int time) {
                seekTo(time);
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public int getIndexStartTime(int index) {
                return 0;
            }

            @Override
            public void onClickCover() {

            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                // The field is final and initialized, so this check never fails.
                if (mPositionListenerList != null) {
                    mPositionListenerList.append(listener.hashCode(), listener);
                }
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                if (mPositionListenerList != null) {
                    mPositionListenerList.remove(listener.hashCode());
                }
            }
        });
    }

    private void loadVideo() {
        // Reuses the existing VirtualVideo by resetting it, or creates one on first use. It then
        // adds every scene, builds into the view and sizes the timeline. A build failure is only
        // logged, and setThumbWidth still runs with the summed duration.
        if (null == mVirtualVideoView) {
            return;
        }
        if (null == mVirtualVideo) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }

        mVirtualVideoView.reset();

        mDuration = 0;
        for (Scene scene : mSceneList) {
            mVirtualVideo.addScene(scene);

            // For example, a single 12.5 s scene gives mDuration = 12500.
            mDuration += Utils.s2ms(scene.getDuration());
        }

        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

        setThumbWidth(mDuration);
    }

    /**
     * The context must be an Activity, or the cast throws. The trimmed scene comes back to that
     * activity's onActivityResult under requestCode.
     */
    public static void newInstance(Context context, Scene scene,
                                   float duration, int startTime, int requestCode) {
        Intent intent = new Intent(context, TrimFixedActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra(DURATION, duration);
        intent.putExtra(START_TIME, startTime);

        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 回调裁剪位置
     * @param time 时间 ms
     */
    private void notifyPosition(int time) {
        mTvCurrent.setText(getTime(time));
        // The label turns red when a clip starting here would pass the end. For example, at 8000
        // ms with a 3.0 s trim and a 10000 ms video, 8 + 3 = 11 > 10, so it is red.
        if (Utils.ms2s(time) + mTrimDuration > Utils.ms2s(mDuration)) {
            mTvCurrent.setTextColor(Color.RED);
        } else {
            mTvCurrent.setTextColor(Color.WHITE);
        }

        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0, size = mPositionListenerList.size(); i < size; i++) {
            mPositionListenerList.valueAt(i).onGetPosition(time);
        }
    }

    private void onSure() {
        // Repeats the end check from notifyPosition. An over-long window shows a toast and keeps
        // the screen open.
        float start = Utils.ms2s(getCurrentPosition());
        float end = start + mTrimDuration;

        if (end > Utils.ms2s(mDuration)) {
            onToast(getString(R.string.fixed_short));
            return;
        }

        // Changes the scene's first media object in place and sends that same scene back. This
        // assumes the scene holds at least one media object.
        Scene scene = mSceneList.get(0);
        List<MediaObject> list = scene.getAllMedia();
        MediaObject mediaObject = list.get(0);
        mediaObject.setTimeRange(start, end);

        Intent intent = new Intent();
        intent.putExtra("intent_extra_scene", scene);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void pause() {
        if (null == mVirtualVideoView) {
            return;
        }
        mVirtualVideoView.pause();
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    private void play() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * @param time ms
     */
    private void seekTo(int time) {
        // Clamps to [0, mDuration]. For example, -200 becomes 0, and 15000 on a 10000 ms video
        // becomes 10000.
        time = Math.max(0, time);
        time = Math.min(time, mDuration);
        if (null != mVirtualVideoView) {
            mVirtualVideoView.seekTo(Utils.ms2s(time));
        }
    }

    private void setThumbWidth(int duration) {

        DisplayMetrics metrics = CoreUtils.getMetrics(this);

        // Width in pixels is seconds divided by EditValueUtils.ITEM_TIME, times THUMB_WIDTH,
        // rounded up. The scroll view gets both this width and the duration so it can convert
        // between scroll offset and time.
        int width = (int) Math.ceil(Utils.ms2s(duration) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);
        mHsvThumb.setDuration(duration);
        mHsvThumb.setLineWidth(width);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        // The thumbnail group is made one screen width wider than the time line itself.
        lp.width = metrics.widthPixels + width;
        mNailLine.setLayoutParams(lp);
    }

    private void start() {
        if (null == mVirtualVideoView) {
            return;
        }
        // A position within 100 ms of the end counts as finished. Play then restarts from 0 and
        // scrolls the timeline back to the start.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            seekTo(0);
            mHsvThumb.appScrollTo(mHsvThumb.getScrollX(0), false);
        }
        mVirtualVideoView.start();
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
    }

    private void stop() {
        if (null != mVirtualVideoView && null != mVirtualVideo) {
            mVirtualVideoView.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Stops, cleans up and releases the player, then nulls the fields. Any callback that
        // arrives later then returns early through the null checks in pause, seekTo and
        // getCurrentPosition.
        super.onDestroy();
        stop();
        if (null != mVirtualVideoView) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        if (null != mNailLine) {
            mNailLine.recycler();
        }

        // Releases the shared pool, caches and downloader that init and the timeline used.
        EditThreadPoolUtils.getInstance().recycler();
        ThumbNailCache.getInstance().recycler();
        ThumbNailDownUtils.getInstance().recycler();

        WeakDataHolder.getInstance().clear();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback and resets the play icon whenever the activity leaves the foreground.
        pause();
    }


    public int getCurrentPosition() {
        if (null != mVirtualVideoView) {
            // Converts the player's position from seconds to ms, and returns 0 once the view has
            // been cleared in onDestroy.
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        return null != mVirtualVideoView && mVirtualVideoView.isPlaying();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
