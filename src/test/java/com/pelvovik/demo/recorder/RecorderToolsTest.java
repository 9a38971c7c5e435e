/*
 * Robolectric tests that drive the recorder's tool screens by tapping views and checking toasts,
 * dialogs, files and started intents. The flow between screens is tested without launching the
 * next one: each test takes the intent an activity started for result and replays an answer with
 * receiveResult. After a tap, the test advances the main looper with idle or idleFor so that
 * posted work and dialogs exist before anything is asserted. setUp runs before every test and sets
 * the shared video and picture paths, PathUtils and AudioMediaStore. Player state that no view
 * shows is read from private fields by reflection.
 */
package com.pelvovik.demo.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.editor.EditorEntryTest;
import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.stub.ShadowAudioRecorder;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.demo.recorder.activity.ConvertToTextActivity;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.recorder.activity.ImageToTextActivity;
import com.pelvovik.demo.recorder.activity.RecorderActivityNew;
import com.pelvovik.utils.PathUtils;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recorder's tools: the toolbox takes a video's audio, through the extractor (the SDK writes
 * the audio, its licence refuses the export), to audio to text, and a picture to picture to text;
 * audio to text, where the SDK's licence refuses the transcript, plays the audio at a chosen speed
 * and shares it; picture to text rotates and recognises the picture (the recogniser finds no text)
 * and copies the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowAudioRecorder.class, ShadowMicrophone.class,
        ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class RecorderToolsTest {
    // Set again by setUp before each test.
    private Application app;
    private String video, picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The tests take index 0 as the video and index 1 as the picture.
        String[] media = EditorEntryTest.media(app);
        video = media[0];
        picture = media[1];
        // Must run before getRdTempPath or getAudioPath is called, since the tests write and list
        // files under those paths.
        PathUtils.initialize(app, null);
        AudioMediaStore.install();
    }

    // Idles the main looper first, so a dialog that is shown from posted work exists by then. If
    // no new dialog opened, the dialog returned is the last one shown earlier.
    private static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    // putStringArrayListExtra takes an ArrayList, so the single path is wrapped in a mutable list
    // rather than a fixed-size Arrays.asList list.
    private static ArrayList<String> picked(String path) {
        return new ArrayList<>(Arrays.asList(path));
    }

    @Test
    public void theToolboxTakesAVideosAudioThroughTheExtractorToTextAndAPictureToPictureToText() throws Exception {
        RecorderActivityNew recorder = RecorderTapeTest.openRecorder(app).get();
        // The toolbox must be opened before its entries can be tapped.
        Tap.on(recorder.findViewById(R.id.llToolbox));
        Tap.on(recorder.findViewById(R.id.tv_video_to_tex));
        // The add-video button in the dialog opened by tv_video_to_tex starts the album for a
        // result.
        Tap.on(dialog().findViewById(R.id.tv_add_video));
        // getNextStartedActivityForResult consumes the recorded start, so each later call returns
        // the start that came after it.
        Intent album = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(SelectMediaActivity.class.getName(), album.getComponent().getClassName());
        // The album answers under "album_result" with a one-path list, and the recorder reacts by
        // starting the extractor for a result.
        shadowOf(recorder).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", picked(video)));
        Intent extract = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(ExtractAudioActivity.class.getName(), extract.getComponent().getClassName());

        // The extractor: the SDK writes the video's audio until its licence, read as the export goes on, stops it.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        // Built from the intent the recorder started, so the extractor gets the same extras as it
        // would in the app.
        ExtractAudioActivity extractor = Robolectric.buildActivity(ExtractAudioActivity.class, extract).setup().visible().get();
        Tap.on(extractor.findViewById(R.id.tv_sure));
        // Three seconds of looper time let the export run until the licence stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only files whose names start with "Temp_audio" are counted, and exactly one such file is
        // expected.
        File[] audio = new File(PathUtils.getRdTempPath()).listFiles((dir, name) -> name.startsWith("Temp_audio"));
        assertEquals(1, audio.length);
        byte[] written = Files.readAllBytes(audio[0].toPath());
        assertTrue(written.length > 0);
        // The written audio must match the start of the video byte for byte. Arrays.copyOf cuts
        // the video's bytes to the written length, so if 4096 bytes were written, they are
        // compared with the video's first 4096 bytes.
        assertArrayEquals(Arrays.copyOf(Files.readAllBytes(new File(video).toPath()), written.length), written);
        // A refused export leaves the extractor open rather than finishing it.
        assertFalse(extractor.isFinishing());

        // Behind the licence the extractor hands the audio on, to audio to text.
        shadowOf(recorder).receiveResult(extract, Activity.RESULT_OK, new Intent().putExtra("album_result", audio[0].getPath()));
        // On the extractor's answer, the recorder starts ConvertToTextActivity and passes the
        // audio path under "video_to_text".
        Intent toText = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(ConvertToTextActivity.class.getName(), toText.getComponent().getClassName());
        assertEquals(audio[0].getPath(), toText.getStringExtra("video_to_text"));

        // Unlike the video entry, the picture entry opens the album directly, with no dialog
        // before it.
        Tap.on(recorder.findViewById(R.id.tv_image_to_tex));
        Intent pictures = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(SelectMediaActivity.class.getName(), pictures.getComponent().getClassName());
        shadowOf(recorder).receiveResult(pictures, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", picked(picture)));
        Intent fromPicture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(ImageToTextActivity.class.getName(), fromPicture.getComponent().getClassName());
        // The picture path travels under ImageToTextActivity.PICTURE_PATH, not under
        // "album_result".
        assertEquals(picture, fromPicture.getStringExtra(ImageToTextActivity.PICTURE_PATH));
    }

    @Test
    public void theSdksLicenceRefusesTheTranscriptAndTheAudioPlaysAtTheChosenSpeedAndIsShared() throws Exception {
        // The file holds only four bytes. Its 3000 ms duration comes from the metadata registered
        // on the next line.
        File recording = new File(PathUtils.getAudioPath(), "meeting.mp3");
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4});
        ShadowMediaMetadataRetriever.addMetadata(recording.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ConvertToTextActivity screen = Robolectric.buildActivity(ConvertToTextActivity.class,
                new Intent(app, ConvertToTextActivity.class).putExtra("video_to_text", recording.getPath())).setup().visible().get();
        // The title is the file name without its extension: "meeting.mp3" shows as "meeting".
        assertEquals("meeting", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // The dialog shown on opening starts the transcript when tv_sure is tapped.
        Tap.on(dialog().findViewById(R.id.tv_sure));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the licence refuses the transcript, a failure toast appears and the convert button
        // changes to the refresh label.
        assertEquals(app.getString(R.string.auto_recognition_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.vemultitrack_recorder_convert_convert_refresh),
                ((TextView) screen.findViewById(R.id.tv_zhuanxie)).getText().toString());

        // 1.5 times as fast: play builds the player anew with the recording at that speed, and plays
        Tap.on(screen.findViewById(R.id.tv_beisu));
        // In the speed dialog, ll5 is the choice the comment above gives as 1.5 times.
        Dialog speeds = dialog();
        Tap.on(speeds.findViewById(R.id.ll5));
        Tap.on(speeds.findViewById(R.id.iv_close));
        Tap.on(screen.findViewById(R.id.iv_play));
        // The field names "mVirtualAudio" and "musicList" must match the private fields, or
        // reflection fails.
        VirtualAudio player = ReflectionHelpers.getField(screen, "mVirtualAudio");
        assertTrue(player.isPlaying());
        List<Music> played = ReflectionHelpers.getField(player, "musicList");
        // The first entry in the player's music list is the recording itself.
        assertEquals(recording.getPath(), played.get(0).getMusicPath());
        assertEquals(1.5f, played.get(0).getSpeed(), 0);

        // share the audio through the phone's share sheet
        FileLibraryTest.shareSheet(app);
        // tvShadow opens a menu dialog, and its tv_stare_audio entry shares the audio.
        Tap.on(screen.findViewById(R.id.tvShadow));
        Tap.on(dialog().findViewById(R.id.tv_stare_audio));
        // The started intent carries the send intent under EXTRA_INTENT, the way a chooser intent
        // does, so the action and type are read from that inner intent.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
    }

    @Test
    public void theExtractorTellsTheUserWhenTheSdksLicenceRefusesTheAudio() {
        // The extractor is opened directly, with the video under "album_result", and the video is
        // marked as having audio.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ExtractAudioActivity extractor = Robolectric.buildActivity(ExtractAudioActivity.class,
                new Intent(app, ExtractAudioActivity.class).putExtra("album_result", video)).setup().visible().get();
        Tap.on(extractor.findViewById(R.id.tv_sure));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // When the licence stops the audio export, the user sees the export-error toast and the
        // screen stays open.
        assertEquals(app.getString(R.string.vemultitrack_export_error), ShadowToast.getTextOfLatestToast());
        assertFalse(extractor.isFinishing());
    }

    @Test
    public void aSpeedLookedAtAgainBeforePlayStillPlays() throws Exception {
        File recording = new File(PathUtils.getAudioPath(), "lecture.mp3");
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4});
        ShadowMediaMetadataRetriever.addMetadata(recording.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ConvertToTextActivity screen = Robolectric.buildActivity(ConvertToTextActivity.class,
                new Intent(app, ConvertToTextActivity.class).putExtra("video_to_text", recording.getPath())).setup().visible().get();
        // Closing the first dialog with iv_close dismisses it without starting the transcript.
        Tap.on(dialog().findViewById(R.id.iv_close));

        // 1.5 times as fast, then the speeds opened again and closed with it kept: play plays at 1.5
        Tap.on(screen.findViewById(R.id.tv_beisu));
        Dialog speeds = dialog();
        Tap.on(speeds.findViewById(R.id.ll5));
        Tap.on(speeds.findViewById(R.id.iv_close));
        // The speed dialog is opened again and closed without a choice; the 1.5 chosen before must
        // still hold.
        Tap.on(screen.findViewById(R.id.tv_beisu));
        Tap.on(dialog().findViewById(R.id.iv_close));
        Tap.on(screen.findViewById(R.id.iv_play));
        VirtualAudio player = ReflectionHelpers.getField(screen, "mVirtualAudio");
        assertTrue(player.isPlaying());
        List<Music> played = ReflectionHelpers.getField(player, "musicList");
        // Here the check is only on the speed, not on the path, because the path is already
        // covered in the earlier test.
        assertEquals(1.5f, played.get(0).getSpeed(), 0);
    }

    @Test
    public void aPictureIsRotatedRecognisedAndTheTextCopied() {
        ImageToTextActivity screen = Robolectric.buildActivity(ImageToTextActivity.class,
                new Intent(app, ImageToTextActivity.class).putExtra(ImageToTextActivity.PICTURE_PATH, picture)).setup().visible().get();
        // The taps go in this order: llXuanzhuan, llQuanxuan, llXuanzhuan again, then llShibie, so
        // llShibie acts on the picture after both llXuanzhuan taps.
        Tap.on(screen.findViewById(R.id.llXuanzhuan));
        Tap.on(screen.findViewById(R.id.llQuanxuan));
        Tap.on(screen.findViewById(R.id.llXuanzhuan));
        Tap.on(screen.findViewById(R.id.llShibie));

        // The recogniser finds no text; the user writes it and copies it.
        assertEquals(app.getString(R.string.vemultitrack_recorder_image2text_result),
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // After llShibie the crop view is hidden and the title shows the result label.
        assertEquals(View.GONE, screen.findViewById(R.id.cv_crop).getVisibility());
        EditText text = screen.findViewById(R.id.tv_text);
        // The recogniser returns no text, so the text field starts empty.
        assertEquals("", text.getText().toString());
        text.setText("Tea 3");
        Tap.on(screen.findViewById(R.id.tv_sure));
        // tv_sure copies whatever the field holds to the clipboard as its first item, then shows
        // the copy toast.
        assertEquals("Tea 3", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.vemultitrack_recorder_image2text_copy_board), ShadowToast.getTextOfLatestToast());
    }
}
