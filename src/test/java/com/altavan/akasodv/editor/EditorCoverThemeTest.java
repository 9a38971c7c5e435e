package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.PanelTaps.home;
import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.tapAt;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.demo.picture.EditPictureActivity;
import com.pelvovik.model.MediaCoverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The cover and the theme from the editor's screen: the timeline's cover head opens the cover screen, whose
 * imported photo goes through the picture editor and becomes the video's cover; the theme panel puts a theme from
 * the catalogue on the video. The editor opened on clips the test makes, behind the SDK's licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorCoverThemeTest {

    @Test
    public void aPhotoCoverThroughThePictureEditorAndAThemeFromTheCatalogue() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);

        // The cover head at the timeline's start opens the cover screen.
        View line = editor.findViewById(R.id.thumbnail);
        // where the last frame drew it
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF head = ReflectionHelpers.getField(line, "mCoverRectF");
        tapAt(line, head.centerX(), head.centerY());
        assertTrue(editor.findViewById(R.id.fl_cover).isShown());

        // Import: the album, then the picture editor, crop at the video's ratio.
        tap(editor, R.id.btnImport);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, pick).setup().visible().get();
        tap(item(album, R.id.rv_media, 0).findViewById(R.id.paint_view));
        tap(album, R.id.btn_next);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        EditorClipsTest.settle();
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(media[1], crop.getStringExtra("picture_path"));
        EditPictureActivity picture = Robolectric.buildActivity(EditPictureActivity.class, crop).setup().visible().get();
        tap(picture, R.id.btnExport);
        until("the picture editor's result", picture::isFinishing);
        String cropped = shadowOf(picture).getResultIntent().getStringExtra("picture_path");
        assertTrue(new File(cropped).length() > 0);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, shadowOf(picture).getResultIntent());
        EditorClipsTest.settle();

        tap(editor, R.id.btnSure);
        until("the cover", () -> editor.getParamHandler().getCoverInfo() != null);
        MediaCoverInfo cover = editor.getParamHandler().getCoverInfo();
        assertEquals(cropped, cover.getPhotoPath());
        assertTrue(new File(cover.getCover().getPath()).length() > 0);
        assertTrue(!editor.findViewById(R.id.fl_cover).isShown());

        // Theme: "Sunny" (a 1080 x 1920 theme) makes the video portrait.
        home(editor);
        tap(editor, R.id.btn_theme);
        tap(item(editor, R.id.rv_data, 0));
        until("the theme", () -> editor.getParamHandler().getThemeInfo() != null);
        assertEquals(1080 / 1920f, editor.getParamHandler().getAsp(), 0.001f);
        assertNotNull(editor.getParamHandler().getThemeInfo());
    }
}
