/*
 * Sets up the AE templates' page the way an app screen would open it, then drives it through its
 * views. Before each test, start takes the application and a LiteMedia handle and builds the
 * template file prefix and the search address. After each test, stop ends that LiteMedia. open
 * builds the template list with template and has gotoAEDetail start the page from a throwaway
 * caller. It then launches the page from the intent that call produced. search and item let the
 * search tests type a word and read the results by position.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.adapter.AEPreviewAdapter;
import com.dalrivio.lite.demo.ae.AEDetailActivity;
import com.dalrivio.lite.ui.exoplayer.ExtExoPlayerView;
import com.dalrivio.publik.ShadowTextlessToast;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.activity.SelectMediaActivity;
import com.altavan.akasodv.common.net.UrlConstant;
import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The AE templates' pages: a template's use downloads it, asks the album for the pictures it takes and hands them
 * to the SDK's AE edit, which the licence refuses; the page swiped to plays its preview; the search finds the
 * templates by name on the resource server, a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class AEDetailActivityTest {
    @After
    public void stop() {
        // Pairs with the LiteMedia.start call in start, so each test ends the media it began with.
        LiteMedia.stop();
    }

    private Application app;
    // Its photo is the picture handed back as the album's choice.
    private LiteMedia media;
    // The prefix of every template's zip and preview video, e.g. base + "wave.zip".
    private String base;
    /** The resource server's address of the AE templates (the search asks it too). */
    private String dataUrl;

    // Runs before each test and resets dataUrl, which the late-server test overwrites for itself.
    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The resource server's AE templates (its shipped catalogue): "Wave", and eleven of snow.
        media = LiteMedia.start(app);
        base = UrlConstant.INSTANCE.getBASE_URL() + "editor/file/videoae/";
        dataUrl = UrlConstant.INSTANCE.getBASE_URL() + "editor/data";
    }

    private AETemplateInfo template(String name) {
        // The file name is the name's first word in lower case. "Wave" becomes "wave", and every
        // "Snow n" becomes "snow", so all snow templates share snow.zip and snow.mp4.
        String file = name.toLowerCase().split(" ")[0];
        AETemplateInfo template = new AETemplateInfo();
        template.setName(name);
        template.setUrl(base + file + ".zip");
        template.setVideoUrl(base + file + ".mp4");
        template.setUpdatetime(1);
        template.setMediaNum(1, 0, 0);
        return template;
    }

    /** The templates' page on the first of the templates. */
    private AEDetailActivity open(String... names) {
        ArrayList<AETemplateInfo> list = new ArrayList<>();
        for (String name : names) {
            list.add(template(name));
        }
        // The caller exists only so gotoAEDetail has an activity to start from. The started intent
        // is then read back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 0 makes the first template the page shown, and dataUrl is the address the page's
        // search will ask.
        AEDetailActivity.gotoAEDetail(caller, list, 0, false, 1, 1, null, null, dataUrl, 5);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Made visible so the views are attached and laid out, which the child lookups and isShown
        // checks rely on.
        AEDetailActivity screen = Robolectric.buildActivity(AEDetailActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        return screen;
    }

    @Test
    public void aTemplatesUseTakesAnAlbumPictureToTheAEEditAndTheLicenceRefusesIt() throws Exception {
        AEDetailActivity screen = open("Wave");
        RecyclerView pages = screen.findViewById(R.id.rvAEList);
        // Child 0 is the page on screen, which is the first template because open starts at index
        // 0.
        View page = pages.getChildAt(0);
        assertEquals("Wave", ((TextView) page.findViewById(R.id.tvName)).getText().toString());

        Tap.on(page.findViewById(R.id.tvUse));
        // Peeks rather than gets, so the start stays queued for the
        // getNextStartedActivityForResult call below.
        LiteMedia.waitFor("the template's download", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());

        ArrayList<MediaObject> picked = new ArrayList<>();
        picked.add(new MediaObject(app, media.photo));
        // Hands the album's answer back to the page as if the album had returned it, with the
        // picked photo under "extra_media_list".
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_media_list", picked));
        LiteMedia.idle(200);
        // The licence refuses the AE edit: no screen opens, and the templates' page stays.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertTrue(pages.isShown());
    }

    @Test
    public void swipingToTheNextTemplatePlaysItsPreview() throws Exception {
        AEDetailActivity screen = open("Wave", "Snow 1");
        RecyclerView pages = screen.findViewById(R.id.rvAEList);
        pages.smoothScrollToPosition(1);
        // Requires both an idle scroll and the new name, so the name is never read from a page
        // still moving.
        LiteMedia.waitFor("the next template's page", () -> pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && "Snow 1".equals(((TextView) pages.getChildAt(0).findViewById(R.id.tvName)).getText().toString()));
        Player preview = ((ExtExoPlayerView) pages.getChildAt(0).findViewById(R.id.exoPlayer)).getPlayer();
        // "Snow 1" maps to snow.mp4 through template, so the player must hold base + "snow.mp4".
        assertEquals(base + "snow.mp4", preview.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void theSearchShowsTheTemplatesWhoseNameHasTheWord() throws Exception {
        View found = search(open("Wave"), "wav");
        LiteMedia.waitFor("the templates found", () -> item(found, 0) != null);
        assertEquals("Wave", item(found, 0).getName());
        // Position 1 empty means "wav" matched only the one template.
        assertNull(item(found, 1));
    }

    @Test
    public void theSearchsNextPageComesAtTheEndOfItsFirst() throws Exception {
        View found = search(open("Wave"), "snow");
        LiteMedia.waitFor("the first page", () -> item(found, 0) != null);
        // Of the eleven snow templates, the first page holds ten (positions 0 to 9), so position
        // 10 is still empty.
        assertNull(item(found, 10));
        RecyclerView list = found.findViewById(R.id.rvAEList);
        // Scrolling to position 9, the first page's last item, is what asks for the next page.
        list.smoothScrollToPosition(9);
        LiteMedia.waitFor("the next page", () -> item(found, 10) != null);
        assertEquals("Snow 11", item(found, 10).getName());
        // The second page brings only the eleventh template.
        assertNull(item(found, 11));
    }

    /** A search left before its request fails (a server that answers late, with an error): the templates' page stays. */
    @Test
    public void aSearchLeftBeforeItFailsLeavesTheTemplatesPage() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // Port 0 lets the system pick a free port. The handler blocks until the latch opens and
        // then answers 500 with no body.
        HttpServer late = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        late.createContext("/", exchange -> {
            try {
                left.await();
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        late.start();
        // Set before open so the page built below sends its search to this server.
        dataUrl = "http://localhost:" + late.getAddress().getPort() + "/editor/data";
        AEDetailActivity screen = open("Wave");
        View found = search(screen, "wav");
        LiteMedia.idle(0);
        AtomicBoolean failed = new AtomicBoolean();
        ((RecyclerView) found.findViewById(R.id.rvAEList)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        failed.set(true);
                    }
                });
        // Leaving comes first and the latch opens after it, so the error reaches a search already
        // left.
        Tap.on(screen.findViewById(R.id.tvCancel));
        left.countDown();
        LiteMedia.waitFor("the search's failure", failed::get);
        // Stops with no delay, since the one request has been answered.
        late.stop(0);
        assertTrue(screen.findViewById(R.id.rvAEList).isShown());
    }

    /** The word typed in the search field and searched for (the keyboard's search key); the results' place. */
    private static View search(AEDetailActivity screen, String word) {
        EditText search = screen.findViewById(R.id.etSearch);
        // Tapping the field brings up the results' place, checked just below.
        Tap.on(search);
        View found = screen.findViewById(R.id.searchDataLayout);
        assertTrue(found.isShown());
        search.setText(word);
        // Acts as the keyboard's search key, which starts the request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return found;
    }

    /** The template found at the position (none: not there, or not yet). */
    private static AETemplateInfo item(View found, int position) {
        RecyclerView list = found.findViewById(R.id.rvAEList);
        // Null while the results' place has no list; past the loaded items, getItem's null is what
        // the assertions rely on.
        return list == null ? null : ((AEPreviewAdapter) list.getAdapter()).getItem(position);
    }
}
