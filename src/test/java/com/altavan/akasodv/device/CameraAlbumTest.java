/*
 * Robolectric tests that open a camera's album the way the preview does and drive it through taps:
 * the tab lists, the detail viewer, the info screen, deletes, multi-select downloads into the
 * phone's album, and stabilised export. Three local camera servers, HisiCamera, V77Camera and
 * AmbaCamera, start once for the whole class. Their ports replace the cameras' addresses in
 * DeviceAddress.routes before any test connects; the iCatch tests use ICatchCamera.get() instead.
 * Camera state is shared across tests, so each test reads file counts from the camera when it
 * runs. Each test connects through connect, starts the album from a bare Activity, picks up each
 * started screen with next, and polls with await until the UI or the camera reaches the expected
 * state.
 */
package com.altavan.akasodv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.media.MediaFormat;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.device.protocol.IDeviceProtocol;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.ui.DeviceMediaDetailsActivity;
import com.altavan.akasodv.device.ui.DeviceMediaInfoActivity;
import com.altavan.akasodv.device.ui.DevicePlayBackActivity;
import com.altavan.akasodv.device.ui.DownloadActivity;
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.ui.DevicePlayBackV77Activity;
import com.altavan.akasodv.common.utils.StorageUtils;
import com.altavan.akasodv.common.model.DeviceMediaModel;
import com.altavan.akasodv.device.ui.DeviceMediaExportActivity;
import com.altavan.ijkplayer.stub.ShadowIjkFFmpegInvoke;
import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.widget.BottomNavigationBar;
import com.altavan.akasodv.photo.ui.DevicePhotoFragment;
import com.altavan.akasodv.photo.ui.PhotoFragment;
import com.altavan.stub.camera.AmbaCamera;
import com.altavan.stub.camera.ICatchCamera;
import app.imageloader.ImageLoaderConfig;
import app.imageloader.ThumbnailLoader;
import com.altavan.stub.camera.HisiCamera;
import com.altavan.stub.camera.V77Camera;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * The camera's album as the preview opens it (list by tab, detail viewer, info, delete, multi-select
 * download into the phone's album), against the camera stand-in on 127.0.0.1. Its own sandbox: the
 * app builds each camera's HTTP client once, with the route of that moment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.altavan.ijkplayer", shadows = {ShadowIjkFFmpegInvoke.class, CallbackAfterConfigureMediaCodec.class, TimedMediaExtractor.class})
public class CameraAlbumTest {

    // Model names handed to ProtocolManager and the album launchers; each one picks the protocol,
    // and so the routed server, that a test talks to.
    private static final String HISI = "V50 Pro hyt2";
    private static final String V77 = "Brave8_V77";
    private static final String AMBA = "Brave8";
    // Set in startCameras and stopped in stopCameras. Their state() maps are read live, so a file
    // deleted in one test stays gone for every later test.
    private static HisiCamera hisi;
    private static V77Camera v77;
    private static AmbaCamera amba;

