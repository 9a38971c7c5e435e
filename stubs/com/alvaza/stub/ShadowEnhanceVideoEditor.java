package com.alvaza.stub;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native members of com.alvaza.internal.editor.EnhanceVideoEditor (the editing
 * SDK's native timeline, renderer and encoder, not rebuilt). It keeps the media handed to it; a
 * build gives the timeline's duration (the latest timeline end, or the clips one after another
 * when none is placed) and reports the size it renders at (event 5) and the timeline prepared (event 1); playback runs on the main
 * looper's clock and reports the end of the timeline (event 2); a seek reports where it landed
 * (event 4); while it plays, every 40 ms of the looper's clock, each visual that asks for extra
 * drawing is offered the frame (the draw event) and the renderer bound to it is asked to draw the
 * frame, as the engine asks its view (the draw hooks run, nothing is drawn); a caption label whose
 * text changed is laid out again and reported (event 6, its size as the Java side set it: no text is
 * measured); an export writes the output file from the first media file that exists (the media
 * handed to it first, then those in its groups), a tenth
 * every 50 ms of the looper's clock, reporting start, progress and end as the engine's events; a
 * media file's probe gives its length, size, rotation and sound as the platform's media framework reads them.
 * Nothing is rendered. Tests switch it on with
 * {@code @Config(instrumentedPackages = "com.alvaza", shadows = {ShadowEnhanceVideoEditor.class,
 * ShadowMediaObject2.class})}.
 */
@Implements(EnhanceVideoEditor.class)
public class ShadowEnhanceVideoEditor {
    private static final int EVENT_PREPARED = 1, EVENT_END = 2, EVENT_SEEK = 4, EVENT_BEGIN = 5, EVENT_SOURCE = 6,
            EVENT_DRAW = 0x63, MSG_TRANSCODE = 200;
    /** A visual's flag that it asks to be drawn by its extra-draw listener; a frame every 40 ms. */
    private static final long EXTRA_DRAW = 1L << 33;
    private static final int FRAME_MS = 40;
    public static final int EXPORT_CANCELLED = -8;
    private static long nextContext = 1;

