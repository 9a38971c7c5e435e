package com.pelvovik.demo.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.editor.EditorExportTest;
import com.pelvovik.R;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.demo.text.vm.CanvasFragmentViewModel;
import com.pelvovik.demo.text.vm.TextAnimActivityViewModel;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The text video: recognised (or spoken) lines become captions that come in one after another and push the earlier
 * ones up, over a background, in a proportion, with music at a volume; its export meets the SDK's licence, which
 * refuses, and behind it writes the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class TextAnimActivityTest {

    private Application app;
    private String recording;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the voice's recording: a 2 s sound, the clip's bytes
        recording = new File(app.getFilesDir(), "take.aac").getPath();
        Files.copy(Path.of(TextScreens.editor(app)[0]), Path.of(recording));
        ShadowMediaMetadataRetriever.addMetadata(recording, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
    }

    /** The text video as AudioActivity opens it with a recording's lines (the recording as its voice). */
    private TextAnimActivity open() throws InterruptedException {
        Music take = BaseVirtual.createMusic(recording);
        take.setTimelineRange(0, 6);
        ArrayList<TextNode> lines = new ArrayList<>(List.of(new TextNode(0, 2, "We rode to the lake"),
                new TextNode(2, 3.5f, "at sunrise"), new TextNode(3.5f, 4, ""), new TextNode(4, 6, "the water was calm")));
        TextAnimActivity screen = Robolectric.buildActivity(TextAnimActivity.class, TextScreens.handedOn(TextAnimActivity.createIntent(app,
                0, null, new ArrayList<>(List.of(take)), lines, null, null))).setup().visible().get();
        TextAnimActivityViewModel model = model(screen);
        TextScreens.waitUntil("the captions", () -> model.mWordList.size() == 4 && !model(screen).mWordList.get(0).getCaption()
                .getKeyFrameAnimateList().isEmpty() && !screen.findViewById(R.id.mask).isShown());
        return screen;
    }

    private static TextAnimActivityViewModel model(Activity screen) {
        return new ViewModelProvider((TextAnimActivity) screen).get(TextAnimActivityViewModel.class);
    }

    @Test
    public void theLinesComeInOneAfterAnotherOverTheChosenBackgroundProportionMusicAndVolume() throws Exception {
        TextAnimActivity screen = open();
        TextAnimActivityViewModel model = model(screen);

        // Each line shows from its start to the end; as the next one comes in (on the same line), it moves up by
        // that line's height.
        WordInfoExt first = model.mWordList.get(0);
        assertEquals("We rode to the lake", first.getText());
        assertEquals(0, first.getStart());
        assertEquals(6000, first.getEnd());
        List<AnimationObject> frames = first.getCaption().getKeyFrameAnimateList();
        RectF at = frames.get(0).getRectPosition();
        RectF second = model.mWordList.get(1).getCaption().getKeyFrameAnimateList().get(0).getRectPosition();
        assertEquals(at.bottom, second.bottom, 0.001f);
        AnimationObject moved = frames.get(2);
        assertEquals(2, moved.getAtTime(), 0.5f);
        assertEquals(at.top - second.height() - 0.01f, moved.getRectPosition().top, 0.001f);
        assertTrue(model.mWordList.get(2).getCaption().getKeyFrameAnimateList().isEmpty());

        // A red background.
        Tap.on(screen.findViewById(R.id.btnBackground));
        ViewGroup colours = screen.findViewById(R.id.ll_colors);
        Tap.on(colours.getChildAt(3));
        assertEquals(0xFFE53935, model.mCanvasInfo.getColor());

        // 16:9: the preview and every caption take the new proportion.
        Tap.on(screen.findViewById(R.id.btnProportion));
        Tap.on(button(screen.findViewById(R.id.rg_proportion), "16:9"));
        TextScreens.waitUntil("16:9", () -> model.mPreViewAsp > 1.7f && !screen.findViewById(R.id.mask).isShown());
        assertEquals(16 / 9f, model.mPreViewAsp, 0.01f);
        assertEquals(4, model.mWordList.size());

        // Music from a video: its album, then its sound extracted, comes back as the music.
        Tap.on(screen.findViewById(R.id.btnMusic));
        Tap.on(screen.findViewById(R.id.btnVideo));
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_result", new ArrayList<>(List.of("/sdcard/ride.mp4"))));
        Intent extract = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ExtractAudioActivity.class.getName(), extract.getComponent().getClassName());
        assertEquals("/sdcard/ride.mp4", extract.getStringExtra("album_result"));
        shadowOf(screen).receiveResult(extract, Activity.RESULT_OK, new Intent().putExtra("album_result", recording));
        assertEquals(MusicInfo.MusicType.VIDEO, model.mMusicInfo.getType());
        assertEquals(recording, model.mMusicInfo.getMusic().getMusicPath());
        assertEquals(new File(recording).getName(), ((TextView) screen.findViewById(R.id.tvMusicName)).getText().toString());

        // The music at half its volume; the voice keeps its own.
        Tap.on(screen.findViewById(R.id.btnVolume));
        Tap.on(screen.findViewById(R.id.bar_music));
        assertEquals(50, model.mMusicInfo.getMusic().getMixFactor(), 2);
        assertEquals(100, model.mMusicList.get(0).getMixFactor());
    }

    @Test
    public void theExportGoesThroughTheAppsDialogToTheLicenceWhichRefusesAndBehindItTheVideoIsWritten() throws Exception {
        TextAnimActivity screen = open();
        Tap.on(screen.findViewById(R.id.btnExport));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Tap.on(dialog.findViewById(com.altavan.akasodv.common.R.id.btn_center_tips_sure));
        TextScreens.waitUntil("the refusal", () -> screen.getString(R.string.export_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Behind the licence: the video as the screen fills it (its scene, voice and captions) is written, from its
        // first sound, the voice.
        TextAnimActivityViewModel model = model(screen);
        VirtualVideo export = new VirtualVideo();
        model.addDataSource(export, new ViewModelProvider(screen).get(CanvasFragmentViewModel.class), false);
        EditorExportTest.assertWrittenBehindTheLicence(export, recording);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCaptionAddedInTheCaptionsListIsTypedInItsEditorAndComesInWithTheOthers() throws Exception {
        TextAnimActivity screen = open();
        TextAnimActivityViewModel model = model(screen);
        Tap.on(screen.findViewById(R.id.btnEdit));
        // Halfway through the 6 s, where no caption starts yet.
        Tap.on(screen.findViewById(R.id.bar_position));
        Tap.on(screen.findViewById(R.id.btnAdd));
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SubtitleEditActivity.class.getName(), edit.getComponent().getClassName());

        SubtitleEditActivity editor = Robolectric.buildActivity(SubtitleEditActivity.class, TextScreens.handedOn(edit)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The new caption has no text yet: its input is open; the user types.
        ((TextView) editor.findViewById(R.id.et_subtitle)).setText("city lights");
        Tap.on(editor.findViewById(R.id.btn_sure));
        assertTrue(editor.isFinishing());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, TextScreens.handedOn(shadowOf(editor).getResultIntent()));
        // Its voice can't be made (the speech service is out of reach); the text stays.
        TextScreens.waitUntil("the new line", () -> model.mTextNodes.stream().anyMatch(n -> "city lights".equals(n.getText())));

        Tap.on(screen.findViewById(R.id.editFragment).findViewById(R.id.ivSure));
        // The lines are put in time order and come in again, the new one third.
        TextScreens.waitUntil("5 captions", () -> model.mWordList.size() == 5 && !screen.findViewById(R.id.mask).isShown()
                && "city lights".equals(model.mWordList.get(2).getText()));
        WordInfoExt added = model.mWordList.get(2);
        assertEquals(3000, added.getStart(), 50);
        assertEquals(6000, added.getEnd(), 50);
        assertFalse(added.getCaption().getKeyFrameAnimateList().isEmpty());
    }

    private static View button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.contentEquals(((TextView) group.getChildAt(i)).getText())) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }
}
