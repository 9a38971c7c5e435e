/*
 * Mixes a list of music clips into one audio track that can be played back, exported to a file and
 * scanned for beat times. Each added Music gets an AudioObject, which goes into either
 * originalAudios or musicAudios, while musicList keeps the Music objects themselves. build()
 * copies both lists into a fresh playback editor. export() copies them into a separate export
 * editor, so playback and export run independently. Filter and mix changes are written to the
 * AudioObjects and mirrored back onto the Music objects. Call reset() to release both editors and
 * every AudioObject.
 */
package com.alvaza;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.Log;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.MusicAudioObjectFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 虚拟音频类.
 * <p>
 * 它可以实现音频的循环, 节奏查询,导出(并行导出)
 **/
public final class VirtualAudio implements PlayerControl {
    /**
     * Non-null only while an export is running; export() refuses to start a second one until
     * releaseExporter() has set this back to null.
     */
    private EnhanceVideoEditor exportEditor;
    /**
     * Recreated by every build(), with the previous instance released first; the playback methods
     * log an error while it is null.
     */
    private EnhanceVideoEditor playbackEditor;
    private boolean autoRepeat;
    private PlayerListener playerListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnInfoListener infoListener;
    /**
     * Bound to the main looper, so position callbacks from positionUpdater arrive on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reports the playback position, then posts itself again 16 ms later while playing; start()
     * posts it and pause(), stop() and reset() remove it.
     */
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            // With no listener the runnable neither reports nor reschedules, so after cleanUp()
            // clears the listener the loop ends on its next run.
            if (playerListener != null) {
                playerListener.onGetCurrentPosition(getCurrentPosition());
                if (isPlaying()) {
                    handler.postDelayed(this, 16);
                }
            }
        }
    };
    /**
     * Holds Music objects in the order they were added; it is the source for the per-Music updates
     * and for the beat scan.
     */
    private List<Music> musicList;
    private List<AudioObject> originalAudios;
    private List<AudioObject> musicAudios;
    /**
     * Shared filter state applied to every audio by the global setMusicFilter overloads; only
     * reset() clears it.
     */
    private MusicFilterParams filterConfig;

    public VirtualAudio(Context context) {
        // If the core is not initialized, the constructor tries to restore its config from the
        // Context. A failure is only logged, the object is still built, and export() later reports
        // -10 if the core is still not initialized.
        if (!CoreHelper.isInitialized()) {
            try {
                CoreConfigStore.restore(context);
            } catch (InitializeException e) {
                e.printStackTrace();
                Log.e("VirtualAudio", "VirtualAudio : AlvaZa  not be initialized....");
            }
        }
        musicList = new ArrayList<>();
        originalAudios = new ArrayList<>();
        musicAudios = new ArrayList<>();
        filterConfig = new MusicFilterParams();
    }

    /**
     * 循环播放
     *
     * @param autoRepeat
     */
    public void setAutoRepeat(boolean autoRepeat) {
        // The field always keeps the value, so a later build() applies it too.
        this.autoRepeat = autoRepeat;
        if (playbackEditor != null) {
            playbackEditor.setAutoRepeat(autoRepeat);
        }
    }

    /**
     * 创建音乐
     *
     * @param path
     * @return
     */
    public Music createMusic(String path) {
        // Only creates the Music object; it is not part of the mix until passed to
        // addMusic(Music).
        return new Music(path);
    }

    /**
     * 添加音乐
     *
     * @param music
     * @return
     * @throws InvalidArgumentException
     * @see #createMusic(String)
     */
    public VirtualAudio addMusic(Music music) throws InvalidArgumentException {
        return addMusic(music, false);
    }

    /**
     * 添加音乐
     *
     * @param path
     * @return
     * @throws InvalidArgumentException
     */
    public Music addMusic(String path) throws InvalidArgumentException {
        // Uses the full source length (time range 0, 0) at volume 100 as background music.
        return addMusic(path, 0, 0, 100);
    }

    /**
     * 添加音乐
     *
     * @param path
     * @return
     * @throws InvalidArgumentException
     */
    public Music addMusic(String path, boolean original)
            throws InvalidArgumentException {
        // Adds the whole clip at volume 100, speed 1 and the normal filter; original chooses which
        // list gets its AudioObject.
        return addMusic(path, 0, 0, 100, 1f, MusicFilterType.MUSIC_FILTER_NORMAL, original);
    }

    /**
     * 添加音乐
     *
     * @param path
     * @param startTime 指定原声音的开始播放区间,startTime与endTime都为0时，采用原音长
     * @param endTime
     * @param mixFactor 音量 [0,100]
     * @return
     * @throws InvalidArgumentException
     */
    public Music addMusic(String path, float startTime, float endTime,
            int mixFactor) throws InvalidArgumentException {
        return addMusic(path, startTime, endTime, mixFactor,
                MusicFilterType.MUSIC_FILTER_NORMAL);
    }

    /**
     * 添加音乐
     *
     * @param path
     * @param startTime     指定原声音的开始播放区间,startTime与endTime都为0时，采用原音长
     * @param endTime
     * @param mixFactor     音量 [0,100]
     * @param musicFilterId
     * @return
     * @throws InvalidArgumentException
     */
    public Music addMusic(String path, float startTime, float endTime,
            int mixFactor, MusicFilterType musicFilterId)
            throws InvalidArgumentException {
        // Sends startTime/endTime as the time range and 0, 0 as the timeline range, at speed 1,
        // with no filter intensity and as background music.
        return buildMusic(path, startTime, endTime, 0, 0, mixFactor, 1f,
                musicFilterId, 0, false);
    }

    /**
     * 添加音乐
     *
     * @param path
     * @param startTime     指定原声音的开始播放区间,startTime与endTime都为0时，采用原音长
     * @param endTime
     * @param mixFactor     音量 [0,100]
     * @param intensity     效果强度值,0-1之间
     * @param musicFilterId
     * @return
     * @throws InvalidArgumentException
     */
    public Music addMusic(String path, float startTime, float endTime,
            int mixFactor, MusicFilterType musicFilterId, float intensity)
            throws InvalidArgumentException {
        return buildMusic(path, startTime, endTime, 0, 0, mixFactor, 1f,
                musicFilterId, intensity, false);
    }

    /**
     * 添加音乐
     *
     * @param path
     * @param startTime 指定原声音的开始播放区间,startTime与endTime都为0时，采用原音长
     * @param endTime
     * @param mixFactor 音量 [0,100]
     * @param speed     音速
     * @return
     */
    public Music addMusic(String path, float startTime, float endTime,
            int mixFactor, float speed, boolean original)
            throws InvalidArgumentException {
        // startTime and endTime become the timeline range here (through the overload below), not
        // the time range.
        return addMusic(path, startTime, endTime, mixFactor, speed,
                MusicFilterType.MUSIC_FILTER_NORMAL, original);
    }

    /**
     * 添加音乐
     *
     * @param path
     * @param startTime     指定原声音的开始播放区间,startTime与endTime都为0时，采用原音长
     * @param endTime
     * @param mixFactor     音量 [0,100]
     * @param speed         音速
     * @param musicFilterId 滤镜类型
     * @return
     */
    public Music addMusic(String path, float startTime, float endTime,
            int mixFactor, float speed, MusicFilterType musicFilterId,
            boolean original) throws InvalidArgumentException {
        // Passes 0, 0 as the time range and this method's startTime/endTime as the timeline range,
        // the reverse of the overload without speed.
        return buildMusic(path, 0, 0, startTime, endTime, mixFactor, speed,
                musicFilterId, 0, original);
    }

    /**
     * 添加音乐
     *
     * @param path
     * @param startTime     指定原声音的开始播放区间,startTime与endTime都为0时，采用原音长
     * @param endTime
     * @param trimStart     截取开始时间
     * @param trimEdn       截取结束时间
     * @param mixFactor     音量 [0,100]
     * @param speed         音速
     * @param updateIfExist 是否作为原声添加
     * @return
     */
    public Music addMusic(String path, float startTime, float endTime,
            float trimStart, float trimEdn, int mixFactor, float speed,
            boolean updateIfExist) throws InvalidArgumentException {
        // The final boolean is forwarded as original, so true puts the clip into originalAudios
        // rather than musicAudios.
        return buildMusic(path, startTime, endTime, trimStart, trimEdn,
                mixFactor, speed, MusicFilterType.MUSIC_FILTER_NORMAL, 0, updateIfExist);
    }

    /**
     * Configures a new Music and attaches it. The Music is returned even when attachMusic rejected
     * it, either because it was already present or because no AudioObject could be created; in
     * that case it is not in musicList and has no bound audio.
     */
    private Music buildMusic(String path, float startTime, float endTime,
            float trimStart, float trimEnd, int mixFactor, float speed,
            MusicFilterType musicFilter, float intensity, boolean original)
            throws InvalidArgumentException {
        Music music = BaseVirtual.createMusic(path);
        music.setTimeRange(startTime, endTime);
        music.setTimelineRange(trimStart, trimEnd);
        music.setMixFactor(mixFactor);
        music.setSpeed(speed);
        music.setMusicFilter(musicFilter, intensity);
        addMusic(music, original);
        return music;
    }

    /**
     * Shared attach step that works on caller-supplied lists, so other holders of such lists can
     * use the same rules. The Music joins musicList only when its AudioObject was created and
     * stored, which keeps musicList and the two audio lists in step.
     */
    public static void attachMusic(Music music, boolean original,
            List<AudioObject> originalAudios,
            List<AudioObject> musicAudios,
            List<Music> musicList,
            String tag)
            throws InvalidArgumentException {
        if (music == null) {
            throw new InvalidArgumentException("Invalid Music object.");
        }

        // Duplicates are found with List.contains, so equality follows Music.equals. A duplicate
        // is ignored with a warning instead of an exception.
        if (musicList.contains(music)) {
            Log.w(tag, "Duplicate add music,path:" + music.getMusicPath());
            return;
        }

        // A null AudioObject means the Music's timeline could not be used (see the error log
        // below); the Music is then left unbound and unlisted.
        AudioObject audioObject = MusicAudioObjectFactory
                .createAudioObject(music);
        if (audioObject != null) {
            music.bindAudioObject(audioObject);
            if (original) {
                originalAudios.add(audioObject);
            } else {
                musicAudios.add(audioObject);
            }
            musicList.add(music);
        } else {
            Log.e(tag, "addMusic invalid timeline: "
                    + music.getTimelineStart() + ","
                    + music.getTimelineEnd());
        }
    }

    /**
     * 添加音乐
     *
     * @param music
     * @param original 是否覆盖原声音
     * @return
     * @throws InvalidArgumentException
     */
    public VirtualAudio addMusic(Music music, boolean original)
            throws InvalidArgumentException {
        // The tag only labels the log messages.
        attachMusic(music, original, originalAudios, musicAudios, musicList, "VirtualAudio");
        return this;
    }

    @Override
    public void build() {
        // Release the earlier editor before replacing it, so that build() can be called again
        // after the clips change without leaking it.
        if (playbackEditor != null) {
            playbackEditor.release();
        }
        playbackEditor = new EnhanceVideoEditor();
        // The editor's start event is reported to the listener as "prepared".
        playbackEditor.setStartListener(new EnhanceVideoEditor.StartListener() {
            @Override
            public void onStart(EnhanceVideoEditor editor) {
                if (playerListener != null) {
                    playerListener.onPlayerPrepared();
                }
            }
        });

        playbackEditor.setErrorListener(new EnhanceVideoEditor.ErrorListener() {
            @Override
            public boolean onError(EnhanceVideoEditor editor, int what, int msg) {
                if (playerListener != null) {
                    return playerListener.onPlayerError(what, msg);
                }
                return false;
            }
        });

        // The editor's ready event is reported as playback completion, not as preparation.
        playbackEditor.setReadyListener(new EnhanceVideoEditor.ReadyListener() {

            @Override
            public void onReady(EnhanceVideoEditor editor) {

                if (playerListener != null) {
                    playerListener.onPlayerCompletion();
                }
            }
        });

        playbackEditor.setMessageListener(new EnhanceVideoEditor.MessageListener() {
            @Override
            public boolean onMessage(EnhanceVideoEditor editor, int what,
                    int arg1, Object o) {
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, o);
                }
                return false;
            }
        });
        // The editor reports seek positions in milliseconds; the listener gets seconds, for
        // example 2500 becomes 2.5.
        playbackEditor.setSeekListener(new EnhanceVideoEditor.SeekListener() {
            @Override
            public void onSeek(EnhanceVideoEditor editor, int timestamp) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(timestamp / 1000f);
                }
            }
        });
        // Original audios are added before background music, the same order export() uses.
        for (AudioObject audio : originalAudios) {
            playbackEditor.addDataSource(audio);
        }

        for (AudioObject audio : musicAudios) {
            playbackEditor.addDataSource(audio);
        }
        // Auto repeat and all audios must be set before the editor is built (prepared).
        playbackEditor.setAutoRepeat(autoRepeat);
        playbackEditor.build();
    }

    /**
     * Cancels any running export before releasing the editor. Clearing the field lets the next
     * export() start.
     */
    private void releaseExporter() {
        if (exportEditor != null) {
            exportEditor.cancelExport();
            exportEditor.release();
            exportEditor = null;
        }
    }

    /**
     * 导出成音乐.
     *
     * @param context
     * @param path
     * @param listener
     */
    public VirtualAudio export(Context context, String path,
            AudioConfig audioConfig, final ExportListener listener) {
        // A missing initialization is reported through the listener with code -10 instead of an
        // exception, but an empty path below throws.
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa not be initialized.................");
            if (listener != null) {
                listener.onExportEnd(-10, 0,
                        "AlvaZa not be initialized");
            }
            return this;
        }
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Export file path is null.");
        }
        File export = new File(path);
        File parentFile = export.getParentFile();
        // Creates missing parent directories; the result of mkdirs is not checked, so a failure
        // only shows up later as an export error.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        // Only one export runs at a time; the second caller gets WHAT_INVALID_OPERATION and the
        // running export goes on.
        if (exportEditor != null) {
            Log.e("VirtualAudio", "Exporting.");
            if (listener != null) {
                listener.onExportEnd(BaseVirtual.WHAT_INVALID_OPERATION, 0, "Exporting");
            }
            return this;
        }

        // The editor is assigned before the export starts, so cancelExport() and the callbacks
        // below can reach it while it runs.
        exportEditor = new EnhanceVideoEditor();
        AlvaZaAuth.checkExport();
        for (AudioObject audio : originalAudios) {
            exportEditor.addDataSource(audio);
        }

        for (AudioObject audio : musicAudios) {
            exportEditor.addDataSource(audio);
        }

        // audioConfig is dereferenced here, so it must not be null. Only the audio configuration
        // is supplied; both null arguments and false are passed as given.
        int ret = exportEditor.exportVideo(path, null, null,
                audioConfig.getAudioConfiguration(), false,
                new EnhanceVideoEditor.ExportCallback() {
                    // Set once the export has been cancelled from here, so later progress
                    // callbacks neither reach the listener nor cancel again.
                    private boolean finished;

                    @Override
                    public void onStart(EnhanceVideoEditor editor) {
                        if (listener != null) {
                            listener.onExportStart();
                        }
                    }

                    @Override
                    public void onProgress(EnhanceVideoEditor editor,
                            int timestamp, int total) {
                        if (finished) {
                            return;
                        }
                        if (listener != null) {
                            // A false return from onExporting asks for cancellation.
                            // getPlaybackEditor returns the export editor, so this cancels the
                            // export, not playback.
                            if (!listener.onExporting(timestamp, total)) {
                                finished = true;
                                getPlaybackEditor(VirtualAudio.this).cancelExport();
                            }
                        }

                        // Export is also cancelled as soon as AlvaZaAuth no longer allows it.
                        if (!AlvaZaAuth.exportEnable()) {
                            finished = true;
                            getPlaybackEditor(VirtualAudio.this).cancelExport();
                        }
                    }

                    @Override
                    public void onEnd(EnhanceVideoEditor editor, int ret) {
                        // The editor is released before the listener is notified, so the listener
                        // may call export() again straight from onExportEnd.
                        finishExport(VirtualAudio.this);
                        if (AlvaZaAuth.exportEnable()) {
                            if (listener != null) {
                                if (MediaUtils.isSuccessCode(ret)) {
                                    listener.onExportEnd(ret, 0, null);
                                } else {
                                    // On failure the listener gets -101 as its code and the
                                    // editor's own result as the second argument; an export
                                    // blocked by AlvaZaAuth ends with -401 instead.
                                    listener.onExportEnd(-101, ret,
                                            null);
                                }
                            }
                        } else {
                            Log.e("VirtualAudio", "onSavePost: "
                                    + AlvaZaAuth.exportFailedMsg());
                            if (listener != null)
                                listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
                        }

                    }
                });

        // A start result below RESULT_SUCCESS means no callback will finish the job, so the editor
        // is released here and the result is passed on through the listener.
        if (ret < BaseVirtual.RESULT_SUCCESS) {
            releaseExporter();
            if (listener != null) {
                if (MediaUtils.isSuccessCode(ret)) {
                    listener.onExportEnd(ret, 0, null);
                } else {
                    listener.onExportEnd(BaseVirtual.WHAT_CODE_CORE_INTERNAL, ret, null);
                }
            }
        }
        return this;
    }

    /**
     * 请求取消导出
     *
     * @return
     */
    public VirtualAudio cancelExport() {
        // Only requests cancellation; the export editor is released later by the onEnd callback.
        if (exportEditor != null) {
            exportEditor.cancelExport();
        }
        return this;
    }

    /**
     * Static entry point used by the export callback to release the exporter of a given instance.
     */
    public static void finishExport(VirtualAudio exporter) {
        exporter.releaseExporter();
    }

    public interface CadenceTimeCallback {
        void onGetCadenceTime(List<Float> value);
    }

    /**
     * Uses a default interval of 0.5 seconds.
     */
    public void getCadenceTime(CadenceTimeCallback callback) {
        getCadenceTime(0.5f, callback);
    }

    /**
     * 节奏检测.
     *
     * @param intervalSecond 节奏间隔
     * @param callback       返回
     */
    public void getCadenceTime(final float intervalSecond,
            final CadenceTimeCallback callback) {
        // A copy of musicList is handed to the background task, so later addMusic or reset calls
        // do not change the list while it is being iterated; the Music objects themselves are
        // still shared.
        computeCadenceTimes(new ArrayList<>(musicList), intervalSecond, callback);
    }


    @Override
    public float getCurrentPosition() {
        // The editor works in milliseconds; the result is in seconds, and -1 means build() has not
        // been called yet.
        if (playbackEditor != null) {
            return playbackEditor.getCurrentPosition() / 1000f;
        }

        return -1;
    }

    public static PlayerListener getPlayerListener(VirtualAudio virtualAudio) {
        return virtualAudio.playerListener;
    }

    public static Handler getHandler(VirtualAudio virtualAudio) {
        return virtualAudio.handler;
    }

    /**
     * Returns the export editor, which is null when no export is running, not the playback editor.
     */
    public static EnhanceVideoEditor getPlaybackEditor(VirtualAudio virtualAudio) {
        return virtualAudio.exportEditor;
    }

    @Override
    public float getDuration() {
        // Gives the duration in seconds, or -1 before build().
        if (playbackEditor != null) {
            return playbackEditor.getDuration() / 1000f;
        }

        return -1;
    }

    /**
     * 获取音频信息
     *
     * @param audioPath   音频/视频文件路径
     * @param audioConfig 音频编码参数
     * @return 返回音频媒体时长，以秒为单位
     */
    public static float getMediaInfo(String audioPath, AudioConfig audioConfig) {
        // The VideoConfig is only an out-parameter that MediaUtils fills with the media's stream
        // details.
        VideoConfig videoConfig = new VideoConfig();
        try {
            return MediaUtils.getMediaInfo(audioPath, videoConfig, true);
        } finally {
            // Runs in finally, so audioConfig is filled from whatever VideoConfig holds even when
            // the probe throws.
            if (audioConfig != null) {
                audioConfig.setAudioEncodingParameters(
                        videoConfig.getAudioNumChannels(),
                        videoConfig.getAudioSampleRate(),
                        videoConfig.getAudioBitrate());
            }
        }
    }

    /**
     * 获取波形图点信息.
     *
     * @param audioPath 文件路径
     * @param startTime 开始时间 (单位：秒)
     * @param endTime   结束时间 (单位：秒)
     * @param count     个数
     * @return
     */
    public static AudioWavePointInfo getWavePointInfo(String audioPath,
            float startTime, float endTime, int count) {
        // Seconds are converted to milliseconds with truncation, for example 1.2345 s becomes 1234
        // ms.
        return EnhanceVideoEditor.getAudioWavePoint(audioPath,
                (int) (startTime * 1000),
                (int) (endTime * 1000), count);
    }

    @Override
    public boolean isPlaying() {
        if (playbackEditor != null) {
            return playbackEditor.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (playbackEditor != null) {
            playbackEditor.pause();
            // Stops the position loop, so no position callbacks arrive while paused.
            handler.removeCallbacks(positionUpdater);
        } else {
            Log.e("VirtualAudio", "Please build first.");
        }
    }

    @Override
    public synchronized void reset() {
        // Also clears the global filter, so audios added later start without it.
        filterConfig.reset();

        // 释放音频
        for (AudioObject audio : originalAudios) {
            audio.release();
        }
        originalAudios.clear();

        for (AudioObject audio : musicAudios) {
            audio.release();
        }

        musicAudios.clear();
        for (Music music : musicList) {
            // Unbinds each Music before the list is cleared, so a Music still held by the caller
            // no longer points at a released AudioObject.
            music.bindAudioObject(null);
        }
        musicList.clear();

        // Unlike releaseExporter(), this releases the export editor without cancelling it first.
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }

        if (playbackEditor != null) {
            // The position loop is removed before the editor is released, so the runnable stops
            // querying this editor.
            handler.removeCallbacks(positionUpdater);
            playbackEditor.release();
            playbackEditor = null;
        }
    }

    @Override
    public void seekTo(float time) {
        if (playbackEditor != null) {
            // Seconds are converted to milliseconds with truncation; the mode value 4 is passed as
            // given.
            playbackEditor.seekTo((int) (time * 1000), 4);
        } else {
            Log.e("VirtualAudio", "Please build first.");
        }
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnPlaybackListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public static OnSeekCompleteListener getSeekCompleteListener(VirtualAudio virtualAudio) {
        return virtualAudio.seekCompleteListener;
    }

    public static OnInfoListener getInfoListener(VirtualAudio virtualAudio) {
        return virtualAudio.infoListener;
    }

    /***
     * 设置音效
     *
     * @param filterType 音效类型
     * @return
     */
    public VirtualAudio setMusicFilter(MusicFilterType filterType) {
        return setMusicFilter(filterType, 0.0f);
    }

    /***
     * 设置音效
     *
     * @param filterType 音乐片段滤镜类型
     * @param intensity  强度
     * @return
     */
    public VirtualAudio setMusicFilter(MusicFilterType filterType,
            float intensity) {
        return setMusicFilter(filterType, intensity, null, null);
    }

    /***
     * 设置音效
     *
     * @param filterType       音乐片段滤镜类型
     * @param intensity        强度
     * @param primaryReverb
     * @param secondaryReverb
     * @return
     */
    public VirtualAudio setMusicFilter(MusicFilterType filterType, float intensity
            , MusicFilterType.MusicReverbOption[] primaryReverb
            , MusicFilterType.MusicReverbOption[] secondaryReverb) {
        return setMusicFilter(filterType, intensity, primaryReverb, secondaryReverb, null, null);
    }

    /***
     * 设置音效
     *
     * @param filterType             音乐片段滤镜类型
     * @param intensity              强度
     * @param apulsatorDefaultValues
     * @param apulsatorSetValues
     * @return
     */
    public VirtualAudio setMusicFilter(MusicFilterType filterType, float intensity
            , MusicFilterType.MusicReverbOption[] primaryReverb
            , MusicFilterType.MusicReverbOption[] secondaryReverb
            , int[] apulsatorDefaultValues
            , float[] apulsatorSetValues) {
        // A null type falls back to the normal filter.
        if (null == filterType)
            filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
        filterConfig.setType(filterType);
        // Reverb values are stored only for the custom type, with intensity clamped to [0, 1]; for
        // example 1.7 becomes 1.0 and -0.2 becomes 0. For other types filterConfig keeps whatever
        // reverb values were there before.
        if (filterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            intensity = Math.min(1.0f, Math.max(0.f, intensity));
            filterConfig.setReverb(intensity, primaryReverb, secondaryReverb, apulsatorDefaultValues, apulsatorSetValues);
        }

        for (int i = 0; i < originalAudios.size(); i++) {
            // Each audio gets its own curve built from the shared filterConfig, keyed by the
            // filter type's ordinal.
            originalAudios.get(i).setCurve(filterType.ordinal(), MusicAudioObjectFactory
                    .create(filterConfig));
        }

        for (int i = 0; i < musicAudios.size(); i++) {
            musicAudios.get(i).setCurve(filterType.ordinal(), MusicAudioObjectFactory
                    .create(filterConfig));
        }

        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            // The Music objects receive filterConfig's values, not the intensity argument; for
            // non-custom types these are whatever the last custom call or reset left.
            music.setMusicFilter(filterType, filterConfig.getDryWet(), filterConfig.getPrimaryReverb(), filterConfig.getSecondaryReverb());
            music.setApulsatorDB(filterConfig.getReverbTime());
        }
        return this;
    }

    /***
     * 设置音效
     *
     * @param musicPath  设置音频的路径
     * @param filterType 音乐片段滤镜类型
     * @return
     */
    public VirtualAudio setMusicFilter(String musicPath,
            MusicFilterType filterType) {
        setMusicFilter(musicPath, filterType, 0.0f);
        return this;
    }

    /***
     * 设置音效
     *
     * @param musicPath  设置音频的路径
     * @param filterType 音乐片段滤镜类型
     * @param intensity  强度
     * @return
     */
    public VirtualAudio setMusicFilter(String musicPath,
            MusicFilterType filterType, float intensity) {
        return setMusicFilter(musicPath, filterType, intensity, null, null);
    }

    /***
     * 设置音效
     *     @param musicPath  设置音频的路径
     * @param filterType       音乐片段滤镜类型
     * @param intensity        强度
     * @param primaryReverb    高级混响
     * @param secondaryReverb 最小混响
     * @return
     */
    public VirtualAudio setMusicFilter(String musicPath,
            MusicFilterType filterType, float intensity,
            MusicFilterType.MusicReverbOption[] primaryReverb,
            MusicFilterType.MusicReverbOption[] secondaryReverb) {
        return setMusicFilter(musicPath, filterType, intensity, primaryReverb, secondaryReverb, 0, null);
    }

    /***
     * 设置音效
     *
     * @param musicPath   设置音频的路径
     * @param filterType  音乐片段滤镜类型
     * @param intensity   强度
     * @param filterValue
     * @param filterArgs
     * @return
     */
    public VirtualAudio setMusicFilter(String musicPath,
            MusicFilterType filterType, float intensity,
            MusicFilterType.MusicReverbOption[] primaryReverb,
            MusicFilterType.MusicReverbOption[] secondaryReverb,
            float filterValue, String filterArgs) {
        // An empty path changes nothing and is not an error.
        if (TextUtils.isEmpty(musicPath)) {
            return this;
        }
        if (null == filterType) {
            filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
        }
        AudioObject.CurveSettings curveSetting;
        // The custom builder is chosen only for the custom type with a real intensity; a NaN
        // intensity falls back to the generic builder with filterValue and filterArgs.
        boolean isCustom = filterType == MusicFilterType.MUSIC_FILTER_CUSTOM && !Float.isNaN(intensity);
        for (int i = 0; i < musicAudios.size(); i++) {
            AudioObject audio = musicAudios.get(i);
            // Matching is by exact path string, and every audio with that path is changed, in both
            // lists.
            if (musicPath.equals(audio.getPath())) {
                curveSetting = isCustom ? MusicAudioObjectFactory.buildFilter(intensity, primaryReverb, secondaryReverb, filterValue) :
                        MusicAudioObjectFactory.buildFilter(filterValue, filterArgs);
                audio.setCurve(filterType.ordinal(), curveSetting);
            }

        }

        for (int i = 0; i < originalAudios.size(); i++) {
            AudioObject audio = originalAudios.get(i);
            if (musicPath.equals(audio.getPath())) {
                curveSetting = isCustom ? MusicAudioObjectFactory.buildFilter(intensity, primaryReverb, secondaryReverb, filterValue) :
                        MusicAudioObjectFactory.buildFilter(filterValue, filterArgs);
                audio.setCurve(filterType.ordinal(), curveSetting);
            }
        }

        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (musicPath.equals(music.getMusicPath())) {
                // The Music gets only the type and intensity; the reverb arrays, filterValue and
                // filterArgs go only to the AudioObject curves.
                music.setMusicFilter(filterType, intensity);
            }
        }
        return this;
    }

    @Override
    public void start() {
        if (playbackEditor != null) {
            // The position loop is started right after playback starts; before build() only an
            // error is logged.
            playbackEditor.start();
            handler.post(positionUpdater);
        } else {
            Log.e("VirtualAudio", "Please build first.");
        }
    }

    @Override
    public void start(float timestamp) {
        // Seeks first so that playback begins at the given time in seconds.
        seekTo(timestamp);
        start();
    }

    @Override
    public void stop() {
        if (playbackEditor != null) {
            playbackEditor.stop();
            handler.removeCallbacks(positionUpdater);
        } else {
            Log.e("VirtualAudio", "Please build first.");
        }
    }

    /**
     * After reset() the listeners are cleared too, so no callback reaches the caller afterwards.
     */
    public void cleanUp() {
        reset();
        playerListener = null;
        infoListener = null;
        seekCompleteListener = null;
    }

    /***
     * 设置原声的混合因子
     *
     * @param path
     * @param mixFactor
     */
    public void setOriginalMixFactor(String path, int mixFactor) {
        // An empty path is ignored.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        for (int i = 0; i < originalAudios.size(); i++) {
            AudioObject audio = originalAudios.get(i);
            // Only originalAudios are searched, so the same path added as background music keeps
            // its volume.
            if (path.equals(audio.getPath())) {
                audio.setFactor(mixFactor);
            }
        }

        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            // Only Music objects flagged original are updated, matching the AudioObjects changed
            // above.
            if (music.original && path.equals(music.getMusicPath())) {
                music.setMixFactor(mixFactor);
            }
        }
    }

    /***
     * 设置原声的混合因子
     *
     * @param mixFactor
     */
    public void setOriginalMixFactor(int mixFactor) {
        // Applies the volume to every original audio, leaving background music unchanged.
        for (int i = 0; i < originalAudios.size(); i++) {
            AudioObject audio = originalAudios.get(i);
            audio.setFactor(mixFactor);
        }

        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (music.original) {
                music.setMixFactor(mixFactor);
            }
        }
    }

    /***
     * 设置背景音的混合因子
     *
     * @param mixFactor
     */
    public void setMusicMixFactor(int mixFactor) {
        // Changes only background audios and the Music objects not flagged original.
        for (int i = 0; i < musicAudios.size(); i++) {
            AudioObject audio = musicAudios.get(i);
            audio.setFactor(mixFactor);
        }

        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (!music.original) {
                music.setMixFactor(mixFactor);
            }
        }
    }

    /**
     * Beat detection runs on a thread pool. The timestamps are collected in onBackground and
     * handed to the callback in onEnd. An empty list or one with no usable audio gives an empty
     * result.
     */
    public static void computeCadenceTimes(final List<Music> musicList, final float interval,
            final CadenceTimeCallback callback) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // The task owns this list and passes it to the callback as is, not as a copy.
            private final List<Float> timestamps = new ArrayList<>();

            @Override
            public void onBackground() {
                for (Music music : musicList) {
                    AudioObject audio = music.getAudio();
                    // A Music with no bound audio, for example after reset(), is skipped.
                    if (audio == null) {
                        continue;
                    }
                    int[] beats = audio.computeValues(interval);
                    if (beats == null) {
                        continue;
                    }

                    for (int beat : beats) {
                        // Beat offsets are divided by the playback speed with truncation, then
                        // shifted by the timeline start and turned into seconds. For example, beat
                        // 2000 at speed 2 with timeline start 500 gives 1000, then (1000 + 500) /
                        // 1000 = 1.5 s.
                        int time = (int) (beat / audio.getSpeed());
                        timestamps.add((time + audio.getTimelineStart()) / 1000f);
                    }
                }

                // Beats from all clips are merged into one ascending list, so the result does not
                // show which clip a time came from.
                Collections.sort(timestamps);
            }

            @Override
            public void onEnd() {
                callback.onGetCadenceTime(timestamps);
            }
        });
    }
}
