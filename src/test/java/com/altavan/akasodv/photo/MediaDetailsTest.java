/*
 * Drives the media viewers against PhoneMediaStore, which each test registers as the MediaStore
 * provider before adding files. One test opens the viewer from the album grid, moves to the
 * neighbouring video and shares it into PublishWorkActivity. Another shares a video listed at over
 * 300 MB and expects only a toast, and a third deletes both files of a download viewer in turn.
 * Waiting, fragment lookup and started-intent capture come from PhotoAlbumTest's helpers, and
 * shows() tells which page of a viewer is current.
 */
package com.altavan.akasodv.photo;

import com.altavan.akasodv.TestCloud;
import static com.altavan.akasodv.photo.PhotoAlbumTest.child;
import static com.altavan.akasodv.photo.PhotoAlbumTest.grid;
import static com.altavan.akasodv.photo.PhotoAlbumTest.nextStarted;
import static com.altavan.akasodv.photo.PhotoAlbumTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.altavan.akasodv.common.loader.model.LocalMedia;
import com.altavan.akasodv.common.model.MediaBean;
import com.altavan.akasodv.common.utils.CenterTipsDialog;
import com.altavan.akasodv.photo.ui.AllLocalMediaFragment;
import com.altavan.akasodv.photo.ui.DownloadLocalMediaDetailsActivity;
import com.altavan.akasodv.photo.ui.LocalImageDetailFragment;
import com.altavan.akasodv.photo.ui.LocalMediaDetailsActivity;
import com.altavan.akasodv.photo.ui.LocalVideoDetailFragment;
import com.altavan.akasodv.photo.ui.PublishWorkActivity;
import com.quararex.datastore.DataStoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The detail viewer: opened from the album, swiped, shared to publishing, and a file deleted. */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Before each test, the provider is registered under MediaStore.AUTHORITY, so the app's media
     * queries, inserts and deletes go to one in-memory table. The read permissions are granted so
     * the album loads without asking.
     */
    @Before
    public void phoneWithMediaAccess() {
        TestCloud.start();
        PhoneMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void stop() {
        // Only the token key is removed, the one the sharing steps store to appear signed in.
        DataStoreUtil.INSTANCE.clearData("token");
    }

    /**
     * Requiring a resumed fragment, not merely an added one, picks the page the viewer is showing
     * rather than any other page its fragment manager still holds.
     */
    static boolean shows(FragmentActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.isResumed()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTappedPhotoOpensInTheViewerWhichSwipesToTheVideoAndSharesItToPublishing() throws Exception {
        // Dates 100 and 200: the album lists newest first, so the video is cell 0 and the photo
        // cell 1.
        String photo = PhoneMediaStore.add(app, "a.jpg", "image/jpeg", 100, new byte[]{1});
        String video = PhoneMediaStore.add(app, "b.mp4", "video/mp4", 200, new byte[]{2});
        AllLocalMediaFragment allPage = child(PhotoAlbumTest.openPhotoTab().getChildFragmentManager(),
                AllLocalMediaFragment.class);
        RecyclerView all = grid(allPage);
        waitFor("the grid's cells", () -> all.getChildCount() == 2);

        all.getChildAt(1).findViewById(R.id.iv_local_photo_video).performClick();
        Intent open = nextStarted(allPage.requireActivity());
        assertEquals(LocalMediaDetailsActivity.class.getName(), open.getComponent().getClassName());
        LocalMediaDetailsActivity viewer = Robolectric.buildActivity(LocalMediaDetailsActivity.class, open).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.vp_local_media_detail);
        // A count of 2 with current item 1 shows the viewer got the album's whole list and opened
        // at the tapped position.
        waitFor("the photo in the viewer", () -> pager.getAdapter().getItemCount() == 2 && pager.getCurrentItem() == 1
                && shows(viewer, LocalImageDetailFragment.class));
        // The pager position indexes the album's own list, so the page shown is the photo's entry.
        assertEquals(photo, allPage.getList().get(pager.getCurrentItem()).getRealPath());

        // Moves the pager to 0 as a swipe would; the activity's own position must follow, and the
        // video page must be the resumed one.
        pager.setCurrentItem(0);
        waitFor("the video after the swipe", () -> viewer.getCurrentPosition() == 0
                && shows(viewer, LocalVideoDetailFragment.class));

        DataStoreUtil.INSTANCE.putData("token", "signed-in");
        viewer.findViewById(R.id.iv_preview_share).performClick();
        // The share button shows a dialog listing choices in rv_alert; exactly one is expected,
        // and tapping it must start publishing.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(com.altavan.akasodv.R.id.rv_alert);
        waitFor("the share choices", () -> choices.getChildCount() == 1);
        choices.getChildAt(0).performClick();
        Intent publish = nextStarted(viewer);
        assertEquals(PublishWorkActivity.class.getName(), publish.getComponent().getClassName());
        // The MediaBean travels as a Serializable inside a Bundle, both under MEDIA_PARAMS; its
        // path and type must be the video's.
        MediaBean shared = (MediaBean) publish.getBundleExtra(PublishWorkActivity.MEDIA_PARAMS)
                .getSerializable(PublishWorkActivity.MEDIA_PARAMS);
        assertEquals(video, shared.getPath());
        assertEquals(MediaBean.TYPE.VIDEO, shared.getType());
    }

    @Test
    public void aVideoOver300MbIsNotSharedToPublishing() throws Exception {
        // The listed size is 301 * 1024 * 1024 = 315,621,376 bytes, just over 300 MB, while the
        // file itself holds one byte.
        PhoneMediaStore.add(app, "long.mp4", "video/mp4", 100, new byte[]{1}, 301L * 1024 * 1024);
        DataStoreUtil.INSTANCE.putData("token", "signed-in");
        // The viewer is opened directly at position 0, not from the album, with the media type
        // extra it reads; the wait below confirms it shows the video.
        Intent open = new Intent(app, LocalMediaDetailsActivity.class)
                .putExtra(LocalMediaDetailsActivity.DEVICE_POSITION, 0)
                .putExtra(LocalMediaDetailsActivity.DEVICE_MEDIA_TYPE, 2);
        LocalMediaDetailsActivity viewer = Robolectric.buildActivity(LocalMediaDetailsActivity.class, open).setup().get();
        waitFor("the video", () -> shows(viewer, LocalVideoDetailFragment.class));

        viewer.findViewById(R.id.iv_preview_share).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(com.altavan.akasodv.R.id.rv_alert);
        waitFor("the share choices", () -> choices.getChildCount() == 1);
        choices.getChildAt(0).performClick();

        // The refusal is a string_13 toast and no started screen.
        assertEquals(viewer.getString(R.string.string_13), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void deletingTheShownFileRemovesItFromThePhoneAndTheViewer() throws Exception {
        String first = PhoneMediaStore.add(app, "a.jpg", "image/jpeg", 100, new byte[]{1});
        String second = PhoneMediaStore.add(app, "b.jpg", "image/jpeg", 200, new byte[]{2});
        // The list is handed in the intent, newest first: b.jpg at index 0 and a.jpg at index 1,
        // and the viewer opens at 1.
        ArrayList<LocalMedia> shown = new ArrayList<>();
        shown.add(new LocalMedia(2, second, second, "image/jpeg", 1, "b.jpg", 200, 0, 7, 0, 0));
        shown.add(new LocalMedia(1, first, first, "image/jpeg", 1, "a.jpg", 100, 0, 7, 0, 0));
        Intent open = new Intent(app, DownloadLocalMediaDetailsActivity.class)
                .putExtra(DownloadLocalMediaDetailsActivity.DEVICE_POSITION, 1)
                .putParcelableArrayListExtra(DownloadLocalMediaDetailsActivity.DEVICE_MEDIA_DATA, shown);
        DownloadLocalMediaDetailsActivity viewer =
                Robolectric.buildActivity(DownloadLocalMediaDetailsActivity.class, open).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.vp_local_media_detail);
        waitFor("the second file", () -> pager.getCurrentItem() == 1);

        viewer.findViewById(R.id.iv_preview_del).performClick();
        // Delete first asks in a CenterTipsDialog added under the tag SHOW; its view exists only
        // once the fragment has been created, hence the second wait.
        waitFor("the question", () -> viewer.getSupportFragmentManager().findFragmentByTag("SHOW") != null);
        CenterTipsDialog ask = (CenterTipsDialog) viewer.getSupportFragmentManager().findFragmentByTag("SHOW");
        waitFor("the question's view", () -> ask.getView() != null);
        ask.requireView().findViewById(com.altavan.akasodv.common.R.id.btn_center_tips_sure).performClick();
        // Confirming must drop the page from the pager.
        waitFor("the viewer without it", () -> pager.getAdapter().getItemCount() == 1);

        assertEquals(viewer.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // Queries every file through the installed provider: only the second row left shows the
        // deletion reached the phone's store, not just the viewer.
        try (Cursor left = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertEquals(1, left.getCount());
            assertTrue(left.moveToFirst());
            assertEquals(second, left.getString(0));
        }

        // The last one deleted too, share has nothing to share: the viewer stays, nothing opens.
        waitFor("the remaining file", () -> viewer.getCurrentPosition() == 0);
        viewer.findViewById(R.id.iv_preview_del).performClick();
        // The != ask check keeps this wait from passing on the first dialog should it still be
        // found under SHOW.
        waitFor("the second question", () -> viewer.getSupportFragmentManager().findFragmentByTag("SHOW") != null
                && viewer.getSupportFragmentManager().findFragmentByTag("SHOW") != ask);
        CenterTipsDialog again = (CenterTipsDialog) viewer.getSupportFragmentManager().findFragmentByTag("SHOW");
        waitFor("the second question's view", () -> again.getView() != null);
        again.requireView().findViewById(com.altavan.akasodv.common.R.id.btn_center_tips_sure).performClick();
        waitFor("the empty viewer", () -> pager.getAdapter().getItemCount() == 0);
        // The latest dialog before the share tap: the same one after idling means share opened no
        // dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        viewer.findViewById(R.id.iv_preview_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(viewer.isFinishing());
    }
}