    // Every route must be in place here, before the first connect. Each server's start returns the
    // local ports it listens on, in the order the routes below use them.
    @BeforeClass
    public static void startCameras() throws Exception {
        hisi = new HisiCamera();
        DeviceAddress.routes.put("192.168.0.1:80", "127.0.0.1:" + hisi.start(0)[0]);
        // The last path element of AmbaConstant.MEDIA_FILE_PATH is given to the V77 and Amba
        // servers as their media folder name.
        String folder = new File(AmbaConstant.MEDIA_FILE_PATH).getName();
        v77 = new V77Camera(folder);
        // The V77 server returns two ports: the first takes the camera's port 80 and the second
        // its port 5000.
        int[] ports = v77.start(0, 0);
        DeviceAddress.routes.put("192.168.169.1:80", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.169.1:5000", "127.0.0.1:" + ports[1]);
        amba = new AmbaCamera(folder);
        // The Amba server returns three ports, mapped in order to the camera's ports 7878, 8787
        // and 80.
        ports = amba.start(0, 0, 0);
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
    }

    @AfterClass
    public static void stopCameras() throws Exception {
        // The Amba command client is a singleton holding a socket, so it is closed before the
        // server under it stops. Clearing the routes keeps them out of other test classes run in
        // the same process.
        AmbaCmdSocketClient.INSTANCE.close();
        hisi.stop();
        v77.stop();
        amba.stop();
        DeviceAddress.routes.clear();
    }

    /** Selects and connects the camera's protocol as the connect flow does. */
    static IDeviceProtocol connect(String model) {
        // This goes through the shared ProtocolManager, so the protocol connected here is the one
        // the album screens later read from the same manager. blockingFirst waits for the first
        // value from connectionDevice, and the test fails if that value is false. The 10-second
        // timeout turns a silent camera into a TimeoutException instead of a hang.
        IDeviceProtocol protocol = ProtocolManager.getInstance().getOrCreateProtocol(model);
        protocol.init(RuntimeEnvironment.getApplication());
        assertTrue(protocol.connectionDevice().timeout(10, TimeUnit.SECONDS).blockingFirst());
        return protocol;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Wall time bounds the wait because the camera servers and the app's network work run on
        // other threads. Each round sleeps 20 ms for those threads, then advances the paused main
        // looper by 20 ms so posted and delayed main-thread work runs. A condition that already
        // holds after the first idle returns without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The screen the activity started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to next
        // consumes one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // a permission request the screen made first is no screen of the app
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the same intent the app started, so its extras reach onCreate;
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The album's list on tab 0 (all), 1 (photos) or 2 (videos). */
    static RecyclerView page(FragmentActivity album, int tab) {
        return page(album.getSupportFragmentManager(), tab);
    }

    static RecyclerView page(androidx.fragment.app.FragmentManager pages, int tab) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, and the
        // item id is the position unless the adapter overrides getItemId. A page not created or
        // not inflated yet gives null here.
        Fragment page = pages.findFragmentByTag("f" + tab);
        return page == null || page.getView() == null ? null
                : page.getView().findViewById(com.altavan.akasodv.device.R.id.rv_device_play_back);
    }

    static int count(RecyclerView list) {
        // The -1 for a missing list never equals a file count, so await keeps polling until the
        // page exists.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and taps the thumbnail of the list's item (none for a negative position). */
    static void tap(RecyclerView list, int position) {
        // The list is measured and laid out at 1080 by 1920 so that view holders exist. Only
        // positions that fit in that area get one; findViewHolderForAdapterPosition returns null
        // for the rest.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        if (position < 0) {
            return;
        }
        // The click goes to the thumbnail view, which the tests use both to open a file and, in
        // selection mode, to select one. The idle then runs whatever the click posted.
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(com.altavan.akasodv.device.R.id.iv_device_media).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's album holds that many files, each written and no longer pending. */
    static boolean inAlbum(AlbumMediaStore phone, int files) {
        // Each row is split on spaces: the second field is the saved file's path, and the row must
        // end in " 0", meaning not pending. For example, "video /dcim/a_St.mp4 0" passes when that
        // file exists with at least one byte. The row count must match exactly, so an extra row
        // fails too.
        List<String> rows = phone.saved();
        return rows.size() == files && rows.stream().allMatch(row -> row.endsWith(" 0")
                && new File(row.split(" ")[1]).length() > 0);
    }

    private static List<?> hisiFiles() {
        // This is the server's live list, so its size drops as soon as the camera deletes a file.
        // Tests match entries by their toString, which ends in the file name.
        return (List<?>) hisi.state().get("files");
    }

    private static DevicePlayBackActivity openHisiAlbum() throws InterruptedException {
        connect(HISI);
        // A bare Activity takes the preview's place. It only starts the album, and next reads the
        // album's intent from its shadow.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        DevicePlayBackActivity.Companion.toDevicePlayBackActivity(preview, HISI);
        DevicePlayBackActivity album = next(preview, DevicePlayBackActivity.class);
        // Counted after connecting, because earlier tests may have deleted files on the shared
        // camera.
        int files = hisiFiles().size();
        await("the all tab lists the camera's files", () -> count(page(album, 0)) == files);
        return album;
    }

    @Test
    public void hisiAlbumListsTheCameraFilesByTab() throws Exception {
        DevicePlayBackActivity album = openHisiAlbum();
        // Files ending in .MP4 are the videos, and the photo tab must hold all the rest. For
        // example, 6 files with 2 videos give 4 rows on tab 1 and 2 on tab 2.
        long videos = hisiFiles().stream().filter(f -> f.toString().endsWith(".MP4")).count();
        await("the photo and video tabs", () -> count(page(album, 1)) == hisiFiles().size() - videos
                && count(page(album, 2)) == videos);
        // scrolling the grid pauses and resumes the thumbnail loads
        RecyclerView all = page(album, 0);
        // Laying the list out first gives it children to scroll. The test passes as long as the
        // scroll and one second of looper time raise nothing.
        tap(all, -1);
        all.smoothScrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void hisiFileOpensInTheViewerWithItsInfo() throws Exception {
        DevicePlayBackActivity album = openHisiAlbum();
        tap(page(album, 0), 0);
        DeviceMediaDetailsActivity viewer = next(album, DeviceMediaDetailsActivity.class);
        ViewPager2 pages = viewer.findViewById(com.altavan.akasodv.device.R.id.vp_media_detail);
        // The viewer pages through every camera file, not only the one tapped.
        assertEquals(hisiFiles().size(), pages.getAdapter().getItemCount());
        // The expected name is the first entry of the shared media map's list under key 1, which
        // the test takes as the file tapped at position 0.
        String name = IDeviceProtocol.Companion.getMMediaMap().get(1).get(0).getFileName();

        viewer.findViewById(com.altavan.akasodv.device.R.id.iv_media_detail_info).performClick();
        DeviceMediaInfoActivity info = next(viewer, DeviceMediaInfoActivity.class);
        TextView shownName = info.findViewById(com.altavan.akasodv.device.R.id.tv_media_name);
        await("the info screen shows the file", () -> name.equals(shownName.getText().toString()));
        TextView params = info.findViewById(com.altavan.akasodv.device.R.id.tv_media_param);
        // The parameters must open with a width, X and height, e.g. "1920X1080", then a newline
        // and at least one more character; (?s) lets that tail span lines.
        assertTrue(params.getText().toString(), params.getText().toString().matches("(?s)\\d+X\\d+\n.+"));
    }

    @Test
    public void hisiFileDeletedFromTheViewerLeavesTheCamera() throws Exception {
        DevicePlayBackActivity album = openHisiAlbum();
        int before = hisiFiles().size();
        tap(page(album, 0), 0);
        DeviceMediaDetailsActivity viewer = next(album, DeviceMediaDetailsActivity.class);
        String name = IDeviceProtocol.Companion.getMMediaMap().get(1).get(0).getFileName();

        viewer.findViewById(com.altavan.akasodv.device.R.id.iv_media_detail_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete button opens a confirmation dialog tagged "DELETE", and only its confirm
        // button sends the delete.
        DialogFragment confirm = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("DELETE");
        confirm.requireView().findViewById(com.altavan.akasodv.common.R.id.btn_center_tips_sure).performClick();
        // The check uses the camera's own list, not the app's, so it proves the delete reached the
        // server.
        await("the camera deletes the file", () -> hisiFiles().size() == before - 1);
        assertFalse(hisiFiles().stream().anyMatch(f -> f.toString().endsWith(name)));
    }

    @Test
    public void hisiFilesSelectedInTheAlbumDownloadIntoThePhonesAlbum() throws Exception {
        // Installed before the album opens; its saved() rows are what inAlbum checks later.
        AlbumMediaStore phone = AlbumMediaStore.install();
        DevicePlayBackActivity album = openHisiAlbum();
        // The check button puts the album into selection mode, so the next two taps select files
        // instead of opening them.
        album.findViewById(com.altavan.akasodv.device.R.id.iv_device_media_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(album, 0), 0);
        tap(page(album, 0), 1);
        assertEquals(2, album.getMSelMediaList().size());
        TextView title = album.findViewById(com.altavan.akasodv.device.R.id.tv_device_play_back_title);
        // The title begins with the number of selected files.
        assertTrue(title.getText().toString().startsWith("2"));

        album.findViewById(com.altavan.akasodv.device.R.id.iv_media_check_download).performClick();
        DownloadActivity download = next(album, DownloadActivity.class);
        // Every download row must reach status 9, the value the missing-file test also expects for
        // the file that lands. The phone's album is awaited afterwards as a separate condition.
        await("both files downloaded", () -> download.getMDownloadDatas().stream().allMatch(t -> t.getStatus() == 9));
        await("both files in the phone's album", () -> inAlbum(phone, 2));
    }

    private static List<?> files(Object camera) {
        // Any object other than v77 reads the Amba server's list.
        return (List<?>) (camera == v77 ? v77.state() : amba.state()).get("files");
    }

    /** The V77 album's list on a tab: date rows and file rows. */
    static RecyclerView v77Page(FragmentActivity album, int tab) {
        // This is the same lookup as page. V77 lists mix date rows with file rows, so their item
        // counts are higher than the file count.
        return page(album, tab);
    }

    @Test
    public void v77AlbumListsByDateOpensAFileAndDeletesASelection() throws Exception {
        connect(V77);
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        DevicePlayBackV77Activity.Companion.toDevicePlayBackV77Activity(preview, V77);
        DevicePlayBackV77Activity album = next(preview, DevicePlayBackV77Activity.class);
        int before = files(v77).size();
        // all files, each date with its own header row
        await("the all tab lists the camera's files", () -> count(v77Page(album, 0)) > before);

        RecyclerView list = v77Page(album, 0);
        // Position 1 is the first file row, after the date row at position 0.
        tap(list, 1);
        DeviceMediaDetailsActivity viewer = next(album, DeviceMediaDetailsActivity.class);
        ViewPager2 pages = viewer.findViewById(com.altavan.akasodv.device.R.id.vp_media_detail);
        // The viewer pages only through files, so its count equals the camera's file count, while
        // the list had more rows.
        assertEquals(before, pages.getAdapter().getItemCount());

        // The album activity is still alive behind the viewer, so its selection mode can be
        // switched on directly.
        album.findViewById(com.altavan.akasodv.device.R.id.iv_device_media_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same laid-out list object is reused for the selecting tap.
        tap(list, 1);
        assertEquals(1, album.getMSelMediaList().size());
        album.findViewById(com.altavan.akasodv.device.R.id.iv_media_check_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bulk delete confirms through a dialog tagged "CHECK DEL", separate from the viewer's
        // "DELETE".
        DialogFragment confirm = (DialogFragment) album.getSupportFragmentManager().findFragmentByTag("CHECK DEL");
        confirm.requireView().findViewById(com.altavan.akasodv.common.R.id.btn_center_tips_sure).performClick();
        await("the camera deletes the selected file", () -> files(v77).size() == before - 1);
    }

    @Test
    public void ambaAlbumListsOpensAFileWithItsInfoAndDownloadsASelection() throws Exception {
        AlbumMediaStore phone = AlbumMediaStore.install();
        connect(AMBA);
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        DevicePlayBackActivity.Companion.toDevicePlayBackActivity(preview, AMBA);
        DevicePlayBackActivity album = next(preview, DevicePlayBackActivity.class);
        int all = files(amba).size();
        await("the all tab lists the camera's files", () -> count(page(album, 0)) == all);
        // each tile shows its thumbnail from the camera's data port (a video's is its key frame)
        android.graphics.drawable.Drawable.ConstantState placeholder = album.getDrawable(
                com.altavan.akasodv.device.R.drawable.icon_load_fail).getConstantState();
        // The load-failure icon is compared by ConstantState, so a tile still showing that icon
        // counts as not loaded yet.
        await("the thumbnails", () -> {
            RecyclerView list = page(album, 0);
            // The list is laid out again each round so every position has a holder. A tile passes
            // only when it has a drawable other than the load-failure icon; one missing tile makes
            // the whole round fail and retry.
            tap(list, -1);
            for (int i = 0; i < all; i++) {
                RecyclerView.ViewHolder tile = list.findViewHolderForAdapterPosition(i);
                android.widget.ImageView thumb = tile == null ? null : tile.itemView.findViewById(com.altavan.akasodv.device.R.id.iv_device_media);
                if (thumb == null || thumb.getDrawable() == null || placeholder.equals(thumb.getDrawable().getConstantState())) {
                    return false;
                }
            }
            return true;
        });

        tap(page(album, 0), 0);
        DeviceMediaDetailsActivity viewer = next(album, DeviceMediaDetailsActivity.class);
        String name = IDeviceProtocol.Companion.getMMediaMap().get(1).get(0).getFileName();
        viewer.findViewById(com.altavan.akasodv.device.R.id.iv_media_detail_info).performClick();
        DeviceMediaInfoActivity info = next(viewer, DeviceMediaInfoActivity.class);
        TextView shownName = info.findViewById(com.altavan.akasodv.device.R.id.tv_media_name);
        await("the info screen shows the file", () -> name.equals(shownName.getText().toString()));

        // Back on the album, selection mode and two taps pick the first two files for download.
        album.findViewById(com.altavan.akasodv.device.R.id.iv_device_media_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(album, 0), 0);
        tap(page(album, 0), 1);
        album.findViewById(com.altavan.akasodv.device.R.id.iv_media_check_download).performClick();
        DownloadActivity download = next(album, DownloadActivity.class);
        // Both the phone album and the download rows are checked in one condition, since either
        // can finish first.
        await("both files in the phone's album", () -> inAlbum(phone, 2)
                && download.getMDownloadDatas().stream().allMatch(t -> t.getStatus() == 9));
    }

    @Test
    public void v77VideoExportsStabilisedIntoThePhonesAlbum() throws Exception {
        AlbumMediaStore phone = AlbumMediaStore.install();
        connect(V77);
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        DevicePlayBackV77Activity.Companion.toDevicePlayBackV77Activity(preview, V77);
        DevicePlayBackV77Activity album = next(preview, DevicePlayBackV77Activity.class);
        // the user opens the video tab
        ((TabLayout) album.findViewById(com.altavan.akasodv.device.R.id.tb_device_playback)).getTabAt(2).view.performClick();
        // More than one row means the date row at 0 plus at least one video, so position 1 is a
        // video.
        await("the video tab lists the videos", () -> count(v77Page(album, 2)) > 1);
        tap(v77Page(album, 2), 1);
        DeviceMediaDetailsActivity viewer = next(album, DeviceMediaDetailsActivity.class);
        // Key 3 of the shared media map holds the opened video here, as isVideo confirms.
        DeviceMediaModel video = IDeviceProtocol.Companion.getMMediaMap().get(3).get(0);
        assertTrue(video.isVideo());
        viewer.findViewById(com.altavan.akasodv.device.R.id.iv_media_detail_info).performClick();
        DeviceMediaInfoActivity info = next(viewer, DeviceMediaInfoActivity.class);
        info.findViewById(com.altavan.akasodv.device.R.id.btn_media_export).performClick();
        DeviceMediaExportActivity export = next(info, DeviceMediaExportActivity.class);

        // what the phone's media framework reads in the downloaded clip: one H.264 track of 30 frames
        String download = StorageUtils.getDcimFile(video.getFileName()).getAbsolutePath();
        // The track is registered for the DCIM path the download will be saved at, so the shadow
        // MediaExtractor reports it when the app opens that path. The format is AVC at 1920 by
        // 1080 with a duration of 1,000,000 µs, one second, and 30 × 1024 bytes of sample data.
        MediaFormat track = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        track.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(download), track, new byte[30 * 1024]);

        export.findViewById(com.altavan.akasodv.device.R.id.btn_media_export).performClick();
        TextView status = export.findViewById(com.altavan.akasodv.device.R.id.tv_export_status);
        // The test waits for the visible status text to match export_success, so a stuck or failed
        // export times out after ten seconds.
        await("the export finishes", () -> export.getString(com.altavan.akasodv.device.R.string.export_success)
                .contentEquals(status.getText()));
        await("the stabilised clip in the phone's album", () -> inAlbum(phone, 1));
        // The only album row must be a video whose path contains _St.mp4, and the raw DCIM
        // download must be gone afterwards.
        String row = phone.saved().get(0);
        assertTrue(row, row.startsWith("video ") && row.contains("_St.mp4"));
        assertFalse(new File(download).exists());
    }

    @Test
    public void onTheCamerasWifiThePhotoTabShowsTheCameraAlbum() throws Exception {
        // The phone reports a WiFi name built by ssidOf from the Hisi platform's own pattern.
        CameraConnectTest.onWifi(CameraConnectTest.ssidOf(DevicePlatform.V50PRO_HISI_2));
        photoTabShowsTheCameraAlbum(hisiFiles().size());
    }

    @Test
    public void onAnICatchCamerasWifiThePhotoTabShowsTheCameraAlbum() throws Exception {
        // reset runs before the file count is read, so the expected count matches the camera's
        // state for this test.
        ICatchCamera.get().reset();
        CameraConnectTest.onWifi(CameraConnectTest.ssidOf(DevicePlatform.V50X_V35));
        photoTabShowsTheCameraAlbum(ICatchCamera.get().files.size());
    }

    /** Opens the Photo tab's camera album tab; it lists the camera's files, and one opens in the viewer. */
    private static void photoTabShowsTheCameraAlbum(int files) throws Exception {
        // TestCloud.start runs before MainActivity is built, as in pickCamera.
        TestCloud.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(com.altavan.akasodv.R.id.bottom_navigation_bar);
        bar.getChildAt(BottomNavigationBar.TAB_PHOTO).performClick();
        await("the Photo tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PhotoFragment && f.getView() != null));
        PhotoFragment photo = (PhotoFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotoFragment).findFirst().get();
        ViewPager2 tabs = photo.requireView().findViewById(com.altavan.akasodv.photo.R.id.vp_photo_fragment);
        // Page 1 of the Photo fragment's pager is the camera album tab, switched to without
        // animation.
        tabs.setCurrentItem(1, false);
        // DevicePhotoFragment keeps its own tab pages in its child fragment manager, so the "f0"
        // lookup runs there.
        await("the camera album tab lists the camera's files", () -> photo.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DevicePhotoFragment)
                .anyMatch(f -> count(page(f.getChildFragmentManager(), 0)) == files));
        Fragment cameraAlbum = photo.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DevicePhotoFragment).findFirst().get();

        tap(page(cameraAlbum.getChildFragmentManager(), 0), 0);
        await("the viewer opens", () -> {
            // Peeking leaves the viewer's intent queued for next. An intent without a component,
            // such as a permission request, is removed, and the wait goes on.
            Intent started = shadowOf(main).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(main).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        DeviceMediaDetailsActivity viewer = next(main, DeviceMediaDetailsActivity.class);
        ViewPager2 pages = viewer.findViewById(com.altavan.akasodv.device.R.id.vp_media_detail);
        assertEquals(files, pages.getAdapter().getItemCount());
    }

    @Test
    public void iCatchAlbumListsOpensAFileAndDownloadsASelection() throws Exception {
        AlbumMediaStore phone = AlbumMediaStore.install();
        ICatchCamera.get().reset();
        // The model string is the platform name the iCatch camera answers to.
        connect("V50X_V35");
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        // as the preview does for an iCatch camera before it opens the album
        ImageLoaderConfig.initialize(preview, new ThumbnailLoader(preview));
        DevicePlayBackActivity.Companion.toDevicePlayBackActivity(preview, "V50X_V35");
        DevicePlayBackActivity album = next(preview, DevicePlayBackActivity.class);
        int files = ICatchCamera.get().files.size();
        // Tabs 1 and 2 must split the files between them. A page not created yet counts -1, which
        // keeps the sum wrong until both pages exist.
        await("the all, photo and video tabs", () -> count(page(album, 0)) == files
                && count(page(album, 1)) + count(page(album, 2)) == files);

        tap(page(album, 0), 0);
        // The viewer can start some time after the tap, so the test waits for a queued intent
        // before next reads it.
        await("the viewer opens", () -> shadowOf(album).peekNextStartedActivity() != null);
        DeviceMediaDetailsActivity viewer = next(album, DeviceMediaDetailsActivity.class);
        ViewPager2 pages = viewer.findViewById(com.altavan.akasodv.device.R.id.vp_media_detail);
        assertEquals(files, pages.getAdapter().getItemCount());

        album.findViewById(com.altavan.akasodv.device.R.id.iv_device_media_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(album, 0), 0);
        tap(page(album, 0), 1);
        album.findViewById(com.altavan.akasodv.device.R.id.iv_media_check_download).performClick();
        DownloadActivity download = next(album, DownloadActivity.class);
        await("both files in the phone's album", () -> inAlbum(phone, 2)
                && download.getMDownloadDatas().stream().allMatch(t -> t.getStatus() == 9));
    }

    @Test
    public void aFileGoneFromTheCameraFailsItsDownloadAndTheNextStillLands() throws Exception {
        AlbumMediaStore phone = AlbumMediaStore.install();
        DevicePlayBackActivity album = openHisiAlbum();
        album.findViewById(com.altavan.akasodv.device.R.id.iv_device_media_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(album, 0), 0);
        tap(page(album, 0), 1);
        // the first one is deleted on the camera before the download starts
        ProtocolManager.getInstance().getProtocol().deleteMediaFileList(List.of(album.getMSelMediaList().get(0)))
                .blockingSubscribe();
        // The album's selection still holds the deleted file, so the download list starts with a
        // file the camera no longer has.
        album.findViewById(com.altavan.akasodv.device.R.id.iv_media_check_download).performClick();
        DownloadActivity download = next(album, DownloadActivity.class);
        // Rows keep the selection order. Row 0, the deleted file, must end at status 7 and row 1
        // at status 9, with exactly one file in the phone album.
        await("one failed, one downloaded", () -> download.getMDownloadDatas().get(0).getStatus() == 7
                && download.getMDownloadDatas().get(1).getStatus() == 9 && inAlbum(phone, 1));
        // The failed download leaves nothing at its save path.
        assertFalse(new File(download.getMDownloadDatas().get(0).getSavePath()).exists());
    }

    @Test
    public void aCameraWithoutAStabiliserProfileFailsTheExportAndDropsTheDownload() throws Exception {
        DevicePlayBackActivity album = openHisiAlbum();
        // The test waits for any video to be listed, since earlier tests may have removed files
        // from the shared camera.
        await("the video tab", () -> count(page(album, 2)) > 0);
        tap(page(album, 2), 0);
        DeviceMediaDetailsActivity viewer = next(album, DeviceMediaDetailsActivity.class);
        DeviceMediaModel video = IDeviceProtocol.Companion.getMMediaMap().get(3).get(0);
        viewer.findViewById(com.altavan.akasodv.device.R.id.iv_media_detail_info).performClick();
        DeviceMediaInfoActivity info = next(viewer, DeviceMediaInfoActivity.class);
        info.findViewById(com.altavan.akasodv.device.R.id.btn_media_export).performClick();
        DeviceMediaExportActivity export = next(info, DeviceMediaExportActivity.class);

        export.findViewById(com.altavan.akasodv.device.R.id.btn_media_export).performClick();
        TextView status = export.findViewById(com.altavan.akasodv.device.R.id.tv_export_status);
        await("the export fails", () -> export.getString(com.altavan.akasodv.device.R.string.export_failed)
                .contentEquals(status.getText()));
        // The DCIM copy of the video must not remain after the failed export.
        assertFalse(StorageUtils.getDcimFile(video.getFileName()).exists());
    }
}
