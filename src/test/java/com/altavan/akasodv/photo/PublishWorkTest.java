/*
 * Drives the publishing screen end to end under Robolectric against a cloud server started for
 * each test, with a new account registered and logged in over plain HTTP during setup. Each test
 * reaches the publishing screen in one of three ways: from an intent that main started, from the
 * Photo tab's share dialog, or from an ARouter route. The topic and tag pickers are built by hand
 * and their results fed back through answer. The test then taps the commit button and waits for
 * the screen to finish or show a dialog. The outcome is checked against the server itself: myWorks
 * lists the account's works, and download fetches stored files and covers to compare byte for
 * byte.
 */
package com.altavan.akasodv.photo;

import com.altavan.akasodv.TestCloud;
import static com.altavan.akasodv.photo.PhotoAlbumTest.child;
import static com.altavan.akasodv.photo.PhotoAlbumTest.grid;
import static com.altavan.akasodv.photo.PhotoAlbumTest.nextStarted;
import static com.altavan.akasodv.photo.PhotoAlbumTest.solid;
import static com.altavan.akasodv.photo.PhotoAlbumTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestRoutes;
import com.altavan.akasodv.common.base.ARouteConstant;
import com.altavan.akasodv.common.model.MediaBean;
import com.altavan.akasodv.common.net.api.TokenInterceptor;
import com.altavan.akasodv.common.utils.CenterTipsDialog;
import com.altavan.akasodv.photo.ui.AllLocalMediaFragment;
import com.altavan.akasodv.photo.ui.LocalMediaDetailsActivity;
import com.altavan.akasodv.photo.ui.LocalVideoDetailFragment;
import com.altavan.akasodv.photo.ui.PublicationAddTagActivity;
import com.altavan.akasodv.photo.ui.PublicationAddTopicActivity;
import com.altavan.akasodv.photo.ui.PublishWorkActivity;
import com.altavan.stub.cloud.CloudServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Publishing a work: a photo with a topic, a tag and a text goes to the cloud stand-in, its file
 * to the storage the work's URLs name; with no media the screen refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishWorkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started again in each setup; its baseUrl is the prefix for every path the http helper sends.
     */
    private CloudServer cloud;
    /**
     * JUnit makes a new instance for each test, so this is null at the start of setup: the
     * verification-code and registration calls go out without a token header, and every call after
     * login carries one.
     */
    private String token;
    /**
     * Kept because the first test starts the publishing screen from it and its creation fetches
     * the storage keys setup waits for.
     */
    private MainActivity main;

    @Before
    public void signedInWithTheCloud() throws Exception {
        cloud = TestCloud.start();
        PhoneMediaStore.install();
        // Granted up front so screens that read the phone's images, audio and video are not held
        // at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        // A new account for each test, so its works are only the test's own.
        String email = "ann" + System.nanoTime() + "@mail.example";
        String mail = URLEncoder.encode(email, "UTF-8");
        // Type 2 asks for a registration code; lastCodeFor then reads the code the server recorded
        // for this address, so no mail is needed.
        http("GET", "api/sendEmailVerificationCode?email=" + mail + "&verifyCodeType=2", null);
        http("POST", "api/registeredByCode", "email=" + mail + "&password=Secret123&verifyCode=" + cloud.lastCodeFor(email));
        // The login answer's "data" field is the token itself; from here on the http helper sends
        // it as a "token" header.
        token = http("POST", "api/login", "mail=" + mail + "&password=Secret123").get("data").getAsString();
        // The same token goes into the data store under "token", which the @After clears, so the
        // screens built below act for this account.
        DataStoreUtil.INSTANCE.putData("token", token);
        TokenInterceptor.clearToken();
        // The main screen fetches the storage keys that uploads are signed with.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until "wms_key" holds a non-empty value; the "" default stands for a key that has
        // not been stored yet.
        waitFor("the storage keys", () -> !DataStoreUtil.INSTANCE.getData("wms_key", "").isEmpty());
    }

    @After
    public void stop() {
        // Removes the token and storage keys so the next test's setup starts from an empty store.
        DataStoreUtil.INSTANCE.clearData();
    }

    /**
     * Appends the path to the server's base URL and sends the token header once login has set it.
     * A non-null form is written as a URL-encoded UTF-8 body, which needs setDoOutput first. The
     * whole reply is read as UTF-8 and parsed into a JsonObject. An error status makes
     * getInputStream throw an IOException, so a refused call fails the test instead of returning a
     * body.
     */
    private JsonObject http(String method, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(cloud.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /**
     * Reads the whole body at a URL the server handed out, such as a work's file or cover, for
     * exact byte comparison.
     */
    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Only the first page of at most 20 works of type 1 is read, enough because each test's
     * account is new and owns at most one work; the result is the "list" array under "data".
     */
    private JsonArray myWorks() throws IOException {
        return http("GET", "api/works/getMyWorkList?pageNum=1&pageSize=20&type=1", null)
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** Answers the screen that the publishing screen opened for a result, as that screen leaves it. */
    private static void answer(PublishWorkActivity publish, Intent opened, android.app.Activity picker) {
        picker.finish();
        // The picker was built by the test rather than launched by the publishing screen, so its
        // result code and intent have to be handed back by hand, paired with the intent the
        // publishing screen opened.
        shadowOf(publish).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPhotoWithATopicATagAndATextIsPublishedWithItsFile() throws Exception {
        // The end of this test compares the work's oldUrl file with these bytes and its newUrl
        // file with what the media store wrote to disk.
        byte[] photoBytes = "a small photo".getBytes(StandardCharsets.UTF_8);
        // The returned path is both the MediaBean's path and the file read back at the end.
        String photo = PhoneMediaStore.add(app, "sea.jpg", "image/jpeg", 100, photoBytes);
        PublishWorkActivity.Companion.toPublicationActivity(main, new MediaBean(MediaBean.TYPE.IMAGE, photo,
                photoBytes.length, "sea.jpg", null, 100));
        // Robolectric only records the started intent; the test picks it up and builds the
        // publishing screen from it.
        Intent start = nextStarted(main);
        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, start).setup().get();

        // This row opens the topic picker for a result.
        publish.findViewById(R.id.rl_publication_add_content).performClick();
        Intent topicIntent = nextStarted(publish);
        PublicationAddTopicActivity topics = Robolectric.buildActivity(PublicationAddTopicActivity.class, topicIntent)
                .setup().get();
        RecyclerView topicList = topics.findViewById(R.id.rv_add_topic);
        // Topics arrive from the server asynchronously, so this waits until the list has rows.
        waitFor("the topics", () -> topicList.getChildCount() > 0);
        // The first topic's text is kept to check both the screen and the published work.
        String topic = ((TextView) topicList.getChildAt(0).findViewById(R.id.tv_topic_content)).getText().toString();
        topicList.getChildAt(0).performClick();
        answer(publish, topicIntent, topics);
        // Once answered, the publishing screen shows the chosen topic's text unchanged.
        assertEquals(topic, ((TextView) publish.findViewById(R.id.tv_publication_content)).getText().toString());

        publish.findViewById(R.id.rl_publication_add_tips).performClick();
        Intent tagIntent = nextStarted(publish);
        PublicationAddTagActivity tags = Robolectric.buildActivity(PublicationAddTagActivity.class, tagIntent)
                .setup().get();
        ViewGroup offered = tags.findViewById(R.id.anll_un_select_tag);
        waitFor("the tags", () -> offered.getChildCount() > 0);
        // Each child of the offered group is itself a group whose first child is the tag's text
        // view.
        TextView tag = (TextView) ((ViewGroup) offered.getChildAt(0)).getChildAt(0);
        String tagName = tag.getText().toString();
        tag.performClick();
        answer(publish, tagIntent, tags);

        ((EditText) publish.findViewById(R.id.et_publication_content)).setText("A day at the sea");
        waitFor("the publish button", () -> publish.findViewById(R.id.btn_publication_commit).isEnabled());
        publish.findViewById(R.id.btn_publication_commit).performClick();
        // The screen finishes itself once publishing is done, which is the signal the server has
        // the work.
        waitFor("the work to be published", publish::isFinishing);

        JsonArray works = myWorks();
        // Exactly one, because the account was created for this test.
        assertEquals(1, works.size());
        JsonObject work = works.get(0).getAsJsonObject();
        assertEquals("A day at the sea", work.get("content").getAsString());
        // The tag only has to appear somewhere in the work's JSON, which is also the failure
        // message.
        assertTrue(work.toString(), work.toString().contains(tagName));
        // The first character of the shown topic is dropped before searching; a topic shown as
        // five characters must appear in the work as its last four.
        assertTrue(work.toString(), work.toString().contains(topic.substring(1)));
        JsonObject file = work.getAsJsonArray("files").get(0).getAsJsonObject();
        // oldUrl must serve exactly the bytes the photo was added with, and newUrl the file's
        // current content on disk.
        assertArrayEquals(photoBytes, download(file.get("oldUrl").getAsString()));
        assertArrayEquals(Files.readAllBytes(Paths.get(photo)), download(file.get("newUrl").getAsString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoSharedFromThePhotoTabIsPublishedWithItsFileAndItsFrameAsCover() throws Exception {
        // The video's frame is a solid blue image, which is what the cover check looks for.
        String video = PhoneMediaStore.addVideo(app, "ride.mp4", 100, solid(Color.BLUE));
        AllLocalMediaFragment allPage = child(PhotoAlbumTest.openPhotoTab().getChildFragmentManager(),
                AllLocalMediaFragment.class);
        RecyclerView all = grid(allPage);
        // One cell, because this is the only media added.
        waitFor("the video's cell", () -> all.getChildCount() == 1);
        Tap.on(all.getChildAt(0).findViewById(R.id.iv_local_photo_video));
        LocalMediaDetailsActivity viewer = Robolectric.buildActivity(LocalMediaDetailsActivity.class,
                nextStarted(allPage.requireActivity())).setup().get();
        waitFor("the video", () -> MediaDetailsTest.shows(viewer, LocalVideoDetailFragment.class));
        Tap.on(viewer.findViewById(R.id.iv_preview_share));
        // The share dialog offers its choices in a list; the test expects a single choice, the one
        // that leads to publishing.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(com.altavan.akasodv.R.id.rv_alert);
        waitFor("the share choices", () -> choices.getChildCount() == 1);
        Tap.on(choices.getChildAt(0));
        // The publishing screen shows the video's thumbnail, which the phone's media provider makes.
        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, nextStarted(viewer)).setup().get();

        ((EditText) publish.findViewById(R.id.et_publication_content)).setText("A ride");
        waitFor("the publish button", () -> publish.findViewById(R.id.btn_publication_commit).isEnabled());
        Tap.on(publish.findViewById(R.id.btn_publication_commit));
        waitFor("the work to be published", publish::isFinishing);

        // The account is new, so its first work is the one just published.
        JsonObject work = myWorks().get(0).getAsJsonObject();
        assertEquals("A ride", work.get("content").getAsString());
        JsonObject file = work.getAsJsonArray("files").get(0).getAsJsonObject();
        assertArrayEquals(Files.readAllBytes(Paths.get(video)), download(file.get("oldUrl").getAsString()));
        // The work's cover is fetched from the URL the server stored with it.
        byte[] cover = download(work.get("cover").getAsString());
        // One pixel near the corner is sampled; a solid frame has the same color everywhere.
        int pixel = BitmapFactory.decodeByteArray(cover, 0, cover.length).getPixel(5, 5);
        // The bounds leave room for JPEG's small color shifts: a pixel of red 2, green 3, blue 254
        // passes, since 254 > 250 and 2 + 3 = 5 < 10.
        assertTrue("the video's frame (blue), as a JPEG", Color.blue(pixel) > 250 && Color.red(pixel) + Color.green(pixel) < 10);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoWhosePublishingTheServerRefusesIsSentAgainWithItsFileWhenTheUserRetries() throws Exception {
        // A label of the user's own is created through the API first; its id is needed to remove
        // it later and to match the error text.
        String label = http("POST", "api/label/addUserLabels", "name=Kayak").getAsJsonObject("data").get("id").getAsString();
        PhoneMediaStore.addVideo(app, "ride.mp4", 100, solid(Color.BLUE));
        AllLocalMediaFragment allPage = child(PhotoAlbumTest.openPhotoTab().getChildFragmentManager(),
                AllLocalMediaFragment.class);
        RecyclerView all = grid(allPage);
        waitFor("the video's cell", () -> all.getChildCount() == 1);
        Tap.on(all.getChildAt(0).findViewById(R.id.iv_local_photo_video));
        LocalMediaDetailsActivity viewer = Robolectric.buildActivity(LocalMediaDetailsActivity.class,
                nextStarted(allPage.requireActivity())).setup().get();
        waitFor("the video", () -> MediaDetailsTest.shows(viewer, LocalVideoDetailFragment.class));
        Tap.on(viewer.findViewById(R.id.iv_preview_share));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(com.altavan.akasodv.R.id.rv_alert);
        waitFor("the share choices", () -> choices.getChildCount() == 1);
        Tap.on(choices.getChildAt(0));
        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, nextStarted(viewer)).setup().get();
        publish.findViewById(R.id.rl_publication_add_tips).performClick();
        Intent tagIntent = nextStarted(publish);
        PublicationAddTagActivity tags = Robolectric.buildActivity(PublicationAddTagActivity.class, tagIntent)
                .setup().get();
        ViewGroup offered = tags.findViewById(R.id.anll_un_select_tag);
        // The system offers six tags and the user's own label comes after them, so the seventh
        // row, index 6, is the one picked.
        waitFor("the user's own tag after the six of the system", () -> offered.getChildCount() == 7);
        ((ViewGroup) offered.getChildAt(6)).getChildAt(0).performClick();
        answer(publish, tagIntent, tags);
        // Meanwhile the user removes that tag on another phone, so the server refuses the work.
        http("POST", "api/label/removalLabelById", "id=" + label);

        ((EditText) publish.findViewById(R.id.et_publication_content)).setText("A ride");
        waitFor("the publish button", () -> publish.findViewById(R.id.btn_publication_commit).isEnabled());
        Tap.on(publish.findViewById(R.id.btn_publication_commit));
        // A refused publish shows a dialog fragment under the tag "TIPS".
        waitFor("the offer to publish again", () -> publish.getSupportFragmentManager().findFragmentByTag("TIPS") != null);
        CenterTipsDialog retry = (CenterTipsDialog) publish.getSupportFragmentManager().findFragmentByTag("TIPS");
        // The dialog's second text line offers to post again.
        assertEquals(publish.getString(R.string.re_posts), retry.contentView2.getText().toString());
        // Confirming sends the work again.
        Tap.on(retry.sureView);

        // The server checks the work's files before its tags: the retry carried the uploaded video.
        waitFor("the server's answer to the retry", () -> publish.getSupportFragmentManager().findFragmentByTag("TIPS") != null
                && publish.getSupportFragmentManager().findFragmentByTag("TIPS") != retry);
        // The toast carries the server's reason, naming the removed label's id.
        assertEquals("No such label: " + label, ShadowToast.getTextOfLatestToast());
        // Both attempts were refused, so the account still has no works.
        assertEquals(0, myWorks().size());
    }

    @Test
    public void theRouteOpensAnEmptyPublishingScreenWhichRefusesToPublishNoMedia() throws Exception {
        TestRoutes.restartForThisTest();
        // The route sets only the publish type, 2, and carries no media.
        ARouter.getInstance().build(ARouteConstant.PUBLICATION).withInt(PublishWorkActivity.PUBLISH_TYPE, 2).navigation();
        // Idling the main looper lets the navigation's activity start happen before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(PublishWorkActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(2, routed.getIntExtra(PublishWorkActivity.PUBLISH_TYPE, 0));
        // The screen is built from the routed intent, as the app would receive it.
        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, routed).setup().get();
        ((EditText) publish.findViewById(R.id.et_publication_content)).setText("Nothing to show");

        // The commit is tapped with text present but no media attached.
        publish.findViewById(R.id.btn_publication_commit).performClick();

        // The refusal shows only as a toast; the server gets nothing, as the empty work list
        // confirms.
        assertEquals(publish.getString(R.string.string_80), ShadowToast.getTextOfLatestToast());
        assertEquals(0, myWorks().size());
    }
}
