/*
 * Runs the voice recorder's screen with the microphone shadowed. openRecorder, which
 * FileLibraryTest also uses, prepares the editor media, the folders, AudioMediaStore and the
 * granted permissions before it builds a visible activity. Tapping record inserts a media item and
 * starts RecSdkService. When the licence refuses, the service stops and the item is dropped. When
 * the test calls the service's private record method itself, the recording ends up in the store
 * and the library. The panels' settings reach the config sent to the service, and a denied
 * microphone starts nothing.
 */
package com.pelvovik.demo.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.editor.EditorEntryTest;
import com.alvaza.models.MusicFilterType;
import com.alvaza.stub.ShadowAudioRecorder;
import com.pelvovik.R;
import com.pelvovik.demo.recorder.activity.RecorderActivityNew;
import com.pelvovik.demo.recorder.core.AudioRecordConfig;
import com.pelvovik.demo.recorder.core.RecSdkService;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The voice recorder's tape: recording goes to the recording service, where the audio SDK's licence
 * refuses it; behind the licence the microphone's recording, at the screen's volume, is in the file
 * library with its length. The volume, noise reduction and voice changer panels set the recording,
 * and a denied microphone starts none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowAudioRecorder.class, ShadowMicrophone.class})
public class RecorderTapeTest {
    // These fields are set again in setUp before each test.
    private Application app;
    private ActivityController<RecorderActivityNew> controller;
    private RecorderActivityNew recorder;

    /** The recorder as its host starts it, the editor and its SDK set up as the app does. */
    static ActivityController<RecorderActivityNew> openRecorder(Application app) throws Exception {
        EditorEntryTest.media(app);
        // The editor's folders are set once a process; this test's app has its own storage.
        PathUtils.initialize(app, null);
        // Installed before the activity is built, so its first media queries reach this store.
        AudioMediaStore.install();
        // Granted up front so no permission request interrupts a test; the denial test revokes the
        // microphone again.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        // visible() attaches the views to a window, so they are laid out for getChildAt and for
        // touches.
        return Robolectric.buildActivity(RecorderActivityNew.class).setup().visible();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controller = openRecorder(app);
        recorder = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    // Counts the rows under the audio uri, whatever their contents.
    private int items() {
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void theAudioSdksLicenceRefusesTheRecordingAndTheScreenDropsItsFile() {
        Tap.on(recorder.findViewById(R.id.btnAudioRecorder));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RecSdkService.class.getName(), start.getComponent().getClassName());
        // The item for the recording's file is already in the store before the service runs.
        assertEquals(1, items());

        // With the licence refusing, the service stops itself once it has been created and
        // started.
        RecSdkService service = Robolectric.buildService(RecSdkService.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(AudioRecordEntry.isRecording());
        // The dropped item takes its file with it, through AudioMediaStore.delete.
        assertEquals(0, items());
    }

    @Test
    public void behindTheLicenceTheMicrophonesRecordingIsInTheFileLibraryWithItsLength() throws Exception {
        Tap.on(recorder.findViewById(R.id.btnAudioRecorder));
        Intent start = shadowOf(app).getNextStartedService();
        // The service records as it does once the licence lets it.
        RecSdkService service = Robolectric.buildService(RecSdkService.class, start).create().get();
        // The service reads its config from this extra of the start intent; here it is set
        // directly, and record is called directly.
        ReflectionHelpers.setField(service, "config", start.getSerializableExtra("intent_extra_rec_config"));
        ReflectionHelpers.callInstanceMethod(service, "record");
        // A real-time pause lets work outside the main looper make progress before the looper is
        // idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioRecordEntry.isRecording());

        Tap.on(recorder.findViewById(R.id.btnAudioStop));
        // The stop tap starts the service again, and that intent is handed to the same instance
        // with startId 2.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.vemultitrack_recording_completed), shadowOf(done).getMessage().toString());
        // Confirms the completion dialog before the store is read.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The microphone's samples at the screen's volume, 50 of 100.
        File recording;
        try (Cursor item = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.IS_PENDING}, null, null, null)) {
            assertTrue(item.moveToFirst());
            recording = new File(item.getString(0));
            // IS_PENDING is 0, so the item has been published.
            assertEquals(0, item.getInt(1));
        }
        byte[] pcm = Files.readAllBytes(recording.toPath());
        assertTrue(pcm.length > 0);
        // The first sample is read as a little-endian 16-bit value, which must be the microphone
        // level at volume 50 of 100.
        assertEquals(ShadowMicrophone.LEVEL / 2, (short) ((pcm[0] & 0xFF) | (pcm[1] << 8)));
        // Its length as the phone's media prober reads it: 16-bit stereo at 44.1 kHz.
        int ms = (int) (pcm.length / 4 * 1000L / 44100);
        ShadowMediaMetadataRetriever.addMetadata(recording.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));

