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
import com.altavan.akasodv.TestCloud;
import com.altavan.stub.cloud.CloudServer;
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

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
        LiteMedia.stop();
    }

    private Application app;
    private LiteMedia media;
    private String base;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        media = LiteMedia.start(app);
        CloudServer cloud = TestCloud.start();
        base = UrlConstant.INSTANCE.getBASE_URL();
        // AE templates on the resource server, a picture each: "Wave", and twelve of snow.
        Path folder = Files.createTempDirectory("lite-ae");
        Files.createDirectories(folder.resolve("videoae"));
        StringBuilder all = new StringBuilder("[" + entry("Wave"));
        LiteMedia.aeTemplate(folder.resolve("Wave.zip").toFile());
        for (int i = 1; i <= 12; i++) {
            all.append(',').append(entry("Snow" + i));
        }
        Files.write(folder.resolve("videoae/all.json"), (all + "]").getBytes(StandardCharsets.UTF_8));
        cloud.setEditorResources(folder);
    }

    private String entry(String name) {
        return "{\"id\":" + name.length() + ",\"name\":\"" + name + "\",\"file\":\"" + base + "editor/file/" + name
                + ".zip\",\"updatetime\":1,\"cover\":\"\",\"video\":\"" + base + "editor/file/" + name
                + ".mp4\",\"width\":720,\"height\":1280,\"picNum\":1}";
    }

    private AETemplateInfo template(String name) {
        AETemplateInfo template = new AETemplateInfo();
        template.setName(name);
        template.setUrl(base + "editor/file/" + name + ".zip");
        template.setVideoUrl(base + "editor/file/" + name + ".mp4");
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
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AEDetailActivity.gotoAEDetail(caller, list, 0, false, 1, 1, null, null, base + "editor/data", 5);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AEDetailActivity screen = Robolectric.buildActivity(AEDetailActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        return screen;
    }

    @Test
    public void aTemplatesUseTakesAnAlbumPictureToTheAEEditAndTheLicenceRefusesIt() throws Exception {
        AEDetailActivity screen = open("Wave");
        RecyclerView pages = screen.findViewById(R.id.rvAEList);
        View page = pages.getChildAt(0);
        assertEquals("Wave", ((TextView) page.findViewById(R.id.tvName)).getText().toString());

        Tap.on(page.findViewById(R.id.tvUse));
        LiteMedia.waitFor("the template's download", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());

        ArrayList<MediaObject> picked = new ArrayList<>();
        picked.add(new MediaObject(app, media.photo));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_media_list", picked));
        LiteMedia.idle(200);
        // The licence refuses the AE edit: no screen opens, and the templates' page stays.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertTrue(pages.isShown());
    }

    @Test
    public void swipingToTheNextTemplatePlaysItsPreview() throws Exception {
        AEDetailActivity screen = open("Wave", "Snow1");
        RecyclerView pages = screen.findViewById(R.id.rvAEList);
        pages.smoothScrollToPosition(1);
        LiteMedia.waitFor("the next template's page", () -> pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && "Snow1".equals(((TextView) pages.getChildAt(0).findViewById(R.id.tvName)).getText().toString()));
        Player preview = ((ExtExoPlayerView) pages.getChildAt(0).findViewById(R.id.exoPlayer)).getPlayer();
        assertEquals(base + "editor/file/Snow1.mp4", preview.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void theSearchShowsTheTemplatesWhoseNameHasTheWord() throws Exception {
        View found = search(open("Wave"), "wav");
        LiteMedia.waitFor("the templates found", () -> item(found, 0) != null);
        assertEquals("Wave", item(found, 0).getName());
        assertNull(item(found, 1));
    }

    @Test
    public void theSearchsNextPageComesAtTheEndOfItsFirst() throws Exception {
        View found = search(open("Wave"), "snow");
        LiteMedia.waitFor("the first page", () -> item(found, 0) != null);
        assertNull(item(found, 10));
        RecyclerView list = found.findViewById(R.id.rvAEList);
        list.smoothScrollToPosition(9);
        LiteMedia.waitFor("the next page", () -> item(found, 11) != null);
        assertEquals("Snow12", item(found, 11).getName());
        assertNull(item(found, 12));
    }

    /** The word typed in the search field and searched for (the keyboard's search key); the results' place. */
    private static View search(AEDetailActivity screen, String word) {
        EditText search = screen.findViewById(R.id.etSearch);
        Tap.on(search);
        View found = screen.findViewById(R.id.searchDataLayout);
        assertTrue(found.isShown());
        search.setText(word);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return found;
    }

    /** The template found at the position (none: not there, or not yet). */
    private static AETemplateInfo item(View found, int position) {
        RecyclerView list = found.findViewById(R.id.rvAEList);
        return list == null ? null : ((AEPreviewAdapter) list.getAdapter()).getItem(position);
    }
}
