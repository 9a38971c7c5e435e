/*
 * Drives a DoodleView laid out at 100 x 100 with synthetic touches under Robolectric's native
 * graphics, so the saved PNGs hold real pixels. The stroke helper draws a horizontal line, and
 * saved writes the canvas to a temporary file and decodes it back, so the pixel checks test the
 * file rather than the view. The strokes field counts calls to the view's draw listener. The view
 * must be laid out and made editable before any stroke draws.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelvovik.ui.DoodleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The graffiti canvas the doodle panel saves as a picture: each finished stroke is reported, can
 * be taken back, the eraser clears what it crosses, and the canvas is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorGraffitiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Bumped by the lambda given to setOnDrawClick; it is a field because a lambda cannot change a
     * local variable.
     */
    private int strokes;

    /**
     * A line from x = 10 to x = 90 at height y, so it passes through the checked point (50, y).
     */
    private static void stroke(DoodleView view, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 90, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, y, 0));
    }

    /**
     * Fails the test unless save reports success, then decodes the file as written to disk.
     */
    private static Bitmap saved(DoodleView view, File file) throws Exception {
        assertTrue(view.save(file.getPath()));
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void strokesAreReportedUndoneErasedAndSaved() throws Exception {
        DoodleView view = new DoodleView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        view.setOnDrawClick(() -> strokes++);
        // Not editable yet: touches draw nothing.
        stroke(view, 50);
        assertTrue(view.isEmpty());

        view.setEditable(true);
        view.setPaintColor(Color.RED);
        view.setPaintWidth(8);
        stroke(view, 50);
        stroke(view, 20);
        assertEquals(2, strokes);
        assertEquals(2, view.getRevokeSize());
        // Undoing drops the later stroke at y = 20, so the saved picture keeps red at (50, 50) and
        // is transparent at (50, 20).
        view.revoke();
        assertEquals(1, view.getRevokeSize());

        Bitmap picture = saved(view, folder.newFile("a.png"));
        assertEquals(100, picture.getWidth());
        assertEquals(Color.RED, picture.getPixel(50, 50));
        assertEquals(0, Color.alpha(picture.getPixel(50, 20)));

        // The eraser takes the red line out where it crosses it.
        view.setEraser(true);
        // Wider than the 8 px red line, so the eraser covers it fully at (50, 50).
        view.setPaintWidth(20);
        stroke(view, 50);
        assertEquals(0, Color.alpha(saved(view, folder.newFile("b.png")).getPixel(50, 50)));

        view.reset();
        assertTrue(view.isEmpty());
    }
}
