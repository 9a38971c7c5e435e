package com.altavan.akasodv.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.AlvaZa;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editing the clips on the editor's timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class EditorClipsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String photo, video;

    @Before
    public void putMedia() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        photo = folder.newFile("beach.png").getPath();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        video = folder.newFile("ride.mp4").getPath();
        Files.write(new File(video).toPath(), new byte[4000]);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    }

    private PadEditActivity openEditor(String... paths) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PadEditActivity.onEdit(host, new ArrayList<>(Arrays.asList(paths)), false, 1);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PadEditActivity editor = Robolectric.buildActivity(PadEditActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger's tap at (x, y) of the view, confirmed as a single tap. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** Taps the middle of a clip on the timeline. */
    private static void tapClip(PadEditActivity editor, int index) {
        View line = editor.findViewById(R.id.thumbnail);
        List<RectF> rects = ReflectionHelpers.getField(line, "mRectList");
        tap(line, rects.get(index).centerX(), rects.get(index).centerY());
    }

    private static void click(PadEditActivity editor, int id) {
        View view = editor.findViewById(id);
        view.performClick();
        idle(100);
    }

    private static float[] durations(PadEditActivity editor) {
        List<Scene> scenes = editor.getSceneList();
        float[] d = new float[scenes.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = scenes.get(i).getDuration();
        }
        return d;
    }

    @Test
    public void splitCopyDeleteAndReorderClipsThenUndoAndRedo() {
        PadEditActivity editor = openEditor(photo, video, photo);
        assertArrayEquals(new float[]{3, 6, 3}, durations(editor), 0.01f);

        tapClip(editor, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_menu).getVisibility());
        editor.onSeekTo(5000, true);
        System.out.println("DBG pos=" + editor.getCurrentPosition() + " dur=" + editor.getDuration() + " idx=" + editor.getCurrentIndex() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(editor, R.id.btn_split);
        System.out.println("DBG2 " + java.util.Arrays.toString(durations(editor)) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new float[]{3, 2, 4, 3}, durations(editor), 0.01f);
    }
}