    @RealObject
    private EnhanceVideoEditor real;
    private Object ref;
    private SurfaceRenderer renderer;
    private final List<M> media = new ArrayList<>();
    private int duration;
    private int position;
    private int width, height;
    private long startedAt;
    private boolean playing;
    private volatile int savingProgress;
    private boolean exporting;
    private InputStream exportIn;
    private OutputStream exportOut;
    private long exportTotal, exportDone;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable end = () -> {
        position = duration;
        playing = false;
        post(EVENT_END, 0, 0, null);
    };
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (playing && (drawFrame() | render())) {
                clock.postDelayed(this, FRAME_MS);
            }
        }
    };

    /**
     * A media file's probe: its length (ms), size and rotation as the platform's media framework reads them, and a
     * 44.1 kHz stereo sound track where the file has one; -1 where it can't be read.
     */
    @Implementation
    protected static int native_getMediaInfo(String filename, int[] vdata, int[] adata, String[] mdata) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filename);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return -1;
            }
            vdata[5] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vdata[6] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            vdata[19] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                adata[0] = 44100;
                adata[1] = 2;
                adata[4] = 128000;
            }
            return Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Implementation
    protected static void native_init(boolean debug, String dir, String[] str, Object obj) {
    }

    @Implementation
    protected void native_setup(Object editor, Object renderer) {
        ref = editor;
        ReflectionHelpers.setField(EnhanceVideoEditor.class, real, "m_lNativeContext", nextContext++);
    }

    @Implementation
    protected void native_setRenderer(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void native_release() {
        media.clear();
        playing = false;
        clock.removeCallbacks(end);
        clock.removeCallbacks(frame);
        ReflectionHelpers.setField(EnhanceVideoEditor.class, real, "m_lNativeContext", 0L);
    }

    @Implementation
    protected void native_reset() {
        media.clear();
        playing = false;
        clock.removeCallbacks(end);
        clock.removeCallbacks(frame);
        position = 0;
        duration = 0;
    }

    @Implementation
    protected int native_addDataSource(M m) {
        media.add(m);
        return 0;
    }

    @Implementation
    protected int native_updateDataSource(M removed, M added, M data, boolean edit, boolean timeChanged) {
        media.remove(removed);
        if (added != null && !media.contains(added)) {
            media.add(added);
        }
        if (added instanceof LabelObject) {
            // laid out once its changes (committed right after this call) are in
            clock.post(() -> {
                if (Shadow.<ShadowMediaObject2>extract(added).layOut()) {
                    post(EVENT_SOURCE, 0, 0, added);
                }
            });
        }
        return 0;
    }

    @Implementation
    protected int native_updateAudioSource(M audio, int destid) {
        return 0;
    }

    @Implementation
    protected int native_build(int width, int height, int ao, int flag) {
        prepare(width, height);
        return 0;
    }

    @Implementation
    protected void native_buildAsync(int width, int height, int flag, int audio, boolean st) {
        prepare(width, height);
    }

    private void prepare(int width, int height) {
        this.width = width;
        this.height = height;
        int end = 0, sum = 0;
        for (M m : media) {
            end = Math.max(end, m.getTimelineEnd());
            sum += m.getClipDuration();
        }
        duration = end > 0 ? end : sum;
        position = Math.min(position, duration);
        post(EVENT_BEGIN, width, height, null);
        post(EVENT_PREPARED, 0, 0, null);
    }

    @Implementation
    protected int native_getDuration() {
        return duration;
    }

    @Implementation
    protected void native_start() {
        if (position >= duration) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        clock.removeCallbacks(end);
        clock.removeCallbacks(frame);
        clock.postDelayed(end, duration - position);
        clock.post(frame);
    }

    @Implementation
    protected void native_pause() {
        position = native_getCurrentPosition();
        playing = false;
        clock.removeCallbacks(end);
        clock.removeCallbacks(frame);
    }

    @Implementation
    protected void native_stop() {
        playing = false;
        position = 0;
        clock.removeCallbacks(end);
        clock.removeCallbacks(frame);
    }

    @Implementation
    protected void native_seekTo(int timestamp, int flags) {
        position = Math.max(0, Math.min(timestamp, duration));
        startedAt = SystemClock.uptimeMillis();
        if (playing) {
            clock.removeCallbacks(end);
            clock.postDelayed(end, duration - position);
        }
        post(EVENT_SEEK, position, 0, null);
    }

    @Implementation
    protected boolean native_isPlaying() {
        return playing && native_getCurrentPosition() < duration;
    }

    @Implementation
    protected int native_getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Implementation
    protected int native_refresh() {
        return 0;
    }

    @Implementation
    protected int native_setAutoRepeat(boolean autoloop) {
        return 0;
    }

    /**
     * Writes the output from the first media file there is, a tenth of it every 50 ms of the main
     * looper's clock (so progress can be read meanwhile), then reports the end; with no media
     * file, the export fails (-1).
     */
    @Implementation
    protected int native_export(String outfile, String audio, double thresh) {
        savingProgress = 0;
        post(MSG_TRANSCODE, 101, 0, null);
        File source = firstFile(media);
        if (source == null) {
            post(MSG_TRANSCODE, 102, -1, null);
            return 0;
        }
        try {
            exportIn = new FileInputStream(source);
            exportOut = new FileOutputStream(outfile);
        } catch (IOException e) {
            finishExport(-1);
            return 0;
        }
        exportTotal = Math.max(1, source.length());
        exportDone = 0;
        exporting = true;
        clock.postDelayed(writeStep, 50);
        return 0;
    }

    /** The first of the media's files; then, in order, the first in their groups (a scene's media). */
    private static File firstFile(List<? extends M> list) {
        for (M m : list) {
            String path = m.getPath();
            if (path != null && new File(path).isFile()) {
                return new File(path);
            }
        }
        for (M m : list) {
            File file = m instanceof MGroup ? firstFile(ReflectionHelpers.<List<? extends M>>getField(m, "children")) : null;
            if (file != null) {
                return file;
            }
        }
        return null;
    }

    private final Runnable writeStep = new Runnable() {
        @Override
        public void run() {
            if (!exporting) {
                return;
            }
            try {
                byte[] chunk = new byte[(int) Math.max(1, (exportTotal + 9) / 10)];
                int n = exportIn.read(chunk);
                if (n > 0) {
                    exportOut.write(chunk, 0, n);
                    exportDone += n;
                    savingProgress = (int) (exportDone * 1000 / exportTotal);
                }
                if (n < 0 || exportDone >= exportTotal) {
                    finishExport(0);
                } else {
                    clock.postDelayed(this, 50);
                }
            } catch (IOException e) {
                finishExport(-1);
            }
        }
    };

    private void finishExport(int code) {
        exporting = false;
        clock.removeCallbacks(writeStep);
        try {
            if (exportIn != null) exportIn.close();
            if (exportOut != null) exportOut.close();
        } catch (IOException ignored) {
        }
        exportIn = null;
        exportOut = null;
        post(MSG_TRANSCODE, 102, code, null);
    }

    @Implementation
    protected int native_cancelExport() {
        if (!exporting) {
            return -1;
        }
        finishExport(EXPORT_CANCELLED);
        return 0;
    }

    @Implementation
    protected int native_getSavingProgress() {
        return savingProgress;
    }

    /**
     * A played frame: each visual that asks to be drawn by its extra-draw listener is offered the
     * frame as the engine offers it, through the editor's draw event (the frame's time, size,
     * rotation, the visual's id and its group's). Answers whether any visual asked.
     */
    private boolean drawFrame() {
        boolean any = false;
        for (M m : new ArrayList<>(media)) {
            any |= draw(m, m);
        }
        return any;
    }

    /** Asks the bound renderer to draw the played frame, while its view lasts. */
    private boolean render() {
        if (renderer == null || renderer.getView() == null) {
            return false;
        }
        SurfaceRenderer.drawFrame(renderer);
        return true;
    }

    private boolean draw(M m, M top) {
        boolean any = false;
        if (m instanceof MGroup) {
            MGroup group = (MGroup) m;
            for (int i = 0; i < group.childCount(); i++) {
                any |= draw(group.getChild(i), top);
            }
        }
        if (m instanceof VisualM && m.hasFlags(EXTRA_DRAW)) {
            Parcel header = Parcel.obtain();
            header.writeDouble(0);
            header.writeInt(width);
            header.writeInt(height);
            header.writeInt(0);
            header.writeInt(m.getId());
            header.writeInt(m == top ? 0 : top.getId());
            byte[] bytes = header.marshall();
            header.recycle();
            post(EVENT_DRAW, 0, 0, ByteBuffer.wrap(bytes));
            any = true;
        }
        return any;
    }

    private void post(int what, int arg1, int arg2, Object obj) {
        ReflectionHelpers.callStaticMethod(EnhanceVideoEditor.class, "postEventFromNative",
                ClassParameter.from(Object.class, ref), ClassParameter.from(int.class, what),
                ClassParameter.from(int.class, arg1), ClassParameter.from(int.class, arg2),
                ClassParameter.from(Object.class, obj));
    }
}
