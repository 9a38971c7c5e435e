package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.EditorClipsTest.durations;
import static com.altavan.akasodv.editor.EditorClipsTest.settle;
import static com.altavan.akasodv.editor.EditorClipsTest.tapClip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.IMediaParamImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The editor's panels, each opened from the editor's own menu (its home menu, or a clip's or a layer's menu) on clips
 * the test puts on the phone, behind the SDK's licence check as the editor's entry starts them; the catalogues come
 * from the resource server's stand-in (stubs/data/editor).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorPanelsTest {
    private String video, photo;

    @Before
    public void putMedia() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        video = media[0];
        photo = media[1];
    }

    /** Runs the looper (and lets the editor's threads and the stand-in answer) until the condition holds. */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        TestCloud.waitUntil(what, condition);
        settle();
    }

    /** A key of the menu bar, tapped as a user does. */
    private static void tap(Activity editor, int id) throws InterruptedException {
        Tap.on(editor.findViewById(id));
        settle();
    }

    /** The open panel's list, once it holds at least n items; answers the item's view at the position. */
    private static View item(Activity screen, int listId, int position) throws InterruptedException {
        until("the list's items", () -> {
            RecyclerView list = (RecyclerView) shown(screen.getWindow().getDecorView(), listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > position
                    && list.findViewHolderForAdapterPosition(position) != null;
        });
        return ((RecyclerView) shown(screen.getWindow().getDecorView(), listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of that id that shows (panels kept hidden hold views of the same ids). */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void dump(View v, String indent) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + name + " " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /** A finger dragged along a bar of the open panel to the fraction of its width. */
    private static void drag(View bar, float fraction) throws InterruptedException {
        settle();
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        settle();
    }

    private static View item0(Activity screen, int listId) {
        return ((RecyclerView) shown(screen.getWindow().getDecorView(), listId)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static View panel(Activity editor, int id) {
        return shown(editor.findViewById(R.id.ll_menu_fragment), id);
    }

    @Test
    public void clipPanelsFreezeAFrameReplaceAClipAndCurveItsSpeed() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(video, photo);
        assertArrayEquals(new float[]{2, 3}, durations(editor), 0.01f);

        // Freeze frame: the plain freeze at 1 s of the video, three seconds of its frame between the halves.
        editor.onSeekTo(1000, true);
        tapClip(editor, 0);
        tap(editor, R.id.btn_freeze);
        item(editor, R.id.rv_freeze, 1).findViewById(R.id.ivItemImage).performClick();
        settle();
        panel(editor, R.id.btnSure).performClick();
        settle();
        assertArrayEquals(new float[]{1, 3, 1, 3}, durations(editor), 0.01f);
        MediaObject still = editor.getSceneList().get(1).getAllMedia().get(0);
        assertEquals(MediaType.MEDIA_IMAGE_TYPE, still.getMediaType());
        assertTrue(new File(still.getMediaPath()).length() > 0);

        // Speed curve: the second half of the video (1 s) on the montage curve (1x, 3x, 3x, 1x) plays faster.
        tapClip(editor, 2);
        tap(editor, R.id.btn_speed);
        tap(editor, R.id.btn_speed_curve);
        item(editor, R.id.rv_curve, 1).performClick();
        settle();
        panel(editor, R.id.btnSure).performClick();
        settle();
        MediaObject half = editor.getSceneList().get(2).getAllMedia().get(0);
        assertEquals(4, half.getSpeedCurvePoints().size());
        assertTrue(durations(editor)[2] < 0.6f);

        // Replace: the last clip (the picture) becomes the picture picked in the album, three seconds as before.
        tapClip(editor, 3);
        tap(editor, R.id.btn_replace);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, pick).setup().get();
        View picture = item(album, R.id.rv_media, 0);
        picture.findViewById(R.id.paint_view).performClick();
        album.findViewById(R.id.btn_next).performClick();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        settle();
        assertEquals(photo, editor.getSceneList().get(3).getAllMedia().get(0).getMediaPath());
        assertEquals(3f, durations(editor)[3], 0.01f);
    }

    @Test
    public void lookPanelsFilterBlurAdjustAndBeautifyClipsAndLevelFilterLayers() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(video, photo);
        EditDataHandler data = editor.getParamHandler();
        MediaObject clip = editor.getSceneList().get(0).getAllMedia().get(0);

        // Filter: the warm lookup table of the catalogue, downloaded and put on the video.
        tapClip(editor, 0);
        tap(editor, R.id.btn_filter);
        item(editor, R.id.rv_data, 0).performClick();
        until("the filter on the clip", () -> clip.getFilterList() != null && !clip.getFilterList().isEmpty());
        String lut = ((VisualFilterConfig) clip.getFilterList().get(0)).getFilterFilePath();
        assertTrue(lut, new File(lut).length() > 1000);
        panel(editor, R.id.btnSure).performClick();
        settle();

        // Blur: a gaussian blur of half strength (the clip and its menu stay after a panel).
        tap(editor, R.id.btn_blurry);
        panel(editor, R.id.btn_gaussian).performClick();
        drag(panel(editor, R.id.sb_gaussian), 0.5f);
        assertEquals(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN, clip.getBlurConfig().getBlurType());
        assertEquals(0.5f, clip.getBlurConfig().getIntensity(), 0.05f);
        panel(editor, R.id.btnSure).performClick();
        settle();

        // Adjust: brightness up; the lookup filter stays on. The panel hides the preview and menu under it, its option
        // names fit their keys, its compare and sure keys show their words.
        tap(editor, R.id.btn_adjust);
        Drawable background = panel(editor, R.id.ll_root).getBackground();
        assertTrue(background != null && background.getOpacity() == PixelFormat.OPAQUE);
        ViewGroup options = (ViewGroup) panel(editor, R.id.rgGroup);
        for (int i = 0; i < options.getChildCount(); i++) {
            assertEquals(1, ((TextView) options.getChildAt(i)).getLineCount());
        }
        assertEquals(editor.getString(R.string.edit_menu_contrast),
                ((TextView) panel(editor, R.id.btnContrast)).getText().toString());
        assertEquals(editor.getString(R.string.sure), ((TextView) panel(editor, R.id.btnSure)).getText().toString());
        panel(editor, R.id.btn_brightness).performClick();
        drag(panel(editor, R.id.sbar_range), 0.9f);
        IMediaParamImp params = ((VideoOb) clip.getTag()).getMediaParamImp();
        assertTrue(params.getBrightness() > 0);
        assertEquals(lut, ((VisualFilterConfig) clip.getFilterList().get(0)).getFilterFilePath());
        Tap.on(panel(editor, R.id.btnSure));
        settle();

        // Beauty: smoothing on the picture.
        MediaObject picture = editor.getSceneList().get(1).getAllMedia().get(0);
        tapClip(editor, 1);
        tap(editor, R.id.btn_beauty);
        tap(editor, R.id.btn_new_beauty);
        drag(panel(editor, R.id.sb_degree), 0.6f);
        VisualFilterConfig.SkinBeauty beauty = null;
        for (Object config : picture.getFilterList()) {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                beauty = (VisualFilterConfig.SkinBeauty) config;
            }
        }
        assertTrue(beauty.getBeauty() > 0);
        panel(editor, R.id.btnSure).performClick();
        settle();

        // Filter layers over the video from the home menu's filter key (warm, then cool on top), and the level panel
        // of the cool one puts it under the warm one.
        addWarmAndCoolFilterLayers(editor, data);
        FilterInfo warm = data.getFilterList().get(0), cool = data.getFilterList().get(1);
        PipSortList levels = data.getPipSortList();
        assertTrue(levels.getIndexById(cool.getId()) > levels.getIndexById(warm.getId()));
        tap(editor, R.id.btn_filter3_level);
        Tap.on(panel(editor, R.id.ivBottom));
        assertTrue(levels.getIndexById(cool.getId()) < levels.getIndexById(warm.getId()));
        Tap.on(panel(editor, R.id.btnSure));
        settle();
    }

    /** The home menu's key of the given edit mode (audio 4, text 3, ...), which opens its menu; the menu bar is
     * first stepped back with its cancel key until the home menu shows. */
    private static void home(Activity editor, int mode) throws InterruptedException {
        for (int i = 0; i < 4 && editor.findViewById(R.id.ll_menu).isShown(); i++) {
            for (int cancel : new int[]{R.id.rb_cancel_4, R.id.rb_cancel_3, R.id.rb_cancel_2}) {
                if (editor.findViewById(cancel).isShown()) {
                    Tap.on(editor.findViewById(cancel));
                    settle();
                    break;
                }
            }
        }
        Tap.on(((ViewGroup) editor.findViewById(R.id.ll_menu).getParent()).findViewWithTag(String.valueOf(mode)));
        settle();
    }

    @Test
    public void audioPanelsAddCloudMusicAndChangeItsVolumeFadeAndVoice() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(video, photo);
        EditDataHandler data = editor.getParamHandler();

        // Music: a song of the catalogue's first category, downloaded and added at the playhead.
        home(editor, 4);
        tap(editor, R.id.btn_music_many);
        Tap.on(item(editor, R.id.rv_sort_sound, 0).findViewById(R.id.icon));
        Tap.on(item(editor, R.id.rv_music, 0).findViewById(R.id.down_state));
        until("the song downloaded", () -> item0(editor, R.id.rv_music).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        Tap.on(item0(editor, R.id.rv_music).findViewById(R.id.item_add));
        settle();
        assertEquals(1, data.getMusicInfoList().size());
        SoundInfo song = data.getMusicInfoList().get(0);
        assertEquals("Morning", song.getName());
        assertTrue(new File(song.getPath()).length() > 1000);
        assertEquals(2000, song.getEnd() - song.getStart());

        // The song is picked on the timeline: its menu. Volume to 150 %.
        tap(editor, R.id.btn_audio_volume);
        drag(panel(editor, R.id.sb_factor), 0.75f);
        assertEquals(150, song.getMixFactor(), 2);
        panel(editor, R.id.btnSure).performClick();
        settle();

        // Voice changer: the second voice of the list.
        editor.getDataView().setSelectId(song.getId());
        settle();
        tap(editor, R.id.btn_audio_change);
        Tap.on(item(editor, R.id.recyclerViewFilter, 1));
        assertTrue(song.getMusicFilterType() != null);
        panel(editor, R.id.btnSure).performClick();
        settle();

        // Sound effects: the audio menu again (cancel steps back from the song's menu), a bell of the catalogue.
        Tap.on(editor.findViewById(R.id.rb_cancel_3));
        settle();
        tap(editor, R.id.btn_sound_effects);
        Tap.on(item(editor, R.id.rv_music, 0).findViewById(R.id.down_state));
        until("the sound downloaded", () -> item0(editor, R.id.rv_music).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        Tap.on(item0(editor, R.id.rv_music).findViewById(R.id.item_add));
        settle();
        assertEquals(1, data.getSoundInfoList().size());
        assertEquals("Ding", data.getSoundInfoList().get(0).getName());
    }

    @Test
    public void aVoiceOverWithTheMicrophoneStillDeniedAfterTheSettingsDoesNotRecord() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PadEditActivity editor = EditorEntryTest.openEditor(video, photo);
        home(editor, 4);
        tap(editor, R.id.btn_audio);
        // The record key, its countdown, the microphone refused, then its settings left without allowing it.
        Tap.on(panel(editor, R.id.btn_audio));
        for (int i = 0; i < 5; i++) {
            settle();
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(editor.getString(R.string.permission_audio_error_p_allow), ShadowToast.getTextOfLatestToast());
        assertEquals(editor.getString(R.string.edit_audio_start), ((TextView) panel(editor, R.id.tvTitle)).getText().toString());
    }

    @Test
    public void textPanelsAddACaptionWithAFontAndSpeakIt() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(video, photo);
        EditDataHandler data = editor.getParamHandler();

        // Speech to text needs the recognition service's keys, which this app has none of: its key stays off.
        home(editor, 3);
        assertFalse(editor.findViewById(R.id.btn_identify_subtitles).isEnabled());

        // A caption typed at the playhead.
        tap(editor, R.id.btn_new_text);
        EditText input = (EditText) panel(editor, R.id.subtitle_et);
        input.setText("Hello beach");
        settle();
        Tap.on(panel(editor, R.id.subtitle_save));
        settle();
        assertEquals(1, data.getWordNewList().size());
        WordInfoExt caption = data.getWordNewList().get(0);
        assertEquals("Hello beach", caption.getText());

        // The caption is picked, with its menu. Style: a font of the catalogue, downloaded and put on the caption.
        tap(editor, R.id.btn_text_style);
        Tap.on(panel(editor, R.id.menu_font));
        Tap.on(item(editor, R.id.rv_font, 1));
        until("the font on the caption", () -> caption.getFontInfo() != null);
        assertTrue(new File(caption.getFontInfo().getLocalPath()).length() > 10000);
        Tap.on(panel(editor, R.id.subtitle_save));
        settle();

        // Text to speech: the cloud voices are not to be had here, so the system's voice reads the caption (the
        // phone's speech engine, ready with its Chinese voice, writes the file; its media framework reads its length).
        tap(editor, R.id.btn_text_to_speech);
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Tap.on(panel(editor, R.id.btnSure));
        until("the speech written", () -> engine.getLastSynthesizeToFile() != null);
        assertEquals("Hello beach", engine.getLastSynthesizeToFileText());
        ShadowMediaMetadataRetriever.addMetadata(engine.getLastSynthesizeToFile().getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until("the caption's speech", () -> data.getFictitiousCvList().size() == 1);
        SoundInfo speech = data.getFictitiousCvList().get(0);
        assertEquals(caption.getId(), speech.getId());
        assertEquals(caption.getStart() + 1200, speech.getEnd());
    }

    /** Two filter layers over the video from the home menu's filter key: warm, then cool on top. */
    private static void addWarmAndCoolFilterLayers(PadEditActivity editor, EditDataHandler data) throws Exception {
        home(editor, 7);
        tap(editor, R.id.btn_new_filter);
        Tap.on(item(editor, R.id.rv_data, 0));
        until("the warm layer", () -> data.getFilterList().size() == 1);
        Tap.on(panel(editor, R.id.btnSure));
        settle();
        tap(editor, R.id.btn_new_filter_add);
        Tap.on(item(editor, R.id.rv_data, 1));
        until("the cool layer", () -> data.getFilterList().size() == 2);
        Tap.on(panel(editor, R.id.btnSure));
        settle();
    }

    /** A finger on the view for the given time, then lifted (a long hold opens what a long press opens). */
    private static void press(View view, long holdMs) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }

    @Test
    public void undoHistoryTakesBackFilterLayersAndRedoPutsThemBack() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(video, photo);
        EditDataHandler data = editor.getParamHandler();
        addWarmAndCoolFilterLayers(editor, data);

        // The undo key held down lists the steps; its history key takes them all back.
        View undo = editor.findViewById(R.id.btn_undo), redo = editor.findViewById(R.id.btn_reduction);
        press(undo, 700);
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_history));
        settle();
        assertEquals(0, data.getFilterList().size());
        // Redo, step by step, puts both layers back.
        for (int i = 0; i < 10 && redo.isEnabled(); i++) {
            press(redo, 50);
        }
        assertEquals(2, data.getFilterList().size());
    }
}
