/*
 * Java front end of a native timeline video editor: it keeps the ordered list of top-level media,
 * derives the output frame size from their aspect ratios, pushes parameters to the native engine
 * and starts preview builds, snapshots and exports. A static registry of shader filters and
 * feature handlers is shared by every editor instance, and init must run before any instance can
 * be constructed; several static helpers also refuse to work until then. Native code calls
 * postEventFromNative: probe, lookup, view-size, custom-draw, frame and extra-draw requests are
 * answered at once on the calling thread, while the remaining events are posted to an EventHandler
 * and reach listeners on its looper. An export holds a partial wake lock until the end message
 * arrives, and export progress is polled every 100 ms through that same handler.
 */
package com.alvaza.internal.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Path;
import com.alvaza.graphics.RenderNode;
import com.alvaza.internal.effect.data.AudioWavePointList;
import com.alvaza.internal.effect.data.ShaderParams;
import com.alvaza.internal.editor.modal.AspectSource;
import com.alvaza.internal.editor.modal.AudioConfig2;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.FilterParams;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoConfig2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.modal.ViewSizeAware;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.HardwareCapabilities;
import com.alvaza.internal.editor.utils.ImageLoader;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.internal.editor.utils.WordSegmenter;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.ExtraDrawFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implements TimelineEditor; a constructed instance owns a native context (m_lNativeContext) and a
 * RenderNode until release() runs.
 */
@SuppressWarnings({"unused", "All"})
public final class EnhanceVideoEditor implements TimelineEditor {

    // Event codes that native code sends as arg1 of postEventFromNative. handleEvent maps 0x1 to
    // the start listener, 0x2 to ready, 0x4 to the seek listener, 0x5 to the state listener and
    // 0x6 to the source listener, while 0x62 and 0x63 are answered synchronously.
    private final static int EVENT_START = 0x1;
    private final static int EVENT_READY = 0x2;
    private final static int EVENT_PAUSE = 0x4;
    private final static int EVENT_BEGIN = 0x5;
    private final static int EVENT_SOURCE = 0x6;
    private final static int EVENT_FRAME = 0x62;
    private final static int EVENT_DRAW = 0x63;
    // EVENT_DRAWCUSTOM (500) opens the range 500..598 that postEventFromNative handles directly on
    // the native thread; only 500 and MSG_VIEWSIZE (501) in that range have any effect.
    private final static int EVENT_DRAWCUSTOM = 0x1f4;

    // Codes of 1000 and above address a FilterFeature whose id is the code minus 1000, e.g. code
    // 1003 goes to the handler registered with id 3.
    private final static int EVENT_CUSTOM_BASE = 1000;

    // MSG_ERROR and MSG_TRANSCODE go through the event handler, whereas MSG_PROBE and
    // MSG_FIND_MEDIA return a value to native code directly.
    private static final int MSG_ERROR = 100;
    private static final int MSG_TRANSCODE = 200;
    private static final int MSG_PROBE = 400;
    private static final int MSG_FIND_MEDIA = 600;
    private static final int MSG_VIEWSIZE = 501;

    // 16:9 as a float; used as the fallback ratio and as the snap target for mixed landscape
    // sources, with 0.5625 as its portrait counterpart.
    private final static float SIZE_STANDARD_RATIO = 1.7777778F;
    // Filters loaded from files by probeDuration, keyed 256..511. Being static, they are shared by
    // every editor and replayed into each new native instance by registerCustomFilters.
    private static final SparseArray<ShaderParams> sourceFilters = new SparseArray<ShaderParams>();
    // FilterFeature handlers keyed by getId(); postEventFromNative looks them up from native
    // callback threads.
    private final static SparseArray<FilterFeature> featureHandlers = new SparseArray<FilterFeature>();
    // Source filter ids start at 256 and active ones at 512. Because probeDuration refuses once
    // 256 source filters exist, the lowest free source id can reach at most 511 and never enters
    // the active range.
    private static final int FILTER_ID_BASE = 256;
    private static final int FILTER_ID_ACTIVE_BASE = FILTER_ID_BASE * 2;
    // Filters registered in memory by registerFilter, keyed from 512 upward.
    private static final SparseArray<ShaderParams> activeFilters = new SparseArray<ShaderParams>();
    // Set only at the end of init, after native init has returned without throwing.
    private static boolean initialized;
    private static String configValue;
    /**
     * Media shown in place of a source file that no longer exists.
     */
    private static String placeholderPath;
    // Application context taken in init; static helpers use it for system services, content
    // resolution and path resolution.
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    static {
        // Registers the built-in feature handlers once per class load. registerFeature refuses ids
        // that are already used, so these handlers cannot be replaced.
        FilterFeature imgLoader = new ImageLoader();
        featureHandlers.put(imgLoader.getId(), imgLoader);
        FilterFeature wordSeg = new WordSegmenter();
        featureHandlers.put(wordSeg.getId(), wordSeg);
        FilterFeature hwTest = HardwareCapabilities.getInstance();
        featureHandlers.put(hwTest.getId(), hwTest);
    }

    // Serializes drawing into renderNode by drawCustom, which runs on a native callback thread.
    private final Object renderLock = new Object();
    // Top-level media of the timeline only; group children are reached through their MGroup rather
    // than stored here.
    private final MediaList mediaList;
    // Output frame size: 640x360 until updateSize replaces it with the computed size. This is the
    // size that native_build and exports receive.
    private int viewWidth = 640;
    private int viewHeight = 360;
    // Size reported by the native MSG_VIEWSIZE event; it is passed to renderNode.start when a
    // custom draw runs.
    private int drawX;
    private int drawY;
    // Long edge used by updateSize. setPreviewHeight keeps it at 112 or more, and startExport
    // overwrites it with the larger export dimension.
    private int previewHeight = 720;
    // Ratio returned by the last computeSize call; applyParams sends it to native code as ratio ×
    // 10000.
    private double aspectRatio;
    // Bit 0 is set by setRendererVisible and bit 1 by setMute; applyParams shifts the whole value
    // left by 10.
    private int renderFlags;
    // Set by exportWithFlags and exportReverse and kept for later exports; startExport places it
    // from bit 8 upward, above the export mode ordinal.
    private int exportFlags;
    private DrawFrameCallback extraDrawListener;
    // When false, onDrawFrame skips the listener even if one is set.
    private boolean extraDrawEnabled = true;
    private SourceListener sourceListener;
    private ExportCallback exportCallback;
    private StateListener2 stateListener;
    private FrameListener frameListener;
    // True once a snapshot has been prepared in native code. getSnapshot sets it; flushSnapshot
    // clears it only after the native flush succeeds.
    private boolean snapshotReady = false;
    // Partial wake lock held during an export; released and cleared when the transcode end message
    // (arg1 102) is handled.
    private PowerManager.WakeLock wakeLock;
    // Copy buffer for frame headers in onDrawFrame; it is reused from frame to frame and
    // reallocated only when the buffer limit changes.
    private byte[] frameBytes;
    private EventHandler eventHandler;
    // Shared output object of probeSize. probeSize is synchronized because every native probe
    // request writes into this one object.
    private VideoConfig2 probeInfo = new VideoConfig2();

    // Throws until init has run. renderNode must exist before setupHandler because native_setup
    // receives it, and registerCustomFilters comes last so the new native instance already exists
    // when the static filters are replayed into it.
    public EnhanceVideoEditor() {
        if (!isInitialized())
            throw new IllegalStateException("AlvaZa not initialized!");
        mediaList = new MediaList();
        renderNode = RenderNode.createRootNode();
        setupHandler();

        registerCustomFilters();
    }