        Tap.on(recorder.findViewById(R.id.llFileLibrary));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = ((RecyclerView) recorder.findViewById(R.id.rv_audio)).getChildAt(0);
        // The row shows the file's name without .mp3.
        assertEquals(recording.getName().replace(".mp3", ""), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(DateTimeUtils.stringForTime(ms), ((TextView) row.findViewById(R.id.tv_shichang)).getText().toString());
    }

    /** A touch at a share of a control's width, through its window. */
    static void touchAt(View control, float share) {
        // Idles first so the control has been laid out and has a window position.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // For example, a control 500 px wide at share 0.8 is touched 400 px from its left edge,
        // halfway down.
        float x = at[0] + control.getWidth() * share;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point, both with the same down time, make a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            // Dispatched from the root view so the window routes it as it would a real touch.
            control.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVolumeNoiseAndVoiceChangerPanelsSetTheRecording() {
        Tap.on(recorder.findViewById(R.id.iv_right));
        SeekBar mic = recorder.findViewById(R.id.sb_mic);
        // A touch at 80% moves the bar away from 50.
        touchAt(mic, 0.8f);
        int volume = mic.getProgress();
        assertNotEquals(50, volume);
        // The label mirrors the bar's progress.
        assertEquals(String.valueOf(volume), ((TextView) recorder.findViewById(R.id.tv_mic)).getText().toString());
        Tap.on(recorder.findViewById(R.id.tv_sure));

        Tap.on(recorder.findViewById(R.id.btnNs));
        // A touch near the right end of the bar gives the level of 3 checked below.
        touchAt(recorder.findViewById(R.id.nsBar), 0.95f);
        Tap.on(recorder.findViewById(R.id.ivSure));

        Tap.on(recorder.findViewById(R.id.btnEffect));
        // The second effect in the list is the one expected as MUSIC_FILTER_BOY.
        Tap.on(((RecyclerView) recorder.findViewById(R.id.rv)).getChildAt(1));
        Tap.on(recorder.findViewById(R.id.ivSure));

        Tap.on(recorder.findViewById(R.id.btnAudioRecorder));
        // The config is read from the service's start intent; the service itself is never created.
        AudioRecordConfig config = (AudioRecordConfig) shadowOf(app).getNextStartedService()
                .getSerializableExtra("intent_extra_rec_config");
        assertEquals(volume, config.getMICFactor());
        assertEquals(3, config.getNsLevel());
        assertEquals(MusicFilterType.MUSIC_FILTER_BOY, config.getMusicFilterType());
    }

    @Test
    public void withTheMicrophoneDeniedNoRecordingStartsAndTheUserIsTold() {
        // Revokes the microphone that openRecorder granted, so tapping record asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Tap.on(recorder.findViewById(R.id.btnAudioRecorder));
        ShadowActivity.PermissionsRequest request = shadowOf(recorder).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // The result handler is called directly, with the request's own code and a denial.
        recorder.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(app.getString(R.string.permission_audio_error), ShadowToast.getTextOfLatestToast());
        // No service was started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
