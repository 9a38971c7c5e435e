/*
 * Wraps RecordMediaPlayer for one Music track used in recorder music mixing. load takes the data
 * source, mix volume and trim range from the Music, turns auto repeat off, starts asynchronous
 * preparing and pauses. The timeline getters scale the Music's timeline values by 1000 into
 * milliseconds for the code that positions playback. At construction, the base player's info,
 * completion, prepared and error callbacks are routed to this class's progress, stop, start and
 * info listeners, each read through its getter when the event arrives.
 */
package com.alvaza.recorder;

import com.alvaza.Music;

import java.io.IOException;

final class MusicRecorderPlayer extends RecordMediaPlayer {

    /**
     * 播放开始事件监听器
     */
    public interface StartListener {

        /**
         * 音频开始事件回调函数.
         *
         * @param player 播放器对象
         */
        void onStart(MusicRecorderPlayer player);

    }

    /**
     * 播放信息监听器
     */
    public interface InfoListener {

        /**
         * 收到播放器信息回调函数
         *
         * @param player 播放器对象
         */
        boolean onInfo(MusicRecorderPlayer player, int what, int extra);

    }

    /**
     * 播放停止事件监听器
     */
    public interface StopListener {

        /**
         * 播放停止事件回调函数.
         *
         * @param player 播放器对象
         */
        void onStop(MusicRecorderPlayer player);

    }

    /**
     * 播放进度监听器
     */
    public interface ProgressListener {

        /**
         * 收到播放器进度回调函数
         *
         * @param player 播放器对象
         */
        boolean onProgress(MusicRecorderPlayer player, int percent, int nBufferingMs);
    }

    /**
     * These are read through their getters at callback time, so a null listener just skips the
     * event. release sets all four back to null.
     */
    private StartListener startListener;
    private InfoListener infoListener;
    private ProgressListener progressListener;
    private StopListener stopListener;

    private Music music;

    /**
     * 获取开始事件.
     *
     * @return 开始事件监听器
     */
    public MusicRecorderPlayer.StartListener getStartListener() {
        return startListener;
    }

    /**
     * 获取停止事件.
     *
     * @return 停止事件监听器
     */
    public MusicRecorderPlayer.StopListener getStopListener() {
        return stopListener;
    }

    /**
     * 获取信息监听器
     *
     * @return 信息监听器
     */
    public MusicRecorderPlayer.InfoListener getInfoListener() {
        return infoListener;
    }

    /**
     * 获取进度监听器
     *
     * @return 进度监听器
     */
    public MusicRecorderPlayer.ProgressListener getProgressListener() {
        return progressListener;
    }

    public MusicRecorderPlayer() {
        super();

        tag = "RecorderCore(Music)";

        initListeners();
    }

    @Override
    public final void release() {
        // The base player is released first, then the listeners are cleared so late callbacks find
        // none.
        super.release();
        startListener = null;
        infoListener = null;
        progressListener = null;
        stopListener = null;
    }

    private void initListeners() {
        // Base info events are passed on as progress events, with what and extra given as the
        // percent and buffering arguments.
        super.setInfoListener(new RecordMediaPlayer.InfoListener() {

            @Override
            public boolean onInfo(RecordMediaPlayer _player, int what, int extra) {
                if (getProgressListener() != null) {
                    return getProgressListener().onProgress(
                            MusicRecorderPlayer.this, what, extra);
                }
                // With no progress listener, the event is reported back to the base player as not
                // handled.
                return false;
            }
        });

        super.setCompletionListener(new RecordMediaPlayer.CompletionListener() {

            @Override
            public void onCompletion(RecordMediaPlayer player) {
                if (getStopListener() != null) {
                    getStopListener().onStop(MusicRecorderPlayer.this);
                }
            }
        });

        super.setPreparedListener(new RecordMediaPlayer.PreparedListener() {

            @Override
            public void onPrepared(RecordMediaPlayer player) {
                if (getStartListener() != null) {
                    getStartListener().onStart(MusicRecorderPlayer.this);
                }
            }
        });

        // Errors are reported to the InfoListener, and false goes back to the base player whatever
        // the listener returns.
        super.setErrorListener(new RecordMediaPlayer.ErrorListener() {

            @Override
            public boolean onError(RecordMediaPlayer player, int what, int extra) {
                if (getInfoListener() != null) {
                    getInfoListener().onInfo(MusicRecorderPlayer.this, what, extra);
                }
                return false;
            }
        });
    }

    public int getTimelineEndMs() {
        int etime = (int) (music.getTimelineEnd() * 1000);
        // A zero or negative end means no end: Integer.MAX_VALUE lets the upper bound always pass.
        // For example, 2.5 gives 2500 and 0 gives Integer.MAX_VALUE.
        return etime <= 0 ? Integer.MAX_VALUE : etime;
    }

    public int getTimelineStartMs() {
        // The cast drops any fraction of a millisecond. For example, 0.25 gives 250.
        return (int) (music.getTimelineStart() * 1000);
    }

    public Music getMusic() {
        return music;
    }

    public MusicRecorderPlayer load(Music music)
            throws IOException {
        // Stored first, so getMusic and the timeline getters still work if setDataSource then
        // throws.
        this.music = music;

        setDataSource(music.getMusicPath());

        // The mix factor is divided by 100. For example, 80 gives 0.8.
        float volume = music.getMixFactor() / 100f;
        native_setMixFactor(volume);
        //设置是否循环播放
        setAutoRepeat(false);
        //音频裁剪
        setTimeRange(music.getTrimStart(), music.getTrimEnd());

        // Preparing runs asynchronously and the player is paused at once, so playback is left to
        // whoever later calls start, as MusicManager2 does on time ticks.
        prepareAsync();

        pause();
        return this;
    }

    /**
     * Set by MusicManager2 on the first tick that finds this player playing. Until then, basePts
     * is not used to position it.
     */
    boolean needSync;

}
