package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.EditorClipsTest.settle;
import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.BookVideoActivity;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.activity.TemplateActivity;
import com.pelvovik.activity.TemplateDetailActivity;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Templates and picture books through the editor's entry (TemplateEntry): a template from the catalogue, its picture
 * slot filled from the album, is refused by the SDK's licence and, behind it, opens in the editor with the picture;
 * a book template opens in the book editor with its page; the custom book's default page is the bundled picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorTemplateEntryTest {

    /** The template screen (book or not), and the detail screen of its first online template. */
    private static TemplateDetailActivity detail(boolean book) throws InterruptedException {
        TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class,
                new Intent().putExtra(TemplateActivity.EXTRA_BOOK, book)).setup().visible().get();
        tap(item(screen, R.id.rv_ae, 0));
        return Robolectric.buildActivity(TemplateDetailActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().visible().get();
    }

    @Test
    public void aTemplateAndABookThroughTheEntryBehindTheLicence() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();

        // "Trip": downloaded, its picture slot filled from the album; the entry refuses with the SDK's message.
        TemplateDetailActivity trip = detail(false);
        tap(item(trip, R.id.rv_detail, 0).findViewById(R.id.btn_next));
        until("the template's download", () -> shadowOf(trip).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(trip).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, pick).setup().visible().get();
        tap(item(album, R.id.rv_media, 0).findViewById(R.id.paint_view));
        tap(album, R.id.btn_next);
        shadowOf(trip).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        settle();
        assertEquals(AlvaZaAuth.exportFailedMsg(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trip).getNextStartedActivityForResult());

        // Behind the licence: the template's edit, kept as a draft, opens in the editor with the picked picture.
        ShortVideoInfoImp edit = TemplateManager.getInstance().getShortVideoInfo();
        DraftManager.getInstance().init(trip);
        edit.setId(DraftManager.getInstance().insert(edit));
        PadEditActivity.onEditDraft(trip, edit.getId(), 200);
        PadEditActivity editor = Robolectric.buildActivity(PadEditActivity.class,
                shadowOf(trip).getNextStartedActivityForResult().intent).setup().visible().get();
        settle();
        assertEquals(1, editor.getSceneList().size());
        assertEquals(media[1], editor.getSceneList().get(0).getAllMedia().get(0).getMediaPath());
        assertEquals(3f, editor.getSceneList().get(0).getDuration(), 0.01f);

        // "Story", a picture book: its page in the book editor.
        TemplateDetailActivity story = detail(true);
        tap(item(story, R.id.rv_detail, 0).findViewById(R.id.btn_next));
        until("the book's download", () -> shadowOf(story).peekNextStartedActivityForResult() != null);
        BookVideoActivity book = Robolectric.buildActivity(BookVideoActivity.class,
                shadowOf(story).getNextStartedActivityForResult().intent).setup().visible().get();
        settle();
        List<Scene> pages = ReflectionHelpers.getField(book, "mSceneList");
        assertEquals(1, pages.size());

        // The custom book: the template screen writes its default page, the bundled picture; the licence refuses
        // the editor, behind it the editor opens on that page.
        TemplateActivity books = Robolectric.buildActivity(TemplateActivity.class,
                new Intent().putExtra(TemplateActivity.EXTRA_BOOK, true)).setup().visible().get();
        settle();
        ShadowToast.reset();
        tap(books, R.id.ll_custom_books);
        assertEquals(books.getString(R.string.unknown_mistake), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(books).getNextStartedActivityForResult());
        String page = ReflectionHelpers.getField(books, "mDefaultBook");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page, size);
        assertEquals(320, size.outWidth);
        PadEditActivity.onEdit(books, new ArrayList<>(Arrays.asList(page)), true, 201);
        PadEditActivity pageEditor = Robolectric.buildActivity(PadEditActivity.class,
                shadowOf(books).getNextStartedActivityForResult().intent).setup().visible().get();
        settle();
        MediaObject first = pageEditor.getSceneList().get(0).getAllMedia().get(0);
        assertEquals(page, first.getMediaPath());
    }
}
