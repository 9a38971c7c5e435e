/*
 * Runs the recorder's file library through its screens against AudioMediaStore, which
 * RecorderTapeTest.openRecorder installs. Recordings inserted by putRecording appear as rows, and
 * each rename, move and delete is checked both in the rows and on disk. The helpers rows, row and
 * dialog run the main looper before reading views, because list and dialog contents are filled by
 * posted work. The second test goes through the import dialog's pages and then the chain of
 * results from the album to the extractor.
 */
package com.pelvovik.demo.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
import com.alvaza.stub.ShadowAudioRecorder;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.recorder.activity.RecorderActivityNew;
import com.pelvovik.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorder's file library: the recordings in the phone's media store, renamed, shared, moved
 * into a new folder and deleted; audio imported from a video; the pages on importing voice memos
 * and from other apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowAudioRecorder.class, ShadowMicrophone.class})
public class FileLibraryTest {
    // These fields are set again in setUp before each test.
    private Application app;
    private ActivityController<RecorderActivityNew> controller;
    private RecorderActivityNew recorder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Shares RecorderTapeTest's setup: editor media, PathUtils folders, AudioMediaStore and
        // granted permissions.
        controller = RecorderTapeTest.openRecorder(app);
        recorder = controller.get();
    }

    @After
    public void tearDown() {
        // Takes the activity through its remaining lifecycle so each test ends with its recorder
        // destroyed.
        controller.pause().stop().destroy();
    }

    /** A 3 s recording of the given name in the library's folder, known to the media store. */
    private File putRecording(String name) throws Exception {
        // The file goes in PathUtils.getAudioPath(), the library's folder; the tests build sibling
        // paths such as talk.mp3 from its parent.
        File file = new File(PathUtils.getAudioPath(), name + ".mp3");
        // Four bytes of content; the length the list shows comes from threeSeconds, not from the
        // file.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        ContentValues values = new ContentValues();
        // DATA is given, so AudioMediaStore keeps this path and creates no file from
        // RELATIVE_PATH.
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The title has no extension, which matches the "memo" and "note" names the rows show.
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** What the phone's media prober says of a file: 3 s long. */
    private static void threeSeconds(File file) {
        // Looked up by path string, so it can be registered before the file exists, as it is for
        // talk.mp3.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
    }

    /** The phone's share sheet, and its knowing MP3 files as audio. */
    static void shareSheet(Application app) throws Exception {
        // Makes a type looked up from the mp3 extension resolve to audio/mpeg.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        ComponentName sheet = new ComponentName("android", "ShareSheet");
        // An activity that answers ACTION_CHOOSER in the DEFAULT category, so a chooser intent
        // resolves and is recorded as started on the application.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sheet);
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sheet, chooser);
    }

    // Lets 100 ms of looper time pass and then reads the names of the laid-out rows in child
    // order.
    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = recorder.findViewById(R.id.rv_audio);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private View row(int index, int id) {
        // Settles the list first, so the index matches the order rows() returned.
        rows();
        return ((RecyclerView) recorder.findViewById(R.id.rv_audio)).getChildAt(index).findViewById(id);
    }

    private static Dialog dialog() {
        // Runs posted work so a dialog opened by the last tap is already the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLibraryRenamesSharesMovesIntoANewFolderAndDeletesRecordings() throws Exception {
        File memo = putRecording("memo");
        File note = putRecording("note");
        threeSeconds(memo);
        threeSeconds(note);
        File talk = new File(memo.getParent(), "talk.mp3");
        // Registered in advance because the rename below produces this path.
        threeSeconds(talk);
        Tap.on(recorder.findViewById(R.id.llFileLibrary));
        assertEquals(2, rows().size());
        // 3000 ms is shown as "00:03".
        assertEquals("00:03", ((TextView) row(0, R.id.tv_shichang)).getText().toString());

        // rename: the media store names the file, keeping its kind
        int memoRow = rows().indexOf("memo");
        Tap.on(row(memoRow, R.id.iv_more));
        // Each dialog() call fetches the latest dialog, so the rename dialog opened from the more
        // menu is the one filled in.
        Tap.on(dialog().findViewById(R.id.rl_rename));
        ((EditText) dialog().findViewById(R.id.et_text)).setText("talk");
        Tap.on(dialog().findViewById(R.id.tv_sure));
        assertTrue(rows().contains("talk"));
        // AudioMediaStore's update renamed memo.mp3 to talk.mp3, keeping .mp3.
        assertTrue(talk.exists());

        // share the audio through the phone's share sheet
        shareSheet(app);
        Tap.on(row(rows().indexOf("talk"), R.id.iv_share));
        Tap.on(dialog().findViewById(R.id.tv_stare_audio));
        // The chooser intent carries the actual share intent in EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a media-store uri, and resolving it through AudioMediaStore shows the
        // renamed file is the one shared.
        try (Cursor item = app.getContentResolver().query(shared, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(item.moveToFirst());
            assertEquals(talk.getPath(), item.getString(0));
        }

        // a new folder, and the recording moved into it
        Tap.on(recorder.findViewById(R.id.tv_new_folder));
        ((EditText) dialog().findViewById(R.id.et_text)).setText("Meetings");
        Tap.on(dialog().findViewById(R.id.tv_sure));
        // The new folder's row comes first in the list.
        assertTrue(rows().get(0).startsWith("Meetings("));
        Tap.on(row(rows().indexOf("talk"), R.id.iv_more));
        Tap.on(dialog().findViewById(R.id.rl_move));
        // Kept in a variable because its folder list and its sure button are both used.
        Dialog move = dialog();
        // Picks the first entry of the move dialog's folder list.
        Tap.on(((RecyclerView) move.findViewById(R.id.rc_file)).getChildAt(0));
        Tap.on(move.findViewById(R.id.tv_sure));
        assertFalse(rows().contains("talk"));
        assertFalse(talk.exists());
        // The file now sits in a subfolder named after the folder.
        assertTrue(new File(talk.getParent(), "Meetings/talk.mp3").exists());

        // delete
        Tap.on(row(rows().indexOf("note"), R.id.iv_more));
        Tap.on(dialog().findViewById(R.id.rl_delete));
        assertFalse(rows().contains("note"));
        // Deleting the item also removed its file, as AudioMediaStore.delete does.
        assertFalse(note.exists());
    }

    @Test
    public void theAudioOfAVideoIsImportedAndTheImportPagesShowHowToBringMemosAndOtherAppsAudio() throws Exception {
        Tap.on(recorder.findViewById(R.id.llFileLibrary));
        Tap.on(recorder.findViewById(R.id.tv_import_audio));
        // The voice-memo entry opens a page titled with the third-party import string.
        Tap.on(dialog().findViewById(R.id.ll_coice_memo));
        Dialog memo = dialog();
        assertEquals(app.getString(R.string.vemultitrack_recorder_dialog_third_party_import),
                ((TextView) memo.findViewById(R.id.tv_title)).getText().toString());
        Tap.on(memo.findViewById(R.id.iv_left));
        // The left button closes that page.
        assertFalse(memo.isShowing());
        Tap.on(recorder.findViewById(R.id.tv_import_audio));
        Tap.on(dialog().findViewById(R.id.ll_video_weixin));
        Dialog others = dialog();
        assertTrue(others.isShowing());
        Tap.on(others.findViewById(R.id.iv_left));

        // the audio of a video: the editor's album picks the video, the extractor gives its audio
        Tap.on(recorder.findViewById(R.id.tv_import_audio));
        Tap.on(dialog().findViewById(R.id.ll_video_album));
        // The album is started for a result, and its intent is needed to deliver the result back.
        Intent album = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(SelectMediaActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add("/sdcard/DCIM/ride.mp4");
        // The album returns its picks as a string list under "album_result"; here the only pick is
        // one video path.
        shadowOf(recorder).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", picked));
        Intent extract = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(ExtractAudioActivity.class.getName(), extract.getComponent().getClassName());
        // The extractor receives that single path as a string under the same key.
        assertEquals("/sdcard/DCIM/ride.mp4", extract.getStringExtra("album_result"));
        // The extracted audio is written to the temp folder, and its length is registered for its
        // path in the library's folder, where the row expects it.
        File audio = new File(PathUtils.getRdTempPath(), "ride.mp3");
        Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
        threeSeconds(new File(PathUtils.getAudioPath(), "ride.mp3"));
        shadowOf(recorder).receiveResult(extract, Activity.RESULT_OK, new Intent().putExtra("album_result", audio.getPath()));

        assertEquals(List.of("ride"), rows());
        // The row shows "ride", and the temp file is gone once the result is handled.
        assertFalse(audio.exists());
    }
}
