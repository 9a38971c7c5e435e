/*
 * Robolectric tests cover the Mine tab's downloads fragment and the presenter that groups media
 * into dated rows. Before each test, the routes restart, a phone media store is installed, and the
 * static `MediaLoader.downloadMedias` list is cleared so an earlier test's media can't show. `put`
 * inserts rows through the content resolver, `open` hosts the fragment in a plain
 * `FragmentActivity`, and `waitFor` advances the main looper while the loading finishes. The tests
 * cover a granted listing and tap, a denied permission, and the header ordering `generaMediaDate`
 * produces.
 */
package com.altavan.akasodv.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.TestRoutes;
import com.altavan.akasodv.common.loader.model.LocalMedia;
import com.altavan.akasodv.common.utils.MediaLoader;
import com.altavan.akasodv.mine.present.DownloadLocalPresent;
import com.altavan.akasodv.mine.ui.DownloadLocalFragment;
import com.altavan.akasodv.photo.PhoneMediaStore;
import com.altavan.akasodv.photo.ui.DownloadLocalMediaDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The Mine tab's downloads: the media of the phone's AKASO album, by date, a tap opening one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        TestRoutes.restartForThisTest();
        PhoneMediaStore.install();
        MediaLoader.downloadMedias.clear();
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. Each round sleeps 20 ms so other threads can work, then
        // runs 50 ms of main-looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lists a file of the phone's MediaStore in the given album, added at the given second. */
    private void put(String name, String mimeType, long dateAdded, long bucketId, String album) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/" + album + "/" + name);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, 10);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put(MediaStore.MediaColumns.DURATION, 0);
        values.put(MediaStore.MediaColumns.BUCKET_ID, bucketId);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, album);
        // The media type follows the MIME prefix, so "video/mp4" is stored as a video and anything
        // else as an image.
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mimeType.startsWith("video")
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    private static long seconds(LocalDate day) {
        // Noon in the system zone keeps the instant on the given calendar day even when that day's
        // offset shifts.
        return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static LocalMedia media(String name, long dateAdded) {
        // Only the name and the added second vary; the name also fills the other string fields.
        return new LocalMedia(0, name, name, "image/jpeg", 10, name, dateAdded, 0, 1, 0, 0);
    }

    private static RecyclerView list(DownloadLocalFragment downloads) {
        return downloads.requireView().findViewById(R.id.rv_download_local_media);
    }

    private DownloadLocalFragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DownloadLocalFragment downloads = DownloadLocalFragment.newInstance();
        // `commitNow` creates the view at once, so `requireView` works as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, downloads).commitNow();
        return downloads;
    }

    @Test
    public void downloadsListTheAkasoAlbumByDayAndATapOpensTheMedia() throws Exception {
        // With these granted, the fragment loads straight away without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        // Both rows share bucket 9; the bucket-7 row in another album must not appear.
        put("old.mp4", "video/mp4", seconds(LocalDate.of(2020, 3, 4)), 9, "AKASO");
        put("new.jpg", "image/jpeg", System.currentTimeMillis() / 1000, 9, "AKASO");
        put("cat.jpg", "image/jpeg", System.currentTimeMillis() / 1000, 7, "Camera");
        DownloadLocalFragment downloads = open();
        // Four children: two date headers, each followed by its one media row.
        waitFor("the list", () -> list(downloads) != null && list(downloads).getChildCount() == 4);
        RecyclerView list = list(downloads);

        assertEquals(app.getString(R.string.today),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_media_date_title)).getText().toString());
        assertEquals("2020-03-04",
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_media_date_title)).getText().toString());

        // Child 3 is the older video's row.
        list.getChildAt(3).findViewById(R.id.iv_download_media_img).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadLocalMediaDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The position counts only media, not headers: the new picture is 0 and the old video is
        // 1, in a list of two.
        assertEquals(1, opened.getIntExtra(DownloadLocalMediaDetailsActivity.DEVICE_POSITION, -1));
        ArrayList<LocalMedia> shown = opened.getParcelableArrayListExtra(DownloadLocalMediaDetailsActivity.DEVICE_MEDIA_DATA);
        assertEquals(2, shown.size());
        assertEquals("old.mp4", shown.get(1).getFileName());
    }

    @Test
    public void aDeniedPermissionLoadsNothingAndSaysWhy() throws Exception {
        // No permissions are granted, so opening the fragment makes it ask.
        put("new.jpg", "image/jpeg", System.currentTimeMillis() / 1000, 9, "AKASO");
        DownloadLocalFragment downloads = open();
        FragmentActivity host = downloads.requireActivity();
        waitFor("the question", () -> shadowOf(host).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // Unset entries stay 0, which is `PERMISSION_GRANTED`, so only the first requested
        // permission is denied.
        int[] answers = new int[asked.requestedPermissions.length];
        answers[0] = PackageManager.PERMISSION_DENIED;
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(app.getString(com.altavan.akasodv.common.R.string.string_12), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(downloads).getAdapter().getItemCount());
    }

    /** Date rows: today, this year's days by month and day, older ones in full; one row per day. */
    @Test
    public void dateRowsHeadEachDayNewestFirst() {
        LocalDate today = LocalDate.now();
        // Normally this is the year's first day. On that day itself it becomes the next day, so it
        // always differs from today and stays in this year.
        LocalDate thisYear = today.getDayOfYear() > 1 ? today.withDayOfYear(1) : today.plusDays(1);
        ArrayList<LocalMedia> media = new ArrayList<>();
        // The media go in out of order, so the result shows that `generaMediaDate` sorts newest
        // first. "now too" is 60 s before "now", on the same day, so both fall under one header.
        media.add(media("2020", seconds(LocalDate.of(2020, 3, 4))));
        media.add(media("now", seconds(today)));
        media.add(media("2021", seconds(LocalDate.of(2021, 3, 4))));
        media.add(media("this year", seconds(thisYear)));
        media.add(media("now too", seconds(today) - 60));

        ArrayList<LocalMedia> rows = new DownloadLocalPresent().generaMediaDate(media);

        StringBuilder seen = new StringBuilder();
        for (LocalMedia row : rows) {
            // Header rows print bracketed with their title; media rows print their file name.
            seen.append(row.isShowDate() ? "[" + row.getDataTitle() + "]" : row.getFileName()).append(' ');
        }
        // Days of this year are titled as zero-padded month-day; a day in the third month, say,
        // reads "03-04".
        String day = String.format("%02d-%02d", thisYear.getMonthValue(), thisYear.getDayOfMonth());
        // One header per day, newest first, and within today the newer "now" comes before "now
        // too".
        assertEquals("[" + app.getString(R.string.today) + "] now now too [" + day + "] this year "
                + "[2021-03-04] 2021 [2020-03-04] 2020 ", seen.toString());
        assertTrue(rows.get(0).isShowDate());
    }
}
