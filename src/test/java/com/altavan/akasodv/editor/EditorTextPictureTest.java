/*
 * Drives the text board the editor opens to make a picture from text. openBoard starts it through
 * onTextPic from a bare activity and builds the board from the captured intent. Confirmed text
 * finishes the board with RESULT_OK and the path of a PNG; blank text shows a prompt and keeps it
 * open.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.R;
import com.pelvovik.activity.ExtPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The editor's text board: the typed text becomes a picture for a clip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextPictureTest {

    private ExtPhotoActivity openBoard() {
        SDKUtils.getInstance().initConfig();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // onTextPic starts the board for a result with request code 105; the started intent is
        // replayed into a real ExtPhotoActivity.
        ExtPhotoActivity.onTextPic(editor, 105);
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ExtPhotoActivity.class, started).setup().get();
    }

    @Test
    public void theTypedTextBecomesAPortraitPictureThatIsReturned() throws Exception {
        ExtPhotoActivity board = openBoard();
        ((EditText) board.findViewById(R.id.et_text)).setText("Day one\nat the lake");
        board.findViewById(R.id.btn_sure).performClick();

        assertTrue(board.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(board).getResultCode());
        String path = shadowOf(board).getResultIntent().getStringExtra(ExtPhotoActivity.EXTRA_PIC_PATH);
        byte[] png = Files.readAllBytes(new File(path).toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(picture);
        assertEquals(1080, picture.getWidth());
        assertEquals(1920, picture.getHeight());
        // White text drawn in the middle of the black board.
        int lit = 0;
        // Samples every fourth pixel in a 200-row band around the middle, 50 rows by 270 columns,
        // counting each sample whose RGB is not zero; more than 50 lit samples means text was
        // drawn there.
        for (int y = picture.getHeight() / 2 - 100; y < picture.getHeight() / 2 + 100; y += 4) {
            for (int x = 0; x < picture.getWidth(); x += 4) {
                lit += (picture.getPixel(x, y) & 0xFFFFFF) != 0 ? 1 : 0;
            }
        }
        assertTrue(lit > 50);
        // A corner pixel stays opaque black, so the text did not cover the whole board.
        assertEquals(0xFF000000, picture.getPixel(5, 5));
    }

    @Test
    public void blankTextIsRefused() {
        ExtPhotoActivity board = openBoard();
        ((EditText) board.findViewById(R.id.et_text)).setText("   ");
        // Three spaces are refused like empty text: the board stays open and shows the fill-in
        // prompt.
        board.findViewById(R.id.btn_sure).performClick();

        assertFalse(board.isFinishing());
        assertEquals(board.getString(R.string.prompt_to_fill_in), ShadowToast.getTextOfLatestToast());
    }
}