    // Events are delivered on the constructing thread's looper if it has one, otherwise on the
    // main looper; with neither, eventHandler stays null and postEventFromNative drops posted
    // events. The WeakReference given to native code is what postEventFromNative resolves back to
    // this editor, so an editor that has been collected receives nothing.
    private void setupHandler() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }

        native_setup(new WeakReference<>(this), renderNode);
    }

    // Returns the free space in MiB on the volume that holds filepath. An absolute path is
    // replaced by its parent when it is a file or does not exist yet; relative paths and missing
    // directories fall back to the data directory. Four blocks are subtracted before converting,
    // e.g. 1004 free blocks of 4096 bytes give 1000 × 4096 / 1048576 ≈ 3.9.
    private double freeSpaceMb(String filepath) {
        File stat = null;
        if (filepath.startsWith(File.separator)) {
            stat = new File(filepath);
            if (!stat.exists() || stat.isFile())
                stat = stat.getParentFile();
        }
        if (stat == null || !stat.exists())
            stat = Environment.getDataDirectory();

        StatFs sf = new StatFs(stat.getAbsolutePath());
        // hasLongStats decides whether the long accessors or the int ones are used.
        long blockSize = EditorUtils.hasLongStats() ? sf.getBlockSizeLong() : sf.getBlockSize();
        long avail = EditorUtils.hasLongStats() ? sf.getAvailableBlocksLong() : sf.getAvailableBlocks();
        double availableFreeSize = (double) (avail - 4) * blockSize / 1024.0 / 1024.0;
        return availableFreeSize;
    }

    /**
     * 计算一组媒体数据的输出尺寸
     *
     * @param medias   媒体数据列表，其中的组对象及图像对象（不含 SEO 与自定义绘制对象）才会参与计算
     * @param ratio    目标视频长宽比，例如 16:9 则传递 1.777777, 9:16 则传递 0.5625. 如果 > 0，则将使用外部指定的长宽比，
     *                 如果 <= 0 , 则将使用自动计算的长宽比，其结果通过返回值返回。
     * @param reso     目标视频分辨率，例如 720
     * @param out      结果输出
     * @param mod16    true 则进行16对齐，否则2对齐
     * @param mod16Sqr true 则在长宽比为 1:1 时按分辨率与标准比例计算边长
     * @return 返回统计过后的视频长宽比，但并不影响传递的参数 ratio。
     */
    public static float computeSize(List<M> medias, float ratio, int reso,
                                    Size2 out, boolean mod16, boolean mod16Sqr) {

        // Only groups and plain image objects count toward the ratio; SEO and CustomDrawM objects
        // are excluded.
        ArrayList<AspectSource> objects = new ArrayList<>();
        try {
            for (M media : medias)
                if (media instanceof MGroup
                        || (media instanceof ImageObject && !(media instanceof SEO) && !(media instanceof CustomDrawM)))
                    objects.add((AspectSource) media);
            return computeSize(objects, out, ratio, reso, mod16, mod16Sqr);
        } finally {
            objects.clear();
        }
    }

    /**
     * 计算输出的视频尺寸
     *
     * @param ratio    目标视频长宽比, 如果<=0.0 则表示自动计算
     * @param reso     长边分辨率
     * @param out      结果输出，可以为 null
     * @param mod16    是否16对齐，否则表示2的倍数
     * @param mod16Sqr 长宽比为 1:1 时是否按分辨率与标准比例计算边长
     * @return 返回计算得到的视频长宽比
     */
    public static float computeSize(List<AspectSource> medias, Size2 out, float ratio, int reso, boolean mod16, boolean mod16Sqr) {
        // Auto mode walks the sources with updateAspect, while a fixed ratio, or an empty or null
        // list, skips the walk. Mixed non-square ratios are snapped: sources 1.5 and 1.333 leave
        // uniform false and count 2, so the ratio 1.5 becomes 16:9, and a portrait first source
        // would give 0.5625 instead.
        AspectState state = new AspectState();

        if (ratio <= 0 && medias != null && medias.size() > 0) {
            for (AspectSource mediaObject : medias) {
                if (!updateAspect(mediaObject, state, ratio))
                    break;
            }

            // A single source keeps its own ratio because count is 1, as does a list whose last
            // comparison matched; a square result of 1 is never snapped.
            if (!state.uniform && state.count > 1 && state.ratio != 1)
                state.ratio = state.ratio > 1 ? SIZE_STANDARD_RATIO : 0.5625F;
        } else {
            // Here ratio is either positive or there were no sources; in the second case 16:9 is
            // used.
            state.ratio = ratio > 0 ? ratio : SIZE_STANDARD_RATIO;
        }

        int outX, outY;

        // Landscape and square outputs use reso as the width, while portrait uses it as the
        // height, so reso is the long edge. For example, ratio 0.5625 with reso 720 gives a height
        // of 720 and a width of 720 × 0.5625 = 405, which is then aligned to 16 or 2.
        if (state.ratio >= 1) {
            if (state.ratio == 1) {
                // With mod16Sqr, the square side is the square root of reso times its 16:9 height,
                // which gives about the pixel area of a 16:9 frame: for 720 this is sqrt(720 ×
                // 404) ≈ 539 before alignment. Without mod16Sqr the side is reso itself.
                if (mod16Sqr)
                    outX = EditorUtils.alignUp((int) Math.floor(Math.pow(reso * EditorUtils.alignUp((int) (reso / SIZE_STANDARD_RATIO), 2), 0.5)), mod16 ? 16 : 2);
                else
                    outX = EditorUtils.alignUp(reso, mod16 ? 16 : 2);
                outY = outX;
            } else {
                outX = EditorUtils.alignUp(reso, mod16 ? 16 : 2);
                // The height is derived from the already aligned width and is only 2-aligned; for
                // example, width 1280 at 16:9 gives about 720.
                outY = EditorUtils.alignUp((int) (outX / state.ratio), 2);
            }
        } else {
            // Reached when the walk left a ratio of 0 or less, e.g. a lone source that reports 0.
            // The ratio is replaced by 16:9 here, so the frame becomes reso high and about 1.78 ×
            // reso wide, e.g. 720 high and 1280 wide.
            if (state.ratio <= 0) state.ratio = SIZE_STANDARD_RATIO;
            outY = EditorUtils.alignUp(reso, 2);
            outX = EditorUtils.alignUp((int) (outY * state.ratio), mod16 ? 16 : 2);
        }

        // out may be null when the caller wants only the ratio.
        if (out != null) {
            out.width = outX;
            out.height = outY;
        }

        return state.ratio;
    }

    public static Context getContext() {
        return appContext;
    }

    // Reads the device output sample rate and frames per buffer from AudioManager, falling back to
    // 44100 and 192 when a property is missing or not numeric. If the audio service is
    // unavailable, the config is returned with neither value set.
    private AudioConfig2 createAudioConfig() {
        final AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        int _sampleRate = 44100;
        int _buffSize = 192;
        AudioConfig2 config = new AudioConfig2();
        if (audioManager != null) {
            try {
                String sampleRateStr = audioManager
                        .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                _sampleRate = Integer.parseInt(sampleRateStr);
            } catch (Exception e) {
            }
            try {
                String buffSizeStr = audioManager
                        .getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                _buffSize = Integer.parseInt(buffSizeStr);
            } catch (Exception e) {
            }
            config.setBufferSize(_buffSize);
            config.setSampleRate(_sampleRate);
        }
        return config;
    }

    // Empties both static registries only; nothing is sent to native code, so instances that are
    // already set up keep the filters they received.
    public static boolean clearFilters() {
        sourceFilters.clear();
        activeFilters.clear();
        return true;
    }

    // Source filters come first and active ones after them, each group in ascending id order as
    // SparseArray.valueAt yields them.
    public static List<FilterParams> getFilters() {
        final List<FilterParams> result = new ArrayList<>();
        for (int i = 0; i < sourceFilters.size(); i++)
            result.add(sourceFilters.valueAt(i));
        for (int i = 0; i < activeFilters.size(); i++)
            result.add(activeFilters.valueAt(i));
        return result;
    }

    // Uses the application context saved by init.
    public static M createMediaObject(String filepath) {
        return createMediaObject(appContext, filepath);
    }

    // called from native code
    private static Object postEventFromNative(Object arg0, int arg1, int arg2, int arg3, Object arg4) {

        if (arg1 >= EVENT_CUSTOM_BASE) {
            final FilterFeature handler = featureHandlers.get(arg1 - EVENT_CUSTOM_BASE);
            if (handler != null) return handler.handle(arg2, arg3, arg4);
        }
        final EnhanceVideoEditor target = (EnhanceVideoEditor) ((WeakReference) arg0).get();
        if (target == null) return null;

        // Answered synchronously with the probed int values, or with null when probing failed.
        if (MSG_PROBE == arg1)
            return target.probeSize((String) arg4);

        // Codes 500..598 run on the calling native thread; codes in that range other than 500 and
        // 501 are dropped.
        if (arg1 >= EVENT_DRAWCUSTOM && arg1 < 599) {
            if (MSG_VIEWSIZE == arg1) {
                target.setViewSize(arg2, arg3);
            } else if (EVENT_DRAWCUSTOM == arg1) {
                target.drawCustom(arg2, arg3);
            }
        } else {
            // Media lookups, frames and extra draws return their results to native code directly.
            // Every other event is posted to the handler, and the native caller receives null.
            if (MSG_FIND_MEDIA == arg1)
                return target.findMedia(arg2, arg3);
            if (EVENT_FRAME == arg1)
                return target.dispatchFrame(arg2, arg3, arg4);
            if (EVENT_DRAW == arg1)
                return target.onDrawFrame(arg2, arg3, arg4);
            // With no looper at construction time, these events are lost.
            if (target.eventHandler != null) {
                Message m = target.eventHandler.obtainMessage(arg1, arg2, arg3, arg4);
                target.eventHandler.sendMessage(m);
            }
        }
        return null;
    }


    // Replays every static filter into this native instance. The first exception stops the loop,
    // so the filters after it are skipped and only a warning is logged.
    private void registerCustomFilters() {
        try {
            for (int i = 0; i < sourceFilters.size(); i++)
                native_customFilter(0, sourceFilters.valueAt(i).toByteArray());
            for (int i = 0; i < activeFilters.size(); i++)
                native_customFilter(0, activeFilters.valueAt(i).toByteArray());
        } catch (Exception e) {
            Logger2.warn("AlvaZa(Editor)", "Register custom filter failed." + e.getMessage());
        }
    }

    /**
     * Creates a new filter params with default value.<br/>
     * 创建一个滤镜参数设置对象，通常用于配置绘制一个滤镜效果。
     *
     * @return 返回一个新的滤镜参数设置对象<br/>
     * return a new filter parameter object
     */
    public static FilterParams createFilterParams() {
        return new ShaderParams();
    }

    /**
     * 开始编辑时间线
     */
    public void start() {
        native_start();
    }

    /**
     * 停止编辑时间线
     */
    public void stop() {
        native_stop();
    }

    /**
     * 暂停时间线的播放
     */

    public void pause() {
        native_pause();
    }

    public int getDuration() {
        return native_getDuration();
    }

    // Tears down in order: native reset and list clearing first, then the render node, the
    // listeners and pending handler messages, and native memory last, only while a native context
    // exists. Clearing the handler queue also stops the 100 ms export progress polling. finalize
    // calls this method as well; renderNode and eventHandler are null-checked.
    public void release() {
        reset();
        mediaList.clear();
        if (renderNode != null) {
            renderNode.destroy();
            renderNode = null;
        }

        readyListener = null;
        errorListener = null;
        messageListener = null;
        extraDrawListener = null;
        sourceListener = null;
        startListener = null;
        exportCallback = null;
        stateListener = null;
        frameListener = null;
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        probeInfo = null;

        // Skipped when native code has not stored a context.
        if (m_lNativeContext != 0)
            native_release();
    }

    // Builds with the device's audio output settings taken from createAudioConfig.
    public boolean build() {
        return build(createAudioConfig());
    }

    // A native result of 0 or more counts as accepted.
    public boolean cancelExport() {
        return native_cancelExport() >= 0;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public int getCurrentPosition() {
        return native_getCurrentPosition();
    }

    // Makes the 0x2 snapshot call that flushSnapshot uses, but without checking or clearing
    // snapshotReady.
    public boolean takeSnapshot() {
        return native_getSnapshot(0x2, 0, null) >= 0;
    }

    // A prepared snapshot is flushed before the media list is cleared and the native timeline is
    // reset.
    public void reset() {
        if (snapshotReady) flushSnapshot();
        if (mediaList != null)
            mediaList.clear();
        native_reset();
    }

    @Override
    public void setExtraDrawListener(DrawFrameCallback drawFrameCallback) {
        extraDrawListener = drawFrameCallback;
    }

    @Override
    public void setExtraDrawEnabled(boolean enabled) {
        extraDrawEnabled = enabled;
    }

    @Override
    public boolean addItem(M item) {
        return addDataSource(item);
    }

    // Registers the params in the static active registry, then sends their serialized form to this
    // native instance. Returns the filter id on success, the negative native code if native code
    // rejects it, or -1 for params that are not ShaderParams; the id stays registered even after a
    // native failure.
    public int addFilter(FilterParams params) {
        if (registerFilter(params) != -1) {
            int ret = native_customFilter(0, ((ShaderParams) params).toByteArray());
            if (ret >= 0) return ((ShaderParams) params).getIndex();
            return ret;
        }
        return -1;
    }

    public boolean isPlaying() {
        return native_isPlaying();
    }

    // Succeeds only when a snapshot was prepared. The flag stays set if the native call fails, so
    // a later call can try again.
    public boolean flushSnapshot() {
        if (snapshotReady && native_getSnapshot(0x2, 0, null) >= 0) {
            snapshotReady = false;
            return true;
        }
        return false;
    }

    // Uses a long edge of 720, 16 alignment and the square sizing rule.
    public static float computeSize(List<M> medias, float ratio, Size2 out) {
        return computeSize(medias, ratio, 720, out, true, true);
    }

    // Called from the native thread for MSG_PROBE. Returns null when probing fails; otherwise it
    // returns the values of the shared probeInfo after storing the duration and a timeout of
    // 1,200,000.
    private synchronized int[] probeSize(String srcfile) {
        int duration;
        if ((duration = probeMedia(srcfile, probeInfo)) < 0)
            return null;
        probeInfo.setDuration(duration);
        probeInfo.setTimeout(1200 * 1000);
        return probeInfo.getValues();
    }

    public static String getConfigValue() {
        return configValue;
    }

    public boolean refresh() {
        return native_refresh() >= 0;
    }

    // Looks up a top-level media object by id. When none is found, media id 0 is tried, and its
    // children are searched if it is a group.
    public M findById(int tag) {
        return findMedia(tag, 0);
    }

    // Read only by buildWithSize, and only when reflushGL is true.
    public EnhanceVideoEditor setPreserveAudio(boolean flag) {
        preserveAudio = flag;
        return this;
    }

    // Active ids are checked before source ids. The removed params get index -1, so registerFilter
    // will assign them a new id later; native instances that are already set up keep the filter.
    public static boolean removeFilter(int filterId) {
        FilterParams filter = activeFilters.get(filterId);
        if (filter != null) {
            ((ShaderParams) filter).setIndex(-1);
            activeFilters.remove(filterId);
            return true;
        }

        filter = sourceFilters.get(filterId);
        if (filter != null) {
            sourceFilters.remove(filterId);
            ((ShaderParams) filter).setIndex(-1);
            return true;
        }
        return false;
    }

    // Native code passes the media id in the first argument, and only CustomDrawM media draw. The
    // canvas is ended in finally, so the render node is closed even when draw throws.
    private void drawCustom(int timeStamp, int textureId) {
        M media = findById(timeStamp);
        if (media instanceof CustomDrawM) {
            synchronized (renderLock) {
                Canvas canvas = renderNode.start(drawX, drawY);
                try {
                    ((CustomDrawM) media).draw(canvas, textureId);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    renderNode.end(canvas);
                }
            }
        }
    }

    // Looks up tag among top-level media first. If it is missing there, _default names a group
    // whose children are searched recursively (findChild with true). Returns null when neither
    // lookup finds it or when _default is not a group.
    private M findMedia(int tag, int _default) {
        M media;
        if ((media = mediaList.byId(tag)) == null) {
            media = mediaList.byId(_default);
            if (media instanceof MGroup) {
                media = ((MGroup) media).findChild(tag, true);
            }
        }
        return media;
    }

    // The mode is carried by feature 3 of native_applyFeature.
    public void applyMode(int mode) {
        native_applyFeature(3, mode, 0, null);
    }

    // Native code returns 1 for a file made only of key frames; any other result, or a library
    // that is not initialized, gives false.
    public static boolean isAllKeyFrame(String srcfile) {
        if (!isInitialized()) {
            Logger2.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
            return false;
        }
        return native_checkVideoIsAllKeyFrame(srcfile) == 1;
    }

    private void setViewSize(int width, int height) {
        drawX = width;
        drawY = height;
    }

    /**
     * Creates a new media object for the specified file path. The new media is not added to the editor;
     * call {@link #addDataSource(M)} to add it.<br/>
     * 为指定文件创建一个新的媒体对象，该对象不会加入到已载入的媒体集合中，你可以根据需要自行调用
     * {@link #addDataSource(M)} 来进行添加。
     *
     * @param context Optional the Context, default #getContext()
     * @param filepath the media filepath.
     * @return the media object with the specified scr filepath, optionally <code>null</code>.
     */
    public static M createMediaObject(Context context, String filepath) {
        return buildMediaObject(context, filepath, false);
    }

    /**
     * Obtains the preview height. The default value is 720.<br/>
     * 获取设定的视频预览高度。
     *
     * @return the preview height 默认值 720.
     */

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Registers a source filter read from the given file or asset.
     *
     * @return the id of the registered filter, or -1 on failure
     */
    public static int probeDuration(Context context, String srcfile) {
        InputStream is = null;
        try {
            if (TextUtils.isEmpty(srcfile)) return -1;
            if (srcfile.startsWith("asset:/") && context != null) {
                String assetPath = srcfile.replaceFirst("asset:///", "");
                assetPath = assetPath.replaceFirst("asset://", "");
                is = context.getAssets().open(assetPath);
            } else
                is = new FileInputStream(srcfile);
            // An empty stream or a full source registry (256 filters) returns -1. Otherwise the
            // lowest free id from 256 is taken, so after id 257 has been removed, the next
            // registration reuses it.
            if (is.available() <= 0 || sourceFilters.size() >= FILTER_ID_BASE)
                return -1;
            int result = FILTER_ID_BASE;
            while (sourceFilters.get(result) != null) result++;
            ShaderParams params = new ShaderParams();
            params.setIndex(result);
            // Only the path is stored as the shader name; the stream is opened just to confirm it
            // is readable and non-empty, and finally closes it.
            params.setShaderName(srcfile);
            sourceFilters.put(result, params);
            return result;
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (is != null) try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return -1;
    }

    // Fills the shared ExtraDrawFrame from the native texture id and frame header, resolves the
    // media the frame belongs to and hands both to extraDrawListener, whose long result goes back
    // to native code boxed. Returns null when no listener is set, drawing is disabled, the
    // listener throws, or the header names media that cannot be found.
    private Long onDrawFrame(int textureId, int flags, Object state) {
        if (extraDrawListener != null && extraDrawEnabled) {
            if (extraDrawFrame == null)
                extraDrawFrame = new ExtraDrawFrame();
            extraDrawFrame.textureId = textureId;
            extraDrawFrame.flags = flags;
            long stamp = 0L;
            M currentMedia = null;
            if (state instanceof ByteBuffer) {
                // header: timestamp (double), width, height, rotation, media id, group id
                final ByteBuffer bbf = (ByteBuffer) state;
                ParcelWrapper wrapper = ParcelWrapper.obtain();
                try {
                    // The whole buffer up to its limit is copied into frameBytes, which is reused
                    // when the length matches the previous frame.
                    int remaining = bbf.limit();
                    if (frameBytes == null || frameBytes.length != remaining)
                        frameBytes = new byte[remaining];
                    bbf.get(frameBytes);
                    wrapper.setData(frameBytes, 0, remaining);
                    double stampms = wrapper.readDouble();
                    extraDrawFrame.width = wrapper.readInt();
                    extraDrawFrame.height = wrapper.readInt();
                    extraDrawFrame.degress = wrapper.readInt();
                    int clsid = wrapper.readInt();
                    int groupid = wrapper.readInt();
                    // Ids of 0 or less mean the frame is not tied to any media. Otherwise the
                    // media id is tried at top level first, then as a child of the group id; if
                    // both lookups fail, the frame is skipped without calling the listener.
                    if (clsid > 0 || groupid > 0) {
                        currentMedia = findById(clsid);
                        if (currentMedia == null) {
                            currentMedia = findById(groupid);
                            if (currentMedia instanceof MGroup)
                                currentMedia = ((MGroup) currentMedia).findChildById(clsid);
                        }
                        if (currentMedia == null)
                            return null;
                    }
                    // With media, the header timestamp is a percentage of the clip duration, e.g.
                    // 25.0 with a clip duration of 8000 gives a stamp of 2000. Without media, the
                    // value is used as it is, truncated to a long.
                    stamp = (long) (currentMedia != null ? stampms / 100.0 * currentMedia.getClipDuration() : stampms);
                } catch (RuntimeException exception) {
                    if (EditorUtils.isDebug()) exception.printStackTrace();
                } finally {
                    wrapper.recycle();
                }

            }
            try {
                return extraDrawListener.onDrawFrame(this, currentMedia, stamp, extraDrawFrame, null);
            } catch (RuntimeException e) {
                Logger2.debug("AlvaZa(Editor)", "Draw frame failed,message:" + e.getMessage());
            }
        }
        return null;
    }

    public boolean setAutoRepeat(boolean autoloop) {
        return native_setAutoRepeat(autoloop) >= 0;
    }

    // Only ShaderParams can be registered. An id of -1 marks unregistered params, which get the
    // lowest free active id from 512. Params that are already registered keep and return their id.
    public static int registerFilter(FilterParams params) {
        if (!(params instanceof ShaderParams)) return -1;
        ShaderParams shaderParams = (ShaderParams) params;
        if (shaderParams.getIndex() == -1) {
            int id = FILTER_ID_ACTIVE_BASE;
            while (activeFilters.get(id) != null) id++;
            shaderParams.setIndex(id);
            activeFilters.put(shaderParams.getIndex(), shaderParams);
        }
        return shaderParams.getIndex();
    }

    // Does nothing before init. The option goes into bits 8 and up with 0x2 in the low byte, e.g.
    // option 5 becomes 0x502.
    public static void setOption(int opt) {
        if (initialized) native_opC(opt << 8 | 0x2);
    }

    public static void setConfigValue(String value) {
        EnhanceVideoEditor.configValue = value;
    }

    // Uses fast-reverse mode with a default VideoConfig2 and no audio config; exportFlags stays
    // set for later exports.
    public int exportWithFlags(String outfile, int exportFlags, ExportCallback callback) {
        this.exportFlags = exportFlags;
        return exportInternal(outfile, null, null, callback, 0.0f, ExportMode.EXPORT_MODE_FAST_REVERSE, null);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    // Uses fast-join mode with default video settings and no audio config; exportFlags keeps
    // whatever value was set last.
    public int exportFast(String outfile, ExportCallback callback) {
        return exportInternal(outfile, null, null, callback, 0.0f, ExportMode.EXPORT_MODE_FASTJOIN, null);
    }

    // Probes through MediaMetadataRetriever: a string that parses as a URI is opened through the
    // context, anything else as a plain path. Being static synchronized, probes from all editors
    // run one at a time. Returns the duration in ms, or -1 when the source cannot be opened or any
    // metadata field is missing or not numeric (parseInt throws on null).
    private static synchronized int probeMedia(String srcfile, VideoConfig2 config) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int duration;

        try {
            Uri uri = EditorUtils.parseUri(srcfile);
            if (uri != null)
                mmr.setDataSource(getContext(), uri);
            else mmr.setDataSource(srcfile);

            if (config != null) {
                // Width and height are swapped for 90 and 270 degree rotations, so a 1920x1080
                // stream with rotation 90 is stored as 1080x1920, its displayed size.
                config.setRotation(Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                boolean rotated = config.getRotation() % 180 != 0;
                int width = Integer.parseInt(mmr
                        .extractMetadata(rotated ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT : MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(mmr
                        .extractMetadata(rotated ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                config.setHasAudio("yes".equals(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)));
                config.setSize(width, height);
            }

            duration = Integer.parseInt(mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ex) {
            // The retriever is released in finally whether probing worked or not.
            duration = -1;
        } finally {
            try {
                mmr.release();
            } catch (IOException ignored) {
            }
        }
        return duration;
    }

    /**
     * 获取媒体文件的信息，例如视频文件的相关数据视频宽度和高度等数据。
     *
     * @param srcfile the source file.<br/><br/>
     *                源文件。
     * @param config  the VideoConfig object to receive. Optional param.<br/><br/>
     *                接收相应媒体的VideoConfig 对象。可选的参数。
     * @param asset   the AudioConfig object to receive. Optional param.<br/><br/>
     *                接收音频源的AudioConfig对象，可选参数。
     * @return the duration value(ms), 0 or -1 if some errors occurred.
     */
    public static int probeMedia(String srcfile, VideoConfig2 config,
                                 AudioConfig2 asset) {
        return probeMedia(srcfile, config, asset, false);
    }

    /**
     * Transcodes the timeline composition to a video file in reverse export mode.<br/>
     *
     * @param outfile  the full path of the output file.<br/><br/>
     *                 outfile 参数用于指定输出视频的存放路径。
     * @param vconfig  the VideoConfig object which determinites the information of output video.<br/><br/>
     *                 一个 VideoConfig 对象参数，该对象规定了输出视频相关的数据。
     * @param aconfig  the AudioConfig object which determinites the format of audio output.<br/><br/>
     *                 一个 AudioConfig 对象参数，该对象规定了输出音频相关的数据。
     * @param callback the {@link ExportCallback} object.<br/><br/>
     *                 ExportCallback 对象参数。
     * @param p        the export ratio, -1 to use the ratio of vconfig.
     * @return the result of the native export call.
     */
    public int exportVideo(String outfile, VideoConfig2 vconfig, AudioConfig2 aconfig,
                           int grade, ExportCallback callback, float p) {
        // Delegates to reverse mode with no input video; grade becomes exportFlags.
        return exportReverse(outfile, null, vconfig, aconfig, grade, callback, p);
    }

    /**
     * Transcodes or re-encodes the timeline composition to a video file.<br/>
     * 转码或者该编码编辑时间线合成到一个视频文件中。
     *
     * @param outfile  the full path of the output file.<br/><br/>
     *                 outfile 参数用于指定输出视频的存放路径。
     * @param vconfig  the VideoConfig object which determinites the information of output video.<br/><br/>
     *                 一个 VideoConfig 对象参数，该对象规定了输出视频相关的数据。
     * @param aconfig  the AudioConfig object which determinites the format of audio output.<br/><br/>
     *                 一个 AudioConfig 对象参数，该对象规定了输出音频相关的数据。
     * @param callback the {@link ExportCallback} object.<br/><br/>
     *                 ExportCallback 对象参数。
     * @return the result of the native export call.
     */
    public int exportVideo(String outfile, VideoConfig2 vconfig, AudioConfig2 aconfig,
                           ExportCallback callback, float p) {
        return exportInternal(outfile, vconfig, aconfig,
                callback, p, ExportMode.EXPORT_MODE_NORMAL, null);
    }

    // Every call through here passes true as forceReEncode, which startExport uses as the square
    // sizing flag for non-square configs. The 16-alignment choice comes from
    // vconfig.isLowLatency().
    private int exportInternal(String outfile, VideoConfig2 vconfig, AudioConfig2 aconfig,
                               ExportCallback callback, float p, ExportMode mode, String inVideo) {
        if (vconfig == null)
            vconfig = new VideoConfig2();
        return startExport(outfile, vconfig, aconfig, callback, p, vconfig.isLowLatency(), true, mode, inVideo);
    }


    /**
     * Exports the timeline composition to a video file.<br/>
     * 转码或者该编码编辑时间线合成到一个视频文件中。
     *
     * @param outfile         the full path of the output file.<br/><br/>
     *                        outfile 参数指定输出视频的存放路径。
     * @param vconfig         the VideoConfig object determinites the information of output video.<br/><br/>
     *                        一个 VideoConfig 对象参数，该对象规定了输出视频相关的数据。
     * @param aconfig         the AudioConfig object determinites the format of audio output.<br/><br/>
     *                        一个 AudioConfig 对象参数，该对象规定了输出音频相关的数据。
     * @param callback        the {@link ExportCallback} object.<br/><br/>
     *                        ExportCallback 对象参数。
     * @param p               the export ratio, -1 to use the ratio of vconfig.
     * @param reserveWhencopy whether 16-aligned output size is used.
     * @see #exportVideo(String, VideoConfig2, AudioConfig2, ExportCallback, float)
     */
    public int exportVideo(String outfile, VideoConfig2 vconfig, AudioConfig2 aconfig,
                           ExportCallback callback, float p, boolean reserveWhencopy, String inputVideo) {
        // Unlike the other overloads, this passes forceReEncode as false; a null vconfig is
        // replaced inside startExport.
        return startExport(outfile, vconfig, aconfig, callback, p,
                reserveWhencopy, false, ExportMode.EXPORT_MODE_NORMAL, inputVideo);
    }

    // Shared export path: it sets native option 5, resolves the output path, resizes the timeline
    // to the export size and sends the video, audio and mode parameters. It then takes a wake lock
    // and starts the native export, passing the free space of the output volume.
    @SuppressLint("WakelockTimeout")
    private int startExport(String outfile, VideoConfig2 vconfig, AudioConfig2 aconfig,
                            ExportCallback callback, float p, boolean reserveWhencopy, boolean forceReEncode,
                            ExportMode exportMode, String inVideo) {
        if (vconfig == null) {
            vconfig = new VideoConfig2();
        }


        setOption(0x5);

        String exportFile = EditorUtils.resolvePath(getContext(), outfile);
        // The long edge of vconfig becomes the preview height, so computeSize uses it as reso;
        // e.g. 1280x720 with p of -1 gives ratio 1.7778 and an output of about 1280x720. A square
        // vconfig turns the square sizing rule off.
        setPreviewHeight(Math.max(vconfig.getWidth(), vconfig.getHeight()));
        updateSize(p == -1 ? (float) vconfig.getWidth() / vconfig.getHeight() : p, reserveWhencopy,
                vconfig.getWidth() != vconfig.getHeight() ? forceReEncode : false);
        // vconfig is overwritten with the computed, aligned size, which is what native code
        // receives.
        vconfig.setSize(viewWidth, viewHeight);
        int[] config2 = aconfig != null ? aconfig.getRawValues() : null;
        if (exportMode == ExportMode.EXPORT_MODE_REVERSE)
            vconfig.setTimeout(1200 * 1000);
        // Mode word: exportFlags from bit 8 up and the mode ordinal below; e.g. flags 3 in reverse
        // mode (ordinal 2) give 0x302.
        applyParams(vconfig.getValues(), config2, aspectRatio, exportFlags << 8 | exportMode.ordinal());

        exportCallback = callback;
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // The lock is not reference counted and has a 10-minute timeout, so it ends even if
            // the end message never arrives. A failure to acquire leaves wakeLock null.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alvaza:WakeLock");
            try {
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            } catch (Exception e) {
                wakeLock = null;
            }
        }
        // The free space is passed in MiB as computed by freeSpaceMb.
        return native_export(exportFile, inVideo, freeSpaceMb(exportFile));
    }

    public static int probeMedia(String srcfile, VideoConfig2 config,
                                 AudioConfig2 asset, boolean exceptAV) {
        return probeMediaInfo(srcfile, config, asset, null, exceptAV);
    }

    /**
     * Exports the timeline composition to a video file.<br/>
     * 转码或者该编码编辑时间线合成到一个视频文件中。
     *
     * @param outfile         the full path of the output file.<br/><br/>
     *                        outfile 参数指定输出视频的存放路径。
     * @param vconfig         the VideoConfig object determinites the information of output video.<br/><br/>
     *                        一个 VideoConfig 对象参数，该对象规定了输出视频相关的数据。
     * @param aconfig         the AudioConfig object determinites the format of audio output.<br/><br/>
     *                        一个 AudioConfig 对象参数，该对象规定了输出音频相关的数据。
     * @param reserveWhencopy whether the sizes of square-like output are computed with 16 alignment.
     * @param callback        the {@link ExportCallback} object.<br/><br/>
     *                        ExportCallback 对象参数。
     * @return the result of the native export call.
     * @see #exportVideo(String, VideoConfig2, AudioConfig2, ExportCallback, float)
     */
    public int exportVideo(String outfile, VideoConfig2 vconfig, AudioConfig2 aconfig,
                           boolean reserveWhencopy, ExportCallback callback) {
        return exportVideo(outfile, null, vconfig, aconfig, reserveWhencopy, callback);
    }

    /**
     * Probes the media information of a file, falling back to the native probe when needed.
     *
     * @return the duration in milliseconds, -1 on failure or 0 if an exception occurred
     */
    public static int probeMediaInfo(String srcfile, VideoConfig2 vconfig, AudioConfig2 aconfig, String[] metas, boolean exceptAV) {
        // Files with the .ts extension, or exceptAV, skip the platform retriever. A result of 0 or
        // less, or a requested audio config, uses the native probe once init has run. Any exception returns 0, so
        // callers must treat both 0 and -1 as failure.
        try {
            srcfile = EditorUtils.resolvePath(getContext(), srcfile);
            int info = exceptAV || srcfile.endsWith(".ts") ? -1 : probeMedia(srcfile, vconfig);
            if (info <= 0 || aconfig != null) {
                if (isInitialized()) {
                    if (vconfig == null)
                        vconfig = new VideoConfig2();
                    if (aconfig == null)
                        aconfig = new AudioConfig2();
                    aconfig.clear();
                    // When the platform probe has already succeeded, native code writes its video
                    // values into a throwaway config. vconfig then keeps the platform values, info
                    // keeps the platform duration, and only the audio config is taken from native
                    // code.
                    int probed = native_getMediaInfo(srcfile, (info > 0 ? new VideoConfig2() : vconfig).getValues(), aconfig.getRawValues(), metas);
                    if (info <= 0) {
                        info = probed;
                        // hasAudio follows whether native code filled in a valid audio config.
                        vconfig.setHasAudio(aconfig.isValid());
                    }
                } else {
                    // Without init, the platform probe is run again regardless of the file
                    // extension or exceptAV.
                    info = probeMedia(srcfile, vconfig);
                    Logger2.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
                }
            }
            if (vconfig != null)
                vconfig.setTimeout(1200 * 1000);
            return info;
        } catch (Exception mi) {
            return 0;
        }
    }

    /**
     * Transcodes the timeline composition to a video file in reverse export mode.<br/>
     * <p>
     * 以倒放模式将编辑时间线合成到一个视频文件中。
     *
     * @param outfile  the full path of the output file.<br/><br/>
     *                 outfile 参数用于指定输出视频的存放路径。
     * @param vconfig  the VideoConfig object which determinites the information of output video.<br/><br/>
     *                 一个 VideoConfig 对象参数，该对象规定了输出视频相关的数据。
     * @param aconfig  the AudioConfig object which determinites the format of audio output.<br/><br/>
     *                 一个 AudioConfig 对象参数，该对象规定了输出音频相关的数据。
     * @param callback the {@link ExportCallback} object.<br/><br/>
     *                 ExportCallback 对象参数。
     * @return the result of the native export call.
     */
    public int exportReverse(String outfile, String inVideo, VideoConfig2 vconfig, AudioConfig2 aconfig,
                             int grade, ExportCallback callback, float p) {
        // grade becomes exportFlags and stays set for later exports.
        exportFlags = grade;
        return exportInternal(outfile, vconfig, aconfig,
                callback, p, ExportMode.EXPORT_MODE_REVERSE, inVideo);
    }

    /**
     * Exports the timeline composition to a video file.<br/>
     * 转码或者该编码编辑时间线合成到一个视频文件中。
     *
     * @param outfile       the full path of the output file.<br/><br/>
     *                      outfile 参数指定输出视频的存放路径。
     * @param vconfig       the VideoConfig object determinites the information of output video.<br/><br/>
     *                      一个 VideoConfig 对象参数，该对象规定了输出视频相关的数据。
     * @param aconfig       the AudioConfig object determinites the format of audio output.<br/><br/>
     *                      一个 AudioConfig 对象参数，该对象规定了输出音频相关的数据。
     * @param forceReEncode whether the sizes of square-like output are computed with 16 alignment.
     * @param callback      the {@link ExportCallback} object.<br/><br/>
     *                      ExportCallback 对象参数。
     * @return the result of the native export call.
     * @see #exportVideo(String, VideoConfig2, AudioConfig2, ExportCallback, float)
     */
    public int exportVideo(String outfile, String inVideo, VideoConfig2 vconfig, AudioConfig2 aconfig,
                           boolean forceReEncode, ExportCallback callback) {
        // Alignment comes from vconfig.isLowLatency(), and the square sizing flag comes from
        // forceReEncode.
        if (vconfig == null)
            vconfig = new VideoConfig2();
        return startExport(outfile, vconfig, aconfig, callback, -1,
                vconfig.isLowLatency(), forceReEncode, ExportMode.EXPORT_MODE_NORMAL, inVideo);
    }

    public static long nativeContextOf(EnhanceVideoEditor editor) {
        return editor.m_lNativeContext;
    }

    // Creates an unattached media object chosen by the MIME type of the resolved path. A video
    // becomes a VideoObject, or an AudioObject when audioOnly is set and the file has audio; audio
    // becomes an AudioObject and images become ImageObjects. Other types, an empty path or a
    // library that is not initialized give null.
    public static M buildMediaObject(Context context, String file, boolean audioOnly) {
        if (context == null) context = getContext();
        if (TextUtils.isEmpty(file)) return null;
        if (!isInitialized()) {
            Logger2.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
            return null;
        }

        file = EditorUtils.resolvePath(context, file);

        boolean gifFrame = false;
        String outType = EditorUtils.getMimeType(file);

        M media = null;
        InputStream is = null;

        if (outType.contains("video")) {

            VideoConfig2 vconfig = new VideoConfig2();
            int duration = probeMedia(file, vconfig, null);
            // With audioOnly set, a silent video still yields a VideoObject.
            if (audioOnly && vconfig.hasAudio())
                media = new AudioObject(file, duration);
            else
                media = new VideoObject(file, duration, vconfig.getWidth(), vconfig.getHeight(), vconfig.hasAudio());
        } else if (outType.contains("audio")) {

            int duration = probeMedia(file, null, null);
            media = new AudioObject(file, duration);
        } else if (outType.contains("image")) {
            ImageObject im = null;
            // Decodes the bounds only, so no pixel data is allocated; an unreadable stream leaves
            // outWidth at 0 or below.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                is = ImageLoader.openStream(context, file);
                BitmapFactory.decodeStream(is, null, options);
            } catch (IOException ignored) {
            } finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
            }

            if (options.outWidth > 0 && options.outHeight > 0) {
                im = new ImageObject(file, 0, options.outWidth, options.outHeight);
                im.setPath(EditorUtils.appendFileName(context, file));
                // Formats that may be animated are marked for a duration probe; a still PNG is
                // probed too and stays a still image when no duration is found.
                gifFrame = outType.contains("gif") || outType.contains("apng") || outType.contains("png") || outType.contains("webp") || outType.contains("motion");
                media = im;
            }

            // Images the bitmap decoder could not measure, and possibly animated ones, are probed
            // natively, since exceptAV true skips the platform retriever. A positive duration
            // makes the image timed and static-animated, while an unmeasurable image with no
            // duration returns null.
            if (im == null || gifFrame) {
                VideoConfig2 vconfig = im == null ? new VideoConfig2() : null;
                int duration = probeMedia(file, vconfig, null, true);
                if (duration > 0) {
                    if (im == null) {
                        im = new ImageObject(file, duration, vconfig.getWidth(), vconfig.getHeight());
                        media = im;
                    }
                    // A PNG that has a duration is relabeled as a motion PNG before the MIME type
                    // is stored.
                    if (outType.contains("png"))
                        outType = "image/motion-png";
                    im.setDuration(duration);
                    im.setAnimType(VisualM.AnimationType2.STATIC);
                }
            }
        }
        if (media != null)
            media.setMimeType(outType);
        return media;
    }

    // Returns null before init or when native code yields no data; otherwise the raw bytes are
    // wrapped in an AudioWavePointList.
    public static AudioWavePointInfo getAudioWavePoint(String audio, int fromMs, int toMs, int wantCount) {
        if (!isInitialized()) {
            Logger2.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
            return null;
        }
        byte[] data = native_getAudioWavePoint(audio, fromMs, toMs, wantCount);
        if (data != null)
            return new AudioWavePointList(data);
        return null;
    }

    public static native int apng2gif(String p0, String p1, int p2, int p3, int p4, int p6, String p5);

    public native static String native_ce(String p0, String p1, int res);

    /**
     * @param timestamp - the precision in ms
     * @param flags     - the seek flags
     */
    public void seekTo(int timestamp, int flags) {
        // The position is clamped to [0, duration]: with a duration of 10000, 12000 becomes 10000
        // and -5 becomes 0.
        native_seekTo(Math.max(Math.min(timestamp, getDuration()), 0), flags);
    }

    // initialized is cleared first and set only after native init returns, so if native init
    // throws, isInitialized() stays false.
    public static void init(Context context, String clientid,
                            String version, String authKey, String dat) {
        if (context == null) {
            throw new IllegalArgumentException("Context invalid.");
        }
        appContext = context.getApplicationContext();
        // Passed positionally to native_init: client id, auth key, package name joined to version
        // with '-', device info, then dat.
        String[] dev = new String[]{
                clientid, authKey,
                appContext.getPackageName()
                        + "-" + version,
                EditorUtils.getDeviceInfo(appContext), dat};
        initialized = false;
        SurfaceRenderer.initLibraries();
        native_init(EditorUtils.isDebug(), EditorUtils.getBasePath(), dev, appContext.getAssets());
        // ExImageReader native init runs only when CoreUtils.hasKitKat() reports true.
        if (CoreUtils.hasKitKat())
            ExImageReader.native_init();
        initialized = true;
    }

    // Runs on the native thread. The texture id and timestamp arrive in the listener's width and
    // height parameters, and the buffer is cast to ByteBuffer.
    private Object dispatchFrame(int textureId, int timestamp, Object buffer) {
        if (frameListener != null) {
            frameListener.onFrame(textureId, timestamp, (ByteBuffer) buffer);
        }
        return null;
    }

    // Uses feature 4 of native_applyFeature, passing id as its flag.
    public Object applyFeature(int id, Object data) {
        return native_applyFeature(4, id, 0, data);
    }

    private native static int native_checkVideoIsAllKeyFrame(String Path);

    private native void native_finalize();

    // Called with 0x2 by takeSnapshot and flushSnapshot, with 0 or 0x4 by getSnapshot to prepare,
    // and with 0x1 to fill the bitmap.
    private native int native_getSnapshot(
            int flags, int timestamp, Bitmap bmp);

    private native int native_customFilter(
            int grade, byte[] data);

    // The first argument selects the feature: 1 video parameters and 2 audio parameters (both from
    // applyParams), 3 mode, 4 generic feature, 5 mask and 6 the frame listener switch.
    private native Object native_applyFeature(int grade,
                                              int flag, int data, Object array);

    private native void native_seekTo(int timestamp, int flags);

    private native boolean native_isPlaying();

    private native void native_setRenderer(SurfaceRenderer renderer);

    private native int native_addDataSource(M m);

    private native int native_refresh();

    private native int native_cancelExport();

    private native void native_setup(Object editor, Object renderer);

    private native void native_stop();

    private native void native_pause();

    private native void native_start();

    private native void native_release();

    private native int native_getDuration();

    private native int native_export(String outfile, String audio, double thresh);

    private native static int native_getMediaInfo(String filename, int[] vdata, int[] adata, String[] mdata);

    private native int native_setAutoRepeat(boolean autoloop);

    private native static void native_opC(int set, int... badge);

    private native void native_reset();

    private native int native_getCurrentPosition();

    private static native int native_getSnapshot(String filename, Bitmap bmp, int size, boolean force);

    private native static byte[] native_getAudioWavePoint(
            String audio, int fromMs, int toMs, int wantCount);

    private native int native_updateDataSource(
            M newer, M last, M data, boolean edit, boolean timeChanged);

    private native int native_getSavingProgress();

    private native void native_buildAsync(
            int width, int height, int flag, int audio, boolean st);

    private native int native_updateAudioSource(M audio, int destid);

    private native int native_build(int width, int height, int ao, int flag);

    private native static void native_init(boolean debug, String dir, String[] str, Object obj);

    /**
     * The render node of editor.
     */
    private RenderNode renderNode;

    private boolean preserveAudio;

    // Invoked from handleEvent on the handler's looper; release clears all of them.
    private ReadyListener readyListener;
    private ErrorListener errorListener;
    private MessageListener messageListener;
    private StartListener startListener;
    private SeekListener seekListener;


    // Receives EVENT_PAUSE (0x4) messages, with msg.arg1 as the value.
    public interface SeekListener {

        /**
         * 时间线编辑的拖动回调。
         *
         * @param editor  the editor that this event occurred on.
         * @param timeout 事件参数
         */
        void onSeek(EnhanceVideoEditor editor, int timeout);
    }

    // Called on the handler's looper for EVENT_START.
    public interface StartListener {

        /**
         * 时间线编辑的开始播放回调。
         *
         * @param editor the editor that this event occurred on.
         */
        void onStart(EnhanceVideoEditor editor);
    }

    public interface ReadyListener {

        /**
         * Called when the timeline reports that it is ready.
         *
         * @param editor the {@link EnhanceVideoEditor} that this event occurred on.
         */
        void onReady(EnhanceVideoEditor editor);
    }

    // handleEvent logs the error first and ignores the return value.
    public interface ErrorListener {

        /**
         * 错误事件发生回调。<br/>
         * Called when an error occurs during the timeline lifecycle.
         *
         * @param editor the {@link EnhanceVideoEditor} that this event occurred on.
         * @param arg0   the error code.
         * @param arg1   the error extra code.
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(EnhanceVideoEditor editor, int arg0, int arg1);
    }

    // Callbacks run on the event handler's looper. onProgress repeats every 100 ms after onStart
    // until onEnd, with progress capped at 1000.
    public interface ExportCallback {

        /**
         * Called when the export has finished.
         *
         * @param editor the {@link EnhanceVideoEditor} that this event occurred on.
         * @param arg0   the export status
         */
        void onEnd(EnhanceVideoEditor editor, int arg0);

        /**
         * Called repeatedly while exporting.
         *
         * @param editor   the <code>EnhanceVideoEditor</code> that this callback occurred on.
         * @param progress the export progress.
         * @param total    the total 1000.
         */
        void onProgress(EnhanceVideoEditor editor, int progress, int total);

        /**
         * This callback will be triggered when an export start happens.
         *
         * @param editor the <code>EnhanceVideoEditor</code> that this callback occurred on.
         */

        void onStart(EnhanceVideoEditor editor);
    }

    // Receives MSG_TRANSCODE messages whose arg1 is outside 101..103; the return value is ignored.
    public interface MessageListener {
        /**
         * @param editor The host editor instance.
         */
        boolean onMessage(EnhanceVideoEditor editor, int flags, int room, Object argments);

    }


    /**
     * You can use the {@link DrawFrameCallback} to get a video frame.<br/>
     * 使用该回调来获取视频帧数据。
     */

    public interface DrawFrameCallback {
        /**
         * You can use a onDrawFrame callback to get a video frame's data.<br/>
         * 视频帧绘制回调。
         *
         * @param editor 所属编辑器
         * @param media  所属媒体对象
         * @param stamp  播放时间戳
         * @param frame  接口参数
         * @param extra  扩展参数
         * @return 返回绘制结果
         */
        long onDrawFrame(EnhanceVideoEditor editor, M media, long stamp,
                         ExtraDrawFrame frame, Object extra);
    }

    // Called for EVENT_BEGIN with msg.arg1 and msg.arg2.
    public interface StateListener2 {
        void onStateChanged(EnhanceVideoEditor editor, int width, int height);
    }

    // Invoked on the native thread; setFrameListener tells native code whether a listener is
    // present.
    public interface FrameListener {
        void onFrame(int width, int height, ByteBuffer bbf);
    }

    // Receives the media object of an EVENT_SOURCE message after media.sync(); messages without an
    // object are not delivered.
    public interface SourceListener {
        void onSource(M media);
    }

    // ArrayList of top-level media plus a SparseArray index by id that keeps ids unique. Appends
    // and inserts go through insert, while positional add and addAll at an index throw. The
    // mutators are synchronized, but reads inherited from ArrayList such as get and size are not;
    // as a Comparator it orders by sort weight.
    public static class MediaList extends ArrayList implements Comparator {
        private final SparseArray<M> byId = new SparseArray<M>();

        /**
         * Positional add is routed to insertAt, which throws.
         */
        @Override
        public void add(int index, Object object) {
            this.insertAt(index, (M) object);
        }

        @Override
        public synchronized void clear() {
            byId.clear();
            super.clear();
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByWeight((M) lhs, (M) rhs);
        }

        /**
         * Orders by ascending sort weight; a null on either side compares as equal.
         */
        public int compareByWeight(M lhs, M rhs) {
            if (lhs == null || rhs == null) return 0;
            if (lhs.getSortWeight() < rhs.getSortWeight())
                return -1;
            else if (lhs.getSortWeight() > rhs.getSortWeight())
                return 1;
            else return 0;
        }

        /**
         * Removes by equals first, then removes the entry indexed under the same id, which may be
         * a different object that has that id. Returns false when the id was not indexed, even if
         * the equals-based removal took something out. Indexes of later objects are not
         * renumbered.
         */
        public synchronized boolean removeItem(M object) {
            if (object == null) return false;
            super.remove(object);

            M preParent = byId.get(object.getId());
            if (preParent == null) return false;
            byId.remove(object.getId());
            super.remove(preParent);
            return true;
        }

        public synchronized M byId(int id) {
            return byId.get(id);
        }

        @Override
        public boolean add(Object object) {
            return this.addItem((M) object);
        }

        /**
         * Objects whose id is already indexed are skipped, including repeats within the
         * collection. Indexed objects get positions continuing from the current size: with 3 items
         * present, two new ones get 3 and 4.
         */
        @Override
        public synchronized boolean addAll(Collection collection) {
            ArrayList<M> temp = new ArrayList<>();
            for (M object : (Collection<M>) collection) {
                M preParent = byId.get(object.getId());
                if (preParent != null)
                    continue;
                temp.add(object);
                byId.append(object.getId(), object);
            }
            for (int i = 0; i < temp.size(); i++) {
                M object = temp.get(i);
                if (object.isIndexed()) {
                    object.setIndex(size() + i);
                }
            }
            return super.addAll(temp);
        }

        @Override
        public synchronized boolean addAll(int location, Collection collection) {
            throw new UnsupportedOperationException("Not support!");
        }

        public synchronized void invalidateAll() {
            Iterator<M> iterator = iterator();
            while (iterator.hasNext()) {
                iterator.next().invalidate();
            }
        }

        public synchronized void insertAt(int index, M addObject) {
            throw new UnsupportedOperationException("Not support!");
        }

        public synchronized boolean addItem(M addObject) {
            return insert(addObject, null, false);
        }

        /**
         * Rejects null, group children and duplicate ids. Without afterObject, or when
         * afterObject's id is not in the list, the object is appended; otherwise it goes before
         * afterObject, or right after it when after is true, e.g. [A, B, C] with X inserted after
         * B becomes [A, B, X, C].
         */
        public synchronized boolean insert(M addObject, M afterObject, boolean after) {
            if (addObject == null) return false;
            if (addObject instanceof VisualM
                    && ((VisualM) addObject).getGroup() != null) {
                Logger2.warn("AlvaZa(Editor)", "Add invalid child media");
                return false;
            }
            // check dup id
            M preParent = byId.get(addObject.getId());
            if (preParent != null) return false;

            int i = -1;
            int size = size();
            int newIndex;

            if (afterObject != null) {
                for (i = 0, newIndex = this.size(); i < newIndex; i++) {
                    M theIndex = (M) this.get(i);
                    if (theIndex.getId() == afterObject.getId()) {
                        size = i;
                        if (after) {
                            size++;
                            size = Math.min(size, size());
                        }
                        break;
                    }
                }
            }

            try {
                // An out-of-range position makes super.add throw, which is reported as false
                // before the id is indexed.
                super.add(size, addObject);
            } catch (Exception ignore) {
                return false;
            }
            this.byId.append(addObject.getId(), addObject);

            // Every indexed object from the insertion point to the end is renumbered to its list
            // position, so in [A, B, X, C] X gets 2 and C moves to 3.
            if (size < size()) {
                for (int find = size; find < size(); find++) {
                    M o = (M) this.get(find);
                    if (o.isIndexed()) o.setIndex(find);
                }
            } else {
                if (addObject.isIndexed())
                    addObject.setIndex(size());
            }

            return true;

        }

    }

    // Working state for updateAspect: the count of sources seen, the current ratio (0 until the
    // first source) and whether the latest source matched it. The private constructor limits
    // creation to the enclosing class.
    public static class AspectState {
        public int count = 0;
        public float ratio = 0.f;
        public boolean uniform = false;

        private AspectState() {
        }

    }

    // Mutable width and height pair filled by computeSize; two instances are equal when both
    // fields match.
    public static class Size2 {
        public int width;
        public int height;

        public Size2(int w, int h) {
            width = w;
            height = h;
        }

        public Size2() {
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Size2)) return false;

            Size2 rhs = (Size2) obj;
            return width == rhs.width && height == rhs.height;
        }

        @Override
        public int hashCode() {
            // Width is multiplied by a fixed factor, so sizes with width and height swapped
            // usually hash differently: 16x9 gives 523417 and 9x16 gives 294433.
            return width * 32713 + height;
        }

    }

    // Handlers reached from native code: an event code of 1000 + getId() calls handle with the
    // remaining native arguments and returns its result to native code.
    public interface FilterFeature {
        int getId();

        Object handle(int grade, int flag, Object object);
    }

    // Runs native events on its looper. It holds the editor strongly, so queued messages keep the
    // editor reachable until release clears the queue; messages that arrive once the native
    // context is 0 are logged and dropped.
    public static class EventHandler extends Handler {
        private final EnhanceVideoEditor owner;

        public EventHandler(EnhanceVideoEditor editor, Looper looper) {
            super(looper);
            owner = editor;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null || EnhanceVideoEditor.nativeContextOf(owner) == 0) {
                Logger2.warn("AlvaZa(Editor)", "EnhanceVideoEditor went away with unhandled events");
                return;
            }
            EnhanceVideoEditor.dispatchMessage(owner, msg);
        }
    }

    private ExtraDrawFrame extraDrawFrame;
    // set by the native layer
    private long m_lNativeContext;

    public static void dispatchMessage(EnhanceVideoEditor editor, Message msg) {
        editor.handleEvent(msg);
    }

    // Maps posted event codes to listeners. Each listener is optional, and a missing one makes its
    // event a no-op; code 0 is ignored and unknown codes are logged.
    private void handleEvent(Message msg) {
        Handler target = msg.getTarget();
        switch (msg.what) {
            case 0:
                break;
            case MSG_ERROR:
                Logger2.error("AlvaZa(Editor)", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                if (errorListener != null) {
                    errorListener.onError(this, msg.arg1, msg.arg2);
                }
                break;
            case EVENT_START:
                if (startListener != null) {
                    startListener.onStart(this);
                }
                break;
            case EVENT_READY:
                if (readyListener != null)
                    readyListener.onReady(this);
                break;
            case EVENT_PAUSE:
                if (seekListener != null) {
                    seekListener.onSeek(this, msg.arg1);
                }
                break;
            case EVENT_BEGIN:
                if (stateListener != null) {
                    stateListener.onStateChanged(this, msg.arg1, msg.arg2);
                }
                break;
            case EVENT_SOURCE:
                if (sourceListener != null && msg.obj != null) {
                    M media = (M) msg.obj;
                    media.sync();
                    sourceListener.onSource(media);
                }
                break;
            // For export messages, arg1 values 101, 102 and 103 drive the export callback; any
            // other arg1 goes to the message listener.
            case MSG_TRANSCODE:
                if (msg.arg1 < 101
                        || msg.arg1 > 103) {
                    if (messageListener != null) {
                        messageListener.onMessage(this, msg.arg1, msg.arg2, msg.obj);
                    }
                    break;
                }
                // The end message releases the wake lock even when no export callback is set.
                if (msg.arg1 == 102 && wakeLock != null) {
                    try {
                        wakeLock.release();
                    } catch (Exception ignored) {
                    } finally {
                        wakeLock = null;
                    }
                }
                if (exportCallback != null) {
                    switch (msg.arg1) {
                        case 101:
                            // 开始
                            exportCallback.onStart(this);
                            break;
                        case 102:
                            exportCallback.onEnd(this, msg.arg2);
                            // Drops queued progress polls so that no onProgress follows onEnd;
                            // returning here also skips the rescheduling below.
                            target.removeMessages(MSG_TRANSCODE);
                            return;
                        case 103:
                            // 进度
                            int progress = Math.min(native_getSavingProgress(), 1000);
                            exportCallback.onProgress(this, progress, 1000);
                            break;
                    }
                    // After a start or progress message, the next progress poll is queued 100 ms
                    // later on the same handler. This forms a loop that the end message or release
                    // stops; without an export callback, no polling starts.
                    target.sendMessageDelayed(target.obtainMessage(MSG_TRANSCODE, 103, 0), 100);
                }
                break;
            default:
                Logger2.error("AlvaZa(Editor)", "Unknown message type " + msg.what);
                break;
        }
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
        // Feature 6 is sent 1 when a listener is set and 0 when it is cleared.
        native_applyFeature(6, listener != null ? 1 : 0, 0, null);
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Registers a state callback.<br/>
     * 注册状态通知回调。
     *
     * @param l the callback that will be run
     */
    public void setStateListener(StateListener2 l) {
        stateListener = l;
    }

    /**
     * Registers a callback that receives media source notifications.
     *
     * @param listener the callback that will be run
     */
    public void setSourceListener(SourceListener listener) {
        this.sourceListener = listener;
    }

    /**
     * @param readyListener The host readyListener.
     */
    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Binds a renderer.
     *
     * @param renderer the specified renderer
     */
    public void setRenderer(SurfaceRenderer renderer) {
        // A non-null renderer is asked to flush before it is bound natively; null is passed to
        // native code as it is.
        if (renderer != null)
            renderer.requestFlush();
        native_setRenderer(renderer);
    }

    // Only a MediaList with two or more items is sorted, by its own weight comparator; other lists
    // are left unchanged and indexes are not renumbered.
    public static void sortList(List<M> medias) {
        if (medias.size() > 1 && medias instanceof MediaList)
            java.util.Collections.sort(medias, (MediaList) medias);
    }

    @Override
    public void setMute(boolean mute) {
        // Bit 1 of the render flags; it takes effect on the next applyParams.
        renderFlags = (int) (mute ? renderFlags | 2L : renderFlags & ~2L);
    }

    // Bit 0 of the render flags; like mute, it reaches native code with the next applyParams.
    public void setRendererVisible(boolean visible) {
        renderFlags = (int) (visible ? renderFlags | 1L : renderFlags & ~1L);
    }

    // Sizes the timeline with 2 alignment, sends parameters without a video config and starts an
    // asynchronous native build. Device audio parameters are sent only when withAudio is true, and
    // -1 is passed as the audio argument.
    public void buildAsync(boolean reflushGL, float ratio,
                           int flags, boolean withAudio, boolean mod16Sqr) {

        updateSize(ratio, false, mod16Sqr);
        applyParams(null, withAudio ? createAudioConfig().getRawValues() : null, aspectRatio,
                ExportMode.EXPORT_MODE_NORMAL.ordinal());
        native_buildAsync(viewWidth, viewHeight, flags, -1, reflushGL);
    }

    // Feature 1 takes the mode word with the render flags shifted left by 10, plus the ratio in
    // ten-thousandths (16:9 becomes 17777); feature 2 takes the audio values. Callers pass null
    // for either array.
    private void applyParams(int[] vconfig, int[] aconfig, double ratio, int trip) {
        native_applyFeature(1, trip | renderFlags << 10, (int) (ratio * 10000),
                vconfig);
        native_applyFeature(2, 0, 0, aconfig);
    }

    /**
     * Gets the snapshot of all media objects at the current playback timestamp position.<br/>
     * 获取所有媒体对象在当前播放时间戳的快照。
     *
     * @param flags  the snapshot flags
     * @param outBmp the output bitmap.<br/>
     * @param exact  whether the exact timestamp position is used
     * @return <code>true</code> if success.
     */

    public boolean getSnapshot(int flags, Bitmap outBmp, boolean exact) {
        // Prepares the snapshot once, with exact adding 0x4, then fills the bitmap with opaque
        // black before native code draws into it, so areas that nothing covers stay black. Returns
        // false if preparation fails.
        int preflush = exact ? 0x4 : 0;
        if (!snapshotReady && native_getSnapshot(preflush, 0, null) >= 0)
            snapshotReady = true;
        if (snapshotReady) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(outBmp);
            canvas.drawColor(0xff000000);
            canvas.setBitmap(null);
            return native_getSnapshot(0x1, flags, outBmp) >= 0;
        }
        return false;
    }

    // Sends the mask bitmap and the path's native pointer through feature 5; success needs a Long
    // result of 0 or more.
    public boolean applyMask(Bitmap mask, Path path, int flags) {
        Object result = native_applyFeature(5, flags, 0, new Object[]{mask, path.nativePtr});
        return result instanceof Long && (Long) result >= 0;
    }

    // The first registration of an id wins; duplicates, including ids of the built-in handlers,
    // return false.
    public static boolean registerFeature(FilterFeature handler) {
        FilterFeature it = featureHandlers.get(handler.getId());
        if (it != null) return false;
        featureHandlers.put(handler.getId(), handler);
        return true;
    }

    // sampleRate is passed through as the native destid argument.
    public boolean updateAudioSource(AudioObject audio, int sampleRate) {
        return native_updateAudioSource(audio, sampleRate) >= 0;
    }

    // Validates here with warnings before MediaList.insert repeats the group and duplicate checks.
    // commitChanges runs before the object is handed to native code.
    public boolean addDataSource(M source) {
        if (source == null) {
            Logger2.warn("AlvaZa(Editor)", "Data source invlid");
            return false;
        }

        if (source instanceof VisualM) {
            if (((VisualM) source).getGroup() != null) {
                Logger2.warn("AlvaZa(Editor)", "Add Group child source id:" + source.getId());
                return false;
            }
        }

        if (mediaList.byId(source.getId()) != null) {
            Logger2.warn("AlvaZa(Editor)", "Duplicate addDataSource id:" + source.getId());
            return false;
        }
        if (mediaList.addItem(source)) {
            source.commitChanges();
            return native_addDataSource(source) >= 0;
        }
        return false;
    }

    // Replaces removed with added: removed leaves the list, added gets the current output size if
    // it is ViewSizeAware, and native code applies the change. In finally, an added top-level
    // VisualM is appended and committed even if native code failed or threw; an added object that
    // is not a VisualM is not put into the list.
    public boolean updateDataSource(
            M removed, M added, M extra, boolean changeMedia, boolean timetorefresh) {

        mediaList.removeItem(removed);
        if (added instanceof ViewSizeAware) {
            ((ViewSizeAware) added).setOutputSize(viewWidth, viewHeight, this);
        }
        int result;
        try {
            result = native_updateDataSource(removed,
                    added, extra, changeMedia, timetorefresh);
            if (result < 0) {
                Logger2.error("AlvaZa(Editor)", "Update source failed,result: " + result);
            }
        } finally {
            if (added instanceof VisualM && ((VisualM) added).getGroup() == null) {
                mediaList.addItem(added);
                added.commitChanges();
            }
        }
        return result >= 0;
    }

    // Sends audio parameters only and builds at the size from the last updateSize, or at 640x360
    // if none has run.
    public boolean build(AudioConfig2 aconfig) {
        applyParams(null, aconfig.getRawValues(), aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
        return native_build(viewWidth, viewHeight, EnhancePlaybackView.getBuildOption(), 0) >= 0;
    }

    // Returns false to stop the walk once the result must be square: when the current ratio is
    // already 1, the source is square, or its orientation differs from the current ratio (1.5
    // followed by 0.75 gives 1). Otherwise the first source sets the ratio and later ones only set
    // uniform, which reflects the latest comparison alone; count includes the source that stopped
    // the walk.
    private static boolean updateAspect(AspectSource object, AspectState state, float expect) {
        state.count++;
        if (state.ratio != 0) {
            if (state.ratio == 1 || object.getDisAspectRatio(expect) == 1
                    || (state.ratio > 1 && object.getDisAspectRatio(expect) < 1)
                    || (state.ratio < 1 && object.getDisAspectRatio(expect) > 1)) {
                state.ratio = 1;
                state.uniform = false;
                return false;
            }
            state.uniform = state.ratio == object.getDisAspectRatio(expect);
        } else {
            state.ratio = object.getDisAspectRatio(expect);
        }
        return true;
    }

    public static void setMediaPlaceHolderPath(String path) {
        placeholderPath = path;
    }

    public static String getPlaceholderPath() {
        return placeholderPath;
    }

    // Falls back to opening a parsable URI for reading through the content resolver and closes the
    // descriptor right away; an IOException counts as missing.
    public static boolean fileExists(String filepath) {
        if (FileUtils.isExist(appContext, filepath))
            return true;
        Uri uri = EditorUtils.parseUri(filepath);
        if (uri != null) {
            try {
                ParcelFileDescriptor fd = appContext.getContentResolver().openFileDescriptor(uri, "r");
                if (fd != null) fd.close();
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    // Needs init; the path is resolved before the native call, and a result of 0 or more counts as
    // success.
    public static boolean getSnapshot(String srcfile, Bitmap outBmp, int flags, boolean thumb) {
        if (!isInitialized()) {
            Logger2.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
            return false;
        }
        srcfile = EditorUtils.resolvePath(getContext(), srcfile);
        return native_getSnapshot(srcfile, outBmp, flags, thumb) >= 0;
    }

    // autorepeat is passed to updateSize as the 16-alignment flag and mod16 as the square flag.
    // With reflushGL, a video config with silent as high profile and sizePer as encode mode is
    // sent and flag bit 0 is set, with bit 1 added when preserveAudio is on. Without reflushGL, no
    // parameters are sent and flags is 0.
    public boolean buildWithSize(boolean reflushGL, float ratio,
                                 boolean silent, boolean autorepeat, boolean mod16, int sizePer) {
        int flags = reflushGL ? 1 : 0;
        updateSize(ratio, autorepeat, mod16);
        if (reflushGL) {
            VideoConfig2 vconfig = new VideoConfig2();
            vconfig.setProfileHigh(silent);
            vconfig.setEncodeMode(sizePer);
            applyParams(vconfig.getValues(), null, aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
            if (preserveAudio)
                flags |= 0x2;
        }
        return native_build(viewWidth, viewHeight, EnhancePlaybackView.getBuildOption(), flags) >= 0;
    }

    // Recomputes aspectRatio and the view size from the current media list with previewHeight as
    // the long edge, then pushes the size to every ViewSizeAware item and commits each item.
    private void updateSize(float ratio, boolean mod16, boolean mod16Sqr) {
        Size2 radio = new Size2(0, 0);
        aspectRatio = computeSize(mediaList, ratio, getPreviewHeight(), radio, mod16, mod16Sqr);
        viewWidth = radio.width;
        viewHeight = radio.height;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i) instanceof ViewSizeAware) {
                ((ViewSizeAware) mediaList.get(i)).setOutputSize(viewWidth, viewHeight, this);
            }
            ((M) mediaList.get(i)).commitChanges();
        }
    }

    /**
     * Sets the preview height. The default value is 720.<br/>
     * 设置预览的高度。默认值为 720.
     * note: the height will not be smaller then 112.
     *
     * @param height the preview height, at least 112
     */
    public void setPreviewHeight(int height) {
        this.previewHeight = Math.max(height, 112);
    }

    // ordinal() goes into the native mode word, so reordering or inserting constants changes what
    // native code receives.
    public enum ExportMode {
        EXPORT_MODE_NORMAL, // 正常导出
        EXPORT_MODE_FASTJOIN, // 快速拼接
        EXPORT_MODE_REVERSE, // 反转（R）
        EXPORT_MODE_FAST_REVERSE, // 快速倒放
        EXPORT_MODE_CONVERT, // 格式转换
    }

}
