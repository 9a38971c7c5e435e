/*
 * Hosts a GL surface that collects visual and audio sources, builds an EnhanceVideoEditor from
 * them asynchronously, and drives playback, seeking, progress reporting and audio focus. When the
 * editor is not ready, resume, seekTo and togglePlayback call startEditor and record what was
 * asked in pendingStart, pendingSeekTime or playRequested. The editor's start callback runs
 * onEditorStarted, which sets ready and replays those requests. The prepared flag marks a build in
 * flight, ready marks a started editor, and resetState clears both. Sources can be added only
 * before ready, and binding or replacing them works only after it.
 */
package com.alvaza.internal.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.FilterParams;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MediaObject2;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.view.GL2ViewBase;

import java.util.ArrayList;

public class EnhancePlaybackView extends GL2ViewBase implements TimelineEditor {
    private final ArrayList<AudioObject> audioObjects = new ArrayList<>();
    private final AudioManager audioManager;
    private SurfaceRenderer renderer;
    private EnhanceVideoEditor editor;
    private EnhanceVideoEditor.MediaList mediaObjects;
    private boolean muted;
    private boolean extraDrawEnabled = true;
    private boolean autoRepeat;
    private EnhanceVideoEditor.DrawFrameCallback extraDrawListener;
    private EnhanceVideoEditor.FrameListener audioDataListener;
    private EnhanceVideoEditor.SourceListener mediaStatusListener;
    /**
     * Set by resumeInternal when the editor is not ready, and consumed by onEditorStarted, which
     * then calls resume.
     */
    private boolean pendingStart;
    /**
     * A negative value means no seek is waiting; seekTo stores a time here when called before the
     * editor is ready.
     */
    private int pendingSeekTime = -1;
    private int pendingSeekMode = 0;
    /**
     * Set by togglePlayback when it has to build the editor; onEditorStarted then seeks to 0 and
     * resumes, unless a pending seek cleared it first.
     */
    private boolean playRequested;
    private SurfaceRenderer.RenderCallback rendererStateListener;
    private SurfaceRenderer.BitmapListener snapshotListener;
    private boolean audioFocusRequested;
    /**
     * Passed to buildAsync, so a change takes effect only at the next build.
     */
    private float fixedAspectRatio = 0.0f;
    private EnhanceVideoEditor.MessageListener infoListener;
    /**
     * Kept in the range 172 to 7680 by setMaximumWH and passed to the editor as its preview
     * height.
     */
    private int maximumWH = 720;
    private int swDecoderSize = 400 * 1024;
    private EnhanceVideoEditor.SeekListener seekCompleteListener;
    /**
     * True from buildAsync until onEditorStarted, so a second startEditor call during the build
     * returns early.
     */
    private boolean prepared;
    /**
     * True only while resetState runs; startEditor checks it and returns early.
     */
    private boolean releasing;
    private boolean callFlag;
    /**
     * Zero or less means getPreviewFrameRate falls back to defaultFrameRate.
     */
    private int previewFrameRate = 0;
    /**
     * Interval in milliseconds between progress reports; 16 gives about 60 reports per second.
     */
    private int progressDelayTime = 16;
    private boolean ready;
    /**
     * Set on an editor error so that onEditorFinished skips the final progress report at full
     * duration.
     */
    protected boolean ended;
    protected PlaybackListener playbackListener;
    private boolean calcSquare = true;

    private EnhanceVideoEditor.StartListener startListener = new EnhanceVideoEditor.StartListener() {
        @Override
        public void onStart(EnhanceVideoEditor videoEditor) {
            onEditorStarted(videoEditor);
        }
    };
    private EnhanceVideoEditor.ReadyListener readyListener = new EnhanceVideoEditor.ReadyListener() {
        @Override
        public void onReady(EnhanceVideoEditor videoEditor) {
            onEditorFinished(videoEditor);
        }
    };
    protected int videoWidth;
    protected int videoHeight;
    /**
     * Despite its name, this listener receives the video size and gives the renderer its aspect
     * ratio; for example, 1920 by 1080 gives 1.777.
     */
    private EnhanceVideoEditor.StateListener2 progressListener = new EnhanceVideoEditor.StateListener2() {
        @Override
        public void onStateChanged(EnhanceVideoEditor videoEditor, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            if (renderer != null) {
                renderer.setAspectRatio((float) videoWidth / videoHeight);
            }
        }
    };
    /**
     * Marks the build as no longer in flight and playback as ended, and stops progress reports. It
     * returns the playback listener's answer, or false when no listener is set.
     */
    private EnhanceVideoEditor.ErrorListener errorListener = new EnhanceVideoEditor.ErrorListener() {

        @Override
        public boolean onError(EnhanceVideoEditor videoEditor, int type, int errorCode) {
            prepared = false;
            ended = true;
            removeCallbacks(progressTask);
            if (playbackListener != null) {
                return playbackListener.onError(EnhancePlaybackView.this, type, errorCode);
            }
            return false;
        }
    };

