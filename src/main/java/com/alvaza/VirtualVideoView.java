/*
 * Wraps the inherited playbackView as a player. Control calls such as start, pause, stop and seek
 * go straight to it. Its seek, start, stop, progress and error callbacks are converted from
 * milliseconds to seconds and passed on to the client's PlayerListener and OnSeekCompleteListener.
 * A VirtualVideo given to setBuildVirtualVideo is built into the view by build(), which first
 * clears the view's media objects, and its frame is refreshed after each seek and when playback
 * stops. Build failures are reported as error -11, and codes that MediaUtils does not treat as
 * player errors are reported as -101.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.alvaza.exception.InvalidStateException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.utils.Log;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.extview.BackgroundSceneHolder;
import com.alvaza.utils.internal.extview.ExtEditor;

import java.util.Locale;

public final class VirtualVideoView extends BaseVirtualView<BackgroundSceneHolder>
        implements PlayerControl {
    /**
     * Kept when setOnPlaybackListener(null) detaches the playback callbacks; only cleanUp clears
     * it, so build() and notifyError can still report to it.
     */
    private PlayerListener playerListener;
    /**
     * Not cleared by setOnSeekCompleteListener(null), which only detaches the wrapper from the
     * playback view.
     */
    private OnSeekCompleteListener seekCompleteListener;
    private VirtualVideo virtualVideo;

    /**
     * @param context 上下文
     * @param attrs   XML中的属性
     */
    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSeekListener();
        extVirtualView = new BackgroundSceneHolder(this, playbackView);
        playbackView.setRendererFlag(true);
        // Audio focus is requested by default; callers can turn it off with
        // setRequestAudioFocus(false).
        setRequestAudioFocus(true);
    }

    /**
     * 已不再支持，总是返回false
     */
    @Deprecated
    public boolean isReleasePlaybackOnPause() {
        return false;
    }

    /**
     * 已不再支持，空实现
     */
    @Deprecated
    public void setReleasePlaybackOnPause(boolean isReleasePlaybackOnPause) {

    }

    private OnSeekCompleteListener getOnSeekCompleteListener() {
        return seekCompleteListener;
    }

    /**
     * 播放器播放监听器
     *
     * @return 播放器播放监听器
     */
    private PlayerListener getPlayerListener() {
        return playerListener;
    }

    /**
     * 当前是否正在播放
     *
     * @return 是否在播放
     */
    @Override
    public boolean isPlaying() {
        return playbackView.isEditorPlaying();
    }

    /**
     * 启动播放器
     */
    @Override
    public void start() {
        Log.i("AlvaZa(VirtualVideoView)", "start ");
        playbackView.resume();
    }

    @Override
    public void start(float fromSecond) {
        // Seeks with flag 1 instead of the 5 used by seekTo(float); seekTo(float, int) always adds
        // bit 2, so the playback view receives 3.
        seekTo(fromSecond, 1);
        Log.i("AlvaZa(VirtualVideoView)", "start ");
        playbackView.resume();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        Log.i("AlvaZa(VirtualVideoView)", "stop");
        playbackView.stopPlayback();
        if (virtualVideo != null) {
            virtualVideo.submitAEFragments();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        Log.i("AlvaZa(VirtualVideoView)", "pause");
        // The toggle is only called while playing, so pause() on a paused view does nothing.
        if (playbackView.isEditorPlaying()) {
            playbackView.togglePlayback();
        }
    }

    /**
     * 得到播放器视频总宽度
     *
     * @return 宽度
     */
    public int getVideoWidth() {
        return getPreviewWidth();
    }

    /**
     * 得到播放器视频高度
     *
     * @return 高度
     */
    public int getVideoHeight() {
        return getPreviewHeight();
    }

    /**
     * 得到播放进度条位置（秒）
     */
    @Override
    public float getCurrentPosition() {
        // The playback view reports milliseconds; for example, 2500 becomes 2.5 seconds.
        return playbackView.getCurrentPosition() / 1000.0f;
    }

    /**
     * 设置跳转完成的监听器
     */
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        // A null listener detaches the seek wrapper but keeps the stored listener; a later
        // non-null listener registers a new wrapper.
        if (listener != null) {
            this.seekCompleteListener = listener;
            initSeekListener();
        } else {
            playbackView.setOnSeekCompleteListener(null);
        }
    }

    private void initSeekListener() {
        // Registered from the constructor, and again whenever a non-null listener is set, since
        // null detaches it. The listener is read when each callback fires.
        playbackView.setOnSeekCompleteListener(new EnhanceVideoEditor.SeekListener() {

            @Override
            public void onSeek(EnhanceVideoEditor mp, int position) {
                if (getOnSeekCompleteListener() != null) {
                    getOnSeekCompleteListener().onSeekComplete(position / 1000.0f);
                }
            }
        });
    }

    /**
     * 设置播放监听器
     *
     * @param listener 播放监听器
     */
    @Override
    public void setOnPlaybackListener(PlayerListener listener) {
        if (null == listener) {
            playbackView.setOnPlaybackListener(null);
            return;
        }
        playerListener = listener;
        playbackView.setOnPlaybackListener(new EnhancePlaybackView.PlaybackListener() {

            @Override
            public void onStarted(EnhancePlaybackView view) {
                // In KEEP_ASPECTRATIO_EXPANDING mode the preview layout takes the view's own
                // width/height ratio. Otherwise it takes the video's ratio, so a 1920x1080 video
                // gives about 1.78. Adding 0.0f forces float division.
                if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING && previewLayout != null) {
                    final float widthHeightRatioViewPort = (playbackView.getWidth() / (playbackView.getHeight() + 0.0f));
                    previewLayout.setAspectRatio(widthHeightRatioViewPort);
                } else {
                    if (previewLayout != null) {
                        final float widthHeightRatio = (playbackView.getVideoWidth() / (playbackView.getVideoHeight() + 0.0f));
                        previewLayout.setAspectRatio(widthHeightRatio);
                    }
                }
                if (getPlayerListener() != null) {
                    getPlayerListener().onPlayerPrepared();
                }
            }

            @Override
            public void onStopped(EnhancePlaybackView view) {
                // The frame is refreshed before the client hears of completion.
                if (virtualVideo != null) {
                    virtualVideo.refreshFrame();
                }
                if (getPlayerListener() != null) {
                    getPlayerListener().onPlayerCompletion();
                }
            }

            @Override
            public boolean onError(EnhancePlaybackView view, int what, int extra) {
                // Errors go through notifyError, so codes that are not player errors arrive as
                // -101.
                return notifyError(what, extra, null);
            }

            @Override
            public void onProgress(EnhancePlaybackView view, int posMs) {
                // For example, 1500 ms becomes 1.5 s, which drives both the word layout and the
                // client's position callback.
                final float sec = posMs / (1000f);
                updateWordLayout(sec);
                if (getPlayerListener() != null) {
                    getPlayerListener().onGetCurrentPosition(sec);
                }
            }
        });
    }

    /**
     * 播放时候，截图
     */
    public void shotFrame() {
        // The flag must be set before the renderer refreshes so the rendered frame reaches onFrameShot.
        frameReady = true;
        playbackView.refreshRenderer();
    }


    /**
     * 设置是否自动循环播放
     *
     * @param repeat 是否循环
     */
    public void setAutoRepeat(boolean repeat) {
        Log.i("AlvaZa(VirtualVideoView)", "setAutoRepeat :" + repeat);
        playbackView.setAutoRepeat(repeat);
    }

    @Override
    public void seekTo(float second) {
        // Default seek flag 5; seekTo(float, int) ORs in 2, so the view receives 7.
        seekTo(second, 5);
    }

    /**
     * 获取精度修正，按预览帧率对齐时间点
     *
     * @param timeInMs 毫秒
     * @return 返回修正之后的毫秒
     */
    public int getCorrectTimeStamp(int timeInMs) {
        // Rounds to the nearest preview frame boundary, using integer arithmetic after the cast.
        // At 30 fps, 1017 ms gives 30.51 + 0.5, which is cast to frame 31, then 31 * 1000 / 30 =
        // 1033 ms.
        return (int) ((timeInMs * playbackView.getPreviewFrameRate()) / 1000.0f + 0.5f) * 1000 / playbackView.getPreviewFrameRate();
    }

    /**
     * 获取精度修正
     *
     * @param timeInSecond 秒
     * @return 修正之后的秒
     * @see #getCorrectTimeStamp(int)
     */
    public float getCorrectTimeStampS(float timeInSecond) {
        // Seconds are truncated to whole milliseconds before correction: 1.0175 s becomes 1017 ms,
        // is corrected to 1033 ms, and is returned as 1.033 s.
        return getCorrectTimeStamp((int) (timeInSecond * 1000f)) / 1000f;
    }

    /**
     * 预览帧率限制在0~30之间
     */
    @Override
    public void setPreviewFrameRate(int frameRate) {
        // Out-of-range values are clamped, so 45 becomes 30 and -5 becomes 0.
        playbackView.setPreviewFrameRate(Math.min(30, Math.max(0, frameRate)));
    }

    public void setRequestAudioFocus(boolean requestAudioFocus) {
        playbackView.setRequestAudioFocus(requestAudioFocus);
    }

    @Deprecated
    public void setSWDecoderSize(int size) {
        playbackView.setSWDecoderSize(size);
    }

    @Override
    public int registerCustomFilter(VisualCustomFilter filter) {
        return playbackView.applyFilter(filter.getFilterInternl());
    }

    /**
     * Hands the media queued while the video was built to the playback view.
     */
    public void onBuildComplete() {
        extVirtualView.commitPending();
    }

    public void attach(ExtEditor extEditor) {
        // The editor does the binding and receives both this view and its playback view.
        extEditor.bind(this, playbackView);
    }

    /**
     * 设置源配置
     *
     * @param video 虚拟视频
     */
    public void setBuildVirtualVideo(VirtualVideo video) {
        this.virtualVideo = video;
        extVirtualView.setVirtualVideo(video);
    }

    @Override
    public void build() {
        // Media objects are cleared first, so each build replaces earlier content; with no video
        // set, the view is left empty.
        playbackView.clearMediaObjects();
        try {
            if (virtualVideo != null) {
                virtualVideo.build(this);
            }
        } catch (InvalidStateException e) {
            // An InvalidStateException is reported as error -11 with extra 0, and it is dropped
            // when no listener is set.
            if (playerListener != null) {
                playerListener.onPlayerError(-11, 0, e.getMessage());
            }
        }
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        // The seek-complete listener is left in place; only the playback listener and the video
        // are dropped.
        playerListener = null;
        virtualVideo = null;
    }

    @Override
    public void reset() {
        super.reset();
        // Unlike cleanUp, reset keeps playerListener.
        virtualVideo = null;
    }

    @Override
    public void onFrameShot(Bitmap bitmap) {
        // The bitmap is dropped when no listener is set.
        if (playerListener != null) {
            playerListener.onFrame(bitmap);
        }
    }

    public void seekTo(float second, int seekFlag) {
        Log.d("AlvaZa(VirtualVideoView)", "seekTo:" + String.format(Locale.getDefault(), "%.4f", second));
        // The word layout is updated even for a negative time, but only non-negative times reach
        // the playback view.
        updateWordLayout(second);
        if (second >= 0) {
            // Truncates to whole milliseconds, so 2.3456 s becomes 2345 ms.
            final int ms = (int) (second * 1000);
            // Bit 2 is always added to the caller's flag.
            playbackView.seekTo(ms, seekFlag | 2);
            if (null != virtualVideo) {
                virtualVideo.refreshFrame();
            }
        }
    }

    @Override
    public float getDuration() {
        // Converts milliseconds to seconds.
        return playbackView.getDuration() / 1000.0f;
    }

    /**
     * 非播放器错误码时，以-101上报，原错误码作为extra
     */
    public boolean notifyError(int what, int extra, String message) {
        if (playerListener == null) {
            // With no listener the error counts as unhandled, and onError then returns false as
            // well.
            return false;
        }
        // Player error codes pass through unchanged. Any other code, say 7, is sent as what -101
        // with extra 7, and the original extra is dropped.
        if (MediaUtils.isPlayerErrorCode(what)) {
            return playerListener.onPlayerError(what, extra, message);
        } else {
            return playerListener.onPlayerError(-101, what, message);
        }
    }
}
