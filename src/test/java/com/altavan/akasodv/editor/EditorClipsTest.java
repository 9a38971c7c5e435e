/*
 * Robolectric tests that open the editor on a picture and a video written to a temporary folder,
 * drive it with synthetic touches and clicks, and check the clip durations, media state and
 * undo/redo after each step. putMedia runs before every test: it initialises the SDK, writes a
 * real PNG, and writes an mp4 made of zero bytes whose duration, size and audio flag are
 * registered on ShadowMediaMetadataRetriever under its path. Every helper ends by advancing the
 * main looper, so posted UI work has run before the next assertion. settle also sleeps real time,
 * so work off the main thread can finish. tapClip, durations and settle are package-visible and
 * are reused by other editor tests.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvaza.AlvaZa;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.utils.EditValueUtils;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * Editing the clips on the editor's timeline: the editor opened with a picture and a video, as
 * SdkEntry.editMedia opens it behind the SDK's licence check, and driven by taps on its timeline,
 * menu, panels and undo/redo buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class EditorClipsTest {
    // JUnit deletes this folder after each test, so every test starts with freshly written media
    // files.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    // Paths assigned in putMedia before each test; openEditor receives them in timeline order.
    private String photo, video;

    @Before
    public void putMedia() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised with a working directory under the app's external files before
        // any editor is opened.
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        photo = folder.newFile("beach.png").getPath();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 64x48 picture. The crop test relies on this size: a centred 1:1 crop keeps x
            // 8..56 and y 0..48, since (64 - 48) / 2 = 8.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        video = folder.newFile("ride.mp4").getPath();
        // The file's bytes are never decoded. Its properties come only from the metadata
        // registered below, so the video is 6000 ms long, 1280x720 and has audio.
        Files.write(new File(video).toPath(), new byte[4000]);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger's tap at (x, y) of the view, confirmed as a single tap. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 400 ms is longer than the standard double-tap timeout, so a gesture detector waiting for
        // a second tap reports this one as a single tap.
        idle(400);
    }

    /** Taps the middle of a clip on the timeline. */
    static void tapClip(PadEditActivity editor, int index) {
        View line = editor.findViewById(R.id.thumbnail);
        // The timeline view's private list of clip bounds, one RectF per clip in timeline order,
        // read by reflection.
        List<RectF> rects = ReflectionHelpers.getField(line, "mRectList");
        tap(line, rects.get(index).centerX(), rects.get(index).centerY());
    }

    private static void click(PadEditActivity editor, int id) {
        View view = editor.findViewById(id);
        // performClick skips touch handling and fires the click listener directly. The 100 ms idle
        // runs whatever it posted.
        view.performClick();
        idle(100);
    }

    static float[] durations(PadEditActivity editor) {
        List<Scene> scenes = editor.getSceneList();
        float[] d = new float[scenes.size()];
        for (int i = 0; i < d.length; i++) {
            // Each scene's duration in seconds: a picture opens at 3 and the 6000 ms video at 6.
            d[i] = scenes.get(i).getDuration();
        }
        return d;
    }

    /** Presses a clip until the long press, drags it by dx in thumb-wide steps and lifts. */
    private static void dragClip(PadEditActivity editor, int index, float dx) throws InterruptedException {
        View line = editor.findViewById(R.id.thumbnail);
        List<RectF> rects = ReflectionHelpers.getField(line, "mRectList");
        float x = rects.get(index).centerX(), y = rects.get(index).centerY();
        long t = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the finger down 800 ms passes the usual long-press timeout, so the timeline
        // picks the clip up before any move arrives.
        idle(800);
        // Moves step 0.6 thumb widths in dx's direction. For dx = -3.2 widths, moved goes 0, -0.6
        // … -3.0, giving six moves that reach x - 3.6 widths before the lift at x - 3.2. With dx =
        // 0, step is 0 and no move is sent.
        float step = Math.signum(dx) * EditValueUtils.THUMB_WIDTH * 0.6f;
        for (float moved = 0; Math.abs(moved) < Math.abs(dx); moved += step) {
            line.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x + moved + step, y, 0));
        }
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    /** Lets the editor's background work (draft manager) and the main looper finish. */
    static void settle() throws InterruptedException {
        // Twenty rounds of 25 ms real sleep plus 50 ms of looper time, about half a second of wall
        // time and one second on the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle(50);
        }
    }

    @Test
    public void splitCopyDeleteAndReorderClipsThenUndoAndRedo() throws Exception {
        // Opened as picture, video, picture.
        PadEditActivity editor = EditorEntryTest.openEditor(photo, video, photo);
        assertArrayEquals(new float[]{3, 6, 3}, durations(editor), 0.01f);

        tapClip(editor, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_menu).getVisibility());
        // At 5000 ms the playhead is 2 s into the video, which starts after the 3 s picture, so
        // the split leaves 2 s and 4 s.
        editor.onSeekTo(5000, true);
        click(editor, R.id.btn_split);
        assertArrayEquals(new float[]{3, 2, 4, 3}, durations(editor), 0.01f);
        // The second half is the current clip: copy puts its twin after it.
        click(editor, R.id.btn_copy);
        assertArrayEquals(new float[]{3, 2, 4, 4, 3}, durations(editor), 0.01f);
        // rb_cancel_2 is clicked before another clip is picked, as in the other tests.
        click(editor, R.id.rb_cancel_2);
        tapClip(editor, 0);
        // Deleting the first picture leaves 2, 4, 4, 3.
        click(editor, R.id.btn_delete);
        assertArrayEquals(new float[]{2, 4, 4, 3}, durations(editor), 0.01f);
        settle();
        click(editor, R.id.rb_cancel_2);
        // The last picture dragged to the front.
        dragClip(editor, 3, -3.2f * EditValueUtils.THUMB_WIDTH);
        assertArrayEquals(new float[]{3, 2, 4, 4}, durations(editor), 0.01f);

        View undo = editor.findViewById(R.id.btn_undo), redo = editor.findViewById(R.id.btn_reduction);
        // Nothing has been undone yet, so there is nothing to redo.
        assertFalse(redo.isEnabled());
        tap(undo, 5, 5);
        settle();
        assertArrayEquals(new float[]{2, 4, 4, 3}, durations(editor), 0.01f);
        assertTrue(redo.isEnabled());
        // Back to the start, step by step: the timeline and the time shown follow.
        while (undo.isEnabled()) {
            tap(undo, 5, 5);
            settle();
        }
        assertArrayEquals(new float[]{3, 6, 3}, durations(editor), 0.01f);
        // The timeline view holds one child per clip: 3 here and 4 once the split is redone.
        assertEquals(3, ((ViewGroup) editor.findViewById(R.id.thumbnail)).getChildCount());
        // 3 + 6 + 3 s gives a total of 00:00:12.0 after the slash.
        assertTrue(((TextView) editor.findViewById(R.id.tv_time)).getText().toString().endsWith("/00:00:12.0"));
        // Redo applies the split again.
        tap(redo, 5, 5);
        settle();
        assertArrayEquals(new float[]{3, 2, 4, 3}, durations(editor), 0.01f);
        assertEquals(4, ((ViewGroup) editor.findViewById(R.id.thumbnail)).getChildCount());
        assertTrue(undo.isEnabled());
    }

    @Test
    public void rotateMirrorAndCropAClipThenUndo() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(photo, video);
        tapClip(editor, 1);
        click(editor, R.id.btn_edit);
        // One rotate click turns the video to 90 degrees. The two mirror clicks then combine into
        // FLIP_TYPE_VERTICAL_HORIZONTAL.
        click(editor, R.id.btn_edit_rotate);
        click(editor, R.id.btn_edit_mirror_h);
        click(editor, R.id.btn_edit_mirror_v);
        MediaObject media = editor.getSceneList().get(1).getAllMedia().get(0);
        assertEquals(90, media.getShowAngle());
        assertEquals(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL, media.getFlipType());

        // The picture cropped to a square.
        click(editor, R.id.rb_cancel_3);
        click(editor, R.id.rb_cancel_2);
        tapClip(editor, 0);
        click(editor, R.id.btn_edit);
        click(editor, R.id.btn_edit_crop);
        // The crop screen is launched for a result. The test builds it from that intent and later
        // hands its result back to the editor by hand.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropRotateMirrorActivity crop = Robolectric.buildActivity(CropRotateMirrorActivity.class, intent).setup().visible().get();
        settle();
        crop.findViewById(R.id.rbProportion1x1).performClick();
        settle();
        crop.findViewById(R.id.btnSure).performClick();
        settle();
        assertTrue(crop.isFinishing());
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        settle();
        MediaObject picture = editor.getSceneList().get(0).getAllMedia().get(0);
        // The 1:1 crop on the 64x48 picture is the centred 48x48 square.
        assertEquals(new RectF(8, 0, 56, 48), picture.getClipRectF());

        // Undo takes back the crop, then each flip, then the turn; redo turns the video again.
        View undo = editor.findViewById(R.id.btn_undo), redo = editor.findViewById(R.id.btn_reduction);
        // Undo runs in reverse order: crop, vertical flip, horizontal flip, rotation. After four
        // steps nothing is left to undo.
        tap(undo, 5, 5);
        settle();
        assertTrue(editor.getSceneList().get(0).getAllMedia().get(0).getClipRectF().isEmpty());
        tap(undo, 5, 5);
        settle();
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, editor.getSceneList().get(1).getAllMedia().get(0).getFlipType());
        tap(undo, 5, 5);
        tap(undo, 5, 5);
        settle();
        media = editor.getSceneList().get(1).getAllMedia().get(0);
        assertEquals(0, media.getShowAngle());
        assertEquals(FlipType.FLIP_TYPE_NONE, media.getFlipType());
        assertFalse(undo.isEnabled());
        // Redo starts with the earliest step taken back, the rotation.
        tap(redo, 5, 5);
        settle();
        assertEquals(90, editor.getSceneList().get(1).getAllMedia().get(0).getShowAngle());
    }

    /** Taps the speed ruler (0.1x to 100x, a decade a third of its width) at the given speed. */
    private static void tapSpeed(View ruler, float speed) {
        float w = ruler.getWidth() - ruler.getPaddingLeft() - ruler.getPaddingRight();
        // The ruler's scale is logarithmic: x = left padding + log10(speed / 0.1) / 3 of the inner
        // width. For 2x, log10(20) / 3 ≈ 0.434 of the width; 0.1x is at 0 and 100x at the full
        // width.
        float x = ruler.getPaddingLeft() + (float) (Math.log10(speed / 0.1f) / 3) * w;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        idle(100);
    }

    /**
     * Drags the right handle of the selected clip by dx, the finger held where the timeline
     * neither scrolls by itself nor snaps to the centre line.
     */
    private static void dragRightHandle(PadEditActivity editor, float dx) {
        View line = editor.findViewById(R.id.thumbnail);
        // The handles are where the last frame drew them.
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF hand = ReflectionHelpers.getField(line, "mRightHandRect");
        float x = hand.centerX(), y = hand.centerY();
        // The raw x is set at 70% of the screen width. MotionEvent.obtain sets both the local and
        // raw x to raw + move; offsetLocation then shifts only the local x onto the handle, so
        // getRawX stays near 70% of the screen while getX follows the handle.
        float raw = line.getResources().getDisplayMetrics().widthPixels * 0.7f;
        long t = SystemClock.uptimeMillis();
        // Down, half the distance, the full distance, then up at the full distance, each 50 ms
        // apart.
        float[] moves = {0, dx / 2, dx, dx};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < moves.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 50 * i, actions[i], raw + moves[i], y, 0);
            event.offsetLocation(x - raw, 0);
            line.dispatchTouchEvent(event);
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h480dp")
    public void speedPictureDurationAndTrimThenUndo() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(photo, video);
        View panels = editor.findViewById(R.id.ll_menu_fragment);
        tapClip(editor, 1);
        click(editor, R.id.btn_speed);
        click(editor, R.id.btn_speed_conventional);
        assertEquals(View.VISIBLE, panels.getVisibility());
        tapSpeed(panels.findViewById(R.id.rs_speed), 2);
        assertEquals("2.0x", ((TextView) panels.findViewById(R.id.tv_speed)).getText().toString());
        panels.findViewById(R.id.btnSure).performClick();
        settle();
        // The 6 s video plays in 3 s.
        assertEquals(View.GONE, panels.getVisibility());
        assertEquals(2f, editor.getSceneList().get(1).getAllMedia().get(0).getSpeed(), 0.001f);
        // 6 s played at 2x fills 3 s of the timeline, so the total becomes 6 s.
        assertArrayEquals(new float[]{3, 3}, durations(editor), 0.01f);
        TextView time = editor.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString().endsWith("/00:00:06.0"));

        click(editor, R.id.rb_cancel_2);
        tapClip(editor, 0);
        click(editor, R.id.btn_picture_duration);
        View bar = panels.findViewById(R.id.sb_duration);
        // The bar spans 120 s: a twentieth of it is 6 s.
        float x = bar.getPaddingLeft() + 0.05f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 5, 0));
        panels.findViewById(R.id.btnSure).performClick();
        settle();
        // Picture 6 s plus video 3 s gives 00:00:09.0.
        assertArrayEquals(new float[]{6, 3}, durations(editor), 0.01f);
        assertTrue(time.getText().toString().endsWith("/00:00:09.0"));

        // The video's right handle pulled back a second of the timeline: two seconds of the video at 2x.
        click(editor, R.id.rb_cancel_2);
        tapClip(editor, 1);
        // One thumb width is one second of timeline. At 2x that is 2 s of video, so the trim end
        // goes from 6 to 4 and the clip lasts 2 s, for a total of 8.
        dragRightHandle(editor, -EditValueUtils.THUMB_WIDTH);
        settle();
        MediaObject media = editor.getSceneList().get(1).getAllMedia().get(0);
        assertEquals(0f, media.getTrimStart(), 0.01f);
        assertEquals(4f, media.getTrimEnd(), 0.01f);
        assertArrayEquals(new float[]{6, 2}, durations(editor), 0.01f);
        assertTrue(time.getText().toString().endsWith("/00:00:08.0"));

        // Undo takes back the trim, the picture's duration and the speed, one a step.
        View undo = editor.findViewById(R.id.btn_undo);
        tap(undo, 5, 5);
        settle();
        assertArrayEquals(new float[]{6, 3}, durations(editor), 0.01f);
        tap(undo, 5, 5);
        settle();
        assertArrayEquals(new float[]{3, 3}, durations(editor), 0.01f);
        // The undo toast joins its parts with tab characters.
        assertEquals("Undo\tMedia\tAdjust duration", ShadowToast.getTextOfLatestToast());
        tap(undo, 5, 5);
        settle();
        assertArrayEquals(new float[]{3, 6}, durations(editor), 0.01f);
        assertEquals(1f, editor.getSceneList().get(1).getAllMedia().get(0).getSpeed(), 0.001f);
        assertFalse(undo.isEnabled());
    }

    /** A clip at 2x with its pitch held, as its draft brings it back: the speed panel opens on it and keeps 2x. */
    @Test
    @Config(qualifiers = "w640dp-h480dp")
    public void theSpeedPanelOpenedOnAClipWithItsPitchHeldKeepsItsSpeed() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(photo, video);
        // The speed is set on the media before the clip is selected. The checked holdPitch box
        // asserted below is the state the panel is expected to open with.
        editor.getSceneList().get(1).getAllMedia().get(0).setSpeed(2f, true);
        View panels = editor.findViewById(R.id.ll_menu_fragment);
        tapClip(editor, 1);
        click(editor, R.id.btn_speed);
        click(editor, R.id.btn_speed_conventional);
        assertEquals(View.VISIBLE, panels.getVisibility());
        assertTrue(((CheckBox) panels.findViewById(R.id.holdPitch)).isChecked());
        assertEquals("2.0x", ((TextView) panels.findViewById(R.id.tv_speed)).getText().toString());
        panels.findViewById(R.id.btnSure).performClick();
        settle();
        assertEquals(2f, editor.getSceneList().get(1).getAllMedia().get(0).getSpeed(), 0.001f);
    }

    /** A split needs a tenth of a second on both sides; the last clip stays. */
    @Test
    public void aSplitAtAClipsEdgeAndDeletingTheLastClipAreRefused() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(photo, video);
        tapClip(editor, 1);
        // 3050 ms is only 50 ms into the video, less than the tenth of a second a split needs, so
        // nothing changes and no undo step is recorded.
        editor.onSeekTo(3050, true);
        click(editor, R.id.btn_split);
        assertEquals(editor.getString(R.string.error_split_no), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new float[]{3, 6}, durations(editor), 0.01f);
        assertFalse(editor.findViewById(R.id.btn_undo).isEnabled());

        // Deleting the selected video leaves only the picture, whose own delete is then refused.
        click(editor, R.id.btn_delete);
        settle();
        click(editor, R.id.rb_cancel_2);
        tapClip(editor, 0);
        click(editor, R.id.btn_delete);
        assertEquals(editor.getString(R.string.vemultitrack_delete_failed), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new float[]{3}, durations(editor), 0.01f);
    }

    /** The last clip deleted: a tap on the timeline's empty end, where that clip was, offers no clip's menu. */
    @Test
    public void aTapWhereTheDeletedLastClipWasOpensNoClipMenu() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(photo, video, photo);
        View line = editor.findViewById(R.id.thumbnail);
        List<RectF> rects = ReflectionHelpers.getField(line, "mRectList");
        // A copy, because the clip bounds list is read again after the delete.
        RectF last = new RectF(rects.get(2));
        tapClip(editor, 2);
        click(editor, R.id.btn_delete);
        settle();
        click(editor, R.id.rb_cancel_2);
        settle();
        assertArrayEquals(new float[]{3, 6}, durations(editor), 0.01f);
        assertFalse(editor.findViewById(R.id.btn_delete).isShown());

        // The old centre still lies inside the view's width, so the tap lands on the timeline past
        // the remaining clips rather than off the view.
        assertTrue(last.centerX() < line.getWidth());
        tap(line, last.centerX(), last.centerY());
        settle();
        assertFalse(editor.findViewById(R.id.btn_delete).isShown());
        assertArrayEquals(new float[]{3, 6}, durations(editor), 0.01f);
    }
}
