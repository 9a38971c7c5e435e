/*
 * Tests the Photo tab's album against PhoneMediaStore and holds static helpers that
 * MediaDetailsTest imports as well. openPhotoTab builds the main screen, taps the Photo tab and
 * waits until its three list pages exist. child finds a page by class, grid finds its list, and
 * waitFor runs the main looper while the provider and image loading answer. The tests check
 * newest-first order with the split into photos and videos, a second page loaded on scrolling, and
 * the decoded colours the cells show, using pictures from solid and png.
 */
package com.altavan.akasodv.photo;

import com.altavan.akasodv.TestCloud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.common.widget.BottomNavigationBar;
import com.altavan.akasodv.common.widget.RecyclerPreloadView;
import com.altavan.akasodv.photo.ui.AllLocalMediaFragment;
import com.altavan.akasodv.photo.ui.AllPhotoMediaFragment;
import com.altavan.akasodv.photo.ui.AllVideoMediaFragment;
import com.altavan.akasodv.photo.ui.LocalPhotoFragment;
import com.altavan.akasodv.photo.ui.PhotoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

/** The Photo tab lists the phone's photos and videos from its MediaStore, page by page. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Same setup as the viewer tests: the provider is registered and the media read permissions
     * granted before each test.
     */
    @Before
    public void phoneWithMediaAccess() {
        TestCloud.start();
        PhoneMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The condition is checked first, so a true one returns at once. Otherwise each pass fails
        // past the 10 s deadline, sleeps 20 ms so background threads can progress, then runs what
        // they posted to the main looper.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the activity has started another one (as AppStartTest does). */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // peek waits without consuming; get then removes the intent, so a later call sees only a
        // screen started after it.
        waitFor("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the first fragment of that class in the manager's list; if there is none, the test
     * fails with an AssertionError.
     */
    static <T extends Fragment> T child(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView grid(Fragment page) {
        return page.requireView().findViewById(R.id.rv_photo_local_media);
    }

    /** A picture of one colour, as a video's frame or (as a PNG) a photo. */
    static Bitmap solid(int color) {
        // 160 by 90 pixels, so its centre pixel is (80, 45).
        Bitmap picture = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    static byte[] png(Bitmap picture) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so a decoded photo keeps the exact colour.
        picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** The colour at the centre of the picture a cell of the grid shows, or null before it has one. */
    private static Integer shown(RecyclerView grid, int cell) {
        ImageView view = grid.getChildAt(cell).findViewById(R.id.iv_local_photo_video);
        // Anything other than a BitmapDrawable, such as no drawable yet, counts as not loaded.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** Starts the app's main screen and taps its Photo tab; answers the album's pages. */
    static LocalPhotoFragment openPhotoTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(com.altavan.akasodv.R.id.bottom_navigation_bar);
        Tap.on(bar.getChildAt(BottomNavigationBar.TAB_PHOTO));
        // Ready when an added PhotoFragment holds a LocalPhotoFragment with exactly three child
        // fragments, the all, photo and video pages the tests look up.
        waitFor("the album pages", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PhotoFragment && f.isAdded()) {
                    for (Fragment l : f.getChildFragmentManager().getFragments()) {
                        if (l instanceof LocalPhotoFragment && l.getChildFragmentManager().getFragments().size() == 3) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        PhotoFragment photo = child(main.getSupportFragmentManager(), PhotoFragment.class);
        return child(photo.getChildFragmentManager(), LocalPhotoFragment.class);
    }

    @Test
    public void photoTabListsAllMediaThenPhotosThenVideosNewestFirst() throws Exception {
        // Dates 100 to 500 follow name order, so newest first gives e, d, c, b, a; photos a, c, e
        // make 3 and videos b, d make 2.
        PhoneMediaStore.add(app, "a.jpg", "image/jpeg", 100, new byte[]{1});
        PhoneMediaStore.add(app, "b.mp4", "video/mp4", 200, new byte[]{2});
        PhoneMediaStore.add(app, "c.png", "image/png", 300, new byte[]{3});
        PhoneMediaStore.add(app, "d.mp4", "video/mp4", 400, new byte[]{4});
        PhoneMediaStore.add(app, "e.jpg", "image/jpeg", 500, new byte[]{5});

        FragmentManager pages = openPhotoTab().getChildFragmentManager();
        RecyclerView all = grid(child(pages, AllLocalMediaFragment.class));
        RecyclerView photos = grid(child(pages, AllPhotoMediaFragment.class));
        RecyclerView videos = grid(child(pages, AllVideoMediaFragment.class));
        waitFor("the lists", () -> all.getAdapter().getItemCount() == 5 && photos.getAdapter().getItemCount() == 3
                && videos.getAdapter().getItemCount() == 2);

        AllLocalMediaFragment allPage = child(pages, AllLocalMediaFragment.class);
        assertEquals("e.jpg", allPage.getList().get(0).getFileName());
        assertEquals("a.jpg", allPage.getList().get(4).getFileName());
        // The adapter can count items before the grid has laid out their cells, so the cells get
        // their own wait.
        waitFor("the grid's cells", () -> all.getChildCount() == 5);
        // The newest is a photo, the next one a video: only the video shows the play mark.
        assertEquals(View.GONE, all.getChildAt(0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(1).findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void scrollingToTheEndOfTheAlbumLoadsItsNextPage() throws Exception {
        // 70 photos dated 1000 to 1069: p69 is the newest and p0 the oldest.
        for (int i = 0; i < 70; i++) {
            PhoneMediaStore.add(app, "p" + i + ".jpg", "image/jpeg", 1000 + i, new byte[]{1});
        }
        AllLocalMediaFragment allPage = child(openPhotoTab().getChildFragmentManager(), AllLocalMediaFragment.class);
        RecyclerView all = grid(allPage);
        // The first page holds 60 of the 70.
        waitFor("the first page", () -> all.getAdapter().getItemCount() == 60);

        // Scrolling to the last loaded item, 59, must load the remaining 10, bringing the list to
        // 70 with the oldest, p0, at index 69.
        all.scrollToPosition(59);
        waitFor("the second page", () -> all.getAdapter().getItemCount() == 70);
        assertEquals("p0.jpg", allPage.getList().get(69).getFileName());
        // The last page was short: no further page is asked for.
        assertFalse(((RecyclerPreloadView) all).isEnabledLoadMore());
    }

    /**
     * NATIVE graphics keeps real pixel data in bitmaps, so the decoded colours can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAlbumsCellsShowThePhonesPicturesAndTheVideosFrames() throws Exception {
        // The red photo is dated 100 and the blue video 200, so newest first puts the video in
        // cell 0 and the photo in cell 1; the video's picture comes from the frame addVideo
        // registers with the retriever.
        PhoneMediaStore.add(app, "red.png", "image/png", 100, png(solid(Color.RED)));
        PhoneMediaStore.addVideo(app, "blue.mp4", 200, solid(Color.BLUE));

        RecyclerView all = grid(child(openPhotoTab().getChildFragmentManager(), AllLocalMediaFragment.class));
        // Glide decodes on its own threads, then hands each picture to its cell on the main looper.
        waitFor("the cells' pictures", () -> all.getChildCount() == 2 && shown(all, 0) != null && shown(all, 1) != null);
        assertEquals(Color.BLUE, (int) shown(all, 0));
        assertEquals(Color.RED, (int) shown(all, 1));
    }
}
