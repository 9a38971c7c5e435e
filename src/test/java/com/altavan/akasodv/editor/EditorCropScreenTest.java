package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.EditorClipsTest.settle;
import static com.altavan.akasodv.editor.EditorClipsTest.tapClip;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.PadEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The editor's crop screen (CropRotateMirrorActivity over CropFragment), opened from a clip's edit menu in the editor
 * behind the SDK's licence: its keys shown and tapped through the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorCropScreenTest {

    /** The crop key of the clip's edit menu tapped: the crop screen it starts. */
    private static CropRotateMirrorActivity openCrop(PadEditActivity editor, Intent[] started) throws Exception {
        tap(editor, R.id.btn_edit_crop);
        started[0] = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropRotateMirrorActivity crop = Robolectric.buildActivity(CropRotateMirrorActivity.class, started[0])
                .setup().visible().get();
        ready(crop);
        return crop;
    }

    /** The clip ready on the crop screen: its cover gone. */
    private static void ready(CropRotateMirrorActivity crop) throws InterruptedException {
        until("the clip on the crop screen", () -> crop.findViewById(R.id.ivVideoCover).getVisibility() == View.GONE);
    }

    @Test
    public void aClipTurnedMirroredAndCroppedSquareOnTheCropScreenThenACropCancelled() throws Exception {
        String[] media = EditorEntryTest.media(RuntimeEnvironment.getApplication());
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        Intent[] started = new Intent[1];
        tapClip(editor, 0);
        tap(editor, R.id.btn_edit);
        CropRotateMirrorActivity crop = openCrop(editor, started);

        tap(crop, R.id.ivRotate);
        ready(crop);
        tap(crop, R.id.ivMirrorLeftright);
        settle();
        tap(crop, R.id.rbProportion1x1);
        tap(crop, R.id.btnSure);
        assertTrue(crop.isFinishing());
        shadowOf(editor).receiveResult(started[0], Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        settle();
        MediaObject clip = editor.getSceneList().get(0).getAllMedia().get(0);
        assertEquals(90, clip.getShowAngle());
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, clip.getFlipType());
        RectF square = clip.getClipRectF();
        assertEquals(720, square.height(), 1);
        assertEquals(square.height(), square.width(), 1);

        // Cancel (the title key) leaves the clip as it was.
        crop = openCrop(editor, started);
        tap(crop, R.id.rbProportion169);
        tap(crop, R.id.tvTitle);
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getResultIntent());
        assertEquals(square, editor.getSceneList().get(0).getAllMedia().get(0).getClipRectF());
    }

    @Test
    public void aClipTurnedAndFlippedFromTheEditMenuIsCroppedSquareInsideItsFrame() throws Exception {
        String[] media = EditorEntryTest.media(RuntimeEnvironment.getApplication());
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        Intent[] started = new Intent[1];
        tapClip(editor, 0);
        tap(editor, R.id.btn_edit);
        // turned and flipped upside down from the clip's edit menu, which leaves it no crop
        tap(editor, R.id.btn_edit_rotate);
        tap(editor, R.id.btn_edit_mirror_v);
        CropRotateMirrorActivity crop = openCrop(editor, started);

        tap(crop, R.id.rbProportion1x1);
        tap(crop, R.id.btnSure);
        assertTrue(crop.isFinishing());
        shadowOf(editor).receiveResult(started[0], Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        settle();
        MediaObject clip = editor.getSceneList().get(0).getAllMedia().get(0);
        assertEquals(90, clip.getShowAngle());
        assertEquals(FlipType.FLIP_TYPE_VERTICAL, clip.getFlipType());
        // the square of the turned frame lies in the clip's frame: its full height, within its width
        RectF square = clip.getClipRectF();
        assertEquals(0, square.top, 1);
        assertEquals(clip.getHeight(), square.bottom, 1);
        assertEquals(square.height(), square.width(), 1);
        assertTrue(square.toString(), square.left >= 0 && square.right <= clip.getWidth());
    }
}
