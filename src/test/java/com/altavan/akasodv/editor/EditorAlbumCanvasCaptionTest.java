/*
 * Editor UI tests run under a 360 x 760 dp screen with the SDK package instrumented and three
 * shadows, all set on the class so every test gets them. Each test first calls
 * PanelTaps.catalogueAndMedia; two of them pass the two paths it returns to
 * EditorEntryTest.openEditor and then work the editor's panels by taps. The album test opens
 * SelectMediaActivity as a host would, with the intent it starts for a result. Results arrive
 * asynchronously, so the tests poll with until rather than asserting right away.
 */
package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.EditorClipsTest.tapClip;
import static com.altavan.akasodv.editor.PanelTaps.homeKey;
import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.shown;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.activity.SelectMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The editor's album shows the pictures' thumbnails, a canvas background of the catalogue applies to a clip, and a
 * caption whose text is emptied is dropped; behind the SDK's licence, as the other editor tests open it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorAlbumCanvasCaptionTest {

    @Test
    public void theAlbumShowsThePicturesThumbnail() throws Exception {
        PanelTaps.catalogueAndMedia();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The album is started for a result with request code 1020, so its intent is read from
        // getNextStartedActivityForResult below.
        SelectMediaActivity.selectMedia(host, 1020);
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        RecyclerView grid = album.findViewById(R.id.rv_media);
        // the picture is 64 x 48: its own thumbnail, not the loading art
        until("the picture's thumbnail", () -> {
            // The cell is null until the grid has laid out position 0, hence the null check inside
            // the poll.
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
            Drawable shown = cell == null ? null : ((ImageView) cell.itemView.findViewById(R.id.ivPhotoListThumbnail)).getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 64
                    && ((BitmapDrawable) shown).getBitmap().getHeight() == 48;
        });
    }

    @Test
    public void aCanvasBackgroundOfTheCatalogueAppliesToTheClip() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        // The editor is opened on the two returned media paths.
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);

        // Clip 0 is selected first, so the background chosen below applies to it.
        tapClip(editor, 0);
        // The background panel has to be open before the canvas-style tab inside it can be tapped.
        tap(editor, R.id.btn_background);
        tap(editor, R.id.btn_canvas_style);
        // after "none" and "local": Blue, downloaded, then put behind the clip
        tap(item(editor, R.id.rv_style, 2));
        // Polled, because the background is downloaded before it is set on the scene.
        until("the background", () -> editor.getSceneList().get(0).getBackground() != null);
        MediaObject background = editor.getSceneList().get(0).getBackground();
        // Byte equality with the catalogue's blue.png shows that the downloaded file is the one
        // the catalogue lists; the path is relative to the working directory.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/data/editor/background/blue.png")),
                Files.readAllBytes(Path.of(background.getMediaPath())));
    }

    @Test
    public void aCaptionWhoseTextIsEmptiedIsDropped() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);

        homeKey(editor, "3");
        tap(editor, R.id.btn_new_text);
        // The text box is searched inside the menu fragment container, where the caption panel is
        // shown.
        EditText input = (EditText) shown(editor.findViewById(R.id.ll_menu_fragment), R.id.subtitle_et);
        input.setText("Hello");
        // Letting the editor settle after each edit makes it handle "Hello" and the empty text as
        // two separate changes.
        EditorClipsTest.settle();
        input.setText("");
        EditorClipsTest.settle();
        tap(shown(editor.findViewById(R.id.ll_menu_fragment), R.id.subtitle_save));

        // Not even a caption with the earlier text "Hello" is kept once its text is emptied and
        // saved.
        assertTrue(editor.getParamHandler().getWordNewList().isEmpty());
    }
}
