package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.PanelTaps.homeKey;
import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.namesRead;
import static com.altavan.akasodv.editor.PanelTaps.shown;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.tapAt;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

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
import com.pelvovik.fragment.cover.CoverTemplateFragment;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.ui.edit.EditDragMediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Panels whose layouts were only their views in a column, each used by touch: the cover's templates, a picture in
 * picture's lock popup and the undo history in the editor (opened on clips the test makes, behind the SDK's
 * licence), a book page's length and its backgrounds' categories in the book editor; the catalogues from the
 * resource server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorCoverBookPipUndoPanelsTest {

    @Test
    public void theCoverTemplatesListAndPutATemplateOnTheCover() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        View line = editor.findViewById(R.id.thumbnail);
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF head = ReflectionHelpers.getField(line, "mCoverRectF");
        tapAt(line, head.centerX(), head.centerY());

        // "Add template": the categories (Travel, Sports) and a page of templates; the first is put on the cover.
        tap(editor, R.id.tvAddTemplate);
        View category = item(editor, R.id.rv_sort, 1);
        tap(item(editor, R.id.rv_data, 0));
        until("the template on the cover", () -> cover(editor.getSupportFragmentManager()) != null);
        // Sports, tapped, turns the pager to its page; the panel's sure, then the cover screen's keeps the cover.
        tap(category);
        assertEquals(1, ((ViewPager2) editor.findViewById(R.id.templatefragment).findViewById(R.id.viewpager)).getCurrentItem());
        tap(editor.findViewById(R.id.templatefragment).findViewById(R.id.btnSure));
        tap(editor, R.id.btnSure);
        until("the cover", () -> editor.getParamHandler().getCoverInfo() != null);
        MediaCoverInfo cover = editor.getParamHandler().getCoverInfo();
        assertEquals("101", cover.getCoverTemplateInfo().getCategory());
        assertFalse(editor.findViewById(R.id.fl_cover).isShown());
    }

    @Test
    public void aBookPagesLengthFromItsBarAndItsBackgroundsCategories() throws Exception {
        PanelTaps.catalogueAndMedia();
        TemplateActivity books = Robolectric.buildActivity(TemplateActivity.class,
                new Intent().putExtra(TemplateActivity.EXTRA_BOOK, true)).setup().visible().get();
        tap(item(books, R.id.rv_ae, 0));
        TemplateDetailActivity story = Robolectric.buildActivity(TemplateDetailActivity.class,
                shadowOf(books).getNextStartedActivityForResult().intent).setup().visible().get();
        tap(item(story, R.id.rv_detail, 0).findViewById(R.id.btn_next));
        until("the book's download", () -> shadowOf(story).peekNextStartedActivityForResult() != null);
        BookVideoActivity book = Robolectric.buildActivity(BookVideoActivity.class,
                shadowOf(story).getNextStartedActivityForResult().intent).setup().visible().get();
        EditorClipsTest.settle();

        // The page's length: its bar (5 to 60 s) touched at its middle, the length it shows kept on the page.
        tap(book, R.id.ll_long_time);
        tap(book, R.id.timeSeekBar);
        String shown = ((TextView) book.findViewById(R.id.rl_time).findViewById(R.id.tv_time)).getText().toString();
        int seconds = Integer.parseInt(shown.replace("s", ""));
        assertTrue(shown, seconds > 20 && seconds < 45);
        tap(book, R.id.tv_ok);
        List<Scene> pages = ReflectionHelpers.getField(book, "mSceneList");
        assertEquals(seconds, pages.get(0).getAllMedia().get(0).getIntrinsicDuration(), 0.01f);

        // The page's background: its categories (the default, one's own, the catalogue's Paper), Paper picked.
        tap(book, R.id.ll_change_bg);
        tap(item(book, R.id.rv_sort, 2));
        namesRead((RecyclerView) shown(book.getWindow().getDecorView(), R.id.rv_sort));
        tap(book, R.id.img_close);
    }

    @Test
    public void aPictureInPicturesSizeLockedFromItsLockPopup() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        homeKey(editor, "5");
        tap(editor, R.id.btn_new_pip);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, pick).setup().visible().get();
        tap(item(album, R.id.rv_media, 0).findViewById(R.id.paint_view));
        tap(album, R.id.btn_next);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        EditorClipsTest.settle();

        // The lock key on the picture: its popup's "Lock size" locks the picture's size; its angle stays free.
        tap(editor, R.id.btn_lock_pip);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CheckBox size = popup.findViewById(R.id.cb_size);
        assertEquals(editor.getString(R.string.panel_lock_size), size.getText().toString());
        tap(size);
        EditDragMediaView drag = editor.findViewById(R.id.drag_pip);
        assertTrue(drag.isLockSize());
        assertFalse(drag.isLockAngle());
    }

    @Test
    public void theUndoHistoryGoesBackToTheOriginal() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        EditorClipsTest.tapClip(editor, 0);
        editor.onSeekTo(1000, true);
        tap(editor, R.id.btn_split);
        assertEquals(3, editor.getSceneList().size());

        // The undo key held: its popup lists the step; "Original" takes every step back.
        View undo = editor.findViewById(R.id.btn_undo);
        int[] at = new int[2];
        undo.getLocationInWindow(at);
        float x = at[0] + undo.getWidth() / 2f, y = at[1] + undo.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        undo.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        undo.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, y, 0));
        EditorClipsTest.settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView steps = popup.findViewById(R.id.rv_undo);
        assertTrue(steps.isShown() && steps.getAdapter().getItemCount() > 0 && steps.getChildCount() > 0);
        tap(popup.findViewById(R.id.btn_history));
        assertEquals(2, editor.getSceneList().size());
    }

    /** The template that the cover screen (a fragment under the editor's) has put on the cover. */
    private static CoverTemplateInfo cover(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            CoverTemplateInfo put = f instanceof CoverTemplateFragment.Callback ? ((CoverTemplateFragment.Callback) f).getCover()
                    : f.isAdded() ? cover(f.getChildFragmentManager()) : null;
            if (put != null) {
                return put;
            }
        }
        return null;
    }
}
