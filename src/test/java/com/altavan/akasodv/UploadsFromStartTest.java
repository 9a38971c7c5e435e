package com.altavan.akasodv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.model.FileModel;
import com.altavan.akasodv.common.net.api.HttpManager;
import com.altavan.akasodv.common.widget.BottomNavigationBar;
import com.altavan.akasodv.home.ui.FeedBackActivity;
import com.altavan.akasodv.home.ui.SupportServiceActivity;
import com.altavan.akasodv.mine.ui.MineSettingActivity;
import com.altavan.akasodv.mine.ui.PersonInfoActivity;
import com.altavan.stub.cloud.CloudServer;
import com.quararex.datastore.DataStoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Uploads through the program's own start (TestCloud.start, as the start command does): a new avatar
 * and feedback with pictures go to the cloud stand-in's storage, which serves their bytes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadsFromStartTest {
    private CloudServer cloud;
    private MainActivity main;

    @Before
    public void signedIn() {
        cloud = TestCloud.start();
        TestCloud.loggedIn("uma", "Secret123");
        // Main is built after the token is stored, so it starts signed in.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void signOut() {
        // Clears the token and account number, so no test inherits a sign-in.
        DataStoreUtil.INSTANCE.clearData();
    }

    /**
     * Writes a width-by-height PNG of one colour into the app's external DCIM files dir; for
     * example, 300 by 200 in blue gives a picture that is not square.
     */
    private static File picture(String name, int color, int width, int height) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Reads the whole response body, so the test can compare it with the file that was uploaded.
     */
    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Takes "Photo" in the screen's camera-or-album choice and answers the album with the picture. */
    private static void pickFromAlbum(Activity screen, File photo) throws InterruptedException {
        pickFromAlbum(screen, Uri.fromFile(photo));
    }

    /** Takes "Photo" in the screen's camera-or-album choice and answers the album with the picture's address. */
    private static void pickFromAlbum(Activity screen, Uri photo) throws InterruptedException {
        // The dialog's list lays out its rows on a later looper pass, so the wait idles the looper
        // until both rows exist before row 1 is tapped.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_alert);
        TestCloud.waitUntil("the choices", () -> choices.getChildCount() == 2);
        Tap.on(choices.getChildAt(1));
        // Robolectric does not run the started activity; the test reads the pick intent and
        // delivers RESULT_OK with the picture's Uri as the answer.
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Home's support tile, then its feedback screen. */
    private FeedBackActivity openFeedback() {
        // The support tile is found by its string inside the click area, and the first match is
        // tapped.
        ArrayList<View> tiles = new ArrayList<>();
        main.findViewById(R.id.rl_home_point_click_support).findViewsWithText(tiles,
                main.getString(R.string.support_service), View.FIND_VIEWS_WITH_TEXT);
        Tap.on(tiles.get(0));
        // Each screen is built from the intent its caller started, as Robolectric starts no
        // activity on its own.
        SupportServiceActivity support = Robolectric.buildActivity(SupportServiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Tap.on(support.findViewById(R.id.cshiv_feed_back));
        // visible() attaches the screen to a sized window, which Tap needs in order to find its
        // controls shown and inside the window.
        return Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(support).getNextStartedActivity()).setup().visible().get();
    }

    /** Taps the feedback grid's add cell once the grid has laid it out. */
    private static void addPicture(GridView pictures) {
        // The grid lays out its cells on the next frame, and takes a tap once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The add cell is the grid's last child, so it is tapped whatever the number of pictures
        // already added.
        Tap.on(pictures.getChildAt(pictures.getChildCount() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void aNewAvatarFromTheAlbumIsUploadedAndShownOnPersonInfo() throws Exception {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).select(BottomNavigationBar.TAB_MINE);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(main.findViewById(R.id.iv_mine_setting));
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        Tap.on(settings.findViewById(R.id.cshiv_mine_person_info));
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().visible().get();

        Tap.on(info.findViewById(R.id.rl_mine_person_info_head));
        // The 300 by 200 source is not square, and the screen then asks for a crop with a 1:1
        // ratio (aspectX 1).
        pickFromAlbum(info, picture("beach.png", Color.BLUE, 300, 200));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        // The crop app writes the square and hands back its path, as the screen reads it.
        File square = picture("square.png", Color.RED, 200, 200);
        // new Intent(String) sets the action, so the cropped file's path reaches the screen as
        // "file:" followed by the path in the result intent's action.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent("file:" + square.getPath()));

        // Polls the server's user info until the head image is a URL, which shows that the upload
        // and the profile update have both finished.
        TestCloud.waitUntil("the avatar on the cloud", () -> HttpManager.getInstance().getAkasoApi().userInfo()
                .blockingFirst().getData().getHeadImg().startsWith("http"));
        String avatar = HttpManager.getInstance().getAkasoApi().userInfo().blockingFirst().getData().getHeadImg();
        // The stored bytes equal the red square's file, so the app uploaded the cropped file
        // unchanged.
        assertArrayEquals(Files.readAllBytes(square.toPath()), download(avatar));
        ImageView head = info.findViewById(R.id.iv_mine_person_info_head);
        // A red centre pixel shows the cropped square on the screen, not the blue original.
        TestCloud.waitUntil("the new avatar on person info", () -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(
                        ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() / 2,
                        ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() / 2) == Color.RED);
    }

    @Test
    public void feedbackWithTwoPicturesIsStoredWithThem() throws Exception {
        FeedBackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_feed_back_content)).setText("The date stamp is an hour off");

        GridView pictures = feedback.findViewById(R.id.gv_feed_back);
        // Two colours make the two files differ, so each download is matched to its own photo.
        File[] photos = {picture("one.png", Color.GREEN, 64, 64), picture("two.png", Color.YELLOW, 64, 64)};
        // Each pass taps the add cell, which opens the camera-or-album dialog, then picks one
        // photo.
        for (File photo : photos) {
            addPicture(pictures);
            pickFromAlbum(feedback, photo);
        }
        assertEquals(2, feedback.getFiles().size());
        Tap.on(feedback.findViewById(R.id.btn_feed_back_commit));
        // The screen finishing is taken as the sign that the feedback was sent.
        TestCloud.waitUntil("the feedback to be sent", feedback::isFinishing);

        // The message lists every text received, so a failure shows what arrived instead.
        assertTrue(cloud.feedbackTexts().toString(), cloud.feedbackTexts().contains("The date stamp is an hour off"));
        // getFiles keeps the order in which the pictures were added, so index i matches photos[i].
        for (int i = 0; i < photos.length; i++) {
            FileModel sent = feedback.getFiles().get(i);
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), download(sent.getUploadPath()));
        }
    }

    /** A picture picked through the phone's downloads app, whose document names the file's path ("raw:" and the path), is attached. */
    @Test
    public void feedbackTakesAPictureFromTheDownloadsApp() throws Exception {
        // The phone's downloads app, a documents provider as the system lists one.
        ResolveInfo downloads = new ResolveInfo();
        // A ResolveInfo for PROVIDER_INTERFACE makes the downloads authority appear as an
        // installed documents provider.
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.downloads.documents";
        downloads.providerInfo.packageName = "com.android.providers.downloads";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        FeedBackActivity feedback = openFeedback();
        File photo = picture("three.png", Color.CYAN, 64, 64);

        addPicture(feedback.findViewById(R.id.gv_feed_back));
        // The document id is "raw:" followed by the file's absolute path, the form this provider's
        // documents use.
        pickFromAlbum(feedback, DocumentsContract.buildDocumentUri("com.android.downloads.documents", "raw:" + photo.getPath()));

        assertEquals(1, feedback.getFiles().size());
        // The attached path is the original file's, so the screen read the path out of the
        // document id.
        assertEquals(photo.getPath(), feedback.getFiles().get(0).getFilePath());
    }
}
