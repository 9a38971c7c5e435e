/*
 * Drives the media picker end to end under Robolectric. A fake media-store provider serves rows
 * the test adds, and a plain host activity launches the picker through one of the picker's static
 * starters. Each test then rebuilds the picker from the intent the host queued, waits for its grid
 * to fill and taps cells by adapter position. The provider's static row list is shared by all
 * tests and reset before each one, so a test may append rows after setup but before opening the
 * album. As the assertions show, grid position 0 is the picture, 1 the 3 s video and 2 any
 * appended row.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.AlvaZa;
import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's album: the user picks pictures and videos from the phone's media store. */
@RunWith(RobolectricTestRunner.class)
public class EditorPickMediaTest {

    /** The phone's media store as the album reads it: the rows the test puts in. */
    public static class TestMediaStore extends ContentProvider {
        /**
         * Each row is {_ID, DATA, MIME_TYPE, MEDIA_TYPE, DURATION in ms}, in the same order as the
         * column list in query. The list is static because Robolectric creates the provider
         * instance, not the test.
         */
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> columns = Arrays.asList(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.MediaColumns.DURATION);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // The album's selection arguments carry the wanted media types. A row is served
                // only when its MEDIA_TYPE, as text, is among them, which is how a picker asking
                // for one type sees one of the two rows.
                if (!Arrays.asList(args).contains(String.valueOf(row[3]))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Requested columns are matched to row slots by name. Any column outside the
                    // five gets the constant "camera", so every row has the same value there.
                    int c = columns.indexOf(projection[i]);
                    values[i] = c >= 0 ? row[c] : "camera";
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity host;
    private String photo, video;

    @Before
    public void putMedia() throws Exception {
        // Registers the provider under the media store's authority, so the album's queries reach
        // it.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        photo = new File(dir, "beach.jpg").getPath();
        video = new File(dir, "ride.mp4").getPath();
        new File(photo).createNewFile();
        new File(video).createNewFile();
        // Cleared first because rows is static and an earlier test may have appended a row to it.
        TestMediaStore.rows.clear();
        TestMediaStore.rows.add(new Object[]{1L, photo, "image/jpeg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L});
        TestMediaStore.rows.add(new Object[]{2L, video, "video/mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 3000L});
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the album the way the editor's panels do and waits until the grid shows the media. */
    private SelectMediaActivity openAlbum(int items) throws InterruptedException {
        // The static starter on the host only queues the intent, and building the album from it
        // here does the launch. Each call takes one queued intent, so a second launch in a test
        // reads the next one.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_media);
        // Loading runs off the main thread. The loop sleeps and drains the main looper until the
        // adapter has the items and the grid has laid out a child for each, which tap needs. It
        // gives up after 10 s and leaves the assertion below to report the count.
        long end = System.currentTimeMillis() + 10_000;
        while ((grid.getAdapter().getItemCount() < items || grid.getChildCount() < items)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(items, grid.getAdapter().getItemCount());
        return album;
    }

    private static void tap(SelectMediaActivity album, int position) {
        RecyclerView grid = album.findViewById(R.id.rv_media);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out;
        // openAlbum's child-count wait covers that.
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        cell.findViewById(R.id.paint_view).performClick();
    }

    @Test
    public void pickingAPictureAndAVideoReturnsBothPathsInTapOrder() throws Exception {
        SelectMediaActivity.addMedia(host, true, 0, 2, 602);
        SelectMediaActivity album = openAlbum(2);

        // Position 1 is the video and 0 the picture, so the expected [video, photo] shows the
        // result follows tap order, not grid order.
        tap(album, 1);
        tap(album, 0);

        // With no confirm step, the second pick completes the selection and the album closes by
        // itself with RESULT_OK.
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<String> paths = shadowOf(album).getResultIntent().getStringArrayListExtra("album_result");
        assertEquals(Arrays.asList(video, photo), paths);
    }

    @Test
    public void theAlbumShowsOnlyTheAskedTypeAndRefusesAVideoShorterThanTheSlot() throws Exception {
        SelectMediaActivity.extractMusic(host, 616);
        // Only one of the two rows matches the type this starter asks for.
        SelectMediaActivity album = openAlbum(1);
        assertEquals(View.GONE, album.findViewById(R.id.tv_all).getVisibility());
        album.finish();

        // The 5000 here matches the toast's "5.0": the 3000 ms video is refused as shorter than a
        // 5 s slot, and the album stays open.
        SelectMediaActivity.replaceMedia(host, 0, false, 5000, 607, true);
        album = openAlbum(2);
        tap(album, 1);

        assertFalse(album.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5.0"));
    }
    /** A template's slots take one medium each, in order: a video must cover its slot and comes back cut to it. */
    @Test
    @Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
            ShadowMediaObject2.class})
    public void aTemplateTakesOneMediumPerSlotAndCutsTheVideoToItsSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The editing engine is initialised before the album builds media objects for a template,
        // with its classes running under the shadows configured above.
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64×48 PNG replaces the empty file from setup, so the picture can be decoded.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The video file is 4000 zero bytes. Its 3000 ms length and 1280×720 size come from the
        // metadata retriever shadow, keyed by path.
        Files.write(new File(video).toPath(), new byte[4000]);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ReplaceMedia longSlot = new ReplaceMedia(ReplaceType.TypeScene);
        longSlot.setDuration(5000);
        ReplaceMedia shortSlot = new ReplaceMedia(ReplaceType.TypeScene);
        shortSlot.setDuration(2000);

        SelectMediaActivity.templateEdit(host, 0, new ArrayList<>(Arrays.asList(longSlot, shortSlot)), 300);
        SelectMediaActivity album = openAlbum(2);
        // Trace: the video (3 s) is refused for the first slot (5 s) with "5.0". The picture then
        // fills slot 1, and the video fills the 2 s slot, the last one, so the album closes.
        tap(album, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5.0"));
        tap(album, 0);
        // A second tap on the same cell counts only after the cell's repeat-tap pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(album, 1);

        assertTrue(album.isFinishing());
        ArrayList<MediaObject> media = shadowOf(album).getResultIntent().getParcelableArrayListExtra("extra_media_list");
        assertEquals(2, media.size());
        assertEquals(photo, media.get(0).getMediaPath());
        assertEquals(video, media.get(1).getMediaPath());
        // Trim times are in seconds: the 3 s video is cut to its 2 s slot.
        assertEquals(2f, media.get(1).getTrimEnd() - media.get(1).getTrimStart(), 0.01f);
    }

    /** Taking back the first pick moves the later videos a slot up: one shorter than its new slot is taken back too. */
    @Test
    @Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
            ShadowMediaObject2.class})
    public void aVideoTooShortForTheSlotItMovesToIsTakenBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String hike = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hike.mp4").getPath();
        // Appended after setup's clear and before the album opens, so it takes grid position 2.
        TestMediaStore.rows.add(new Object[]{3L, hike, "video/mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 6000L});
        for (String[] clip : new String[][]{{video, "3000"}, {hike, "6000"}}) {
            Files.write(new File(clip[0]).toPath(), new byte[4000]);
            ShadowMediaMetadataRetriever.addMetadata(clip[0], MediaMetadataRetriever.METADATA_KEY_DURATION, clip[1]);
            ShadowMediaMetadataRetriever.addMetadata(clip[0], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(clip[0], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        }
        ArrayList<ReplaceMedia> slots = new ArrayList<>();
        for (int duration : new int[]{5000, 2000, 2000}) {
            ReplaceMedia slot = new ReplaceMedia(ReplaceType.TypeScene);
            slot.setDuration(duration);
            slots.add(slot);
        }

        SelectMediaActivity.templateEdit(host, 0, slots, 300);
        SelectMediaActivity album = openAlbum(3);
        // The 6 s video in the 5 s slot, the 3 s one in the next; then the 6 s one taken back.
        for (int position : new int[]{2, 1, 2, 2, 0, 1}) {
            // Full trace of the six taps. The first 2 puts the 6 s video in the 5 s slot, and 1
            // puts the 3 s video in the 2 s slot. The next 2 takes the 6 s video back, so the 3 s
            // video moves up to the 5 s slot; it is too short there and is taken back too. Then 2,
            // 0 and 1 fill the three slots with the 6 s video, the picture and the 3 s video.
            tap(album, position);
            // A second tap on the same cell counts only after the cell's repeat-tap pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertTrue(album.isFinishing());
        ArrayList<MediaObject> media = shadowOf(album).getResultIntent().getParcelableArrayListExtra("extra_media_list");
        assertEquals(3, media.size());
        assertEquals(hike, media.get(0).getMediaPath());
        // The 6 s video is cut to 5 s, the length of its slot.
        assertEquals(5f, media.get(0).getTrimEnd() - media.get(0).getTrimStart(), 0.01f);
        assertEquals(photo, media.get(1).getMediaPath());
        assertEquals(video, media.get(2).getMediaPath());
    }
}
