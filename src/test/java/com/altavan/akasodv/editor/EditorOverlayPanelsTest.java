package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.EditorClipsTest.settle;
import static com.altavan.akasodv.editor.EditorClipsTest.tapClip;
import static com.altavan.akasodv.editor.PanelTaps.home;
import static com.altavan.akasodv.editor.PanelTaps.homeKey;
import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.shown;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.tapAt;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.activity.PipSubtitleActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.fragment.pipText.PipTextFragment;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.edit.ListSeekBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/**
 * The editor's overlay panels from its menus: on the clips (VR, stabilising, an entrance animation, matting), on a
 * picture in picture picked in the album (blend mode, opacity, mask, cutout), and over the video (effects,
 * particles drawn on the preview, graffiti, a picture watermark put on and taken off). The editor opened on clips
 * the test makes, behind the SDK's licence; the catalogues come from the resource server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorOverlayPanelsTest {

    private static MediaObject clip(PadEditActivity editor, int index) {
        return editor.getSceneList().get(index).getAllMedia().get(0);
    }

    /** A tap on a bar at the fraction of its track. */
    private static void tapBar(PadEditActivity editor, int id, float fraction) throws InterruptedException {
        View bar = shown(editor.getWindow().getDecorView(), id);
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        tapAt(bar, x, bar.getHeight() / 2f);
    }

    @Test
    public void overlaysOnTheClipsAPictureInPictureAndTheVideoFromTheMenus() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);

        // The video clip: VR on; stabilising (low) exports through the SDK, whose licence refuses: the grade goes
        // back to none.
        tapClip(editor, 0);
        tap(editor, R.id.btn_panorama);
        tap(editor, R.id.switchVR);
        assertNotNull(clip(editor, 0).getPanoramaConfig());
        tap(editor, R.id.btnSure);
        tap(editor, R.id.btn_shake);
        tapBar(editor, R.id.lsb_shake, 1 / 3f);
        until("the stabiliser's export", () -> ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(clip(editor, 0).getShakeConfig());
        assertEquals(0, ((ListSeekBarView) shown(editor.getWindow().getDecorView(), R.id.lsb_shake)).getIndex());
        tap(editor, R.id.btnSure);

        // The picture: an entrance animation from the catalogue, then the person cut out.
        home(editor);
        tapClip(editor, 1);
        tap(editor, R.id.btn_anim);
        tap(editor, R.id.btn_anim_in);
        tap(item(editor, R.id.rv_anim, 1));
        until("the animation", () -> ((VideoOb) clip(editor, 1).getTag()).getInAnimInfo() != null);
        tap(editor, R.id.btnSure);
        home(editor);
        tapClip(editor, 1);
        tap(editor, R.id.btn_keying);
        tap(editor, R.id.btn_matting);
        tap(editor, R.id.btn_segment_person);
        assertEquals(1, ((VideoOb) clip(editor, 1).getTag()).getSegment());
        // and put back before the preview plays: the engine stand-in offers its frames on the main looper, where a
        // picture's first mask waits for the segmenter's answer, itself delivered on that looper (on a phone the
        // renderer's own thread waits)
        tap(editor, R.id.btn_segment_person);
        assertEquals(0, ((VideoOb) clip(editor, 1).getTag()).getSegment());
        tap(editor, R.id.btnSure);

        // A picture in picture from the album, picked at the playhead; its menu opens on it.
        addPictureInPicture(editor);
        assertEquals(1, editor.getCollageList().size());
        MediaObject pip = editor.getCollageList().get(0).getMediaObject();
        assertEquals(media[1], pip.getMediaPath());
        // Blend mode "screen", half opacity, the first mask shape, green screen keyed out.
        tap(editor, R.id.btn_pip_mixed);
        tap(item(editor, R.id.rv_data, 1));
        assertNotNull(pip.getBlendParameters());
        tap(editor, R.id.btnSure);
        tap(editor, R.id.btn_pip_alpha);
        tapBar(editor, R.id.sb_alpha, 0.5f);
        assertEquals(0.5f, pip.getAlpha(), 0.02f);
        tap(editor, R.id.btnSure);
        tap(editor, R.id.btn_pip_mask);
        tap(item(editor, R.id.mask_type, 1));
        until("the mask", () -> pip.getMaskObject() != null);
        tap(editor, R.id.btnSure);
        tap(editor, R.id.btn_pip_keying);
        tap(editor, R.id.btn_cutout);
        tap(editor, R.id.btnGreenCurtain);
        assertNotNull(pip.getChromaKey());
        tap(editor, R.id.btnSure);
        // Its text screen: done there, the picture in picture becomes the picture drawn with its texts.
        tap(editor, R.id.rb_cancel_4);
        tap(editor, R.id.btn_pip_edit);
        tap(editor, R.id.btn_edit_add_text);
        Intent textIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        PipSubtitleActivity texts = Robolectric.buildActivity(PipSubtitleActivity.class, textIntent).setup().visible().get();
        settle();
        tap(texts, R.id.rb_cancel_2);
        until("the picture with its texts", texts::isFinishing);
        shadowOf(editor).receiveResult(textIntent, Activity.RESULT_OK, shadowOf(texts).getResultIntent());
        settle();
        MediaObject withTexts = editor.getCollageList().get(0).getMediaObject();
        assertTrue(new File(withTexts.getMediaPath()).length() > 0);
        assertEquals(pip.getTimelineFrom(), withTexts.getTimelineFrom(), 0.001f);
        home(editor);

        // Over the video: an effect from the catalogue at the playhead.
        homeKey(editor, "6");
        tap(editor, R.id.btn_effects);
        tap(item(editor, R.id.rv_data, 0));
        until("the effect", () -> editor.getParamHandler().getEffectList().size() == 1);
        tap(editor, R.id.btnSure);

        // Particles drawn on the preview while it plays from the start.
        editor.onSeekTo(0, true);
        homeKey(editor, "6");
        tap(editor, R.id.btn_particle);
        View snow = item(editor, R.id.rv_data, 0);
        tap(snow);
        View layer = editor.findViewById(R.id.linear_container);
        stroke(layer, 600);
        until("the particles", () -> editor.getParamHandler().getParticleList().size() == 1);
        tap(editor, R.id.btnSure);

        // Graffiti: a stroke on the preview's canvas.
        homeKey(editor, "3");
        tap(editor, R.id.btn_graffiti);
        stroke(editor.findViewById(R.id.doodleView), 0);
        assertEquals(1, editor.getParamHandler().getGraffitiList().size());
        tap(editor, R.id.btnSure);

        // A picture watermark: the picture from the album, cropped, over the whole video; then taken off.
        addPictureWatermark(editor);
        assertEquals(media[1], editor.getParamHandler().getWatermark().getMediaObject().getMediaPath());
        tap(editor, R.id.btn_watermark_delete);
        assertNull(editor.getParamHandler().getWatermark());
    }

    /** The person cut out of the picture, then put back: the cut-out's frame listener closes its segmenter and face detector. */
    @Test
    public void thePersonCutOutThenPutBackLeavesNoAnalyzerOpen() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        tapClip(editor, 1);
        tap(editor, R.id.btn_keying);
        tap(editor, R.id.btn_matting);
        tap(editor, R.id.btn_segment_person);
        Object cutOut = ReflectionHelpers.<Map<MediaObject, ?>>getField(AnalyzerManager.getInstance(), "mSegmentListeners")
                .get(clip(editor, 1));
        tap(editor, R.id.btn_segment_person);
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(cutOut, "mSegmentationEngine"), "mSegmentation"));
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(cutOut, "mFaceEngine"), "mDetector"));
    }

    /** A picture watermark turned on its angle bar, then put in the centre: the bar keeps the angle it shows. */
    @Test
    public void aTurnedWatermarkPutInTheCentreKeepsItsAngle() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        addPictureWatermark(editor);

        // A quarter of the angle bar: a quarter turn.
        tapBar(editor, R.id.sb_angle, 0.25f);
        SeekBar angle = (SeekBar) shown(editor.getWindow().getDecorView(), R.id.sb_angle);
        int turned = angle.getProgress();
        assertEquals(25, turned, 1);
        MediaObject watermark = editor.getParamHandler().getWatermark().getMediaObject();
        // stored negated, as the engine keeps it: 0..360
        assertEquals(360 - turned * 360 / 100, watermark.getShowAngle(), 4);
        tap(editor, R.id.btn_watermark_position);
        tap(editor, R.id.btn_center);
        assertEquals(0.5f, watermark.getShowRectF().centerX(), 0.01f);
        assertEquals(0.5f, watermark.getShowRectF().centerY(), 0.01f);
        assertEquals(turned, angle.getProgress());
    }

    /** A picture watermark from the menus: the album's first picture, cropped as it comes. */
    private static void addPictureWatermark(PadEditActivity editor) throws Exception {
        homeKey(editor, "-64");
        tap(editor, R.id.btn_water);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, pick).setup().visible().get();
        tap(item(album, R.id.rv_media, 0).findViewById(R.id.paint_view));
        tap(album, R.id.btn_next);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        settle();
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropRotateMirrorActivity crop = Robolectric.buildActivity(CropRotateMirrorActivity.class, cropIntent).setup().visible().get();
        settle();
        tap(crop, R.id.btnSure);
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        until("the watermark", () -> editor.getParamHandler().getWatermark() != null);
    }

    /** A finger's stroke across the view at the height, held while the preview plays a while. */
    private static void stroke(View view, float y) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 4f, wy = at[1] + Math.min(y, view.getHeight() / 2f);
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, wy, 0));
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + i * 20, wy, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 100, wy, 0));
        settle();
    }

    /** A picture in picture from the album's first item, picked at the playhead. */
    static void addPictureInPicture(PadEditActivity editor) throws InterruptedException {
        homeKey(editor, "5");
        tap(editor, R.id.btn_new_pip);
        Intent pipPick = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectMediaActivity pipAlbum = Robolectric.buildActivity(SelectMediaActivity.class, pipPick).setup().visible().get();
        tap(item(pipAlbum, R.id.rv_media, 0).findViewById(R.id.paint_view));
        tap(pipAlbum, R.id.btn_next);
        shadowOf(editor).receiveResult(pipPick, Activity.RESULT_OK, shadowOf(pipAlbum).getResultIntent());
        settle();
    }

    /** A picture in picture with no text yet: its text screen previews the picture the texts go on. */
    @Test
    public void thePictureInPicturesTextScreenPreviewsThePicture() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        addPictureInPicture(editor);
        tap(editor, R.id.btn_pip_edit);
        tap(editor, R.id.btn_edit_add_text);
        Intent textIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        PipSubtitleActivity texts = Robolectric.buildActivity(PipSubtitleActivity.class, textIntent).setup().visible().get();
        settle();
        PipTextFragment screen = (PipTextFragment) texts.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(screen.getEditorVideo().getDuration() > 0);
    }
}