    public EnhancePlaybackView(final Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public EnhancePlaybackView(final Context context, AttributeSet attrs,
                               boolean isGlobal) {
        super(context, attrs);
        if (!isInEditMode()) {
            // Skipped in layout preview mode; outside it, initGL throws when the editor library is
            // not initialized.
            initGL(isGlobal, 16, 8);
        }
        audioManager = EditorUtils.isApi23OrHigher() ? (AudioManager) context.getSystemService(AudioManager.class) : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int progressDelayOf(EnhancePlaybackView v) {
        return v.progressDelayTime;
    }

    public static int defaultFrameRate() {
        return EditorUtils.isSupported() ? 30 : 20;
    }

    public static void abandonFocusOf(EnhancePlaybackView
                                              v) {
        v.abandonAudioFocus();
    }

    private boolean requestAudioFocus() {
        // Short-circuits to false without asking the system unless setRequestAudioFocus(true) was
        // called.
        return audioFocusRequested
                && audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static EnhanceVideoEditor editorOf(EnhancePlaybackView v) {
        return v.editor;
    }

    private void abandonAudioFocus() {
        // Only abandons focus when the view opted in, matching requestAudioFocus.
        if (audioFocusRequested) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public static EnhanceVideoEditor.MessageListener infoListenerOf(EnhancePlaybackView v) {
        return v.infoListener;
    }

    /**
     * 创建Editor,配置参数
     */
    private synchronized void startEditor() {
        // A null media list means nothing was added or the list was cleared; addMediaObject
        // creates a new one.
        if (prepared || releasing || mediaObjects == null) {
            return;
        }
        // An empty list reports error -275 through the playback listener instead of building an
        // editor.
        if (mediaObjects.size() <= 0) {
            prepared = false;
            ended = true;
            removeCallbacks(progressTask);
            if (playbackListener != null) {
                playbackListener.onError(this, -275, 0);
            }
            return;
        }
        if (infoListener != null) {
            // Tells the info listener a build is starting; the editor argument is null because the
            // new editor does not exist yet.
            infoListener.onMessage(null, 2, 0, null);
        }

        // 释放当前editor
        resetState(false, false);

        // 生成editor对象
        editor = new EnhanceVideoEditor();
        // 设置editor的listener
        editor.setStartListener(startListener);
        // Listener fields are copied into the editor only here, so the seek, source, info and
        // extra-draw setters, which do not forward to an existing editor, take effect at the next
        // build.
        editor.setStateListener(progressListener);
        editor.setReadyListener(readyListener);
        editor.setErrorListener(errorListener);
        editor.setMessageListener(infoListener);
        editor.setSeekListener(seekCompleteListener);
        editor.setSourceListener(mediaStatusListener);
        editor.setExtraDrawListener(extraDrawListener);
        editor.setExtraDrawEnabled(extraDrawEnabled);
        // setMute only stores the flag, so mute reaches the editor only through this line.
        editor.setMute(muted);

        editor.setFrameListener(audioDataListener);
        // Sorts the shared list in place, so sources are added to the editor in sorted order, all
        // visual items before any audio object.
        EnhanceVideoEditor.sortList(mediaObjects);

        // 将MediaObject对象添加到editor
        for (int i = 0; i < mediaObjects.size(); i++) {
            editor.addDataSource((M) mediaObjects.get(i));
        }
        // 将音乐MediaObject对象添加到editor
        for (AudioObject audioObject : audioObjects) {
            editor.addDataSource(audioObject);
        }
        // 为editor设置SurfaceRenderer
        editor.setRenderer(renderer);
        // 设置最大宽高
        editor.setPreviewHeight(maximumWH);

        // buildAsync returns before the editor is ready; the editor later calls startListener,
        // which leads to onEditorStarted.
        int frameRate = getPreviewFrameRate();

        // 设置软解码大小
        editor.applyMode(swDecoderSize);

        // 为editor设置其他参数
        editor.buildAsync(autoRepeat, fixedAspectRatio,
                frameRate, callFlag, isCalcSquare());

        // 标记正在准备
        prepared = true;
        // editor尚未就绪
        ready = false;
    }

    /**
     * Stops the playback.
     */
    public void stopPlayback() {
        // Stops without releasing, so the editor and its sources stay for a later resume or seek;
        // progress reports and the music volume stream are turned off either way.
        if (ready && editor != null) {
            editor.stop();
        }
        removeCallbacks(progressTask);
        setKeepScreenOn(false);
        setVolumeControl(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    /**
     * Drops both source lists and releases the editor along with every pending request. Listeners
     * are kept, but startEditor returns early until addMediaObject creates a new list.
     */
    public void clearMediaObjects() {
        if (mediaObjects != null) {
            mediaObjects.clear();
            mediaObjects.clear();
            mediaObjects = null;
        }

        if (audioObjects != null) {
            audioObjects.clear();
        }

        removeCallbacks(progressTask);
        releaseEditor(false);
    }

    public int applyFilter(FilterParams filterParams) {
        if (isEditorAttached()) {
            return editor.addFilter(filterParams);
        }
        // Returned when the editor is not attached, that is, not ready or null.
        return -4;
    }

    public void destroy() {
        // Full teardown: after the release, the listener fields are cleared and the renderer is
        // dropped, so the renderer setters become no-ops.
        stopPlayback();

        clearMediaObjects();

        releaseEditor(true);

        renderer = null;
    }

    @Override
    public void finalize() throws Throwable {
        // Runtime exceptions from destroy are swallowed so that super.finalize still runs.
        try {
            destroy();
        } catch (RuntimeException e) {

        } finally {
            super.finalize();
        }
    }

    public boolean getAutoRepeat() {
        return autoRepeat;
    }

    public int getCurrentPosition() {
        int seekTime = 0;
        // Reports 0 until the editor has started, even while a build is in flight.
        if (ready && editor != null) {
            seekTime = editor.getCurrentPosition();
        }
        return seekTime;
    }

    public int getDuration() {
        // Unlike getCurrentPosition, this asks any existing editor, ready or not.
        return editor != null ? editor.getDuration() : 0;
    }

    public EnhanceVideoEditor getEditor() {
        return editor;
    }

    public EnhanceVideoEditor.Size2 getEditorViewSize() {
        if (renderer != null) {
            EnhanceVideoEditor.Size2 size2 = renderer.getVideoSize();
            // Falls back to the size last reported by progressListener when the renderer has none
            // yet.
            return size2 == null ? new EnhanceVideoEditor.Size2(videoWidth, videoHeight) : size2;
        }
        return null;
    }

    public int getGetProgressDelayTime() {
        return progressDelayTime;
    }

    public int getMaximumWH() {
        return maximumWH;
    }

    /**
     * 获取renderer区域位置
     */
    public Point getPosition() {
        if (renderer != null) {
            return renderer.getFrameSize();
        }
        return null;
    }

    public int getPreviewFrameRate() {
        // For example, with the default of 0 this gives 30, or 20 where EditorUtils reports no
        // support.
        return previewFrameRate > 0 ? previewFrameRate : defaultFrameRate();
    }

    /**
     * 获取当前软解码大小
     */
    public int getSWDecoderSize() {
        return swDecoderSize;
    }

    public EnhanceVideoEditor getVideoEditor() {
        return editor;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Before the editor is ready, this builds it and marks a play request so onEditorStarted plays
     * from 0. Once ready, it only pauses; playing again goes through resume.
     */
    public void togglePlayback() {
        boolean bPlay = false;
        if (!ready) {
            startEditor();
            bPlay = true;
        } else {
            if (editor == null) {
                return;
            }
            editor.pause();
            removeCallbacks(progressTask);
            setKeepScreenOn(false);
        }
        playRequested = bPlay;
    }

    /**
     * 设置播放音频数据的监听
     */
    public void setAudioDataCallbackListener(
            EnhanceVideoEditor.FrameListener audioDataListener) {
        this.audioDataListener = audioDataListener;
        if (editor != null) {
            editor.setFrameListener(audioDataListener);
        }
    }

    public void setAutoRepeat(boolean auto) {
        // Forwarded only to a started editor; otherwise buildAsync picks it up.
        this.autoRepeat = auto;
        if (ready && editor != null) {
            editor.setAutoRepeat(auto);
        }
    }

    /**
     * Ignores the drawable; the GL renderer draws this view's content.
     */
    @Override
    public void setBackground(Drawable background) {
    }

    /**
     * Sets the renderer's border color and leaves the view's own background alone;
     * setViewBackgroundColor changes both the view and the GL clear color.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (renderer != null) {
            renderer.setBorderColor(color);
        }
    }

    public void setCalcSquare(boolean bCalcSquare) {
        this.calcSquare = bCalcSquare;
    }

    /**
     * 设置额外绘制回调
     */
    @Override
    public void setExtraDrawListener(
            EnhanceVideoEditor.DrawFrameCallback extraDrawListener) {
        this.extraDrawListener = extraDrawListener;
    }

    @Override
    public void setExtraDrawEnabled(boolean enabled) {
        this.extraDrawEnabled = enabled;
        if (editor != null) {
            editor.setExtraDrawEnabled(enabled);
        }
    }

    @Override
    public boolean addItem(M item) {
        return addMediaObject(item);
    }

    public void setFixedAspectRatio(float fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /**
     * 设置renderer的布局模式
     */
    public void setLayoutMode(int mode) {
        if (renderer != null) {
            renderer.setScaleMode(mode);
        }
    }

    public void setMaximumWH(int maximumWH) {
        // For example, 100 becomes 172, 8000 becomes 7680, and 1080 stays 1080; the renderer's
        // texture limit follows the clamped value.
        this.maximumWH = Math.max(172, Math.min(7680, maximumWH));

        if (renderer != null) {
            renderer.setMaxTextureSize(this.maximumWH);
        }
    }

    public void setMediaObjectStatusUpdatedListener(EnhanceVideoEditor.SourceListener mediaStatusListener) {
        this.mediaStatusListener = mediaStatusListener;
    }

    public void setOnInfoListener(
            EnhanceVideoEditor.MessageListener onInfoListener) {
        this.infoListener = onInfoListener;
    }

    public void setOnPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    public void setOnSeekCompleteListener(
            EnhanceVideoEditor.SeekListener onSeekCompleteListener) {
        this.seekCompleteListener = onSeekCompleteListener;
    }

    public void setRendererSnapshotListener(SurfaceRenderer.BitmapListener bl) {
        // Stored so that initGL can apply it to the renderer it creates, and forwarded now if a
        // renderer exists.
        snapshotListener = bl;
        if (renderer != null) {
            renderer.setBitmapListener(bl);
        }
    }

    /**
     * 设置渲染状态回调
     */
    public void setRendererStateListener(SurfaceRenderer.RenderCallback callback) {
        // Stored for initGL's renderer as well as forwarded to the current one.
        rendererStateListener = callback;
        if (renderer != null) {
            renderer.setRenderCallback(callback);
        }
    }

    public void setRequestAudioFocus(boolean requestFocus) {
        this.audioFocusRequested = requestFocus;
    }

    /**
     * 设置当前软解码大小
     */
    public void setSWDecoderSize(int swDecoderSize) {
        this.swDecoderSize = swDecoderSize;
        if (editor != null) {
            // Sent to a live editor at once, and again by startEditor at every build.
            editor.applyMode(this.swDecoderSize);
        }
    }

    public void setViewBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (renderer != null) {
            renderer.setClearColor(color);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        if (editor != null) {
            // Asks the editor to redraw onto the new surface.
            editor.refresh();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // Pauses before the base class tears down the surface; nothing here resumes playback when
        // a surface is created again.
        if (editor != null && editor.isPlaying()) {
            editor.pause();
        }
        if (renderer != null) {
            renderer.setPaused(true);
        }
        super.surfaceDestroyed(surfaceholder);
    }

    public EnhancePlaybackView setCallFlag(boolean isFromPhone) {
        // Read only by buildAsync; returns this so calls can be chained.
        this.callFlag = isFromPhone;
        return this;
    }

    public EnhancePlaybackView setPreviewFrameRate(int previewFrameRate) {
        this.previewFrameRate = previewFrameRate;
        return this;
    }

    @Override
    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public boolean unbindPaired(T pv, boolean onTail) {
        // Passes the item as self with no replacement, which bindMedia sends to the editor as an
        // update with no new source.
        return bindMedia(pv, null, null, false, onTail);
    }

    @Override
    public void initGL(boolean isGlobal, int depthSize, int stencilSize) {
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        // Requests a GLES 3 context before setting up EGL and creating the renderer bound to this
        // view.
        setEGLContextClientVersion(3);
        setupEGL(isGlobal, depthSize, stencilSize);
        renderer = new SurfaceRenderer(this);
        // 将renderer的消息转发给infoListener
        renderer.setFrameListener(new SurfaceRenderer.FrameListener() {
            @Override
            public void onEvent(SurfaceRenderer surfaceRenderer, int what, int extra, Object obj) {
                // Renderer events 1 and 2 reach the info listener as messages 3 and 4, with the
                // current editor, which may be null; other events are dropped.
                if (infoListener != null) {
                    if (what == 1) {
                        infoListener.onMessage(editor, 3, extra, obj);
                    } else if (what == 2) {
                        infoListener.onMessage(editor, 4, extra, obj);
                    }
                }
            }
        });
        // Applies the renderer and snapshot listeners stored by their setters.
        renderer.setRenderCallback(rendererStateListener);
        renderer.setBitmapListener(snapshotListener);
        setRenderer(renderer);
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Reports the current position and reschedules itself while the editor plays. It stops
            // once playback halts or when no playback listener is set.
            if (playbackListener != null) {
                playbackListener.onProgress(EnhancePlaybackView.this, getCurrentPosition());
                if (isEditorPlaying()) {
                    postDelayed(this, progressDelayTime);
                }
            }
        }
    };

    public boolean isEditorPlaying() {
        return editor != null ? editor.isPlaying() : false;
    }

    private void releaseEditor(boolean clearListeners) {
        // Always clears pending requests, unlike the rebuild in startEditor.
        resetState(clearListeners, true);
    }

    /**
     * 释放editor，可选清空监听和待处理状态
     */
    private void resetState(boolean clearListeners, boolean clearPending) {
        // Runs under the view's lock, like the synchronized startEditor, so a release and a build
        // cannot overlap.
        synchronized (this) {
            releasing = true;
            ended = false;
            // startEditor passes false here, so a seek, start or play asked for before the build
            // survives the rebuild.
            if (clearPending) {
                playRequested = false;
                pendingStart = false;
                pendingSeekTime = -1;
            }
            if (editor != null) {
                // The editor is stopped if playing, then reset, then released, before the
                // reference is dropped and the ready and prepared flags are cleared.
                if (editor.isPlaying()) {
                    editor.stop();
                }
                editor.reset();
                editor.release();
                editor = null;
                removeCallbacks(progressTask);
                ready = false;
                prepared = false;
            }
            if (clearListeners) {
                // With clearListeners set, all listener fields and progressTask are dropped and
                // global option 5 is applied.
                progressTask = null;
                playbackListener = null;
                audioDataListener = null;
                extraDrawListener = null;
                mediaStatusListener = null;
                rendererStateListener = null;
                snapshotListener = null;
                infoListener = null;
                EnhanceVideoEditor.setOption(5);
            }
            setKeepScreenOn(false);
            releasing = false;
            // Focus is abandoned on every reset, including the one inside startEditor.
            abandonAudioFocus();
        }
    }

    public boolean isCalcSquare() {
        return calcSquare;
    }

    public static SurfaceRenderer rendererOf(EnhancePlaybackView v) {
        return v.renderer;
    }

    public static boolean setPrepared(EnhancePlaybackView v, boolean b) {
        return v.prepared = b;
    }

    public boolean isPlaying() {
        if (ready && editor != null) {
            // Returns the result of editor.refresh, which is not the same as isEditorPlaying; the
            // helpers below call this only to trigger a refresh.
            return editor.refresh();
        }
        return false;
    }

    public void setRendererFlag(boolean enable) {
        if (renderer != null) {
            renderer.setEnabled(enable);
            isPlaying();
        }
    }

    private void setVolumeControl(int streamType) {
        Context context = getContext();
        // Volume keys can be routed only when the view sits in an Activity; in any other context
        // this does nothing.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(streamType);
        }
    }

    public boolean isEditorAttached() {
        return ready && editor != null;
    }

    public void refreshRenderer() {
        if (renderer != null) {
            renderer.requestFlush();
            isPlaying();
        }
    }

    /**
     * 跳转到指定位置，editor未就绪时先创建并记录待跳转位置
     */
    public void seekTo(int seekTime, int type) {
        // Before ready, starts a build and records the target; the record is kept even if
        // startEditor returned early because a build was already running.
        if (!ready) {
            startEditor();
            pendingSeekTime = seekTime;
            pendingSeekMode = type;
            return;
        }
        if (editor == null) {
            return;
        }
        editor.seekTo(seekTime, type);
    }

    public void onEditorFinished(EnhanceVideoEditor videoEditor) {
        if (playbackListener != null) {
            // Skips the final report at full duration when the run ended through errorListener.
            if (!ended) {
                playbackListener.onProgress(this, getDuration());
            }
            playbackListener.onStopped(this);
        }
        removeCallbacks(progressTask);
        setVolumeControl(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    public void onEditorStarted(EnhanceVideoEditor videoEditor) {
        synchronized (this) {
            // ready is set first so the nested seekTo and resume calls reach the editor directly
            // instead of calling startEditor again. For example, seekTo(5000, 0) then resume
            // before ready seeks to 5000, clears playRequested, then starts playback.
            ready = true;
            prepared = false;

            // Priority: a pending seek wins and clears playRequested. With nothing pending, the
            // editor seeks to 0. A pending resume then starts playback. A remaining play request
            // is cleared, seeks to 0 and starts playback through resume.
            if (pendingSeekTime >= 0) {
                seekTo(pendingSeekTime, pendingSeekMode);
                pendingSeekTime = -1;
                pendingSeekMode = 0;
                playRequested = false;
            } else if (!playRequested && !pendingStart) {
                seekTo(0, 0);
            }
            if (pendingStart) {
                pendingStart = false;
                resume();
            }
            if (playRequested) {
                playRequested = false;
                seekTo(0, 0);
                resume();
            }
            if (playbackListener != null) {
                playbackListener.onStarted(this);
            }
        }
    }

    /**
     * When not ready, this marks a pending start and builds; onEditorStarted later calls resume.
     * When ready, it requests focus, keeps the screen on, restarts progress reports and routes
     * volume keys to music, unless skipStart is set. It then starts the editor only if it is not
     * already playing.
     */
    private void resumeInternal(boolean skipStart) {
        try {
            if (!ready || editor == null) {
                pendingStart = true;
                startEditor();
            } else {
                if (!skipStart) {
                    requestAudioFocus();
                    setKeepScreenOn(true);
                    removeCallbacks(progressTask);
                    postDelayed(progressTask, progressDelayTime);
                    setVolumeControl(AudioManager.STREAM_MUSIC);
                }
                if (!isEditorPlaying()) {
                    editor.start();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so callers get no failure signal.
            e.printStackTrace();
        }
    }

    public static Runnable progressTaskOf(EnhancePlaybackView v) {
        return v.progressTask;
    }

    /**
     * 继续播放
     */
    public void resume() {
        resumeInternal(false);
    }

    public boolean setViewportScale(int width, int height, float scale) {
        if (renderer != null) {
            renderer.setRenderSize(width, height, scale);

            isPlaying();
            return true;
        }
        return false;
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A transient loss while playing falls through to togglePlayback, which pauses. A
            // permanent loss pauses and abandons focus. A focus value of 0 while playing also
            // toggles. Every other value returns without action.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) { // 暂时失去Audio
                // Focus，并会很快再次获得。
                if (!isEditorPlaying()) {
                    return;
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                return;
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (isEditorPlaying()) {
                    togglePlayback();
                }
                abandonAudioFocus();
                return;
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (!isEditorPlaying()) {
                    return;
                }
            } else if (focusChange != 0 || !isEditorPlaying()) {
                return;
            }
            togglePlayback();
        }
    };


    public synchronized boolean addMediaObject(MediaObject2 mediaObject) {
        // Sources can be added only before the editor starts, and null is rejected; the list is
        // created on first use.
        if (!ready && mediaObject != null) {
            if (mediaObjects == null) {
                mediaObjects = new EnhanceVideoEditor.MediaList();
            }
            return mediaObjects.addItem((M) mediaObject);
        }
        return false;
    }

    public synchronized boolean updateAudio(AudioObject audioObject, int type) {
        // 移除全部音乐
        if (type == 1) {
            if (mediaObjects != null) {
                ArrayList<MediaObject2> removeList = new ArrayList<>();
                for (Object mediaObject : mediaObjects) {
                    if (mediaObject instanceof AudioObject) {
                        removeList.add((MediaObject2) mediaObject);
                    }
                }
                for (MediaObject2 mediaObject : removeList) {
                    mediaObjects.removeItem((M) mediaObject);
                }
            }
            if (audioObjects != null) {
                audioObjects.clear();
            }
        } else if (type == 2) { // 移除指定音乐
            if (audioObject != null) {
                if (mediaObjects != null) {
                    mediaObjects.removeItem(audioObject);
                }
                audioObjects.remove(audioObject);
            }
        } else if (type == 0) { // 添加音乐
            if (audioObject != null && audioObjects != null) {
                audioObjects.add(audioObject);
            }

        }
        // The local lists change even without an editor, but the result is then false.
        if (editor != null) {
            return editor.updateAudioSource(audioObject, type);
        }
        return false;
    }

    private synchronized boolean bindMedia(MediaObject2 self, MediaObject2 pv,
                                           VisualM vm, boolean onTail, boolean bBlackBackground) {
        // Binding needs a started editor and a source list.
        if (!ready || editor == null || mediaObjects == null)
            return false;
        boolean isPairedVm = false;
        // In the paired case, pv is either a T or a VisualM without a group. A grouped vm is
        // dropped and an ungrouped one is reset. A T with no vm uses its second group and forces
        // onTail. pv is inserted into the list, and a missing self is looked up by pv's id.
        if (pv != null && (pv instanceof T || (pv instanceof VisualM && ((VisualM) pv).getGroup() == null))) {
            isPairedVm = true;
            if (vm != null) {
                if (vm.getGroup() != null) {
                    vm = null;
                } else {
                    vm.reset();
                }
            }
            if (vm == null) {
                if (pv instanceof T) {
                    vm = ((T) pv).getSecondGroup();
                    onTail = true;
                }
            }
            mediaObjects.insert((M) pv, vm, onTail);
            if (self == null) {
                self = mediaObjects.byId(pv.getId());
            }
        }
        // Outside the paired case, a self with the same id as pv is dropped, so the editor sees no
        // separate item to replace.
        if (!isPairedVm && (self != null && pv != null && pv.getId() == self.getId()))
            self = null;
        try {
            return editor.updateDataSource((M) self, (M) pv, vm, onTail, bBlackBackground);
        } finally {
            // After the editor update, in the paired case, a self that is a different item from pv
            // is removed from the local list, whether or not the update succeeded.
            if (isPairedVm && (self != null && pv != null && pv.getId() != self.getId()))
                mediaObjects.removeItem((M) self);
        }
    }

    public boolean bindPaired(T pv, boolean bBlackBackground) {
        return bindPaired(pv, null, false, bBlackBackground);
    }

    public boolean bindPaired(T pv, VisualM secondGroup, boolean onTail,
                              boolean bBlackBackground) {
        return bindMedia(null, pv, secondGroup, onTail, bBlackBackground);
    }

    public boolean bindVisual(VisualM self, VisualM secondGroup, boolean onTail,
                              boolean bBlackBackground) {
        return bindMedia(null, self, secondGroup, onTail, bBlackBackground);
    }

    public boolean unbindVisual(VisualM self, boolean bBlackBackground) {
        return bindMedia(self, null, null, false, bBlackBackground);
    }

    /**
     * onProgress receives the current position from progressTask, or the duration as a final
     * report. onError's return value becomes errorListener's result.
     */
    public interface PlaybackListener {
        public void onStarted(EnhancePlaybackView v);

        public void onProgress(EnhancePlaybackView v, int delta);

        public boolean onError(EnhancePlaybackView v, int type, int errorCode);

        public void onStopped(EnhancePlaybackView v);
    }

}
