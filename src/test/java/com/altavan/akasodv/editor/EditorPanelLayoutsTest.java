package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.EditorClipsTest.durations;
import static com.altavan.akasodv.editor.EditorClipsTest.settle;
import static com.altavan.akasodv.editor.EditorClipsTest.tapClip;
import static com.altavan.akasodv.editor.PanelTaps.homeKey;
import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.namesRead;
import static com.altavan.akasodv.editor.PanelTaps.shown;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.tapAt;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.caption.CaptionItem;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.TestCloud;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.ui.AudioTipView;
import com.pelvovik.ui.ColorDragView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * The editor's panels (speed, an effect's adjust, stickers, doodle, the caption's
 * style), each opened from the editor's menus behind the SDK's licence and used by touches through the window: their
 * rulers, bars and lists have room on the screen, nothing lies over them, their sure key shows its word; and the
 * category strips of the light panels, whose names read on their band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorPanelLayoutsTest {
    private PadEditActivity editor;

    @Before
    public void openEditor() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        editor = EditorEntryTest.openEditor(media[0], media[1]);
    }

    /** The shown view of the id in the open panel, placed for a user: with a size, inside the window, on top. */
    private View placed(int id) {
        View view = shown(editor.findViewById(R.id.ll_menu_fragment), id);
        assertNotNull(editor.getResources().getResourceEntryName(id) + " is not shown in the panel", view);
        placed(view);
        return view;
    }

    private static View placed(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " is outside the window", at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
        View top = topAt(window, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        for (View v = top; v != view; v = (View) v.getParent()) {
            assertTrue(name + " is under " + top, v.getParent() instanceof View);
        }
        return view;
    }

    /** The view drawn on top at the window's point (the last shown child that holds it, deepest first). */
    private static View topAt(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = topAt(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view;
    }

    /** The panel's sure key: shown with its word. */
    private void sure() throws InterruptedException {
        View sure = placed(R.id.btnSure);
        assertEquals(editor.getString(R.string.sure), ((TextView) sure).getText().toString());
        tap(sure);
    }

    /** The editor settles: a moment later its main thread has nothing left to do. */
    private static void settles() throws InterruptedException {
        Thread.sleep(500);
        assertTrue("the editor's main thread never settles", shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** A new caption typed and saved, then its style panel opened: answers the caption. */
    private CaptionItem styledCaption() throws InterruptedException {
        homeKey(editor, "3");
        tap(editor, R.id.btn_new_text);
        ((EditText) placed(R.id.subtitle_et)).setText("Hello beach");
        settle();
        tap(placed(R.id.subtitle_save));
        until("the caption", () -> editor.getParamHandler().getWordNewList().size() == 1);
        CaptionItem caption = editor.getParamHandler().getWordNewList().get(0).getCaptionItem();
        tap(editor, R.id.btn_text_style);
        tap(placed(R.id.menu_style));
        return caption;
    }

    /** A tap on a bar at the fraction of its track. */
    private static void tapBar(View bar, float fraction) throws InterruptedException {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        tapAt(bar, x, bar.getHeight() / 2f);
    }

    @Test
    public void speedIsSetByHandOnTheRuler() throws Exception {
        tapClip(editor, 0);
        tap(editor, R.id.btn_speed);
        tap(editor, R.id.btn_speed_conventional);
        View ruler = placed(R.id.rs_speed);
        assertTrue(ruler.getWidth() > ruler.getRootView().getWidth() / 2);
        placed(R.id.holdPitch);
        // 2x on the ruler's log scale (0.1x to 100x, a decade a third of the track)
        tapBar(ruler, (float) (Math.log10(20) / 3));
        assertTrue(((TextView) placed(R.id.tv_speed)).getText().toString().startsWith("2"));
        sure();
        assertEquals(2f, editor.getSceneList().get(0).getAllMedia().get(0).getSpeed(), 0.03f);
        assertEquals(1f, durations(editor)[0], 0.05f);
    }

    @Test
    public void anEffectsParametersAreAdjusted() throws Exception {
        homeKey(editor, "6");
        tap(editor, R.id.btn_effects);
        tap(item(editor, R.id.rv_data, 0));
        until("the effect", () -> editor.getParamHandler().getEffectList().size() == 1);
        // a second tap on the effect put on opens its parameters
        tap(item(editor, R.id.rv_data, 0));
        View panel = (View) placed(R.id.rvData).getParent();
        View bar = item(editor, R.id.rvData, 0).findViewById(R.id.seekBar);
        placed(bar);
        tapBar(bar, 0.5f);
        ExtEffectInfo effect = editor.getParamHandler().getEffectList().get(0);
        assertEquals(0.5f, effect.getSpeed(), 0.03f);
        tap(placed(shown(panel, R.id.btnReset)));
        assertEquals(1f, effect.getSpeed(), 0.001f);
        View sure = placed(shown(panel, R.id.btnSure));
        assertEquals(editor.getString(R.string.sure), ((TextView) sure).getText().toString());
        tap(sure);
        assertFalse(panel.isShown());
        sure();
    }

    @Test
    public void aStickerIsPickedFromTheList() throws Exception {
        homeKey(editor, "3");
        tap(editor, R.id.btn_sticker);
        placed(R.id.sort_none);
        placed(R.id.viewpager);
        View category = item(editor, R.id.sticker_sort, 0);
        placed(category);
        View sticker = item(editor, R.id.rv_data, 0);
        placed(sticker);
        tap(sticker);
        // the sticker's picture downloads, then binds to the new sticker, which the sure key puts on the video
        Fragment panel = null;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            panel = fragment instanceof StickerFragment ? fragment : panel;
        }
        Fragment stickers = panel;
        until("the sticker's picture", () -> ReflectionHelpers.<Boolean>getField(stickers, "mIsAddSuccess"));
        sure();
        assertEquals(1, editor.getParamHandler().getStickerList().size());
        settles();
    }

    @Test
    public void aDoodleIsDrawnWithABrushOfTheList() throws Exception {
        // after a sticker, whose frame stays selected over the preview
        aStickerIsPickedFromTheList();
        homeKey(editor, "3");
        tap(editor, R.id.btn_doodle);
        View brush = item(editor, R.id.rv_data, 0);
        placed(brush);
        tap(brush);
        tapBar(placed(R.id.barValue), 0.8f);
        tap(placed(R.id.btnShape));
        placed(R.id.rvShape);
        tap(placed(R.id.btnColor));
        placed(R.id.hsv_color);
        placed(R.id.btnPenEraser);
        View undo = placed(R.id.btn_revoke);
        stroke(editor.findViewById(R.id.linear_container));
        assertTrue(undo.isEnabled());
        sure();
        until("the doodle", () -> editor.getParamHandler().getDoodleList().size() == 1);
        settles();
    }

    @Test
    public void aCaptionsStyleIsSetFromItsTabs() throws Exception {
        CaptionItem caption = styledCaption();
        for (int tab : new int[]{R.id.rb_text, R.id.rb_stroke, R.id.rb_shadow, R.id.rb_label, R.id.rb_align, R.id.rb_spacing}) {
            placed(tab);
        }
        placed(R.id.rv_preset);
        placed(R.id.seekbar);

        // A colour of the palette on the text.
        int color = caption.getTextColor();
        View palette = shown(placed(R.id.hsv_color), R.id.color);
        // (a first touch stops the palette's scroll to the text's colour, which no frame finishes here; the palette
        // refuses a touch within 400 ms of another)
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tapAt(palette, ((View) palette.getParent()).getWidth() * 0.6f, palette.getHeight() / 2f);
        }
        assertNotEquals("palette " + ((ColorDragView) palette).getIndex(), color, caption.getTextColor());

        // Bold from the align tab; the shadow's bars on their tab.
        tap(placed(R.id.rb_align));
        tap(placed(R.id.btn_bold));
        assertTrue(caption.isBold());
        placed(R.id.iv_align_center);
        tap(placed(R.id.rb_shadow));
        for (int bar : new int[]{R.id.bar_radius, R.id.bar_distance, R.id.bar_angle, R.id.bar_alpha}) {
            placed(bar);
        }
        tap(placed(R.id.rb_spacing));
        placed(R.id.bar_line_spacing);
        placed(R.id.bar_wordKerning);
        tap(placed(R.id.subtitle_save));
    }

    @Test
    public void aPresetPutOnTheCaptionShowsItsBoldOnTheAlignTab() throws Exception {
        CaptionItem caption = styledCaption();
        tap(placed(R.id.rb_align));
        View bold = placed(R.id.btn_bold);
        tap(bold);
        assertTrue(caption.isBold() && bold.isSelected());

        // The first preset (plain white text) makes the caption not bold, and its key says so.
        tap(item(editor, R.id.rv_preset, 0));
        assertFalse(caption.isBold());
        assertFalse("bold shown on for a caption that is not", bold.isSelected());
    }

    @Test
    public void theVoiceOversPrompterLiesOverThePreview() throws Exception {
        homeKey(editor, "4");
        tap(editor, R.id.btn_audio);
        placed(R.id.btn_audio);
        placed(R.id.ivRevoke);
        tap(placed(R.id.swAudioTip));
        ViewGroup preview = editor.findViewById(R.id.rl_video);
        View prompter = preview.getChildAt(preview.getChildCount() - 1);
        assertTrue(prompter instanceof AudioTipView);
        assertTrue(prompter.isShown() && prompter.getWidth() > 0);
        sure();
    }

    @Test
    public void theCategoryStripsShowTheirNamesOnTheirBand() throws Exception {
        // The catalogue with a second category of particles and of text templates (with one, their panels show no
        // strip).
        Path stock = Path.of("stubs/data/editor"), catalogue = Files.createTempDirectory("catalogue").resolve("editor");
        try (Stream<Path> files = Files.walk(stock)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, catalogue.resolve(stock.relativize(file).toString()));
            }
        }
        for (String[] second : new String[][]{{"particle", "1401", "Snow", "1402", "Rain"}, {"text_template", "901", "Title", "902", "Credits"}}) {
            Path type = catalogue.resolve(second[0]);
            Files.writeString(type.resolve("sort.json"), String.format("[{\"id\":\"%s\",\"name\":\"%s\"},{\"id\":\"%s\",\"name\":\"%s\"}]",
                    second[1], second[2], second[3], second[4]));
            Files.copy(type.resolve(second[1] + ".json"), type.resolve(second[3] + ".json"));
        }
        TestCloud.start().setEditorResources(catalogue);

        // A clip's transition.
        tapClip(editor, 0);
        tap(editor, R.id.btn_transition);
        item(editor, R.id.sort_transition, 0);
        namesRead((RecyclerView) placed(R.id.sort_transition));
        sure();

        // The clip's mask (the clip and its menu stay): the shapes.
        tap(editor, R.id.btn_mask);
        RecyclerView masks = (RecyclerView) placed(R.id.mask_type);
        // (the list swiped to its last but one, Shape)
        masks.scrollToPosition(masks.getAdapter().getItemCount() - 2);
        settle();
        tap(item(editor, R.id.mask_type, masks.getAdapter().getItemCount() - 2));
        item(editor, R.id.rv_sort, 0);
        RecyclerView shapes = (RecyclerView) placed(R.id.rv_sort);
        namesRead(shapes);
        tap(placed(shown((View) shapes.getParent(), R.id.btnSure)));
        sure();

        // Particles.
        homeKey(editor, "6");
        tap(editor, R.id.btn_particle);
        tap(item(editor, R.id.rv_sort, 1));
        namesRead((RecyclerView) placed(R.id.rv_sort));
        sure();

        // A sticker's animation: its second category picked.
        aStickerIsPickedFromTheList();
        tap(editor, R.id.btn_sticker_anim);
        tap(item(editor, R.id.rv_sort, 1));
        namesRead((RecyclerView) placed(R.id.rv_sort));
        sure();

        // Text templates.
        homeKey(editor, "3");
        tap(editor, R.id.btn_subtitle_template);
        tap(item(editor, R.id.template_sort, 1));
        namesRead((RecyclerView) placed(R.id.template_sort));
        tap(placed(R.id.cancel));
        TestCloud.start().setEditorResources(stock);

        // A caption's animation: its second category picked.
        homeKey(editor, "3");
        tap(editor, R.id.btn_new_text);
        ((EditText) placed(R.id.subtitle_et)).setText("Hello beach");
        settle();
        tap(placed(R.id.subtitle_save));
        until("the caption", () -> editor.getParamHandler().getWordNewList().size() == 1);
        tap(editor, R.id.btn_text_style);
        tap(editor, R.id.menu_anim);
        tap(item(editor, R.id.rv_sort, 1));
        namesRead((RecyclerView) placed(R.id.rv_sort));
        tap(placed(R.id.subtitle_save));
    }

    /** A finger's stroke across the top of the view, through the window. */
    private static void stroke(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 4f, y = at[1] + view.getHeight() / 4f;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + i * 20, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 100, y, 0));
        settle();
    }

    @Test
    public void aCaptionIsSavedAfterItsBubblesFindNoCategory() throws Exception {
        // The catalogue with no category of bubbles.
        Path stock = Path.of("stubs/data/editor"), catalogue = Files.createTempDirectory("catalogue").resolve("editor");
        try (Stream<Path> files = Files.walk(stock)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, catalogue.resolve(stock.relativize(file).toString()));
            }
        }
        Files.writeString(catalogue.resolve("sub_title").resolve("sort.json"), "[]");
        TestCloud.start().setEditorResources(catalogue);

        homeKey(editor, "3");
        tap(editor, R.id.btn_new_text);
        ((EditText) placed(R.id.subtitle_et)).setText("Hello beach");
        settle();
        tap(editor, R.id.menu_bubble);
        until("the bubbles' pages", () -> {
            View pages = shown(editor.findViewById(R.id.ll_menu_fragment), R.id.vp_data);
            return pages != null && ((androidx.viewpager2.widget.ViewPager2) pages).getAdapter() != null;
        });
        tap(placed(R.id.subtitle_save));
        until("the caption", () -> editor.getParamHandler().getWordNewList().size() == 1);
    }

    @Test
    public void theTextsOpacityLeavesTheStrokesColour() throws Exception {
        CaptionItem caption = styledCaption();

        // A colour of the palette on the text, then the text half seen from the bar.
        View palette = shown(placed(R.id.hsv_color), R.id.color);
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tapAt(palette, ((View) palette.getParent()).getWidth() * 0.6f, palette.getHeight() / 2f);
        }
        int text = caption.getTextColor();
        float alpha = caption.getAlpha();
        View bar = placed(R.id.seekbar);
        tapAt(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertNotEquals(alpha, caption.getAlpha(), 0.01f);

        // The stroke's width from the same bar on its tab: the stroke doesn't take the text's colour.
        tap(placed(R.id.rb_stroke));
        bar = placed(R.id.seekbar);
        tapAt(bar, bar.getWidth() * 0.3f, bar.getHeight() / 2f);
        assertFalse("stroke in the text's colour", caption.isOutline() && caption.getOutlineColor() == text);
    }
}
